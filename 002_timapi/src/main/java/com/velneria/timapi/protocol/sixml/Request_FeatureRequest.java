/*
 * Represents a feature request in the Status group that carries only the function group, function
 * and sequence number attributes. Instances come from the default constructor, a copy or a parsed
 * node. toXmlNode turns one back into a childless sixml:Request element, and the nested Factory
 * exposes the node constructor through SixmlMessageFactories.Factory.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_FeatureRequest extends SixmlMessage
{
	// Constructors

	public Request_FeatureRequest()
	{
		setFunctionGroup("Status");
		setFunction("FeatureRequest");
	}

	public Request_FeatureRequest(Request_FeatureRequest element)
	{
		super(element);

		m_FunctionGroup = element.m_FunctionGroup;
		m_Function = element.m_Function;
		m_SequenceNumber = element.m_SequenceNumber;
	}

	/**
	 * Unlike the default constructor, this one sets no defaults. A node lacking FunctionGroup or
	 * Function leaves those fields null.
	 */
	public Request_FeatureRequest(XmlNode node)
	{
		if (xmlHasAttribute(node, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if (xmlHasAttribute(node, "Function"))
			m_Function = xmlGetAttribute(node, "Function");
		// An empty SequenceNumber is read as 0 rather than rejected. Non-numeric text throws
		// NumberFormatException from Long.parseLong.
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
		if (m_FunctionGroup != null)
			xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if (m_Function != null)
			xmlSetAttribute(node, "Function", m_Function);
		// A null value suppresses the attribute, while 0 is written as "0". So a missing attribute
		// and an empty one serialize differently.
		if (m_SequenceNumber != null)
			xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
		return node;
	}

	public static class Factory implements SixmlMessageFactories.Factory
	{
		@Override
		public SixmlMessage createMessage(XmlNode node)
		{
			return new Request_FeatureRequest(node);
		}
	}
}
