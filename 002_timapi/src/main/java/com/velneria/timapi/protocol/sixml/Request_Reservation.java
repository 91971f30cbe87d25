/*
 * Represents a reservation request and converts it to and from an XmlNode tree. It carries the
 * same payload as a refund: amount, transaction data, merchant options, customer data and
 * language. Its defaults, however, place it in the non-financial group. The no-argument
 * constructor sets those defaults, the setters fill in the payload, and toXmlNode emits only the
 * populated fields. The nested Factory routes parsed XML into the XML constructor.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Reservation extends SixmlMessage
{

   /**
    * Presets "NonFinTransaction"/"Reservation". The XML constructor does not, so these stay null
    * if the incoming node lacks the attributes.
    */
   public Request_Reservation()
   {
      super();
      setFunctionGroup("NonFinTransaction");
      setFunction("Reservation");
   }

   /**
    * Because field initializers have already run after super(source), these assignments override
    * the null defaults. Nested objects get fresh instances through their copy constructors, and
    * null stays null.
    */
   public Request_Reservation(Request_Reservation source)
   {
      super(source);
      m_FunctionGroup = source.m_FunctionGroup;
      m_Function = source.m_Function;
      m_SequenceNumber = source.m_SequenceNumber;
      m_Amount = source.m_Amount != null ? new Amount(source.m_Amount) : null;
      m_TransactionData =
            source.m_TransactionData != null ? new TransactionData(source.m_TransactionData) : null;
      m_MerchantOptionList =
            source.m_MerchantOptionList != null ? new MerchantOptionList(source.m_MerchantOptionList)
                  : null;
      m_CustomerData = source.m_CustomerData != null ? new CustomerData(source.m_CustomerData) : null;
      m_Language = source.m_Language;
   }

   /**
    * Each field is set only when its attribute or child exists. A node with no children yields a
    * request whose payload fields are all null.
    */
   public Request_Reservation(XmlNode source)
   {
      if(xmlHasAttribute(source, "FunctionGroup"))
      {
         m_FunctionGroup = xmlGetAttribute(source, "FunctionGroup");
      }
      if(xmlHasAttribute(source, "Function"))
      {
         m_Function = xmlGetAttribute(source, "Function");
      }
      if(xmlHasAttribute(source, "SequenceNumber"))
      {
         // An empty attribute maps to 0. "7" maps to 7, and non-numeric text makes Long.parseLong
         // throw NumberFormatException.
         m_SequenceNumber = !xmlGetAttribute(source, "SequenceNumber").isEmpty() ?
               Long.parseLong(xmlGetAttribute(source, "SequenceNumber")) :
               0;
      }
      if(xmlHasChild(source, "sixml:Amount"))
      {
         m_Amount = new Amount(xmlGetChild(source, "sixml:Amount"));
      }
      if(xmlHasChild(source, "sixml:TransactionData"))
      {
         m_TransactionData = new TransactionData(xmlGetChild(source, "sixml:TransactionData"));
      }
      if(xmlHasChild(source, "sixml:MerchantOptionList"))
      {
         m_MerchantOptionList = new MerchantOptionList(xmlGetChild(source, "sixml:MerchantOptionList"));
      }
      if(xmlHasChild(source, "sixml:CustomerData"))
      {
         m_CustomerData = new CustomerData(xmlGetChild(source, "sixml:CustomerData"));
      }
      if(xmlHasChild(source, "sixml:Language"))
      {
         // Stores the child's text content unchanged.
         m_Language = xmlGetChild(source, "sixml:Language").getTextContent();
      }
   }

   public String getFunctionGroup()
   {
      return m_FunctionGroup;
   }

   public void setFunctionGroup(final String functionGroup)
   {
      m_FunctionGroup = functionGroup;
   }

   public String getFunction()
   {
      return m_Function;
   }

   public void setFunction(final String function)
   {
      m_Function = function;
   }

   public Long getSequenceNumber()
   {
      return m_SequenceNumber;
   }

   public void setSequenceNumber(final Long sequenceNumber)
   {
      m_SequenceNumber = sequenceNumber;
   }

   public Amount getAmount()
   {
      return m_Amount;
   }

   public void setAmount(final Amount amount)
   {
      m_Amount = amount;
   }

   public TransactionData getTransactionData()
   {
      return m_TransactionData;
   }

   public void setTransactionData(final TransactionData transactionData)
   {
      m_TransactionData = transactionData;
   }

   public MerchantOptionList getMerchantOptionList()
   {
      return m_MerchantOptionList;
   }

   public void setMerchantOptionList(final MerchantOptionList merchantOptionList)
   {
      m_MerchantOptionList = merchantOptionList;
   }

   public CustomerData getCustomerData()
   {
      return m_CustomerData;
   }

   public void setCustomerData(final CustomerData customerData)
   {
      m_CustomerData = customerData;
   }

   public String getLanguage()
   {
      return m_Language;
   }

   public void setLanguage(final String language)
   {
      m_Language = language;
   }

   /**
    * Every field is nullable, and null means the attribute or child is omitted on output and was
    * absent on input.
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
    * Builds the sixml:Request element and always adds the namespace declaration. It then appends
    * attributes and children in this fixed order, skipping null fields.
    */
   public XmlNode toXmlNode()
   {

      XmlNode result = new XmlNode("sixml:Request");
      xmlSetAttribute(result, "xmlns:sixml", "http://www.worldline.com/");
      if(m_FunctionGroup != null)
      {
         xmlSetAttribute(result, "FunctionGroup", m_FunctionGroup);
      }
      if(m_Function != null)
      {
         xmlSetAttribute(result, "Function", m_Function);
      }
      if(m_SequenceNumber != null)
      {
         xmlSetAttribute(result, "SequenceNumber", m_SequenceNumber.toString());
      }
      if(m_Amount != null)
      {
         xmlAddChild(result, "sixml:Amount", m_Amount);
      }
      if(m_TransactionData != null)
      {
         xmlAddChild(result, "sixml:TransactionData", m_TransactionData);
      }
      if(m_MerchantOptionList != null)
      {
         xmlAddChild(result, "sixml:MerchantOptionList", m_MerchantOptionList);
      }
      if(m_CustomerData != null)
      {
         xmlAddChild(result, "sixml:CustomerData", m_CustomerData);
      }
      if(m_Language != null)
      {
         // Emitted as a text child, matching the getTextContent read in the XML constructor.
         xmlAddChild(result, "sixml:Language", m_Language);
      }
      return result;
   }

   public static class Factory implements SixmlMessageFactories.Factory
   {

      public SixmlMessage createMessage(final XmlNode data)
      {
         // Applies no defaults and relies entirely on the attributes present in the parsed node.
         return new Request_Reservation(data);
      }

   }

}
