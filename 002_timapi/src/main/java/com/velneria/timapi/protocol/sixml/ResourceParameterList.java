/*
 * Holds the sixml:ResourceParameter children of a sixml:ResourceParameterList in one list. The
 * list is filled from parsed children, or by callers through the list the getter returns.
 * toXmlNode writes one child per item.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class ResourceParameterList extends SixmlContainer
{
	public ResourceParameterList()
	{
	}

	public ResourceParameterList(ResourceParameterList other)
	{
		super(other);
		for (ResourceParameter item : other.m_ResourceParameter)
			m_ResourceParameter.add(item != null ? new ResourceParameter(item) : null);
	}

	public ResourceParameterList(XmlNode node)
	{
		for (XmlNode item : xmlGetChildren(node, "sixml:ResourceParameter"))
			m_ResourceParameter.add(new ResourceParameter(item));
	}

	public List<ResourceParameter> getResourceParameter()
	{
		// Returns the stored list itself, so adding or removing items here changes what toXmlNode
		// writes.
		return m_ResourceParameter;
	}

	private final List<ResourceParameter> m_ResourceParameter = new ArrayList<ResourceParameter>();

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:ResourceParameterList");
		for (ResourceParameter item : m_ResourceParameter)
			xmlAddChild(node, "sixml:ResourceParameter", item);
		return node;
	}
}
