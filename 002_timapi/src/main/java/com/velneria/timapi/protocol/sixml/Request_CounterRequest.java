/*
 * Represents the Admin CounterRequest message, which carries an optional CounterType text element
 * alongside the routing attributes. Instances come from the preset constructor, from a
 * field-by-field copy, or from parsing an XmlNode. toXmlNode renders the current fields back into
 * a sixml:Request node, emitting only the non-null ones. The nested Factory maps an incoming node
 * to this class through the XmlNode constructor.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_CounterRequest extends SixmlMessage
{
	public Request_CounterRequest()
	{
		setFunctionGroup("Admin");
		setFunction("CounterRequest");
	}
	
	public Request_CounterRequest(Request_CounterRequest copyFrom)
	{
		super(copyFrom);
	
		this.m_FunctionGroup = copyFrom.m_FunctionGroup;
		this.m_Function = copyFrom.m_Function;
		this.m_SequenceNumber = copyFrom.m_SequenceNumber;
		
		// CounterType is a String, so copying the reference already keeps the two objects
		// independent.
		this.m_CounterType = copyFrom.m_CounterType;
	}
	
	/**
	 * Uses super() instead of the preset constructor, so a node lacking the FunctionGroup or
	 * Function attribute leaves that field null.
	 */
	public Request_CounterRequest(XmlNode request)
	{
		super();		
		
		if (xmlHasAttribute(request, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(request, "FunctionGroup");
		if (xmlHasAttribute(request, "Function"))
			m_Function = xmlGetAttribute(request, "Function");
		if (xmlHasAttribute(request, "SequenceNumber"))
			m_SequenceNumber = !xmlGetAttribute(request, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(request, "SequenceNumber")) : 0L;

		// CounterType keeps the child's text as it is, with no numeric parsing and no default.
		if (xmlHasChild(request, "sixml:CounterType"))
			m_CounterType = xmlGetChild(request, "sixml:CounterType").getTextContent();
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
	
	
	public String getCounterType() { return m_CounterType; }
	public void setCounterType(String value) { m_CounterType = value; }
	private String m_CounterType = null;
	
	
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
		// Only a non-null CounterType produces the child element. It is added after all attributes
		// have been set.
		if (m_CounterType != null)
			xmlAddChild(xmlrequest, "sixml:CounterType", m_CounterType);
		return xmlrequest;
	}
	
	public static class Factory implements SixmlMessageFactories.Factory
	{
		@Override
		public SixmlMessage createMessage(XmlNode request)
		{
			return new Request_CounterRequest(request);
		}
	}
}
