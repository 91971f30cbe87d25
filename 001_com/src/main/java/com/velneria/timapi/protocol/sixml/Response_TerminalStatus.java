package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Response message of the TerminalStatus function in the Status function group.
 */
//** #group Constructors and initialization

public class Response_TerminalStatus extends SixmlMessage
{

  /**
   * Standard constructor.
   *
   */
  public Response_TerminalStatus()
  {
    // The standard constructor presets FunctionGroup and Function so that a new instance
    // serializes with both attributes. The XML-node constructor does not preset them and sets them
    // only when the attributes are present.
    setFunctionGroup("Status");
    setFunction("TerminalStatus");
  }

  /**
   * Copy constructor.
   *
   * @param source Instance to be copied.
   */
  public Response_TerminalStatus(Response_TerminalStatus source)
  {
    // Strings, Longs and Booleans are immutable, so plain assignment is enough for them.
    // DisplayContent and CardData are duplicated through their own copy constructors, so changing
    // them on the copy leaves the source untouched.
    super(source);
    this.m_FunctionGroup = source.m_FunctionGroup;
    this.m_Function = source.m_Function;
    this.m_SequenceNumber = source.m_SequenceNumber;
    this.m_ResultCode = source.m_ResultCode;
    // The TimeDate is assigned, not duplicated, so both instances refer to the same TimeDate
    // object.
    this.m_TimeStamp = source.m_TimeStamp;
    this.m_DisplayContent = source.m_DisplayContent != null? new DisplayContent(source.m_DisplayContent) : null;
    this.m_CardReaderStatus = source.m_CardReaderStatus;
    this.m_TransactionStatus = source.m_TransactionStatus;
    this.m_ConnectionStatus = source.m_ConnectionStatus;
    this.m_ManagementStatus = source.m_ManagementStatus;
    this.m_SleepModeStatus = source.m_SleepModeStatus;
    this.m_ReceiptInformation = source.m_ReceiptInformation;
    this.m_CardData = source.m_CardData != null? new CardData(source.m_CardData) : null;
    this.m_SwUpdateAvailable = source.m_SwUpdateAvailable;
  }

  /**
   * Constructor to initialize values with xml node content.
   *
   * @param node Xml node the values should be read from.
   */
  public Response_TerminalStatus(XmlNode node)
  {
    // Any attribute or child missing from the node leaves its field null. toXmlNode skips null
    // fields, so an absent value stays absent when the message is written out again.
    if (xmlHasAttribute(node, "FunctionGroup"))
      this.m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
    if (xmlHasAttribute(node, "Function"))
      this.m_Function = xmlGetAttribute(node, "Function");
    // An empty attribute becomes 0 rather than null. Non-numeric text, or a value outside the long
    // range, makes Long.parseLong throw NumberFormatException and aborts construction.
    if (xmlHasAttribute(node, "SequenceNumber"))
      this.m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty()? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
    if (xmlHasAttribute(node, "ResultCode"))
      this.m_ResultCode = xmlGetAttribute(node, "ResultCode").isEmpty()? 0 : Long.parseLong(xmlGetAttribute(node, "ResultCode"));
    // This pattern must stay identical to the one in toXmlNode, or a timestamp written by this
    // class will no longer parse back.
    if (xmlHasAttribute(node, "TimeStamp"))
      this.m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
    if (xmlHasChild(node, "sixml:DisplayContent"))
      this.m_DisplayContent = new DisplayContent(xmlGetChild(node, "sixml:DisplayContent"));
    if (xmlHasChild(node, "sixml:CardReaderStatus"))
      this.m_CardReaderStatus = xmlGetChild(node, "sixml:CardReaderStatus").getTextContent();
    if (xmlHasChild(node, "sixml:TransactionStatus"))
      this.m_TransactionStatus = xmlGetChild(node, "sixml:TransactionStatus").getTextContent();
    if (xmlHasChild(node, "sixml:ConnectionStatus"))
      this.m_ConnectionStatus = xmlGetChild(node, "sixml:ConnectionStatus").getTextContent();
    if (xmlHasChild(node, "sixml:ManagementStatus"))
      this.m_ManagementStatus = xmlGetChild(node, "sixml:ManagementStatus").getTextContent();
    if (xmlHasChild(node, "sixml:SleepModeStatus"))
      this.m_SleepModeStatus = xmlGetChild(node, "sixml:SleepModeStatus").getTextContent();
    // Only the exact text "1" yields true. "0", "true", an empty element or any other text yields
    // false, never null. This matches the "1"/"0" written by toXmlNode.
    if (xmlHasChild(node, "sixml:ReceiptInformation"))
      this.m_ReceiptInformation = xmlGetChild(node, "sixml:ReceiptInformation").getTextContent().equals("1");
    if (xmlHasChild(node, "sixml:CardData"))
      this.m_CardData = new CardData(xmlGetChild(node, "sixml:CardData"));
    if (xmlHasChild(node, "sixml:SwUpdateAvailable"))
      this.m_SwUpdateAvailable = xmlGetChild(node, "sixml:SwUpdateAvailable").getTextContent().equals("1");
  }

//** #endgroup

//** #group Properties

