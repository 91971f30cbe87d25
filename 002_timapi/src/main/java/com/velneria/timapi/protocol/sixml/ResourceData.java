/*
 * Holds the attributes and the optional placeholder list of a sixml:ResourceData element, and
 * converts between that element and Java fields. The XmlNode constructor reads an attribute or
 * child only when it is present. The setters fill fields for a message being built, and toXmlNode
 * writes back only the fields that are not null. There are no getters, so the stored values come
 * out only through toXmlNode.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Resource (dialog) to show, with its display options as attributes.
 */
public class ResourceData extends SixmlContainer
{
	public ResourceData()
	{
	}

	public ResourceData(ResourceData other)
	{
		// Deep copy: the placeholder list is rebuilt so the two objects never share it, while the
		// scalar fields are immutable and can be shared.
		super(other);
		m_ResourceId = other.m_ResourceId;
		m_Theme = other.m_Theme;
		m_Timeout = other.m_Timeout;
		m_Language = other.m_Language;
		m_PlaceholderItemList = other.m_PlaceholderItemList != null ? new PlaceholderItemList(other.m_PlaceholderItemList) : null;
	}

	public ResourceData(XmlNode node)
	{
		// An empty ResourceId or Timeout becomes 0L, and text such as "12a" throws
		// NumberFormatException.
		if (xmlHasAttribute(node, "ResourceId"))
			m_ResourceId = !xmlGetAttribute(node, "ResourceId").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ResourceId")) : 0L;
		if (xmlHasAttribute(node, "Theme"))
			m_Theme = xmlGetAttribute(node, "Theme");
		if (xmlHasAttribute(node, "Timeout"))
			m_Timeout = !xmlGetAttribute(node, "Timeout").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "Timeout")) : 0L;
		if (xmlHasAttribute(node, "Language"))
			m_Language = xmlGetAttribute(node, "Language");
		if (xmlHasChild(node, "sixml:PlaceholderItemList"))
			m_PlaceholderItemList = new PlaceholderItemList(xmlGetChild(node, "sixml:PlaceholderItemList"));
	}

	public void setResourceId(Long value)
	{
		m_ResourceId = value;
	}

	public void setTheme(String value)
	{
		m_Theme = value;
	}

	public void setTimeout(Long value)
	{
		m_Timeout = value;
	}

	public void setLanguage(String value)
	{
		m_Language = value;
	}

	public void setPlaceholderItemList(PlaceholderItemList value)
	{
		m_PlaceholderItemList = value;
	}

	/**
	 * Null means absent, and toXmlNode then leaves out the matching attribute or child.
	 */
	private Long m_ResourceId = null;
	private String m_Theme = null;
	private Long m_Timeout = null;
	private String m_Language = null;
	private PlaceholderItemList m_PlaceholderItemList = null;

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:ResourceData");
		if (m_ResourceId != null)
			xmlSetAttribute(node, "ResourceId", m_ResourceId.toString());
		if (m_Theme != null)
			xmlSetAttribute(node, "Theme", m_Theme);
		if (m_Timeout != null)
			xmlSetAttribute(node, "Timeout", m_Timeout.toString());
		if (m_Language != null)
			xmlSetAttribute(node, "Language", m_Language);
		if (m_PlaceholderItemList != null)
			xmlAddChild(node, "sixml:PlaceholderItemList", m_PlaceholderItemList);
		return node;
	}
}
