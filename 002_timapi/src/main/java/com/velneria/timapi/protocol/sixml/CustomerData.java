/*
 * Wraps a list of sixml:CustomerDataItem children under one sixml:CustomerData element. The
 * XmlNode constructor builds a CustomerDataItem for each matching child, toXmlNode writes one
 * child for each list entry, and getCustomerDataItem returns the live list for callers to edit.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class CustomerData extends SixmlContainer
{
    public CustomerData()
    {
    }

    public CustomerData(CustomerData origin)
    {
        super(origin);

        // Items are copied one by one with their own copy constructor, and null entries are kept
        // as null so positions match the source.
        for (CustomerDataItem item : origin.m_CustomerDataItem) {
            m_CustomerDataItem.add((item != null ? new CustomerDataItem(item) : null));
        }
    }

    public CustomerData(XmlNode xmlNode)
    {
        List<XmlNode> lstCustomerDataItem = xmlGetChildren(xmlNode, "sixml:CustomerDataItem");
        for (XmlNode item : lstCustomerDataItem) {
            m_CustomerDataItem.add(new CustomerDataItem(item));
        }
    }

    public List<CustomerDataItem> getCustomerDataItem()
    {
        return m_CustomerDataItem;
    }

    private final List<CustomerDataItem> m_CustomerDataItem = new ArrayList<CustomerDataItem>();

    @Override
    public XmlNode toXmlNode()
    {
        XmlNode xmlNode = new XmlNode("sixml:CustomerData");
        for (CustomerDataItem item : m_CustomerDataItem) {
            xmlAddChild(xmlNode, "sixml:CustomerDataItem", item);
        }

        return xmlNode;
    }
}
