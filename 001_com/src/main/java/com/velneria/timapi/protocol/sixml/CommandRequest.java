/*
 * Models a SIXML CommandRequest. The order number and card reader travel as attributes, and the
 * card command as the text of a child element. PositiveAnswerList and CommandResources are
 * optional nested containers. toXmlNode and the XmlNode constructor mirror each other, and every
 * field is nullable: null means the attribute or child is left out when writing and was absent
 * when reading.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class CommandRequest extends SixmlContainer {
	private Long m_OrderNumber = null;

	public Long getOrderNumber() {
		return m_OrderNumber;
	}

	public void setOrderNumber(Long _OrderNumber) {
		this.m_OrderNumber = _OrderNumber;
	}

	private String m_CardReader = null;

	public String getCardReader() {
		return m_CardReader;
	}

	public void setCardReader(String _CardReader) {
		this.m_CardReader = _CardReader;
	}

	private String m_CardCommand = null;

	public String getCardCommand() {
		return m_CardCommand;
	}

	public void setCardCommand(String _CardCommand) {
		this.m_CardCommand = _CardCommand;
	}

	private PositiveAnswerList m_PositiveAnswerList = null;

	public PositiveAnswerList getPositiveAnswerList() {
		return m_PositiveAnswerList;
	}

	public void setPositiveAnswerList(PositiveAnswerList _PositiveAnswerList) {
		this.m_PositiveAnswerList = _PositiveAnswerList;
	}

	private CommandResources m_CommandResources = null;

	public CommandResources getCommandResources() {
		return m_CommandResources;
	}

	public void setCommandResources(CommandResources _CommandResources) {
		this.m_CommandResources = _CommandResources;
	}

	public CommandRequest() {
	}

	public CommandRequest(CommandRequest _other) {
		super(_other);
		{
			m_OrderNumber = _other.m_OrderNumber;
			m_CardReader = _other.m_CardReader;
			m_CardCommand = _other.m_CardCommand;
			// The nested containers are rebuilt with their own copy constructors, so the new
			// request does not share them with _other; null stays null.
			m_PositiveAnswerList = (_other.m_PositiveAnswerList != null) ? new PositiveAnswerList(
					_other.m_PositiveAnswerList)
					: null;
			m_CommandResources = (_other.m_CommandResources != null) ? new CommandResources(
					_other.m_CommandResources) : null;
		}
	}

	@Override
	public XmlNode toXmlNode() {
		// Writes attributes first, then children in the order CardCommand, PositiveAnswerList,
		// CommandResources; nothing is written for a null field.
		XmlNode _node = new XmlNode("sixml:CommandRequest");
		{
			if (m_OrderNumber != null) {
				xmlSetAttribute(_node, "OrderNumber", m_OrderNumber.toString());
			}
			if (m_CardReader != null) {
				xmlSetAttribute(_node, "CardReader", m_CardReader);
			}
		}
		if (m_CardCommand != null) {
			// The string is passed as a child, so the command travels as element text; the parser
			// reads it back with getTextContent.
			xmlAddChild(_node, "sixml:CardCommand", m_CardCommand);
		}
		if (m_PositiveAnswerList != null) {
			xmlAddChild(_node, "sixml:PositiveAnswerList", m_PositiveAnswerList);
		}
		if (m_CommandResources != null) {
			xmlAddChild(_node, "sixml:CommandResources", m_CommandResources);
		}
		return _node;
	}

	public CommandRequest(XmlNode _node) {
		{
			if (xmlHasAttribute(_node, "OrderNumber")) {
				// A present but empty OrderNumber becomes 0; otherwise it is parsed, and a
				// non-numeric value throws NumberFormatException.
				m_OrderNumber = (!xmlGetAttribute(_node, "OrderNumber").isEmpty()) ? Long
						.parseLong(xmlGetAttribute(_node, "OrderNumber")) : 0;
			}
			if (xmlHasAttribute(_node, "CardReader")) {
				m_CardReader = xmlGetAttribute(_node, "CardReader");
			}
		}
		if (xmlHasChild(_node, "sixml:CardCommand")) {
			m_CardCommand = xmlGetChild(_node, "sixml:CardCommand")
					.getTextContent();
		}
		// Nested elements are handed to the matching type's node constructor, which parses them.
		if (xmlHasChild(_node, "sixml:PositiveAnswerList")) {
			m_PositiveAnswerList = new PositiveAnswerList(xmlGetChild(_node,
					"sixml:PositiveAnswerList"));
		}
		if (xmlHasChild(_node, "sixml:CommandResources")) {
			m_CommandResources = new CommandResources(xmlGetChild(_node,
					"sixml:CommandResources"));
		}
	}
}
