/*
 * Models a cancel-reservation request and converts it to and from an XML request element. The
 * no-argument constructor presets the function group and function. The copy constructor duplicates
 * another instance, and the XmlNode constructor reads each optional attribute and child back into
 * the fields. toXmlNode writes only the fields that are non-null, so a value missing from a parsed
 * node stays missing when the message is written out again.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_CancelReservation extends SixmlMessage {

	public Request_CancelReservation() {
		this.setFunctionGroup("NonFinTransaction");
		this.setFunction("CancelReservation");
	}

	/**
	 * Calls the superclass copy constructor first, then copies the fields declared here, because
	 * the superclass cannot see these private fields.
	 */
	public Request_CancelReservation(Request_CancelReservation source) {
		super(source);
		this.m_FunctionGroup = source.m_FunctionGroup;
		this.m_Function = source.m_Function;
		this.m_SequenceNumber = source.m_SequenceNumber;
		// Builds a new TransactionData from the source's instead of sharing the reference, so the
		// copy and the source hold separate objects. The String and Long fields above are
		// immutable and can safely share references.
		this.m_TransactionData = source.m_TransactionData != null ? new TransactionData(source.m_TransactionData) : null;
	}

	/**
	 * Does not chain to the no-argument constructor, so a node without FunctionGroup or Function
	 * leaves those fields null rather than set to the preset names.
	 */
	public Request_CancelReservation(XmlNode node) {
		if(xmlHasAttribute(node, "FunctionGroup")) { // Optional
			this.m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		}
		if(xmlHasAttribute(node, "Function")) { // Optional
			this.m_Function = xmlGetAttribute(node, "Function");
		}
		if(xmlHasAttribute(node, "SequenceNumber")) { // Optional
			// An attribute value of "42" gives 42 and an empty value gives 0, not null. A
			// non-numeric value makes Long.parseLong throw NumberFormatException.
			this.m_SequenceNumber = !xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0;
		}
		if(xmlHasChild(node, "sixml:TransactionData")) { // Optional
			this.m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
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

	public TransactionData getTransactionData() {
		return this.m_TransactionData;
	}

	public void setTransactionData(TransactionData transactionData) {
		this.m_TransactionData = transactionData;
	}

	/**
	 * Field initializers run after the superclass constructor and before each constructor body, so
	 * these nulls never overwrite values the constructors assign.
	 */
	private String m_FunctionGroup = null; // Optional
	private String m_Function = null; // Optional
	private Long m_SequenceNumber = null; // Optional
	private TransactionData m_TransactionData = null; // Optional

	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:Request");
		// The namespace declaration is added on every call, while every other attribute depends on
		// its field being non-null.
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
		if(this.m_TransactionData != null) {
			xmlAddChild(node, "sixml:TransactionData", this.m_TransactionData);
		}
		return node;
	}
}
