/*
 * Keeps an ordered list of Statistic entries and converts it to and from a sixml:StatisticsList
 * element, with one sixml:Statistic child per entry in list order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class StatisticsList extends SixmlContainer
{
	public StatisticsList()
	{
	}

	public StatisticsList(StatisticsList other)
	{
		super(other);
		// Entries are duplicated through the Statistic copy constructor and null entries are kept
		// as null, so the two lists do not share element objects.
		for (Statistic item : other.m_Statistic)
			m_Statistic.add(item != null ? new Statistic(item) : null);
	}

	public StatisticsList(XmlNode node)
	{
		for (XmlNode item : xmlGetChildren(node, "sixml:Statistic"))
			m_Statistic.add(new Statistic(item));
	}

	public List<Statistic> getStatistic()
	{
		return m_Statistic;
	}

	private final List<Statistic> m_Statistic = new ArrayList<Statistic>();

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:StatisticsList");
		for (Statistic item : m_Statistic)
			xmlAddChild(node, "sixml:Statistic", item);
		return node;
	}
}
