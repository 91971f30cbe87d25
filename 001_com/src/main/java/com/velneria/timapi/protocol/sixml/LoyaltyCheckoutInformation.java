/*
 * Groups an optional basket flag with optional loyalty information and coupon lists, parsing them
 * from child elements of a sixml:LoyaltyCheckoutInformation node and writing them back in the same
 * order. Each of the three fields is null when its child element is missing, and toXmlNode then
 * skips it.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class LoyaltyCheckoutInformation extends SixmlContainer {

	public LoyaltyCheckoutInformation() {
		super();
	}

	public LoyaltyCheckoutInformation(LoyaltyCheckoutInformation source) {
		super(source);
		m_ProvideBasketFlag = source.m_ProvideBasketFlag;
		// Nested lists are deep-copied, so changing the copy's lists leaves the source's lists as
		// they were.
		m_LoyaltyInformationList = (source.m_LoyaltyInformationList != null) ? new LoyaltyInformationList(source.m_LoyaltyInformationList) : null;
		m_LoyaltyCouponList = (source.m_LoyaltyCouponList != null) ? new LoyaltyCouponList(source.m_LoyaltyCouponList) : null;
	}

	public LoyaltyCheckoutInformation(XmlNode node) {
		if (xmlHasChild(node, "sixml:ProvideBasketFlag"))
			m_ProvideBasketFlag = xmlGetChild(node, "sixml:ProvideBasketFlag").getTextContent().equals("1");
		if (xmlHasChild(node, "sixml:LoyaltyInformationList"))
			m_LoyaltyInformationList = new LoyaltyInformationList(xmlGetChild(node, "sixml:LoyaltyInformationList"));
		if (xmlHasChild(node, "sixml:LoyaltyCouponList"))
			m_LoyaltyCouponList = new LoyaltyCouponList(xmlGetChild(node, "sixml:LoyaltyCouponList"));
	}

	public Boolean getProvideBasketFlag() {
		return m_ProvideBasketFlag;
	}

	public void setProvideBasketFlag(Boolean value) {
		m_ProvideBasketFlag = value;
	}

	public LoyaltyInformationList getLoyaltyInformationList() {
		return m_LoyaltyInformationList;
	}

	/**
	 * Stores the given list object itself, not a copy.
	 */
	public void setLoyaltyInformationList(LoyaltyInformationList value) {
		m_LoyaltyInformationList = value;
	}

	public LoyaltyCouponList getLoyaltyCouponList() {
		return m_LoyaltyCouponList;
	}

	public void setLoyaltyCouponList(LoyaltyCouponList value) {
		m_LoyaltyCouponList = value;
	}

	private Boolean m_ProvideBasketFlag = null;
	private LoyaltyInformationList m_LoyaltyInformationList = null;
	private LoyaltyCouponList m_LoyaltyCouponList = null;

	// Transform to XML node
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:LoyaltyCheckoutInformation");
		if (m_ProvideBasketFlag != null) {
			// The flag is written as "1" or "0", which the XML constructor reads back as true and
			// false.
			xmlAddChild(node, "sixml:ProvideBasketFlag", (m_ProvideBasketFlag) ? "1" : "0");
		}
		if (m_LoyaltyInformationList != null) {
			xmlAddChild(node, "sixml:LoyaltyInformationList", m_LoyaltyInformationList);
		}
		if (m_LoyaltyCouponList != null) {
			xmlAddChild(node, "sixml:LoyaltyCouponList", m_LoyaltyCouponList);
		}
		return node;
	}
}
