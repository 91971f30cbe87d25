/*
 * Represents an Admin Login request carrying a POS id, an integrator id, protocol and print option
 * lists, and numeric manufacturer flags. Instances come from the no-argument constructor plus
 * setters, from a received XmlNode, or from the copy constructor. toXmlNode serializes the
 * non-null fields back into a sixml:Request element: the three header values become attributes and
 * the payload becomes child elements. The XmlNode constructor reads the same names, so the two
 * methods mirror each other, including how ManufacturerFlags is converted between text and Long.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Login extends SixmlMessage{

  /**
   * Sets the header that identifies a Login request; every other field stays null and is omitted
   * from the XML until set.
   */
  public Request_Login()
  {
    this.setFunctionGroup("Admin");
    this.setFunction("Login");
  }

  /**
   * The two option lists are rebuilt with their copy constructors when non-null. PosId,
   * IntegratorId, the sequence number and the flags are immutable Strings or Longs, so sharing
   * them is enough.
   */
  public Request_Login(Request_Login request)
  {
    super(request);
    
    m_FunctionGroup = request.m_FunctionGroup;
    m_Function = request.m_Function;
    m_SequenceNumber = request.m_SequenceNumber;
    m_PosId = request.m_PosId;
    m_IntegratorId = request.m_IntegratorId;
    m_ProtocolOptionList = request.m_ProtocolOptionList != null ? new ProtocolOptionList(request.m_ProtocolOptionList) : null;
    m_PrintOptionList = request.m_PrintOptionList != null ? new PrintOptionList(request.m_PrintOptionList) : null;
    m_ManufacturerFlags = request.m_ManufacturerFlags;
    
  }

  /**
   * Each field is filled only when its attribute or child exists, so absent items remain null.
   */
  public Request_Login(XmlNode xmlNode)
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
      // Empty text becomes 0 rather than being passed to Long.parseLong, which throws on an empty
      // string. For example, "3" gives 3, and any non-numeric text still throws
      // NumberFormatException.
      m_SequenceNumber = !this.xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? Long.parseLong(this.xmlGetAttribute(xmlNode, "SequenceNumber")) : 0;
    }
    if(this.xmlHasChild(xmlNode, "sixml:PosId"))
    {
      m_PosId = this.xmlGetChild(xmlNode, "sixml:PosId").getTextContent();
    }
    if(this.xmlHasChild(xmlNode, "sixml:IntegratorId"))
    {
      m_IntegratorId = this.xmlGetChild(xmlNode, "sixml:IntegratorId").getTextContent();
    }
    if(this.xmlHasChild(xmlNode, "sixml:ProtocolOptionList"))
    {
      m_ProtocolOptionList = new ProtocolOptionList(this.xmlGetChild(xmlNode, "sixml:ProtocolOptionList"));
    }
    if(this.xmlHasChild(xmlNode, "sixml:PrintOptionList"))
    {
      m_PrintOptionList = new PrintOptionList(this.xmlGetChild(xmlNode, "sixml:PrintOptionList"));
    }
    if(this.xmlHasChild(xmlNode, "sixml:ManufacturerFlags"))
    {
      // The flags are parsed the same way as the sequence number but from element text rather than
      // an attribute: "" gives 0, "5" gives 5, and text outside the long range, such as
      // "99999999999999999999", throws NumberFormatException.
      m_ManufacturerFlags = !this.xmlGetChild(xmlNode, "sixml:ManufacturerFlags").getTextContent().isEmpty() ? Long.parseLong(this.xmlGetChild(xmlNode, "sixml:ManufacturerFlags").getTextContent()) : 0;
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

  public String getPosId()
  {
    return m_PosId;
  }

  public void setPosId(String posId)
  {
    m_PosId = posId;
  }

  public String getIntegratorId()
  {
    return m_IntegratorId;
  }

  public void setIntegratorId(String integratorId)
  {
    m_IntegratorId = integratorId;
  }

  public ProtocolOptionList getProtocolOptionList()
  {
    return m_ProtocolOptionList;
  }

  /**
   * The list is stored by reference, so changes made to it afterward through the caller's
   * reference show up in the serialized request.
   */
  public void setProtocolOptionList(ProtocolOptionList protocolOptionList)
  {
    m_ProtocolOptionList = protocolOptionList;
  }

  public PrintOptionList getPrintOptionList()
  {
    return m_PrintOptionList;
  }

  public void setPrintOptionList(PrintOptionList printOptionList)
  {
    m_PrintOptionList = printOptionList;
  }

  public Long getManufacturerFlags()
  {
    return m_ManufacturerFlags;
  }

  public void setManufacturerFlags(Long manufacturerFlags)
  {
    m_ManufacturerFlags = manufacturerFlags;
  }

  /**
   * These initializers run before each constructor body, so the values assigned there are kept.
   */
  private String m_FunctionGroup = null;
  private String m_Function = null;
  private Long m_SequenceNumber = null;
  private String m_PosId = null;
  private String m_IntegratorId = null;
  private ProtocolOptionList m_ProtocolOptionList = null;
  private PrintOptionList m_PrintOptionList = null;
  private Long m_ManufacturerFlags = null;

  /**
   * Writes FunctionGroup, Function and SequenceNumber as attributes, then PosId, IntegratorId,
   * ProtocolOptionList, PrintOptionList and ManufacturerFlags as children in that order, skipping
   * each null field.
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
    if(m_PosId != null)
    {
      this.xmlAddChild(xmlNode, "sixml:PosId", m_PosId);
    }
    if(m_IntegratorId != null)
    {
      this.xmlAddChild(xmlNode, "sixml:IntegratorId", m_IntegratorId);
    }
    if(m_ProtocolOptionList != null)
    {
      this.xmlAddChild(xmlNode, "sixml:ProtocolOptionList", m_ProtocolOptionList);
    }
    if(m_PrintOptionList != null)
    {
      this.xmlAddChild(xmlNode, "sixml:PrintOptionList", m_PrintOptionList);
    }
    if(m_ManufacturerFlags != null)
    {
      // The flags are written as decimal text, so the value 5 becomes "5", which the XmlNode
      // constructor reads back as 5.
      this.xmlAddChild(xmlNode, "sixml:ManufacturerFlags", m_ManufacturerFlags.toString());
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
      return new Request_Login(xmlNode);
    }
  }
}
