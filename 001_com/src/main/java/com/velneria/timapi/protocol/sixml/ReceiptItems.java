package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

/**
 * ReceiptItems model object
 */
public class ReceiptItems extends SixmlContainer {
	
	/** Constructor. */
	public ReceiptItems() {
	}

	/**
	 * Copy constructor.
	 * Make a deep copy of a ReceiptItems model object
	 */
	public ReceiptItems(ReceiptItems source) {
		super(source);
		// The type string is immutable and shared. Null items stay null and the others are copied,
		// so the two lists share no ReceiptItem objects.
		m_ReceiptType = source.m_ReceiptType;
		for(ReceiptItem x : source.m_ReceiptItem) {
			m_ReceiptItem.add(x != null ? new ReceiptItem(x) : null);
		}
	}

	/**
	 * Initialize from XML node
	 */
	public ReceiptItems(XmlNode node) {
		// ReceiptType is optional and stays null when absent. Items are collected in document
		// order.
		if(xmlHasAttribute(node, "ReceiptType")) {
			m_ReceiptType = xmlGetAttribute(node, "ReceiptType");
		}
		for(XmlNode it : xmlGetChildren(node, "sixml:ReceiptItem")) {
			m_ReceiptItem.add(new ReceiptItem(it));
		}
	}

	/**
	 * Type of the receipt. The values are defined in the data dictionary.
	 */
	public String getReceiptType() { return m_ReceiptType; }

	/**
	 * Type of the receipt. The values are defined in the data dictionary.
	 */
	public void setReceiptType(String val) { m_ReceiptType = val; }

	private String m_ReceiptType = null;

	/**
	 * List of formatted receipt item elements or service choices.
	 */
	public List<ReceiptItem> getReceiptItem() { return m_ReceiptItem; }

	/**
	 * There is no setter, so callers change the items only by changing this list through
	 * getReceiptItem.
	 */
	private final List<ReceiptItem> m_ReceiptItem = new ArrayList<>();

	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:ReceiptItems");
		// The attribute is set before the children are added, and a null type leaves it out.
		if(m_ReceiptType != null) {
			xmlSetAttribute(node, "ReceiptType", m_ReceiptType);
		}
		for(ReceiptItem x : m_ReceiptItem) {
			xmlAddChild(node, "sixml:ReceiptItem", x);
		}
		return node;
	}
}
