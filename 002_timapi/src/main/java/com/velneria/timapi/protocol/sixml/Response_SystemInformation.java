/*
 * Holds the Status/SystemInformation response as a mutable bean that converts to and from an
 * XmlNode tree. The XmlNode constructor reads the header attributes and the optional ConfigData
 * and NetworkInformation child elements, and leaves anything absent as null. toXmlNode writes back
 * only the non-null fields, so a parsed message re-serializes with the same set of attributes and
 * children. The copy constructor duplicates nested objects through their own copy constructors,
 * and the nested Factory lets generic code build an instance from a node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_SystemInformation extends SixmlMessage
{
	public Response_SystemInformation()
	{
		super();
	        // These setters run in the body, after the field initializers have reset every field
	        // to null, so the Status/SystemInformation defaults survive construction.
	        this.setFunctionGroup("Status");
	        this.setFunction("SystemInformation");
	}

	public Response_SystemInformation(Response_SystemInformation src)
	{
		super(src);

		this.m_FunctionGroup = src.m_FunctionGroup;
		this.m_Function = src.m_Function;
		this.m_SequenceNumber = src.m_SequenceNumber;
		this.m_ResultCode = src.m_ResultCode;
		// Only the TimeDate reference is copied, so the copy and src share one TimeDate instance.
		this.m_TimeStamp = src.m_TimeStamp;
		// Nested objects are rebuilt through their copy constructors, so changing the copy's
		// ConfigData or NetworkInformation does not touch src.
		this.m_ConfigData = (src.m_ConfigData != null) ? new ConfigData(src.m_ConfigData) : null;
		this.m_NetworkInformation = (src.m_NetworkInformation != null) ? new NetworkInformation(src.m_NetworkInformation) : null;
	}

	/**
	 * Does not apply the defaults set by the no-argument constructor, so a node without
	 * FunctionGroup or Function attributes leaves those fields null.
	 */
	public Response_SystemInformation(XmlNode xmlNode)
	{
		if(this.xmlHasAttribute(xmlNode, "FunctionGroup"))
			this.m_FunctionGroup = this.xmlGetAttribute(xmlNode, "FunctionGroup");

		if(this.xmlHasAttribute(xmlNode, "Function"))
			this.m_Function = this.xmlGetAttribute(xmlNode, "Function");

		// An empty attribute becomes 0 rather than null: SequenceNumber="" gives 0L and "17" gives
		// 17L. Non-numeric text makes Long.parseLong throw NumberFormatException.
		if(this.xmlHasAttribute(xmlNode, "SequenceNumber"))
			this.m_SequenceNumber = this.xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(this.xmlGetAttribute(xmlNode, "SequenceNumber"));

		if(this.xmlHasAttribute(xmlNode, "ResultCode"))
			this.m_ResultCode = this.xmlGetAttribute(xmlNode, "ResultCode").isEmpty() ? 0L : Long.parseLong(this.xmlGetAttribute(xmlNode, "ResultCode"));

		// Uses the same pattern that toXmlNode formats with, so a timestamp keeps its text form
		// through a round trip.
		if(this.xmlHasAttribute(xmlNode, "TimeStamp"))
			this.m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", this.xmlGetAttribute(xmlNode, "TimeStamp"));

		if(this.xmlHasChild(xmlNode, "sixml:ConfigData"))
			this.m_ConfigData = new ConfigData(this.xmlGetChild(xmlNode, "sixml:ConfigData"));

		if(this.xmlHasChild(xmlNode, "sixml:NetworkInformation"))
			this.m_NetworkInformation = new NetworkInformation(this.xmlGetChild(xmlNode, "sixml:NetworkInformation"));
	}

	private String m_FunctionGroup = null;
	@Override
	public String getFunctionGroup()
	{
		return this.m_FunctionGroup;
	}

	public void setFunctionGroup(String FunctionGroup)
	{
		this.m_FunctionGroup = FunctionGroup;
	}

	private String m_Function = null;
	@Override
	public String getFunction()
	{
		return this.m_Function;
	}

	public void setFunction(String Function)
	{
		this.m_Function = Function;
	}

	private Long m_SequenceNumber = null;
	@Override
	public Long getSequenceNumber()
	{
		return this.m_SequenceNumber;
	}

	public void setSequenceNumber(Long SequenceNumber)
	{
		this.m_SequenceNumber = SequenceNumber;
	}

	private Long m_ResultCode = null;
	@Override
	public Long getResultCode()
	{
		return this.m_ResultCode;
	}

	public void setResultCode(Long ResultCode)
	{
		this.m_ResultCode = ResultCode;
	}

	private TimeDate m_TimeStamp = null;
	public TimeDate getTimeStamp()
	{
		return this.m_TimeStamp;
	}

	public void setTimeStamp(TimeDate TimeStamp)
	{
		this.m_TimeStamp = TimeStamp;
	}

	private ConfigData m_ConfigData = null;
	public ConfigData getConfigData()
	{
		return this.m_ConfigData;
	}

	public void setConfigData(ConfigData ConfigData)
	{
		this.m_ConfigData = ConfigData;
	}

	private NetworkInformation m_NetworkInformation = null;
	public NetworkInformation getNetworkInformation()
	{
		return this.m_NetworkInformation;
	}

	public void setNetworkInformation(NetworkInformation NetworkInformation)
	{
		this.m_NetworkInformation = NetworkInformation;
	}

	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode result = new XmlNode("sixml:Response");

		// The prefix declaration is written on every call, before any optional attribute, so the
		// sixml prefix used by this element and its children is always declared.
		this.xmlSetAttribute(result, "xmlns:sixml", "http://www.worldline.com/");

		// Null fields are left out rather than written as empty attributes. On reading, a missing
		// attribute leaves the field null again.
		if(this.m_FunctionGroup != null)
			this.xmlSetAttribute(result, "FunctionGroup", this.m_FunctionGroup); 

		if(this.m_Function != null)
			this.xmlSetAttribute(result, "Function", this.m_Function); 

		if(this.m_SequenceNumber != null)
			this.xmlSetAttribute(result, "SequenceNumber", this.m_SequenceNumber.toString());

		if(this.m_ResultCode != null)
			this.xmlSetAttribute(result, "ResultCode", this.m_ResultCode.toString());

		if(this.m_TimeStamp != null)
			this.xmlSetAttribute(result, "TimeStamp", this.m_TimeStamp.format("yyyyMMdd'T'HHmmssZ")); 

		if(this.m_ConfigData != null)
			this.xmlAddChild(result, "sixml:ConfigData", this.m_ConfigData);

		if(this.m_NetworkInformation != null)
			this.xmlAddChild(result, "sixml:NetworkInformation", this.m_NetworkInformation);

		return result;
	}

	/**
	 * Adapts the XmlNode constructor to the SixmlMessageFactories.Factory interface, so code that
	 * only holds a node can create this message type.
	 */
	public static class Factory implements SixmlMessageFactories.Factory
	{
		@Override public SixmlMessage createMessage(XmlNode xmlNode)
		{
			return new Response_SystemInformation(xmlNode);
		}
	}
}
