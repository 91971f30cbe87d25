/*
 * Describes one sub-transaction by function, amount and rate, and converts it to and from a
 * sixml:SubTransaction element. Function, Rate and RateExponent are attributes and Amount is a
 * nested child. Each one is optional: it is read only when present and written only when non-null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class SubTransaction extends SixmlContainer
{
	public SubTransaction()
	{
	}

	public SubTransaction(SubTransaction other)
	{
		super(other);
		m_Function = other.m_Function;
		// The Amount is rebuilt through its copy constructor instead of being shared. The other
		// fields are immutable, so assigning them directly is enough.
		m_Amount = other.m_Amount != null ? new Amount(other.m_Amount) : null;
		m_Rate = other.m_Rate;
		m_RateExponent = other.m_RateExponent;
	}

	public SubTransaction(XmlNode node)
	{
		if (xmlHasAttribute(node, "Function"))
			m_Function = xmlGetAttribute(node, "Function");
		if (xmlHasChild(node, "sixml:Amount"))
			m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
		if (xmlHasAttribute(node, "Rate"))
			m_Rate = !xmlGetAttribute(node, "Rate").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "Rate")) : 0L;
		if (xmlHasAttribute(node, "RateExponent"))
			m_RateExponent = !xmlGetAttribute(node, "RateExponent").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "RateExponent")) : 0L;
	}

	public void setFunction(String value)
	{
		m_Function = value;
	}

	public void setAmount(Amount value)
	{
		m_Amount = value;
	}

	public void setRate(Long value)
	{
		m_Rate = value;
	}

	public void setRateExponent(Long value)
	{
		m_RateExponent = value;
	}

	private String m_Function = null;
	private Amount m_Amount = null;
	private Long m_Rate = null;
	private Long m_RateExponent = null;

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:SubTransaction");
		if (m_Function != null)
			xmlSetAttribute(node, "Function", m_Function);
		if (m_Amount != null)
			xmlAddChild(node, "sixml:Amount", m_Amount);
		if (m_Rate != null)
			xmlSetAttribute(node, "Rate", m_Rate.toString());
		if (m_RateExponent != null)
			xmlSetAttribute(node, "RateExponent", m_RateExponent.toString());
		return node;
	}
}
