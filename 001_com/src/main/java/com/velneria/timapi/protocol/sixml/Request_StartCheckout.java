/*
 * Models a sixml:Request that has only the three header attributes and no child elements. It can
 * be parsed from an XmlNode, copied, or preset for NonFinTransaction/StartCheckout. toXmlNode
 * writes back only the fields that are non-null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_StartCheckout extends SixmlMessage {
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;

	/**
	 * All three fields hold immutable values, so plain assignment gives a copy that cannot be
	 * changed through the source object.
	 */
	public Request_StartCheckout(Request_StartCheckout request) {
		super(request);
		m_FunctionGroup = request.m_FunctionGroup;
		m_Function = request.m_Function;
		m_SequenceNumber = request.m_SequenceNumber;
	}

	public Request_StartCheckout(XmlNode node) {
		if (xmlHasAttribute(node, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if (xmlHasAttribute(node, "Function"))
			m_Function = xmlGetAttribute(node, "Function");
		// A present but empty SequenceNumber becomes 0, and "7" becomes 7. Any non-numeric text
		// makes Long.parseLong throw NumberFormatException.
		if (xmlHasAttribute(node, "SequenceNumber"))
			m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
	}

	/**
	 * SequenceNumber is left null here, so it is not written to XML until it is set.
	 */
	public Request_StartCheckout() {
		setFunctionGroup("NonFinTransaction");
		setFunction("StartCheckout");
	}

	@Override
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}

	public void setFunctionGroup(String functionGroup) {
		m_FunctionGroup = functionGroup;
	}

	@Override
	public String getFunction() {
		return m_Function;
	}

	public void setFunction(String function) {
		m_Function = function;
	}

	@Override
	public Long getSequenceNumber() {
		return m_SequenceNumber;
	}

	public void setSequenceNumber(Long sequenceNumber) {
		m_SequenceNumber = sequenceNumber;
	}

	/**
	 * Emits the namespace declaration and then each non-null header attribute. This message type
	 * never adds child elements.
	 */
	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:Request");
		xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");

		if (m_FunctionGroup != null)
			xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if (m_Function != null)
			xmlSetAttribute(node, "Function", m_Function);
		if (m_SequenceNumber != null)
			xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());

		return node;
	}
}
