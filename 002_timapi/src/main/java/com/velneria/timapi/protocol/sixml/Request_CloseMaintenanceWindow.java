package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * <b>Name:</b> Request_CloseMaintenanceWindow<br>
 * <b>Class:</b> Request<br>
 */
public class Request_CloseMaintenanceWindow extends SixmlMessage {

    /**
     * Constructor.
     */
    public Request_CloseMaintenanceWindow() {
        // These defaults apply only when the message is built from scratch. Parsing and copying
        // take both values from their source instead.
        setFunctionGroup("Admin");
        setFunction("CloseMaintenanceWindow");
    }

    /**
     * Constructor.
     * @param other Object whose content will be copied.
     */
    public Request_CloseMaintenanceWindow(Request_CloseMaintenanceWindow other) {
        // String and Long are immutable, so plain reference assignment is enough for the copy.
        super(other);
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        m_SequenceNumber = other.m_SequenceNumber;
    }

    /**
     * Constructor.
     * @param xml Object whose content will be copied.
     */
    public Request_CloseMaintenanceWindow(XmlNode xml) {
        // Attribute FunctionGroup
        if (xmlHasAttribute(xml, "FunctionGroup")) m_FunctionGroup = xmlGetAttribute(xml, "FunctionGroup");
        // Attribute Function
        if (xmlHasAttribute(xml, "Function")) m_Function = xmlGetAttribute(xml, "Function");
        // Attribute SequenceNumber
        if (xmlHasAttribute(xml, "SequenceNumber")) {
            // There are three outcomes: no attribute leaves null, an empty value gives 0, and
            // digits such as "123" give 123L. Anything Long.parseLong cannot read, including a
            // value past Long.MAX_VALUE, throws NumberFormatException out of this constructor.
            m_SequenceNumber = !xmlGetAttribute(xml, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(xml, "SequenceNumber")) : 0L;
        }
    }

    /**
     * Get FunctionGroup.
     * @return FunctionGroup
     */
    @Override
    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    /**
     * Set FunctionGroup.
     * @param functionGroup FunctionGroup
     */
    public void setFunctionGroup(String functionGroup) {
        m_FunctionGroup = functionGroup;
    }

    /**
     * Get Function.
     * @return Function
     */
    @Override
    public String getFunction() {
        return m_Function;
    }

    /**
     * Set Function.
     * @param function Function
     */
    public void setFunction(String function) {
        m_Function = function;
    }

    /**
     * Get SequenceNumber.
     * @return SequenceNumber
     */
    @Override
    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    /**
     * Set SequenceNumber.
     * @param sequenceNumber SequenceNumber
     */
    public void setSequenceNumber(Long sequenceNumber) {
        m_SequenceNumber = sequenceNumber;
    }

    // Attribute
    private String m_FunctionGroup = null;
    // Attribute
    private String m_Function = null;
    // Attribute
    private Long m_SequenceNumber = null;

    /**
     * Serialize object into an XML node.
     * @return Xml node.
     */
    @Override
    public XmlNode toXmlNode() {
        // A null attribute is skipped rather than written empty. An empty SequenceNumber was
        // already turned into 0 on input, so it reappears as "0".
        final XmlNode xmlNode = new XmlNode("sixml:Request");
        // Namespace definition
        xmlSetAttribute(xmlNode, "xmlns:sixml", "http://www.worldline.com/");
        // Attribute FunctionGroup
        if (m_FunctionGroup != null) xmlSetAttribute(xmlNode, "FunctionGroup", m_FunctionGroup);
        // Attribute Function
        if (m_Function != null) xmlSetAttribute(xmlNode, "Function", m_Function);
        // Attribute SequenceNumber
        if (m_SequenceNumber != null) xmlSetAttribute(xmlNode, "SequenceNumber", m_SequenceNumber.toString());
        return xmlNode;
    }

    /**
     * This factory creates an instance of Request_CloseMaintenanceWindow.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode xml) {
            // The node may carry only some of the attributes, and no defaults are filled in for
            // the rest.
            return new Request_CloseMaintenanceWindow(xml);
        }
    }
}
