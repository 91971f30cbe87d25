/*
 * Holds the fields of a FinTransaction Load request and converts them to and from an XmlNode tree.
 * A caller can start from the no-argument constructor, which presets the function group and
 * function, and then fill the rest through setters. A caller can also build an instance from a
 * received XmlNode, or clone an existing one. toXmlNode writes every non-null field back out, with
 * attributes first and child elements after, so a field left null does not appear in the output.
 * The nested Factory exposes the XmlNode constructor through the SixmlMessageFactories.Factory
 * interface.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Load extends SixmlMessage{

  /**
   * Presets only the two header values that identify this request; the sequence number and all
   * payload fields stay null and are left out of the XML until set.
   */
  public Request_Load()
  {
    this.setFunctionGroup("FinTransaction");
    this.setFunction("Load");
  }

  /**
   * Strings and the Long are copied by reference, which is enough because those types are
   * immutable. Each non-null nested object is instead passed to its own copy constructor, so the
   * copy holds new Amount, TransactionData, MerchantOptionList and CustomerData instances rather
   * than the source's.
   */
  public Request_Load(Request_Load request)
  {
    super(request);
    
    m_FunctionGroup = request.m_FunctionGroup;
    m_Function = request.m_Function;
    m_SequenceNumber = request.m_SequenceNumber;
    m_Amount = request.m_Amount != null ? new Amount(request.m_Amount) : null;
    m_TransactionData = request.m_TransactionData != null ? new TransactionData(request.m_TransactionData) : null;
    m_MerchantOptionList = request.m_MerchantOptionList != null ? new MerchantOptionList(request.m_MerchantOptionList) : null;
    m_CustomerData = request.m_CustomerData != null ? new CustomerData(request.m_CustomerData) : null;
    m_Language = request.m_Language;
    
  }

  /**
   * Each attribute or child is read only when present, so anything the XML omits keeps its null
   * initial value and is omitted again by toXmlNode.
   */
  public Request_Load(XmlNode xmlNode)
  {
    if(this.xmlHasAttribute(xmlNode, "FunctionGroup"))
    {
      m_FunctionGroup = this.xmlGetAttribute(xmlNode, "FunctionGroup");
    }
    if(this.xmlHasAttribute(xmlNode, "Function"))
    {
      m_Function = this.xmlGetAttribute(xmlNode, "Function");
    }
    if(this.xmlHasAttribute(xmlNode, "SequenceNumber"))
    {
      // An empty attribute becomes 0 instead of reaching Long.parseLong, which would throw
      // NumberFormatException on an empty string. For example, "12" gives 12 and "" gives 0, while
      // a non-numeric value such as "x" still throws.
      m_SequenceNumber = !this.xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? Long.parseLong(this.xmlGetAttribute(xmlNode, "SequenceNumber")) : 0;
    }
    if(this.xmlHasChild(xmlNode, "sixml:Amount"))
    {
      m_Amount = new Amount(this.xmlGetChild(xmlNode, "sixml:Amount"));
    }
    if(this.xmlHasChild(xmlNode, "sixml:TransactionData"))
    {
      m_TransactionData = new TransactionData(this.xmlGetChild(xmlNode, "sixml:TransactionData"));
    }
    if(this.xmlHasChild(xmlNode, "sixml:MerchantOptionList"))
    {
      m_MerchantOptionList = new MerchantOptionList(this.xmlGetChild(xmlNode, "sixml:MerchantOptionList"));
    }
    if(this.xmlHasChild(xmlNode, "sixml:CustomerData"))
    {
      m_CustomerData = new CustomerData(this.xmlGetChild(xmlNode, "sixml:CustomerData"));
    }
    if(this.xmlHasChild(xmlNode, "sixml:Language"))
    {
      // The language is kept as the element's raw text content, without trimming or validation.
      m_Language = this.xmlGetChild(xmlNode, "sixml:Language").getTextContent();
    }
  }

  @Override
  public String getFunctionGroup()
  {
    return m_FunctionGroup;
  }

  public void setFunctionGroup(String functionGroup)
  {
    m_FunctionGroup = functionGroup;
  }

  @Override
  public String getFunction()
  {
    return m_Function;
  }

  public void setFunction(String function)
  {
    m_Function = function;
  }

  @Override
  public Long getSequenceNumber()
  {
    return m_SequenceNumber;
  }

  public void setSequenceNumber(Long sequenceNumber)
  {
    m_SequenceNumber = sequenceNumber;
  }

  public Amount getAmount()
  {
    return m_Amount;
  }

  /**
   * Stores the given reference as is, so later changes the caller makes to that Amount are seen by
   * this request.
   */
  public void setAmount(Amount amount)
  {
    m_Amount = amount;
  }

  public TransactionData getTransactionData()
  {
    return m_TransactionData;
  }

  public void setTransactionData(TransactionData transactionData)
  {
    m_TransactionData = transactionData;
  }

  public MerchantOptionList getMerchantOptionList()
  {
    return m_MerchantOptionList;
  }

  public void setMerchantOptionList(MerchantOptionList merchantOptionList)
  {
    m_MerchantOptionList = merchantOptionList;
  }

  public CustomerData getCustomerData()
  {
    return m_CustomerData;
  }

  public void setCustomerData(CustomerData customerData)
  {
    m_CustomerData = customerData;
  }

  public String getLanguage()
  {
    return m_Language;
  }

  public void setLanguage(String language)
  {
    m_Language = language;
  }

  /**
   * These null initializers run before each constructor body, so the values the constructors
   * assign are not overwritten.
   */
  private String m_FunctionGroup = null;
  private String m_Function = null;
  private Long m_SequenceNumber = null;
  private Amount m_Amount = null;
  private TransactionData m_TransactionData = null;
  private MerchantOptionList m_MerchantOptionList = null;
  private CustomerData m_CustomerData = null;
  private String m_Language = null;

  /**
   * Builds a sixml:Request element that declares the sixml namespace prefix. FunctionGroup,
   * Function and SequenceNumber are added as attributes. Amount, TransactionData,
   * MerchantOptionList, CustomerData and Language follow as child elements, always in that order,
   * and each null field is skipped. For a fresh instance the result carries only
   * FunctionGroup="FinTransaction" and Function="Load".
   */
  @Override
  public XmlNode toXmlNode()
  {
    XmlNode xmlNode = new XmlNode("sixml:Request");
    this.xmlSetAttribute(xmlNode, "xmlns:sixml", "http://www.worldline.com/");
    
    if(m_FunctionGroup != null)
    {
      this.xmlSetAttribute(xmlNode, "FunctionGroup", m_FunctionGroup);
    }
    if(m_Function != null)
    {
      this.xmlSetAttribute(xmlNode, "Function", m_Function);
    }
    if(m_SequenceNumber != null)
    {
      // The Long is written in decimal, so 12 becomes "12", which the XmlNode constructor parses
      // back to the same value.
      this.xmlSetAttribute(xmlNode, "SequenceNumber", m_SequenceNumber.toString());
    }
    if(m_Amount != null)
    {
      this.xmlAddChild(xmlNode, "sixml:Amount", m_Amount);
    }
    if(m_TransactionData != null)
    {
      this.xmlAddChild(xmlNode, "sixml:TransactionData", m_TransactionData);
    }
    if(m_MerchantOptionList != null)
    {
      this.xmlAddChild(xmlNode, "sixml:MerchantOptionList", m_MerchantOptionList);
    }
    if(m_CustomerData != null)
    {
      this.xmlAddChild(xmlNode, "sixml:CustomerData", m_CustomerData);
    }
    if(m_Language != null)
    {
      this.xmlAddChild(xmlNode, "sixml:Language", m_Language);
    }

    return xmlNode;
  }

  /**
   * Lets code that only holds a SixmlMessageFactories.Factory create a Request_Load from XML, by
   * delegating to the XmlNode constructor.
   */
  public static class Factory implements SixmlMessageFactories.Factory
  {
    @Override
    public SixmlMessage createMessage(XmlNode xmlNode)
    {
      return new Request_Load(xmlNode);
    }
  }
}
