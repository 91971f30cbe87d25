/*
 * Represents one sixml:CustomerDataItem element whose text content is the value and whose optional
 * CustomerDataType attribute gives its type. The XmlNode constructor reads both, and toXmlNode
 * writes them back.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class CustomerDataItem extends SixmlContainer
{
    public CustomerDataItem()
    {
    }

    public CustomerDataItem(CustomerDataItem origin)
    {
        super(origin);
        m_value = origin.m_value;
        m_CustomerDataType = origin.m_CustomerDataType;

    }

    public CustomerDataItem(XmlNode xmlNode)
    {
        m_value = xmlNode.getTextContent();

        if (xmlHasAttribute(xmlNode, "CustomerDataType")) {
            m_CustomerDataType = xmlGetAttribute(xmlNode, "CustomerDataType");
        }

    }

    public String getValue()
    {
        return m_value;
    }

    public void setValue(
            String value)
    {
        m_value = value;
    }

    public String getCustomerDataType()
    {
        return m_CustomerDataType;
    }

    public void setCustomerDataType(
            String CustomerDataType)
    {
        m_CustomerDataType = CustomerDataType;
    }

    /**
     * Defaults to the empty string, not null, because toXmlNode always writes the value as text
     * content. An item whose value was never set serializes with empty text.
     */
    private String m_value = "";
    private String m_CustomerDataType = null;

    @Override
    public XmlNode toXmlNode()
    {
        XmlNode xmlNode = new XmlNode("sixml:CustomerDataItem");
        xmlNode.setTextContent(m_value);
        // The type attribute is optional and is left out while it is null.
        if (m_CustomerDataType != null) {
            xmlSetAttribute(xmlNode, "CustomerDataType", m_CustomerDataType);
        }

        return xmlNode;
    }
}
