/*
 * Holds one placeholder value as element text together with an optional numeric PlaceholderNumber
 * attribute, and converts between that form and an XmlNode.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

@SuppressWarnings("unused")
public class PlaceholderItem extends SixmlContainer {

	public PlaceholderItem() {
	}
	
	public PlaceholderItem(PlaceholderItem init) {
		super(init);
		this.m_value = init.m_value;
		this.m_PlaceholderNumber = init.m_PlaceholderNumber;
	}

   public PlaceholderItem(XmlNode node) {
		super();
		m_value = node.getTextContent();
		// An empty PlaceholderNumber attribute is read as 0 and an absent one leaves the field
		// null; non-numeric text makes Long.parseLong throw NumberFormatException.
		if (xmlHasAttribute(node, "PlaceholderNumber")) { m_PlaceholderNumber = Long.parseLong(xmlGetAttribute(node, "PlaceholderNumber").isEmpty() ? "0" : xmlGetAttribute(node, "PlaceholderNumber")); }
	}

	public String getValue() {
		return m_value;
	}
	public void setValue(String value) {
		m_value = value;
	}

	public Long getPlaceholderNumber() {
		return m_PlaceholderNumber;
	}
	public void setPlaceholderNumber(Long value) {
		m_PlaceholderNumber = value;
	}

	/**
	 * The text defaults to an empty string, so toXmlNode always sets some text content, while the
	 * number stays null and is left out until set.
	 */
	private String m_value = "";
	private Long m_PlaceholderNumber = null;

	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:PlaceholderItem");
		node.setTextContent(m_value);
		if (m_PlaceholderNumber != null) xmlSetAttribute(node, "PlaceholderNumber", m_PlaceholderNumber.toString());

		return node;
	}
}
