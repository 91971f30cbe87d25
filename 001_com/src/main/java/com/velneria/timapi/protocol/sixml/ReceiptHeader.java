package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * ReceiptHeader model object
 */
public class ReceiptHeader extends SixmlContainer {
	
	/** Constructor. */
	public ReceiptHeader() {
	}

	/**
	 * Copy constructor.
	 * Make a deep copy of a ReceiptHeader model object
	 */
	public ReceiptHeader(ReceiptHeader source) {
		super(source);
		m_value = source.m_value;
		m_LineNum = source.m_LineNum;
	}

	/**
	 * Initialize from XML node
	 */
	public ReceiptHeader(XmlNode node) {
		m_value = node.getTextContent();
		if(xmlHasAttribute(node, "LineNum")) {
			// An empty LineNum attribute maps to 0, and a non-numeric one makes Long.parseLong
			// throw NumberFormatException; for example "3" gives 3 and "" gives 0.
			m_LineNum = !xmlGetAttribute(node, "LineNum").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "LineNum")) : 0;
		}
	}

	/**
	 * Header of the non formatted ReSign receipt.
	 */
	public String getValue() { return m_value; }

	/**
	 * Header of the non formatted ReSign receipt.
	 */
	public void setValue(String val) { m_value = val; }

	private String m_value = "";

	/**
	 * Line number of the information.
	 */
	public Long getLineNum() { return m_LineNum; }

	/**
	 * Line number of the information.
	 */
	public void setLineNum(Long val) { m_LineNum = val; }

	/**
	 * Null means the attribute is left out on output, which is not the same as 0, since 0 is
	 * written as "0".
	 */
	private Long m_LineNum = null;

	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:ReceiptHeader");
		node.setTextContent(m_value);
		if(m_LineNum != null) {
			xmlSetAttribute(node, "LineNum", m_LineNum.toString());
		}
		return node;
	}
}
