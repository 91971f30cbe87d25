/*
 * Carries the Admin/MobileTopupIssuerInfo response and moves it between object and XmlNode form.
 * The no-argument constructor presets group and function, the nested Factory parses a received
 * node through the XML constructor, and toXmlNode writes a sixml:Response element back. Every
 * field starts null, and null fields are left out of the output, so an attribute missing on input
 * is still missing after a rewrite.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_MobileTopupIssuerInfo extends SixmlMessage {

	//new instance
	public
	Response_MobileTopupIssuerInfo() {
		//functionGroup = "Admin"
		setFunctionGroup("Admin");
		//function = "MobileTopupIssuerInfo"
		setFunction("MobileTopupIssuerInfo");
	}

	//copy constructor
	public
	Response_MobileTopupIssuerInfo(Response_MobileTopupIssuerInfo other) {
		// The base state is copied first; the private fields below belong to this class and must
		// be copied here.
		super(other);
		
		m_FunctionGroup = other.m_FunctionGroup;
		m_Function = other.m_Function;
		m_SequenceNumber = other.m_SequenceNumber;
		m_ResultCode = other.m_ResultCode;
		m_TimeStamp = other.m_TimeStamp;
		// The value list gets a new object from its own copy constructor, while the TimeDate above
		// is assigned as the same reference.
		m_MobileTopupValueList = (other.m_MobileTopupValueList != null) ? new MobileTopupValueList(other.m_MobileTopupValueList) : null;
	}

	//xml ctor
	public
	Response_MobileTopupIssuerInfo(XmlNode node) {
		// A missing attribute leaves its field null; nothing here presets FunctionGroup or
		// Function the way the no-argument constructor does.
		if (xmlHasAttribute(node, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if (xmlHasAttribute(node, "Function"))
			m_Function = xmlGetAttribute(node, "Function");
		// An empty attribute becomes 0 instead of reaching Long.parseLong, which would throw on
		// it; non-numeric text still throws NumberFormatException. Example: SequenceNumber="" is
		// read as 0, and toXmlNode writes it back as "0".
		if (xmlHasAttribute(node, "SequenceNumber"))
			m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
		if (xmlHasAttribute(node, "ResultCode"))
			m_ResultCode = xmlGetAttribute(node, "ResultCode").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "ResultCode"));
		if (xmlHasAttribute(node, "TimeStamp"))
			m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
		if (xmlHasChild(node, "sixml:MobileTopupValueList"))
			m_MobileTopupValueList = new MobileTopupValueList(xmlGetChild(node, "sixml:MobileTopupValueList"));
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
	MobileTopupValueList getMobileTopupValueList() {
		return m_MobileTopupValueList;
	}

	public
	void setMobileTopupValueList(MobileTopupValueList val) {
		m_MobileTopupValueList = val;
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
		if (m_MobileTopupValueList != null)
			xmlAddChild(node, "sixml:MobileTopupValueList", m_MobileTopupValueList);
		
		return node;
	}

	/**
	 * Gives generic parsing code a way to build this response from a node; it only calls the XML
	 * constructor, so the same rules and exceptions apply.
	 */
	public static class Factory implements SixmlMessageFactories.Factory {

		@Override
		public SixmlMessage createMessage(XmlNode messageNode) {
			return new Response_MobileTopupIssuerInfo(messageNode);
		}
		
	}
	
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	private Long m_ResultCode = null;
	private TimeDate m_TimeStamp = null;
	private MobileTopupValueList m_MobileTopupValueList = null;

}
