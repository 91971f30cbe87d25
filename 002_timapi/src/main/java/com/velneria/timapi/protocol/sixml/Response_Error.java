/*
 * Holds the fields of an error response and converts them to and from an XmlNode tree. The XmlNode
 * constructor reads the header attributes (function group, function, sequence number, result code,
 * timestamp) and the optional child elements into fields. toXmlNode writes the same names back
 * out, and the nested Factory builds an instance from a parsed node through the
 * SixmlMessageFactories.Factory interface. A null field means the attribute or element is absent
 * and is skipped on output, so a message that is parsed and then serialized keeps exactly the
 * parts that were present. The getters marked @Override supply the header values that SixmlMessage
 * asks for.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_Error extends SixmlMessage
{
    /**
     * Leaves every field null, including function group and function, so toXmlNode emits only the
     * root element and its namespace attribute until setters fill in values.
     */
    public Response_Error()
    {
    }

    /**
     * Strings, Long values and the TimeDate keep the same references as in source. Each nested
     * structure is duplicated through its own copy constructor, so changing the copy's nested
     * objects leaves source untouched.
     */
    public Response_Error(Response_Error source)
    {
        super(source);

        m_FunctionGroup = source.m_FunctionGroup;
        m_Function = source.m_Function;
        m_SequenceNumber = source.m_SequenceNumber;
        m_ResultCode = source.m_ResultCode;
        m_TimeStamp = source.m_TimeStamp;
        m_ErrorMessage = source.m_ErrorMessage;
        m_NativeError = source.m_NativeError != null ? new NativeError(source.m_NativeError) : null;
        m_PpInfo = source.m_PpInfo != null ? new PpInfo(source.m_PpInfo) : null;
        m_AdditionalErrorInfoList = source.m_AdditionalErrorInfoList != null ? new AdditionalErrorInfoList(source.m_AdditionalErrorInfoList) : null;
        m_PrintData = source.m_PrintData != null ? new PrintData(source.m_PrintData) : null;
        m_Basket = source.m_Basket != null ? new Basket(source.m_Basket) : null;
    }

    public Response_Error(XmlNode xml)
    {
        // Each attribute or child is read only when it is present; a missing one keeps its null
        // default.
        if( xmlHasAttribute( xml, "FunctionGroup" ) )
           m_FunctionGroup = xmlGetAttribute( xml, "FunctionGroup" );
        if( xmlHasAttribute( xml, "Function" ) )
           m_Function = xmlGetAttribute( xml, "Function" );
        // A present but empty attribute becomes 0 rather than null: SequenceNumber="" yields 0 and
        // SequenceNumber="15" yields 15. Non-numeric text makes Long.parseLong throw
        // NumberFormatException, which aborts construction.
        if( xmlHasAttribute( xml, "SequenceNumber" ) )
           m_SequenceNumber = !(xmlGetAttribute( xml, "SequenceNumber" ).isEmpty()) ? Long.parseLong(xmlGetAttribute( xml, "SequenceNumber" )) : 0 ;
        if( xmlHasAttribute( xml, "ResultCode" ) )
           m_ResultCode = !(xmlGetAttribute( xml, "ResultCode" ).isEmpty()) ? Long.parseLong(xmlGetAttribute( xml, "ResultCode" )) : 0 ;
        // This pattern must match the one toXmlNode formats with, so that a timestamp read and
        // written again keeps the same text form.
        if( xmlHasAttribute( xml, "TimeStamp" ) )
           m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute( xml, "TimeStamp" ));
        // The error message is kept as the child's plain text, while the structured children below
        // are parsed by their own XmlNode constructors.
        if( xmlHasChild( xml, "sixml:ErrorMessage" ) )
            m_ErrorMessage = xmlGetChild( xml, "sixml:ErrorMessage" ).getTextContent();
        if( xmlHasChild( xml, "sixml:NativeError" ) )
            m_NativeError = new NativeError( xmlGetChild( xml, "sixml:NativeError" ));
        if( xmlHasChild( xml, "sixml:PpInfo" ) )
            m_PpInfo = new PpInfo( xmlGetChild( xml, "sixml:PpInfo" ));
        if( xmlHasChild( xml, "sixml:AdditionalErrorInfoList" ) )
            m_AdditionalErrorInfoList = new AdditionalErrorInfoList( xmlGetChild( xml, "sixml:AdditionalErrorInfoList" ));
        if( xmlHasChild( xml, "sixml:PrintData" ) )
            m_PrintData = new PrintData( xmlGetChild( xml, "sixml:PrintData" ));
        if( xmlHasChild( xml, "sixml:Basket" ) )
            m_Basket = new Basket( xmlGetChild( xml, "sixml:Basket" ));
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

    /**
     * Returns null when the attribute was absent, but 0 when it was present and empty, so callers
     * can tell the two cases apart.
     */
    @Override
    public Long getSequenceNumber()
    {
        return m_SequenceNumber;
    }
    public void setSequenceNumber(Long value)
    {
        m_SequenceNumber = value;
    }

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

    public String getErrorMessage()
    {
        return m_ErrorMessage;
    }
    public void setErrorMessage(String value)
    {
        m_ErrorMessage = value;
    }

    public NativeError getNativeError()
    {
        return m_NativeError;
    }
    public void setNativeError(NativeError value)
    {
        m_NativeError = value;
    }

    public PpInfo getPpInfo()
    {
        return m_PpInfo;
    }
    public void setPpInfo(PpInfo value)
    {
        m_PpInfo = value;
    }

    public AdditionalErrorInfoList getAdditionalErrorInfoList()
    {
        return m_AdditionalErrorInfoList;
    }
    public void setAdditionalErrorInfoList(AdditionalErrorInfoList value)
    {
        m_AdditionalErrorInfoList = value;
    }

    public PrintData getPrintData()
    {
        return m_PrintData;
    }
    public void setPrintData(PrintData value)
    {
        m_PrintData = value;
    }

    public Basket getBasket()
    {
        return m_Basket;
    }
    public void setBasket(Basket value)
    {
        m_Basket = value;
    }

    /**
     * Null in any of these fields means "not present"; toXmlNode tests each one before writing it.
     */
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Long m_ResultCode = null;
    private TimeDate m_TimeStamp = null;
    private String m_ErrorMessage = null;
    private NativeError m_NativeError = null;
    private PpInfo m_PpInfo = null;
    private AdditionalErrorInfoList m_AdditionalErrorInfoList = null;
    private PrintData m_PrintData = null;
    private Basket m_Basket = null;

    @Override
    public XmlNode toXmlNode()
    {
        // The root is always named sixml:Response, whatever the function group or function. The
        // namespace attribute is set on every output so that the sixml: prefix of the root and its
        // children resolves.
        XmlNode xml = new XmlNode("sixml:Response");
        
        xmlSetAttribute( xml, "xmlns:sixml", "http://www.worldline.com/" );

        // Attributes come first, then the children in a fixed order. Changing the order of these
        // blocks changes the element order a receiver sees.
        if (null != m_FunctionGroup)
            xmlSetAttribute( xml, "FunctionGroup", m_FunctionGroup );
        if (null != m_Function)
            xmlSetAttribute( xml, "Function", m_Function );
        // Long values are written with toString, so 15 becomes "15", which the XmlNode constructor
        // parses back to 15.
        if (null != m_SequenceNumber)
            xmlSetAttribute( xml, "SequenceNumber", m_SequenceNumber.toString() );
        if (null != m_ResultCode)
            xmlSetAttribute( xml, "ResultCode", m_ResultCode.toString() );
        if (null != m_TimeStamp)
            xmlSetAttribute( xml, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ") );
        // The error message goes out as the text content of its child, which mirrors how the
        // constructor reads it with getTextContent.
        if( null != m_ErrorMessage )
            xmlAddChild( xml, "sixml:ErrorMessage", m_ErrorMessage );
        if (null != m_NativeError)
            xmlAddChild( xml, "sixml:NativeError", m_NativeError );
        if (null != m_PpInfo)
            xmlAddChild( xml, "sixml:PpInfo", m_PpInfo );
        if (null != m_AdditionalErrorInfoList)
            xmlAddChild( xml, "sixml:AdditionalErrorInfoList", m_AdditionalErrorInfoList );
        if (null != m_PrintData)
            xmlAddChild( xml, "sixml:PrintData", m_PrintData );
        if (null != m_Basket)
            xmlAddChild( xml, "sixml:Basket", m_Basket );
        
        return xml;
    }

    /**
     * Holds no state and only forwards the node to the XmlNode constructor, so one instance can
     * serve any number of nodes.
     */
    static public class Factory implements SixmlMessageFactories.Factory
    {
        @Override
        public SixmlMessage createMessage(XmlNode xml)
        {
            return new Response_Error( xml );
        }
    }
}
