/*
 * Holds one statistic as element text with an optional StatisticType attribute and converts it to
 * and from a sixml:Statistic element. It has no setters, so values come from XML or from a copy.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class Statistic extends SixmlContainer
{
	public Statistic()
	{
	}

	public Statistic(Statistic other)
	{
		super(other);
		m_value = other.m_value;
		m_StatisticType = other.m_StatisticType;
	}

	public Statistic(XmlNode node)
	{
		m_value = node.getTextContent();
		if (xmlHasAttribute(node, "StatisticType"))
			m_StatisticType = xmlGetAttribute(node, "StatisticType");
	}

	public String getValue()
	{
		return m_value;
	}

	public String getStatisticType()
	{
		return m_StatisticType;
	}

	private String m_value = "";
	private String m_StatisticType = null;

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:Statistic");
		node.setTextContent(m_value);
		// The text is always written and is empty by default, while a null type leaves the
		// attribute out.
		if (m_StatisticType != null)
			xmlSetAttribute(node, "StatisticType", m_StatisticType);
		return node;
	}
}
