/*
 * Reads each sixml:Brand child into a Brand object in document order, and writes them back under a
 * new sixml:BrandList node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class BrandList extends SixmlContainer
{
	public BrandList()
	{
	}

	public BrandList(BrandList other)
	{
		super(other);
		// Deep copy: every Brand is copied, and null entries stay null.
		for (Brand item : other.m_Brand)
			m_Brand.add(item != null ? new Brand(item) : null);
	}

	public BrandList(XmlNode node)
	{
		for (XmlNode item : xmlGetChildren(node, "sixml:Brand"))
			m_Brand.add(new Brand(item));
	}

	/**
	 * Live list, so edits made here change what toXmlNode writes.
	 */
	public List<Brand> getBrand()
	{
		return m_Brand;
	}

	private final List<Brand> m_Brand = new ArrayList<Brand>();

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:BrandList");
		for (Brand item : m_Brand)
			xmlAddChild(node, "sixml:Brand", item);
		return node;
	}
}