  /**
   * Gets the current value of the attribute FunctionGroup.
   *
   * @return Attribute value.
   */
  @Override
  public String getFunctionGroup()
  {
    return this.m_FunctionGroup;
  }

  /**
   * Sets the value of the attribute FunctionGroup.
   *
   * @param value New value.
   */
  public void setFunctionGroup(String value)
  {
    this.m_FunctionGroup = value;
  }
  private String m_FunctionGroup = null;

  /**
   * Gets the current value of the attribute Function.
   *
   * @return Attribute value.
   */
  @Override
  public String getFunction()
  {
    return this.m_Function;
  }

  /**
   * Sets the value of the attribute Function.
   *
   * @param value New value.
   */
  public void setFunction(String value)
  {
    this.m_Function = value;
  }
  private String m_Function = null;

  /**
   * Gets the current value of the attribute SequenceNumber.
   *
   * @return Attribute value.
   */
  @Override
  public Long getSequenceNumber()
  {
    return this.m_SequenceNumber;
  }

  /**
   * Sets the value of the attribute SequenceNumber.
   *
   * @param value New value.
   */
  public void setSequenceNumber(Long value)
  {
    this.m_SequenceNumber = value;
  }
  private Long m_SequenceNumber = null;

  /**
   * Gets the current value of the attribute ResultCode.
   *
   * @return Attribute value.
   */
  @Override
  public Long getResultCode()
  {
    return this.m_ResultCode;
  }

  /**
   * Sets the value of the attribute ResultCode.
   *
   * @param value New value.
   */
  public void setResultCode(Long value)
  {
    this.m_ResultCode = value;
  }
  private Long m_ResultCode = null;

  /**
   * Gets the current value of the attribute TimeStamp.
   *
   * @return Attribute value.
   */
  public TimeDate getTimeStamp()
  {
    return this.m_TimeStamp;
  }

  /**
   * Sets the value of the attribute TimeStamp.
   *
   * @param value New value.
   */
  public void setTimeStamp(TimeDate value)
  {
    this.m_TimeStamp = value;
  }
  private TimeDate m_TimeStamp = null;

  /**
   * Gets the current value of the element DisplayContent.
   *
   * @return Element value.
   */
  public DisplayContent getDisplayContent()
  {
    return this.m_DisplayContent;
  }

  /**
   * Sets the value of the element DisplayContent.
   *
   * @param value New value.
   */
  public void setDisplayContent(DisplayContent value)
  {
    this.m_DisplayContent = value;
  }
  private DisplayContent m_DisplayContent = null;

  /**
   * Gets the current value of the element CardReaderStatus.
   *
   * @return Element value.
   */
  public String getCardReaderStatus()
  {
    return this.m_CardReaderStatus;
  }

  /**
   * Sets the value of the element CardReaderStatus.
   *
   * @param value New value.
   */
  public void setCardReaderStatus(String value)
  {
    this.m_CardReaderStatus = value;
  }
  private String m_CardReaderStatus = null;

  /**
   * Gets the current value of the element TransactionStatus.
   *
   * @return Element value.
   */
  public String getTransactionStatus()
  {
    return this.m_TransactionStatus;
  }

  /**
   * Sets the value of the element TransactionStatus.
   *
   * @param value New value.
   */
  public void setTransactionStatus(String value)
  {
    this.m_TransactionStatus = value;
  }
  private String m_TransactionStatus = null;

  /**
   * Gets the current value of the element ConnectionStatus.
   *
   * @return Element value.
   */
  public String getConnectionStatus()
  {
    return this.m_ConnectionStatus;
  }

  /**
   * Sets the value of the element ConnectionStatus.
   *
   * @param value New value.
   */
  public void setConnectionStatus(String value)
  {
    this.m_ConnectionStatus = value;
  }
  private String m_ConnectionStatus = null;

  /**
   * Gets the current value of the element ManagementStatus.
   *
   * @return Element value.
   */
  public String getManagementStatus()
  {
    return this.m_ManagementStatus;
  }

