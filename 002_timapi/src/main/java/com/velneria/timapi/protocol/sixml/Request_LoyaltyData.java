/*
 * Models a NonFinTransaction LoyaltyData request holding a nested LoyaltyData object and an
 * optional retain-card flag. The no-argument constructor presets the header, setters fill the
 * payload, and the XmlNode constructor restores all fields from a received request. toXmlNode
 * writes back only the non-null fields. The flag is the one field converted between Boolean and
 * the text "1" or "0" in both directions.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_LoyaltyData extends SixmlMessage{

  public Request_LoyaltyData()
  {
    this.setFunctionGroup("NonFinTransaction");
    this.setFunction("LoyaltyData");
  }

  /**
   * The nested LoyaltyData is rebuilt through its copy constructor when present. The Boolean, Long
   * and Strings are shared because they are immutable.
   */
  public Request_LoyaltyData(Request_LoyaltyData request)
  {
    super(request);
    
    m_FunctionGroup = request.m_FunctionGroup;
    m_Function = request.m_Function;
    m_SequenceNumber = request.m_SequenceNumber;
    m_LoyaltyData = request.m_LoyaltyData != null ? new LoyaltyData(request.m_LoyaltyData) : null;
    m_RetainCardFlag = request.m_RetainCardFlag;
    
  }

  /**
   * Fields whose attribute or child element is absent stay null.
   */
  public Request_LoyaltyData(XmlNode xmlNode)
  {
    if(this.xmlHasAttribute(xmlNode, "FunctionGroup"))
    {
      m_FunctionGroup = this.xmlGetAttribute(xmlNode, "FunctionGroup");
    }
    if(this.xmlHasAttribute(xmlNode, "Function"))
    {
      m_Function = this.xmlGetAttribute(xmlNode, "Function");
    }
    if(this.xmlHasAttribute(xmlNode, "SequenceNumber"))
    {
      // Empty text maps to 0, while other text goes to Long.parseLong, which throws
      // NumberFormatException on non-numeric input. For example, "9" gives 9.
      m_SequenceNumber = !this.xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? Long.parseLong(this.xmlGetAttribute(xmlNode, "SequenceNumber")) : 0;
    }
    if(this.xmlHasChild(xmlNode, "sixml:LoyaltyData"))
    {
      m_LoyaltyData = new LoyaltyData(this.xmlGetChild(xmlNode, "sixml:LoyaltyData"));
    }
    if(this.xmlHasChild(xmlNode, "sixml:RetainCardFlag"))
    {
      // Only the exact text "1" gives true; every other text, including "true" and "", gives
      // false. An absent element leaves the flag null.
      m_RetainCardFlag = this.xmlGetChild(xmlNode, "sixml:RetainCardFlag").getTextContent().equals("1");
    }
  }

  @Override
  public String getFunctionGroup()
  {
    return m_FunctionGroup;
  }

  public void setFunctionGroup(String functionGroup)
  {
    m_FunctionGroup = functionGroup;
  }

  @Override
  public String getFunction()
  {
    return m_Function;
  }

  public void setFunction(String function)
  {
    m_Function = function;
  }

  @Override
  public Long getSequenceNumber()
  {
    return m_SequenceNumber;
  }

  public void setSequenceNumber(Long sequenceNumber)
  {
    m_SequenceNumber = sequenceNumber;
  }

  public LoyaltyData getLoyaltyData()
  {
    return m_LoyaltyData;
  }

  /**
   * The object is stored by reference, not copied.
   */
  public void setLoyaltyData(LoyaltyData loyaltyData)
  {
    m_LoyaltyData = loyaltyData;
  }

  public Boolean getRetainCardFlag()
  {
    return m_RetainCardFlag;
  }

  public void setRetainCardFlag(Boolean retainCardFlag)
  {
    m_RetainCardFlag = retainCardFlag;
  }

  /**
   * These initializers run before constructor bodies, so the values set there survive.
   */
  private String m_FunctionGroup = null;
  private String m_Function = null;
  private Long m_SequenceNumber = null;
  private LoyaltyData m_LoyaltyData = null;
  private Boolean m_RetainCardFlag = null;

  /**
   * Adds the header attributes, then LoyaltyData and RetainCardFlag as children in that order,
   * omitting null fields.
   */
  @Override
  public XmlNode toXmlNode()
  {
    XmlNode xmlNode = new XmlNode("sixml:Request");
    this.xmlSetAttribute(xmlNode, "xmlns:sixml", "http://www.worldline.com/");
    
    if(m_FunctionGroup != null)
    {
      this.xmlSetAttribute(xmlNode, "FunctionGroup", m_FunctionGroup);
    }
    if(m_Function != null)
    {
      this.xmlSetAttribute(xmlNode, "Function", m_Function);
    }
    if(m_SequenceNumber != null)
    {
      this.xmlSetAttribute(xmlNode, "SequenceNumber", m_SequenceNumber.toString());
    }
    if(m_LoyaltyData != null)
    {
      this.xmlAddChild(xmlNode, "sixml:LoyaltyData", m_LoyaltyData);
    }
    if(m_RetainCardFlag != null)
    {
      // true is written as "1" and false as "0", matching what the XmlNode constructor reads back.
      this.xmlAddChild(xmlNode, "sixml:RetainCardFlag", m_RetainCardFlag ? "1" : "0");
    }

    return xmlNode;
  }

  /**
   * Exposes the XmlNode constructor through SixmlMessageFactories.Factory.
   */
  public static class Factory implements SixmlMessageFactories.Factory
  {
    @Override
    public SixmlMessage createMessage(XmlNode xmlNode)
    {
      return new Request_LoyaltyData(xmlNode);
    }
  }
}
