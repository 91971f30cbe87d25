/*
 * Wraps one sixml:ResourceParameter element: the element's text content is the value, and
 * ResourceParameterType is an optional attribute. The XmlNode constructor reads both, and
 * toXmlNode writes them back.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class ResourceParameter extends SixmlContainer
{
	public ResourceParameter()
	{
	}

	public ResourceParameter(ResourceParameter other)
	{
		super(other);
		m_value = other.m_value;
		m_ResourceParameterType = other.m_ResourceParameterType;
	}

	public ResourceParameter(XmlNode node)
	{
		m_value = node.getTextContent();
		if (xmlHasAttribute(node, "ResourceParameterType"))
			m_ResourceParameterType = xmlGetAttribute(node, "ResourceParameterType");
	}

	public void setValue(String value)
	{
		m_value = value;
	}

	public void setResourceParameterType(String value)
	{
		m_ResourceParameterType = value;
	}

	/**
	 * Starts empty rather than null, so toXmlNode always sets text content and an unset parameter
	 * is written as an empty element.
	 */
	private String m_value = "";
	private String m_ResourceParameterType = null;

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:ResourceParameter");
		node.setTextContent(m_value);
		if (m_ResourceParameterType != null)
			xmlSetAttribute(node, "ResourceParameterType", m_ResourceParameterType);
		return node;
	}
}
