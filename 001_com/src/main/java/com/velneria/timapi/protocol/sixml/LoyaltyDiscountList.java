/*
 * Keeps an ordered list of LoyaltyDiscount objects, filled from the sixml:LoyaltyDiscount children
 * of the parsed node and written back as one such child per entry in list order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyDiscountList extends SixmlContainer {

	public LoyaltyDiscountList() {
		super();
	}

	/**
	 * Makes a deep copy: each discount is cloned through its copy constructor, and null entries
	 * are kept in place.
	 */
	public LoyaltyDiscountList(LoyaltyDiscountList source) {
		super(source);
		for(LoyaltyDiscount item : source.m_LoyaltyDiscount) {
			m_LoyaltyDiscount.add((item != null) ? new LoyaltyDiscount(item) : null);
		}
	}

	public LoyaltyDiscountList(XmlNode node) {
		for(XmlNode item : xmlGetChildren(node, "sixml:LoyaltyDiscount")) {
			m_LoyaltyDiscount.add(new LoyaltyDiscount(item));
		}
	}

	/**
	 * There is no setter, so callers edit this returned list directly.
	 */
	public List<LoyaltyDiscount> getLoyaltyDiscount() {
		return m_LoyaltyDiscount;
	}

	private final List<LoyaltyDiscount> m_LoyaltyDiscount = new ArrayList<LoyaltyDiscount>();

	// Transform to XML node
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:LoyaltyDiscountList");
		for(LoyaltyDiscount item : m_LoyaltyDiscount)
			xmlAddChild(node, "sixml:LoyaltyDiscount", item);
		return node;
	}
}
