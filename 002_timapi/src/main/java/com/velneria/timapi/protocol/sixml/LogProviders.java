/*
 * Wraps a list of LogProvider entries as a sixml:LogProviders element. The XML constructor builds
 * one LogProvider per matching child, the copy constructor deep-copies each entry with nulls kept
 * as null, and toXmlNode writes them back in list order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class LogProviders extends SixmlContainer
{
	public LogProviders()
	{
	}

	public LogProviders(LogProviders ctx)
	{
		super(ctx);
		for (LogProvider tmp : ctx.m_LogProvider)
			m_LogProvider.add(tmp != null ? new LogProvider(tmp) : null);
	}

	public LogProviders(XmlNode node)
	{
		for (XmlNode tmp : xmlGetChildren(node, "sixml:LogProvider"))
			m_LogProvider.add(new LogProvider(tmp));
	}

	/**
	 * Returns the live list; callers add or remove providers through it since there is no setter.
	 */
	public List<LogProvider> getLogProvider()
	{
		return m_LogProvider;
	}

	private final List<LogProvider> m_LogProvider = new ArrayList<LogProvider>();

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:LogProviders");
		for (LogProvider tmp : m_LogProvider)
			xmlAddChild(node, "sixml:LogProvider", tmp);
		return node;
	}
}
