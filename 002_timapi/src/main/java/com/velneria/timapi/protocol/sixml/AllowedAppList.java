/*
 * Reads the text of each sixml:AllowedApp child into a list of strings in document order, and
 * writes each string back as a sixml:AllowedApp child of a new sixml:AllowedAppList node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class AllowedAppList extends SixmlContainer
{
	public AllowedAppList()
	{
	}

	public AllowedAppList(AllowedAppList other)
	{
		super(other);
		// Strings are immutable, so this shallow copy already gives an independent list.
		m_AllowedApp.addAll(other.m_AllowedApp);
	}

	public AllowedAppList(XmlNode node)
	{
		for (XmlNode item : xmlGetChildren(node, "sixml:AllowedApp"))
			m_AllowedApp.add(item.getTextContent());
	}

	public List<String> getAllowedApp()
	{
		return m_AllowedApp;
	}

	private final List<String> m_AllowedApp = new ArrayList<String>();

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:AllowedAppList");
		for (String item : m_AllowedApp)
			xmlAddChild(node, "sixml:AllowedApp", item);
		return node;
	}
}
