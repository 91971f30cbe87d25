/*
 * Wraps an ordered list of PlaceholderItem entries, parsed from the sixml:PlaceholderItem children
 * of a node and written back as children in list order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class PlaceholderItemList extends SixmlContainer {

	public PlaceholderItemList() {
	}
	
	/**
	 * Copies each item through its copy constructor so the two lists share no items; null entries
	 * are kept as null at the same position.
	 */
	public PlaceholderItemList(PlaceholderItemList init) {
		super(init);
		for (PlaceholderItem current : init.m_PlaceholderItem) {
			this.m_PlaceholderItem.add(current != null ? new PlaceholderItem(current) : null);
		}
	}

   public PlaceholderItemList(XmlNode node) {
		super();
		for (XmlNode current : xmlGetChildren(node, "sixml:PlaceholderItem")) {
			this.m_PlaceholderItem.add(new PlaceholderItem(current));
		}
	}

	/**
	 * Returns the live list itself; with no setter, adding or removing items here is how callers
	 * change what toXmlNode writes.
	 */
	public List<PlaceholderItem> getPlaceholderItem() {
		return m_PlaceholderItem;
	}

	private final List<PlaceholderItem> m_PlaceholderItem = new ArrayList<PlaceholderItem>();

	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:PlaceholderItemList");
		for (PlaceholderItem x : m_PlaceholderItem) {
			xmlAddChild(node, "sixml:PlaceholderItem", x);
		}

		return node;
	}
}
