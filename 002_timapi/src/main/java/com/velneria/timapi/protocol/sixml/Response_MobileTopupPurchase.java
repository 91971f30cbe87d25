/*
 * Represents the FinTransaction/MobileTopupPurchase response, with optional MobileTopupData and
 * PrintData children next to the common header attributes. Values enter through the presetting
 * constructor and setters, through a copy, or through the XML constructor called by the nested
 * Factory; toXmlNode turns them into a sixml:Response node again. Header attributes are read and
 * written under matching names and with the same timestamp pattern, and each child is handed to
 * its own class to parse or serialize.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_MobileTopupPurchase extends SixmlMessage {

	//new instance
	public
	Response_MobileTopupPurchase() {
		//functionGroup = "FinTransaction"
		setFunctionGroup("FinTransaction");
		//function = "MobileTopupPurchase"
		setFunction("MobileTopupPurchase");
	}

	//copy constructor
	public
	Response_MobileTopupPurchase(Response_MobileTopupPurchase other) {
		super(other);
		
		m_FunctionGroup = other.m_FunctionGroup;
		m_Function = other.m_Function;
		m_SequenceNumber = other.m_SequenceNumber;
		m_ResultCode = other.m_ResultCode;
		m_TimeStamp = other.m_TimeStamp;
		// Both children are rebuilt with their own copy constructors, so the copy holds separate
		// child objects; a null child stays null.
		m_MobileTopupData = (other.m_MobileTopupData != null) ? new MobileTopupData(other.m_MobileTopupData) : null;
		m_PrintData = (other.m_PrintData != null) ? new PrintData(other.m_PrintData) : null;
	}

	//xml ctor
	public
	Response_MobileTopupPurchase(XmlNode node) {
		// Only attributes present on the node are read; absent ones keep the null field
		// initializer, including FunctionGroup and Function.
		if (xmlHasAttribute(node, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if (xmlHasAttribute(node, "Function"))
			m_Function = xmlGetAttribute(node, "Function");
		if (xmlHasAttribute(node, "SequenceNumber"))
			m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
		// Empty ResultCode text maps to 0; text Long.parseLong cannot parse, such as letters or a
		// value past the long range, throws NumberFormatException.
		if (xmlHasAttribute(node, "ResultCode"))
			m_ResultCode = xmlGetAttribute(node, "ResultCode").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "ResultCode"));
		if (xmlHasAttribute(node, "TimeStamp"))
			m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
		// Each child node is passed whole to the child's XML constructor, which does its own
		// parsing.
		if (xmlHasChild(node, "sixml:MobileTopupData"))
			m_MobileTopupData = new MobileTopupData(xmlGetChild(node, "sixml:MobileTopupData"));
		if (xmlHasChild(node, "sixml:PrintData"))
			m_PrintData = new PrintData(xmlGetChild(node, "sixml:PrintData"));
	}

	@Override
	public
	String getFunctionGroup() {
		return m_FunctionGroup;
	}

	public
	void setFunctionGroup(String val) {
		m_FunctionGroup = val;
	}

	@Override
	public
	String getFunction() {
		return m_Function;
	}

	public
	void setFunction(String val) {
		m_Function = val;
	}

	@Override
	public
	Long getSequenceNumber() {
		return m_SequenceNumber;
	}

	public
	void setSequenceNumber(Long val) {
		m_SequenceNumber = val;
	}

	/**
	 * Null when the attribute was absent or never set; an empty attribute gives 0, so callers can
	 * tell those cases apart.
	 */
	@Override
	public
	Long getResultCode() {
		return m_ResultCode;
	}

	public
	void setResultCode(Long val) {
		m_ResultCode = val;
	}

	public
	TimeDate getTimeStamp() {
		return m_TimeStamp;
	}

	public
	void setTimeStamp(TimeDate val) {
		m_TimeStamp = val;
	}

	public
	MobileTopupData getMobileTopupData() {
		return m_MobileTopupData;
	}

	public
	void setMobileTopupData(MobileTopupData val) {
		m_MobileTopupData = val;
	}

	public
	PrintData getPrintData() {
		return m_PrintData;
	}

	public
	void setPrintData(PrintData val) {
		m_PrintData = val;
	}

	@Override
	public
	XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:Response");
		
		xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");
		if (m_FunctionGroup != null)
			xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if (m_Function != null)
			xmlSetAttribute(node, "Function", m_Function);
		if (m_SequenceNumber != null)
			xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
		if (m_ResultCode != null)
			xmlSetAttribute(node, "ResultCode", m_ResultCode.toString());
		if (m_TimeStamp != null)
			xmlSetAttribute(node, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
		// Children are appended after all attributes, MobileTopupData before PrintData; a missing
		// child is simply skipped.
		if (m_MobileTopupData != null)
			xmlAddChild(node, "sixml:MobileTopupData", m_MobileTopupData);
		if (m_PrintData != null)
			xmlAddChild(node, "sixml:PrintData", m_PrintData);
		
		return node;
	}

	public static class Factory implements SixmlMessageFactories.Factory {

		@Override
		public SixmlMessage createMessage(XmlNode messageNode) {
			return new Response_MobileTopupPurchase(messageNode);
		}
		
	}
	
	/**
	 * Null means not present: the XML constructor leaves absent items null and toXmlNode writes
	 * nothing for them.
	 */
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	private Long m_ResultCode = null;
	private TimeDate m_TimeStamp = null;
	private MobileTopupData m_MobileTopupData = null;
	private PrintData m_PrintData = null;

}
