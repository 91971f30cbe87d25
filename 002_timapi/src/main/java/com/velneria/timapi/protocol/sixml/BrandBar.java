/*
 * Holds the element text and the optional BrandMode attribute of a sixml:BrandBar node. The text
 * is kept as one string, and nothing here splits it.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Brand bar shown with a dialog. The element text lists the selected brands, separated by ", ".
 */
public class BrandBar extends SixmlContainer
{
	public BrandBar()
	{
	}

	public BrandBar(BrandBar other)
	{
		super(other);
		m_value = other.m_value;
		m_BrandMode = other.m_BrandMode;
	}

	public BrandBar(XmlNode node)
	{
		m_value = node.getTextContent();
		if (xmlHasAttribute(node, "BrandMode"))
			m_BrandMode = xmlGetAttribute(node, "BrandMode");
	}

	public void setValue(String value)
	{
		m_value = value;
	}

	public void setBrandMode(String value)
	{
		m_BrandMode = value;
	}

	/**
	 * Starts as "" rather than null, so an object built with the no-argument constructor writes
	 * empty text.
	 */
	private String m_value = "";
	private String m_BrandMode = null;

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:BrandBar");
		node.setTextContent(m_value);
		// BrandMode is written only when it is set, unlike the text, which is written every time.
		if (m_BrandMode != null)
			xmlSetAttribute(node, "BrandMode", m_BrandMode);
		return node;
	}
}
