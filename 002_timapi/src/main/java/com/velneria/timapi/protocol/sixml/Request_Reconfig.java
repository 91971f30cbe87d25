/*
 * Represents an administrative reconfiguration request as a SIXML message and converts it to and
 * from an XmlNode tree. Outgoing requests start from the no-argument constructor, which presets
 * function group and function, then get an optional sequence number and parameters before
 * toXmlNode runs. Incoming XML reaches the XmlNode constructor through the nested Factory. A null
 * field means the matching attribute or child is left out of the output.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Reconfig extends SixmlMessage
{

   /**
    * Presets "Admin"/"Reconfig". The XML constructor does not do this, so a parsed request keeps
    * both null when the attributes are missing.
    */
   public Request_Reconfig()
   {
      super();
      setFunctionGroup("Admin");
      setFunction("Reconfig");
   }

   /**
    * Field initializers run after super(source) and before this body, so the values set below are
    * the ones that stand. The parameters object is rebuilt through its own copy constructor.
    */
   public Request_Reconfig(Request_Reconfig source)
   {
      super(source);
      m_FunctionGroup = source.m_FunctionGroup;
      m_Function = source.m_Function;
      m_SequenceNumber = source.m_SequenceNumber;
      m_ReconfigParameters =
            source.m_ReconfigParameters != null ? new ReconfigParameters(source.m_ReconfigParameters) : null;
   }

   public Request_Reconfig(XmlNode source)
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
         // An empty attribute becomes 0 rather than null. Text "17" gives 17, and non-numeric text
         // makes Long.parseLong throw NumberFormatException.
         m_SequenceNumber = !xmlGetAttribute(source, "SequenceNumber").isEmpty() ?
               Long.parseLong(xmlGetAttribute(source, "SequenceNumber")) :
               0;
      }
      if(xmlHasChild(source, "sixml:ReconfigParameters"))
      {
         m_ReconfigParameters = new ReconfigParameters(xmlGetChild(source, "sixml:ReconfigParameters"));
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

   public ReconfigParameters getReconfigParameters()
   {
      return m_ReconfigParameters;
   }

   public void setReconfigParameters(final ReconfigParameters reconfigParameters)
   {
      m_ReconfigParameters = reconfigParameters;
   }

   private String m_FunctionGroup = null;
   private String m_Function = null;
   private Long m_SequenceNumber = null;
   private ReconfigParameters m_ReconfigParameters = null;

   /**
    * Writes a sixml:Request element and always adds the namespace declaration. After that it adds
    * only the non-null fields, in this fixed order.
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
      if(m_ReconfigParameters != null)
      {
         xmlAddChild(result, "sixml:ReconfigParameters", m_ReconfigParameters);
      }
      return result;
   }

   public static class Factory implements SixmlMessageFactories.Factory
   {

      /**
       * Delegates to the XML constructor, so no function defaults are applied.
       */
      public SixmlMessage createMessage(final XmlNode data)
      {
         return new Request_Reconfig(data);
      }

   }

}
