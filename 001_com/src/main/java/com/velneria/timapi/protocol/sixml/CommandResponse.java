/*
 * Holds one sixml:CommandResponse element as nullable fields and converts it both ways. The
 * XmlNode constructor reads the OrderNumber and ResponseType attributes and the CardResponse, UID
 * and ATR child texts, and toXmlNode writes back only the fields that are non-null. A field left
 * null, because the source lacked it or a setter cleared it, is absent from the output rather than
 * written empty. The copy constructor copies every field; they hold only String and Long, which
 * are immutable, so sharing the references gives an independent copy.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class CommandResponse extends SixmlContainer {

    
    public CommandResponse() {

    }

    /**
     * Lets the SixmlContainer copy constructor handle the base class first, then copies the five
     * fields below.
     */
    public CommandResponse(final CommandResponse original) {
        super(original);
        
        this.m_OrderNumber = original.m_OrderNumber;
        this.m_ResponseType = original.m_ResponseType;
        this.m_CardResponse = original.m_CardResponse;
        this.m_UID = original.m_UID;
        this.m_ATR = original.m_ATR;
        
    }

    public CommandResponse(final XmlNode xmlnode) {
        if (this.xmlHasAttribute(xmlnode, "OrderNumber")) {
            // A present but empty OrderNumber becomes 0, so OrderNumber="" reads as 0L and is
            // later written back as "0". A non-numeric value, or one beyond the long range, makes
            // Long.parseLong throw NumberFormatException and aborts construction.
            this.m_OrderNumber = !this.xmlGetAttribute(xmlnode, "OrderNumber").isEmpty() ? Long.parseLong(this.xmlGetAttribute(xmlnode, "OrderNumber")) : 0L;
        }
        if (this.xmlHasAttribute(xmlnode, "ResponseType")) {
            this.m_ResponseType = this.xmlGetAttribute(xmlnode, "ResponseType");
        }
        // Only the text content of each of these child elements is stored; nothing else inside
        // CardResponse, UID or ATR is kept.
        if (this.xmlHasChild(xmlnode, "sixml:CardResponse")) {
            this.m_CardResponse = this.xmlGetChild(xmlnode, "sixml:CardResponse").getTextContent();
        }
        if (this.xmlHasChild(xmlnode, "sixml:UID")) {
            this.m_UID = this.xmlGetChild(xmlnode, "sixml:UID").getTextContent();
        }
        if (this.xmlHasChild(xmlnode, "sixml:ATR")) {
            this.m_ATR = this.xmlGetChild(xmlnode, "sixml:ATR").getTextContent();
        }
    }

    @Override
    public XmlNode toXmlNode() {
        // Attributes are set before children are added, and the children always come in the fixed
        // order CardResponse, UID, ATR, whatever their order in parsed input.
        final XmlNode xmlnode = new XmlNode("sixml:CommandResponse");
        if (this.m_OrderNumber != null) {
            this.xmlSetAttribute(xmlnode, "OrderNumber", this.m_OrderNumber.toString());
        }
        if (this.m_ResponseType != null) {
            this.xmlSetAttribute(xmlnode, "ResponseType", this.m_ResponseType);
        }
        if (this.m_CardResponse != null) {
            this.xmlAddChild(xmlnode, "sixml:CardResponse", this.m_CardResponse);
        }
        if (this.m_UID != null) {
            this.xmlAddChild(xmlnode, "sixml:UID", this.m_UID);
        }
        if (this.m_ATR != null) {
            this.xmlAddChild(xmlnode, "sixml:ATR", this.m_ATR);
        }
        return xmlnode;
    }

    public Long getOrderNumber() {
        return this.m_OrderNumber;
    }

    public void setOrderNumber(final Long orderNumber) {
        this.m_OrderNumber = orderNumber;
    }

    public String getResponseType() {
        return this.m_ResponseType;
    }

    public void setResponseType(final String responseType) {
        this.m_ResponseType = responseType;
    }

    public String getCardResponse() {
        return this.m_CardResponse;
    }

    public void setCardResponse(final String cardResponse) {
        this.m_CardResponse = cardResponse;
    }

    public String getUID() {
        return this.m_UID;
    }

    public void setUID(final String uID) {
        this.m_UID = uID;
    }

    public String getATR() {
        return this.m_ATR;
    }

    public void setATR(final String aTR) {
        this.m_ATR = aTR;
    }

    private Long m_OrderNumber = null;
    private String m_ResponseType = null;
    private String m_CardResponse = null;
    private String m_UID = null;
    private String m_ATR = null;
    
}
