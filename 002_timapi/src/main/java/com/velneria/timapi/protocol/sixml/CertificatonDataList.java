/*
 * Wraps an ordered list of CertificatonData items for a sixml:CertificatonDataList element. Each
 * CertificatonData child becomes one entry when the list is read, and toXmlNode writes one child
 * per entry in list order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class CertificatonDataList extends SixmlContainer
{

    public CertificatonDataList()
    {

    }

    public CertificatonDataList(CertificatonDataList other)
    {
        super(other);

        for (CertificatonData elem : other.m_CertificatonData)
        {
            // A null entry stays null; every other entry gets its own CertificatonData copy.
            m_CertificatonData.add(elem != null ? new CertificatonData(elem) : null);
        }
    }

    public CertificatonDataList(XmlNode node)
    {
        for (XmlNode elem : xmlGetChildren(node, "sixml:CertificatonData"))
        {
            m_CertificatonData.add(new CertificatonData(elem));
        }
    }

    public List<CertificatonData> getCertificatonData()
    {
        // Returns the live list; adding to it or removing from it changes what toXmlNode writes.
        return m_CertificatonData;
    }

    private final List<CertificatonData> m_CertificatonData = new ArrayList<CertificatonData>();

    @Override
    public XmlNode toXmlNode()
    {
        XmlNode node = new XmlNode("sixml:CertificatonDataList");
        for (CertificatonData elem : m_CertificatonData)
        {
            xmlAddChild(node, "sixml:CertificatonData", elem);
        }
        return node;
    }
}
