/*
 * Holds an InitTransaction request in the NonFinTransaction function group and converts it to and
 * from an XmlNode tree. It carries amounts, transaction data, a display flag, a language, a
 * function hint and resource data. The no-argument constructor presets the function group and
 * function for a new request, the XmlNode constructor reads whichever attributes and children a
 * received node has, and the copy constructor clones another instance. toXmlNode writes each
 * non-null field, and the nested Factory builds an instance from a parsed root node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_InitTransaction extends SixmlMessage {

    public Request_InitTransaction() {
        super();
        setFunctionGroup("NonFinTransaction");
        setFunction("InitTransaction");
    }

    public Request_InitTransaction(Request_InitTransaction src) {
        // Amount, AmountOther, TransactionData, ResourceParameterList and ResourceData are rebuilt
        // from src's objects, so the copy holds its own instances. DisplayAmountFlag, the Strings
        // and the Long are immutable and are shared directly.
        super(src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
        m_Amount = ((src.m_Amount != null) ? new Amount(src.m_Amount) : null);
        m_AmountOther = ((src.m_AmountOther != null) ? new AmountOther(src.m_AmountOther) : null);
        m_TransactionData = ((src.m_TransactionData != null) ? new TransactionData(src.m_TransactionData) : null);
        m_DisplayAmountFlag = src.m_DisplayAmountFlag;
        m_Language = src.m_Language;
        m_FunctionHint = src.m_FunctionHint;
        m_ResourceParameterList = ((src.m_ResourceParameterList != null) ? new ResourceParameterList(src.m_ResourceParameterList) : null);
        m_ResourceData = ((src.m_ResourceData != null) ? new ResourceData(src.m_ResourceData) : null);
    }

    public Request_InitTransaction(XmlNode node) {
        // Calls super() rather than this(), so FunctionGroup and Function stay null when they are
        // absent from the node. The = null field initializers run after super() and before this
        // body, so they cannot erase parsed values. Children are matched by name, so their order
        // in the node does not matter.
        super();
        if(xmlHasAttribute(node, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        }
        if(xmlHasAttribute(node, "Function")) {
            m_Function = xmlGetAttribute(node, "Function");
        }
        if(xmlHasAttribute(node, "SequenceNumber")) {
            // Empty text gives 0 instead of failing. Anything Long.parseLong cannot read, such as
            // "-" or a value above Long.MAX_VALUE, throws NumberFormatException. For example, "15"
            // becomes 15 and "" becomes 0.
            m_SequenceNumber = ((!xmlGetAttribute(node, "SequenceNumber").isEmpty()) ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0L);
        }
        if(xmlHasChild(node, "sixml:Amount")) {
            m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
        }
        if(xmlHasChild(node, "sixml:AmountOther")) {
            m_AmountOther = new AmountOther(xmlGetChild(node, "sixml:AmountOther"));
        }
        if(xmlHasChild(node, "sixml:TransactionData")) {
            m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
        }
        if(xmlHasChild(node, "sixml:DisplayAmountFlag")) {
            // Only the exact text "1" means true, so "0", "true", " 1" or empty text all give
            // false. A present element therefore always yields a non-null Boolean, while an absent
            // one leaves the flag null, so toXmlNode omits it. Example: "true" parses to false and
            // is written back as "0".
            m_DisplayAmountFlag = xmlGetChild(node, "sixml:DisplayAmountFlag").getTextContent().equals("1");
        }
        if(xmlHasChild(node, "sixml:Language")) {
            m_Language = xmlGetChild(node, "sixml:Language").getTextContent();
        }
        if(xmlHasChild(node, "sixml:FunctionHint")) {
            m_FunctionHint = xmlGetChild(node, "sixml:FunctionHint").getTextContent();
        }
        if(xmlHasChild(node, "sixml:ResourceParameterList")) {
            m_ResourceParameterList = new ResourceParameterList(xmlGetChild(node, "sixml:ResourceParameterList"));
        }
        if(xmlHasChild(node, "sixml:ResourceData")) {
            m_ResourceData = new ResourceData(xmlGetChild(node, "sixml:ResourceData"));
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

    private AmountOther m_AmountOther = null;

    public AmountOther getAmountOther() {
        return m_AmountOther;
    }

    public void setAmountOther(AmountOther value) {
        m_AmountOther = value;
    }

    private TransactionData m_TransactionData = null;

    public TransactionData getTransactionData() {
        return m_TransactionData;
    }

    public void setTransactionData(TransactionData value) {
        m_TransactionData = value;
    }

    /**
     * The flag has three states: null means the element is left out of the XML, TRUE is written as
     * "1", and FALSE as "0".
     */
    private Boolean m_DisplayAmountFlag = null;

    public Boolean getDisplayAmountFlag() {
        return m_DisplayAmountFlag;
    }

    public void setDisplayAmountFlag(Boolean value) {
        m_DisplayAmountFlag = value;
    }

    private String m_Language = null;

    public String getLanguage() {
        return m_Language;
    }

    public void setLanguage(String value) {
        m_Language = value;
    }

    private String m_FunctionHint = null;

    public String getFunctionHint() {
        return m_FunctionHint;
    }

    public void setFunctionHint(String value) {
        m_FunctionHint = value;
    }

    private ResourceParameterList m_ResourceParameterList = null;

    public ResourceParameterList getResourceParameterList() {
        return m_ResourceParameterList;
    }

    public void setResourceParameterList(ResourceParameterList value) {
        m_ResourceParameterList = value;
    }

    private ResourceData m_ResourceData = null;

    public ResourceData getResourceData() {
        return m_ResourceData;
    }

    public void setResourceData(ResourceData value) {
        m_ResourceData = value;
    }

    @Override
    public XmlNode toXmlNode() {
        // Builds a sixml:Request root that declares the sixml prefix, and omits each null field,
        // including one reset through its setter. Children follow the order Amount, AmountOther,
        // TransactionData, DisplayAmountFlag, Language, FunctionHint, ResourceParameterList,
        // ResourceData.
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
        if(m_AmountOther != null) {
            xmlAddChild(node, "sixml:AmountOther", m_AmountOther);
        }
        if(m_TransactionData != null) {
            xmlAddChild(node, "sixml:TransactionData", m_TransactionData);
        }
        if(m_DisplayAmountFlag != null) {
        	// The flag is encoded as "1" or "0", which matches the reader, since it treats only
        	// "1" as true.
        	xmlAddChild(node, "sixml:DisplayAmountFlag", (m_DisplayAmountFlag.booleanValue()) ? "1" : "0");
        }
        if(m_Language != null) {
            xmlAddChild(node, "sixml:Language", m_Language);
        }
        if(m_FunctionHint != null) {
            xmlAddChild(node, "sixml:FunctionHint", m_FunctionHint);
        }
        if(m_ResourceParameterList != null) {
            xmlAddChild(node, "sixml:ResourceParameterList", m_ResourceParameterList);
        }
        if(m_ResourceData != null) {
            xmlAddChild(node, "sixml:ResourceData", m_ResourceData);
        }
        return node;
    }

    public static class Factory implements SixmlMessageFactories.Factory {

        @Override
        public SixmlMessage createMessage(XmlNode root) {
            return new Request_InitTransaction(root);
        }
    }
}
