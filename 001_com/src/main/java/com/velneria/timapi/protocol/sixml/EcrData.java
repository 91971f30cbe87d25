/*
 * Represents a sixml:EcrData element as an ordered list of EcrInfo children. The XmlNode
 * constructor creates an EcrInfo for each child, the copy constructor deep-copies them through
 * EcrInfo's copy constructor while keeping nulls, and toXmlNode writes them back in list order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class EcrData extends SixmlContainer {

    public EcrData() {
        
    }

    public EcrData (final EcrData original) {
        super(original);
         
        for (final EcrInfo x : original.m_EcrInfo) {
            this.m_EcrInfo.add(x != null ? new EcrInfo(x) : null);
        }
        
    }

    public EcrData(final XmlNode xmlnode) {
        for (final XmlNode child : this.xmlGetChildren(xmlnode, "sixml:EcrInfo")) {
            this.m_EcrInfo.add(new EcrInfo(child));
        }
    }

    @Override
    public XmlNode toXmlNode() {
        final XmlNode xmlnode = new XmlNode("sixml:EcrData");
        for (final EcrInfo child : this.m_EcrInfo) {
            this.xmlAddChild(xmlnode, "sixml:EcrInfo", child);
        }
        return xmlnode;
    }

    /**
     * Returns the live list; with no setter, it is the only way to change the entries.
     */
    public List<EcrInfo> getEcrInfo() {
        return this.m_EcrInfo;
    }
    
    private final List<EcrInfo> m_EcrInfo = new ArrayList<EcrInfo>();
    
}
