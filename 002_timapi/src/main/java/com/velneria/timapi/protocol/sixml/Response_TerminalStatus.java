/*
 * Holds the Status/TerminalStatus response as a mutable bean that converts to and from an XmlNode
 * tree. Header values travel as attributes of the response element. The body is a set of optional
 * child elements: two structured ones (DisplayContent, CardData) parsed by their own classes,
 * several plain-text status strings, and three flags encoded as "1"/"0". Any field whose element
 * or attribute is absent stays null, and toXmlNode skips null fields, so presence is preserved
 * across a parse-and-write cycle. The copy constructor deep-copies the structured children and
 * shares the rest.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_TerminalStatus extends SixmlMessage
{
	public Response_TerminalStatus()
	{
		super();
	        // These setters run in the body, after the field initializers have set every field to
	        // null, so these two defaults are what a freshly built response carries.
	        this.setFunctionGroup("Status");
	        this.setFunction("TerminalStatus");
	}

	public Response_TerminalStatus(Response_TerminalStatus src)
	{
		super(src);

		this.m_FunctionGroup = src.m_FunctionGroup;
		this.m_Function = src.m_Function;
		this.m_SequenceNumber = src.m_SequenceNumber;
		this.m_ResultCode = src.m_ResultCode;
		// Only the TimeDate reference is copied, so both messages share one instance.
		this.m_TimeStamp = src.m_TimeStamp;
		// DisplayContent and CardData are copied through their own constructors so edits to the
		// copy stay local. The String and Boolean fields can be shared because both types are
		// immutable.
		this.m_DisplayContent = (src.m_DisplayContent != null) ? new DisplayContent(src.m_DisplayContent) : null;
		this.m_CardReaderStatus = src.m_CardReaderStatus;
		this.m_TransactionStatus = src.m_TransactionStatus;
		this.m_ConnectionStatus = src.m_ConnectionStatus;
		this.m_ManagementStatus = src.m_ManagementStatus;
		this.m_SleepModeStatus = src.m_SleepModeStatus;
		this.m_ReceiptInformation = src.m_ReceiptInformation;
		this.m_CardData = (src.m_CardData != null) ? new CardData(src.m_CardData) : null;
		this.m_SwUpdateAvailable = src.m_SwUpdateAvailable;
		this.m_OwnRisk2ActivationStatus = src.m_OwnRisk2ActivationStatus;
		this.m_TerminalId = src.m_TerminalId;
	}

	/**
	 * Does not set the Status/TerminalStatus defaults; FunctionGroup and Function come only from
	 * the node and are null when missing.
	 */
	public Response_TerminalStatus(XmlNode xmlNode)
	{
		if(this.xmlHasAttribute(xmlNode, "FunctionGroup"))
			this.m_FunctionGroup = this.xmlGetAttribute(xmlNode, "FunctionGroup");

		if(this.xmlHasAttribute(xmlNode, "Function"))
			this.m_Function = this.xmlGetAttribute(xmlNode, "Function");

		// An empty attribute yields 0L instead of null, e.g. "" gives 0L and "305" gives 305L.
		// Text that is not a number makes Long.parseLong throw NumberFormatException.
		if(this.xmlHasAttribute(xmlNode, "SequenceNumber"))
			this.m_SequenceNumber = this.xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(this.xmlGetAttribute(xmlNode, "SequenceNumber"));

		if(this.xmlHasAttribute(xmlNode, "ResultCode"))
			this.m_ResultCode = this.xmlGetAttribute(xmlNode, "ResultCode").isEmpty() ? 0L : Long.parseLong(this.xmlGetAttribute(xmlNode, "ResultCode"));

		if(this.xmlHasAttribute(xmlNode, "TimeStamp"))
			this.m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", this.xmlGetAttribute(xmlNode, "TimeStamp"));

		if(this.xmlHasChild(xmlNode, "sixml:DisplayContent"))
			this.m_DisplayContent = new DisplayContent(this.xmlGetChild(xmlNode, "sixml:DisplayContent"));

		// The status children are taken as raw text content with no check against a set of allowed
		// values, so any string, including an empty one, is stored as given.
		if(this.xmlHasChild(xmlNode, "sixml:CardReaderStatus"))
			this.m_CardReaderStatus = this.xmlGetChild(xmlNode, "sixml:CardReaderStatus").getTextContent();

		if(this.xmlHasChild(xmlNode, "sixml:TransactionStatus"))
			this.m_TransactionStatus = this.xmlGetChild(xmlNode, "sixml:TransactionStatus").getTextContent();

		if(this.xmlHasChild(xmlNode, "sixml:ConnectionStatus"))
			this.m_ConnectionStatus = this.xmlGetChild(xmlNode, "sixml:ConnectionStatus").getTextContent();

		if(this.xmlHasChild(xmlNode, "sixml:ManagementStatus"))
			this.m_ManagementStatus = this.xmlGetChild(xmlNode, "sixml:ManagementStatus").getTextContent();

		if(this.xmlHasChild(xmlNode, "sixml:SleepModeStatus"))
			this.m_SleepModeStatus = this.xmlGetChild(xmlNode, "sixml:SleepModeStatus").getTextContent();

		// Only the exact text "1" counts as true. "0", "", "true" or " 1" all give false, while a
		// missing element leaves the field null.
		if(this.xmlHasChild(xmlNode, "sixml:ReceiptInformation"))
			this.m_ReceiptInformation = this.xmlGetChild(xmlNode, "sixml:ReceiptInformation").getTextContent().equals("1");

		if(this.xmlHasChild(xmlNode, "sixml:CardData"))
			this.m_CardData = new CardData(this.xmlGetChild(xmlNode, "sixml:CardData"));

		// Same rule as ReceiptInformation: an element present with any text other than "1" becomes
		// false.
		if(this.xmlHasChild(xmlNode, "sixml:SwUpdateAvailable"))
			this.m_SwUpdateAvailable = this.xmlGetChild(xmlNode, "sixml:SwUpdateAvailable").getTextContent().equals("1");

		if(this.xmlHasChild(xmlNode, "sixml:OwnRisk2ActivationStatus"))
			this.m_OwnRisk2ActivationStatus = this.xmlGetChild(xmlNode, "sixml:OwnRisk2ActivationStatus").getTextContent().equals("1");

		if(this.xmlHasChild(xmlNode, "sixml:TerminalId"))
			this.m_TerminalId = this.xmlGetChild(xmlNode, "sixml:TerminalId").getTextContent();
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

	private DisplayContent m_DisplayContent = null;
	public DisplayContent getDisplayContent()
	{
		return this.m_DisplayContent;
	}

	public void setDisplayContent(DisplayContent DisplayContent)
	{
		this.m_DisplayContent = DisplayContent;
	}

	private String m_CardReaderStatus = null;
	public String getCardReaderStatus()
	{
		return this.m_CardReaderStatus;
	}

	public void setCardReaderStatus(String CardReaderStatus)
	{
		this.m_CardReaderStatus = CardReaderStatus;
	}

	private String m_TransactionStatus = null;
	public String getTransactionStatus()
	{
		return this.m_TransactionStatus;
	}

	public void setTransactionStatus(String TransactionStatus)
	{
		this.m_TransactionStatus = TransactionStatus;
	}

	private String m_ConnectionStatus = null;
	public String getConnectionStatus()
	{
		return this.m_ConnectionStatus;
	}

	public void setConnectionStatus(String ConnectionStatus)
	{
		this.m_ConnectionStatus = ConnectionStatus;
	}

	private String m_ManagementStatus = null;
	public String getManagementStatus()
	{
		return this.m_ManagementStatus;
	}

	public void setManagementStatus(String ManagementStatus)
	{
		this.m_ManagementStatus = ManagementStatus;
	}

	private String m_SleepModeStatus = null;
	public String getSleepModeStatus()
	{
		return this.m_SleepModeStatus;
	}

	public void setSleepModeStatus(String SleepModeStatus)
	{
		this.m_SleepModeStatus = SleepModeStatus;
	}

	/**
	 * A tri-state flag: null means the element was absent, which toXmlNode keeps distinct from
	 * false by omitting the element.
	 */
	private Boolean m_ReceiptInformation = null;
	public Boolean getReceiptInformation()
	{
		return this.m_ReceiptInformation;
	}

	public void setReceiptInformation(Boolean ReceiptInformation)
	{
		this.m_ReceiptInformation = ReceiptInformation;
	}

	private CardData m_CardData = null;
	public CardData getCardData()
	{
		return this.m_CardData;
	}

	public void setCardData(CardData CardData)
	{
		this.m_CardData = CardData;
	}

	private Boolean m_SwUpdateAvailable = null;
	public Boolean getSwUpdateAvailable()
	{
		return this.m_SwUpdateAvailable;
	}

	public void setSwUpdateAvailable(Boolean SwUpdateAvailable)
	{
		this.m_SwUpdateAvailable = SwUpdateAvailable;
	}

	private Boolean m_OwnRisk2ActivationStatus = null;
	public Boolean getOwnRisk2ActivationStatus()
	{
		return this.m_OwnRisk2ActivationStatus;
	}

	public void setOwnRisk2ActivationStatus(Boolean OwnRisk2ActivationStatus)
	{
		this.m_OwnRisk2ActivationStatus = OwnRisk2ActivationStatus;
	}

	private String m_TerminalId = null;
	public String getTerminalId()
	{
		return this.m_TerminalId;
	}

	public void setTerminalId(String TerminalId)
	{
		this.m_TerminalId = TerminalId;
	}

	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode result = new XmlNode("sixml:Response");

		// Written on every call, before the optional attributes, so the prefix used by the element
		// and all its children is declared.
		this.xmlSetAttribute(result, "xmlns:sixml", "http://www.worldline.com/");

		// Null header fields are omitted instead of written empty, matching the constructor's
		// treatment of a missing attribute as null.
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

		if(this.m_DisplayContent != null)
			this.xmlAddChild(result, "sixml:DisplayContent", this.m_DisplayContent);

		// String fields become child elements with text content. Children are emitted in the order
		// of these statements, not in the order they appeared in a parsed node.
		if(this.m_CardReaderStatus != null)
			this.xmlAddChild(result, "sixml:CardReaderStatus", this.m_CardReaderStatus); 

		if(this.m_TransactionStatus != null)
			this.xmlAddChild(result, "sixml:TransactionStatus", this.m_TransactionStatus); 

		if(this.m_ConnectionStatus != null)
			this.xmlAddChild(result, "sixml:ConnectionStatus", this.m_ConnectionStatus); 

		if(this.m_ManagementStatus != null)
			this.xmlAddChild(result, "sixml:ManagementStatus", this.m_ManagementStatus); 

		if(this.m_SleepModeStatus != null)
			this.xmlAddChild(result, "sixml:SleepModeStatus", this.m_SleepModeStatus); 

		// Flags are written as "1" or "0". Because parsing accepts only "1", an input of "true" is
		// read as false and written back as "0".
		if(this.m_ReceiptInformation != null)
			this.xmlAddChild(result, "sixml:ReceiptInformation", this.m_ReceiptInformation ? "1" : "0");

		if(this.m_CardData != null)
			this.xmlAddChild(result, "sixml:CardData", this.m_CardData);

		if(this.m_SwUpdateAvailable != null)
			this.xmlAddChild(result, "sixml:SwUpdateAvailable", this.m_SwUpdateAvailable ? "1" : "0");

		if(this.m_OwnRisk2ActivationStatus != null)
			this.xmlAddChild(result, "sixml:OwnRisk2ActivationStatus", this.m_OwnRisk2ActivationStatus ? "1" : "0");

		if(this.m_TerminalId != null)
			this.xmlAddChild(result, "sixml:TerminalId", this.m_TerminalId); 

		return result;
	}

	/**
	 * Adapts the XmlNode constructor to the SixmlMessageFactories.Factory interface so code
	 * holding only a node can build this message type.
	 */
	public static class Factory implements SixmlMessageFactories.Factory
	{
		@Override public SixmlMessage createMessage(XmlNode xmlNode)
		{
			return new Response_TerminalStatus(xmlNode);
		}
	}
}
