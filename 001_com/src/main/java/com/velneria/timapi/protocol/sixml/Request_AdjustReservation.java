/*
 * Models the adjust-reservation request message, which can be built empty, deep-copied, read from
 * an XmlNode, or written back with toXmlNode. Every field starts null and is filled only by a
 * setter or by a matching attribute or child in the parsed node. toXmlNode writes only the
 * non-null fields, so anything missing from the input XML is also missing from the output.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Request_AdjustReservation model object
 */
public class Request_AdjustReservation extends SixmlMessage {
	
	/** Constructor. */
	public Request_AdjustReservation() {
		// initialize required attributes with fixed value
		setFunctionGroup("NonFinTransaction");
		// Only this no-argument constructor presets FunctionGroup and Function. The XmlNode
		// constructor leaves them null when the node lacks those attributes.
		setFunction("AdjustReservation");
	}

	/**
	 * Copy constructor.
	 * Make a deep copy of a Request_AdjustReservation model object
	 */
	public Request_AdjustReservation(Request_AdjustReservation source) {
		super(source);
		m_FunctionGroup = source.m_FunctionGroup;
		m_Function = source.m_Function;
		m_SequenceNumber = source.m_SequenceNumber;
		// Amount and TransactionData go through their own copy constructors, so the copy shares no
		// mutable child objects with the source. The String and Long fields are immutable and can
		// share references.
		m_Amount = source.m_Amount != null ? new Amount(source.m_Amount) : null;
		m_TransactionData = source.m_TransactionData != null ? new TransactionData(source.m_TransactionData) : null;
	}

	/**
	 * Initialize from XML node
	 */
	public Request_AdjustReservation(XmlNode node) {
		if(xmlHasAttribute(node, "FunctionGroup")) {
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		}
		if(xmlHasAttribute(node, "Function")) {
			m_Function = xmlGetAttribute(node, "Function");
		}
		if(xmlHasAttribute(node, "SequenceNumber")) {
			// An empty attribute becomes 0, so "" gives 0 and "42" gives 42. A non-numeric value
			// such as "x" makes Long.parseLong throw NumberFormatException, which escapes the
			// constructor.
			m_SequenceNumber = !xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0;
		}
		if(xmlHasChild(node, "sixml:Amount")) {
			m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
		}
		if(xmlHasChild(node, "sixml:TransactionData")) {
			m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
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

	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:Request");
		// The root element declares the sixml prefix that its own name and its child element names
		// use.
		xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");
		if(m_FunctionGroup != null) {
			xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		}
		if(m_Function != null) {
			xmlSetAttribute(node, "Function", m_Function);
		}
		// A null sequence number leaves out the attribute, while 0 is written as "0".
		if(m_SequenceNumber != null) {
			xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
		}
		if(m_Amount != null) {
			xmlAddChild(node, "sixml:Amount", m_Amount);
		}
		if(m_TransactionData != null) {
			xmlAddChild(node, "sixml:TransactionData", m_TransactionData);
		}
		return node;
	}
}
