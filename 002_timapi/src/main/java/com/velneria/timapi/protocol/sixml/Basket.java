/*
 * Reads a sixml:Basket element into an optional LoyaltyAuthResult number and a list of Item
 * objects built from its children. toXmlNode writes the attribute only when it is set, then one
 * sixml:Item child per list entry.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Basket of sixml:Item children in document order, plus the basket-wide LoyaltyAuthResult attribute.
 */
public class Basket extends SixmlContainer
{
	public Basket()
	{
	}

	public Basket(Basket other)
	{
		super(other);
		m_LoyaltyAuthResult = other.m_LoyaltyAuthResult;
		// Deep copy of the items: each gets its own Item, and a null entry stays null so the list
		// lines up with the source.
		for (Item item : other.m_Item)
			m_Item.add(item != null ? new Item(item) : null);
	}

	public Basket(XmlNode node)
	{
		if (xmlHasAttribute(node, "LoyaltyAuthResult"))
			m_LoyaltyAuthResult = !xmlGetAttribute(node, "LoyaltyAuthResult").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "LoyaltyAuthResult")) : 0L;
		for (XmlNode item : xmlGetChildren(node, "sixml:Item"))
			m_Item.add(new Item(item));
	}

	public Long getLoyaltyAuthResult()
	{
		return m_LoyaltyAuthResult;
	}

	public void setLoyaltyAuthResult(Long value)
	{
		m_LoyaltyAuthResult = value;
	}

	/**
	 * Live list: items added here are written by toXmlNode in list order.
	 */
	public List<Item> getItem()
	{
		return m_Item;
	}

	private Long m_LoyaltyAuthResult = null;
	private final List<Item> m_Item = new ArrayList<Item>();

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:Basket");
		if (m_LoyaltyAuthResult != null)
			xmlSetAttribute(node, "LoyaltyAuthResult", m_LoyaltyAuthResult.toString());
		for (Item item : m_Item)
			xmlAddChild(node, "sixml:Item", item);
		return node;
	}
}
