/*
 * Represents a FinTransaction / PurchaseWithCashback request, which carries an Amount together
 * with an AmountOther, plus optional customer, basket and transaction details. The class maps
 * these between fields and an XmlNode. The no-argument constructor presets the function names for
 * sending, and the XmlNode constructor reads whatever attributes and children a received node has.
 * toXmlNode emits the non-null fields as attributes and children using the names the constructor
 * reads. A copy constructor and a nested Factory give two more ways to obtain an instance.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_PurchaseWithCashback extends SixmlMessage{	
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	/**
	 * Unlike SequenceNumber, UsrId is numeric but is carried as the text of a child element rather
	 * than as an attribute.
	 */
	private Long m_UsrId = null;
	private Amount m_Amount = null;
	private AmountOther m_AmountOther = null;
	private TransactionData m_TransactionData = null;
	private MerchantOptionList m_MerchantOptionList = null;
	private CustomerData m_CustomerData = null;
	private String m_Language = null;
	private Basket m_Basket = null;
	
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}
	public void setFunctionGroup(String value) {
		m_FunctionGroup = value;
	}
	
	public String getFunction() {
		return m_Function;
	}
	public void setFunction(String value) {
		m_Function = value;
	}
	
	public Long getSequenceNumber() {
		return m_SequenceNumber;
	}
	public void setSequenceNumber(Long value) {
		m_SequenceNumber = value;
	}
	
	public Long getUsrId() {
		return m_UsrId;
	}
	public void setUsrId(Long value) {
		m_UsrId = value;
	}
	
	public Amount getAmount() {
		return m_Amount;
	}
	public void setAmount(Amount value) {
		m_Amount = value;
	}
	
	public AmountOther getAmountOther() {
		return m_AmountOther;
	}
	public void setAmountOther(AmountOther value) {
		m_AmountOther = value;
	}
	
	public TransactionData getTransactionData() {
		return m_TransactionData;
	}
	public void setTransactionData(TransactionData value) {
		m_TransactionData = value;
	}
	
	public MerchantOptionList getMerchantOptionList() {
		return m_MerchantOptionList;
	}
	public void setMerchantOptionList(MerchantOptionList value) {
		m_MerchantOptionList = value;
	}
	
	public CustomerData getCustomerData() {
		return m_CustomerData;
	}
	public void setCustomerData(CustomerData value) {
		m_CustomerData = value;
	}
	
	public String getLanguage() {
		return m_Language;
	}
	public void setLanguage(String value) {
		m_Language = value;
	}
	
	public Basket getBasket() {
		return m_Basket;
	}
	public void setBasket(Basket value) {
		m_Basket = value;
	}
	
	/**
	 * Sets only the two function names. Sequence number, amounts and every other field stay null
	 * until set, and null fields are left out of toXmlNode.
	 */
	public Request_PurchaseWithCashback() {
		setFunctionGroup("FinTransaction");
		setFunction("PurchaseWithCashback");
	}
	/**
	 * Each nested object, including the Basket and CustomerData, is duplicated through its own
	 * copy constructor so the two requests do not share mutable parts. The Long and String fields
	 * are shared, since they are immutable.
	 */
	public Request_PurchaseWithCashback(Request_PurchaseWithCashback other) {
		super(other);
		
		m_FunctionGroup = other.m_FunctionGroup;
		m_Function = other.m_Function;
		m_SequenceNumber = other.m_SequenceNumber;
		m_UsrId = other.m_UsrId;
		m_Amount = other.m_Amount != null ? new Amount(other.m_Amount) : null;
		m_AmountOther = other.m_AmountOther != null ? new AmountOther(other.m_AmountOther) : null;
		m_TransactionData = other.m_TransactionData != null ? new TransactionData(other.m_TransactionData) : null;
		m_MerchantOptionList = other.m_MerchantOptionList != null ? new MerchantOptionList(other.m_MerchantOptionList) : null;
		m_CustomerData = other.m_CustomerData != null ? new CustomerData(other.m_CustomerData) : null;
		m_Language = other.m_Language;
		m_Basket = other.m_Basket != null ? new Basket(other.m_Basket) : null;
	}
	public Request_PurchaseWithCashback(XmlNode node) {
		if(xmlHasAttribute(node, "FunctionGroup"))
		{
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		}
		if(xmlHasAttribute(node, "Function"))
		{
			m_Function = xmlGetAttribute(node, "Function");
		}
		if(xmlHasAttribute(node, "SequenceNumber"))
		{
			// An empty attribute becomes 0, for example SequenceNumber="" gives 0 while "7" gives
			// 7. Text that is not a valid long throws NumberFormatException out of the
			// constructor.
			m_SequenceNumber = !xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0;
		}
		if(xmlHasChild(node, "sixml:UsrId"))
		{
			// Same rule as SequenceNumber, applied to element text: an empty UsrId element gives 0
			// and "15" gives 15. The element's text is fetched twice, once for the empty test and
			// once for the parse.
			m_UsrId = !xmlGetChild(node, "sixml:UsrId").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(node, "sixml:UsrId").getTextContent()) : 0;
		}
		if(xmlHasChild(node, "sixml:Amount"))
		{
			m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
		}
		if(xmlHasChild(node, "sixml:AmountOther"))
		{
			m_AmountOther = new AmountOther(xmlGetChild(node, "sixml:AmountOther"));
		}
		if(xmlHasChild(node, "sixml:TransactionData"))
		{
			m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
		}
		if(xmlHasChild(node, "sixml:MerchantOptionList"))
		{
			m_MerchantOptionList = new MerchantOptionList(xmlGetChild(node, "sixml:MerchantOptionList"));
		}
		if(xmlHasChild(node, "sixml:CustomerData"))
		{
			m_CustomerData = new CustomerData(xmlGetChild(node, "sixml:CustomerData"));
		}
		if(xmlHasChild(node, "sixml:Language"))
		{
			// An empty Language element gives an empty string, not null, so a later toXmlNode
			// still writes an empty Language child.
			m_Language = xmlGetChild(node, "sixml:Language").getTextContent();
		}
		if(xmlHasChild(node, "sixml:Basket"))
		{
			m_Basket = new Basket(xmlGetChild(node, "sixml:Basket"));
		}
	}
	
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:Request");
		
		// The sixml namespace is declared on every serialized request so the prefixed child names
		// resolve.
		xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");
		
		if(m_FunctionGroup != null)
		{
			xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		}
		if(m_Function != null)
		{
			xmlSetAttribute(node, "Function", m_Function);
		}
		if(m_SequenceNumber != null)
		{
			xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
		}
		if(m_UsrId != null)
		{
			// UsrId is turned back into decimal text, matching the Long.parseLong used when
			// reading.
			xmlAddChild(node, "sixml:UsrId", m_UsrId.toString());
		}
		// Children come out in this fixed order regardless of the input order, because the XmlNode
		// constructor looks each one up by name.
		if(m_Amount != null)
		{
			xmlAddChild(node, "sixml:Amount", m_Amount);
		}
		if(m_AmountOther != null)
		{
			xmlAddChild(node, "sixml:AmountOther", m_AmountOther);
		}
		if(m_TransactionData != null)
		{
			xmlAddChild(node, "sixml:TransactionData", m_TransactionData);
		}
		if(m_MerchantOptionList != null)
		{
			xmlAddChild(node, "sixml:MerchantOptionList", m_MerchantOptionList);
		}
		if(m_CustomerData != null)
		{
			xmlAddChild(node, "sixml:CustomerData", m_CustomerData);
		}
		if(m_Language != null)
		{
			xmlAddChild(node, "sixml:Language", m_Language);
		}
		if(m_Basket != null)
		{
			xmlAddChild(node, "sixml:Basket", m_Basket);
		}
		
		return node;
	}
	
	public static class Factory implements SixmlMessageFactories.Factory {
        /**
         * Builds the request from a parsed node through the XmlNode constructor. Generic code can
         * then create this type through the factory interface.
         */
        public SixmlMessage createMessage(XmlNode node) {
            return new Request_PurchaseWithCashback(node);
        }
    }
}
