/*
 * Models the answer to a balance request as a SixmlMessage. Its header is four attributes, and its
 * body may carry counters and print data, each held as a nested object. Instances start from the
 * no-arg constructor with group and function preset, from a copy, or from a parsed XmlNode, which
 * is the path the nested Factory uses. Fields can then be changed through the setters, and
 * toXmlNode emits a sixml:Response element holding only the fields that are non-null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Response to the Admin/Balance request.
 */
public class Response_Balance extends SixmlMessage {

    public Response_Balance() {
        super();
        // These run after the null field initializers, so the two presets stick. The sequence
        // number and result code stay null until set.
        setFunctionGroup("Admin");
        setFunction("Balance");
    }

    /**
     * Strings, Longs and Booleans are shared because they are immutable. Nested objects are rebuilt
     * through their own copy constructors, and null stays null.
     */
    public Response_Balance(Response_Balance src) {
        super(src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
        m_ResultCode = src.m_ResultCode;
        m_Counters = (src.m_Counters != null) ? new Counters(src.m_Counters) : null;
        m_PrintData = (src.m_PrintData != null) ? new PrintData(src.m_PrintData) : null;
    }

    /**
     * The presets of the no-arg constructor are not applied here: a missing attribute or child
     * leaves its field null. An empty number becomes 0, other non-numeric text throws
     * NumberFormatException.
     */
    public Response_Balance(XmlNode node) {
        if (xmlHasAttribute(node, "FunctionGroup")) m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        if (xmlHasAttribute(node, "Function")) m_Function = xmlGetAttribute(node, "Function");
        // For an attribute value "7" the field becomes 7L. "-7" parses too, since Long.parseLong
        // accepts a leading sign.
        if (xmlHasAttribute(node, "SequenceNumber")) m_SequenceNumber = !xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0;
        if (xmlHasAttribute(node, "ResultCode")) m_ResultCode = !xmlGetAttribute(node, "ResultCode").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ResultCode")) : 0;
        // The child lookup uses the prefixed name sixml:Counters, which is the same name toXmlNode
        // writes.
        if (xmlHasChild(node, "sixml:Counters")) m_Counters = new Counters(xmlGetChild(node, "sixml:Counters"));
        if (xmlHasChild(node, "sixml:PrintData")) m_PrintData = new PrintData(xmlGetChild(node, "sixml:PrintData"));
    }

    /**
     * Returns null when the node had no FunctionGroup attribute or the setter was given null.
     */
    @Override
    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    public void setFunctionGroup(String value) {
        m_FunctionGroup = value;
    }

    @Override
    public String getFunction() {
        return m_Function;
    }

    public void setFunction(String value) {
        m_Function = value;
    }

    @Override
    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    public void setSequenceNumber(Long value) {
        m_SequenceNumber = value;
    }

    @Override
    public Long getResultCode() {
        return m_ResultCode;
    }

    public void setResultCode(Long value) {
        m_ResultCode = value;
    }

    public Counters getCounters() {
        return m_Counters;
    }

    public void setCounters(Counters value) {
        m_Counters = value;
    }

    public PrintData getPrintData() {
        return m_PrintData;
    }

    public void setPrintData(PrintData value) {
        m_PrintData = value;
    }

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Long m_ResultCode = null;
    private Counters m_Counters = null;
    private PrintData m_PrintData = null;

    /**
     * Null fields are left out, so absent elements stay absent when written back.
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:Response");
        // The namespace declaration is written unconditionally, so even a message with every field
        // null yields a node with this one attribute.
        xmlSetAttribute(node, "xmlns:sixml", "http://www.terminal-vendor.example/");
        if (m_FunctionGroup != null) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        if (m_Function != null) xmlSetAttribute(node, "Function", m_Function);
        // A sequence number parsed from an empty attribute is written back as "0", so that round
        // trip does not reproduce the input text.
        if (m_SequenceNumber != null) xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
        if (m_ResultCode != null) xmlSetAttribute(node, "ResultCode", m_ResultCode.toString());
        if (m_Counters != null) xmlAddChild(node, "sixml:Counters", m_Counters);
        if (m_PrintData != null) xmlAddChild(node, "sixml:PrintData", m_PrintData);
        return node;
    }

    /**
     * Builds the message from a received node through the parsing constructor.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode node) {
            // Each call parses afresh and returns a new instance, and nothing is cached in the
            // factory.
            return new Response_Balance(node);
        }
    }
}
