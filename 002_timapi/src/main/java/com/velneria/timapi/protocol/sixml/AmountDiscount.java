/*
 * Converts one sixml:AmountDiscount element to a Long value plus an optional currency, exponent
 * and DiscountId, and back again. It has the same layout as the other amount types, with
 * DiscountId as one extra string attribute.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Amount whose element text is the value, with optional Currency and Exponent attributes.
 * An empty text reads as 0; an absent attribute stays null and is left out on output.
 */
public class AmountDiscount extends SixmlContainer
{
	public AmountDiscount()
	{
	}

	public AmountDiscount(AmountDiscount other)
	{
		super(other);
		m_value = other.m_value;
		m_Currency = other.m_Currency;
		m_Exponent = other.m_Exponent;
		// All four fields are Long or String, which are both immutable, so copying the references
		// gives an independent object.
		m_DiscountId = other.m_DiscountId;
	}

	public AmountDiscount(XmlNode node)
	{
		// Text such as "9.90" makes Long.parseLong throw NumberFormatException, while "-990" reads
		// as -990.
		m_value = !node.getTextContent().isEmpty() ? Long.parseLong(node.getTextContent()) : 0L;
		if (xmlHasAttribute(node, "Currency"))
			m_Currency = xmlGetAttribute(node, "Currency");
		if (xmlHasAttribute(node, "Exponent"))
			m_Exponent = !xmlGetAttribute(node, "Exponent").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "Exponent")) : 0L;
		if (xmlHasAttribute(node, "DiscountId"))
			m_DiscountId = xmlGetAttribute(node, "DiscountId");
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

	public String getDiscountId()
	{
		return m_DiscountId;
	}

	public void setDiscountId(String value)
	{
		m_DiscountId = value;
	}

	private Long m_value = 0L;
	private String m_Currency = null;
	private Long m_Exponent = null;
	private String m_DiscountId = null;

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:AmountDiscount");
		// m_value must be non-null, because toString is called on it without a check. The value
		// text is always written, while each attribute is written only when it is set.
		node.setTextContent(m_value.toString());
		if (m_Currency != null)
			xmlSetAttribute(node, "Currency", m_Currency);
		if (m_Exponent != null)
			xmlSetAttribute(node, "Exponent", m_Exponent.toString());
		if (m_DiscountId != null)
			xmlSetAttribute(node, "DiscountId", m_DiscountId);
		return node;
	}
}
