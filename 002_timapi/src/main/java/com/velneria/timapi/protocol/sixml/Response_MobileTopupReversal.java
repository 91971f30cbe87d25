/*
 * Models the FinTransaction/MobileTopupReversal response: the shared header attributes plus an
 * optional PrintData child. It can be built empty with group and function preset, copied, or
 * parsed from a node by the XML constructor that the nested Factory calls. toXmlNode produces the
 * matching sixml:Response element, and fields left null are skipped rather than written as empty
 * values.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_MobileTopupReversal extends SixmlMessage {

	//new instance
	public
	Response_MobileTopupReversal() {
		//functionGroup = "FinTransaction"
		setFunctionGroup("FinTransaction");
		//function = "MobileTopupReversal"
		setFunction("MobileTopupReversal");
	}

	//copy constructor
	public
	Response_MobileTopupReversal(Response_MobileTopupReversal other) {
		// Inherited state is copied before this class's own fields.
		super(other);
		
		m_FunctionGroup = other.m_FunctionGroup;
		m_Function = other.m_Function;
		m_SequenceNumber = other.m_SequenceNumber;
		m_ResultCode = other.m_ResultCode;
		m_TimeStamp = other.m_TimeStamp;
		// PrintData is duplicated through its copy constructor; the other fields are assigned
		// directly, which for TimeDate means both objects refer to the same instance.
		m_PrintData = (other.m_PrintData != null) ? new PrintData(other.m_PrintData) : null;
	}

	//xml ctor
	public
	Response_MobileTopupReversal(XmlNode node) {
		if (xmlHasAttribute(node, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if (xmlHasAttribute(node, "Function"))
			m_Function = xmlGetAttribute(node, "Function");
		if (xmlHasAttribute(node, "SequenceNumber"))
			m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
		// Example: ResultCode="" becomes 0 and ResultCode="5" becomes 5; an absent attribute
		// leaves the field null.
		if (xmlHasAttribute(node, "ResultCode"))
			m_ResultCode = xmlGetAttribute(node, "ResultCode").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "ResultCode"));
		// The text is parsed with the pattern yyyyMMdd'T'HHmmssZ, the same one toXmlNode formats
		// with, so both directions agree on layout.
		if (xmlHasAttribute(node, "TimeStamp"))
			m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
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
		
		// The namespace declaration is set first and on every call, whichever other fields are
		// null.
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
		if (m_PrintData != null)
			xmlAddChild(node, "sixml:PrintData", m_PrintData);
		
		return node;
	}

	/**
	 * Creates this response from a received node by calling the XML constructor; parse failures
	 * propagate from there.
	 */
	public static class Factory implements SixmlMessageFactories.Factory {

		@Override
		public SixmlMessage createMessage(XmlNode messageNode) {
			return new Response_MobileTopupReversal(messageNode);
		}
		
	}
	
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	private Long m_ResultCode = null;
	private TimeDate m_TimeStamp = null;
	private PrintData m_PrintData = null;

}
