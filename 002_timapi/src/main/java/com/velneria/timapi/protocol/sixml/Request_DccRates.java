/*
 * Represents the Admin DccRates request, which has no payload beyond the FunctionGroup, Function
 * and SequenceNumber attributes. It can be preset, copied, parsed from an XmlNode, or serialized
 * back. The nested Factory lets an incoming node be turned into this type.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_DccRates extends SixmlMessage
{
	public Request_DccRates()
	{
		setFunctionGroup("Admin");
		setFunction("DccRates");
	}
	
	/**
	 * All three fields hold immutable String or Long values, so copying the references gives an
	 * independent message.
	 */
	public Request_DccRates(Request_DccRates copyFrom)
	{
		super(copyFrom);
	
		this.m_FunctionGroup = copyFrom.m_FunctionGroup;
		this.m_Function = copyFrom.m_Function;
		this.m_SequenceNumber = copyFrom.m_SequenceNumber;
	}
	
	/**
	 * Because super() is used instead of the preset constructor, a node without FunctionGroup or
	 * Function yields null for them, and toXmlNode then omits those attributes.
	 */
	public Request_DccRates(XmlNode request)
	{
		super();		
		
		if (xmlHasAttribute(request, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(request, "FunctionGroup");
		if (xmlHasAttribute(request, "Function"))
			m_Function = xmlGetAttribute(request, "Function");
		if (xmlHasAttribute(request, "SequenceNumber"))
			m_SequenceNumber = !xmlGetAttribute(request, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(request, "SequenceNumber")) : 0L;
	}
		
	/**
	 * Function group of the request
	 */
	@Override
	public String getFunctionGroup() { return m_FunctionGroup; }
	public void setFunctionGroup(String value) { m_FunctionGroup = value; }
	private String m_FunctionGroup = null;

	/**
	 * Identifies the function to be performed
	 */
	@Override
	public String getFunction() { return m_Function; }
	public void setFunction(String value) { m_Function = value; }
	private String m_Function = null;
	
	/**
	 * Identifier of messages contained in a transaction
	 */
	@Override
	public Long getSequenceNumber() { return m_SequenceNumber; }
	public void setSequenceNumber(Long value) { m_SequenceNumber = value; }
	private Long m_SequenceNumber = null;	
	
	@Override
	public XmlNode toXmlNode()
	{
		XmlNode xmlrequest = new XmlNode("sixml:Request");

		// mandatory attributes ...
		xmlSetAttribute(xmlrequest, "xmlns:sixml", "http://www.worldline.com/");

		if (m_FunctionGroup != null)
			xmlSetAttribute(xmlrequest, "FunctionGroup", m_FunctionGroup);
		if (m_Function != null)
			xmlSetAttribute(xmlrequest, "Function", m_Function);
		if (m_SequenceNumber != null)
			xmlSetAttribute(xmlrequest, "SequenceNumber", m_SequenceNumber.toString());
		
		return xmlrequest;
	}
	
	public static class Factory implements SixmlMessageFactories.Factory
	{
		@Override
		public SixmlMessage createMessage(XmlNode request)
		{
			return new Request_DccRates(request);
		}
	}	
}
