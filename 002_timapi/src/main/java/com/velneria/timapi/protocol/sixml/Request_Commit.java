/*
 * Models a financial-transaction commit request that can be built in code, copied, parsed from an
 * XmlNode, and turned back into one. The no-argument constructor presets the routing values. The
 * XmlNode constructor fills only the attributes and the Amount child that are present. toXmlNode
 * writes back only non-null fields, so a parsed message returns without added defaults, except
 * that an empty numeric attribute comes back as 0. The nested Factory creates this type from a
 * received node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Commit extends SixmlMessage
{
	/**
	 * Presets the routing values so a message built in code serializes as a FinTransaction/Commit
	 * request without further setup. SequenceNumber, Repeat and Amount stay null, and toXmlNode
	 * leaves them out until they are set.
	 */
	public Request_Commit()
	{
		setFunctionGroup("FinTransaction");
		setFunction("Commit");
	}
	
	/**
	 * Amount is rebuilt through its own copy constructor, so the two messages do not share that
	 * object. The Long and String fields are immutable and can be shared by reference.
	 */
	public Request_Commit(Request_Commit copyFrom)
	{
		super(copyFrom);
	
		this.m_FunctionGroup = copyFrom.m_FunctionGroup;
		this.m_Function = copyFrom.m_Function;
		this.m_SequenceNumber = copyFrom.m_SequenceNumber;
		
		this.m_Repeat = copyFrom.m_Repeat;
		this.m_Amount = copyFrom.m_Amount != null ? new Amount(copyFrom.m_Amount) : null;
	}
	
	/**
	 * Calls super() rather than the preset constructor, so FunctionGroup and Function come only
	 * from the node and stay null when their attributes are absent.
	 */
	public Request_Commit(XmlNode request)
	{
		super();		
		
		if (xmlHasAttribute(request, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(request, "FunctionGroup");
		if (xmlHasAttribute(request, "Function"))
			m_Function = xmlGetAttribute(request, "Function");
		if (xmlHasAttribute(request, "SequenceNumber"))
			m_SequenceNumber = !xmlGetAttribute(request, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(request, "SequenceNumber")) : 0L;
		if (xmlHasAttribute(request, "Repeat"))
			m_Repeat = !xmlGetAttribute(request, "Repeat").isEmpty() ? Long.parseLong(xmlGetAttribute(request, "Repeat")) : 0L;
				
		if (xmlHasChild(request, "sixml:Amount"))
			m_Amount = new Amount(xmlGetChild(request, "sixml:Amount"));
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
	
	
	public Long getRepeat() { return m_Repeat; }
	public void setRepeat(Long value) { m_Repeat = value; }
	private Long m_Repeat = null;
	
	public Amount getAmount() { return m_Amount; }
	public void setAmount(Amount value) { m_Amount = value; }
	private Amount m_Amount = null;
	
	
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
		if (m_Repeat != null)
			xmlSetAttribute(xmlrequest, "Repeat", m_Repeat.toString());
		if (m_Amount != null)
			xmlAddChild(xmlrequest, "sixml:Amount",m_Amount);
		return xmlrequest;
	}
	
	public static class Factory implements SixmlMessageFactories.Factory
	{
		@Override
		public SixmlMessage createMessage(XmlNode request)
		{
			return new Request_Commit(request);
		}
	}
}
