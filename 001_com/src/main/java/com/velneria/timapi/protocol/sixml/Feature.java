/*
 * Represents a sixml:Feature element whose text content is the feature value, with an optional
 * FeatureType attribute. The text is always read and written, but the attribute is emitted only
 * when it is non-null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class Feature extends SixmlContainer
{
  public Feature()
  {
  }

  public Feature(Feature x)
  {
    super(x);
    m_value = x.m_value;
    m_FeatureType = x.m_FeatureType;
  }

  public Feature(XmlNode xml_node_)
  {
    // The text content is taken as is, with no trimming or parsing, so whitespace in the element
    // is kept in the value.
    m_value = xml_node_.getTextContent();
    if (xmlHasAttribute(xml_node_, "FeatureType"))
    {
      m_FeatureType = xmlGetAttribute(xml_node_, "FeatureType");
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

  public String getFeatureType()
  {
    return m_FeatureType;
  }

  public void setFeatureType(String x)
  {
    m_FeatureType = x;
  }

  /**
   * The default is an empty string rather than null, so a default-constructed Feature still writes
   * text content in toXmlNode.
   */
  private String m_value = "";
  private String m_FeatureType = null;
  @Override
  public XmlNode toXmlNode()
  {
    XmlNode tmp_ = new XmlNode("sixml:Feature");
    tmp_.setTextContent(m_value);
    if (m_FeatureType != null)
    {
      xmlSetAttribute(tmp_, "FeatureType", m_FeatureType);
    }
    return tmp_;
  }
}
