package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

/**
 * ProtocolOptionList model object
 */
public class ProtocolOptionList extends SixmlContainer {
	
	/** Constructor. */
	public ProtocolOptionList() {
	}

	/**
	 * Copy constructor.
	 * Make a deep copy of a ProtocolOptionList model object
	 */
	public ProtocolOptionList(ProtocolOptionList source) {
		super(source);
		// Null entries stay null and every other entry gets its own copy, so editing the copy's
		// options never changes the source list.
		for(ProtocolOption x : source.m_ProtocolOption) {
			m_ProtocolOption.add(x != null ? new ProtocolOption(x) : null);
		}
	}

	/**
	 * Initialize from XML node
	 */
	public ProtocolOptionList(XmlNode node) {
		// Options are kept in the order their elements appear under the node.
		for(XmlNode it : xmlGetChildren(node, "sixml:ProtocolOption")) {
			m_ProtocolOption.add(new ProtocolOption(it));
		}
	}

	/**
	 * List of protocol option.
	 */
	public List<ProtocolOption> getProtocolOption() { return m_ProtocolOption; }

	/**
	 * The getter returns this list itself, so callers add or remove options through it and
	 * toXmlNode emits whatever it holds at that moment.
	 */
	private final List<ProtocolOption> m_ProtocolOption = new ArrayList<>();

	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:ProtocolOptionList");
		for(ProtocolOption x : m_ProtocolOption) {
			xmlAddChild(node, "sixml:ProtocolOption", x);
		}
		return node;
	}
}
