package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Financial request with header attributes and optional Amount, TransactionData,
 * MerchantOptionList and Language children. It has the same fields and child order as
 * Request_AdjustReservation.
 */
public class Request_AuthorizeCredit extends SixmlMessage
{
	/** Constructor with
	 * mandatory fields filled with default values
	 */
	public Request_AuthorizeCredit()
	{
		setFunctionGroup("FinTransaction");
		setFunction("AuthorizeCredit");
	}

	/** Constructor for creating a deep copy of
	 * a request message.
	 * @param other Request message to copy from.
	 */
	public Request_AuthorizeCredit(Request_AuthorizeCredit other)
	{
		super(other);
	m_FunctionGroup = other.m_FunctionGroup;
	m_Function = other.m_Function;
	m_SequenceNumber = other.m_SequenceNumber;
	// Nested objects are duplicated through their copy constructors, so edits to the copy leave
	// the source intact. Null is kept as null.
	m_Amount = other.m_Amount != null ? new Amount(other.m_Amount) : null;
	m_TransactionData = other.m_TransactionData != null ? new TransactionData(other.m_TransactionData) : null;
	m_MerchantOptionList = other.m_MerchantOptionList != null ? new MerchantOptionList(other.m_MerchantOptionList) : null;
	m_Language = other.m_Language;
	}

	/** Constructor for re-creating a request message from an XML node.
	 * @param node the XML node
	 */
	public Request_AuthorizeCredit(XmlNode node)
	{
		// Attributes and children absent from the node leave their fields null, since the no-arg
		// defaults are not applied here.
		if (xmlHasAttribute(node, "FunctionGroup")) m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if (xmlHasAttribute(node, "Function")) m_Function = xmlGetAttribute(node, "Function");
		// An empty SequenceNumber parses to 0. Non-numeric text throws NumberFormatException.
		if (xmlHasAttribute(node, "SequenceNumber")) m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
		if (xmlHasChild(node, "sixml:Amount")) m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
		if (xmlHasChild(node, "sixml:TransactionData")) m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
		if (xmlHasChild(node, "sixml:MerchantOptionList")) m_MerchantOptionList = new MerchantOptionList(xmlGetChild(node, "sixml:MerchantOptionList"));
		// Language keeps only the element's text content.
		if (xmlHasChild(node, "sixml:Language")) m_Language = xmlGetChild(node, "sixml:Language").getTextContent();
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

	/** Getter for Amount field. */
	public Amount getAmount() { return m_Amount; }
	/** Setter for Amount field. */
	public void setAmount(Amount v) { m_Amount = v; }

	/** Getter for TransactionData field. */
	public TransactionData getTransactionData() { return m_TransactionData; }
	/** Setter for TransactionData field. */
	public void setTransactionData(TransactionData v) { m_TransactionData = v; }

	/** Getter for MerchantOptionList field. */
	public MerchantOptionList getMerchantOptionList() { return m_MerchantOptionList; }
	/** Setter for MerchantOptionList field. */
	public void setMerchantOptionList(MerchantOptionList v) { m_MerchantOptionList = v; }

	/** Getter for Language field. */
	public String getLanguage() { return m_Language; }
	/** Setter for Language field. */
	public void setLanguage(String v) { m_Language = v; }


	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	private Amount m_Amount = null;
	private TransactionData m_TransactionData = null;
	private MerchantOptionList m_MerchantOptionList = null;
	private String m_Language = null;

	/** Create the XML representation of this message.
	 */
	@Override
	@SuppressWarnings("unused")
	public XmlNode toXmlNode()
	{
		XmlNode requestNode = new XmlNode("sixml:Request");
		xmlSetAttribute(requestNode, "xmlns:sixml", "http://www.worldline.com/");
		// Null fields are skipped, so a parsed message reproduces only the attributes and children
		// it was read with.
		if (m_FunctionGroup != null) xmlSetAttribute(requestNode, "FunctionGroup", m_FunctionGroup);
		if (m_Function != null) xmlSetAttribute(requestNode, "Function", m_Function);
		if (m_SequenceNumber != null) xmlSetAttribute(requestNode, "SequenceNumber", m_SequenceNumber.toString());
		// Child elements are emitted in this statement order: Amount, TransactionData,
		// MerchantOptionList, Language.
		if (m_Amount != null) xmlAddChild(requestNode, "sixml:Amount", m_Amount);
		if (m_TransactionData != null) xmlAddChild(requestNode, "sixml:TransactionData", m_TransactionData);
		if (m_MerchantOptionList != null) xmlAddChild(requestNode, "sixml:MerchantOptionList", m_MerchantOptionList);
		// Language is written as a text child, the form the XML constructor reads back with
		// getTextContent.
		if (m_Language != null) xmlAddChild(requestNode, "sixml:Language", m_Language);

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
			// This builds the message through the XML constructor, so it carries only what the
			// node holds.
			return new Request_AuthorizeCredit(node);
		}
	}
}
