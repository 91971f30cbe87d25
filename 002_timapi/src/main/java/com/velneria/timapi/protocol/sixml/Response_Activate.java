/*
 * Models the terminal's response to an Admin/Activate request and converts it to and from an
 * XmlNode. Received nodes reach the parsing constructor through the Factory, which fills only the
 * fields present, while toXmlNode writes each non-null field back. SequenceNumber and ResultCode
 * are numeric attributes, ActSeqCounter is numeric text in a child element, and PrintData is a
 * nested object built from its child node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Response to the Admin/Activate request.
 */
public class Response_Activate extends SixmlMessage {

    public Response_Activate() {
        super();
        setFunctionGroup("Admin");
        setFunction("Activate");
    }

    /**
     * Strings, Longs and Booleans are shared because they are immutable. Nested objects are rebuilt
     * through their own copy constructors, and null stays null.
     */
    public Response_Activate(Response_Activate src) {
        super(src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
        m_ResultCode = src.m_ResultCode;
        m_ActSeqCounter = src.m_ActSeqCounter;
        // PrintData is rebuilt through its own constructor so the copy and the source do not share
        // that PrintData object.
        m_PrintData = (src.m_PrintData != null) ? new PrintData(src.m_PrintData) : null;
    }

    /**
     * The presets of the no-arg constructor are not applied here: a missing attribute or child
     * leaves its field null. An empty number becomes 0, other non-numeric text throws
     * NumberFormatException.
     */
    public Response_Activate(XmlNode node) {
        if (xmlHasAttribute(node, "FunctionGroup")) m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        if (xmlHasAttribute(node, "Function")) m_Function = xmlGetAttribute(node, "Function");
        if (xmlHasAttribute(node, "SequenceNumber")) m_SequenceNumber = !xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0;
        // ResultCode follows the same rule as SequenceNumber: an empty value gives 0, "17" gives
        // 17L, and non-digit text throws NumberFormatException.
        if (xmlHasAttribute(node, "ResultCode")) m_ResultCode = !xmlGetAttribute(node, "ResultCode").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ResultCode")) : 0;
        // ActSeqCounter is read from element text rather than an attribute: a child whose text is
        // "5" gives 5L, and an empty child gives 0.
        if (xmlHasChild(node, "sixml:ActSeqCounter")) m_ActSeqCounter = !xmlGetChild(node, "sixml:ActSeqCounter").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(node, "sixml:ActSeqCounter").getTextContent()) : 0;
        if (xmlHasChild(node, "sixml:PrintData")) m_PrintData = new PrintData(xmlGetChild(node, "sixml:PrintData"));
    }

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

    /**
     * Overrides the base accessor; stays null when the node had no ResultCode attribute or the
     * message came from the no-arg constructor.
     */
    @Override
    public Long getResultCode() {
        return m_ResultCode;
    }

    public void setResultCode(Long value) {
        m_ResultCode = value;
    }

    public Long getActSeqCounter() {
        return m_ActSeqCounter;
    }

    public void setActSeqCounter(Long value) {
        m_ActSeqCounter = value;
    }

    public PrintData getPrintData() {
        return m_PrintData;
    }

    /**
     * Stores the given object itself, not a copy; passing null drops PrintData from the XML
     * output.
     */
    public void setPrintData(PrintData value) {
        m_PrintData = value;
    }

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Long m_ResultCode = null;
    private Long m_ActSeqCounter = null;
    private PrintData m_PrintData = null;

    /**
     * Null fields are left out, so absent elements stay absent when written back.
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:Response");
        xmlSetAttribute(node, "xmlns:sixml", "http://www.terminal-vendor.example/");
        if (m_FunctionGroup != null) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        if (m_Function != null) xmlSetAttribute(node, "Function", m_Function);
        if (m_SequenceNumber != null) xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
        // ResultCode is written as an attribute while ActSeqCounter below is written as a child
        // element, matching where the parsing constructor looks for each.
        if (m_ResultCode != null) xmlSetAttribute(node, "ResultCode", m_ResultCode.toString());
        // toString turns 5L into the text "5", which the parsing constructor reads back as 5.
        if (m_ActSeqCounter != null) xmlAddChild(node, "sixml:ActSeqCounter", m_ActSeqCounter.toString());
        if (m_PrintData != null) xmlAddChild(node, "sixml:PrintData", m_PrintData);
        return node;
    }

    /**
     * Builds the message from a received node through the parsing constructor.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode node) {
            // Each call builds a new message from the given node; a NumberFormatException from any
            // numeric field passes to the caller.
            return new Response_Activate(node);
        }
    }
}
