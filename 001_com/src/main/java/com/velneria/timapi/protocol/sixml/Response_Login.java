/*
 * Holds the reply to an Admin Login request as header data only: function group, function,
 * sequence number, result code and timestamp. The class builds that data from defaults, from a
 * copy of another instance, or from a received sixml:Response node, and toXmlNode writes back only
 * the attributes that are set. Parsing and formatting use one timestamp pattern, so a reply that
 * is read and then written keeps its timestamp layout.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_Login extends SixmlMessage {

    /**
     * Presets the Admin and Login names. The other header fields stay null until they are set.
     */
    public Response_Login() {
        super();
        this.setFunctionGroup("Admin");
        this.setFunction("Login");
    }

    /**
     * Copies each field by assignment. The TimeDate object is shared with the source, not
     * duplicated.
     */
    public Response_Login(final Response_Login other) {
        super(other);
        this.m_FunctionGroup = other.m_FunctionGroup;
        this.m_Function = other.m_Function;
        this.m_SequenceNumber = other.m_SequenceNumber;
        this.m_ResultCode = other.m_ResultCode;
        this.m_TimeStamp = other.m_TimeStamp;
    }

    /**
     * Fields whose attributes are missing remain null, including FunctionGroup and Function,
     * because the defaults come only from the no-argument constructor.
     */
    public Response_Login(final XmlNode node) {
        if ( xmlHasAttribute( node, "FunctionGroup") ) this.m_FunctionGroup = xmlGetAttribute( node, "FunctionGroup");
        if ( xmlHasAttribute( node, "Function") ) this.m_Function = xmlGetAttribute( node, "Function");
        // An empty SequenceNumber gives 0 instead of null. A non-numeric value such as "x" throws
        // NumberFormatException.
        if ( xmlHasAttribute( node, "SequenceNumber") ) this.m_SequenceNumber = !xmlGetAttribute( node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute( node, "SequenceNumber"), 10) : 0;
        // ResultCode is handled the same way: "" gives 0, and "5" gives 5.
        if ( xmlHasAttribute( node, "ResultCode") ) this.m_ResultCode = !xmlGetAttribute( node, "ResultCode").isEmpty() ? Long.parseLong(xmlGetAttribute( node, "ResultCode"), 10) : 0;
        if ( xmlHasAttribute( node, "TimeStamp") ) this.m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute( node, "TimeStamp"));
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

    @Override
    public XmlNode toXmlNode() {
        XmlNode n = new XmlNode("sixml:Response");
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
        // The node is built fresh on each call, so changing the returned node does not alter this
        // object.
        return n;
    }

    /**
     * Each field stays null until a constructor or setter fills it, and null fields are not
     * written out.
     */
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Long m_ResultCode = null;
    private TimeDate m_TimeStamp = null;

}
