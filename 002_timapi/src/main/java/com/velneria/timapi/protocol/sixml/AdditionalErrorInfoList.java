/*
 * Keeps an ordered list of AdditionalErrorInfo entries for the SIXml AdditionalErrorInfoList
 * element; entries are read from child elements and written back in the same order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class AdditionalErrorInfoList extends SixmlContainer
{
	public AdditionalErrorInfoList()
	{
	}

	public AdditionalErrorInfoList(AdditionalErrorInfoList other)
	{
		super(other);
		// Deep copy: each entry is copied, and null entries stay null.
		for (AdditionalErrorInfo item : other.m_AdditionalErrorInfo)
			m_AdditionalErrorInfo.add(item != null ? new AdditionalErrorInfo(item) : null);
	}

	public AdditionalErrorInfoList(XmlNode node)
	{
		// Only children named sixml:AdditionalErrorInfo are taken; other children are skipped.
		for (XmlNode item : xmlGetChildren(node, "sixml:AdditionalErrorInfo"))
			m_AdditionalErrorInfo.add(new AdditionalErrorInfo(item));
	}

	/**
	 * Returns the live list, so edits change what toXmlNode writes.
	 */
	public List<AdditionalErrorInfo> getAdditionalErrorInfo()
	{
		return m_AdditionalErrorInfo;
	}

	private final List<AdditionalErrorInfo> m_AdditionalErrorInfo = new ArrayList<AdditionalErrorInfo>();

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:AdditionalErrorInfoList");
		for (AdditionalErrorInfo item : m_AdditionalErrorInfo)
			xmlAddChild(node, "sixml:AdditionalErrorInfo", item);
		return node;
	}
}
