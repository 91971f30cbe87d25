package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Credit extends SixmlMessage {

	/**
	 * Presetting happens only here; the copy and node constructors do not run this code.
	 */
	public Request_Credit() {
		this.setFunctionGroup("FinTransaction");
		this.setFunction("Credit");
	}

	public Request_Credit(Request_Credit source) {
		// Superclass state is copied first, then each private field of this class.
		super(source);
		this.m_FunctionGroup = source.m_FunctionGroup;
		this.m_Function = source.m_Function;
		this.m_SequenceNumber = source.m_SequenceNumber;
		// The user id and the other Long and String fields are immutable, so sharing their
		// references is harmless. The nested objects below are rebuilt through their constructors.
		this.m_UsrId = source.m_UsrId;
		this.m_Amount = source.m_Amount != null ? new Amount(source.m_Amount) : null;
		this.m_TransactionData = source.m_TransactionData != null ? new TransactionData(source.m_TransactionData) : null;
		this.m_MerchantOptionList = source.m_MerchantOptionList != null ? new MerchantOptionList(source.m_MerchantOptionList) : null;
	}

	/**
	 * A node lacking FunctionGroup or Function leaves those fields null, unlike a message built
	 * with the no-argument constructor.
	 */
	public Request_Credit(XmlNode node) {
		if(xmlHasAttribute(node, "FunctionGroup")) { // Optional
			this.m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		}
		if(xmlHasAttribute(node, "Function")) { // Optional
			this.m_Function = xmlGetAttribute(node, "Function");
		}
		if(xmlHasAttribute(node, "SequenceNumber")) { // Optional
			// An attribute of "3" parses to 3 and an empty one to 0 rather than null. Non-numeric
			// text throws NumberFormatException.
			this.m_SequenceNumber = !xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0;
		}
		if(xmlHasChild(node, "sixml:UsrId")) { // Optional
			// The user id is taken from the child element's text content. "12" gives 12, empty
			// text gives 0, and non-numeric text throws NumberFormatException.
			this.m_UsrId = !xmlGetChild(node, "sixml:UsrId").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(node, "sixml:UsrId").getTextContent()) : 0;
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

	public Long getUsrId() {
		return this.m_UsrId;
	}

	public void setUsrId(Long usrId) {
		this.m_UsrId = usrId;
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
	 * Initializers run before the constructor bodies, so constructor assignments survive.
	 */
	private String m_FunctionGroup = null; // Optional
	private String m_Function = null; // Optional
	private Long m_SequenceNumber = null; // Optional
	private Long m_UsrId = null; // Optional
	private Amount m_Amount = null; // Optional
	private TransactionData m_TransactionData = null; // Optional
	private MerchantOptionList m_MerchantOptionList = null; // Optional

	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:Request");
		// The namespace declaration is written on every call.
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
		if(this.m_UsrId != null) {
			// The user id is emitted as element text through the String overload of xmlAddChild,
			// matching how the node constructor reads it back via getTextContent.
			xmlAddChild(node, "sixml:UsrId", this.m_UsrId.toString());
		}
		if(this.m_Amount != null) {
			xmlAddChild(node, "sixml:Amount", this.m_Amount);
		}
		if(this.m_TransactionData != null) {
			xmlAddChild(node, "sixml:TransactionData", this.m_TransactionData);
		}
		// MerchantOptionList is the last child written, after Amount and TransactionData.
		if(this.m_MerchantOptionList != null) {
			xmlAddChild(node, "sixml:MerchantOptionList", this.m_MerchantOptionList);
		}
		return node;
	}
}
