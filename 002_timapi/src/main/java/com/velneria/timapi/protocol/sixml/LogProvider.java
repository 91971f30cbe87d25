/*
 * Describes one log provider for the sixml protocol and converts it to and from a
 * sixml:LogProvider element. LogProviderType is an XML attribute, while the URL, the certificate
 * fingerprint, the trace setup and the two trace times are child elements carrying text. The trace
 * times are stored as TimeDate and pass through one pattern with a quoted literal T in both
 * directions; the other values are kept as raw text. Null marks a value as absent, and toXmlNode
 * leaves out anything null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class LogProvider extends SixmlContainer
{
	public LogProvider()
	{
	}

	/**
	 * Copies references after the SixmlContainer copy constructor runs; the two TimeDate fields
	 * are shared with ctx rather than duplicated.
	 */
	public LogProvider(LogProvider ctx)
	{
		super(ctx);
		m_LogProviderType = ctx.m_LogProviderType;
		m_LogProviderUrl = ctx.m_LogProviderUrl;
		m_LogProviderCertificateFingerprint = ctx.m_LogProviderCertificateFingerprint;
		m_TraceLogActSetup = ctx.m_TraceLogActSetup;
		m_TraceStart = ctx.m_TraceStart;
		m_TraceEnd = ctx.m_TraceEnd;
	}

	/**
	 * Only LogProviderType is read as an attribute; the other values come from the text content of
	 * child elements, so a value supplied as an attribute under one of those names is not picked
	 * up. A missing element leaves its field null.
	 */
	public LogProvider(XmlNode node)
	{
		if (xmlHasAttribute(node, "LogProviderType"))
			m_LogProviderType = xmlGetAttribute(node, "LogProviderType");
		if (xmlHasChild(node, "sixml:LogProviderUrl"))
			m_LogProviderUrl = xmlGetChild(node, "sixml:LogProviderUrl").getTextContent();
		if (xmlHasChild(node, "sixml:LogProviderCertificateFingerprint"))
			m_LogProviderCertificateFingerprint = xmlGetChild(node, "sixml:LogProviderCertificateFingerprint").getTextContent();
		if (xmlHasChild(node, "sixml:TraceLogActSetup"))
			m_TraceLogActSetup = xmlGetChild(node, "sixml:TraceLogActSetup").getTextContent();
		// The parse pattern here matches the format pattern in toXmlNode; changing one alone
		// changes how trace times are written back.
		if (xmlHasChild(node, "sixml:TraceStart"))
			m_TraceStart = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetChild(node, "sixml:TraceStart").getTextContent());
		if (xmlHasChild(node, "sixml:TraceEnd"))
			m_TraceEnd = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetChild(node, "sixml:TraceEnd").getTextContent());
	}

	public String getLogProviderType()
	{
		return m_LogProviderType;
	}

	public void setLogProviderType(String ctx)
	{
		m_LogProviderType = ctx;
	}

	public String getLogProviderUrl()
	{
		return m_LogProviderUrl;
	}

	public void setLogProviderUrl(String ctx)
	{
		m_LogProviderUrl = ctx;
	}

	public String getLogProviderCertificateFingerprint()
	{
		return m_LogProviderCertificateFingerprint;
	}

	public void setLogProviderCertificateFingerprint(String ctx)
	{
		m_LogProviderCertificateFingerprint = ctx;
	}

	public String getTraceLogActSetup()
	{
		return m_TraceLogActSetup;
	}

	public void setTraceLogActSetup(String ctx)
	{
		m_TraceLogActSetup = ctx;
	}

	public TimeDate getTraceStart()
	{
		return m_TraceStart;
	}

	public void setTraceStart(TimeDate ctx)
	{
		m_TraceStart = ctx;
	}

	public TimeDate getTraceEnd()
	{
		return m_TraceEnd;
	}

	public void setTraceEnd(TimeDate ctx)
	{
		m_TraceEnd = ctx;
	}

	private String m_LogProviderType = null;
	private String m_LogProviderUrl = null;
	private String m_LogProviderCertificateFingerprint = null;
	private String m_TraceLogActSetup = null;
	private TimeDate m_TraceStart = null;
	private TimeDate m_TraceEnd = null;

	/**
	 * Builds a new node on each call; the String values and formatted times are added as text
	 * child elements, while the type goes in as an attribute, mirroring how the XML constructor
	 * reads them.
	 */
	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:LogProvider");
		if (m_LogProviderType != null)
			xmlSetAttribute(node, "LogProviderType", m_LogProviderType);
		if (m_LogProviderUrl != null)
			xmlAddChild(node, "sixml:LogProviderUrl", m_LogProviderUrl);
		if (m_LogProviderCertificateFingerprint != null)
			xmlAddChild(node, "sixml:LogProviderCertificateFingerprint", m_LogProviderCertificateFingerprint);
		if (m_TraceLogActSetup != null)
			xmlAddChild(node, "sixml:TraceLogActSetup", m_TraceLogActSetup);
		if (m_TraceStart != null)
			xmlAddChild(node, "sixml:TraceStart", m_TraceStart.format("yyyyMMdd'T'HHmmssZ"));
		if (m_TraceEnd != null)
			xmlAddChild(node, "sixml:TraceEnd", m_TraceEnd.format("yyyyMMdd'T'HHmmssZ"));
		return node;
	}
}
