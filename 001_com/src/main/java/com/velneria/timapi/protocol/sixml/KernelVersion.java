/*
 * Represents a sixml:KernelVersion element whose text content is a version string, with an
 * optional integer KernelType attribute. The text is copied without parsing. KernelType is parsed
 * with Integer.parseInt, and an empty value becomes 0.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class KernelVersion extends SixmlContainer
{
  public KernelVersion()
  {
  }

  public KernelVersion(KernelVersion x)
  {
    super(x);
    m_value = x.m_value;
    m_KernelType = x.m_KernelType;
  }

  public KernelVersion(XmlNode xml_node_)
  {
    m_value = xml_node_.getTextContent();
    if (xmlHasAttribute(xml_node_, "KernelType"))
    {
      // For example KernelType="3" gives 3 and "" gives 0. Non-numeric text, or a number outside
      // the int range, makes Integer.parseInt throw NumberFormatException.
      m_KernelType = (!xmlGetAttribute(xml_node_, "KernelType").isEmpty() ? Integer.parseInt(xmlGetAttribute(xml_node_, "KernelType")) : 0);
    }
  }

  public String getValue()
  {
    return m_value;
  }

  public void setValue(String x)
  {
    m_value = x;
  }

  public Integer getKernelType()
  {
    return m_KernelType;
  }

  public void setKernelType(Integer x)
  {
    m_KernelType = x;
  }

  /**
   * The empty-string default means toXmlNode always has text to write for a default-constructed
   * object.
   */
  private String m_value = "";
  private Integer m_KernelType = null;
  @Override
  public XmlNode toXmlNode()
  {
    XmlNode tmp_ = new XmlNode("sixml:KernelVersion");
    tmp_.setTextContent(m_value);
    if (m_KernelType != null)
    {
      xmlSetAttribute(tmp_, "KernelType", m_KernelType.toString());
    }
    return tmp_;
  }
}
