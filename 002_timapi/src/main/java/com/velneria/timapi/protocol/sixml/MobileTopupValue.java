/*
 * Holds an issuer name, a card reference and an application expiry date from a
 * sixml:MobileTopupValue element, plus an ordered list of Amount children. The expiry date uses
 * the "MMyy" pattern both when read and when written. toXmlNode emits each attribute only when it
 * is non-null, then one sixml:Amount child per list entry.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class MobileTopupValue extends SixmlContainer
{
	public MobileTopupValue()
	{
	}

	public MobileTopupValue(MobileTopupValue other)
	{
		super(other);
		m_IssuerName = other.m_IssuerName;
		m_CardRef = other.m_CardRef;
		// The TimeDate is shared by reference, while each Amount below gets its own copy; null
		// entries stay null.
		m_AppExpirationDate = other.m_AppExpirationDate;
		for (Amount item : other.m_Amount)
			m_Amount.add(item != null ? new Amount(item) : null);
	}

	public MobileTopupValue(XmlNode node)
	{
		if (xmlHasAttribute(node, "IssuerName"))
			m_IssuerName = xmlGetAttribute(node, "IssuerName");
		if (xmlHasAttribute(node, "CardRef"))
			m_CardRef = xmlGetAttribute(node, "CardRef");
		if (xmlHasAttribute(node, "AppExpirationDate"))
			m_AppExpirationDate = new TimeDate("MMyy", xmlGetAttribute(node, "AppExpirationDate"));
		// Each child is parsed by the Amount(XmlNode) constructor, so a single child with
		// non-integer text makes the whole object fail with NumberFormatException.
		for (XmlNode item : xmlGetChildren(node, "sixml:Amount"))
			m_Amount.add(new Amount(item));
	}

	public String getIssuerName()
	{
		return m_IssuerName;
	}

	public void setIssuerName(String value)
	{
		m_IssuerName = value;
	}

	public String getCardRef()
	{
		return m_CardRef;
	}

	public void setCardRef(String value)
	{
		m_CardRef = value;
	}

	public TimeDate getAppExpirationDate()
	{
		return m_AppExpirationDate;
	}

	public void setAppExpirationDate(TimeDate value)
	{
		m_AppExpirationDate = value;
	}

	/**
	 * Live list: Amounts added here appear in the toXmlNode output in list order.
	 */
	public List<Amount> getAmount()
	{
		return m_Amount;
	}

	private String m_IssuerName = null;
	private String m_CardRef = null;
	private TimeDate m_AppExpirationDate = null;
	private final List<Amount> m_Amount = new ArrayList<Amount>();

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:MobileTopupValue");
		if (m_IssuerName != null)
			xmlSetAttribute(node, "IssuerName", m_IssuerName);
		if (m_CardRef != null)
			xmlSetAttribute(node, "CardRef", m_CardRef);
		if (m_AppExpirationDate != null)
			xmlSetAttribute(node, "AppExpirationDate", m_AppExpirationDate.format("MMyy"));
		for (Amount item : m_Amount)
			xmlAddChild(node, "sixml:Amount", item);
		return node;
	}
}
