package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Request_BalanceInquiry model object
 */
public class Request_BalanceInquiry extends SixmlMessage {
	
	/** Constructor. */
	public Request_BalanceInquiry() {
		// initialize required attributes with fixed value
		setFunctionGroup("NonFinTransaction");
		setFunction("BalanceInquiry");
	}

	/**
	 * Copy constructor.
	 * Make a deep copy of a Request_BalanceInquiry model object
	 */
	public Request_BalanceInquiry(Request_BalanceInquiry source) {
		super(source);
		// All three fields are immutable String or Long values, so copying the references is
		// enough for a deep copy.
		m_FunctionGroup = source.m_FunctionGroup;
		m_Function = source.m_Function;
		m_SequenceNumber = source.m_SequenceNumber;
	}

	/**
	 * Initialize from XML node
	 */
	public Request_BalanceInquiry(XmlNode node) {
		// The fixed FunctionGroup and Function values are not applied here, so a node missing
		// those attributes gives null fields.
		if(xmlHasAttribute(node, "FunctionGroup")) {
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		}
		if(xmlHasAttribute(node, "Function")) {
			m_Function = xmlGetAttribute(node, "Function");
		}
		if(xmlHasAttribute(node, "SequenceNumber")) {
			// An empty SequenceNumber attribute becomes 0 and a non-numeric one throws
			// NumberFormatException; "15" gives 15.
			m_SequenceNumber = !xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0;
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

	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:Request");
		// The namespace declaration is written on every request so the sixml: prefix resolves.
		// This request carries attributes only and no child elements.
		xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");
		// Null fields are left out rather than written as empty attributes.
		if(m_FunctionGroup != null) {
			xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		}
		if(m_Function != null) {
			xmlSetAttribute(node, "Function", m_Function);
		}
		if(m_SequenceNumber != null) {
			xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
		}
		return node;
	}
}
