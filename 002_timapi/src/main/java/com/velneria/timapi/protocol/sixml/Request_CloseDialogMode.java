package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * <b>Name:</b> Request_CloseDialogMode<br>
 * <b>Class:</b> Request<br>
 */
public class Request_CloseDialogMode extends SixmlMessage {

    /**
     * Constructor.
     */
    public Request_CloseDialogMode() {
        // The XML constructor does not apply these defaults; only this one does.
        setFunctionGroup("Admin");
        setFunction("CloseDialogMode");
    }

    /**
     * Constructor.
     * @param other Object whose content will be copied.
     */
    public Request_CloseDialogMode(Request_CloseDialogMode other) {
        // Every field here is an immutable String or Long, so copying the references gives a fully
        // independent message.
        super(other);
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        m_SequenceNumber = other.m_SequenceNumber;
    }

    /**
     * Constructor.
     * @param xml Object whose content will be copied.
     */
    public Request_CloseDialogMode(XmlNode xml) {
        // Attribute FunctionGroup
        if (xmlHasAttribute(xml, "FunctionGroup")) m_FunctionGroup = xmlGetAttribute(xml, "FunctionGroup");
        // Attribute Function
        if (xmlHasAttribute(xml, "Function")) m_Function = xmlGetAttribute(xml, "Function");
        // Attribute SequenceNumber
        if (xmlHasAttribute(xml, "SequenceNumber")) {
            // Empty attribute text becomes 0 and an absent attribute stays null. "7" parses to 7L.
            // Text that Long.parseLong rejects, including values beyond the long range, throws
            // NumberFormatException.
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
        // The namespace attribute is always written, each other attribute only when non-null. This
        // request carries no child elements.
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
     * This factory creates an instance of Request_CloseDialogMode.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode xml) {
            // Unlike the default constructor, this leaves attributes missing from the XML as null.
            return new Request_CloseDialogMode(xml);
        }
    }
}
