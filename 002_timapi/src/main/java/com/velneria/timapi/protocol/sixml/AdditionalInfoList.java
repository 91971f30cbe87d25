/*
 * Reads the sixml:AdditionalInfoItem children of one element into an ordered list of
 * AdditionalInfoItem objects, and writes them back in list order under a new
 * sixml:AdditionalInfoList node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class AdditionalInfoList extends SixmlContainer
{
	public AdditionalInfoList()
	{
	}

	public AdditionalInfoList(AdditionalInfoList other)
	{
		super(other);
		// Deep copy: each entry gets its own AdditionalInfoItem, and a null entry stays null so
		// the positions match the source list.
		for (AdditionalInfoItem item : other.m_AdditionalInfoItem)
			m_AdditionalInfoItem.add(item != null ? new AdditionalInfoItem(item) : null);
	}

	public AdditionalInfoList(XmlNode node)
	{
		for (XmlNode item : xmlGetChildren(node, "sixml:AdditionalInfoItem"))
			m_AdditionalInfoItem.add(new AdditionalInfoItem(item));
	}

	/**
	 * Returns the live list, not a copy, so edits made here change what toXmlNode writes.
	 */
	public List<AdditionalInfoItem> getAdditionalInfoItem()
	{
		return m_AdditionalInfoItem;
	}

	private final List<AdditionalInfoItem> m_AdditionalInfoItem = new ArrayList<AdditionalInfoItem>();

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:AdditionalInfoList");
		for (AdditionalInfoItem item : m_AdditionalInfoItem)
			xmlAddChild(node, "sixml:AdditionalInfoItem", item);
		return node;
	}
}
