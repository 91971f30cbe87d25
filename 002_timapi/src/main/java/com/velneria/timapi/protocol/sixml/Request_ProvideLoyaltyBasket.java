/*
 * Models a request that hands a loyalty basket to the terminal and converts it to and from a
 * "sixml:Request" XML element. The no-argument constructor presets the NonFinTransaction routing
 * values. The XmlNode constructor, called by the nested Factory, reads the attributes and
 * delegates the basket child to LoyaltyBasket's own node constructor. toXmlNode reverses this,
 * skipping any field that is null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Provide loyalty basket.
 */
public class Request_ProvideLoyaltyBasket extends SixmlMessage
{
	public String getFunctionGroup()
	{
		return m_FunctionGroup;
	}

	public void setFunctionGroup(String value)
	{
		m_FunctionGroup = value;
	}

	public String getFunction()
	{
		return m_Function;
	}

	public void setFunction(String value)
	{
		m_Function = value;
	}

	public Long getSequenceNumber()
	{
		return m_SequenceNumber;
	}

	public void setSequenceNumber(Long value)
	{
		m_SequenceNumber = value;
	}

	public LoyaltyBasket getLoyaltyBasket()
	{
		return m_LoyaltyBasket;
	}

	public void setLoyaltyBasket(LoyaltyBasket value)
	{
		m_LoyaltyBasket = value;
	}

	/**
	 * Only this constructor sets the routing defaults; the parsing and copy constructors take
	 * those values from their input.
	 */
	public Request_ProvideLoyaltyBasket()
	{
		setFunctionGroup("NonFinTransaction");
		setFunction("ProvideLoyaltyBasket");
	}

	public Request_ProvideLoyaltyBasket(Request_ProvideLoyaltyBasket source)
	{
		super(source);
		m_FunctionGroup = source.m_FunctionGroup;
		m_Function = source.m_Function;
		m_SequenceNumber = source.m_SequenceNumber;
		// The basket is duplicated through its copy constructor, so changing the copy's basket
		// leaves the source's basket untouched; a null basket stays null.
		m_LoyaltyBasket = source.m_LoyaltyBasket != null ? new LoyaltyBasket(source.m_LoyaltyBasket) : null;
	}

	public Request_ProvideLoyaltyBasket(XmlNode xml)
	{
		if (xmlHasAttribute(xml, "FunctionGroup"))
		{
			m_FunctionGroup = xmlGetAttribute(xml, "FunctionGroup");
		}
		if (xmlHasAttribute(xml, "Function"))
		{
			m_Function = xmlGetAttribute(xml, "Function");
		}
		if (xmlHasAttribute(xml, "SequenceNumber"))
		{
			// Empty attribute text gives 0, not null; non-numeric text throws
			// NumberFormatException.
			m_SequenceNumber = (!xmlGetAttribute(xml, "SequenceNumber").isEmpty()) ? Long
					.parseLong(xmlGetAttribute(xml, "SequenceNumber")) : 0;
		}
		// Without a LoyaltyBasket child the field stays null, and toXmlNode then writes no basket
		// element.
		if (xmlHasChild(xml, "sixml:LoyaltyBasket"))
		{
			m_LoyaltyBasket = new LoyaltyBasket(xmlGetChild(xml, "sixml:LoyaltyBasket"));
		}
	}

	public XmlNode toXmlNode()
	{
		// The root element and its namespace declaration are written on every call, whatever the
		// fields hold.
		XmlNode xml = new XmlNode("sixml:Request");
		xmlSetAttribute(xml, "xmlns:sixml", "http://www.worldline.com/");
		if (m_FunctionGroup != null)
		{
			xmlSetAttribute(xml, "FunctionGroup", m_FunctionGroup);
		}
		if (m_Function != null)
		{
			xmlSetAttribute(xml, "Function", m_Function);
		}
		if (m_SequenceNumber != null)
		{
			xmlSetAttribute(xml, "SequenceNumber", m_SequenceNumber.toString());
		}
		if (m_LoyaltyBasket != null)
		{
			xmlAddChild(xml, "sixml:LoyaltyBasket", m_LoyaltyBasket);
		}
		return xml;
	}

	public static class Factory implements SixmlMessageFactories.Factory
	{
		@Override
		public SixmlMessage createMessage(XmlNode xml)
		{
			return new Request_ProvideLoyaltyBasket(xml);
		};
	}

	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	private LoyaltyBasket m_LoyaltyBasket = null;
}
