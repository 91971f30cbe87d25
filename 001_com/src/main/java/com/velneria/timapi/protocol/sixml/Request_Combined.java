package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Combined extends SixmlMessage {

	/**
	 * Only this constructor assigns the function group and function; a message parsed from a node
	 * takes them from its attributes instead.
	 */
	public Request_Combined() {
		this.setFunctionGroup("FinTransaction");
		this.setFunction("Combined");
	}

	public Request_Combined(Request_Combined source) {
		// The superclass copy runs before the private fields here are copied.
		super(source);
		this.m_FunctionGroup = source.m_FunctionGroup;
		this.m_Function = source.m_Function;
		this.m_SequenceNumber = source.m_SequenceNumber;
		// Both amount objects and the other nested objects are rebuilt through their constructors,
		// so the copy holds its own instances. A null in the source stays null.
		this.m_Amount = source.m_Amount != null ? new Amount(source.m_Amount) : null;
		this.m_AmountOther = source.m_AmountOther != null ? new AmountOther(source.m_AmountOther) : null;
		this.m_TransactionData = source.m_TransactionData != null ? new TransactionData(source.m_TransactionData) : null;
		this.m_MerchantOptionList = source.m_MerchantOptionList != null ? new MerchantOptionList(source.m_MerchantOptionList) : null;
	}

	/**
	 * Missing attributes and children leave their fields null, including FunctionGroup and
	 * Function, which are not preset on this path.
	 */
	public Request_Combined(XmlNode node) {
		if(xmlHasAttribute(node, "FunctionGroup")) { // Optional
			this.m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		}
		if(xmlHasAttribute(node, "Function")) { // Optional
			this.m_Function = xmlGetAttribute(node, "Function");
		}
		if(xmlHasAttribute(node, "SequenceNumber")) { // Optional
			// "100" parses to 100 and an empty attribute yields 0, not null. Non-numeric text
			// makes Long.parseLong throw NumberFormatException.
			this.m_SequenceNumber = !xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0;
		}
		if(xmlHasChild(node, "sixml:Amount")) { // Optional
			this.m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
		}
		// AmountOther is read from its own child element, independently of Amount; either, both or
		// neither may be present.
		if(xmlHasChild(node, "sixml:AmountOther")) { // Optional
			this.m_AmountOther = new AmountOther(xmlGetChild(node, "sixml:AmountOther"));
		}
		if(xmlHasChild(node, "sixml:TransactionData")) { // Optional
			this.m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
		}
		if(xmlHasChild(node, "sixml:MerchantOptionList")) { // Optional
			this.m_MerchantOptionList = new MerchantOptionList(xmlGetChild(node, "sixml:MerchantOptionList"));
		}
	}

	@Override
	public String getFunctionGroup() {
		return this.m_FunctionGroup;
	}

	public void setFunctionGroup(String functionGroup) {
		this.m_FunctionGroup = functionGroup;
	}

	@Override
	public String getFunction() {
		return this.m_Function;
	}

	public void setFunction(String function) {
		this.m_Function = function;
	}

	@Override
	public Long getSequenceNumber() {
		return this.m_SequenceNumber;
	}

	public void setSequenceNumber(Long sequenceNumber) {
		this.m_SequenceNumber = sequenceNumber;
	}

	public Amount getAmount() {
		return this.m_Amount;
	}

	public void setAmount(Amount amount) {
		this.m_Amount = amount;
	}

	public AmountOther getAmountOther() {
		return this.m_AmountOther;
	}

	public void setAmountOther(AmountOther amountOther) {
		this.m_AmountOther = amountOther;
	}

	public TransactionData getTransactionData() {
		return this.m_TransactionData;
	}

	public void setTransactionData(TransactionData transactionData) {
		this.m_TransactionData = transactionData;
	}

	public MerchantOptionList getMerchantOptionList() {
		return this.m_MerchantOptionList;
	}

	public void setMerchantOptionList(MerchantOptionList merchantOptionList) {
		this.m_MerchantOptionList = merchantOptionList;
	}

	/**
	 * Field initializers run before each constructor body, so these nulls do not undo the
	 * constructors' assignments.
	 */
	private String m_FunctionGroup = null; // Optional
	private String m_Function = null; // Optional
	private Long m_SequenceNumber = null; // Optional
	private Amount m_Amount = null; // Optional
	private AmountOther m_AmountOther = null; // Optional
	private TransactionData m_TransactionData = null; // Optional
	private MerchantOptionList m_MerchantOptionList = null; // Optional

	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:Request");
		// The namespace declaration is added on every call, even when no other field is set.
		xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");
		if(this.m_FunctionGroup != null) {
			xmlSetAttribute(node, "FunctionGroup", this.m_FunctionGroup);
		}
		if(this.m_Function != null) {
			xmlSetAttribute(node, "Function", this.m_Function);
		}
		if(this.m_SequenceNumber != null) {
			xmlSetAttribute(node, "SequenceNumber", this.m_SequenceNumber.toString());
		}
		if(this.m_Amount != null) {
			xmlAddChild(node, "sixml:Amount", this.m_Amount);
		}
		// AmountOther is written right after Amount, and each is skipped when null, so a message
		// may carry one amount without the other.
		if(this.m_AmountOther != null) {
			xmlAddChild(node, "sixml:AmountOther", this.m_AmountOther);
		}
		if(this.m_TransactionData != null) {
			xmlAddChild(node, "sixml:TransactionData", this.m_TransactionData);
		}
		if(this.m_MerchantOptionList != null) {
			xmlAddChild(node, "sixml:MerchantOptionList", this.m_MerchantOptionList);
		}
		return node;
	}
}
