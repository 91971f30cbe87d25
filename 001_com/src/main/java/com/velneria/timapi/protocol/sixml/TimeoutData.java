package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Refers to the container element for timeout data.
 */
//** #group Constructors and initialization

public class TimeoutData extends SixmlContainer
{
  
  /**
   * Standard constructor.
   *
   */
  public TimeoutData()
  {
  }

  /**
   * Copy constructor.
   *
   * @param source Instance to be copied.
   */
  public TimeoutData(TimeoutData source)
  {
    // Both fields are immutable types, so plain assignment gives a copy that is independent of the
    // source.
    super(source);
    this.m_TimeoutType = source.m_TimeoutType;
    this.m_ExtraTime = source.m_ExtraTime;
  }

  /**
   * Constructor to initialize values with xml node content.
   *
   * @param node Xml node the values should be read from.
   */
  public TimeoutData(XmlNode node)
  {
    if (xmlHasAttribute(node, "TimeoutType"))
      this.m_TimeoutType = xmlGetAttribute(node, "TimeoutType");
    // An empty ExtraTime becomes 0, not null. Non-numeric text or an out-of-range value throws
    // NumberFormatException from Long.parseLong.
    if (xmlHasAttribute(node, "ExtraTime"))
      this.m_ExtraTime = xmlGetAttribute(node, "ExtraTime").isEmpty()? 0 : Long.parseLong(xmlGetAttribute(node, "ExtraTime"));
  }

//** #endgroup

//** #group Properties

  /**
   * Gets the current value of the attribute TimeoutType.
   *
   * @return Attribute value.
   */
  public String getTimeoutType()
  {
    return this.m_TimeoutType;
  }

  /**
   * Sets the value of the attribute TimeoutType.
   *
   * @param value New value.
   */
  public void setTimeoutType(String value)
  {
    this.m_TimeoutType = value;
  }
  private String m_TimeoutType = null;

  /**
   * Gets the current value of the attribute ExtraTime.
   *
   * @return Attribute value.
   */
  public Long getExtraTime()
  {
    return this.m_ExtraTime;
  }

  /**
   * Sets the value of the attribute ExtraTime.
   *
   * @param value New value.
   */
  public void setExtraTime(Long value)
  {
    this.m_ExtraTime = value;
  }
  private Long m_ExtraTime = null;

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
    // The element name carries the sixml: prefix, but no xmlns declaration is added here.
    XmlNode node = new XmlNode("sixml:TimeoutData");
    if (this.m_TimeoutType != null)
      xmlSetAttribute(node, "TimeoutType", this.m_TimeoutType);
    if (this.m_ExtraTime != null)
      xmlSetAttribute(node, "ExtraTime", this.m_ExtraTime.toString());
    return (node);
  }

//** #endgroup

}
