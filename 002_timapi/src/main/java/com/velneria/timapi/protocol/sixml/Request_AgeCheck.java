package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Non-financial request whose only body element is an optional TransactionData.
 */
public class Request_AgeCheck extends SixmlMessage
{
	/** Constructor with
	 * mandatory fields filled with default values
	 */
	public Request_AgeCheck()
	{
		setFunctionGroup("NonFinTransaction");
		setFunction("AgeCheck");
	}

	/** Constructor for creating a deep copy of
	 * a request message.
	 * @param other Request message to copy from.
	 */
	public Request_AgeCheck(Request_AgeCheck other)
	{
		super(other);
	m_FunctionGroup = other.m_FunctionGroup;
	m_Function = other.m_Function;
	m_SequenceNumber = other.m_SequenceNumber;
	// TransactionData is copied through its copy constructor, so the two messages do not share it.
	// A null source stays null.
	m_TransactionData = other.m_TransactionData != null ? new TransactionData(other.m_TransactionData) : null;
	}

	/** Constructor for re-creating a request message from an XML node.
	 * @param node the XML node
	 */
	public Request_AgeCheck(XmlNode node)
	{
		// Fields missing from the node remain null. The no-arg defaults for FunctionGroup and
		// Function are not applied on this path.
		if (xmlHasAttribute(node, "FunctionGroup")) m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if (xmlHasAttribute(node, "Function")) m_Function = xmlGetAttribute(node, "Function");
		// An empty SequenceNumber is read as 0. Non-numeric text throws NumberFormatException.
		if (xmlHasAttribute(node, "SequenceNumber")) m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
		if (xmlHasChild(node, "sixml:TransactionData")) m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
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

	/** Getter for TransactionData field. */
	public TransactionData getTransactionData() { return m_TransactionData; }
	/** Setter for TransactionData field. */
	public void setTransactionData(TransactionData v) { m_TransactionData = v; }


	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	private TransactionData m_TransactionData = null;

	/** Create the XML representation of this message.
	 */
	@Override
	@SuppressWarnings("unused")
	public XmlNode toXmlNode()
	{
		XmlNode requestNode = new XmlNode("sixml:Request");
		// This declares the namespace for the sixml prefix used by the element names.
		xmlSetAttribute(requestNode, "xmlns:sixml", "http://www.worldline.com/");
		if (m_FunctionGroup != null) xmlSetAttribute(requestNode, "FunctionGroup", m_FunctionGroup);
		if (m_Function != null) xmlSetAttribute(requestNode, "Function", m_Function);
		if (m_SequenceNumber != null) xmlSetAttribute(requestNode, "SequenceNumber", m_SequenceNumber.toString());
		// TransactionData is omitted when null, so a message without it produces a request node
		// with header attributes only.
		if (m_TransactionData != null) xmlAddChild(requestNode, "sixml:TransactionData", m_TransactionData);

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
			return new Request_AgeCheck(node);
		}
	}
}