  /**
   * Sets the value of the element ManagementStatus.
   *
   * @param value New value.
   */
  public void setManagementStatus(String value)
  {
    this.m_ManagementStatus = value;
  }
  private String m_ManagementStatus = null;

  /**
   * Gets the current value of the element SleepModeStatus.
   *
   * @return Element value.
   */
  public String getSleepModeStatus()
  {
    return this.m_SleepModeStatus;
  }

  /**
   * Sets the value of the element SleepModeStatus.
   *
   * @param value New value.
   */
  public void setSleepModeStatus(String value)
  {
    this.m_SleepModeStatus = value;
  }
  private String m_SleepModeStatus = null;

  /**
   * Gets the current value of the element ReceiptInformation.
   *
   * @return Element value.
   */
  public Boolean getReceiptInformation()
  {
    return this.m_ReceiptInformation;
  }

  /**
   * Sets the value of the element ReceiptInformation.
   *
   * @param value New value.
   */
  public void setReceiptInformation(Boolean value)
  {
    this.m_ReceiptInformation = value;
  }
  private Boolean m_ReceiptInformation = null;

  /**
   * Gets the current value of the element CardData.
   *
   * @return Element value.
   */
  public CardData getCardData()
  {
    return this.m_CardData;
  }

  /**
   * Sets the value of the element CardData.
   *
   * @param value New value.
   */
  public void setCardData(CardData value)
  {
    this.m_CardData = value;
  }
  private CardData m_CardData = null;

  /**
   * Gets the current value of the element SwUpdateAvailable.
   *
   * @return Element value.
   */
  public Boolean getSwUpdateAvailable()
  {
    return this.m_SwUpdateAvailable;
  }

  /**
   * Sets the value of the element SwUpdateAvailable.
   *
   * @param value New value.
   */
  public void setSwUpdateAvailable(Boolean value)
  {
    this.m_SwUpdateAvailable = value;
  }
  private Boolean m_SwUpdateAvailable = null;

//** #endgroup

//** #group Functions

  /**
   * Serializes object contents into Xml node.
   *
   * @return Xml node with all object contents set as data values.
   */
  @Override
  public XmlNode toXmlNode()
  {
    // Attributes come first, then children in this fixed order. Reordering these steps changes the
    // element order of the produced document.
    XmlNode node = new XmlNode("sixml:Response");
    // The namespace for the sixml: prefix is declared on this root element. Nested containers such
    // as TimeoutData add no declaration of their own.
    xmlSetAttribute(node, "xmlns:sixml", "http://www.terminal-vendor.example/");
    if (this.m_FunctionGroup != null)
      xmlSetAttribute(node, "FunctionGroup", this.m_FunctionGroup);
    if (this.m_Function != null)
      xmlSetAttribute(node, "Function", this.m_Function);
    if (this.m_SequenceNumber != null)
      xmlSetAttribute(node, "SequenceNumber", this.m_SequenceNumber.toString());
    if (this.m_ResultCode != null)
      xmlSetAttribute(node, "ResultCode", this.m_ResultCode.toString());
    if (this.m_TimeStamp != null)
      xmlSetAttribute(node, "TimeStamp", this.m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
    // DisplayContent and CardData are passed as objects, while the status fields are passed as
    // plain text content.
    if (this.m_DisplayContent != null)
      xmlAddChild(node, "sixml:DisplayContent", this.m_DisplayContent);
    if (this.m_CardReaderStatus != null)
      xmlAddChild(node, "sixml:CardReaderStatus", this.m_CardReaderStatus);
    if (this.m_TransactionStatus != null)
      xmlAddChild(node, "sixml:TransactionStatus", this.m_TransactionStatus);
    if (this.m_ConnectionStatus != null)
      xmlAddChild(node, "sixml:ConnectionStatus", this.m_ConnectionStatus);
    if (this.m_ManagementStatus != null)
      xmlAddChild(node, "sixml:ManagementStatus", this.m_ManagementStatus);
    if (this.m_SleepModeStatus != null)
      xmlAddChild(node, "sixml:SleepModeStatus", this.m_SleepModeStatus);
    // Booleans are written as "1" or "0", the only form the XML-node constructor reads back as
    // true or false.
    if (this.m_ReceiptInformation != null)
      xmlAddChild(node, "sixml:ReceiptInformation", this.m_ReceiptInformation? "1" : "0");
    if (this.m_CardData != null)
      xmlAddChild(node, "sixml:CardData", this.m_CardData);
    if (this.m_SwUpdateAvailable != null)
      xmlAddChild(node, "sixml:SwUpdateAvailable", this.m_SwUpdateAvailable? "1" : "0");
    return (node);
  }

//** #endgroup

}
