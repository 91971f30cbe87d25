package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * ReceiptItem model object
 */
public class ReceiptItem extends SixmlContainer {
	
	/** Constructor. */
	public ReceiptItem() {
	}

	/**
	 * Copy constructor.
	 * Make a deep copy of a ReceiptItem model object
	 */
	public ReceiptItem(ReceiptItem source) {
		super(source);
		m_value = source.m_value;
		// The value and both attributes are immutable strings, so copying the references still
		// gives an independent copy.
		m_ReceiptItemType = source.m_ReceiptItemType;
		m_Recipient = source.m_Recipient;
	}

	/**
	 * Initialize from XML node
	 */
	public ReceiptItem(XmlNode node) {
		m_value = node.getTextContent();
		// Each attribute is optional and read on its own. An absent one stays null and toXmlNode
		// leaves it out again, so reading and then writing keeps the same set of attributes.
		if(xmlHasAttribute(node, "ReceiptItemType")) {
			m_ReceiptItemType = xmlGetAttribute(node, "ReceiptItemType");
		}
		if(xmlHasAttribute(node, "Recipient")) {
			m_Recipient = xmlGetAttribute(node, "Recipient");
		}
	}

	/**
	 * Value of the receipt item.
	 */
	public String getValue() { return m_value; }

	/**
	 * Value of the receipt item.
	 */
	public void setValue(String val) { m_value = val; }

	/**
	 * Defaults to "" so a new item is written with empty text rather than no text.
	 */
	private String m_value = "";

	/**
	 * Type of the receipt item. The values are defined by the data dictionary.
	 */
	public String getReceiptItemType() { return m_ReceiptItemType; }

	/**
	 * Type of the receipt item. The values are defined by the data dictionary.
	 */
	public void setReceiptItemType(String val) { m_ReceiptItemType = val; }

	private String m_ReceiptItemType = null;

	/**
	 * Information is for cardholder or merchant.
	 */
	public String getRecipient() { return m_Recipient; }

	/**
	 * Information is for cardholder or merchant.
	 */
	public void setRecipient(String val) { m_Recipient = val; }

	private String m_Recipient = null;

	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:ReceiptItem");
		node.setTextContent(m_value);
		// Attributes are set in a fixed order: item type first, then recipient.
		if(m_ReceiptItemType != null) {
			xmlSetAttribute(node, "ReceiptItemType", m_ReceiptItemType);
		}
		if(m_Recipient != null) {
			xmlSetAttribute(node, "Recipient", m_Recipient);
		}
		return node;
	}
}
