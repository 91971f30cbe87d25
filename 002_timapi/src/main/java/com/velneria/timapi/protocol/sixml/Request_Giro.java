/*
 * Holds a giro request in the FinTransaction function group and maps it to and from an XmlNode
 * tree. A new outgoing request starts from the no-argument constructor, which presets the function
 * group and function. A received node goes through the XmlNode constructor, which sets only what
 * the node carries, and the copy constructor clones an existing request. toXmlNode writes every
 * non-null field back out, and the nested Factory wraps the XmlNode constructor.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Giro extends SixmlMessage {

    public Request_Giro() {
        super();
        setFunctionGroup("FinTransaction");
        setFunction("Giro");
    }

    public Request_Giro(Request_Giro src) {
        // The copy gets its own Amount, TransactionData and MerchantOptionList objects, built from
        // src's, rather than src's instances. The String and Long fields are immutable and are
        // shared as is.
        super(src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
        m_Amount = ((src.m_Amount != null) ? new Amount(src.m_Amount) : null);
        m_Language = src.m_Language;
        m_TransactionData = ((src.m_TransactionData != null) ? new TransactionData(src.m_TransactionData) : null);
        m_MerchantOptionList = ((src.m_MerchantOptionList != null) ? new MerchantOptionList(src.m_MerchantOptionList) : null);
    }

    public Request_Giro(XmlNode node) {
        // Uses super() instead of this(), so no FunctionGroup or Function is preset, and a node
        // without those attributes leaves them null. The = null field initializers run before this
        // body, so they do not clear parsed values. Each child is looked up by name, so element
        // order in the node does not matter.
        super();
        if(xmlHasAttribute(node, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        }
        if(xmlHasAttribute(node, "Function")) {
            m_Function = xmlGetAttribute(node, "Function");
        }
        if(xmlHasAttribute(node, "SequenceNumber")) {
            // Empty text maps to 0. Non-numeric or out-of-range text such as
            // "99999999999999999999" makes Long.parseLong throw NumberFormatException, which
            // aborts construction. Example: "7" gives 7.
            m_SequenceNumber = ((!xmlGetAttribute(node, "SequenceNumber").isEmpty()) ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0L);
        }
        if(xmlHasChild(node, "sixml:Amount")) {
            m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
        }
        if(xmlHasChild(node, "sixml:Language")) {
            m_Language = xmlGetChild(node, "sixml:Language").getTextContent();
        }
        if(xmlHasChild(node, "sixml:TransactionData")) {
            m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
        }
        if(xmlHasChild(node, "sixml:MerchantOptionList")) {
            m_MerchantOptionList = new MerchantOptionList(xmlGetChild(node, "sixml:MerchantOptionList"));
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

    private String m_Language = null;

    public String getLanguage() {
        return m_Language;
    }

    public void setLanguage(String value) {
        m_Language = value;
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

    @Override
    public XmlNode toXmlNode() {
        // Writes the sixml:Request root with the sixml namespace declaration, then attributes and
        // children for non-null fields only. Language is placed after Amount and before
        // TransactionData.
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
        if(m_Language != null) {
            xmlAddChild(node, "sixml:Language", m_Language);
        }
        if(m_TransactionData != null) {
            xmlAddChild(node, "sixml:TransactionData", m_TransactionData);
        }
        if(m_MerchantOptionList != null) {
            xmlAddChild(node, "sixml:MerchantOptionList", m_MerchantOptionList);
        }
        return node;
    }

    public static class Factory implements SixmlMessageFactories.Factory {

        @Override
        public SixmlMessage createMessage(XmlNode root) {
            return new Request_Giro(root);
        }
    }
}
