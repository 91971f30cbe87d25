/*
 * Maps a sixml:CommandResponse element to and from Java fields: the XmlNode constructor reads the
 * OrderNumber and ResponseType attributes and the text of the CardResponse, Uid and ATR children,
 * and toXmlNode writes them back in the same shape. Each field stays null until a value is found
 * or set, and null fields are left out of the output. A node that is parsed and then serialized
 * again therefore keeps the same set of attributes and children. The copy constructor gives an
 * object whose fields can be changed without touching the source.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class CommandResponse extends SixmlContainer
{
    public CommandResponse()
    {
    }

    public CommandResponse(CommandResponse origin)
    {
        super(origin);
        // These copies share only immutable String and Long objects, so a later setter call on
        // either object does not affect the other.
        m_OrderNumber = origin.m_OrderNumber;
        m_ResponseType = origin.m_ResponseType;
        m_CardResponse = origin.m_CardResponse;
        m_Uid = origin.m_Uid;
        m_ATR = origin.m_ATR;
    }

    public CommandResponse(XmlNode xmlNode)
    {
        // An OrderNumber that is present but empty becomes 0, so it is written back as "0".
        // Non-numeric text makes Long.parseLong throw NumberFormatException, and the constructor
        // fails.
        if (xmlHasAttribute(xmlNode, "OrderNumber")) {
            m_OrderNumber = !xmlGetAttribute(xmlNode, "OrderNumber").isEmpty() ?
                        Long.parseLong(xmlGetAttribute(xmlNode, "OrderNumber")) : 0L;
        }
        if (xmlHasAttribute(xmlNode, "ResponseType")) {
            m_ResponseType = xmlGetAttribute(xmlNode, "ResponseType");
        }
        if (xmlHasChild(xmlNode, "sixml:CardResponse")) {
            m_CardResponse = xmlGetChild(xmlNode, "sixml:CardResponse").getTextContent();
        }
        if (xmlHasChild(xmlNode, "sixml:Uid")) {
            m_Uid = xmlGetChild(xmlNode, "sixml:Uid").getTextContent();
        }
        if (xmlHasChild(xmlNode, "sixml:ATR")) {
            m_ATR = xmlGetChild(xmlNode, "sixml:ATR").getTextContent();
        }

    }

    public Long getOrderNumber()
    {
        return m_OrderNumber;
    }

    public void setOrderNumber(
            Long OrderNumber)
    {
        m_OrderNumber = OrderNumber;
    }

    public String getResponseType()
    {
        return m_ResponseType;
    }

    public void setResponseType(
            String ResponseType)
    {
        m_ResponseType = ResponseType;
    }

    public String getCardResponse()
    {
        return m_CardResponse;
    }

    public void setCardResponse(
            String CardResponse)
    {
        m_CardResponse = CardResponse;
    }

    public String getUid()
    {
        return m_Uid;
    }

    public void setUid(
            String Uid)
    {
        m_Uid = Uid;
    }

    public String getATR()
    {
        return m_ATR;
    }

    public void setATR(
            String ATR)
    {
        m_ATR = ATR;
    }

    private Long m_OrderNumber = null;
    private String m_ResponseType = null;
    private String m_CardResponse = null;
    private String m_Uid = null;
    private String m_ATR = null;

    @Override
    public XmlNode toXmlNode()
    {
        XmlNode xmlNode = new XmlNode("sixml:CommandResponse");
        // Only non-null fields are emitted, so setting a field to null removes it from the next
        // toXmlNode result.
        if (m_OrderNumber != null) {
            xmlSetAttribute(xmlNode, "OrderNumber", m_OrderNumber.toString());
        }
        if (m_ResponseType != null) {
            xmlSetAttribute(xmlNode, "ResponseType", m_ResponseType);
        }
        if (m_CardResponse != null) {
            xmlAddChild(xmlNode, "sixml:CardResponse", m_CardResponse);
        }
        if (m_Uid != null) {
            xmlAddChild(xmlNode, "sixml:Uid", m_Uid);
        }
        if (m_ATR != null) {
            xmlAddChild(xmlNode, "sixml:ATR", m_ATR);
        }

        return xmlNode;
    }
}
