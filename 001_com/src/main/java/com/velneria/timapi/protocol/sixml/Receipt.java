package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Receipt model object
 */
public class Receipt extends SixmlContainer {
	
	/** Constructor. */
	public Receipt() {
	}

	/**
	 * Copy constructor.
	 * Make a deep copy of a Receipt model object
	 */
	public Receipt(Receipt source) {
		super(source);
		m_value = source.m_value;
		m_Recipient = source.m_Recipient;
	}

	/**
	 * Initialize from XML node
	 */
	public Receipt(XmlNode node) {
		// The text content becomes the value. Recipient is read only when the attribute exists, so
		// a node without it leaves the field null.
		m_value = node.getTextContent();
		if(xmlHasAttribute(node, "Recipient")) {
			m_Recipient = xmlGetAttribute(node, "Recipient");
		}
	}

	/**
	 * Value of the 'non-formatted receipt'.
	 */
	public String getValue() { return m_value; }

	/**
	 * Value of the 'non-formatted receipt'.
	 */
	public void setValue(String val) { m_value = val; }

	/**
	 * Defaults to "" rather than null, so a new receipt is written with empty text content.
	 */
	private String m_value = "";

	/**
	 * Information contained in receipt is for the customer or the merchant.
	 */
	public String getRecipient() { return m_Recipient; }

	/**
	 * Information contained in receipt is for the customer or the merchant.
	 */
	public void setRecipient(String val) { m_Recipient = val; }

	private String m_Recipient = null;

	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:Receipt");
		node.setTextContent(m_value);
		// A null recipient leaves the attribute out instead of writing an empty one.
		if(m_Recipient != null) {
			xmlSetAttribute(node, "Recipient", m_Recipient);
		}
		return node;
	}
}
