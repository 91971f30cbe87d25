/*
 * Holds a whole-number discount value as element text with optional DiscountDescription, Currency
 * and Exponent attributes, and converts it to and from a sixml:LoyaltyDiscount node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class LoyaltyDiscount extends SixmlContainer {

	public LoyaltyDiscount() {
		super();
	}

	public LoyaltyDiscount(LoyaltyDiscount source) {
		super(source);
		m_value = source.m_value;
		m_DiscountDescription = source.m_DiscountDescription;
		m_Currency = source.m_Currency;
		m_Exponent = source.m_Exponent;
	}

	public LoyaltyDiscount(XmlNode node) {
		// Empty text gives 0, and text that Long.parseLong cannot read, such as "12.5", throws
		// NumberFormatException.
		m_value = (!node.getTextContent().isEmpty()) ? Long.parseLong(node.getTextContent()) : 0L;
		if (xmlHasAttribute(node, "DiscountDescription"))
			m_DiscountDescription = xmlGetAttribute(node, "DiscountDescription");
		if (xmlHasAttribute(node, "Currency"))
			m_Currency = xmlGetAttribute(node, "Currency");
		// Only an absent Exponent stays null. Exponent="" becomes 0, so parsing
		// <sixml:LoyaltyDiscount Exponent="">300</sixml:LoyaltyDiscount> and writing it back
		// yields Exponent="0".
		if (xmlHasAttribute(node, "Exponent"))
			m_Exponent = (!xmlGetAttribute(node, "Exponent").isEmpty()) ? Long.parseLong(xmlGetAttribute(node, "Exponent")) : 0L;
	}

	public Long getValue() {
		return m_value;
	}

	public void setValue(Long value) {
		m_value = value;
	}

	public String getDiscountDescription() {
		return m_DiscountDescription;
	}

	public void setDiscountDescription(String value) {
		m_DiscountDescription = value;
	}

	public String getCurrency() {
		return m_Currency;
	}

	public void setCurrency(String value) {
		m_Currency = value;
	}

	public Long getExponent() {
		return m_Exponent;
	}

	public void setExponent(Long value) {
		m_Exponent = value;
	}

	private Long m_value = 0L;
	private String m_DiscountDescription = null;
	private String m_Currency = null;
	private Long m_Exponent = null;

	// Transform to XML node
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:LoyaltyDiscount");
		// The text comes from the value on each call, and each attribute appears only when its
		// field is non-null, in the order description, currency, exponent.
		node.setTextContent(m_value.toString());
		if (m_DiscountDescription != null) {
			xmlSetAttribute(node, "DiscountDescription", m_DiscountDescription);
		}
		if (m_Currency != null) {
			xmlSetAttribute(node, "Currency", m_Currency);
		}
		if (m_Exponent != null) {
			xmlSetAttribute(node, "Exponent", ""+m_Exponent);
		}
		return node;
	}
}
