/*
 * Holds the two optional string attributes of a sixml:Application element, Aid and
 * ApplicationLabel. Each stays null when its attribute is absent and is written only when it is
 * non-null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class Application extends SixmlContainer
{
	public Application()
	{
	}

	public Application(Application other)
	{
		super(other);
		m_Aid = other.m_Aid;
		m_ApplicationLabel = other.m_ApplicationLabel;
	}

	public Application(XmlNode node)
	{
		// Values are stored as read, with no parsing, so an empty attribute stays "", which is
		// non-null and is therefore written back by toXmlNode.
		if (xmlHasAttribute(node, "Aid"))
			m_Aid = xmlGetAttribute(node, "Aid");
		if (xmlHasAttribute(node, "ApplicationLabel"))
			m_ApplicationLabel = xmlGetAttribute(node, "ApplicationLabel");
	}

	public String getAid()
	{
		return m_Aid;
	}

	public String getApplicationLabel()
	{
		return m_ApplicationLabel;
	}

	private String m_Aid = null;
	private String m_ApplicationLabel = null;

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:Application");
		if (m_Aid != null)
			xmlSetAttribute(node, "Aid", m_Aid);
		if (m_ApplicationLabel != null)
			xmlSetAttribute(node, "ApplicationLabel", m_ApplicationLabel);
		return node;
	}
}
