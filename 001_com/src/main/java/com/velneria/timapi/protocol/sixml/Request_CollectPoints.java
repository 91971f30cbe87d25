package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_CollectPoints extends SixmlMessage {

	public Request_CollectPoints() {
		this.setFunctionGroup("FinTransaction");
		this.setFunction("CollectPoints");
	}

	/**
	 * Superclass state is copied first; the private fields declared here are then copied one by
	 * one.
	 */
	public Request_CollectPoints(Request_CollectPoints source) {
		super(source);
		this.m_FunctionGroup = source.m_FunctionGroup;
		this.m_Function = source.m_Function;
		this.m_SequenceNumber = source.m_SequenceNumber;
		// Each nested object is rebuilt through its constructor instead of sharing the reference,
		// while nulls stay null. The String and Long fields are immutable and are shared as-is.
		this.m_Amount = source.m_Amount != null ? new Amount(source.m_Amount) : null;
		this.m_TransactionData = source.m_TransactionData != null ? new TransactionData(source.m_TransactionData) : null;
		this.m_MerchantOptionList = source.m_MerchantOptionList != null ? new MerchantOptionList(source.m_MerchantOptionList) : null;
	}

	/**
	 * This constructor does not preset FunctionGroup or Function, so they remain null when the
	 * node lacks those attributes.
	 */
	public Request_CollectPoints(XmlNode node) {
		if(xmlHasAttribute(node, "FunctionGroup")) { // Optional
			this.m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		}
		if(xmlHasAttribute(node, "Function")) { // Optional
			this.m_Function = xmlGetAttribute(node, "Function");
		}
		if(xmlHasAttribute(node, "SequenceNumber")) { // Optional
			// "9" parses to 9, an empty attribute gives 0 instead of null, and non-numeric text
			// throws NumberFormatException.
			this.m_SequenceNumber = !xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0;
		}
		if(xmlHasChild(node, "sixml:Amount")) { // Optional
			this.m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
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
	 * These initializers run before every constructor body, so they never overwrite what a
	 * constructor assigns.
	 */
	private String m_FunctionGroup = null; // Optional
	private String m_Function = null; // Optional
	private Long m_SequenceNumber = null; // Optional
	private Amount m_Amount = null; // Optional
	private TransactionData m_TransactionData = null; // Optional
	private MerchantOptionList m_MerchantOptionList = null; // Optional

	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:Request");
		// The namespace declaration is emitted regardless of which fields are set.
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
		// Children are appended in the order Amount, TransactionData, MerchantOptionList, each
		// only when non-null.
		if(this.m_Amount != null) {
			xmlAddChild(node, "sixml:Amount", this.m_Amount);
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
