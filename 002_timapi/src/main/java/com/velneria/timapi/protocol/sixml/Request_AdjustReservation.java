package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Non-financial request carrying the header attributes plus optional Amount, TransactionData,
 * MerchantOptionList and Language child elements.
 */
public class Request_AdjustReservation extends SixmlMessage
{
	/** Constructor with
	 * mandatory fields filled with default values
	 */
	public Request_AdjustReservation()
	{
		setFunctionGroup("NonFinTransaction");
		setFunction("AdjustReservation");
	}

	/** Constructor for creating a deep copy of
	 * a request message.
	 * @param other Request message to copy from.
	 */
	public Request_AdjustReservation(Request_AdjustReservation other)
	{
		super(other);
	m_FunctionGroup = other.m_FunctionGroup;
	m_Function = other.m_Function;
	m_SequenceNumber = other.m_SequenceNumber;
	// Nested objects are rebuilt through their copy constructors, so changing the copy never
	// touches the source. A null source stays null.
	m_Amount = other.m_Amount != null ? new Amount(other.m_Amount) : null;
	m_TransactionData = other.m_TransactionData != null ? new TransactionData(other.m_TransactionData) : null;
	m_MerchantOptionList = other.m_MerchantOptionList != null ? new MerchantOptionList(other.m_MerchantOptionList) : null;
	m_Language = other.m_Language;
	}

	/** Constructor for re-creating a request message from an XML node.
	 * @param node the XML node
	 */
	public Request_AdjustReservation(XmlNode node)
	{
		// Unlike the no-arg constructor, this one applies no defaults. FunctionGroup and Function
		// stay null when the node lacks them.
		if (xmlHasAttribute(node, "FunctionGroup")) m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if (xmlHasAttribute(node, "Function")) m_Function = xmlGetAttribute(node, "Function");
		// An empty SequenceNumber becomes 0 rather than null. Non-numeric text throws
		// NumberFormatException.
		if (xmlHasAttribute(node, "SequenceNumber")) m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
		// Children are looked up by name, and any that are missing leave their field null.
		if (xmlHasChild(node, "sixml:Amount")) m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
		if (xmlHasChild(node, "sixml:TransactionData")) m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
		if (xmlHasChild(node, "sixml:MerchantOptionList")) m_MerchantOptionList = new MerchantOptionList(xmlGetChild(node, "sixml:MerchantOptionList"));
		// Language is held as the element's plain text content.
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
		if (m_FunctionGroup != null) xmlSetAttribute(requestNode, "FunctionGroup", m_FunctionGroup);
		if (m_Function != null) xmlSetAttribute(requestNode, "Function", m_Function);
		if (m_SequenceNumber != null) xmlSetAttribute(requestNode, "SequenceNumber", m_SequenceNumber.toString());
		// Children are appended in the order of these statements, which fixes the element order in
		// the output.
		if (m_Amount != null) xmlAddChild(requestNode, "sixml:Amount", m_Amount);
		if (m_TransactionData != null) xmlAddChild(requestNode, "sixml:TransactionData", m_TransactionData);
		if (m_MerchantOptionList != null) xmlAddChild(requestNode, "sixml:MerchantOptionList", m_MerchantOptionList);
		// Language goes out as a text child, matching how the XML constructor reads it back.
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
			// This goes through the XML constructor, so the no-arg defaults are not applied.
			return new Request_AdjustReservation(node);
		}
	}
}
