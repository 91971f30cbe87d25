/*
 * Wraps one sixml:VasInformation element. Its text is the value and VasInfoType is an optional
 * attribute; both are read by the XmlNode constructor and written back by toXmlNode.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class VasInformation extends SixmlContainer
{
	public VasInformation()
	{
	}

	public VasInformation(VasInformation other)
	{
		super(other);
		m_value = other.m_value;
		m_VasInfoType = other.m_VasInfoType;
	}

	public VasInformation(XmlNode node)
	{
		m_value = node.getTextContent();
		if (xmlHasAttribute(node, "VasInfoType"))
			m_VasInfoType = xmlGetAttribute(node, "VasInfoType");
	}

	public String getValue()
	{
		return m_value;
	}

	public void setValue(String value)
	{
		m_value = value;
	}

	public String getVasInfoType()
	{
		return m_VasInfoType;
	}

	public void setVasInfoType(String value)
	{
		m_VasInfoType = value;
	}

	/**
	 * Starts as an empty string, so a new instance writes an element with empty text; the XmlNode
	 * constructor takes the text as it stands, without parsing.
	 */
	private String m_value = "";
	private String m_VasInfoType = null;

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:VasInformation");
		node.setTextContent(m_value);
		if (m_VasInfoType != null)
			xmlSetAttribute(node, "VasInfoType", m_VasInfoType);
		return node;
	}
}
