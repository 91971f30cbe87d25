/*
 * Models a sixml:FinalAmount element whose text content is an integer amount and whose attributes
 * give Currency, Exponent and AdjustmentResult. The XmlNode constructor parses the text and the
 * numeric attributes, and toXmlNode writes the amount as text along with only the non-null
 * attributes.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class FinalAmount extends SixmlContainer
{
    public FinalAmount()
    {
    }

    public FinalAmount(FinalAmount origin)
    {
        super(origin);
        m_value = origin.m_value;
        m_Currency = origin.m_Currency;
        m_Exponent = origin.m_Exponent;
        m_AdjustmentResult = origin.m_AdjustmentResult;

    }

    public FinalAmount(XmlNode xmlNode)
    {
        // Empty text gives an amount of 0. Any non-numeric text, including text with surrounding
        // spaces, makes Long.parseLong throw NumberFormatException.
        m_value = !xmlNode.getTextContent().isEmpty() ? Long.parseLong(xmlNode.getTextContent()) : 0L;

        if (xmlHasAttribute(xmlNode, "Currency")) {
            m_Currency = xmlGetAttribute(xmlNode, "Currency");
        }
        if (xmlHasAttribute(xmlNode, "Exponent")) {
            // Exponent and AdjustmentResult follow the same empty-gives-0 rule but stay null when
            // absent. AdjustmentResult is parsed as an int, so values outside the int range throw.
            m_Exponent = !xmlGetAttribute(xmlNode, "Exponent").isEmpty() ?
                        Long.parseLong(xmlGetAttribute(xmlNode, "Exponent")) : 0L;
        }
        if (xmlHasAttribute(xmlNode, "AdjustmentResult")) {
            m_AdjustmentResult = !xmlGetAttribute(xmlNode, "AdjustmentResult").isEmpty() ?
                        Integer.parseInt(xmlGetAttribute(xmlNode, "AdjustmentResult")) : 0;
        }

    }

    public Long getValue()
    {
        return m_value;
    }

    public void setValue(
            Long value)
    {
        m_value = value;
    }

    public String getCurrency()
    {
        return m_Currency;
    }

    public void setCurrency(
            String Currency)
    {
        m_Currency = Currency;
    }

    public Long getExponent()
    {
        return m_Exponent;
    }

    public void setExponent(
            Long Exponent)
    {
        m_Exponent = Exponent;
    }

    public Integer getAdjustmentResult()
    {
        return m_AdjustmentResult;
    }

    public void setAdjustmentResult(
            Integer AdjustmentResult)
    {
        m_AdjustmentResult = AdjustmentResult;
    }

    /**
     * Starts at 0 rather than null because toXmlNode calls toString on it unconditionally, so it
     * must not be set to null before serializing.
     */
    private Long m_value = 0L;
    private String m_Currency = null;
    private Long m_Exponent = null;
    private Integer m_AdjustmentResult = null;

    @Override
    public XmlNode toXmlNode()
    {
        XmlNode xmlNode = new XmlNode("sixml:FinalAmount");
        // The amount is always written, so a FinalAmount built with the no-argument constructor
        // serializes with text "0".
        xmlNode.setTextContent(m_value.toString());
        if (m_Currency != null) {
            xmlSetAttribute(xmlNode, "Currency", m_Currency);
        }
        if (m_Exponent != null) {
            xmlSetAttribute(xmlNode, "Exponent", m_Exponent.toString());
        }
        if (m_AdjustmentResult != null) {
            xmlSetAttribute(xmlNode, "AdjustmentResult", m_AdjustmentResult.toString());
        }

        return xmlNode;
    }
}
