/*
 * Models a sixml:CurrencyItem element whose text content is the value and whose optional
 * CurrencyType attribute qualifies it. The text is always read and always written, while
 * CurrencyType is written only when non-null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class CurrencyItem extends SixmlContainer {

    
    public CurrencyItem() {
        
    }
    
    public CurrencyItem (final CurrencyItem original) {
        super(original);
        
        this.m_value = original.m_value;
        this.m_CurrencyType = original.m_CurrencyType;
        
    }

    public CurrencyItem(final XmlNode xmlnode) {
        // The text is read without a presence check, replacing the default of m_value with
        // whatever getTextContent returns.
        this.m_value = xmlnode.getTextContent();
        if (this.xmlHasAttribute(xmlnode, "CurrencyType")) {
            this.m_CurrencyType = this.xmlGetAttribute(xmlnode, "CurrencyType");
        }
    }

    @Override
    public XmlNode toXmlNode() {
        final XmlNode xmlnode = new XmlNode("sixml:CurrencyItem");
        xmlnode.setTextContent(this.m_value);
        if (this.m_CurrencyType != null) {
            this.xmlSetAttribute(xmlnode, "CurrencyType", this.m_CurrencyType);
        }
        return xmlnode;
    }

    public String getValue() {
        return this.m_value;
    }

    public void setValue(final String value) {
        this.m_value = value;
    }

    public String getCurrencyType() {
        return this.m_CurrencyType;
    }

    public void setCurrencyType(final String currencyType) {
        this.m_CurrencyType = currencyType;
    }
    
    
    /**
     * Starts as the empty string, so an item built with the no-argument constructor writes an
     * element with empty text rather than omitting it.
     */
    private String m_value = "";
    private String m_CurrencyType = null;
    
}
