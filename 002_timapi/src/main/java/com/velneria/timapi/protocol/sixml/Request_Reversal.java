/*
 * Represents a reversal request in the financial-transaction group and converts it to and from an
 * XmlNode tree. Unlike a refund it has no amount or language. Instead it carries a numeric UsrId
 * child, along with transaction data, merchant options and customer data. The no-argument
 * constructor presets function group and function, setters add the rest, and toXmlNode serialises
 * the non-null fields. The nested Factory builds an instance from parsed XML.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Reversal extends SixmlMessage
{

   /**
    * Presets "FinTransaction"/"Reversal". A request built from XML gets these values only when the
    * attributes are present.
    */
   public Request_Reversal()
   {
      super();
      setFunctionGroup("FinTransaction");
      setFunction("Reversal");
   }

   /**
    * Field initializers run after super(source), so these assignments are final. UsrId and the
    * strings are immutable and shared, while nested parts are rebuilt through their copy
    * constructors.
    */
   public Request_Reversal(Request_Reversal source)
   {
      super(source);
      m_FunctionGroup = source.m_FunctionGroup;
      m_Function = source.m_Function;
      m_SequenceNumber = source.m_SequenceNumber;
      m_UsrId = source.m_UsrId;
      m_TransactionData =
            source.m_TransactionData != null ? new TransactionData(source.m_TransactionData) : null;
      m_MerchantOptionList =
            source.m_MerchantOptionList != null ? new MerchantOptionList(source.m_MerchantOptionList)
                  : null;
      m_CustomerData = source.m_CustomerData != null ? new CustomerData(source.m_CustomerData) : null;
   }

   /**
    * Each member is filled only when its attribute or child exists, and the rest stay null. The
    * node's element name is not checked.
    */
   public Request_Reversal(XmlNode source)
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
         // An empty attribute becomes 0, not null. "12" becomes 12, and non-numeric text throws
         // NumberFormatException.
         m_SequenceNumber = !xmlGetAttribute(source, "SequenceNumber").isEmpty() ?
               Long.parseLong(xmlGetAttribute(source, "SequenceNumber")) :
               0;
      }
      if(xmlHasChild(source, "sixml:UsrId"))
      {
         // UsrId is a child element, not an attribute, so its number comes from the text content.
         // Empty text gives 0, "305" gives 305, and non-numeric text throws NumberFormatException.
         m_UsrId = !xmlGetChild(source, "sixml:UsrId").getTextContent().isEmpty() ?
               Long.parseLong(xmlGetChild(source, "sixml:UsrId").getTextContent()) :
               0;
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

   public Long getUsrId()
   {
      return m_UsrId;
   }

   public void setUsrId(final Long usrId)
   {
      m_UsrId = usrId;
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

   /**
    * Null marks a field as absent, both when reading from XML and when writing to it.
    */
   private String m_FunctionGroup = null;
   private String m_Function = null;
   private Long m_SequenceNumber = null;
   private Long m_UsrId = null;
   private TransactionData m_TransactionData = null;
   private MerchantOptionList m_MerchantOptionList = null;
   private CustomerData m_CustomerData = null;

   /**
    * Emits the sixml:Request element with its namespace declaration. Attributes follow and then
    * children, in this fixed order, skipping nulls.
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
      if(m_UsrId != null)
      {
         // The number is written as decimal text inside a child element, which the XML constructor
         // parses back with Long.parseLong.
         xmlAddChild(result, "sixml:UsrId", m_UsrId.toString());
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
      return result;
   }

   public static class Factory implements SixmlMessageFactories.Factory
   {

      public SixmlMessage createMessage(final XmlNode data)
      {
         return new Request_Reversal(data);
      }

   }

}
