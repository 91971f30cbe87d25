/*
 * Holds one SIXml error detail: the element's text and an optional AdditionalErrorInfoType
 * attribute. It can be built empty, copied or read from an XmlNode, and toXmlNode writes the same
 * shape back.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class AdditionalErrorInfo extends SixmlContainer
{
	public AdditionalErrorInfo()
	{
	}

	public AdditionalErrorInfo(AdditionalErrorInfo other)
	{
		super(other);
		m_value = other.m_value;
		m_AdditionalErrorInfoType = other.m_AdditionalErrorInfoType;
	}

	public AdditionalErrorInfo(XmlNode node)
	{
		m_value = node.getTextContent();
		// An absent attribute leaves the type null, and toXmlNode then omits it, so the
		// attribute's absence survives a round trip.
		if (xmlHasAttribute(node, "AdditionalErrorInfoType"))
			m_AdditionalErrorInfoType = xmlGetAttribute(node, "AdditionalErrorInfoType");
	}

	public String getValue()
	{
		return m_value;
	}

	public String getAdditionalErrorInfoType()
	{
		return m_AdditionalErrorInfoType;
	}

	private String m_value = "";
	private String m_AdditionalErrorInfoType = null;

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:AdditionalErrorInfo");
		node.setTextContent(m_value);
		if (m_AdditionalErrorInfoType != null)
			xmlSetAttribute(node, "AdditionalErrorInfoType", m_AdditionalErrorInfoType);
		return node;
	}
}
