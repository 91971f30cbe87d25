/*
 * Models a sixml:Request that can carry a CommandRequestList. It can be built in three ways:
 * parsed from an XmlNode, copied from another instance, or preset by the no-argument constructor.
 * toXmlNode turns it back into XML. Every field starts null and is written only when set, so a
 * default-built message carries just its FunctionGroup and Function attributes.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_SendCardCommand extends SixmlMessage {
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	private CommandRequestList m_CommandRequestList = null;

	/**
	 * Strings and the Long are immutable, so they are shared as they are. The nested list is
	 * rebuilt through its own copy constructor, so the two messages never hold the same
	 * CommandRequestList object.
	 */
	public Request_SendCardCommand(Request_SendCardCommand request) {
		super(request);
		m_FunctionGroup = request.m_FunctionGroup;
		m_Function = request.m_Function;
		m_SequenceNumber = request.m_SequenceNumber;
		m_CommandRequestList = (request.m_CommandRequestList != null) ? new CommandRequestList(request.m_CommandRequestList) : null;
	}

	public Request_SendCardCommand(XmlNode node) {
		if (xmlHasAttribute(node, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if (xmlHasAttribute(node, "Function"))
			m_Function = xmlGetAttribute(node, "Function");
		// An empty attribute yields 0 rather than null: SequenceNumber="" gives 0 and "42" gives
		// 42. Text that is not a decimal long makes Long.parseLong throw NumberFormatException out
		// of the constructor.
		if (xmlHasAttribute(node, "SequenceNumber"))
			m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
		if (xmlHasChild(node, "sixml:CommandRequestList"))
			m_CommandRequestList = new CommandRequestList(xmlGetChild(node, "sixml:CommandRequestList"));
	}

	/**
	 * Presets the Dialog/SendCardCommand pair. The sequence number stays null, so toXmlNode omits
	 * it until setSequenceNumber is called.
	 */
	public Request_SendCardCommand() {
		setFunctionGroup("Dialog");
		setFunction("SendCardCommand");
	}

	@Override
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}

	public void setFunctionGroup(String functionGroup) {
		m_FunctionGroup = functionGroup;
	}

	@Override
	public String getFunction() {
		return m_Function;
	}

	public void setFunction(String function) {
		m_Function = function;
	}

	@Override
	public Long getSequenceNumber() {
		return m_SequenceNumber;
	}

	public void setSequenceNumber(Long sequenceNumber) {
		m_SequenceNumber = sequenceNumber;
	}

	public CommandRequestList getCommandRequestList() {
		return m_CommandRequestList;
	}

	public void setCommandRequestList(CommandRequestList commandRequestList) {
		m_CommandRequestList = commandRequestList;
	}

	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:Request");
		xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");

		if (m_FunctionGroup != null)
			xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if (m_Function != null)
			xmlSetAttribute(node, "Function", m_Function);
		if (m_SequenceNumber != null)
			xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
		if (m_CommandRequestList != null)
			xmlAddChild(node, "sixml:CommandRequestList", m_CommandRequestList);

		return node;
	}
}
