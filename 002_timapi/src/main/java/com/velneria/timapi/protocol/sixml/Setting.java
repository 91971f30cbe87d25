/*
 * Holds one setting as element text with an optional SettingType attribute and converts it to and
 * from a sixml:Setting element; its setters let callers build one for output.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class Setting extends SixmlContainer
{
	public Setting()
	{
	}

	public Setting(Setting other)
	{
		super(other);
		m_value = other.m_value;
		m_SettingType = other.m_SettingType;
	}

	public Setting(XmlNode node)
	{
		m_value = node.getTextContent();
		if (xmlHasAttribute(node, "SettingType"))
			m_SettingType = xmlGetAttribute(node, "SettingType");
	}

	public String getValue()
	{
		return m_value;
	}

	public void setValue(String value)
	{
		m_value = value;
	}

	public String getSettingType()
	{
		return m_SettingType;
	}

	public void setSettingType(String value)
	{
		m_SettingType = value;
	}

	private String m_value = "";
	private String m_SettingType = null;

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:Setting");
		node.setTextContent(m_value);
		// A null type leaves the attribute out, while the text is always written, and it is an
		// empty string by default.
		if (m_SettingType != null)
			xmlSetAttribute(node, "SettingType", m_SettingType);
		return node;
	}
}
