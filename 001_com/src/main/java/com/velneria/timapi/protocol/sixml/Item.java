/*
 * Describes one line item as a sixml:Item element. It has four attributes, of which ItemAuthResult
 * is numeric, and up to five child elements, each modelled by its own class. The XmlNode
 * constructor reads attributes after checking xmlHasAttribute. It reads each child after checking
 * xmlHasChild and passes the node returned by xmlGetChild to that class's XmlNode constructor.
 * toXmlNode writes the attributes first and then the children, always in the order Amount,
 * AmountTotal, AmountDiscount, AmountTax, ItemQuantity, and skips any that are null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class Item extends SixmlContainer
{
  public Item()
  {
  }

  public Item(Item x)
  {
    super(x);
    // The attribute fields are immutable String and Long values, so sharing them is enough to make
    // an independent copy.
    m_ItemAuthResult = x.m_ItemAuthResult;
    m_ItemId = x.m_ItemId;
    m_ProdDescription = x.m_ProdDescription;
    m_LoyaltyId = x.m_LoyaltyId;
    // Each child is rebuilt through its class's copy constructor instead of sharing the reference,
    // and a null child stays null.
    m_Amount = (x.m_Amount != null ? new Amount(x.m_Amount) : null);
    m_AmountTotal = (x.m_AmountTotal != null ? new AmountTotal(x.m_AmountTotal) : null);
    m_AmountDiscount = (x.m_AmountDiscount != null ? new AmountDiscount(x.m_AmountDiscount) : null);
    m_AmountTax = (x.m_AmountTax != null ? new AmountTax(x.m_AmountTax) : null);
    m_ItemQuantity = (x.m_ItemQuantity != null ? new ItemQuantity(x.m_ItemQuantity) : null);
  }

  public Item(XmlNode xml_node_)
  {
    if (xmlHasAttribute(xml_node_, "ItemAuthResult"))
    {
      // An empty attribute becomes 0L instead of null; for example ItemAuthResult="" is stored as
      // 0 and written back as "0". Text that is not numeric, such as "1.5", makes Long.parseLong
      // throw NumberFormatException out of the constructor.
      m_ItemAuthResult = (!xmlGetAttribute(xml_node_, "ItemAuthResult").isEmpty() ? Long.parseLong(xmlGetAttribute(xml_node_, "ItemAuthResult")) : 0L);
    }
    if (xmlHasAttribute(xml_node_, "ItemId"))
    {
      m_ItemId = xmlGetAttribute(xml_node_, "ItemId");
    }
    if (xmlHasAttribute(xml_node_, "ProdDescription"))
    {
      m_ProdDescription = xmlGetAttribute(xml_node_, "ProdDescription");
    }
    if (xmlHasAttribute(xml_node_, "LoyaltyId"))
    {
      m_LoyaltyId = xmlGetAttribute(xml_node_, "LoyaltyId");
    }
    // Each child is delegated to the constructor of its own class, so any parsing failure for that
    // element comes from that class.
    if (xmlHasChild(xml_node_, "sixml:Amount"))
    {
      m_Amount = new Amount(xmlGetChild(xml_node_, "sixml:Amount"));
    }
    if (xmlHasChild(xml_node_, "sixml:AmountTotal"))
    {
      m_AmountTotal = new AmountTotal(xmlGetChild(xml_node_, "sixml:AmountTotal"));
    }
    if (xmlHasChild(xml_node_, "sixml:AmountDiscount"))
    {
      m_AmountDiscount = new AmountDiscount(xmlGetChild(xml_node_, "sixml:AmountDiscount"));
    }
    if (xmlHasChild(xml_node_, "sixml:AmountTax"))
    {
      m_AmountTax = new AmountTax(xmlGetChild(xml_node_, "sixml:AmountTax"));
    }
    if (xmlHasChild(xml_node_, "sixml:ItemQuantity"))
    {
      m_ItemQuantity = new ItemQuantity(xmlGetChild(xml_node_, "sixml:ItemQuantity"));
    }
  }

  /**
   * Returns a boxed Long; null means the attribute was absent and will not be written.
   */
  public Long getItemAuthResult()
  {
    return m_ItemAuthResult;
  }

  public void setItemAuthResult(Long x)
  {
    m_ItemAuthResult = x;
  }

  public String getItemId()
  {
    return m_ItemId;
  }

  public void setItemId(String x)
  {
    m_ItemId = x;
  }

  public String getProdDescription()
  {
    return m_ProdDescription;
  }

  public void setProdDescription(String x)
  {
    m_ProdDescription = x;
  }

  public String getLoyaltyId()
  {
    return m_LoyaltyId;
  }

  public void setLoyaltyId(String x)
  {
    m_LoyaltyId = x;
  }

  public Amount getAmount()
  {
    return m_Amount;
  }

  public void setAmount(Amount x)
  {
    m_Amount = x;
  }

  public AmountTotal getAmountTotal()
  {
    return m_AmountTotal;
  }

  public void setAmountTotal(AmountTotal x)
  {
    m_AmountTotal = x;
  }

  public AmountDiscount getAmountDiscount()
  {
    return m_AmountDiscount;
  }

  public void setAmountDiscount(AmountDiscount x)
  {
    m_AmountDiscount = x;
  }

  public AmountTax getAmountTax()
  {
    return m_AmountTax;
  }

  public void setAmountTax(AmountTax x)
  {
    m_AmountTax = x;
  }

  public ItemQuantity getItemQuantity()
  {
    return m_ItemQuantity;
  }

  public void setItemQuantity(ItemQuantity x)
  {
    m_ItemQuantity = x;
  }

  private Long m_ItemAuthResult = null;
  private String m_ItemId = null;
  private String m_ProdDescription = null;
  private String m_LoyaltyId = null;
  private Amount m_Amount = null;
  private AmountTotal m_AmountTotal = null;
  private AmountDiscount m_AmountDiscount = null;
  private AmountTax m_AmountTax = null;
  private ItemQuantity m_ItemQuantity = null;
  @Override
  public XmlNode toXmlNode()
  {
    XmlNode tmp_ = new XmlNode("sixml:Item");
    if (m_ItemAuthResult != null)
    {
      // Long.toString writes the value in plain decimal, which Long.parseLong in the XmlNode
      // constructor reads back.
      xmlSetAttribute(tmp_, "ItemAuthResult", m_ItemAuthResult.toString());
    }
    if (m_ItemId != null)
    {
      xmlSetAttribute(tmp_, "ItemId", m_ItemId);
    }
    if (m_ProdDescription != null)
    {
      xmlSetAttribute(tmp_, "ProdDescription", m_ProdDescription);
    }
    if (m_LoyaltyId != null)
    {
      xmlSetAttribute(tmp_, "LoyaltyId", m_LoyaltyId);
    }
    // Children are appended in this fixed sequence; moving these blocks changes the element order
    // in the output.
    if (m_Amount != null)
    {
      xmlAddChild(tmp_, "sixml:Amount", m_Amount);
    }
    if (m_AmountTotal != null)
    {
      xmlAddChild(tmp_, "sixml:AmountTotal", m_AmountTotal);
    }
    if (m_AmountDiscount != null)
    {
      xmlAddChild(tmp_, "sixml:AmountDiscount", m_AmountDiscount);
    }
    if (m_AmountTax != null)
    {
      xmlAddChild(tmp_, "sixml:AmountTax", m_AmountTax);
    }
    if (m_ItemQuantity != null)
    {
      xmlAddChild(tmp_, "sixml:ItemQuantity", m_ItemQuantity);
    }
    return tmp_;
  }
}
