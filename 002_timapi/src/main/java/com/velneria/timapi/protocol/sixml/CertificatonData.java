/*
 * Holds one item of certification data as a byte array with an optional CertificatonDataType
 * attribute, mapped to and from a sixml:CertificatonData element. The element text is converted to
 * bytes when read and back to hex text when written.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class CertificatonData extends SixmlContainer
{

    public CertificatonData()
    {

    }

    public CertificatonData(CertificatonData other)
    {
        super(other);

        m_value = other.m_value;
        m_CertificatonDataType = other.m_CertificatonDataType;
    }

    public CertificatonData(XmlNode node)
    {
        // The text goes through hexStringToByte, and toXmlNode reverses it with byteToHexString.
        m_value = ConversionHelper.hexStringToByte(node.getTextContent());
        if (xmlHasAttribute(node, "CertificatonDataType"))
            m_CertificatonDataType = xmlGetAttribute(node, "CertificatonDataType");
    }

    public byte[] getValue()
    {
        // Returns the stored array itself, which copies made by the copy constructor share.
        return m_value;
    }

    public void setValue(byte[] value)
    {
        m_value = value;
    }

    /**
     * @attention optional
     * Type of the certification data
     */
    public String getCertificatonDataType()
    {
        return m_CertificatonDataType;
    }

    public void setCertificatonDataType(String value)
    {
        m_CertificatonDataType = value;
    }

    /**
     * Defaults to an empty array so toXmlNode has bytes to convert even when no value was set.
     */
    private byte m_value[] = new byte[0];
    private String m_CertificatonDataType = null;

    @Override
    public XmlNode toXmlNode()
    {
        XmlNode node = new XmlNode("sixml:CertificatonData");
        node.setTextContent(ConversionHelper.byteToHexString(m_value));
        if (m_CertificatonDataType != null)
            xmlSetAttribute(node, "CertificatonDataType", m_CertificatonDataType);
        return node;
    }
}
