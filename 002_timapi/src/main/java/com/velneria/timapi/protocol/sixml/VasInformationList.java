/*
 * Maps a sixml:VasInformationList element to an optional VasInfoListType attribute and its
 * VasInformation children in document order. The copy constructor copies each child through
 * VasInformation's copy constructor, and toXmlNode writes the attribute and then the children in
 * list order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class VasInformationList extends SixmlContainer
{
	public VasInformationList()
	{
	}

	public VasInformationList(VasInformationList other)
	{
		super(other);
		m_VasInfoListType = other.m_VasInfoListType;
		for (VasInformation item : other.m_VasInformation)
			m_VasInformation.add(item != null ? new VasInformation(item) : null);
	}

	public VasInformationList(XmlNode node)
	{
		if (xmlHasAttribute(node, "VasInfoListType"))
			m_VasInfoListType = xmlGetAttribute(node, "VasInfoListType");
		for (XmlNode item : xmlGetChildren(node, "sixml:VasInformation"))
			m_VasInformation.add(new VasInformation(item));
	}

	public String getVasInfoListType()
	{
		return m_VasInfoListType;
	}

	public void setVasInfoListType(String value)
	{
		m_VasInfoListType = value;
	}

	public List<VasInformation> getVasInformation()
	{
		// Returns the live list, so entries added through it are what toXmlNode writes.
		return m_VasInformation;
	}

	private String m_VasInfoListType = null;
	private final List<VasInformation> m_VasInformation = new ArrayList<VasInformation>();

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:VasInformationList");
		if (m_VasInfoListType != null)
			xmlSetAttribute(node, "VasInfoListType", m_VasInfoListType);
		for (VasInformation item : m_VasInformation)
			xmlAddChild(node, "sixml:VasInformation", item);
		return node;
	}
}
