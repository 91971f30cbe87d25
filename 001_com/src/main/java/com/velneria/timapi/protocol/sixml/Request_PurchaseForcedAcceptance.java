/*
 * Models a FinTransaction forced-acceptance purchase request and converts it to and from an
 * XmlNode tree. It carries the three Request attributes plus UsrId, Amount, TransactionData and
 * MerchantOptionList children, each null until set. A request is built from defaults plus setters,
 * copied from another request, or parsed from a sixml:Request element. toXmlNode writes back only
 * the non-null fields, using the same names the parser reads.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_PurchaseForcedAcceptance extends SixmlMessage {
    /**
     * Tags a new request with FunctionGroup and Function. All other fields stay null and are
     * omitted from the XML until set.
     */
    public Request_PurchaseForcedAcceptance() {
        setFunctionGroup("FinTransaction");
        setFunction("PurchaseForcedAcceptance");
    }

    /**
     * Immutable Strings and Longs are shared with the source. Amount, TransactionData and
     * MerchantOptionList are rebuilt through their copy constructors, so neither request holds the
     * other's nested objects. Null parts stay null.
     */
    public Request_PurchaseForcedAcceptance(Request_PurchaseForcedAcceptance otherObject) {
        super(otherObject);
        this.m_FunctionGroup = otherObject.m_FunctionGroup;
        this.m_Function = otherObject.m_Function;
        this.m_SequenceNumber = otherObject.m_SequenceNumber;
        this.m_UsrId = otherObject.m_UsrId;
        this.m_Amount = (otherObject.m_Amount != null ? new Amount(otherObject.m_Amount):null);
        this.m_TransactionData = (otherObject.m_TransactionData != null ? new TransactionData(otherObject.m_TransactionData):null);
        this.m_MerchantOptionList = (otherObject.m_MerchantOptionList != null ? new MerchantOptionList(otherObject.m_MerchantOptionList):null);
    }

    /**
     * Nothing is preset here. A missing attribute or child leaves its field null, unlike the
     * default constructor, which fills FunctionGroup and Function.
     */
    public  Request_PurchaseForcedAcceptance(XmlNode rootElement) {
        if(xmlHasAttribute(rootElement, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(rootElement, "FunctionGroup");
        }
        if(xmlHasAttribute(rootElement, "Function")) {
            m_Function = xmlGetAttribute(rootElement, "Function");
        }
        if(xmlHasAttribute(rootElement, "SequenceNumber")) {
            // An empty value gives 0L, so it is written back as "0". Text such as "x1" makes
            // Long.parseLong throw NumberFormatException and aborts parsing.
            m_SequenceNumber = !xmlGetAttribute(rootElement, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(rootElement, "SequenceNumber")) : 0L;
        }
        if(xmlHasChild(rootElement, "sixml:UsrId")) {
            // The UsrId text follows the same rule: "" gives 0L and "5" gives 5L.
            m_UsrId = !xmlGetChild(rootElement, "sixml:UsrId").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(rootElement, "sixml:UsrId").getTextContent()) : 0L;
        }
        if(xmlHasChild(rootElement, "sixml:Amount")) {
            m_Amount = new Amount(xmlGetChild(rootElement, "sixml:Amount"));
        }
        if(xmlHasChild(rootElement, "sixml:TransactionData")) {
            m_TransactionData = new TransactionData(xmlGetChild(rootElement, "sixml:TransactionData"));
        }
        if(xmlHasChild(rootElement, "sixml:MerchantOptionList")) {
            m_MerchantOptionList = new MerchantOptionList(xmlGetChild(rootElement, "sixml:MerchantOptionList"));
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

    public Long getUsrId() {
        return m_UsrId;
    }

    public void setUsrId(Long value) {
        m_UsrId = value;
    }

    /**
     * The getter and setter hand over the Amount object itself, so edits made through either side
     * affect this request.
     */
    public Amount getAmount() {
        return m_Amount;
    }

    public void setAmount(Amount value) {
        m_Amount = value;
    }

    public TransactionData getTransactionData() {
        return m_TransactionData;
    }

    public void setTransactionData(TransactionData value) {
        m_TransactionData = value;
    }

    public MerchantOptionList getMerchantOptionList() {
        return m_MerchantOptionList;
    }

    public void setMerchantOptionList(MerchantOptionList value) {
        m_MerchantOptionList = value;
    }

    /**
     * The default constructor body runs after these null initializers, so its two presets survive.
     */
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Long m_UsrId = null;
    private Amount m_Amount = null;
    private TransactionData m_TransactionData = null;
    private MerchantOptionList m_MerchantOptionList = null;

    /**
     * Creates a new sixml:Request element with the namespace declaration, then the non-null
     * attributes, then the non-null children in the order UsrId, Amount, TransactionData,
     * MerchantOptionList.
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
        if(m_UsrId != null) {
            xmlAddChild(elemRequest, "sixml:UsrId", m_UsrId.toString());
        }
        if(m_Amount != null) {
            xmlAddChild(elemRequest, "sixml:Amount", m_Amount);
        }
        if(m_TransactionData != null) {
            xmlAddChild(elemRequest, "sixml:TransactionData", m_TransactionData);
        }
        if(m_MerchantOptionList != null) {
            xmlAddChild(elemRequest, "sixml:MerchantOptionList", m_MerchantOptionList);
        }
        return elemRequest;
    }
}
