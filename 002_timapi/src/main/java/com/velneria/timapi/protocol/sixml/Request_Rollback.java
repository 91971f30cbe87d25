/*
 * Represents a rollback request in the financial-transaction group and converts it to and from an
 * XmlNode tree. Apart from the shared function and sequence fields, it carries one numeric Repeat
 * attribute and no child elements. The no-argument constructor presets the function attributes,
 * and toXmlNode writes the non-null fields. The nested Factory builds one from parsed XML.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Rollback extends SixmlMessage
{

   /**
    * Presets "FinTransaction"/"Rollback". Parsing from XML applies no such defaults.
    */
   public Request_Rollback()
   {
      super();
      setFunctionGroup("FinTransaction");
      setFunction("Rollback");
   }

   /**
    * Field initializers run after super(source), so these assignments stand. All four fields are
    * immutable types and are shared with the source.
    */
   public Request_Rollback(Request_Rollback source)
   {
      super(source);
      m_FunctionGroup = source.m_FunctionGroup;
      m_Function = source.m_Function;
      m_SequenceNumber = source.m_SequenceNumber;
      m_Repeat = source.m_Repeat;
   }

   public Request_Rollback(XmlNode source)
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
         // An empty attribute becomes 0, and "5" becomes 5. Non-numeric text makes Long.parseLong
         // throw NumberFormatException.
         m_SequenceNumber = !xmlGetAttribute(source, "SequenceNumber").isEmpty() ?
               Long.parseLong(xmlGetAttribute(source, "SequenceNumber")) :
               0;
      }
      if(xmlHasAttribute(source, "Repeat"))
      {
         // Repeat follows the same rule, so an empty attribute gives 0 rather than null.
         m_Repeat = !xmlGetAttribute(source, "Repeat").isEmpty() ?
               Long.parseLong(xmlGetAttribute(source, "Repeat")) :
               0;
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

   public Long getRepeat()
   {
      return m_Repeat;
   }

   public void setRepeat(final Long repeat)
   {
      m_Repeat = repeat;
   }

   private String m_FunctionGroup = null;
   private String m_Function = null;
   private Long m_SequenceNumber = null;
   private Long m_Repeat = null;

   /**
    * Writes only attributes, in this fixed order, and omits any that are null. The namespace
    * declaration is always added.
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
      if(m_Repeat != null)
      {
         xmlSetAttribute(result, "Repeat", m_Repeat.toString());
      }
      return result;
   }

   public static class Factory implements SixmlMessageFactories.Factory
   {

      public SixmlMessage createMessage(final XmlNode data)
      {
         return new Request_Rollback(data);
      }

   }

}
