/*
 * Holds one SIXml additional info item: its text and an optional numeric ItemTextcode attribute,
 * read from and written back to an XmlNode.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class AdditionalInfoItem extends SixmlContainer
{
	public AdditionalInfoItem()
	{
	}

	public AdditionalInfoItem(AdditionalInfoItem other)
	{
		super(other);
		m_value = other.m_value;
		m_ItemTextcode = other.m_ItemTextcode;
	}

	public AdditionalInfoItem(XmlNode node)
	{
		m_value = node.getTextContent();
		// An empty attribute gives 0 and a numeric one is parsed, e.g. "12" gives 12. A missing
		// attribute leaves the field null, and non-numeric text makes Long.parseLong throw
		// NumberFormatException.
		if (xmlHasAttribute(node, "ItemTextcode"))
			m_ItemTextcode = !xmlGetAttribute(node, "ItemTextcode").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ItemTextcode")) : 0L;
	}

	public String getValue()
	{
		return m_value;
	}

	public void setValue(String value)
	{
		m_value = value;
	}

	public Long getItemTextcode()
	{
		return m_ItemTextcode;
	}

	public void setItemTextcode(Long value)
	{
		m_ItemTextcode = value;
	}

	private String m_value = "";
	private Long m_ItemTextcode = null;

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:AdditionalInfoItem");
		node.setTextContent(m_value);
		if (m_ItemTextcode != null)
			xmlSetAttribute(node, "ItemTextcode", m_ItemTextcode.toString());
		return node;
	}
}
