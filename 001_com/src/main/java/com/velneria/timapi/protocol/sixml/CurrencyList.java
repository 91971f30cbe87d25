/*
 * Wraps a sixml:CurrencyList as an ordered list of CurrencyItem entries, parsed from each
 * sixml:CurrencyItem child, deep-copied item by item and written back in list order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class CurrencyList extends SixmlContainer {

    public CurrencyList() {
        
    }

    public CurrencyList(final CurrencyList original) {
        super(original);
        
        // Each item is duplicated through the CurrencyItem copy constructor, so edits to value or
        // CurrencyType on the copy leave original unchanged; null items are kept as null.
        for (final CurrencyItem x : original.m_CurrencyItem) {
            this.m_CurrencyItem.add(x != null ? new CurrencyItem(x) : null);
        }
        
    }

    public CurrencyList(final XmlNode xmlnode) {
        for (final XmlNode child : this.xmlGetChildren(xmlnode, "sixml:CurrencyItem")) {
            this.m_CurrencyItem.add(new CurrencyItem(child));
        }
    }

    @Override
    public XmlNode toXmlNode() {
        final XmlNode xmlnode = new XmlNode("sixml:CurrencyList");
        for (final CurrencyItem x : this.m_CurrencyItem) {
            this.xmlAddChild(xmlnode, "sixml:CurrencyItem", x);
        }
        return xmlnode;
    }

    public List<CurrencyItem> getCurrencyItem() {
        return this.m_CurrencyItem;
    }
    
    private final List<CurrencyItem> m_CurrencyItem = new ArrayList<CurrencyItem>();
    
}
