/*
 * Wraps a list of Feature objects as a sixml:Features element. The XmlNode constructor builds one
 * Feature for each sixml:Feature child, in the order xmlGetChildren returns them. toXmlNode
 * appends them back under that same child name.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class Features extends SixmlContainer
{
  public Features()
  {
  }

  public Features(Features x)
  {
    super(x);
    for (Feature c : x.m_Feature)
    {
      // Each entry is deep-copied through Feature's copy constructor, and null entries stay null
      // so that positions match the source list.
      m_Feature.add((c != null ? new Feature(c) : null));
    }
  }

  public Features(XmlNode xml_node_)
  {
    for (XmlNode c : xmlGetChildren(xml_node_, "sixml:Feature"))
    {
      m_Feature.add(new Feature(c));
    }
  }

  /**
   * Returns the live list, not a copy; callers add or remove features through it. The field is
   * final, so the list object is never replaced.
   */
  public List<Feature> getFeature()
  {
    return m_Feature;
  }

  private final List<Feature> m_Feature = new ArrayList<Feature>();
  @Override
  public XmlNode toXmlNode()
  {
    XmlNode tmp_ = new XmlNode("sixml:Features");
    for (Feature c : m_Feature)
    {
      xmlAddChild(tmp_, "sixml:Feature", c);
    }
    return tmp_;
  }
}
