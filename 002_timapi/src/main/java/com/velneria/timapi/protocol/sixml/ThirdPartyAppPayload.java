/*
 * Carries a payload for the app named by ThirdPartyAppId, as element text plus an optional
 * attribute, and converts it to and from a sixml:ThirdPartyAppPayload element. There are no
 * setters, so instances come from XML or from copying.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class ThirdPartyAppPayload extends SixmlContainer
{
	public ThirdPartyAppPayload()
	{
	}

	public ThirdPartyAppPayload(ThirdPartyAppPayload other)
	{
		super(other);
		m_value = other.m_value;
		m_ThirdPartyAppId = other.m_ThirdPartyAppId;
	}

	public ThirdPartyAppPayload(XmlNode node)
	{
		// The payload text is stored as given, with no Base64 decoding, and toXmlNode writes it
		// back unchanged.
		m_value = node.getTextContent();
		if (xmlHasAttribute(node, "ThirdPartyAppId"))
			m_ThirdPartyAppId = xmlGetAttribute(node, "ThirdPartyAppId");
	}

	public String getValue()
	{
		return m_value;
	}

	public String getThirdPartyAppId()
	{
		return m_ThirdPartyAppId;
	}

	private String m_value = "";
	private String m_ThirdPartyAppId = null;

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:ThirdPartyAppPayload");
		node.setTextContent(m_value);
		if (m_ThirdPartyAppId != null)
			xmlSetAttribute(node, "ThirdPartyAppId", m_ThirdPartyAppId);
		return node;
	}
}
