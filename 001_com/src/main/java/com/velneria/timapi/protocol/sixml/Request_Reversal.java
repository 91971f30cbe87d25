/*
 * Models the FinTransaction request Reversal, which carries a user id, transaction data and a
 * merchant option list alongside the function group, function name and sequence number; there is
 * no amount field. The no-argument constructor presets the group and function, the copy
 * constructor duplicates another request, and the XmlNode constructor parses an element. toXmlNode
 * emits a sixml:Request in which the plain values become attributes and the user id and nested
 * objects become child elements. A null field is skipped when writing, and a field stays null when
 * its source is missing.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Reversal extends SixmlMessage {
	public Request_Reversal() {
		setFunctionGroup("FinTransaction");
		setFunction("Reversal");
	}


	/**
	 * TransactionData and MerchantOptionList are rebuilt through their copy constructors, so the
	 * copy does not share them with other. The Long and String fields are immutable and shared by
	 * reference.
	 */
	public Request_Reversal(Request_Reversal other) {
		super(other);
		m_FunctionGroup = other.m_FunctionGroup;
		m_Function = other.m_Function;
		m_SequenceNumber = other.m_SequenceNumber;
		m_UsrId = other.m_UsrId;
		m_TransactionData = other.m_TransactionData != null ? new TransactionData(other.m_TransactionData) : null;
		m_MerchantOptionList = other.m_MerchantOptionList != null ? new MerchantOptionList(other.m_MerchantOptionList) : null;
	}



	/**
	 * No presets are applied, so a node without a Function attribute yields a null function rather
	 * than Reversal.
	 */
	public Request_Reversal(XmlNode xmlNode) {
		if (xmlHasAttribute(xmlNode, "FunctionGroup")) {
			m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
		}
		if (xmlHasAttribute(xmlNode, "Function")) {
			m_Function = xmlGetAttribute(xmlNode, "Function");
		}
		if (xmlHasAttribute(xmlNode, "SequenceNumber")) {
			// An empty attribute gives 0. Non-numeric text throws NumberFormatException.
			m_SequenceNumber = !xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")) : 0;
		}
		if (xmlHasChild(xmlNode, "sixml:UsrId")) {
			// The user id comes from the child's text content: <sixml:UsrId>12</sixml:UsrId> gives
			// 12, and empty text gives 0.
			m_UsrId = !xmlGetChild(xmlNode, "sixml:UsrId").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(xmlNode, "sixml:UsrId").getTextContent()) : 0;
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
	private TransactionData m_TransactionData = null;
	private MerchantOptionList m_MerchantOptionList = null;




	@Override
	public XmlNode toXmlNode() {
		// Element order follows the checks below: UsrId, then TransactionData, then
		// MerchantOptionList.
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
			// The user id is written as element text, which matches how the XmlNode constructor
			// reads it back from getTextContent.
			xmlAddChild(xmlNode, "sixml:UsrId", m_UsrId.toString());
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
