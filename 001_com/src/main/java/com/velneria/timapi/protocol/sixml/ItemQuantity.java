/*
 * Models a sixml:ItemQuantity element whose text content is a whole-number quantity, with an
 * optional ItemQuantityType string and an optional Exponent number. Both numbers are parsed with
 * Long.parseLong, and empty text becomes 0. toXmlNode always writes the value and writes the
 * attributes only when they are non-null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class ItemQuantity extends SixmlContainer
{
  public ItemQuantity()
  {
  }

  public ItemQuantity(ItemQuantity x)
  {
    super(x);
    m_value = x.m_value;
    m_ItemQuantityType = x.m_ItemQuantityType;
    m_Exponent = x.m_Exponent;
  }

  public ItemQuantity(XmlNode xml_node_)
  {
    // Text "12" gives 12, empty text gives 0, and "1.5" or any non-numeric text makes
    // Long.parseLong throw NumberFormatException.
    m_value = (!xml_node_.getTextContent().isEmpty() ? Long.parseLong(xml_node_.getTextContent()) : 0L);
    if (xmlHasAttribute(xml_node_, "ItemQuantityType"))
    {
      m_ItemQuantityType = xmlGetAttribute(xml_node_, "ItemQuantityType");
    }
    if (xmlHasAttribute(xml_node_, "Exponent"))
    {
      // A present but empty Exponent becomes 0L, which differs from an absent one, which stays
      // null and is not written back.
      m_Exponent = (!xmlGetAttribute(xml_node_, "Exponent").isEmpty() ? Long.parseLong(xmlGetAttribute(xml_node_, "Exponent")) : 0L);
    }
  }

  public Long getValue()
  {
    return m_value;
  }

  public void setValue(Long x)
  {
    m_value = x;
  }

  public String getItemQuantityType()
  {
    return m_ItemQuantityType;
  }

  public void setItemQuantityType(String x)
  {
    m_ItemQuantityType = x;
  }

  public Long getExponent()
  {
    return m_Exponent;
  }

  public void setExponent(Long x)
  {
    m_Exponent = x;
  }

  /**
   * Defaults to 0L. The value must not be null when toXmlNode runs, because that method calls
   * m_value.toString() without a check.
   */
  private Long m_value = 0L;
  private String m_ItemQuantityType = null;
  private Long m_Exponent = null;
  @Override
  public XmlNode toXmlNode()
  {
    XmlNode tmp_ = new XmlNode("sixml:ItemQuantity");
    tmp_.setTextContent(m_value.toString());
    if (m_ItemQuantityType != null)
    {
      xmlSetAttribute(tmp_, "ItemQuantityType", m_ItemQuantityType);
    }
    if (m_Exponent != null)
    {
      xmlSetAttribute(tmp_, "Exponent", m_Exponent.toString());
    }
    return tmp_;
  }
}
