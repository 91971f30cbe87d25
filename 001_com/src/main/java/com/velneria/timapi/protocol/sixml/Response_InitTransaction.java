/*
 * Holds the reply to a non-financial InitTransaction request and converts it to and from an
 * XmlNode. The reply can be built three ways: empty with the function names preset, copied from
 * another instance, or read from a received sixml:Response node. toXmlNode then writes back only
 * the fields that are non-null. The XML constructor and toXmlNode use the same timestamp pattern,
 * so a timestamp that was read in is written back in the same layout.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_InitTransaction extends SixmlMessage {

    /**
     * Presets the function group and function so that a new reply already names itself. All other
     * fields stay null, and toXmlNode leaves them out.
     */
    public Response_InitTransaction() {
        super();
        this.setFunctionGroup("NonFinTransaction");
        this.setFunction("InitTransaction");
    }

    public Response_InitTransaction(final Response_InitTransaction other) {
        // Strings and Longs are immutable, so sharing them is harmless. The TimeDate reference
        // itself is shared with the source instance.
        super(other);
        this.m_FunctionGroup = other.m_FunctionGroup;
        this.m_Function = other.m_Function;
        this.m_SequenceNumber = other.m_SequenceNumber;
        this.m_ResultCode = other.m_ResultCode;
        this.m_TimeStamp = other.m_TimeStamp;
        // Builds a new CardData from the source's CardData so the two replies do not hold the same
        // object; a null CardData stays null.
        this.m_CardData = other.m_CardData != null ? new CardData(other.m_CardData) : null;
        this.m_Reason = other.m_Reason;
    }

    /**
     * No defaults are set here, so every attribute or child missing from the node leaves its field
     * null rather than filled in. This also applies to FunctionGroup and Function.
     */
    public Response_InitTransaction(final XmlNode node) {
        if ( xmlHasAttribute( node, "FunctionGroup") ) this.m_FunctionGroup = xmlGetAttribute( node, "FunctionGroup");
        if ( xmlHasAttribute( node, "Function") ) this.m_Function = xmlGetAttribute( node, "Function");
        // An empty attribute maps to 0 rather than null. For example, "" gives 0, "17" gives 17,
        // and "abc" makes Long.parseLong throw NumberFormatException.
        if ( xmlHasAttribute( node, "SequenceNumber") ) this.m_SequenceNumber = !xmlGetAttribute( node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute( node, "SequenceNumber"), 10) : 0;
        if ( xmlHasAttribute( node, "ResultCode") ) this.m_ResultCode = !xmlGetAttribute( node, "ResultCode").isEmpty() ? Long.parseLong(xmlGetAttribute( node, "ResultCode"), 10) : 0;
        // The attribute is read as eight date digits, a literal T, six time digits and a zone
        // part. toXmlNode formats with this same pattern.
        if ( xmlHasAttribute( node, "TimeStamp") ) this.m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute( node, "TimeStamp"));
        if ( xmlHasChild( node, "sixml:CardData") ) this.m_CardData = new CardData(xmlGetChild( node, "sixml:CardData"));
        // Only the text content of the Reason child is kept.
        if ( xmlHasChild( node, "sixml:Reason") ) this.m_Reason = xmlGetChild( node, "sixml:Reason").getTextContent();
    }
    @Override
    public String getFunctionGroup() {return this.m_FunctionGroup;}
    public void setFunctionGroup(String value) {this.m_FunctionGroup = value;}

    @Override
    public String getFunction() {return this.m_Function;}
    public void setFunction(String value) {this.m_Function = value;}

    @Override
    public Long getSequenceNumber() {return this.m_SequenceNumber;}
    public void setSequenceNumber(Long value) {this.m_SequenceNumber = value;}

    @Override
    public Long getResultCode() {return this.m_ResultCode;}
    public void setResultCode(Long value) {this.m_ResultCode = value;}

    public TimeDate getTimeStamp() {return this.m_TimeStamp;}
    public void setTimeStamp(TimeDate value) {this.m_TimeStamp = value;}

    public CardData getCardData() {return this.m_CardData;}
    public void setCardData(CardData value) {this.m_CardData = value;}

    public String getReason() {return this.m_Reason;}
    public void setReason(String value) {this.m_Reason = value;}

    @Override
    public XmlNode toXmlNode() {
        XmlNode n = new XmlNode("sixml:Response");
        // The namespace declaration is written on every call, because the element and child names
        // all carry the sixml: prefix.
        xmlSetAttribute( n, "xmlns:sixml", "http://www.six-payment-services.com/");
        if (this.m_FunctionGroup != null)
            xmlSetAttribute( n, "FunctionGroup", this.m_FunctionGroup);
        if (this.m_Function != null)
            xmlSetAttribute( n, "Function", this.m_Function);
        if (this.m_SequenceNumber != null)
            xmlSetAttribute( n, "SequenceNumber", this.m_SequenceNumber.toString());
        if (this.m_ResultCode != null)
            xmlSetAttribute( n, "ResultCode", this.m_ResultCode.toString());
        if (this.m_TimeStamp != null)
            xmlSetAttribute( n, "TimeStamp", this.m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
        if (this.m_CardData != null)
            xmlAddChild( n,"sixml:CardData", this.m_CardData);
        if (this.m_Reason != null)
            xmlAddChild( n,"sixml:Reason", this.m_Reason);
        return n;
    }

    /**
     * A null field means "not present": it is omitted from the XML output, and it stays null when
     * the received node lacks it.
     */
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Long m_ResultCode = null;
    private TimeDate m_TimeStamp = null;
    private CardData m_CardData = null;
    private String m_Reason = null;

}
