/*
 * Holds a FinTransaction LoadVoucher request carrying an optional sequence number, Amount,
 * TransactionData and MerchantOptionList, and maps it to and from an XmlNode tree. The no-arg
 * constructor presets the two identity strings, and the copy constructor duplicates another
 * request. The XmlNode constructor reads each attribute and child only when it is present.
 * toXmlNode then emits a sixml:Request element holding the namespace declaration plus every
 * non-null field.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_LoadVoucher extends SixmlMessage {

    /**
     * The sequence number is not assigned here, so getSequenceNumber returns null and no
     * SequenceNumber attribute is written until one is set.
     */
    public Request_LoadVoucher() { 
        setFunctionGroup("FinTransaction");
        setFunction("LoadVoucher");
     }

    /**
     * Amount, TransactionData and MerchantOptionList are copied through their own copy
     * constructors, so the two requests do not share those references.
     */
    public Request_LoadVoucher(Request_LoadVoucher arg) {
        super(arg);
        m_FunctionGroup = arg.m_FunctionGroup;
        m_Function = arg.m_Function;
        m_SequenceNumber = arg.m_SequenceNumber;
        m_Amount = (arg.m_Amount != null) ? new Amount(arg.m_Amount) : null;
        m_TransactionData = (arg.m_TransactionData != null) ? new TransactionData(arg.m_TransactionData) : null;
        m_MerchantOptionList = (arg.m_MerchantOptionList != null) ? new MerchantOptionList(arg.m_MerchantOptionList) : null;
    }

    /**
     * Each nested child is handed to its type's XmlNode constructor, which does the deeper
     * parsing; a missing child leaves the field null.
     */
    public Request_LoadVoucher(XmlNode arg) {
    	if (xmlHasAttribute(arg, "FunctionGroup")) {
    	    m_FunctionGroup = xmlGetAttribute(arg, "FunctionGroup");
    	}
    	if (xmlHasAttribute(arg, "Function")) {
    	    m_Function = xmlGetAttribute(arg, "Function");
    	}
    	if (xmlHasAttribute(arg, "SequenceNumber")) {
    	    // The attribute is read twice. The first read checks for empty text, which maps to 0,
    	    // and the second is parsed, so "0012" becomes 12 and is later written as "12".
    	    m_SequenceNumber = !xmlGetAttribute(arg, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(arg, "SequenceNumber")) : 0;
    	}
    	if (xmlHasChild(arg, "sixml:Amount")) {
    	    m_Amount = new Amount(xmlGetChild(arg, "sixml:Amount"));
    	}
    	if (xmlHasChild(arg, "sixml:TransactionData")) {
    	    m_TransactionData = new TransactionData(xmlGetChild(arg, "sixml:TransactionData"));
    	}
    	if (xmlHasChild(arg, "sixml:MerchantOptionList")) {
    	    m_MerchantOptionList = new MerchantOptionList(xmlGetChild(arg, "sixml:MerchantOptionList"));
    	}
    }

    @Override
    public XmlNode toXmlNode() {
    	// Request_Giro, Request_InitTransaction and Request_PreAuthorization use the same root
    	// name, so the FunctionGroup and Function attributes are what set this request apart.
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
    	if (m_TransactionData != null) {
    	    xmlAddChild(root, "sixml:TransactionData", m_TransactionData);
    	}
    	if (m_MerchantOptionList != null) {
    	    xmlAddChild(root, "sixml:MerchantOptionList", m_MerchantOptionList);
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

    public TransactionData getTransactionData() {
        return m_TransactionData;
    }

    public void setTransactionData(TransactionData arg) {
        m_TransactionData = arg;
    }

    public MerchantOptionList getMerchantOptionList() {
        return m_MerchantOptionList;
    }

    public void setMerchantOptionList(MerchantOptionList arg) {
        m_MerchantOptionList = arg;
    }

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Amount m_Amount = null;
    private TransactionData m_TransactionData = null;
    private MerchantOptionList m_MerchantOptionList = null;
}
