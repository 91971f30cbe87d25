/*
 * Keeps an ordered list of LoyaltyCoupon objects and maps it to a sixml:LoyaltyCouponList element
 * with one sixml:LoyaltyCoupon child per entry.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyCouponList extends SixmlContainer {

	public LoyaltyCouponList() {
		super();
	}

	/**
	 * Each coupon is copied through its copy constructor, so the two lists share no coupon
	 * objects, and null entries are kept as null.
	 */
	public LoyaltyCouponList(LoyaltyCouponList source) {
		super(source);
		for(LoyaltyCoupon item : source.m_LoyaltyCoupon) {
			m_LoyaltyCoupon.add((item != null) ? new LoyaltyCoupon(item) : null);
		}
	}

	public LoyaltyCouponList(XmlNode node) {
		for(XmlNode item : xmlGetChildren(node, "sixml:LoyaltyCoupon")) {
			m_LoyaltyCoupon.add(new LoyaltyCoupon(item));
		}
	}

	/**
	 * Returns the live list, so changes made through it appear in the next toXmlNode call.
	 */
	public List<LoyaltyCoupon> getLoyaltyCoupon() {
		return m_LoyaltyCoupon;
	}

	private final List<LoyaltyCoupon> m_LoyaltyCoupon = new ArrayList<LoyaltyCoupon>();

	// Transform to XML node
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:LoyaltyCouponList");
		for(LoyaltyCoupon item : m_LoyaltyCoupon)
			xmlAddChild(node, "sixml:LoyaltyCoupon", item);
		return node;
	}
}
