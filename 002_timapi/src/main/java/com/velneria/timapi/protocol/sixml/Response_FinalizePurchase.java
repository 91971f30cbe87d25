/*
 * Holds the fields of the reply to a FinTransaction/FinalizePurchase exchange and converts them to
 * and from an XmlNode. The XmlNode constructor reads the header attributes and the optional
 * PrintData, Basket, Amount and TransactionInformation children, each parsed by its own class.
 * toXmlNode writes back only the non-null fields under a sixml:Response root with the namespace
 * attribute. Factory lets a caller create an instance from a parsed node through
 * SixmlMessageFactories.Factory without naming this class.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_FinalizePurchase extends SixmlMessage
{
    /**
     * Presets function group "FinTransaction" and function "FinalizePurchase", so a response
     * created in code carries those attributes without further setup.
     */
    public Response_FinalizePurchase()
    {
        super();
        setFunctionGroup("FinTransaction");
        setFunction("FinalizePurchase");
    }

    /**
     * Scalar fields and the TimeDate are assigned by reference. The four nested structures are
     * duplicated through their copy constructors, and a null in source stays null in the copy.
     */
    public Response_FinalizePurchase(Response_FinalizePurchase source)
    {
        super(source);

        m_FunctionGroup = source.m_FunctionGroup;
        m_Function = source.m_Function;
        m_SequenceNumber = source.m_SequenceNumber;
        m_ResultCode = source.m_ResultCode;
        m_TimeStamp = source.m_TimeStamp;
        m_PrintData = source.m_PrintData != null ? new PrintData(source.m_PrintData) : null;
        m_Basket = source.m_Basket != null ? new Basket(source.m_Basket) : null;
        m_Amount = source.m_Amount != null ? new Amount(source.m_Amount) : null;
        m_TransactionInformation = source.m_TransactionInformation != null ? new TransactionInformation(source.m_TransactionInformation) : null;
    }

    /**
     * Nothing is preset here, so function group and function reflect only what the XML contains
     * and stay null if those attributes are missing.
     */
    public Response_FinalizePurchase(XmlNode xml)
    {
        super();

        if( xmlHasAttribute( xml, "FunctionGroup" ) )
           m_FunctionGroup = xmlGetAttribute( xml, "FunctionGroup" );
        if( xmlHasAttribute( xml, "Function" ) )
           m_Function = xmlGetAttribute( xml, "Function" );
        // An empty attribute maps to 0 and a numeric one to its value, so "" yields 0 and "42"
        // yields 42. Any other text throws NumberFormatException out of this constructor.
        if( xmlHasAttribute( xml, "SequenceNumber" ) )
           m_SequenceNumber = !(xmlGetAttribute( xml, "SequenceNumber" ).isEmpty()) ? Long.parseLong(xmlGetAttribute( xml, "SequenceNumber" )) : 0 ;
        if( xmlHasAttribute( xml, "ResultCode" ) )
           m_ResultCode = !(xmlGetAttribute( xml, "ResultCode" ).isEmpty()) ? Long.parseLong(xmlGetAttribute( xml, "ResultCode" )) : 0 ;
        // The pattern matches the one toXmlNode formats with, so that a parsed timestamp
        // serializes back in the same form.
        if( xmlHasAttribute( xml, "TimeStamp" ) )
           m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute( xml, "TimeStamp" ));
        // Each child that is present is handed whole to its class's XmlNode constructor; absent
        // children leave the field null.
        if( xmlHasChild( xml, "sixml:PrintData" ) )
            m_PrintData = new PrintData( xmlGetChild( xml, "sixml:PrintData" ));
        if( xmlHasChild( xml, "sixml:Basket" ) )
            m_Basket = new Basket( xmlGetChild( xml, "sixml:Basket" ));
        if( xmlHasChild( xml, "sixml:Amount" ) )
            m_Amount = new Amount( xmlGetChild( xml, "sixml:Amount" ));
        if( xmlHasChild( xml, "sixml:TransactionInformation" ) )
            m_TransactionInformation = new TransactionInformation( xmlGetChild( xml, "sixml:TransactionInformation" ));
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
     * Returns null when the attribute was missing and 0 when it was present but empty.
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

    public Amount getAmount()
    {
        return m_Amount;
    }
    public void setAmount(Amount value)
    {
        m_Amount = value;
    }

    public TransactionInformation getTransactionInformation()
    {
        return m_TransactionInformation;
    }
    public void setTransactionInformation(TransactionInformation value)
    {
        m_TransactionInformation = value;
    }

    /**
     * Null means absent; toXmlNode skips every null field, so clearing a field with a null setter
     * call removes that part from the output.
     */
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Long m_ResultCode = null;
    private TimeDate m_TimeStamp = null;
    private PrintData m_PrintData = null;
    private Basket m_Basket = null;
    private Amount m_Amount = null;
    private TransactionInformation m_TransactionInformation = null;

    @Override
    public XmlNode toXmlNode()
    {
        // The same root name is used for every response type, and the namespace attribute is added
        // unconditionally.
        XmlNode xml = new XmlNode("sixml:Response");
        
        xmlSetAttribute( xml, "xmlns:sixml", "http://www.worldline.com/" );

        if (null != m_FunctionGroup)
            xmlSetAttribute( xml, "FunctionGroup", m_FunctionGroup );
        if (null != m_Function)
            xmlSetAttribute( xml, "Function", m_Function );
        // Written with toString, so 42 becomes "42", which the XmlNode constructor parses back to
        // the same value.
        if (null != m_SequenceNumber)
            xmlSetAttribute( xml, "SequenceNumber", m_SequenceNumber.toString() );
        if (null != m_ResultCode)
            xmlSetAttribute( xml, "ResultCode", m_ResultCode.toString() );
        if (null != m_TimeStamp)
            xmlSetAttribute( xml, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ") );
        // Children are emitted in the fixed order of these blocks, after all attributes.
        if (null != m_PrintData)
            xmlAddChild( xml, "sixml:PrintData", m_PrintData );
        if (null != m_Basket)
            xmlAddChild( xml, "sixml:Basket", m_Basket );
        if (null != m_Amount)
            xmlAddChild( xml, "sixml:Amount", m_Amount );
        if (null != m_TransactionInformation)
            xmlAddChild( xml, "sixml:TransactionInformation", m_TransactionInformation );
        
        return xml;
    }

    /**
     * Stateless; each call builds a new Response_FinalizePurchase from the given node.
     */
    static public class Factory implements SixmlMessageFactories.Factory
    {
        @Override
        public SixmlMessage createMessage(XmlNode xml)
        {
            return new Response_FinalizePurchase( xml );
        }
    }
}
