/*
 * Represents an Admin Logout request, whose only content is the header: function group, function
 * and sequence number. Callers use the default constructor plus setSequenceNumber, parse one from
 * XML, or copy an existing one. toXmlNode writes the non-null header values as attributes of a
 * sixml:Request element that has no children.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Logout extends SixmlMessage{

  /**
   * Leaves the sequence number null, so it is absent from the XML until setSequenceNumber is
   * called.
   */
  public Request_Logout()
  {
    this.setFunctionGroup("Admin");
    this.setFunction("Logout");
  }

  public Request_Logout(Request_Logout request)
  {
    super(request);
    
    m_FunctionGroup = request.m_FunctionGroup;
    m_Function = request.m_Function;
    m_SequenceNumber = request.m_SequenceNumber;
    
  }

  /**
   * Each attribute that is missing leaves its field null.
   */
  public Request_Logout(XmlNode xmlNode)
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
      // An empty attribute yields 0, and other text is parsed as a long. For example, "4" gives 4,
      // and non-numeric text throws NumberFormatException.
      m_SequenceNumber = !this.xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? Long.parseLong(this.xmlGetAttribute(xmlNode, "SequenceNumber")) : 0;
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

  /**
   * These initializers run before the constructor bodies, so constructor assignments are kept.
   */
  private String m_FunctionGroup = null;
  private String m_Function = null;
  private Long m_SequenceNumber = null;

  /**
   * Produces an element with no children, carrying only the namespace declaration and whichever
   * header attributes are not null.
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

    return xmlNode;
  }

  /**
   * Adapts the XmlNode constructor to SixmlMessageFactories.Factory.
   */
  public static class Factory implements SixmlMessageFactories.Factory
  {
    @Override
    public SixmlMessage createMessage(XmlNode xmlNode)
    {
      return new Request_Logout(xmlNode);
    }
  }
}
