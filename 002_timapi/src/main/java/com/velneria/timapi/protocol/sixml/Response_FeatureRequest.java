/*
 * Holds the fields of the reply to a Status/FeatureRequest exchange and converts them to and from
 * an XmlNode. The XmlNode constructor fills the header attributes and the optional Features,
 * TerminalId and LogProviders children. toXmlNode writes back only the non-null fields under a
 * sixml:Response root. Factory exposes the XML constructor through SixmlMessageFactories.Factory.
 * Null marks an absent part throughout, so reading and then writing a message keeps the same set
 * of elements.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_FeatureRequest extends SixmlMessage
{
    /**
     * Presets function group "Status" and function "FeatureRequest" through the setters, so a
     * response built in code carries those header attributes; every other field stays null.
     */
    public Response_FeatureRequest()
    {
        super();
        setFunctionGroup("Status");
        setFunction("FeatureRequest");
    }

    /**
     * The header strings, Long values, terminal id and TimeDate are shared with source, while
     * Features and LogProviders are copied through their own copy constructors.
     */
    public Response_FeatureRequest(Response_FeatureRequest source)
    {
        super(source);

        m_FunctionGroup = source.m_FunctionGroup;
        m_Function = source.m_Function;
        m_SequenceNumber = source.m_SequenceNumber;
        m_ResultCode = source.m_ResultCode;
        m_TimeStamp = source.m_TimeStamp;
        m_Features = source.m_Features != null ? new Features(source.m_Features) : null;
        m_TerminalId = source.m_TerminalId;
        m_LogProviders = source.m_LogProviders != null ? new LogProviders(source.m_LogProviders) : null;
    }

    /**
     * Unlike the default constructor, this one presets nothing. Function group and function come
     * only from the XML and stay null when those attributes are missing.
     */
    public Response_FeatureRequest(XmlNode xml)
    {
        super();

        if( xmlHasAttribute( xml, "FunctionGroup" ) )
           m_FunctionGroup = xmlGetAttribute( xml, "FunctionGroup" );
        if( xmlHasAttribute( xml, "Function" ) )
           m_Function = xmlGetAttribute( xml, "Function" );
        if( xmlHasAttribute( xml, "SequenceNumber" ) )
           m_SequenceNumber = !(xmlGetAttribute( xml, "SequenceNumber" ).isEmpty()) ? Long.parseLong(xmlGetAttribute( xml, "SequenceNumber" )) : 0 ;
        // An empty ResultCode gives 0, so ResultCode="" yields 0 and "3" yields 3. Text that is
        // not a decimal long throws NumberFormatException.
        if( xmlHasAttribute( xml, "ResultCode" ) )
           m_ResultCode = !(xmlGetAttribute( xml, "ResultCode" ).isEmpty()) ? Long.parseLong(xmlGetAttribute( xml, "ResultCode" )) : 0 ;
        // This is the same pattern toXmlNode formats with; an input in another layout depends on
        // how TimeDate handles a mismatch.
        if( xmlHasAttribute( xml, "TimeStamp" ) )
           m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute( xml, "TimeStamp" ));
        if( xmlHasChild( xml, "sixml:Features" ) )
            m_Features = new Features( xmlGetChild( xml, "sixml:Features" ));
        // The terminal id is kept as the child's raw text content, not as a nested structure.
        if( xmlHasChild( xml, "sixml:TerminalId" ) )
            m_TerminalId = xmlGetChild( xml, "sixml:TerminalId" ).getTextContent();
        if( xmlHasChild( xml, "sixml:LogProviders" ) )
            m_LogProviders = new LogProviders( xmlGetChild( xml, "sixml:LogProviders" ));
    }

    @Override
    public String getFunctionGroup()
    {
        return m_FunctionGroup;
    }
    public void setFunctionGroup(String value)
    {
        m_FunctionGroup = value;
    }

    @Override
    public String getFunction()
    {
        return m_Function;
    }
    public void setFunction(String value)
    {
        m_Function = value;
    }

    @Override
    public Long getSequenceNumber()
    {
        return m_SequenceNumber;
    }
    public void setSequenceNumber(Long value)
    {
        m_SequenceNumber = value;
    }

    /**
     * Yields null if ResultCode was missing from the parsed XML, but 0 if it was present and
     * empty.
     */
    @Override
    public Long getResultCode()
    {
        return m_ResultCode;
    }
    public void setResultCode(Long value)
    {
        m_ResultCode = value;
    }

    public TimeDate getTimeStamp()
    {
        return m_TimeStamp;
    }
    public void setTimeStamp(TimeDate value)
    {
        m_TimeStamp = value;
    }

    public Features getFeatures()
    {
        return m_Features;
    }
    public void setFeatures(Features value)
    {
        m_Features = value;
    }

    public String getTerminalId()
    {
        return m_TerminalId;
    }
    public void setTerminalId(String value)
    {
        m_TerminalId = value;
    }

    public LogProviders getLogProviders()
    {
        return m_LogProviders;
    }
    public void setLogProviders(LogProviders value)
    {
        m_LogProviders = value;
    }

    /**
     * A null in any field means the part is absent and is left out of toXmlNode's output.
     */
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Long m_ResultCode = null;
    private TimeDate m_TimeStamp = null;
    private Features m_Features = null;
    private String m_TerminalId = null;
    private LogProviders m_LogProviders = null;

    @Override
    public XmlNode toXmlNode()
    {
        // The root name and the namespace attribute are written for every message; only non-null
        // fields follow.
        XmlNode xml = new XmlNode("sixml:Response");
        
        xmlSetAttribute( xml, "xmlns:sixml", "http://www.worldline.com/" );

        if (null != m_FunctionGroup)
            xmlSetAttribute( xml, "FunctionGroup", m_FunctionGroup );
        if (null != m_Function)
            xmlSetAttribute( xml, "Function", m_Function );
        if (null != m_SequenceNumber)
            xmlSetAttribute( xml, "SequenceNumber", m_SequenceNumber.toString() );
        if (null != m_ResultCode)
            xmlSetAttribute( xml, "ResultCode", m_ResultCode.toString() );
        if (null != m_TimeStamp)
            xmlSetAttribute( xml, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ") );
        if (null != m_Features)
            xmlAddChild( xml, "sixml:Features", m_Features );
        // The terminal id is written as a text child, which mirrors the getTextContent read in the
        // XmlNode constructor.
        if( null != m_TerminalId )
            xmlAddChild( xml, "sixml:TerminalId", m_TerminalId );
        if (null != m_LogProviders)
            xmlAddChild( xml, "sixml:LogProviders", m_LogProviders );
        
        return xml;
    }

    /**
     * Stateless; each call wraps the given node in a new Response_FeatureRequest.
     */
    static public class Factory implements SixmlMessageFactories.Factory
    {
        @Override
        public SixmlMessage createMessage(XmlNode xml)
        {
            return new Response_FeatureRequest( xml );
        }
    }
}
