/*
 * Keeps an ordered list of Setting entries and converts it to and from a sixml:SettingsList
 * element, with one sixml:Setting child per entry in list order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class SettingsList extends SixmlContainer
{
	public SettingsList()
	{
	}

	public SettingsList(SettingsList other)
	{
		super(other);
		// Each entry is rebuilt through the Setting copy constructor, so the new list holds its
		// own Setting objects; null entries stay null.
		for (Setting item : other.m_Setting)
			m_Setting.add(item != null ? new Setting(item) : null);
	}

	public SettingsList(XmlNode node)
	{
		for (XmlNode item : xmlGetChildren(node, "sixml:Setting"))
			m_Setting.add(new Setting(item));
	}

	public List<Setting> getSetting()
	{
		return m_Setting;
	}

	private final List<Setting> m_Setting = new ArrayList<Setting>();

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:SettingsList");
		for (Setting item : m_Setting)
			xmlAddChild(node, "sixml:Setting", item);
		return node;
	}
}
