/*
 * Holds a whole-number amount as the element text plus optional Currency and Exponent attributes,
 * and converts it to and from a sixml:LoyaltyCashbackAmount XML node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class LoyaltyCashbackAmount extends SixmlContainer {

	public LoyaltyCashbackAmount() {
		super();
	}

	public LoyaltyCashbackAmount(LoyaltyCashbackAmount source) {
		super(source);
		m_value = source.m_value;
		m_Currency = source.m_Currency;
		m_Exponent = source.m_Exponent;
	}

	public LoyaltyCashbackAmount(XmlNode node) {
		// Empty text gives 0, and text that Long.parseLong cannot read makes it throw
		// NumberFormatException.
		m_value = (!node.getTextContent().isEmpty()) ? Long.parseLong(node.getTextContent()) : 0L;
		if (xmlHasAttribute(node, "Currency"))
			m_Currency = xmlGetAttribute(node, "Currency");
		// An absent attribute leaves Exponent null, but Exponent="" is read as 0, so writing the
		// node back produces Exponent="0".
		if (xmlHasAttribute(node, "Exponent"))
			m_Exponent = (!xmlGetAttribute(node, "Exponent").isEmpty()) ? Long.parseLong(xmlGetAttribute(node, "Exponent")) : 0L;
	}

	public Long getValue() {
		return m_value;
	}

	public void setValue(Long value) {
		m_value = value;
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
	private String m_Currency = null;
	private Long m_Exponent = null;

	// Transform to XML node
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:LoyaltyCashbackAmount");
		node.setTextContent(m_value.toString());
		if (m_Currency != null) {
			xmlSetAttribute(node, "Currency", m_Currency);
		}
		// Null optional fields are left out of the output rather than written as empty attributes.
		if (m_Exponent != null) {
			xmlSetAttribute(node, "Exponent", ""+m_Exponent);
		}
		return node;
	}
}
