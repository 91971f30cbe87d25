package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Admin request made of the header attributes FunctionGroup, Function and SequenceNumber only. It
 * has no child elements.
 */
public class Request_ActivateServiceMenu extends SixmlMessage
{
	/** Constructor with
	 * mandatory fields filled with default values
	 */
	public Request_ActivateServiceMenu()
	{
		setFunctionGroup("Admin");
		setFunction("ActivateServiceMenu");
	}

	/** Constructor for creating a deep copy of
	 * a request message.
	 * @param other Request message to copy from.
	 */
	public Request_ActivateServiceMenu(Request_ActivateServiceMenu other)
	{
		// All three fields hold immutable String or Long values, so sharing them with the source
		// still gives an independent copy.
		super(other);
	m_FunctionGroup = other.m_FunctionGroup;
	m_Function = other.m_Function;
	m_SequenceNumber = other.m_SequenceNumber;

	}

	/** Constructor for re-creating a request message from an XML node.
	 * @param node the XML node
	 */
	public Request_ActivateServiceMenu(XmlNode node)
	{
		if (xmlHasAttribute(node, "FunctionGroup")) m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if (xmlHasAttribute(node, "Function")) m_Function = xmlGetAttribute(node, "Function");
		// An empty SequenceNumber yields 0 and an absent one leaves null. Non-numeric text throws
		// NumberFormatException from Long.parseLong.
		if (xmlHasAttribute(node, "SequenceNumber")) m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
	}

	/** Getter for FunctionGroup field. */
	public String getFunctionGroup() { return m_FunctionGroup; }
	/** Setter for FunctionGroup field. */
	public void setFunctionGroup(String v) { m_FunctionGroup = v; }

	/** Getter for Function field. */
	public String getFunction() { return m_Function; }
	/** Setter for Function field. */
	public void setFunction(String v) { m_Function = v; }

	/** Getter for SequenceNumber field. */
	public Long getSequenceNumber() { return m_SequenceNumber; }
	/** Setter for SequenceNumber field. */
	public void setSequenceNumber(Long v) { m_SequenceNumber = v; }


	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;

	/** Create the XML representation of this message.
	 */
	@Override
	@SuppressWarnings("unused")
	public XmlNode toXmlNode()
	{
		XmlNode requestNode = new XmlNode("sixml:Request");
		// This namespace declaration binds the sixml prefix used in the element name above.
		xmlSetAttribute(requestNode, "xmlns:sixml", "http://www.worldline.com/");
		// Null fields are omitted, so a message parsed without an attribute serializes back
		// without it.
		if (m_FunctionGroup != null) xmlSetAttribute(requestNode, "FunctionGroup", m_FunctionGroup);
		if (m_Function != null) xmlSetAttribute(requestNode, "Function", m_Function);
		if (m_SequenceNumber != null) xmlSetAttribute(requestNode, "SequenceNumber", m_SequenceNumber.toString());

		return requestNode;
	}

	/** Message Factory for creating this message
	 * from an XML node.
	 */
	public static class Factory
		implements SixmlMessageFactories.Factory
	{
		public SixmlMessage createMessage(XmlNode node)
		{
			return new Request_ActivateServiceMenu(node);
		}
	}
}
