/*
 * Holds one sixml:Counter element: descriptive string attributes, four numeric attributes and any
 * number of nested sixml:Total children. The XmlNode constructor fills the fields from the
 * attributes and builds one Total for each Total child, in the order xmlGetChildren returns them.
 * toXmlNode emits attributes for the non-null fields and then one Total child for each list entry,
 * in list order. Scalar fields start as null and stay null when their attribute is absent, while
 * the Total list exists from construction and starts empty.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class Counter extends SixmlContainer
{
    public Counter()
    {
    }

    public Counter(Counter origin)
    {
        super(origin);
        m_BrandName = origin.m_BrandName;
        m_PaymentProtocol = origin.m_PaymentProtocol;
        m_AcqId = origin.m_AcqId;
        m_Count = origin.m_Count;
        m_CountDcc = origin.m_CountDcc;
        m_CountForeign = origin.m_CountForeign;
        m_CardProductType = origin.m_CardProductType;

        // Each Total is rebuilt with its own copy constructor, so the new Counter does not share
        // Total objects with the source. Null entries are carried over as null, which keeps the
        // list size and positions.
        for (Total item : origin.m_Total) {
            m_Total.add((item != null ? new Total(item) : null));
        }
    }

    public Counter(XmlNode xmlNode)
    {
        if (xmlHasAttribute(xmlNode, "BrandName")) {
            m_BrandName = xmlGetAttribute(xmlNode, "BrandName");
        }
        if (xmlHasAttribute(xmlNode, "PaymentProtocol")) {
            m_PaymentProtocol = xmlGetAttribute(xmlNode, "PaymentProtocol");
        }
        if (xmlHasAttribute(xmlNode, "AcqId")) {
            // AcqId, Count, CountDcc and CountForeign all follow one rule. An absent attribute
            // leaves the field null, and empty text gives 0, so AcqId="" is serialized again as
            // AcqId="0". Non-numeric text makes Long.parseLong throw NumberFormatException.
            m_AcqId = !xmlGetAttribute(xmlNode, "AcqId").isEmpty() ?
                        Long.parseLong(xmlGetAttribute(xmlNode, "AcqId")) : 0L;
        }
        if (xmlHasAttribute(xmlNode, "Count")) {
            m_Count = !xmlGetAttribute(xmlNode, "Count").isEmpty() ?
                        Long.parseLong(xmlGetAttribute(xmlNode, "Count")) : 0L;
        }
        if (xmlHasAttribute(xmlNode, "CountDcc")) {
            m_CountDcc = !xmlGetAttribute(xmlNode, "CountDcc").isEmpty() ?
                        Long.parseLong(xmlGetAttribute(xmlNode, "CountDcc")) : 0L;
        }
        if (xmlHasAttribute(xmlNode, "CountForeign")) {
            m_CountForeign = !xmlGetAttribute(xmlNode, "CountForeign").isEmpty() ?
                        Long.parseLong(xmlGetAttribute(xmlNode, "CountForeign")) : 0L;
        }
        if (xmlHasAttribute(xmlNode, "CardProductType")) {
            m_CardProductType = xmlGetAttribute(xmlNode, "CardProductType");
        }

        // Only children named sixml:Total are read, and each becomes a new Total appended in the
        // order xmlGetChildren returns them.
        List<XmlNode> lstTotal = xmlGetChildren(xmlNode, "sixml:Total");
        for (XmlNode item : lstTotal) {
            m_Total.add(new Total(item));
        }
    }

    public String getBrandName()
    {
        return m_BrandName;
    }

    public void setBrandName(
            String BrandName)
    {
        m_BrandName = BrandName;
    }

    public String getPaymentProtocol()
    {
        return m_PaymentProtocol;
    }

    public void setPaymentProtocol(
            String PaymentProtocol)
    {
        m_PaymentProtocol = PaymentProtocol;
    }

    public Long getAcqId()
    {
        return m_AcqId;
    }

    public void setAcqId(
            Long AcqId)
    {
        m_AcqId = AcqId;
    }

    public Long getCount()
    {
        return m_Count;
    }

    public void setCount(
            Long Count)
    {
        m_Count = Count;
    }

    public Long getCountDcc()
    {
        return m_CountDcc;
    }

    public void setCountDcc(
            Long CountDcc)
    {
        m_CountDcc = CountDcc;
    }

    public Long getCountForeign()
    {
        return m_CountForeign;
    }

    public void setCountForeign(
            Long CountForeign)
    {
        m_CountForeign = CountForeign;
    }

    public String getCardProductType()
    {
        return m_CardProductType;
    }

    public void setCardProductType(
            String CardProductType)
    {
        m_CardProductType = CardProductType;
    }

    /**
     * Returns the live list rather than a copy, so callers add or remove Total entries through it.
     * There is no setter because the field is final.
     */
    public List<Total> getTotal()
    {
        return m_Total;
    }

    private String m_BrandName = null;
    private String m_PaymentProtocol = null;
    private Long m_AcqId = null;
    private Long m_Count = null;
    private Long m_CountDcc = null;
    private Long m_CountForeign = null;
    private String m_CardProductType = null;
    /**
     * Initialized here so the list is non-null before any constructor body appends to it. Because
     * it is final, its contents can change but the list reference never does.
     */
    private final List<Total> m_Total = new ArrayList<Total>();

    @Override
    public XmlNode toXmlNode()
    {
        XmlNode xmlNode = new XmlNode("sixml:Counter");
        if (m_BrandName != null) {
            xmlSetAttribute(xmlNode, "BrandName", m_BrandName);
        }
        if (m_PaymentProtocol != null) {
            xmlSetAttribute(xmlNode, "PaymentProtocol", m_PaymentProtocol);
        }
        if (m_AcqId != null) {
            xmlSetAttribute(xmlNode, "AcqId", m_AcqId.toString());
        }
        if (m_Count != null) {
            xmlSetAttribute(xmlNode, "Count", m_Count.toString());
        }
        if (m_CountDcc != null) {
            xmlSetAttribute(xmlNode, "CountDcc", m_CountDcc.toString());
        }
        if (m_CountForeign != null) {
            xmlSetAttribute(xmlNode, "CountForeign", m_CountForeign.toString());
        }
        if (m_CardProductType != null) {
            xmlSetAttribute(xmlNode, "CardProductType", m_CardProductType);
        }
        // Totals are added after all attributes, one child per list entry, and an empty list
        // produces no Total children.
        for (Total item : m_Total) {
            xmlAddChild(xmlNode, "sixml:Total", item);
        }

        return xmlNode;
    }
}
