/*
 * Maps a sixml:WatermarkItemList element to a list of strings, one per sixml:WatermarkItem child's
 * text, and back again as one child per string in list order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class WatermarkItemList extends SixmlContainer
{
	public WatermarkItemList()
	{
	}

	public WatermarkItemList(WatermarkItemList other)
	{
		super(other);
		// Strings are immutable, so copying the references gives a list that can change
		// independently of the source.
		m_WatermarkItem.addAll(other.m_WatermarkItem);
	}

	public WatermarkItemList(XmlNode node)
	{
		for (XmlNode item : xmlGetChildren(node, "sixml:WatermarkItem"))
			m_WatermarkItem.add(item.getTextContent());
	}

	public List<String> getWatermarkItem()
	{
		return m_WatermarkItem;
	}

	private final List<String> m_WatermarkItem = new ArrayList<String>();

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:WatermarkItemList");
		for (String item : m_WatermarkItem)
			xmlAddChild(node, "sixml:WatermarkItem", item);
		return node;
	}
}
