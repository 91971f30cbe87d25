/*
 * Holds four optional attributes of a sixml:MobileTopupData element. The brand name, serial number
 * and refill code are plain strings, and the card expiry date is a TimeDate read and written with
 * the same "MMyy" pattern. Each field stays null when its attribute is absent and is written only
 * when it is non-null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class MobileTopupData extends SixmlContainer
{
	public MobileTopupData()
	{
	}

	public MobileTopupData(MobileTopupData other)
	{
		super(other);
		m_BrandName = other.m_BrandName;
		// The TimeDate reference is shared with the source, not copied.
		m_CardExpiryDate = other.m_CardExpiryDate;
		m_MobileTopupSerialNumber = other.m_MobileTopupSerialNumber;
		m_MobileTopupRefillCode = other.m_MobileTopupRefillCode;
	}

	public MobileTopupData(XmlNode node)
	{
		if (xmlHasAttribute(node, "BrandName"))
			m_BrandName = xmlGetAttribute(node, "BrandName");
		if (xmlHasAttribute(node, "CardExpiryDate"))
			m_CardExpiryDate = new TimeDate("MMyy", xmlGetAttribute(node, "CardExpiryDate"));
		if (xmlHasAttribute(node, "MobileTopupSerialNumber"))
			m_MobileTopupSerialNumber = xmlGetAttribute(node, "MobileTopupSerialNumber");
		if (xmlHasAttribute(node, "MobileTopupRefillCode"))
			m_MobileTopupRefillCode = xmlGetAttribute(node, "MobileTopupRefillCode");
	}

	public String getBrandName()
	{
		return m_BrandName;
	}

	public TimeDate getCardExpiryDate()
	{
		return m_CardExpiryDate;
	}

	public String getMobileTopupSerialNumber()
	{
		return m_MobileTopupSerialNumber;
	}

	public String getMobileTopupRefillCode()
	{
		return m_MobileTopupRefillCode;
	}

	private String m_BrandName = null;
	private TimeDate m_CardExpiryDate = null;
	private String m_MobileTopupSerialNumber = null;
	private String m_MobileTopupRefillCode = null;

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:MobileTopupData");
		if (m_BrandName != null)
			xmlSetAttribute(node, "BrandName", m_BrandName);
		if (m_CardExpiryDate != null)
			xmlSetAttribute(node, "CardExpiryDate", m_CardExpiryDate.format("MMyy"));
		if (m_MobileTopupSerialNumber != null)
			xmlSetAttribute(node, "MobileTopupSerialNumber", m_MobileTopupSerialNumber);
		if (m_MobileTopupRefillCode != null)
			xmlSetAttribute(node, "MobileTopupRefillCode", m_MobileTopupRefillCode);
		return node;
	}
}
