/*
 * Represents one protocol option as element text plus an optional OptionType attribute, read from
 * and written to a sixml:ProtocolOption node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

@SuppressWarnings("unused")
public class ProtocolOption extends SixmlContainer {

	public ProtocolOption() {
	}
	
	public ProtocolOption(ProtocolOption init) {
		super(init);
		this.m_value = init.m_value;
		this.m_OptionType = init.m_OptionType;
	}

   public ProtocolOption(XmlNode node) {
		super();
		// The text is taken from the node unconditionally, replacing the empty-string default;
		// only the attribute is optional.
		m_value = node.getTextContent();
		if (xmlHasAttribute(node, "OptionType")) { m_OptionType = xmlGetAttribute(node, "OptionType"); }
	}

	public String getValue() {
		return m_value;
	}
	public void setValue(String value) {
		m_value = value;
	}

	public String getOptionType() {
		return m_OptionType;
	}
	public void setOptionType(String value) {
		m_OptionType = value;
	}

	/**
	 * Starting from an empty string means a default-built option still writes text content when
	 * serialized, while OptionType is omitted until set.
	 */
	private String m_value = "";
	private String m_OptionType = null;

	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:ProtocolOption");
		node.setTextContent(m_value);
		if (m_OptionType != null) xmlSetAttribute(node, "OptionType", m_OptionType);

		return node;
	}
}
