/*
 * Holds the descriptive data of a sixml:EcrInfo element and converts it to and from an XmlNode.
 * The data is eight optional string attributes. The XmlNode constructor reads each attribute that
 * is present and leaves the others null. toXmlNode writes back only the non-null fields, so a null
 * field and an absent attribute map onto each other in both directions. No attribute value is
 * parsed or checked; the text returned by xmlGetAttribute is stored as it is, an empty string
 * included.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class EcrInfo extends SixmlContainer
{
  /**
   * Every field stays null, so toXmlNode on a fresh instance yields a sixml:EcrInfo element with
   * no attributes.
   */
  public EcrInfo()
  {
  }

  /**
   * Strings are immutable, so sharing the references gives a copy that is independent of x. A new
   * field has to be added here, in the XmlNode constructor and in toXmlNode, or it will be lost on
   * copy or on conversion.
   */
  public EcrInfo(EcrInfo x)
  {
    super(x);
    m_EcrInfoType = x.m_EcrInfoType;
    m_EcrInfoName = x.m_EcrInfoName;
    m_EcrInfoManufacturerName = x.m_EcrInfoManufacturerName;
    m_EcrInfoVers = x.m_EcrInfoVers;
    m_EcrInfoSerialNumber = x.m_EcrInfoSerialNumber;
    m_EcrInfoArchitecture = x.m_EcrInfoArchitecture;
    m_RemoteIp = x.m_RemoteIp;
    m_IntegratorSolution = x.m_IntegratorSolution;
  }

  /**
   * Each read is guarded by xmlHasAttribute, so a missing attribute leaves its field null instead
   * of replacing it with a value.
   */
  public EcrInfo(XmlNode xml_node_)
  {
    // The attribute names must match the names used in toXmlNode exactly, or a parsed value will
    // not be written back.
    if (xmlHasAttribute(xml_node_, "EcrInfoType"))
    {
      m_EcrInfoType = xmlGetAttribute(xml_node_, "EcrInfoType");
    }
    if (xmlHasAttribute(xml_node_, "EcrInfoName"))
    {
      m_EcrInfoName = xmlGetAttribute(xml_node_, "EcrInfoName");
    }
    if (xmlHasAttribute(xml_node_, "EcrInfoManufacturerName"))
    {
      m_EcrInfoManufacturerName = xmlGetAttribute(xml_node_, "EcrInfoManufacturerName");
    }
    if (xmlHasAttribute(xml_node_, "EcrInfoVers"))
    {
      m_EcrInfoVers = xmlGetAttribute(xml_node_, "EcrInfoVers");
    }
    if (xmlHasAttribute(xml_node_, "EcrInfoSerialNumber"))
    {
      m_EcrInfoSerialNumber = xmlGetAttribute(xml_node_, "EcrInfoSerialNumber");
    }
    if (xmlHasAttribute(xml_node_, "EcrInfoArchitecture"))
    {
      m_EcrInfoArchitecture = xmlGetAttribute(xml_node_, "EcrInfoArchitecture");
    }
    if (xmlHasAttribute(xml_node_, "RemoteIp"))
    {
      m_RemoteIp = xmlGetAttribute(xml_node_, "RemoteIp");
    }
    if (xmlHasAttribute(xml_node_, "IntegratorSolution"))
    {
      m_IntegratorSolution = xmlGetAttribute(xml_node_, "IntegratorSolution");
    }
  }

  public String getEcrInfoType()
  {
    return m_EcrInfoType;
  }

  public void setEcrInfoType(String x)
  {
    m_EcrInfoType = x;
  }

  public String getEcrInfoName()
  {
    return m_EcrInfoName;
  }

  public void setEcrInfoName(String x)
  {
    m_EcrInfoName = x;
  }

  public String getEcrInfoManufacturerName()
  {
    return m_EcrInfoManufacturerName;
  }

  public void setEcrInfoManufacturerName(String x)
  {
    m_EcrInfoManufacturerName = x;
  }

  public String getEcrInfoVers()
  {
    return m_EcrInfoVers;
  }

  public void setEcrInfoVers(String x)
  {
    m_EcrInfoVers = x;
  }

  public String getEcrInfoSerialNumber()
  {
    return m_EcrInfoSerialNumber;
  }

  public void setEcrInfoSerialNumber(String x)
  {
    m_EcrInfoSerialNumber = x;
  }

  public String getEcrInfoArchitecture()
  {
    return m_EcrInfoArchitecture;
  }

  public void setEcrInfoArchitecture(String x)
  {
    m_EcrInfoArchitecture = x;
  }

  public String getRemoteIp()
  {
    return m_RemoteIp;
  }

  public void setRemoteIp(String x)
  {
    m_RemoteIp = x;
  }

  public String getIntegratorSolution()
  {
    return m_IntegratorSolution;
  }

  public void setIntegratorSolution(String x)
  {
    m_IntegratorSolution = x;
  }

  /**
   * Null means "not set" for each of these fields; toXmlNode relies on this to decide whether to
   * emit an attribute.
   */
  private String m_EcrInfoType = null;
  private String m_EcrInfoName = null;
  private String m_EcrInfoManufacturerName = null;
  private String m_EcrInfoVers = null;
  private String m_EcrInfoSerialNumber = null;
  private String m_EcrInfoArchitecture = null;
  private String m_RemoteIp = null;
  private String m_IntegratorSolution = null;
  /**
   * Builds a new node on each call, adding attributes in the order of the checks below. Setting a
   * field to null through its setter drops that attribute from the next output.
   */
  @Override
  public XmlNode toXmlNode()
  {
    XmlNode tmp_ = new XmlNode("sixml:EcrInfo");
    if (m_EcrInfoType != null)
    {
      xmlSetAttribute(tmp_, "EcrInfoType", m_EcrInfoType);
    }
    if (m_EcrInfoName != null)
    {
      xmlSetAttribute(tmp_, "EcrInfoName", m_EcrInfoName);
    }
    if (m_EcrInfoManufacturerName != null)
    {
      xmlSetAttribute(tmp_, "EcrInfoManufacturerName", m_EcrInfoManufacturerName);
    }
    if (m_EcrInfoVers != null)
    {
      xmlSetAttribute(tmp_, "EcrInfoVers", m_EcrInfoVers);
    }
    if (m_EcrInfoSerialNumber != null)
    {
      xmlSetAttribute(tmp_, "EcrInfoSerialNumber", m_EcrInfoSerialNumber);
    }
    if (m_EcrInfoArchitecture != null)
    {
      xmlSetAttribute(tmp_, "EcrInfoArchitecture", m_EcrInfoArchitecture);
    }
    if (m_RemoteIp != null)
    {
      xmlSetAttribute(tmp_, "RemoteIp", m_RemoteIp);
    }
    if (m_IntegratorSolution != null)
    {
      xmlSetAttribute(tmp_, "IntegratorSolution", m_IntegratorSolution);
    }
    return tmp_;
  }
}
