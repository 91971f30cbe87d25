/*
 * Holds a surcharge amount as a whole number plus optional Currency and Exponent attributes, read
 * from and written to a sixml:AmountSurcharge element. The XmlNode constructor parses the element
 * text and attributes, toXmlNode rebuilds the element from the fields, and the copy constructor
 * copies all three fields.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class AmountSurcharge extends SixmlContainer
{
    public AmountSurcharge()
    {

    }

    public AmountSurcharge(AmountSurcharge other)
    {
        super(other);

        m_value = other.m_value;
        m_Currency = other.m_Currency;
        m_Exponent = other.m_Exponent;
    }

    public AmountSurcharge(XmlNode node)
    {
        // Empty text gives 0; text that is not a decimal number makes Long.parseLong throw
        // NumberFormatException, so the whole object fails to build.
        m_value = !node.getTextContent().isEmpty() ? Long.parseLong(node.getTextContent()) : 0L;
        if (xmlHasAttribute(node, "Currency"))
            m_Currency = xmlGetAttribute(node, "Currency");
        // An absent attribute leaves the field null so toXmlNode omits it again; a present but
        // empty one becomes 0 and is written back as "0".
        if (xmlHasAttribute(node, "Exponent"))
            m_Exponent = !xmlGetAttribute(node, "Exponent").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "Exponent")) : 0L;
    }

    /**
     * @attention mandatory
     */
    public Long getValue()
    {
        return m_value;
    }

    public void setValue(Long value)
    {
        m_value = value;
    }

    /**
     * @attention optional
     */
    public String getCurrency()
    {
        return m_Currency;
    }

    public void setCurrency(String value)
    {
        m_Currency = value;
    }

    public Long getExponent()
    {
        return m_Exponent;
    }

    public void setExponent(Long value)
    {
        m_Exponent = value;
    }

    /**
     * Must stay non-null, because toXmlNode calls toString on it without a null check.
     */
    private Long m_value = 0L;
    private String m_Currency = null;
    private Long m_Exponent = null;

    @Override
    public XmlNode toXmlNode()
    {
        XmlNode node = new XmlNode("sixml:AmountSurcharge");
        node.setTextContent(m_value.toString());
        if (m_Currency != null)
            xmlSetAttribute(node, "Currency", m_Currency);
        if (m_Exponent != null)
            xmlSetAttribute(node, "Exponent", m_Exponent.toString());
        return node;
    }
}
