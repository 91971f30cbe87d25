/*
 * Models a FinTransaction LoadVoucher request: a sequence number, an amount, transaction data,
 * merchant options and a language. The no-argument constructor fixes the function group and
 * function, and setters supply the rest. The XmlNode constructor fills the fields from a received
 * request, and toXmlNode emits only the fields that are not null. Both directions use the same
 * attribute and child names, so parsing the output of toXmlNode restores the same values. Factory
 * routes XML-based creation through SixmlMessageFactories.Factory.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_LoadVoucher extends SixmlMessage{

  /**
   * Only FunctionGroup and Function get values here, so a new instance serializes to a header-only
   * request until the payload setters are called.
   */
  public Request_LoadVoucher()
  {
    this.setFunctionGroup("FinTransaction");
    this.setFunction("LoadVoucher");
  }

  /**
   * Nested objects are duplicated with their own copy constructors when non-null, while Strings
   * and the Long are shared because they are immutable.
   */
  public Request_LoadVoucher(Request_LoadVoucher request)
  {
    super(request);
    
    m_FunctionGroup = request.m_FunctionGroup;
    m_Function = request.m_Function;
    m_SequenceNumber = request.m_SequenceNumber;
    m_Amount = request.m_Amount != null ? new Amount(request.m_Amount) : null;
    m_TransactionData = request.m_TransactionData != null ? new TransactionData(request.m_TransactionData) : null;
    m_MerchantOptionList = request.m_MerchantOptionList != null ? new MerchantOptionList(request.m_MerchantOptionList) : null;
    m_Language = request.m_Language;
    
  }

  /**
   * Missing attributes or children leave the matching field null. Unlike the Load request, this
   * reader looks for no CustomerData child, so one in the XML is ignored.
   */
  public Request_LoadVoucher(XmlNode xmlNode)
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
      // An empty SequenceNumber attribute maps to 0, while any other text goes to Long.parseLong.
      // For example, "7" gives 7, and non-numeric text throws NumberFormatException.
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
    if(this.xmlHasChild(xmlNode, "sixml:Language"))
    {
      // The language is stored exactly as the element's text content.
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
   * No copy is made, so the caller and this request share the Amount instance.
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

  public String getLanguage()
  {
    return m_Language;
  }

  public void setLanguage(String language)
  {
    m_Language = language;
  }

  /**
   * These initializers run before the constructor bodies, so the values the constructors set
   * survive.
   */
  private String m_FunctionGroup = null;
  private String m_Function = null;
  private Long m_SequenceNumber = null;
  private Amount m_Amount = null;
  private TransactionData m_TransactionData = null;
  private MerchantOptionList m_MerchantOptionList = null;
  private String m_Language = null;

  /**
   * Emits a sixml:Request element with the namespace declaration, then the FunctionGroup, Function
   * and SequenceNumber attributes. Amount, TransactionData, MerchantOptionList and Language follow
   * as children in that fixed order. Null fields produce nothing.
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
    if(m_Language != null)
    {
      this.xmlAddChild(xmlNode, "sixml:Language", m_Language);
    }

    return xmlNode;
  }

  /**
   * Adapts the XmlNode constructor to the SixmlMessageFactories.Factory interface.
   */
  public static class Factory implements SixmlMessageFactories.Factory
  {
    @Override
    public SixmlMessage createMessage(XmlNode xmlNode)
    {
      return new Request_LoadVoucher(xmlNode);
    }
  }
}
