/*
 * Wraps an ordered list of CommandRequest entries as a sixml:CommandRequestList element, with one
 * sixml:CommandRequest child per entry.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class CommandRequestList extends SixmlContainer {
	/**
	 * Never null and reached only through the getter, which hands out this live list for callers
	 * to fill.
	 */
	private final List<CommandRequest> m_CommandRequest = new ArrayList<>();

	public List<CommandRequest> getCommandRequest() {
		return m_CommandRequest;
	}

	public CommandRequestList() {
	}

	public CommandRequestList(CommandRequestList _other) {
		super(_other);
		for (CommandRequest _otherThing : _other.m_CommandRequest) {
			// Each request is copied through its copy constructor; null entries are kept as null
			// at the same position.
			m_CommandRequest.add((_otherThing != null) ? new CommandRequest(_otherThing) : null);
		}
	}

	@Override
	public XmlNode toXmlNode() {
		XmlNode _node = new XmlNode("sixml:CommandRequestList");
		for (CommandRequest _thing : m_CommandRequest) {
			xmlAddChild(_node, "sixml:CommandRequest", _thing);
		}
		return _node;
	}

	public CommandRequestList(XmlNode _node) {
		{
			// Children are read in document order; an element with none gives an empty list.
			List<XmlNode> _nodes = xmlGetChildren(_node, "sixml:CommandRequest");
			for (XmlNode _child : _nodes) {
				m_CommandRequest.add(new CommandRequest(_child));
			}
		}
	}
}
