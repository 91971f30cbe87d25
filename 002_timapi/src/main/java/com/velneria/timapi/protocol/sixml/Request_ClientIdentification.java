package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * <b>Name:</b> Request_ClientIdentification<br>
 * <b>Class:</b> Request<br>
 */
public class Request_ClientIdentification extends SixmlMessage {

    /**
     * Constructor.
     */
    public Request_ClientIdentification() {
        // Only this constructor sets FunctionGroup and Function. The copy and XML constructors
        // take both from their source, so a message parsed without these attributes keeps them
        // null.
        setFunctionGroup("NonFinTransaction");
        setFunction("ClientIdentification");
    }

    /**
     * Constructor.
     *
     * @param other Object whose content will be copied.
     */
    public Request_ClientIdentification(Request_ClientIdentification other) {
        // String and Long values are immutable, so sharing the references with the source already
        // gives an independent copy.
        super(other);
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        m_SequenceNumber = other.m_SequenceNumber;
        m_Language = other.m_Language;
    }

    /**
     * Constructor.
     *
     * @param xml Object whose content will be copied.
     */
    public Request_ClientIdentification(XmlNode xml) {
        // Attribute FunctionGroup
        if (xmlHasAttribute(xml, "FunctionGroup"))
            m_FunctionGroup = xmlGetAttribute(xml, "FunctionGroup");
        // Attribute Function
        if (xmlHasAttribute(xml, "Function"))
            m_Function = xmlGetAttribute(xml, "Function");
        // Attribute SequenceNumber
        if (xmlHasAttribute(xml, "SequenceNumber")) {
            // A present but empty attribute yields 0 rather than null, and an absent one leaves
            // null. "42" gives 42L. Non-numeric or out-of-range text makes Long.parseLong throw
            // NumberFormatException.
            m_SequenceNumber = !xmlGetAttribute(xml, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(xml, "SequenceNumber")) : 0L;
        }
        // Field Language : String
        if (xmlHasChild(xml, "sixml:Language"))
            m_Language = xmlGetChild(xml, "sixml:Language").getTextContent();
    }

    /**
     * Get FunctionGroup.
     *
     * @return FunctionGroup
     */
    @Override
    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    /**
     * Set FunctionGroup.
     *
     * @param functionGroup FunctionGroup
     */
    public void setFunctionGroup(String functionGroup) {
        m_FunctionGroup = functionGroup;
    }

    /**
     * Get Function.
     *
     * @return Function
     */
    @Override
    public String getFunction() {
        return m_Function;
    }

    /**
     * Set Function.
     *
     * @param function Function
     */
    public void setFunction(String function) {
        m_Function = function;
    }

    /**
     * Get SequenceNumber.
     *
     * @return SequenceNumber
     */
    @Override
    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    /**
     * Set SequenceNumber.
     *
     * @param sequenceNumber SequenceNumber
     */
    public void setSequenceNumber(Long sequenceNumber) {
        m_SequenceNumber = sequenceNumber;
    }

    /**
     * Get Language.
     * <br>[Type]:[Reference=SIXML].[String]
     *
     * @return Language
     */
    public String getLanguage() {
        return m_Language;
    }

    /**
     * Set Language.
     * <br>[Type]:[Reference=SIXML].[String]
     *
     * @param language Language
     */
    public void setLanguage(String language) {
        m_Language = language;
    }

    // Attribute
    private String m_FunctionGroup = null;
    // Attribute
    private String m_Function = null;
    // Attribute
    private Long m_SequenceNumber = null;
    // Field
    private String m_Language = null;

    /**
     * Serialize object into an XML node.
     *
     * @return Xml node.
     */
    @Override
    public XmlNode toXmlNode() {
        // Null fields are left out, so a message read with an empty SequenceNumber is written back
        // with "0".
        final XmlNode xmlNode = new XmlNode("sixml:Request");
        // Namespace definition
        xmlSetAttribute(xmlNode, "xmlns:sixml", "http://www.worldline.com/");
        // Attribute FunctionGroup
        if (m_FunctionGroup != null) {
            xmlSetAttribute(xmlNode, "FunctionGroup", m_FunctionGroup);
        }
        // Attribute Function
        if (m_Function != null) {
            xmlSetAttribute(xmlNode, "Function", m_Function);
        }
        // Attribute SequenceNumber
        if (m_SequenceNumber != null) {
            xmlSetAttribute(xmlNode, "SequenceNumber", m_SequenceNumber.toString());
        }
        // Field Language
        if (m_Language != null) {
            xmlAddChild(xmlNode, "sixml:Language", m_Language);
        }
        return xmlNode;
    }

    /**
     * This factory creates an instance of Request_ClientIdentification.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode xml) {
            // Parses without defaults, so attributes missing from the XML stay null.
            return new Request_ClientIdentification(xml);
        }
    }
}
