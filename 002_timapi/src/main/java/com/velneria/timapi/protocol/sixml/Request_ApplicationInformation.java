package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Status request made of header attributes only. The FunctionGroup and Function set by the no-arg
 * constructor identify it.
 */
public class Request_ApplicationInformation extends SixmlMessage
{
	/** Constructor with
	 * mandatory fields filled with default values
	 */
	public Request_ApplicationInformation()
	{
		setFunctionGroup("Status");
		setFunction("ApplicationInformation");
	}

	/** Constructor for creating a deep copy of
	 * a request message.
	 * @param other Request message to copy from.
	 */
	public Request_ApplicationInformation(Request_ApplicationInformation other)
	{
		// The three fields hold immutable String and Long values, so copying references is enough
		// for a deep copy.
		super(other);
	m_FunctionGroup = other.m_FunctionGroup;
	m_Function = other.m_Function;
	m_SequenceNumber = other.m_SequenceNumber;
	}

	/** Constructor for re-creating a request message from an XML node.
	 * @param node the XML node
	 */
	public Request_ApplicationInformation(XmlNode node)
	{
		if (xmlHasAttribute(node, "FunctionGroup")) m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if (xmlHasAttribute(node, "Function")) m_Function = xmlGetAttribute(node, "Function");
		// Empty SequenceNumber text gives 0 while an absent attribute leaves null, so the two
		// cases differ after parsing. Non-numeric text throws NumberFormatException.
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
		xmlSetAttribute(requestNode, "xmlns:sixml", "http://www.worldline.com/");
		if (m_FunctionGroup != null) xmlSetAttribute(requestNode, "FunctionGroup", m_FunctionGroup);
		if (m_Function != null) xmlSetAttribute(requestNode, "Function", m_Function);
		// Each attribute is written only when non-null, and SequenceNumber is written in decimal
		// through toString.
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
			// This uses the XML constructor, so FunctionGroup and Function come only from the
			// node.
			return new Request_ApplicationInformation(node);
		}
	}
}
