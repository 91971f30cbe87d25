/*
 * Models the FinTransaction request PurchaseReservationPhoneAuthorized, which holds a function
 * group, a function name, a sequence number, transaction data and an amount. An object comes from
 * one of three constructors: the no-argument one presets the group and function, the copy
 * constructor duplicates another request, and the XmlNode constructor parses a received element.
 * toXmlNode turns the fields back into a sixml:Request element. Null means absent in both
 * directions: parsing leaves a field null when its attribute or child is missing, and serializing
 * skips every null field.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_PurchaseReservationPhoneAuthorized extends SixmlMessage {
	public Request_PurchaseReservationPhoneAuthorized() {
		setFunctionGroup("FinTransaction");
		setFunction("PurchaseReservationPhoneAuthorized");
	}


	/**
	 * TransactionData and Amount are duplicated through their own copy constructors, so the copy
	 * does not share them with other. The String and Long fields are immutable and are copied by
	 * reference.
	 */
	public Request_PurchaseReservationPhoneAuthorized(Request_PurchaseReservationPhoneAuthorized other) {
		super(other);
		m_FunctionGroup = other.m_FunctionGroup;
		m_Function = other.m_Function;
		m_SequenceNumber = other.m_SequenceNumber;
		m_TransactionData = other.m_TransactionData != null ? new TransactionData(other.m_TransactionData) : null;
		m_Amount = other.m_Amount != null ? new Amount(other.m_Amount) : null;
	}



	/**
	 * Unlike the no-argument constructor, this one presets nothing, so a node that lacks the
	 * FunctionGroup or Function attribute leaves that field null.
	 */
	public Request_PurchaseReservationPhoneAuthorized(XmlNode xmlNode) {
		if (xmlHasAttribute(xmlNode, "FunctionGroup")) {
			m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
		}
		if (xmlHasAttribute(xmlNode, "Function")) {
			m_Function = xmlGetAttribute(xmlNode, "Function");
		}
		if (xmlHasAttribute(xmlNode, "SequenceNumber")) {
			// An empty attribute gives 0: SequenceNumber="" becomes 0 and "17" becomes 17.
			// Non-numeric text such as "x" makes Long.parseLong throw NumberFormatException.
			m_SequenceNumber = !xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")) : 0;
		}
		if (xmlHasChild(xmlNode, "sixml:TransactionData")) {
			m_TransactionData = new TransactionData(xmlGetChild(xmlNode, "sixml:TransactionData"));
		}
				if (xmlHasChild(xmlNode, "sixml:Amount")) {
			m_Amount = new Amount(xmlGetChild(xmlNode, "sixml:Amount"));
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

	public TransactionData getTransactionData() {
		return m_TransactionData;
	}
	public void setTransactionData(TransactionData v) {
		m_TransactionData = v;
	}

	public Amount getAmount() {
		return m_Amount;
	}
	public void setAmount(Amount v) {
		m_Amount = v;
	}




	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	private TransactionData m_TransactionData = null;
	private Amount m_Amount = null;




	@Override
	public XmlNode toXmlNode() {
		// The root element and its namespace attribute are always written. Child elements are then
		// appended in the order of the checks below, so TransactionData comes before Amount.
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
		if (m_TransactionData != null) {
			xmlAddChild(xmlNode, "sixml:TransactionData", m_TransactionData);
		}
		if (m_Amount != null) {
			xmlAddChild(xmlNode, "sixml:Amount", m_Amount);
		}							
		return xmlNode;
	}

}
