/*
 * Groups receipts and receipt item sets for the sixml protocol and converts them to and from a
 * sixml:LastStatusReceipt element. Both lists are live and have no setters, so callers add entries
 * through the getters. On output every Receipt child comes before every ReceiptItems child,
 * whatever their order in the input.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class LastStatusReceipt extends SixmlContainer
{
	public LastStatusReceipt()
	{
	}

	/**
	 * Each entry is deep-copied through its own copy constructor; a null entry stays null, keeping
	 * list positions.
	 */
	public LastStatusReceipt(LastStatusReceipt ctx)
	{
		super(ctx);
		for (Receipt tmp : ctx.m_Receipt)
			m_Receipt.add(tmp != null ? new Receipt(tmp) : null);
		for (ReceiptItems tmp : ctx.m_ReceiptItems)
			m_ReceiptItems.add(tmp != null ? new ReceiptItems(tmp) : null);
	}

	public LastStatusReceipt(XmlNode node)
	{
		for (XmlNode tmp : xmlGetChildren(node, "sixml:Receipt"))
			m_Receipt.add(new Receipt(tmp));
		for (XmlNode tmp : xmlGetChildren(node, "sixml:ReceiptItems"))
			m_ReceiptItems.add(new ReceiptItems(tmp));
	}

	/**
	 * Returns the list itself, not a copy, so changes by the caller show up in later toXmlNode
	 * output.
	 */
	public List<Receipt> getReceipt()
	{
		return m_Receipt;
	}

	public List<ReceiptItems> getReceiptItems()
	{
		return m_ReceiptItems;
	}

	private final List<Receipt> m_Receipt = new ArrayList<Receipt>();
	private final List<ReceiptItems> m_ReceiptItems = new ArrayList<ReceiptItems>();

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:LastStatusReceipt");
		for (Receipt tmp : m_Receipt)
			xmlAddChild(node, "sixml:Receipt", tmp);
		for (ReceiptItems tmp : m_ReceiptItems)
			xmlAddChild(node, "sixml:ReceiptItems", tmp);
		return node;
	}
}
