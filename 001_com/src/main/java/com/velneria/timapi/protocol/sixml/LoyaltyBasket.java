/*
 * Wraps an ordered list of LoyaltyItem objects: the XML constructor builds one item for each node
 * that xmlGetChildren returns for sixml:LoyaltyItem, and toXmlNode writes them back in list order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyBasket extends SixmlContainer {

	public LoyaltyBasket() {
		super();
	}

	public LoyaltyBasket(LoyaltyBasket source) {
		super(source);
		for(LoyaltyItem item : source.m_LoyaltyItem) {
			m_LoyaltyItem.add((item != null) ? new LoyaltyItem(item) : null);
		}
	}

	public LoyaltyBasket(XmlNode node) {
		for(XmlNode item : xmlGetChildren(node, "sixml:LoyaltyItem")) {
			m_LoyaltyItem.add(new LoyaltyItem(item));
		}
	}

	public List<LoyaltyItem> getLoyaltyItem() {
		return m_LoyaltyItem;
	}

	/**
	 * Initialized at its declaration, so the list already exists when any constructor body adds to
	 * it.
	 */
	private final List<LoyaltyItem> m_LoyaltyItem = new ArrayList<LoyaltyItem>();

	// Transform to XML node
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:LoyaltyBasket");
		for(LoyaltyItem item : m_LoyaltyItem)
			xmlAddChild(node, "sixml:LoyaltyItem", item);
		return node;
	}
}
