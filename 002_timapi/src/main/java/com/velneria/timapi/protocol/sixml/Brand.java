/*
 * Describes one brand from a sixml:Brand element: string, flag, number and date attributes, an
 * ordered list of Application children, and an optional nested CurrencyList. The XmlNode
 * constructor fills in only what is present, leaving the other fields null and the list empty.
 * toXmlNode writes the non-null attributes, then the applications in list order, then the currency
 * list. The copy constructor deep-copies the applications and the currency list, but shares the
 * TimeDate reference.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class Brand extends SixmlContainer
{
	public Brand()
	{
	}

	public Brand(Brand other)
	{
		super(other);
		m_BrandName = other.m_BrandName;
		m_DccAvailable = other.m_DccAvailable;
		m_PaymentProtocol = other.m_PaymentProtocol;
		m_AcqId = other.m_AcqId;
		m_LastInitDate = other.m_LastInitDate;
		for (Application item : other.m_Application)
			m_Application.add(item != null ? new Application(item) : null);
		// CurrencyList is copied through its own copy constructor, so the copy gets a separate
		// object; a null source stays null.
		m_CurrencyList = other.m_CurrencyList != null ? new CurrencyList(other.m_CurrencyList) : null;
	}

	public Brand(XmlNode node)
	{
		if (xmlHasAttribute(node, "BrandName"))
			m_BrandName = xmlGetAttribute(node, "BrandName");
		if (xmlHasAttribute(node, "DccAvailable"))
			m_DccAvailable = xmlGetAttribute(node, "DccAvailable").equals("1");
		if (xmlHasAttribute(node, "PaymentProtocol"))
			m_PaymentProtocol = xmlGetAttribute(node, "PaymentProtocol");
		if (xmlHasAttribute(node, "AcqId"))
			m_AcqId = !xmlGetAttribute(node, "AcqId").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "AcqId")) : 0L;
		if (xmlHasAttribute(node, "LastInitDate"))
			m_LastInitDate = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "LastInitDate"));
		for (XmlNode item : xmlGetChildren(node, "sixml:Application"))
			m_Application.add(new Application(item));
		if (xmlHasChild(node, "sixml:CurrencyList"))
			m_CurrencyList = new CurrencyList(xmlGetChild(node, "sixml:CurrencyList"));
	}

	public String getBrandName()
	{
		return m_BrandName;
	}

	public Boolean getDccAvailable()
	{
		return m_DccAvailable;
	}

	public String getPaymentProtocol()
	{
		return m_PaymentProtocol;
	}

	public Long getAcqId()
	{
		return m_AcqId;
	}

	public TimeDate getLastInitDate()
	{
		return m_LastInitDate;
	}

	/**
	 * Live list: Applications added here are written by toXmlNode in list order, before the
	 * CurrencyList.
	 */
	public List<Application> getApplication()
	{
		return m_Application;
	}

	public CurrencyList getCurrencyList()
	{
		return m_CurrencyList;
	}

	private String m_BrandName = null;
	private Boolean m_DccAvailable = null;
	private String m_PaymentProtocol = null;
	private Long m_AcqId = null;
	private TimeDate m_LastInitDate = null;
	private final List<Application> m_Application = new ArrayList<Application>();
	private CurrencyList m_CurrencyList = null;

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:Brand");
		if (m_BrandName != null)
			xmlSetAttribute(node, "BrandName", m_BrandName);
		if (m_DccAvailable != null)
			xmlSetAttribute(node, "DccAvailable", m_DccAvailable ? "1" : "0");
		if (m_PaymentProtocol != null)
			xmlSetAttribute(node, "PaymentProtocol", m_PaymentProtocol);
		if (m_AcqId != null)
			xmlSetAttribute(node, "AcqId", m_AcqId.toString());
		if (m_LastInitDate != null)
			xmlSetAttribute(node, "LastInitDate", m_LastInitDate.format("yyyyMMdd'T'HHmmssZ"));
		for (Application item : m_Application)
			xmlAddChild(node, "sixml:Application", item);
		if (m_CurrencyList != null)
			xmlAddChild(node, "sixml:CurrencyList", m_CurrencyList);
		return node;
	}
}
