/*
 * Holds the Admin/OpenMaintenanceWindow response, made of header attributes only. A new instance
 * comes with group and function preset, while a parsed one gets only the attributes the node
 * carries. toXmlNode emits the non-null fields as attributes of a sixml:Response element, using
 * the same attribute names and timestamp pattern that parsing reads.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_OpenMaintenanceWindow extends SixmlMessage {

	//new instance
	public
	Response_OpenMaintenanceWindow() {
		//functionGroup = "Admin"
		setFunctionGroup("Admin");
		//function = "OpenMaintenanceWindow"
		setFunction("OpenMaintenanceWindow");
	}

	//copy constructor
	public
	Response_OpenMaintenanceWindow(Response_OpenMaintenanceWindow other) {
		// After the base copy the five fields are assigned as is; Strings and Longs are immutable,
		// and the TimeDate reference is shared.
		super(other);
		
		m_FunctionGroup = other.m_FunctionGroup;
		m_Function = other.m_Function;
		m_SequenceNumber = other.m_SequenceNumber;
		m_ResultCode = other.m_ResultCode;
		m_TimeStamp = other.m_TimeStamp;
	}

	//xml ctor
	public
	Response_OpenMaintenanceWindow(XmlNode node) {
		// FunctionGroup and Function come only from the node; if those attributes are missing they
		// stay null rather than taking the Admin/OpenMaintenanceWindow preset.
		if (xmlHasAttribute(node, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if (xmlHasAttribute(node, "Function"))
			m_Function = xmlGetAttribute(node, "Function");
		if (xmlHasAttribute(node, "SequenceNumber"))
			m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
		// Example: ResultCode="12" gives 12, ResultCode="" gives 0, and ResultCode="x" throws
		// NumberFormatException.
		if (xmlHasAttribute(node, "ResultCode"))
			m_ResultCode = xmlGetAttribute(node, "ResultCode").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "ResultCode"));
		if (xmlHasAttribute(node, "TimeStamp"))
			m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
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
	 * Returns null when no ResultCode was set or read.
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

	@Override
	public
	XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:Response");
		
		// Written before any optional attribute, regardless of the field values.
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
		
		return node;
	}

	/**
	 * Factory entry for this response; it delegates to the XML constructor, which keeps the same
	 * parsing rules.
	 */
	public static class Factory implements SixmlMessageFactories.Factory {

		@Override
		public SixmlMessage createMessage(XmlNode messageNode) {
			return new Response_OpenMaintenanceWindow(messageNode);
		}
		
	}
	
	/**
	 * Null stands for absent; toXmlNode emits an attribute only for a non-null field.
	 */
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	private Long m_ResultCode = null;
	private TimeDate m_TimeStamp = null;

}
