/*
 * Models a request that reports VAS results as a repeated list of VasInformationList entries and
 * converts it to and from a "sixml:Request" XML element. Unlike the scalar fields, the list has no
 * setter: it is created empty with the object, and callers change it through the live list that
 * the getter returns. The XmlNode constructor, called by the nested Factory, turns each matching
 * child into one entry, and toXmlNode writes one child per entry.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Provide the VAS result.
 */
public class Request_ProvideVasResult extends SixmlMessage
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

	/**
	 * Returns the internal list itself, not a copy; adding to or removing from it is the only way
	 * to change the entries.
	 */
	public List<VasInformationList> getVasInformationList()
	{
		return m_VasInformationList;
	}

	public Request_ProvideVasResult()
	{
		setFunctionGroup("NonFinTransaction");
		setFunction("ProvideVasResult");
	}

	public Request_ProvideVasResult(Request_ProvideVasResult source)
	{
		super(source);
		m_FunctionGroup = source.m_FunctionGroup;
		m_Function = source.m_Function;
		m_SequenceNumber = source.m_SequenceNumber;
		// Copies each entry with its own copy constructor and keeps null entries as null in the
		// same position.
		for (VasInformationList item : source.m_VasInformationList)
		{
			m_VasInformationList.add(item != null ? new VasInformationList(item) : null);
		}
	}

	public Request_ProvideVasResult(XmlNode xml)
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
			m_SequenceNumber = (!xmlGetAttribute(xml, "SequenceNumber").isEmpty()) ? Long
					.parseLong(xmlGetAttribute(xml, "SequenceNumber")) : 0;
		}
		// Each child named VasInformationList becomes one entry, in the order xmlGetChildren
		// returns them; with no such children the list stays empty.
		for (XmlNode item : xmlGetChildren(xml, "sixml:VasInformationList"))
		{
			m_VasInformationList.add(new VasInformationList(item));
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
		// Writes one child per entry in list order; an empty list adds no children.
		for (VasInformationList item : m_VasInformationList)
		{
			xmlAddChild(xml, "sixml:VasInformationList", item);
		}
		return xml;
	}

	public static class Factory implements SixmlMessageFactories.Factory
	{
		@Override
		public SixmlMessage createMessage(XmlNode xml)
		{
			return new Request_ProvideVasResult(xml);
		};
	}

	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	/**
	 * Final and created with the object, so it is never null and every constructor only appends to
	 * it.
	 */
	private final List<VasInformationList> m_VasInformationList = new ArrayList<VasInformationList>();
}
