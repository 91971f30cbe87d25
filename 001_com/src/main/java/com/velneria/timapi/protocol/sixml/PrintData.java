/*
 * Groups any number of Receipt and ReceiptItems entries under one sixml:PrintData element, parsing
 * each kind of child into its own list and writing both lists back.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class PrintData extends SixmlContainer {

	public PrintData() {
	}
	
	/**
	 * Deep copy: each entry is duplicated through its own copy constructor, and null entries stay
	 * null.
	 */
	public PrintData(PrintData init) {
		super(init);
		for (Receipt current : init.m_Receipt) {
			this.m_Receipt.add(current != null ? new Receipt(current) : null);
		}
		for (ReceiptItems current : init.m_ReceiptItems) {
			this.m_ReceiptItems.add(current != null ? new ReceiptItems(current) : null);
		}
	}

   public PrintData(XmlNode node) {
		super();
		for (XmlNode current : xmlGetChildren(node, "sixml:Receipt")) {
			this.m_Receipt.add(new Receipt(current));
		}
		for (XmlNode current : xmlGetChildren(node, "sixml:ReceiptItems")) {
			this.m_ReceiptItems.add(new ReceiptItems(current));
		}
	}

	public List<Receipt> getReceipt() {
		return m_Receipt;
	}

	public List<ReceiptItems> getReceiptItems() {
		return m_ReceiptItems;
	}

	private final List<Receipt> m_Receipt = new ArrayList<Receipt>();
	private final List<ReceiptItems> m_ReceiptItems = new ArrayList<ReceiptItems>();

	/**
	 * All Receipt children are written before all ReceiptItems children, so an input that
	 * interleaved the two kinds comes back regrouped.
	 */
	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:PrintData");
		for (Receipt x : m_Receipt) {
			xmlAddChild(node, "sixml:Receipt", x);
		}
		for (ReceiptItems x : m_ReceiptItems) {
			xmlAddChild(node, "sixml:ReceiptItems", x);
		}

		return node;
	}
}
