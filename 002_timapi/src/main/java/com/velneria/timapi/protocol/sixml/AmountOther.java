/*
 * Converts one sixml:AmountOther element to a Long value with an optional currency and exponent
 * and back again; the copy constructor duplicates all three fields.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Amount whose element text is the value, with optional Currency and Exponent attributes.
 * An empty text reads as 0; an absent attribute stays null and is left out on output.
 */
public class AmountOther extends SixmlContainer
{
	public AmountOther()
	{
	}

	public AmountOther(AmountOther other)
	{
		super(other);
		// Long and String are immutable, so copying these references is enough for an independent
		// copy.
		m_value = other.m_value;
		m_Currency = other.m_Currency;
		m_Exponent = other.m_Exponent;
	}

	public AmountOther(XmlNode node)
	{
		// Only integer text parses: "550" reads as 550, while "5.50" makes Long.parseLong throw
		// NumberFormatException.
		m_value = !node.getTextContent().isEmpty() ? Long.parseLong(node.getTextContent()) : 0L;
		if (xmlHasAttribute(node, "Currency"))
			m_Currency = xmlGetAttribute(node, "Currency");
		if (xmlHasAttribute(node, "Exponent"))
			m_Exponent = !xmlGetAttribute(node, "Exponent").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "Exponent")) : 0L;
	}

	public Long getValue()
	{
		return m_value;
	}

	public void setValue(Long value)
	{
		m_value = value;
	}

	public String getCurrency()
	{
		return m_Currency;
	}

	public void setCurrency(String value)
	{
		m_Currency = value;
	}

	public Long getExponent()
	{
		return m_Exponent;
	}

	public void setExponent(Long value)
	{
		m_Exponent = value;
	}

	private Long m_value = 0L;
	private String m_Currency = null;
	private Long m_Exponent = null;

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:AmountOther");
		// Needs a non-null m_value, because setValue allows null and toString is called here
		// without a check. The value text is written on every call.
		node.setTextContent(m_value.toString());
		if (m_Currency != null)
			xmlSetAttribute(node, "Currency", m_Currency);
		if (m_Exponent != null)
			xmlSetAttribute(node, "Exponent", m_Exponent.toString());
		return node;
	}
}
