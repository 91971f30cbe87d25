/*
 * Keeps an ordered list of MobileTopupValue entries, filled empty, by deep copy, or from the
 * sixml:MobileTopupValue children of a node, and writes them back as one child each in list order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class MobileTopupValueList extends SixmlContainer
{
	public MobileTopupValueList()
	{
	}

	public MobileTopupValueList(MobileTopupValueList other)
	{
		super(other);
		// Null entries stay null; the others get their own copy.
		for (MobileTopupValue item : other.m_MobileTopupValue)
			m_MobileTopupValue.add(item != null ? new MobileTopupValue(item) : null);
	}

	public MobileTopupValueList(XmlNode node)
	{
		for (XmlNode item : xmlGetChildren(node, "sixml:MobileTopupValue"))
			m_MobileTopupValue.add(new MobileTopupValue(item));
	}

	public List<MobileTopupValue> getMobileTopupValue()
	{
		// The live list is returned, so callers edit it in place.
		return m_MobileTopupValue;
	}

	private final List<MobileTopupValue> m_MobileTopupValue = new ArrayList<MobileTopupValue>();

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:MobileTopupValueList");
		for (MobileTopupValue item : m_MobileTopupValue)
			xmlAddChild(node, "sixml:MobileTopupValue", item);
		return node;
	}
}
