/*
 * Holds a FinTransaction PreAuthorization request and converts it to and from an XmlNode tree.
 * Besides the header attributes FunctionGroup, Function and SequenceNumber, it carries optional
 * children for UsrId, Amount, MerchantOptionList, TransactionData, Language and RetainCardFlag.
 * The no-arg constructor presets the two identity strings, the copy constructor duplicates another
 * request, and the XmlNode constructor fills only the items the node contains. toXmlNode writes
 * the non-null fields back as a sixml:Request element, with numbers as decimal text and the flag
 * as 1 or 0.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_PreAuthorization extends SixmlMessage {

    /**
     * Every other field is left null, so a new instance serializes with only the namespace,
     * FunctionGroup and Function.
     */
    public Request_PreAuthorization() { 
        setFunctionGroup("FinTransaction");
        setFunction("PreAuthorization");
     }

    /**
     * Scalar values are shared because String, Long and Boolean are immutable, while the three
     * nested objects are rebuilt through their copy constructors.
     */
    public Request_PreAuthorization(Request_PreAuthorization arg) {
        super(arg);
        m_FunctionGroup = arg.m_FunctionGroup;
        m_Function = arg.m_Function;
        m_SequenceNumber = arg.m_SequenceNumber;
        m_UsrId = arg.m_UsrId;
        m_Amount = (arg.m_Amount != null) ? new Amount(arg.m_Amount) : null;
        m_MerchantOptionList = (arg.m_MerchantOptionList != null) ? new MerchantOptionList(arg.m_MerchantOptionList) : null;
        m_TransactionData = (arg.m_TransactionData != null) ? new TransactionData(arg.m_TransactionData) : null;
        m_Language = arg.m_Language;
        m_RetainCardFlag = arg.m_RetainCardFlag;
    }

    /**
     * Missing attributes or children leave their fields null, and FunctionGroup and Function get
     * no default here.
     */
    public Request_PreAuthorization(XmlNode arg) {
    	if (xmlHasAttribute(arg, "FunctionGroup")) {
    	    m_FunctionGroup = xmlGetAttribute(arg, "FunctionGroup");
    	}
    	if (xmlHasAttribute(arg, "Function")) {
    	    m_Function = xmlGetAttribute(arg, "Function");
    	}
    	if (xmlHasAttribute(arg, "SequenceNumber")) {
    	    m_SequenceNumber = !xmlGetAttribute(arg, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(arg, "SequenceNumber")) : 0;
    	}
    	if (xmlHasChild(arg, "sixml:UsrId")) {
    	    // UsrId comes from the child's text rather than from an attribute. Empty text gives 0,
    	    // "0042" gives 42 and is later written as "42", and non-numeric text throws
    	    // NumberFormatException.
    	    m_UsrId = !xmlGetChild(arg, "sixml:UsrId").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(arg, "sixml:UsrId").getTextContent()) : 0;
    	}
    	if (xmlHasChild(arg, "sixml:Amount")) {
    	    m_Amount = new Amount(xmlGetChild(arg, "sixml:Amount"));
    	}
    	if (xmlHasChild(arg, "sixml:MerchantOptionList")) {
    	    m_MerchantOptionList = new MerchantOptionList(xmlGetChild(arg, "sixml:MerchantOptionList"));
    	}
    	if (xmlHasChild(arg, "sixml:TransactionData")) {
    	    m_TransactionData = new TransactionData(xmlGetChild(arg, "sixml:TransactionData"));
    	}
    	if (xmlHasChild(arg, "sixml:Language")) {
    	    m_Language = xmlGetChild(arg, "sixml:Language").getTextContent();
    	}
    	if (xmlHasChild(arg, "sixml:RetainCardFlag")) {
    	    // Only text exactly "1" reads as true; anything else, including "true" or an empty
    	    // element, reads as false.
    	    m_RetainCardFlag = xmlGetChild(arg, "sixml:RetainCardFlag").getTextContent().equals("1");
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
    	if (m_UsrId != null) {
    	    // The Long is written as decimal text, which is the form the reading constructor
    	    // parses back.
    	    xmlAddChild(root, "sixml:UsrId", m_UsrId.toString());
    	}
    	if (m_Amount != null) {
    	    xmlAddChild(root, "sixml:Amount", m_Amount);
    	}
    	if (m_MerchantOptionList != null) {
    	    xmlAddChild(root, "sixml:MerchantOptionList", m_MerchantOptionList);
    	}
    	if (m_TransactionData != null) {
    	    xmlAddChild(root, "sixml:TransactionData", m_TransactionData);
    	}
    	if (m_Language != null) {
    	    xmlAddChild(root, "sixml:Language", m_Language);
    	}
    	if (m_RetainCardFlag != null) {
    	    // The flag is written as "1" or "0", and null skips the element, so absence stays
    	    // distinct from false.
    	    xmlAddChild(root, "sixml:RetainCardFlag", (m_RetainCardFlag) ? "1" : "0");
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

    public Long getUsrId() {
        return m_UsrId;
    }

    /**
     * Setting null clears the id, which drops the UsrId element from the next toXmlNode output.
     */
    public void setUsrId(Long arg) {
        m_UsrId = arg;
    }

    public Amount getAmount() {
        return m_Amount;
    }

    public void setAmount(Amount arg) {
        m_Amount = arg;
    }

    public MerchantOptionList getMerchantOptionList() {
        return m_MerchantOptionList;
    }

    public void setMerchantOptionList(MerchantOptionList arg) {
        m_MerchantOptionList = arg;
    }

    public TransactionData getTransactionData() {
        return m_TransactionData;
    }

    public void setTransactionData(TransactionData arg) {
        m_TransactionData = arg;
    }

    public String getLanguage() {
        return m_Language;
    }

    public void setLanguage(String arg) {
        m_Language = arg;
    }

    public Boolean getRetainCardFlag() {
        return m_RetainCardFlag;
    }

    public void setRetainCardFlag(Boolean arg) {
        m_RetainCardFlag = arg;
    }

    /**
     * Null in any field means the item is absent, and toXmlNode skips it.
     */
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Long m_UsrId = null;
    private Amount m_Amount = null;
    private MerchantOptionList m_MerchantOptionList = null;
    private TransactionData m_TransactionData = null;
    private String m_Language = null;
    private Boolean m_RetainCardFlag = null;
}
