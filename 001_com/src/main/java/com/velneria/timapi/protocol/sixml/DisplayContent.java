/*
 * Holds a sixml:DisplayContent element as an ordered list of DisplayLine entries. Parsing, deep
 * copying and toXmlNode all walk the list in the same order, and output position follows list
 * order, not any LineNum attribute.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class DisplayContent extends SixmlContainer {

    public DisplayContent() {
        
    }

    public DisplayContent (final DisplayContent original) {
        super(original);
    
        for (final DisplayLine x : original.m_DisplayLine) {
            this.m_DisplayLine.add(x != null ? new DisplayLine(x) : null);
        }
       
    }
    
    public DisplayContent(final XmlNode xmlnode) {
        for (final XmlNode child : this.xmlGetChildren(xmlnode, "sixml:DisplayLine")) {
            this.m_DisplayLine.add(new DisplayLine(child));
        }
    }

    @Override
    public XmlNode toXmlNode() {
        final XmlNode xmlnode = new XmlNode("sixml:DisplayContent");
        for (final DisplayLine child : this.m_DisplayLine) {
            this.xmlAddChild(xmlnode, "sixml:DisplayLine", child);
        }
        return xmlnode;
    }

    /**
     * Returns the internal list, so lines are added, removed or reordered through it; any null
     * entries copied from an original stay in it.
     */
    public List<DisplayLine> getDisplayLine() {
        return this.m_DisplayLine;
    }
    
    private final List<DisplayLine> m_DisplayLine = new ArrayList<DisplayLine>();
    
}
