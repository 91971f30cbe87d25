/*
 * Models a debt-recovery request in the FinTransaction group and converts it between objects and
 * XML nodes. A request is built with the default constructor and setters, copied from another
 * request, or parsed from a received node. toXmlNode then writes every non-null field under a
 * sixml:Request root, and the nested Factory lets generic code create one from a node. Null means
 * absent in both directions: missing XML leaves a field null, and a null field is not written.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_DebtRecovery extends SixmlMessage
{
	// Constructors

	public Request_DebtRecovery()
	{
		// Field initializers have already run when this body executes, so these two values replace
		// the null defaults and stay until a setter changes them.
		setFunctionGroup("FinTransaction");
		setFunction("DebtRecovery");
	}

	/**
	 * Long and String values are shared because they are immutable. Each nested element is rebuilt
	 * through its own copy constructor, so the copy holds its own Amount, TransactionData,
	 * MerchantOptionList and CustomerData objects. Null members stay null.
	 */
	public Request_DebtRecovery(Request_DebtRecovery element)
	{
		super(element);

		m_FunctionGroup = element.m_FunctionGroup;
		m_Function = element.m_Function;
		m_SequenceNumber = element.m_SequenceNumber;
		m_UsrId = element.m_UsrId;
		m_Amount = element.m_Amount != null ? new Amount(element.m_Amount) : null;
		m_TransactionData = element.m_TransactionData != null ? new TransactionData(element.m_TransactionData) : null;
		m_MerchantOptionList =
			element.m_MerchantOptionList != null ? new MerchantOptionList(element.m_MerchantOptionList) : null;
		m_CustomerData = element.m_CustomerData != null ? new CustomerData(element.m_CustomerData) : null;
		m_Language = element.m_Language;
	}

	/**
	 * Each field is set only when its attribute or child exists, so anything missing stays null
	 * and toXmlNode later leaves it out.
	 */
	public Request_DebtRecovery(XmlNode node)
	{
		if (xmlHasAttribute(node, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if (xmlHasAttribute(node, "Function"))
			m_Function = xmlGetAttribute(node, "Function");
		// A present but empty value becomes 0. For example, "42" gives 42 and "" gives 0.
		// Non-numeric text makes Long.parseLong throw NumberFormatException.
		if (xmlHasAttribute(node, "SequenceNumber"))
			m_SequenceNumber =
				!xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node,
					"SequenceNumber")) : 0L;
		// Follows the same empty-to-0 rule as SequenceNumber, but reads the child's text content
		// instead of an attribute.
		if (xmlHasChild(node, "sixml:UsrId"))
			m_UsrId = !xmlGetChild(node, "sixml:UsrId").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(
				node, "sixml:UsrId").getTextContent()) : 0L;
		if (xmlHasChild(node, "sixml:Amount"))
			m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
		if (xmlHasChild(node, "sixml:TransactionData"))
			m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
		if (xmlHasChild(node, "sixml:MerchantOptionList"))
			m_MerchantOptionList = new MerchantOptionList(xmlGetChild(node, "sixml:MerchantOptionList"));
		if (xmlHasChild(node, "sixml:CustomerData"))
			m_CustomerData = new CustomerData(xmlGetChild(node, "sixml:CustomerData"));
		if (xmlHasChild(node, "sixml:Language"))
			m_Language = xmlGetChild(node, "sixml:Language").getTextContent();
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

	public Long getUsrId()
	{
		return m_UsrId;
	}

	public void setUsrId(Long value)
	{
		m_UsrId = value;
	}

	public Amount getAmount()
	{
		return m_Amount;
	}

	public void setAmount(Amount element)
	{
		m_Amount = element;
	}

	public TransactionData getTransactionData()
	{
		return m_TransactionData;
	}

	public void setTransactionData(TransactionData element)
	{
		m_TransactionData = element;
	}

	public MerchantOptionList getMerchantOptionList()
	{
		return m_MerchantOptionList;
	}

	public void setMerchantOptionList(MerchantOptionList element)
	{
		m_MerchantOptionList = element;
	}

	public CustomerData getCustomerData()
	{
		return m_CustomerData;
	}

	public void setCustomerData(CustomerData element)
	{
		m_CustomerData = element;
	}

	public String getLanguage()
	{
		return m_Language;
	}

	public void setLanguage(String value)
	{
		m_Language = value;
	}

	// Message members

	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	private Long m_UsrId = null;
	private Amount m_Amount = null;
	private TransactionData m_TransactionData = null;
	private MerchantOptionList m_MerchantOptionList = null;
	private CustomerData m_CustomerData = null;
	private String m_Language = null;

	/**
	 * Builds a fresh node on each call and always writes the namespace attribute. Attributes and
	 * children are added only for non-null fields, in the order below, so a parsed empty
	 * SequenceNumber comes back out as "0".
	 */
	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:Request");

		xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");
		if (m_FunctionGroup != null)
			xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if (m_Function != null)
			xmlSetAttribute(node, "Function", m_Function);
		if (m_SequenceNumber != null)
			xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
		if (m_UsrId != null)
			xmlAddChild(node, "sixml:UsrId", m_UsrId.toString());
		if (m_Amount != null)
			xmlAddChild(node, "sixml:Amount", m_Amount);
		if (m_TransactionData != null)
			xmlAddChild(node, "sixml:TransactionData", m_TransactionData);
		if (m_MerchantOptionList != null)
			xmlAddChild(node, "sixml:MerchantOptionList", m_MerchantOptionList);
		if (m_CustomerData != null)
			xmlAddChild(node, "sixml:CustomerData", m_CustomerData);
		if (m_Language != null)
			xmlAddChild(node, "sixml:Language", m_Language);
		return node;
	}

	/**
	 * Adapts the node constructor to SixmlMessageFactories.Factory, so code holding only a node
	 * can obtain this request.
	 */
	public static class Factory implements SixmlMessageFactories.Factory
	{
		@Override
		public SixmlMessage createMessage(XmlNode node)
		{
			return new Request_DebtRecovery(node);
		}
	}
}
