/*
 * Models a sixml:Hardware element with five string attributes and two date attributes. The XmlNode
 * constructor reads each attribute that is present and converts the two dates to TimeDate using
 * the pattern yyyyMMdd. toXmlNode formats the dates back with the same pattern and omits any field
 * that is null. The copy constructor assigns every field by reference, so a copy and its original
 * refer to the same TimeDate objects.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Hardware extends SixmlContainer
{
  public Hardware()
  {
  }

  public Hardware(Hardware x)
  {
    super(x);
    m_HardwareType = x.m_HardwareType;
    m_SerialNumber = x.m_SerialNumber;
    // The TimeDate references are shared with x, not duplicated, so the copy and the original
    // point to the same TimeDate objects.
    m_ProductionDate = x.m_ProductionDate;
    m_ProductVersion = x.m_ProductVersion;
    m_FirmwareVersion = x.m_FirmwareVersion;
    m_SecurityStatus = x.m_SecurityStatus;
    m_LastCleaningDate = x.m_LastCleaningDate;
  }

  public Hardware(XmlNode xml_node_)
  {
    if (xmlHasAttribute(xml_node_, "HardwareType"))
    {
      m_HardwareType = xmlGetAttribute(xml_node_, "HardwareType");
    }
    if (xmlHasAttribute(xml_node_, "SerialNumber"))
    {
      m_SerialNumber = xmlGetAttribute(xml_node_, "SerialNumber");
    }
    if (xmlHasAttribute(xml_node_, "ProductionDate"))
    {
      // The yyyyMMdd pattern here must stay identical to the one used in toXmlNode, or dates will
      // not round-trip. How malformed text is handled depends on the TimeDate constructor.
      m_ProductionDate = new TimeDate("yyyyMMdd", xmlGetAttribute(xml_node_, "ProductionDate"));
    }
    if (xmlHasAttribute(xml_node_, "ProductVersion"))
    {
      m_ProductVersion = xmlGetAttribute(xml_node_, "ProductVersion");
    }
    if (xmlHasAttribute(xml_node_, "FirmwareVersion"))
    {
      m_FirmwareVersion = xmlGetAttribute(xml_node_, "FirmwareVersion");
    }
    if (xmlHasAttribute(xml_node_, "SecurityStatus"))
    {
      m_SecurityStatus = xmlGetAttribute(xml_node_, "SecurityStatus");
    }
    if (xmlHasAttribute(xml_node_, "LastCleaningDate"))
    {
      // Parsed in the same way as ProductionDate, with the same pattern.
      m_LastCleaningDate = new TimeDate("yyyyMMdd", xmlGetAttribute(xml_node_, "LastCleaningDate"));
    }
  }

  public String getHardwareType()
  {
    return m_HardwareType;
  }

  public void setHardwareType(String x)
  {
    m_HardwareType = x;
  }

  public String getSerialNumber()
  {
    return m_SerialNumber;
  }

  public void setSerialNumber(String x)
  {
    m_SerialNumber = x;
  }

  public TimeDate getProductionDate()
  {
    return m_ProductionDate;
  }

  public void setProductionDate(TimeDate x)
  {
    m_ProductionDate = x;
  }

  public String getProductVersion()
  {
    return m_ProductVersion;
  }

  public void setProductVersion(String x)
  {
    m_ProductVersion = x;
  }

  public String getFirmwareVersion()
  {
    return m_FirmwareVersion;
  }

  public void setFirmwareVersion(String x)
  {
    m_FirmwareVersion = x;
  }

  public String getSecurityStatus()
  {
    return m_SecurityStatus;
  }

  public void setSecurityStatus(String x)
  {
    m_SecurityStatus = x;
  }

  public TimeDate getLastCleaningDate()
  {
    return m_LastCleaningDate;
  }

  public void setLastCleaningDate(TimeDate x)
  {
    m_LastCleaningDate = x;
  }

  private String m_HardwareType = null;
  private String m_SerialNumber = null;
  /**
   * The two date fields are TimeDate objects, not strings, and stay null when the attribute is
   * absent.
   */
  private TimeDate m_ProductionDate = null;
  private String m_ProductVersion = null;
  private String m_FirmwareVersion = null;
  private String m_SecurityStatus = null;
  private TimeDate m_LastCleaningDate = null;
  @Override
  public XmlNode toXmlNode()
  {
    XmlNode tmp_ = new XmlNode("sixml:Hardware");
    if (m_HardwareType != null)
    {
      xmlSetAttribute(tmp_, "HardwareType", m_HardwareType);
    }
    if (m_SerialNumber != null)
    {
      xmlSetAttribute(tmp_, "SerialNumber", m_SerialNumber);
    }
    if (m_ProductionDate != null)
    {
      // Formats the date with the pattern used when parsing, so the output keeps the eight-digit
      // year-month-day form that was read in.
      xmlSetAttribute(tmp_, "ProductionDate", m_ProductionDate.format("yyyyMMdd"));
    }
    if (m_ProductVersion != null)
    {
      xmlSetAttribute(tmp_, "ProductVersion", m_ProductVersion);
    }
    if (m_FirmwareVersion != null)
    {
      xmlSetAttribute(tmp_, "FirmwareVersion", m_FirmwareVersion);
    }
    if (m_SecurityStatus != null)
    {
      xmlSetAttribute(tmp_, "SecurityStatus", m_SecurityStatus);
    }
    if (m_LastCleaningDate != null)
    {
      xmlSetAttribute(tmp_, "LastCleaningDate", m_LastCleaningDate.format("yyyyMMdd"));
    }
    return tmp_;
  }
}
