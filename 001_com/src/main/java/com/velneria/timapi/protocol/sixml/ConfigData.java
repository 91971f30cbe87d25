/*
 * Models a sixml:ConfigData element holding any number of ReceiptHeader children plus an optional
 * Language text child. Parsing collects every ReceiptHeader child into a list and stores the
 * Language text if present. toXmlNode writes the headers first in list order, then Language only
 * when it is non-null. The copy constructor deep-copies the headers through ReceiptHeader's copy
 * constructor, keeping null entries as null, and shares the immutable Language string.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class ConfigData extends SixmlContainer {

    public ConfigData() {
        
    }

    public ConfigData (final ConfigData original) {
        super(original);
    
        for (final ReceiptHeader x : original.m_ReceiptHeader) {
            this.m_ReceiptHeader.add(x != null ? new ReceiptHeader(x) : null);
        }
        
        this.m_Language = original.m_Language;
       
    }

    public ConfigData(final XmlNode xmlnode) {
        for (final XmlNode child : this.xmlGetChildren(xmlnode, "sixml:ReceiptHeader")) {
            this.m_ReceiptHeader.add(new ReceiptHeader(child));
        }
        if (this.xmlHasChild(xmlnode, "sixml:Language")) {
            this.m_Language = this.xmlGetChild(xmlnode, "sixml:Language").getTextContent();
        }
    }

    @Override
    public XmlNode toXmlNode() {
        final XmlNode xmlnode = new XmlNode("sixml:ConfigData");
        for (final ReceiptHeader child : this.m_ReceiptHeader) {
            this.xmlAddChild(xmlnode, "sixml:ReceiptHeader", child);
        }
        
        if (this.m_Language != null) {
            this.xmlAddChild(xmlnode, "sixml:Language", this.m_Language);
        }
        return xmlnode;
    }

    /**
     * The returned list is the object's own, so changes made through it show up in the next
     * toXmlNode call.
     */
    public List<ReceiptHeader> getReceiptHeader() {
        return this.m_ReceiptHeader;
    }

    public String getLanguage() {
        return this.m_Language;
    }

    public void setLanguage(final String language) {
        this.m_Language = language;
    }
    
    private final List<ReceiptHeader> m_ReceiptHeader = new ArrayList<ReceiptHeader>();
    private String m_Language = null;
    
}
