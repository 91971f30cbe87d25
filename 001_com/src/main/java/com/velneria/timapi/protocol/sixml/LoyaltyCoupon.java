/*
 * Holds a coupon's whole-number value as element text, along with optional CouponId, Currency,
 * Exponent and CouponRejectionReason attributes, and converts it to and from a sixml:LoyaltyCoupon
 * node. Any of these four attributes that is absent in the XML stays null and is left out again on
 * output, so parsing and then serializing keeps the same set of them.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class LoyaltyCoupon extends SixmlContainer {

	public LoyaltyCoupon() {
		super();
	}

	public LoyaltyCoupon(LoyaltyCoupon source) {
		super(source);
		m_value = source.m_value;
		m_CouponId = source.m_CouponId;
		m_Currency = source.m_Currency;
		m_Exponent = source.m_Exponent;
		m_CouponRejectionReason = source.m_CouponRejectionReason;
	}

	public LoyaltyCoupon(XmlNode node) {
		// Empty element text becomes 0, and text that is not a decimal long makes Long.parseLong
		// throw NumberFormatException.
		m_value = (!node.getTextContent().isEmpty()) ? Long.parseLong(node.getTextContent()) : 0L;
		if (xmlHasAttribute(node, "CouponId"))
			m_CouponId = xmlGetAttribute(node, "CouponId");
		if (xmlHasAttribute(node, "Currency"))
			m_Currency = xmlGetAttribute(node, "Currency");
		if (xmlHasAttribute(node, "Exponent"))
			m_Exponent = (!xmlGetAttribute(node, "Exponent").isEmpty()) ? Long.parseLong(xmlGetAttribute(node, "Exponent")) : 0L;
		if (xmlHasAttribute(node, "CouponRejectionReason"))
			m_CouponRejectionReason = xmlGetAttribute(node, "CouponRejectionReason");
	}

	public Long getValue() {
		return m_value;
	}

	public void setValue(Long value) {
		m_value = value;
	}

	public String getCouponId() {
		return m_CouponId;
	}

	public void setCouponId(String value) {
		m_CouponId = value;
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

	public String getCouponRejectionReason() {
		return m_CouponRejectionReason;
	}

	public void setCouponRejectionReason(String value) {
		m_CouponRejectionReason = value;
	}

	/**
	 * The value defaults to 0, so a coupon built with the no-argument constructor serializes with
	 * the text "0".
	 */
	private Long m_value = 0L;
	private String m_CouponId = null;
	private String m_Currency = null;
	private Long m_Exponent = null;
	private String m_CouponRejectionReason = null;

	// Transform to XML node
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:LoyaltyCoupon");
		node.setTextContent(m_value.toString());
		if (m_CouponId != null) {
			xmlSetAttribute(node, "CouponId", m_CouponId);
		}
		if (m_Currency != null) {
			xmlSetAttribute(node, "Currency", m_Currency);
		}
		if (m_Exponent != null) {
			xmlSetAttribute(node, "Exponent", ""+m_Exponent);
		}
		if (m_CouponRejectionReason != null) {
			xmlSetAttribute(node, "CouponRejectionReason", m_CouponRejectionReason);
		}
		return node;
	}
}
