/*
 * Wraps a sixml:CommandResponseList as an ordered list of CommandResponse entries. The list is
 * parsed from every sixml:CommandResponse child, deep-copied element by element, and written back
 * in list order by toXmlNode.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class CommandResponseList extends SixmlContainer {

    public CommandResponseList() {

    }

    public CommandResponseList(final CommandResponseList original) {
        super(original);
        
        // Each entry is copied through the CommandResponse copy constructor, so the two lists
        // share no elements; null entries stay null at the same position.
        for (final CommandResponse x : original.m_CommandResponse) {
            this.m_CommandResponse.add(x != null ? new CommandResponse(x) : null);
        }
        
    }

    public CommandResponseList(final XmlNode xmlnode) {
        for (final XmlNode child : this.xmlGetChildren(xmlnode, "sixml:CommandResponse")) {
            this.m_CommandResponse.add(new CommandResponse(child));
        }
    }

    @Override
    public XmlNode toXmlNode() {
        final XmlNode xmlnode = new XmlNode("sixml:CommandResponseList");
        for (final CommandResponse x : this.m_CommandResponse) {
            this.xmlAddChild(xmlnode, "sixml:CommandResponse", x);
        }
        return xmlnode;
    }

    /**
     * Returns the live list rather than a copy; with no setter, callers add or remove entries
     * through it.
     */
    public List<CommandResponse> getCommandResponse() {
        return this.m_CommandResponse;
    }
    
    private final List<CommandResponse> m_CommandResponse = new ArrayList<CommandResponse>();
    
}
