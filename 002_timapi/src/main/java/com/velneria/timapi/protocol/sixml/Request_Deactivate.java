/*
 * Represents the Admin Deactivate request, a message whose only content is the routing attributes
 * and an optional SequenceNumber. The preset constructor fixes the function group and function.
 * The XmlNode constructor reads back whichever attributes exist, and toXmlNode writes only the
 * non-null ones. The Factory lets generic parsing code produce this type.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Deactivate extends SixmlMessage
{
	/**
	 * Presets Admin/Deactivate, so a new instance needs at most a SequenceNumber before it is
	 * serialized.
	 */
	public Request_Deactivate()
	{
		setFunctionGroup("Admin");
		setFunction("Deactivate");
	}
	
	public Request_Deactivate(Request_Deactivate copyFrom)
	{
		super(copyFrom);
	
		this.m_FunctionGroup = copyFrom.m_FunctionGroup;
		this.m_Function = copyFrom.m_Function;
		this.m_SequenceNumber = copyFrom.m_SequenceNumber;
	}
	
	public Request_Deactivate(XmlNode request)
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
			return new Request_Deactivate(request);
		}
	}	
}
