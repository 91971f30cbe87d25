/*
 * Models a FinTransaction purchase-reservation request and converts it to and from an XmlNode
 * tree. It has the three Request attributes and only two children, TransactionData and Amount, and
 * carries no UsrId. Fields start null and are filled by the default constructor and setters, by
 * copying, or by parsing a sixml:Request element. toXmlNode writes back the non-null ones.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_PurchaseReservation extends SixmlMessage {
    /**
     * Presets FunctionGroup and Function. TransactionData, Amount and SequenceNumber stay null
     * until set.
     */
    public Request_PurchaseReservation() {
        setFunctionGroup("FinTransaction");
        setFunction("PurchaseReservation");
    }

    /**
     * SequenceNumber is shared since a Long is immutable. TransactionData and Amount are rebuilt
     * through their copy constructors, and a null part stays null.
     */
    public Request_PurchaseReservation(Request_PurchaseReservation otherObject) {
        super(otherObject);
        this.m_FunctionGroup = otherObject.m_FunctionGroup;
        this.m_Function = otherObject.m_Function;
        this.m_SequenceNumber = otherObject.m_SequenceNumber;
        this.m_TransactionData = (otherObject.m_TransactionData != null ? new TransactionData(otherObject.m_TransactionData):null);
        this.m_Amount = (otherObject.m_Amount != null ? new Amount(otherObject.m_Amount):null);
    }

    /**
     * Missing parts stay null, because this constructor sets no defaults.
     */
    public  Request_PurchaseReservation(XmlNode rootElement) {
        if(xmlHasAttribute(rootElement, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(rootElement, "FunctionGroup");
        }
        if(xmlHasAttribute(rootElement, "Function")) {
            m_Function = xmlGetAttribute(rootElement, "Function");
        }
        if(xmlHasAttribute(rootElement, "SequenceNumber")) {
            // "" becomes 0L and is later written as "0". Non-numeric text throws
            // NumberFormatException.
            m_SequenceNumber = !xmlGetAttribute(rootElement, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(rootElement, "SequenceNumber")) : 0L;
        }
        if(xmlHasChild(rootElement, "sixml:TransactionData")) {
            m_TransactionData = new TransactionData(xmlGetChild(rootElement, "sixml:TransactionData"));
        }
        if(xmlHasChild(rootElement, "sixml:Amount")) {
            m_Amount = new Amount(xmlGetChild(rootElement, "sixml:Amount"));
        }
    }

    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    public void setFunctionGroup(String value) {
        m_FunctionGroup = value;
    }

    public String getFunction() {
        return m_Function;
    }

    public void setFunction(String value) {
        m_Function = value;
    }

    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    public void setSequenceNumber(Long value) {
        m_SequenceNumber = value;
    }

    public TransactionData getTransactionData() {
        return m_TransactionData;
    }

    public void setTransactionData(TransactionData value) {
        m_TransactionData = value;
    }

    /**
     * Returns the stored Amount itself, so edits to it change this request.
     */
    public Amount getAmount() {
        return m_Amount;
    }

    public void setAmount(Amount value) {
        m_Amount = value;
    }

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private TransactionData m_TransactionData = null;
    private Amount m_Amount = null;

    /**
     * Writes the namespace declaration and the set attributes, then TransactionData before Amount,
     * which is the reverse of the purchase requests. Null fields are skipped.
     */
    public XmlNode toXmlNode() {
        XmlNode elemRequest = new XmlNode("sixml:Request");
        xmlSetAttribute(elemRequest, "xmlns:sixml", "http://www.six-payment-services.com/");
        if(m_FunctionGroup != null) {
            xmlSetAttribute(elemRequest, "FunctionGroup", m_FunctionGroup);
        }
        if(m_Function != null) {
            xmlSetAttribute(elemRequest, "Function", m_Function);
        }
        if(m_SequenceNumber != null) {
            xmlSetAttribute(elemRequest, "SequenceNumber", m_SequenceNumber.toString());
        }
        if(m_TransactionData != null) {
            xmlAddChild(elemRequest, "sixml:TransactionData", m_TransactionData);
        }
        if(m_Amount != null) {
            xmlAddChild(elemRequest, "sixml:Amount", m_Amount);
        }
        return elemRequest;
    }
}
