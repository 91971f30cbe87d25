/*
 * Models the FinTransaction request PurchaseWithCashback, which carries a user id, an amount, a
 * second AmountOther, transaction data and a merchant option list alongside the common function
 * group, function name and sequence number. The no-argument constructor presets the group and
 * function, the copy constructor duplicates another request, and the XmlNode constructor reads a
 * sixml element. toXmlNode writes the fields back as a sixml:Request. Plain values go out as
 * attributes, while the user id and the nested objects go out as child elements. A null field is
 * never written, and a missing attribute or child leaves its field null when parsing.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_PurchaseWithCashback extends SixmlMessage {
	public Request_PurchaseWithCashback() {
		setFunctionGroup("FinTransaction");
		setFunction("PurchaseWithCashback");
	}


	/**
	 * The four nested objects are rebuilt through their copy constructors, so changing one on the
	 * copy leaves other untouched. The immutable String and Long fields are shared by reference.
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
	}



	/**
	 * This constructor presets no defaults, so a node without a Function attribute yields a null
	 * function rather than PurchaseWithCashback.
	 */
	public Request_PurchaseWithCashback(XmlNode xmlNode) {
		if (xmlHasAttribute(xmlNode, "FunctionGroup")) {
			m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
		}
		if (xmlHasAttribute(xmlNode, "Function")) {
			m_Function = xmlGetAttribute(xmlNode, "Function");
		}
		if (xmlHasAttribute(xmlNode, "SequenceNumber")) {
			// An empty SequenceNumber attribute becomes 0. Text that Long.parseLong cannot read
			// throws NumberFormatException out of the constructor.
			m_SequenceNumber = !xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")) : 0;
		}
		if (xmlHasChild(xmlNode, "sixml:UsrId")) {
			// The user id is read from the child's text content, not from an attribute.
			// <sixml:UsrId>5</sixml:UsrId> gives 5, and an empty element gives 0.
			m_UsrId = !xmlGetChild(xmlNode, "sixml:UsrId").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(xmlNode, "sixml:UsrId").getTextContent()) : 0;
		}
		if (xmlHasChild(xmlNode, "sixml:Amount")) {
			m_Amount = new Amount(xmlGetChild(xmlNode, "sixml:Amount"));
		}
		if (xmlHasChild(xmlNode, "sixml:AmountOther")) {
			m_AmountOther = new AmountOther(xmlGetChild(xmlNode, "sixml:AmountOther"));
		}
		if (xmlHasChild(xmlNode, "sixml:TransactionData")) {
			m_TransactionData = new TransactionData(xmlGetChild(xmlNode, "sixml:TransactionData"));
		}
		if (xmlHasChild(xmlNode, "sixml:MerchantOptionList")) {
			m_MerchantOptionList = new MerchantOptionList(xmlGetChild(xmlNode, "sixml:MerchantOptionList"));
		}
	}



	@Override
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}
	public void setFunctionGroup(String v) {
		m_FunctionGroup = v;
	}

	@Override
	public String getFunction() {
		return m_Function;
	}
	public void setFunction(String v) {
		m_Function = v;
	}

	@Override
	public Long getSequenceNumber() {
		return m_SequenceNumber;
	}
	public void setSequenceNumber(Long v) {
		m_SequenceNumber = v;
	}

	public Long getUsrId() {
		return m_UsrId;
	}
	public void setUsrId(Long v) {
		m_UsrId = v;
	}

	public Amount getAmount() {
		return m_Amount;
	}
	public void setAmount(Amount v) {
		m_Amount = v;
	}

	public AmountOther getAmountOther() {
		return m_AmountOther;
	}
	public void setAmountOther(AmountOther v) {
		m_AmountOther = v;
	}

	public TransactionData getTransactionData() {
		return m_TransactionData;
	}
	public void setTransactionData(TransactionData v) {
		m_TransactionData = v;
	}

	public MerchantOptionList getMerchantOptionList() {
		return m_MerchantOptionList;
	}
	public void setMerchantOptionList(MerchantOptionList v) {
		m_MerchantOptionList = v;
	}




	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	private Long m_UsrId = null;
	private Amount m_Amount = null;
	private AmountOther m_AmountOther = null;
	private TransactionData m_TransactionData = null;
	private MerchantOptionList m_MerchantOptionList = null;




	@Override
	public XmlNode toXmlNode() {
		// The order of the checks below fixes the element order: UsrId, Amount, AmountOther,
		// TransactionData, then MerchantOptionList.
		XmlNode xmlNode = new XmlNode("sixml:Request");
		xmlSetAttribute(xmlNode, "xmlns:sixml", "http://www.six-payment-services.com/");
		if (m_FunctionGroup != null) {
			xmlSetAttribute(xmlNode, "FunctionGroup", m_FunctionGroup);
		}
		if (m_Function != null) {
			xmlSetAttribute(xmlNode, "Function", m_Function);
		}
		if (m_SequenceNumber != null) {
			xmlSetAttribute(xmlNode, "SequenceNumber", m_SequenceNumber.toString());
		}
		if (m_UsrId != null) {
			// The user id is written as element text through toString, which matches how the
			// XmlNode constructor reads it back from getTextContent.
			xmlAddChild(xmlNode, "sixml:UsrId", m_UsrId.toString());
		}
		if (m_Amount != null) {
			xmlAddChild(xmlNode, "sixml:Amount", m_Amount);
		}							
		if (m_AmountOther != null) {
			xmlAddChild(xmlNode, "sixml:AmountOther", m_AmountOther);
		}							
		if (m_TransactionData != null) {
			xmlAddChild(xmlNode, "sixml:TransactionData", m_TransactionData);
		}							
		if (m_MerchantOptionList != null) {
			xmlAddChild(xmlNode, "sixml:MerchantOptionList", m_MerchantOptionList);
		}							
		return xmlNode;
	}

}
