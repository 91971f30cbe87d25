/*
 * Represents a finish-checkout request in the NonFinTransaction group that carries only the
 * function group, function and sequence number. It is created by default, copied, or parsed from a
 * node. toXmlNode turns it into a sixml:Request element with no children, and the nested Factory
 * can read such an element back.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_FinishCheckout extends SixmlMessage
{
	// Constructors

	public Request_FinishCheckout()
	{
		// These run after field initialization, so a default-constructed request has both
		// attributes unless a setter later clears them.
		setFunctionGroup("NonFinTransaction");
		setFunction("FinishCheckout");
	}

	public Request_FinishCheckout(Request_FinishCheckout element)
	{
		super(element);

		m_FunctionGroup = element.m_FunctionGroup;
		m_Function = element.m_Function;
		m_SequenceNumber = element.m_SequenceNumber;
	}

	public Request_FinishCheckout(XmlNode node)
	{
		if (xmlHasAttribute(node, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if (xmlHasAttribute(node, "Function"))
			m_Function = xmlGetAttribute(node, "Function");
		// An empty attribute parses to 0, and a non-numeric one throws NumberFormatException. A
		// missing attribute leaves the field null.
		if (xmlHasAttribute(node, "SequenceNumber"))
			m_SequenceNumber =
				!xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node,
					"SequenceNumber")) : 0L;
	}

	// Fields access functions

	@Override
	public String getFunctionGroup()
	{
		return m_FunctionGroup;
	}

	public void setFunctionGroup(String value)
	{
		m_FunctionGroup = value;
	}

	@Override
	public String getFunction()
	{
		return m_Function;
	}

	public void setFunction(String value)
	{
		m_Function = value;
	}

	@Override
	public Long getSequenceNumber()
	{
		return m_SequenceNumber;
	}

	public void setSequenceNumber(Long value)
	{
		m_SequenceNumber = value;
	}

	// Message members

	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:Request");

		xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");
		// Each attribute is emitted only when non-null, so a request parsed from a bare node
		// serializes to just the namespace attribute.
		if (m_FunctionGroup != null)
			xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if (m_Function != null)
			xmlSetAttribute(node, "Function", m_Function);
		if (m_SequenceNumber != null)
			xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
		return node;
	}

	public static class Factory implements SixmlMessageFactories.Factory
	{
		@Override
		public SixmlMessage createMessage(XmlNode node)
		{
			return new Request_FinishCheckout(node);
		}
	}
}
