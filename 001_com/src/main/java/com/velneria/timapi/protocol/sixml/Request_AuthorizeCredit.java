package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Request_AuthorizeCredit model object
 */
public class Request_AuthorizeCredit extends SixmlMessage {
	
	/** Constructor. */
	public Request_AuthorizeCredit() {
		// initialize required attributes with fixed value
		setFunctionGroup("FinTransaction");
		setFunction("AuthorizeCredit");
	}

	/**
	 * Copy constructor.
	 * Make a deep copy of a Request_AuthorizeCredit model object
	 */
	public Request_AuthorizeCredit(Request_AuthorizeCredit source) {
		super(source);
		// Strings and the Long are immutable and shared. Amount, TransactionData and
		// MerchantOptionList each get a fresh copy, so changing the copy's nested objects leaves
		// the source untouched.
		m_FunctionGroup = source.m_FunctionGroup;
		m_Function = source.m_Function;
		m_SequenceNumber = source.m_SequenceNumber;
		m_Amount = source.m_Amount != null ? new Amount(source.m_Amount) : null;
		m_TransactionData = source.m_TransactionData != null ? new TransactionData(source.m_TransactionData) : null;
		m_MerchantOptionList = source.m_MerchantOptionList != null ? new MerchantOptionList(source.m_MerchantOptionList) : null;
	}

	/**
	 * Initialize from XML node
	 */
	public Request_AuthorizeCredit(XmlNode node) {
		// Unlike the default constructor, nothing here sets FunctionGroup or Function to fixed
		// values. Whatever the node carries is kept, and a missing attribute leaves the field
		// null.
		if(xmlHasAttribute(node, "FunctionGroup")) {
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		}
		if(xmlHasAttribute(node, "Function")) {
			m_Function = xmlGetAttribute(node, "Function");
		}
		if(xmlHasAttribute(node, "SequenceNumber")) {
			// An empty SequenceNumber attribute is read as 0 rather than null. A non-numeric one
			// makes Long.parseLong throw NumberFormatException; "7" gives 7.
			m_SequenceNumber = !xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0;
		}
		// Each child element is optional. Amount, TransactionData and MerchantOptionList stay null
		// unless the node has a matching child.
		if(xmlHasChild(node, "sixml:Amount")) {
			m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
		}
		if(xmlHasChild(node, "sixml:TransactionData")) {
			m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
		}
		if(xmlHasChild(node, "sixml:MerchantOptionList")) {
			m_MerchantOptionList = new MerchantOptionList(xmlGetChild(node, "sixml:MerchantOptionList"));
		}
	}

	/**
	 * Function group of the transaction.
	 */
	@Override
	public String getFunctionGroup() { return m_FunctionGroup; }

	/**
	 * Function group of the transaction.
	 */
	public void setFunctionGroup(String val) { m_FunctionGroup = val; }

	private String m_FunctionGroup = null;

	/**
	 * Function of the transaction.
	 */
	@Override
	public String getFunction() { return m_Function; }

	/**
	 * Function of the transaction.
	 */
	public void setFunction(String val) { m_Function = val; }

	private String m_Function = null;

	/**
	 * Sequence number of the transaction.
	 */
	@Override
	public Long getSequenceNumber() { return m_SequenceNumber; }

	/**
	 * Sequence number of the transaction.
	 */
	public void setSequenceNumber(Long val) { m_SequenceNumber = val; }

	private Long m_SequenceNumber = null;

	/**
	 * Transaction financial amount.
	 */
	public Amount getAmount() { return m_Amount; }

	/**
	 * Transaction financial amount.
	 */
	public void setAmount(Amount val) { m_Amount = val; }

	private Amount m_Amount = null;

	/**
	 * Transaction data
	 */
	public TransactionData getTransactionData() { return m_TransactionData; }

	/**
	 * Transaction data
	 */
	public void setTransactionData(TransactionData val) { m_TransactionData = val; }

	private TransactionData m_TransactionData = null;

	/**
	 * List of merchant dependent transactions options. Optional parameters can be sent in any order; however they must be in reply to the corresponding "merchant option" field of the "Confirm Host Configuration" message.
	 */
	public MerchantOptionList getMerchantOptionList() { return m_MerchantOptionList; }

	/**
	 * List of merchant dependent transactions options. Optional parameters can be sent in any order; however they must be in reply to the corresponding "merchant option" field of the "Confirm Host Configuration" message.
	 */
	public void setMerchantOptionList(MerchantOptionList val) { m_MerchantOptionList = val; }

	private MerchantOptionList m_MerchantOptionList = null;

	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:Request");
		// The namespace declaration goes on every request so that the sixml: prefix used by this
		// element and its children resolves.
		xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");
		// Each null field is left out. Attributes come first, then the children in the fixed order
		// Amount, TransactionData, MerchantOptionList.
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
		return node;
	}
}
