/*
 * Holds a request that carries ticket text to the terminal, along with routing attributes and a
 * sequence number, and converts it to and from a "sixml:Request" XML element. The no-argument
 * constructor presets the Dialog routing values. The XmlNode constructor, called by the nested
 * Factory, fills only what the node contains, and toXmlNode writes every non-null field, leaving
 * out the null ones.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Sends the given content to the terminal.
 */
public class Request_PrintOnTerminal extends SixmlMessage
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

	public String getTicketData()
	{
		return m_TicketData;
	}

	public void setTicketData(String value)
	{
		m_TicketData = value;
	}

	public Request_PrintOnTerminal()
	{
		setFunctionGroup("Dialog");
		setFunction("PrintOnTerminal");
	}

	/**
	 * Every field is an immutable String or Long, so copying the references gives an independent
	 * copy.
	 */
	public Request_PrintOnTerminal(Request_PrintOnTerminal source)
	{
		super(source);
		m_FunctionGroup = source.m_FunctionGroup;
		m_Function = source.m_Function;
		m_SequenceNumber = source.m_SequenceNumber;
		m_TicketData = source.m_TicketData;
	}

	public Request_PrintOnTerminal(XmlNode xml)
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
			// Empty attribute text becomes 0 and "5" becomes 5; non-numeric text throws
			// NumberFormatException.
			m_SequenceNumber = (!xmlGetAttribute(xml, "SequenceNumber").isEmpty()) ? Long
					.parseLong(xmlGetAttribute(xml, "SequenceNumber")) : 0;
		}
		if (xmlHasChild(xml, "sixml:TicketData"))
		{
			// The element text is stored as it is, so an empty element gives an empty string, not
			// null.
			m_TicketData = xmlGetChild(xml, "sixml:TicketData").getTextContent();
		}
	}

	public XmlNode toXmlNode()
	{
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
		// A null ticket leaves out the TicketData child entirely.
		if (m_TicketData != null)
		{
			xmlAddChild(xml, "sixml:TicketData", m_TicketData);
		}
		return xml;
	}

	public static class Factory implements SixmlMessageFactories.Factory
	{
		@Override
		public SixmlMessage createMessage(XmlNode xml)
		{
			return new Request_PrintOnTerminal(xml);
		};
	}

	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	private String m_TicketData = null;
}
