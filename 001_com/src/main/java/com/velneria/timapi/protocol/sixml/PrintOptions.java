/*
 * Describes one set of print settings as attributes of a sixml:PrintOptions element, with
 * recipient and format as text and width and flags as numbers. Fields stay null until they are
 * read from a node or set, and only non-null ones are written.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

@SuppressWarnings("unused")
public class PrintOptions extends SixmlContainer {

	public PrintOptions() {
	}
	
	public PrintOptions(PrintOptions init) {
		super(init);
		this.m_Recipient = init.m_Recipient;
		this.m_PrintFormat = init.m_PrintFormat;
		this.m_PrintWidth = init.m_PrintWidth;
		this.m_PrintFlags = init.m_PrintFlags;
	}

   public PrintOptions(XmlNode node) {
		super();
		if (xmlHasAttribute(node, "Recipient")) { m_Recipient = xmlGetAttribute(node, "Recipient"); }
		if (xmlHasAttribute(node, "PrintFormat")) { m_PrintFormat = xmlGetAttribute(node, "PrintFormat"); }
		// An empty PrintWidth or PrintFlags attribute is read as 0, the same as "0", while a
		// missing one leaves the field null; non-numeric text throws NumberFormatException.
		if (xmlHasAttribute(node, "PrintWidth")) { m_PrintWidth = Long.parseLong(xmlGetAttribute(node, "PrintWidth").isEmpty() ? "0" : xmlGetAttribute(node, "PrintWidth")); }
		if (xmlHasAttribute(node, "PrintFlags")) { m_PrintFlags = Long.parseLong(xmlGetAttribute(node, "PrintFlags").isEmpty() ? "0" : xmlGetAttribute(node, "PrintFlags")); }
	}

	public String getRecipient() {
		return m_Recipient;
	}
	public void setRecipient(String value) {
		m_Recipient = value;
	}

	public String getPrintFormat() {
		return m_PrintFormat;
	}
	public void setPrintFormat(String value) {
		m_PrintFormat = value;
	}

	public Long getPrintWidth() {
		return m_PrintWidth;
	}
	public void setPrintWidth(Long value) {
		m_PrintWidth = value;
	}

	public Long getPrintFlags() {
		return m_PrintFlags;
	}
	public void setPrintFlags(Long value) {
		m_PrintFlags = value;
	}

	/**
	 * Null marks an option that was not supplied, and toXmlNode leaves its attribute out instead
	 * of writing a default.
	 */
	private String m_Recipient = null;
	private String m_PrintFormat = null;
	private Long m_PrintWidth = null;
	private Long m_PrintFlags = null;

	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:PrintOptions");
		if (m_Recipient != null) xmlSetAttribute(node, "Recipient", m_Recipient);
		if (m_PrintFormat != null) xmlSetAttribute(node, "PrintFormat", m_PrintFormat);
		// Numbers are written in decimal via Long.toString; for example, a width of 40 becomes
		// PrintWidth="40".
		if (m_PrintWidth != null) xmlSetAttribute(node, "PrintWidth", m_PrintWidth.toString());
		if (m_PrintFlags != null) xmlSetAttribute(node, "PrintFlags", m_PrintFlags.toString());

		return node;
	}
}
