/*
 * Holds a FinTransaction request with function PurchaseReservation and converts it to and from
 * XML. Its parts are transaction data, an amount, a merchant option list and a language, next to
 * the identifying attributes. Messages built in code get their function names from the no-arg
 * constructor. Parsed messages come through the nested Factory and the XmlNode constructor, which
 * fill only what the node contains. toXmlNode writes a sixml:Request element with one attribute or
 * child for each non-null field.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_PurchaseReservation extends SixmlMessage
{
    /**
     * Creates this request from a parsed node for code that works only with the
     * SixmlMessageFactories.Factory interface.
     */
    public static class Factory implements SixmlMessageFactories.Factory
    {
        @Override
        public SixmlMessage createMessage(XmlNode xmlNode)
        {
            return new Request_PurchaseReservation(xmlNode);
        }
    }

    /**
     * Presets FunctionGroup FinTransaction and Function PurchaseReservation. All other fields
     * start null and are left out of the output until set.
     */
    public Request_PurchaseReservation()
    {
        setFunctionGroup("FinTransaction");
        setFunction("PurchaseReservation");
    }

    /**
     * Nested TransactionData, Amount and MerchantOptionList are copied through their own copy
     * constructors, so the copy can be changed independently. The sequence number and language are
     * shared immutable values.
     */
    public Request_PurchaseReservation(Request_PurchaseReservation src)
    {
        super(src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
        m_TransactionData = (src.m_TransactionData != null) ? new TransactionData(src.m_TransactionData) : null;
        m_Amount = (src.m_Amount != null) ? new Amount(src.m_Amount) : null;
        m_MerchantOptionList = (src.m_MerchantOptionList != null) ? new MerchantOptionList(src.m_MerchantOptionList) : null;
        m_Language = src.m_Language;
    }

    /**
     * The XML path skips the no-arg defaults, so a node missing FunctionGroup or Function produces
     * null for that field.
     */
    public Request_PurchaseReservation(XmlNode xmlNode)
    {
        if (xmlHasAttribute(xmlNode, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
        }
        if (xmlHasAttribute(xmlNode, "Function")) {
            m_Function = xmlGetAttribute(xmlNode, "Function");
        }
        if (xmlHasAttribute(xmlNode, "SequenceNumber")) {
            // Empty text becomes 0, so an empty attribute turns into "0" when serialized again.
            // Non-numeric text makes Long.parseLong throw NumberFormatException.
            m_SequenceNumber = (!xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty()) ? Long.parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")) : 0;
        }
        if (xmlHasChild(xmlNode, "sixml:TransactionData")) {
            m_TransactionData = new TransactionData(xmlGetChild(xmlNode, "sixml:TransactionData"));
        }
        if (xmlHasChild(xmlNode, "sixml:Amount")) {
            m_Amount = new Amount(xmlGetChild(xmlNode, "sixml:Amount"));
        }
        if (xmlHasChild(xmlNode, "sixml:MerchantOptionList")) {
            m_MerchantOptionList = new MerchantOptionList(xmlGetChild(xmlNode, "sixml:MerchantOptionList"));
        }
        if (xmlHasChild(xmlNode, "sixml:Language")) {
            // Takes the element's raw text, so an empty Language element becomes an empty string
            // and is still written back as a child.
            m_Language = xmlGetChild(xmlNode, "sixml:Language").getTextContent();
        }
    }

    @Override
    public XmlNode toXmlNode()
    {
        // TransactionData is added before Amount here, the reverse of the phone requests, and the
        // output always follows the order of these checks.
        XmlNode node = new XmlNode("sixml:Request");

        // Added on every call so that the sixml prefix used by the children is declared.
        xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");

        if (m_FunctionGroup != null) {
            xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        }
        if (m_Function != null) {
            xmlSetAttribute(node, "Function", m_Function);
        }
        if (m_SequenceNumber != null) {
            xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
        }
        if (m_TransactionData != null) {
            xmlAddChild(node, "sixml:TransactionData", m_TransactionData);
        }
        if (m_Amount != null) {
            xmlAddChild(node, "sixml:Amount", m_Amount);
        }
        if (m_MerchantOptionList != null) {
            xmlAddChild(node, "sixml:MerchantOptionList", m_MerchantOptionList);
        }
        if (m_Language != null) {
            xmlAddChild(node, "sixml:Language", m_Language);
        }

        return node;
    }


    //--------------------------------------------------------------------------------------------------------
    // Property accessors

    @Override
    public String getFunctionGroup()
    {
        // Overrides the base-class accessor, so code holding a SixmlMessage reads this field.
        return m_FunctionGroup;
    }

    /**
     * No validation is done, and null removes the attribute from the serialized form.
     */
    public void setFunctionGroup(String value)
    {
        m_FunctionGroup = value;
    }

    @Override
    public String getFunction()
    {
        return m_Function;
    }

    public void setFunction(String value)
    {
        m_Function = value;
    }

    @Override
    public Long getSequenceNumber()
    {
        return m_SequenceNumber;
    }

    public void setSequenceNumber(Long value)
    {
        m_SequenceNumber = value;
    }

    public TransactionData getTransactionData()
    {
        // Returns the live object, so edits made through it reach the next serialization.
        return m_TransactionData;
    }

    public void setTransactionData(TransactionData value)
    {
        m_TransactionData = value;
    }

    public Amount getAmount()
    {
        return m_Amount;
    }

    public void setAmount(Amount value)
    {
        m_Amount = value;
    }

    public MerchantOptionList getMerchantOptionList()
    {
        return m_MerchantOptionList;
    }

    public void setMerchantOptionList(MerchantOptionList value)
    {
        m_MerchantOptionList = value;
    }

    public String getLanguage()
    {
        return m_Language;
    }

    public void setLanguage(String value)
    {
        m_Language = value;
    }


    /**
     * Each field is null until assigned, and toXmlNode skips every null field.
     */
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private TransactionData m_TransactionData = null;
    private Amount m_Amount = null;
    private MerchantOptionList m_MerchantOptionList = null;
    private String m_Language = null;
}
