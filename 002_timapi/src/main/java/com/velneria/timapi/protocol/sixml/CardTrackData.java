/*
 * Holds the text of one card track plus an optional TrackNum attribute, read from and written to a
 * sixml:CardTrackData element. CardData keeps a list of these objects.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class CardTrackData extends SixmlContainer
{

    public CardTrackData()
    {

    }

    public CardTrackData(CardTrackData other)
    {
        super(other);

        m_value = other.m_value;
        m_TrackNum = other.m_TrackNum;
    }

    public CardTrackData(XmlNode node)
    {
        // The text is stored exactly as read; nothing is parsed or trimmed.
        m_value = node.getTextContent();
        // An empty TrackNum gives 0; non-numeric text makes Long.parseLong throw
        // NumberFormatException.
        if (xmlHasAttribute(node, "TrackNum"))
            m_TrackNum = !xmlGetAttribute(node, "TrackNum").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "TrackNum")) : 0L;
    }

    /**
     * @attention mandatory
     */
    public String getValue()
    {
        return m_value;
    }

    public void setValue(String value)
    {
        m_value = value;
    }

    /**
     * @attention optional
     * Number of the track
     */
    public Long getTrackNum()
    {
        return m_TrackNum;
    }

    public void setTrackNum(Long value)
    {
        m_TrackNum = value;
    }

    /**
     * The empty-string default means a newly constructed instance writes an element with empty
     * text, not a missing value.
     */
    private String m_value = "";
    private Long m_TrackNum = null;

    @Override
    public XmlNode toXmlNode()
    {
        XmlNode node = new XmlNode("sixml:CardTrackData");
        node.setTextContent(m_value);
        if (m_TrackNum != null)
            xmlSetAttribute(node, "TrackNum", m_TrackNum.toString());
        return node;
    }
}
