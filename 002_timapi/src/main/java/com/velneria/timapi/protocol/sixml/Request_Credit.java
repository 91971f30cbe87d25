/*
 * Models the FinTransaction Credit request, which carries a user id, amount, transaction data,
 * merchant options, customer data, language and basket alongside the routing attributes.
 * Structured parts are parsed by handing each child node to that type's own XmlNode constructor.
 * They are serialized by passing the object to xmlAddChild, so each part handles its own XML
 * mapping. toXmlNode emits children in a fixed order and skips null ones. The nested Factory
 * builds instances from received nodes.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Credit extends SixmlMessage
{
	/**
	 * A Credit built this way has only the two routing values set. Every payload part stays null
	 * and is omitted from the XML until it is assigned.
	 */
	public Request_Credit()
	{
		setFunctionGroup("FinTransaction");
		setFunction("Credit");
	}
	
	/**
	 * Each structured part is rebuilt with its own copy constructor, and null parts stay null, so
	 * changing the copy's Amount or Basket leaves the original alone. UsrId, Language and the
	 * routing values are immutable and are shared by reference.
	 */
	public Request_Credit(Request_Credit copyFrom)
	{
		super(copyFrom);
	
		this.m_FunctionGroup = copyFrom.m_FunctionGroup;
		this.m_Function = copyFrom.m_Function;
		this.m_SequenceNumber = copyFrom.m_SequenceNumber;
		
		this.m_UsrId = copyFrom.m_UsrId;
		this.m_Amount = copyFrom.m_Amount != null ? new Amount(copyFrom.m_Amount) : null;
		this.m_TransactionData = copyFrom.m_TransactionData != null ? new TransactionData(copyFrom.m_TransactionData) : null;
		this.m_MerchantOptionList = copyFrom.m_MerchantOptionList != null ? new MerchantOptionList(copyFrom.m_MerchantOptionList) : null;
		this.m_CustomerData = copyFrom.m_CustomerData != null ? new CustomerData(copyFrom.m_CustomerData) : null;
		this.m_Language = copyFrom.m_Language;
		this.m_Basket = copyFrom.m_Basket != null ? new Basket(copyFrom.m_Basket) : null;
	}
	
	/**
	 * Parses only what is present, so a missing attribute or child leaves its field null. This
	 * includes FunctionGroup and Function, because super() skips the presets.
	 */
	public Request_Credit(XmlNode request)
	{
		super();		
		
		if (xmlHasAttribute(request, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(request, "FunctionGroup");
		if (xmlHasAttribute(request, "Function"))
			m_Function = xmlGetAttribute(request, "Function");
		if (xmlHasAttribute(request, "SequenceNumber"))
			m_SequenceNumber = !xmlGetAttribute(request, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(request, "SequenceNumber")) : 0L;
		// UsrId is numeric text in a child element rather than an attribute. Text "42" gives 42L,
		// empty text gives 0L, and non-numeric text throws NumberFormatException.
		if (xmlHasChild(request, "sixml:UsrId"))
			m_UsrId = !xmlGetChild(request, "sixml:UsrId").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(request, "sixml:UsrId").getTextContent()) : 0L;
				
		if (xmlHasChild(request, "sixml:Amount"))
			m_Amount = new Amount(xmlGetChild(request, "sixml:Amount"));
		if (xmlHasChild(request, "sixml:TransactionData"))
			m_TransactionData = new TransactionData(xmlGetChild(request, "sixml:TransactionData"));
		if (xmlHasChild(request, "sixml:MerchantOptionList"))
			m_MerchantOptionList = new MerchantOptionList(xmlGetChild(request, "sixml:MerchantOptionList"));
		if (xmlHasChild(request, "sixml:CustomerData"))
			m_CustomerData = new CustomerData(xmlGetChild(request, "sixml:CustomerData"));
		// Language stays as raw text and, unlike UsrId, is not converted.
		if (xmlHasChild(request, "sixml:Language"))
			m_Language = xmlGetChild(request, "sixml:Language").getTextContent();
		if (xmlHasChild(request, "sixml:Basket"))
			m_Basket = new Basket(xmlGetChild(request, "sixml:Basket"));
	}
		
	/**
	 * Function group of the request
	 */
	@Override
	public String getFunctionGroup() { return m_FunctionGroup; }
	public void setFunctionGroup(String value) { m_FunctionGroup = value; }
	private String m_FunctionGroup = null;

	/**
	 * Identifies the function to be performed
	 */
	@Override
	public String getFunction() { return m_Function; }
	public void setFunction(String value) { m_Function = value; }
	private String m_Function = null;
	
	/**
	 * Identifier of messages contained in a transaction
	 */
	@Override
	public Long getSequenceNumber() { return m_SequenceNumber; }
	public void setSequenceNumber(Long value) { m_SequenceNumber = value; }
	private Long m_SequenceNumber = null;
	
	
	/**
	 * ID of the User
	 */
	public Long getUsrId() { return m_UsrId; }
	public void setUsrId(Long value) { m_UsrId = value; }
	private Long m_UsrId = null;
	
	public Amount getAmount() { return m_Amount; }
	public void setAmount(Amount value) { m_Amount = value; }
	private Amount m_Amount = null;
	
	public TransactionData getTransactionData() { return m_TransactionData; }
	public void setTransactionData(TransactionData value) { m_TransactionData = value; }
	private TransactionData m_TransactionData = null;
	
	/**
	 * Options relevant to Merchant.
	 */
	public MerchantOptionList getMerchantOptionList() { return m_MerchantOptionList; }
	public void setMerchantOptionList(MerchantOptionList value) { m_MerchantOptionList = value; }
	private MerchantOptionList m_MerchantOptionList = null;
	
	/**
	 * Data from Customer
	 */
	public CustomerData getCustomerData() { return m_CustomerData; }
	public void setCustomerData(CustomerData value) { m_CustomerData = value; }
	private CustomerData m_CustomerData = null;
	
	public String getLanguage() { return m_Language; }
	public void setLanguage(String value) { m_Language = value; }
	private String m_Language = null;
	
	/**
	 * Information about the items bought (Basket)
	 */
	public Basket getBasket() { return m_Basket; }
	public void setBasket(Basket value) { m_Basket = value; }
	private Basket m_Basket = null;

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode xmlrequest = new XmlNode("sixml:Request");

		// mandatory attributes ...
		xmlSetAttribute(xmlrequest, "xmlns:sixml", "http://www.worldline.com/");

		if (m_FunctionGroup != null)
			xmlSetAttribute(xmlrequest, "FunctionGroup", m_FunctionGroup);
		if (m_Function != null)
			xmlSetAttribute(xmlrequest, "Function", m_Function);
		if (m_SequenceNumber != null)
			xmlSetAttribute(xmlrequest, "SequenceNumber", m_SequenceNumber.toString());
		// UsrId is written as element text through toString, so 42L becomes "42", mirroring the
		// parse in the XmlNode constructor.
		if (m_UsrId != null)
			xmlAddChild(xmlrequest, "sixml:UsrId", m_UsrId.toString());
		// Children are added in the order of these statements: UsrId, Amount, TransactionData,
		// MerchantOptionList, CustomerData, Language, Basket. Reordering them changes the element
		// order of the output.
		if (m_Amount != null)
			xmlAddChild(xmlrequest, "sixml:Amount",m_Amount);
		if (m_TransactionData != null)
			xmlAddChild(xmlrequest, "sixml:TransactionData",m_TransactionData);
		if (m_MerchantOptionList != null)
			xmlAddChild(xmlrequest, "sixml:MerchantOptionList",m_MerchantOptionList);
		if (m_CustomerData != null)
			xmlAddChild(xmlrequest, "sixml:CustomerData",m_CustomerData);
		if (m_Language != null)
			xmlAddChild(xmlrequest, "sixml:Language", m_Language);
		if (m_Basket != null)
			xmlAddChild(xmlrequest, "sixml:Basket",m_Basket);
		return xmlrequest;
	}
	
	/**
	 * Delegates to the XmlNode constructor, so a node built by this factory has only the fields
	 * that were present in the received XML.
	 */
	public static class Factory implements SixmlMessageFactories.Factory
	{
		@Override
		public SixmlMessage createMessage(XmlNode request)
		{
			return new Request_Credit(request);
		}
	}	
}
