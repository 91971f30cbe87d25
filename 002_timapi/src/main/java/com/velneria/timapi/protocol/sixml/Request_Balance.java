/*
 * Builds and reads the Admin/Balance request, which carries only the FunctionGroup, Function and
 * SequenceNumber attributes and no child elements. The no-argument constructor presets the two
 * names and leaves the sequence number null. The XmlNode constructor takes whatever attributes the
 * node holds. toXmlNode writes the fields back as a sixml:Request element, and Factory routes node
 * parsing through the XmlNode constructor.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Balance extends SixmlMessage {
    /**
     * The sequence number stays null here, so toXmlNode leaves it out until setSequenceNumber is
     * called.
     */
    public Request_Balance() {
        setFunctionGroup("Admin");
        setFunction("Balance");
    }

    public Request_Balance(Request_Balance src) {
        super(src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
    }

    /**
     * An absent attribute leaves its field null; the Admin/Balance presets are not applied here.
     * An empty SequenceNumber reads as 0L ("" gives 0, "17" gives 17), and non-numeric text makes
     * Long.parseLong throw NumberFormatException.
     */
    public Request_Balance(XmlNode src) {
        if (xmlHasAttribute(src, "FunctionGroup"))
            m_FunctionGroup = xmlGetAttribute(src, "FunctionGroup");
        if (xmlHasAttribute(src, "Function"))
            m_Function = xmlGetAttribute(src, "Function");
        if (xmlHasAttribute(src, "SequenceNumber"))
            m_SequenceNumber = (!xmlGetAttribute(src, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(src, "SequenceNumber")) : 0L);
    }

    @Override
    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    @SuppressWarnings("unused")
    public void setFunctionGroup(String _FunctionGroup) {
        m_FunctionGroup = _FunctionGroup;
    }

    @Override
    public String getFunction() {
        return m_Function;
    }

    @SuppressWarnings("unused")
    public void setFunction(String _Function) {
        m_Function = _Function;
    }

    @Override
    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    @SuppressWarnings("unused")
    public void setSequenceNumber(Long _SequenceNumber) {
        m_SequenceNumber = _SequenceNumber;
    }

    /**
     * Each null field is skipped, so reading the output back gives null for it again.
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode xmlSixmlRequest = new XmlNode("sixml:Request");
        xmlSetAttribute(xmlSixmlRequest, "xmlns:sixml", "http://www.worldline.com/");
        if (m_FunctionGroup != null)
            xmlSetAttribute(xmlSixmlRequest, "FunctionGroup", m_FunctionGroup);
        if (m_Function != null)
            xmlSetAttribute(xmlSixmlRequest, "Function", m_Function);
        if (m_SequenceNumber != null)
            xmlSetAttribute(xmlSixmlRequest, "SequenceNumber", m_SequenceNumber.toString());
        return xmlSixmlRequest;
    }

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;

    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode src) {
            return new Request_Balance(src);
        }
    }
}
