/*
 * Wraps a list of Hardware entries as a sixml:HardwareList element. The XmlNode constructor
 * creates a Hardware for each sixml:Hardware child, and toXmlNode writes each entry back under
 * that name. The copy constructor copies entry by entry.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class HardwareList extends SixmlContainer
{
  public HardwareList()
  {
  }

  public HardwareList(HardwareList x)
  {
    super(x);
    for (Hardware c : x.m_Hardware)
    {
      // Every non-null entry is copied with Hardware's copy constructor, and null entries are kept
      // so that indexes line up with the source.
      m_Hardware.add((c != null ? new Hardware(c) : null));
    }
  }

  public HardwareList(XmlNode xml_node_)
  {
    for (XmlNode c : xmlGetChildren(xml_node_, "sixml:Hardware"))
    {
      m_Hardware.add(new Hardware(c));
    }
  }

  /**
   * Exposes the live, final list; changes made through it appear in the next toXmlNode output.
   */
  public List<Hardware> getHardware()
  {
    return m_Hardware;
  }

  private final List<Hardware> m_Hardware = new ArrayList<Hardware>();
  @Override
  public XmlNode toXmlNode()
  {
    XmlNode tmp_ = new XmlNode("sixml:HardwareList");
    for (Hardware c : m_Hardware)
    {
      xmlAddChild(tmp_, "sixml:Hardware", c);
    }
    return tmp_;
  }
}
