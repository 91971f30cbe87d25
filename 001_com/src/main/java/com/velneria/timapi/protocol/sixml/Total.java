package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains transaction totals per currency.
 */
//** #group Constructors and initialization

public class Total extends SixmlContainer
{
  
  /**
   * Standard constructor.
   *
   */
  public Total()
  {
  }

  /**
   * Copy constructor.
   *
   * @param source Instance to be copied.
   */
  public Total(Total source)
  {
    super(source);
    this.m_Currency = source.m_Currency;
    this.m_Exponent = source.m_Exponent;
    this.m_Count = source.m_Count;
    this.m_AmountSum = source.m_AmountSum;
    this.m_AmountSumTip = source.m_AmountSumTip;
    this.m_AmountSumOther = source.m_AmountSumOther;
    // The list is copied entry by entry with TrxDetail's copy constructor, so the copy holds its
    // own TrxDetail objects. Null entries stay null at the same position, and the order is
    // preserved.
    for (TrxDetail element : source.m_TrxDetail)
      this.m_TrxDetail.add(element != null? new TrxDetail(element) : null);
  }

  /**
   * Constructor to initialize values with xml node content.
   *
   * @param node Xml node the values should be read from.
   */
  public Total(XmlNode node)
  {
    if (xmlHasAttribute(node, "Currency"))
      this.m_Currency = xmlGetAttribute(node, "Currency");
    // An empty Exponent, Count or AmountSum becomes 0 rather than null. Non-numeric or
    // out-of-range text throws NumberFormatException from Long.parseLong.
    if (xmlHasAttribute(node, "Exponent"))
      this.m_Exponent = xmlGetAttribute(node, "Exponent").isEmpty()? 0 : Long.parseLong(xmlGetAttribute(node, "Exponent"));
    if (xmlHasAttribute(node, "Count"))
      this.m_Count = xmlGetAttribute(node, "Count").isEmpty()? 0 : Long.parseLong(xmlGetAttribute(node, "Count"));
    if (xmlHasAttribute(node, "AmountSum"))
      this.m_AmountSum = xmlGetAttribute(node, "AmountSum").isEmpty()? 0 : Long.parseLong(xmlGetAttribute(node, "AmountSum"));
    if (xmlHasAttribute(node, "AmountSumTip"))
      this.m_AmountSumTip = xmlGetAttribute(node, "AmountSumTip").isEmpty()? 0 : Long.parseLong(xmlGetAttribute(node, "AmountSumTip"));
    if (xmlHasAttribute(node, "AmountSumOther"))
      this.m_AmountSumOther = xmlGetAttribute(node, "AmountSumOther").isEmpty()? 0 : Long.parseLong(xmlGetAttribute(node, "AmountSumOther"));
    // Every TrxDetail child is read in document order. A node without such children leaves the
    // list empty, never null.
    for (XmlNode element : xmlGetChildren(node, "sixml:TrxDetail"))
      this.m_TrxDetail.add(new TrxDetail(element));
  }

//** #endgroup

//** #group Properties

  /**
   * Gets the current value of the attribute Currency.
   *
   * @return Attribute value.
   */
  public String getCurrency()
  {
    return this.m_Currency;
  }

  /**
   * Sets the value of the attribute Currency.
   *
   * @param value New value.
   */
  public void setCurrency(String value)
  {
    this.m_Currency = value;
  }
  private String m_Currency = null;

  /**
   * Gets the current value of the attribute Exponent.
   *
   * @return Attribute value.
   */
  public Long getExponent()
  {
    return this.m_Exponent;
  }

  /**
   * Sets the value of the attribute Exponent.
   *
   * @param value New value.
   */
  public void setExponent(Long value)
  {
    this.m_Exponent = value;
  }
  private Long m_Exponent = null;

  /**
   * Gets the current value of the attribute Count.
   *
   * @return Attribute value.
   */
  public Long getCount()
  {
    return this.m_Count;
  }

  /**
   * Sets the value of the attribute Count.
   *
   * @param value New value.
   */
  public void setCount(Long value)
  {
    this.m_Count = value;
  }
  private Long m_Count = null;

  /**
   * Gets the current value of the attribute AmountSum.
   *
   * @return Attribute value.
   */
  public Long getAmountSum()
  {
    return this.m_AmountSum;
  }

  /**
   * Sets the value of the attribute AmountSum.
   *
   * @param value New value.
   */
  public void setAmountSum(Long value)
  {
    this.m_AmountSum = value;
  }
  private Long m_AmountSum = null;

  public Long getAmountSumTip()
  {
    return this.m_AmountSumTip;
  }
  private Long m_AmountSumTip = null;

  public Long getAmountSumOther()
  {
    return this.m_AmountSumOther;
  }
  private Long m_AmountSumOther = null;

  /**
   * Gets the instance list of element TrxDetail.
   *
   * @return Element list.
   */
  public List<TrxDetail> getTrxDetail()
  {
    // This returns the live list rather than a copy, and there is no setter. Callers add or remove
    // TrxDetail entries directly on it, and the final field always refers to the same list.
    return this.m_TrxDetail;
  }
  private final List<TrxDetail> m_TrxDetail = new ArrayList<>();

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
    XmlNode node = new XmlNode("sixml:Total");
    if (this.m_Currency != null)
      xmlSetAttribute(node, "Currency", this.m_Currency);
    if (this.m_Exponent != null)
      xmlSetAttribute(node, "Exponent", this.m_Exponent.toString());
    if (this.m_Count != null)
      xmlSetAttribute(node, "Count", this.m_Count.toString());
    if (this.m_AmountSum != null)
      xmlSetAttribute(node, "AmountSum", this.m_AmountSum.toString());
    if (this.m_AmountSumTip != null)
      xmlSetAttribute(node, "AmountSumTip", this.m_AmountSumTip.toString());
    if (this.m_AmountSumOther != null)
      xmlSetAttribute(node, "AmountSumOther", this.m_AmountSumOther.toString());
    // Entries are written in list order, so the document preserves the list's ordering. An empty
    // list adds no TrxDetail children.
    for (TrxDetail element : this.m_TrxDetail)
      xmlAddChild(node, "sixml:TrxDetail", element);
    return (node);
  }

//** #endgroup

}
