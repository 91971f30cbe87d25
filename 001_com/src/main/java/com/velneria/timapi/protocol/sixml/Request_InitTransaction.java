/*
 * Holds a NonFinTransaction InitTransaction request with an optional sequence number, Amount,
 * display flag and language, and converts it to and from an XmlNode tree. It is built with
 * defaults, copied from another request, or read from a node. toXmlNode then serializes it into a
 * sixml:Request element, with the header values as attributes and the rest as children. Fields
 * left null are omitted.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_InitTransaction extends SixmlMessage {

    public Request_InitTransaction() { 
        setFunctionGroup("NonFinTransaction");
        setFunction("InitTransaction");
     }

    /**
     * Only Amount is rebuilt through its copy constructor. The Boolean flag and the language
     * String are shared, which is harmless because both types are immutable.
     */
    public Request_InitTransaction(Request_InitTransaction arg) {
        super(arg);
        m_FunctionGroup = arg.m_FunctionGroup;
        m_Function = arg.m_Function;
        m_SequenceNumber = arg.m_SequenceNumber;
        m_Amount = (arg.m_Amount != null) ? new Amount(arg.m_Amount) : null;
        m_DisplayAmountFlag = arg.m_DisplayAmountFlag;
        m_Language = arg.m_Language;
    }

    /**
     * Fields stay null for anything the node lacks, including FunctionGroup and Function, because
     * the defaulting constructor is not used.
     */
    public Request_InitTransaction(XmlNode arg) {
    	if (xmlHasAttribute(arg, "FunctionGroup")) {
    	    m_FunctionGroup = xmlGetAttribute(arg, "FunctionGroup");
    	}
    	if (xmlHasAttribute(arg, "Function")) {
    	    m_Function = xmlGetAttribute(arg, "Function");
    	}
    	if (xmlHasAttribute(arg, "SequenceNumber")) {
    	    // Empty text becomes 0, "7" parses to 7, and non-numeric text throws
    	    // NumberFormatException.
    	    m_SequenceNumber = !xmlGetAttribute(arg, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(arg, "SequenceNumber")) : 0;
    	}
    	if (xmlHasChild(arg, "sixml:Amount")) {
    	    m_Amount = new Amount(xmlGetChild(arg, "sixml:Amount"));
    	}
    	if (xmlHasChild(arg, "sixml:DisplayAmountFlag")) {
    	    // Only the exact text "1" reads as true; "0", "true", an empty element or any other
    	    // text reads as false.
    	    m_DisplayAmountFlag = xmlGetChild(arg, "sixml:DisplayAmountFlag").getTextContent().equals("1");
    	}
    	if (xmlHasChild(arg, "sixml:Language")) {
    	    m_Language = xmlGetChild(arg, "sixml:Language").getTextContent();
    	}
    }

    @Override
    public XmlNode toXmlNode() {
    	XmlNode root = new XmlNode("sixml:Request");
    	xmlSetAttribute(root, "xmlns:sixml", "http://www.six-payment-services.com/");
    	if (m_FunctionGroup != null) {
    	    xmlSetAttribute(root, "FunctionGroup", m_FunctionGroup);
    	}
    	if (m_Function != null) {
    	    xmlSetAttribute(root, "Function", m_Function);
    	}
    	if (m_SequenceNumber != null) {
    	    xmlSetAttribute(root, "SequenceNumber", m_SequenceNumber.toString());
    	}
    	if (m_Amount != null) {
    	    xmlAddChild(root, "sixml:Amount", m_Amount);
    	}
    	if (m_DisplayAmountFlag != null) {
    	    // The flag is written as "1" or "0", so true survives a write-and-read round trip and
    	    // false reads back as false.
    	    xmlAddChild(root, "sixml:DisplayAmountFlag", (m_DisplayAmountFlag) ? "1" : "0");
    	}
    	if (m_Language != null) {
    	    xmlAddChild(root, "sixml:Language", m_Language);
    	}
    	return root;
    }

    @Override
    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    public void setFunctionGroup(String arg) {
        m_FunctionGroup = arg;
    }

    @Override
    public String getFunction() {
        return m_Function;
    }

    public void setFunction(String arg) {
        m_Function = arg;
    }

    @Override
    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    public void setSequenceNumber(Long arg) {
        m_SequenceNumber = arg;
    }

    public Amount getAmount() {
        return m_Amount;
    }

    public void setAmount(Amount arg) {
        m_Amount = arg;
    }

    /**
     * Null means the flag was not given and is distinct from false, because toXmlNode omits the
     * element only for null.
     */
    public Boolean getDisplayAmountFlag() {
        return m_DisplayAmountFlag;
    }

    public void setDisplayAmountFlag(Boolean arg) {
        m_DisplayAmountFlag = arg;
    }

    public String getLanguage() {
        return m_Language;
    }

    public void setLanguage(String arg) {
        m_Language = arg;
    }

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Amount m_Amount = null;
    private Boolean m_DisplayAmountFlag = null;
    private String m_Language = null;
}
