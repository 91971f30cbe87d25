/*
 * Represents a status error notification: a numeric ResultCode attribute plus optional error
 * details such as an additional-info list, PpInfo, print data, a message text and NativeError.
 * Parsing reads the attributes first, converting ResultCode to a Long, then builds each present
 * child through its own constructor. toXmlNode writes the attributes before the children and skips
 * anything null. getResultCode overrides the SixmlMessage accessor, so code holding the base type
 * can read the code without knowing the concrete class.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Notification_Error
 * 
 * Error notification.
 */
public class Notification_Error extends SixmlMessage
{
    /**
     * Ctor.
     */
    public Notification_Error()
    {
        // Defaults apply only to messages built from scratch. ResultCode is left null here, so it
        // is omitted from the XML until it is set.
        setFunctionGroup("Status");
        setFunction("Error");
    }

    /**
     * Copy constructor.
     */
    public Notification_Error(final Notification_Error other)
    {
        super(other);
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        // ResultCode (a Long) and ErrorMessage (a String) are immutable and shared. The structured
        // fields are rebuilt through their copy constructors when non-null.
        m_ResultCode = other.m_ResultCode;
        m_AdditionalErrorInfoList = other.m_AdditionalErrorInfoList == null ? null : new AdditionalErrorInfoList(other.m_AdditionalErrorInfoList);
        m_PpInfo = other.m_PpInfo == null ? null : new PpInfo(other.m_PpInfo);
        m_PrintData = other.m_PrintData == null ? null : new PrintData(other.m_PrintData);
        m_ErrorMessage = other.m_ErrorMessage;
        m_NativeError = other.m_NativeError == null ? null : new NativeError(other.m_NativeError);
    }

    /**
     * Message factory.
     */
    public static class Factory implements SixmlMessageFactories.Factory
    {
        @Override
        public SixmlMessage createMessage(XmlNode node)
        {
            return new Notification_Error(node);
        }
    }

    /**
     * Ctor from XML node.
     */
    public Notification_Error(XmlNode node)
    {
        // No defaults are applied here; a node lacking FunctionGroup or Function produces a
        // message with those fields null.
        if (xmlHasAttribute(node, "FunctionGroup"))
        {
            m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        }

        if (xmlHasAttribute(node, "Function"))
        {
            m_Function = xmlGetAttribute(node, "Function");
        }

        if (xmlHasAttribute(node, "ResultCode"))
        {
            // An empty attribute reads as 0. For example, ResultCode="" gives 0L and
            // ResultCode="42" gives 42L. Non-numeric text, or a value outside the long range,
            // makes Long.parseLong throw NumberFormatException, and the whole constructor fails.
            m_ResultCode = xmlGetAttribute(node, "ResultCode").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(node, "ResultCode"));
        }

        if (xmlHasChild(node, "sixml:AdditionalErrorInfoList"))
        {
            m_AdditionalErrorInfoList = new AdditionalErrorInfoList(xmlGetChild(node, "sixml:AdditionalErrorInfoList"));
        }

        if (xmlHasChild(node, "sixml:PpInfo"))
        {
            m_PpInfo = new PpInfo(xmlGetChild(node, "sixml:PpInfo"));
        }

        if (xmlHasChild(node, "sixml:PrintData"))
        {
            m_PrintData = new PrintData(xmlGetChild(node, "sixml:PrintData"));
        }

        if (xmlHasChild(node, "sixml:ErrorMessage"))
        {
            // The message text is stored exactly as read, unlike the structured children around
            // it, which are wrapped in their own types.
            m_ErrorMessage = xmlGetChild(node, "sixml:ErrorMessage").getTextContent();
        }

        if (xmlHasChild(node, "sixml:NativeError"))
        {
            m_NativeError = new NativeError(xmlGetChild(node, "sixml:NativeError"));
        }

    }

    /**
     * Getter/setter for attribute FunctionGroup.
     */
    @Override
    public String getFunctionGroup()
    {
        return m_FunctionGroup;
    }

    public void setFunctionGroup(String v)
    {
        m_FunctionGroup = v;
    }

    /**
     * Getter/setter for attribute Function.
     */
    @Override
    public String getFunction()
    {
        return m_Function;
    }

    public void setFunction(String v)
    {
        m_Function = v;
    }

    /**
     * Getter/setter for attribute ResultCode.
     */
    @Override
    public Long getResultCode()
    {
        // Null when the parsed node had no ResultCode attribute and none was set since. A caller
        // unboxing it to a primitive must check for that first.
        return m_ResultCode;
    }

    /**
     * Passing null removes the ResultCode attribute from the next toXmlNode output.
     */
    public void setResultCode(Long v)
    {
        m_ResultCode = v;
    }

    /**
     * Getter/setter for element AdditionalErrorInfoList.
     */
    public AdditionalErrorInfoList getAdditionalErrorInfoList()
    {
        return m_AdditionalErrorInfoList;
    }

    public void setAdditionalErrorInfoList(AdditionalErrorInfoList v)
    {
        m_AdditionalErrorInfoList = v;
    }

    /**
     * Getter/setter for element PpInfo.
     */
    public PpInfo getPpInfo()
    {
        return m_PpInfo;
    }

    public void setPpInfo(PpInfo v)
    {
        m_PpInfo = v;
    }

    /**
     * Getter/setter for element PrintData.
     */
    public PrintData getPrintData()
    {
        return m_PrintData;
    }

    public void setPrintData(PrintData v)
    {
        m_PrintData = v;
    }

    /**
     * Getter/setter for element ErrorMessage.
     */
    public String getErrorMessage()
    {
        return m_ErrorMessage;
    }

    public void setErrorMessage(String v)
    {
        m_ErrorMessage = v;
    }

    /**
     * Getter/setter for element NativeError.
     */
    public NativeError getNativeError()
    {
        return m_NativeError;
    }

    public void setNativeError(NativeError v)
    {
        m_NativeError = v;
    }

    /**
     * Instance members.
     */
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_ResultCode = null;
    private AdditionalErrorInfoList m_AdditionalErrorInfoList = null;
    private PpInfo m_PpInfo = null;
    private PrintData m_PrintData = null;
    private String m_ErrorMessage = null;
    private NativeError m_NativeError = null;

    /**
     * {see SixmlMessage#toXmlNode}
     */
    @Override
    public XmlNode toXmlNode()
    {
        XmlNode node = new XmlNode("sixml:Notification");
        xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");

        if (m_FunctionGroup != null)
        {
            xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        }

        if (m_Function != null)
        {
            xmlSetAttribute(node, "Function", m_Function);
        }

        if (m_ResultCode != null)
        {
            // Written in decimal through Long.toString, so a parsed empty attribute comes back as
            // 0 rather than as an empty value.
            xmlSetAttribute(node, "ResultCode", m_ResultCode.toString());
        }

        if (m_AdditionalErrorInfoList != null)
        {
            xmlAddChild(node, "sixml:AdditionalErrorInfoList", m_AdditionalErrorInfoList);
        }

        if (m_PpInfo != null)
        {
            xmlAddChild(node, "sixml:PpInfo", m_PpInfo);
        }

        if (m_PrintData != null)
        {
            xmlAddChild(node, "sixml:PrintData", m_PrintData);
        }

        if (m_ErrorMessage != null)
        {
            // Only null suppresses this child; an empty message string is still handed to
            // xmlAddChild.
            xmlAddChild(node, "sixml:ErrorMessage", m_ErrorMessage);
        }

        if (m_NativeError != null)
        {
            xmlAddChild(node, "sixml:NativeError", m_NativeError);
        }

        return node;
    }

}
