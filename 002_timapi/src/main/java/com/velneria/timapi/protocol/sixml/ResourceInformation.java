/*
 * Maps a sixml:ResourceInformation element, with its Reason and InputValue attributes and optional
 * card data, to fields and back. The XmlNode constructor fills only what is present, the getters
 * expose it, and toXmlNode leaves out null fields. There are no setters, so values come only from
 * parsing or copying.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class ResourceInformation extends SixmlContainer
{
	public ResourceInformation()
	{
	}

	public ResourceInformation(ResourceInformation other)
	{
		super(other);
		m_Reason = other.m_Reason;
		m_InputValue = other.m_InputValue;
		// CardData is rebuilt through its own copy constructor, so the copy does not share it with
		// the source.
		m_CardData = other.m_CardData != null ? new CardData(other.m_CardData) : null;
	}

	public ResourceInformation(XmlNode node)
	{
		if (xmlHasAttribute(node, "Reason"))
			m_Reason = xmlGetAttribute(node, "Reason");
		if (xmlHasAttribute(node, "InputValue"))
			m_InputValue = xmlGetAttribute(node, "InputValue");
		if (xmlHasChild(node, "sixml:CardData"))
			m_CardData = new CardData(xmlGetChild(node, "sixml:CardData"));
	}

	public String getReason()
	{
		return m_Reason;
	}

	public String getInputValue()
	{
		return m_InputValue;
	}

	public CardData getCardData()
	{
		return m_CardData;
	}

	private String m_Reason = null;
	private String m_InputValue = null;
	private CardData m_CardData = null;

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:ResourceInformation");
		if (m_Reason != null)
			xmlSetAttribute(node, "Reason", m_Reason);
		if (m_InputValue != null)
			xmlSetAttribute(node, "InputValue", m_InputValue);
		if (m_CardData != null)
			xmlAddChild(node, "sixml:CardData", m_CardData);
		return node;
	}
}
