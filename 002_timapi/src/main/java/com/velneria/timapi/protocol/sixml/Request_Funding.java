/*
 * Holds a funding request in the FinTransaction function group and converts it to and from an
 * XmlNode tree. The no-argument constructor presets the function group and function for a new
 * outgoing request. The XmlNode constructor fills only the fields present in a received node, and
 * the copy constructor clones another instance. After optional parts are set through the setters,
 * toXmlNode writes each non-null field, and the nested Factory builds an instance from a parsed
 * root node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Funding extends SixmlMessage {

    public Request_Funding() {
        super();
        setFunctionGroup("FinTransaction");
        setFunction("Funding");
    }

    public Request_Funding(Request_Funding src) {
        // The Amount, TransactionData and MerchantOptionList objects are rebuilt from the
        // source's, so the copy does not share those objects with src. The Strings and the Long
        // are immutable, so sharing them is harmless.
        super(src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
        m_Amount = ((src.m_Amount != null) ? new Amount(src.m_Amount) : null);
        m_TransactionData = ((src.m_TransactionData != null) ? new TransactionData(src.m_TransactionData) : null);
        m_MerchantOptionList = ((src.m_MerchantOptionList != null) ? new MerchantOptionList(src.m_MerchantOptionList) : null);
        m_Language = src.m_Language;
    }

    public Request_Funding(XmlNode node) {
        // Calls super() rather than this(), so FunctionGroup and Function stay null when the node
        // lacks those attributes, and toXmlNode then omits them. The = null field initializers run
        // right after super() and before this body, so they never erase what is parsed here.
        super();
        if(xmlHasAttribute(node, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        }
        if(xmlHasAttribute(node, "Function")) {
            m_Function = xmlGetAttribute(node, "Function");
        }
        if(xmlHasAttribute(node, "SequenceNumber")) {
            // An empty attribute yields 0 rather than an error, while text that is not a decimal
            // long, such as "12a", makes Long.parseLong throw NumberFormatException. Example: "42"
            // gives 42, and "" gives 0, which toXmlNode writes back as "0".
            m_SequenceNumber = ((!xmlGetAttribute(node, "SequenceNumber").isEmpty()) ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0L);
        }
        if(xmlHasChild(node, "sixml:Amount")) {
            m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
        }
        if(xmlHasChild(node, "sixml:TransactionData")) {
            m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
        }
        if(xmlHasChild(node, "sixml:MerchantOptionList")) {
            m_MerchantOptionList = new MerchantOptionList(xmlGetChild(node, "sixml:MerchantOptionList"));
        }
        if(xmlHasChild(node, "sixml:Language")) {
            m_Language = xmlGetChild(node, "sixml:Language").getTextContent();
        }
    }

    private String m_FunctionGroup = null;

    @Override
    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    public void setFunctionGroup(String value) {
        m_FunctionGroup = value;
    }

    private String m_Function = null;

    @Override
    public String getFunction() {
        return m_Function;
    }

    public void setFunction(String value) {
        m_Function = value;
    }

    private Long m_SequenceNumber = null;

    @Override
    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    public void setSequenceNumber(Long value) {
        m_SequenceNumber = value;
    }

    private Amount m_Amount = null;

    public Amount getAmount() {
        return m_Amount;
    }

    public void setAmount(Amount value) {
        m_Amount = value;
    }

    private TransactionData m_TransactionData = null;

    public TransactionData getTransactionData() {
        return m_TransactionData;
    }

    public void setTransactionData(TransactionData value) {
        m_TransactionData = value;
    }

    private MerchantOptionList m_MerchantOptionList = null;

    public MerchantOptionList getMerchantOptionList() {
        return m_MerchantOptionList;
    }

    public void setMerchantOptionList(MerchantOptionList value) {
        m_MerchantOptionList = value;
    }

    private String m_Language = null;

    public String getLanguage() {
        return m_Language;
    }

    public void setLanguage(String value) {
        m_Language = value;
    }

    @Override
    public XmlNode toXmlNode() {
        // Always emits a sixml:Request root that declares the sixml namespace prefix. Any null
        // field, including one cleared through its setter, is left out.
        XmlNode node = new XmlNode("sixml:Request");
        xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");
        if(m_FunctionGroup != null) {
            xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        }
        if(m_Function != null) {
            xmlSetAttribute(node, "Function", m_Function);
        }
        if(m_SequenceNumber != null) {
            xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
        }
        if(m_Amount != null) {
            xmlAddChild(node, "sixml:Amount", m_Amount);
        }
        if(m_TransactionData != null) {
            xmlAddChild(node, "sixml:TransactionData", m_TransactionData);
        }
        if(m_MerchantOptionList != null) {
            xmlAddChild(node, "sixml:MerchantOptionList", m_MerchantOptionList);
        }
        if(m_Language != null) {
            xmlAddChild(node, "sixml:Language", m_Language);
        }
        return node;
    }

    public static class Factory implements SixmlMessageFactories.Factory {

        @Override
        public SixmlMessage createMessage(XmlNode root) {
            return new Request_Funding(root);
        }
    }
}
