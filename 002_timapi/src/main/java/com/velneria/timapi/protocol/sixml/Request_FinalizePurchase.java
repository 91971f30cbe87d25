/*
 * Models a finalize-purchase request in the FinTransaction group whose payload is transaction
 * data, an amount, a basket and an additional-info list, and converts it between objects and XML.
 * A request is assembled with the default constructor and setters, copied, or parsed from a node
 * through the nested Factory. toXmlNode then writes every non-null member beneath a sixml:Request
 * root, and a null member means absent both when parsing and when writing.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_FinalizePurchase extends SixmlMessage
{
	// Constructors

	public Request_FinalizePurchase()
	{
		// Field initializers run before this body, so these values are not reset to null
		// afterward.
		setFunctionGroup("FinTransaction");
		setFunction("FinalizePurchase");
	}

	/**
	 * Nested elements are rebuilt through their own copy constructors, so the copy holds its own
	 * TransactionData, Amount, Basket and AdditionalInfoList objects rather than the source's.
	 * Null members stay null.
	 */
	public Request_FinalizePurchase(Request_FinalizePurchase element)
	{
		super(element);

		m_FunctionGroup = element.m_FunctionGroup;
		m_Function = element.m_Function;
		m_SequenceNumber = element.m_SequenceNumber;
		m_TransactionData = element.m_TransactionData != null ? new TransactionData(element.m_TransactionData) : null;
		m_Amount = element.m_Amount != null ? new Amount(element.m_Amount) : null;
		m_Basket = element.m_Basket != null ? new Basket(element.m_Basket) : null;
		m_AdditionalInfoList =
			element.m_AdditionalInfoList != null ? new AdditionalInfoList(element.m_AdditionalInfoList) : null;
	}

	/**
	 * Each child is looked up by name and passed to its element type's node constructor, so a
	 * missing child leaves that member null.
	 */
	public Request_FinalizePurchase(XmlNode node)
	{
		if (xmlHasAttribute(node, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if (xmlHasAttribute(node, "Function"))
			m_Function = xmlGetAttribute(node, "Function");
		// Empty text gives 0: "" becomes 0 and "15" becomes 15. Malformed digits make
		// Long.parseLong throw NumberFormatException.
		if (xmlHasAttribute(node, "SequenceNumber"))
			m_SequenceNumber =
				!xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node,
					"SequenceNumber")) : 0L;
		if (xmlHasChild(node, "sixml:TransactionData"))
			m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
		if (xmlHasChild(node, "sixml:Amount"))
			m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
		if (xmlHasChild(node, "sixml:Basket"))
			m_Basket = new Basket(xmlGetChild(node, "sixml:Basket"));
		if (xmlHasChild(node, "sixml:AdditionalInfoList"))
			m_AdditionalInfoList =
				new AdditionalInfoList(xmlGetChild(node, "sixml:AdditionalInfoList"));
	}

	// Fields access functions

	@Override
	public String getFunctionGroup()
	{
		return m_FunctionGroup;
	}

	public void setFunctionGroup(String value)
	{
		m_FunctionGroup = value;
	}

	@Override
	public String getFunction()
	{
		return m_Function;
	}

	public void setFunction(String value)
	{
		m_Function = value;
	}

	@Override
	public Long getSequenceNumber()
	{
		return m_SequenceNumber;
	}

	public void setSequenceNumber(Long value)
	{
		m_SequenceNumber = value;
	}

	public TransactionData getTransactionData()
	{
		return m_TransactionData;
	}

	public void setTransactionData(TransactionData element)
	{
		m_TransactionData = element;
	}

	public Amount getAmount()
	{
		return m_Amount;
	}

	public void setAmount(Amount element)
	{
		m_Amount = element;
	}

	public Basket getBasket()
	{
		return m_Basket;
	}

	public void setBasket(Basket element)
	{
		m_Basket = element;
	}

	public AdditionalInfoList getAdditionalInfoList()
	{
		return m_AdditionalInfoList;
	}

	public void setAdditionalInfoList(AdditionalInfoList element)
	{
		m_AdditionalInfoList = element;
	}

	// Message members

	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	private TransactionData m_TransactionData = null;
	private Amount m_Amount = null;
	private Basket m_Basket = null;
	private AdditionalInfoList m_AdditionalInfoList = null;

	@Override
	public XmlNode toXmlNode()
	{
		// Attributes come first, then children in the order TransactionData, Amount, Basket,
		// AdditionalInfoList, each skipped when null. The namespace attribute is written
		// unconditionally.
		XmlNode node = new XmlNode("sixml:Request");

		xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");
		if (m_FunctionGroup != null)
			xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if (m_Function != null)
			xmlSetAttribute(node, "Function", m_Function);
		if (m_SequenceNumber != null)
			xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
		if (m_TransactionData != null)
			xmlAddChild(node, "sixml:TransactionData", m_TransactionData);
		if (m_Amount != null)
			xmlAddChild(node, "sixml:Amount", m_Amount);
		if (m_Basket != null)
			xmlAddChild(node, "sixml:Basket", m_Basket);
		if (m_AdditionalInfoList != null)
			xmlAddChild(node, "sixml:AdditionalInfoList", m_AdditionalInfoList);
		return node;
	}

	/**
	 * Lets code that only has a node construct this request through SixmlMessageFactories.Factory.
	 */
	public static class Factory implements SixmlMessageFactories.Factory
	{
		@Override
		public SixmlMessage createMessage(XmlNode node)
		{
			return new Request_FinalizePurchase(node);
		}
	}
}
