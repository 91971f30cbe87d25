/*
 * Holds a hardware-information request in the Status function group, which carries only three
 * header attributes and no child elements. The no-argument constructor presets the function group
 * and function, the XmlNode constructor reads whichever attributes are present, and toXmlNode
 * writes back the non-null ones. The copy constructor and the nested Factory are built on those
 * same paths.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_HardwareInformation extends SixmlMessage {

    public Request_HardwareInformation() {
        super();
        setFunctionGroup("Status");
        setFunction("HardwareInformation");
    }

    public Request_HardwareInformation(Request_HardwareInformation src) {
        super(src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
    }

    public Request_HardwareInformation(XmlNode node) {
        // Child elements of the node are ignored. FunctionGroup and Function stay null when their
        // attributes are missing, because super() is called rather than this().
        super();
        if(xmlHasAttribute(node, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        }
        if(xmlHasAttribute(node, "Function")) {
            m_Function = xmlGetAttribute(node, "Function");
        }
        if(xmlHasAttribute(node, "SequenceNumber")) {
            // Empty text gives 0, and text that is not a decimal long makes Long.parseLong throw
            // NumberFormatException.
            m_SequenceNumber = ((!xmlGetAttribute(node, "SequenceNumber").isEmpty()) ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0L);
        }
    }

    private String m_FunctionGroup = null;

    @Override
    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    public void setFunctionGroup(String value) {
        m_FunctionGroup = value;
    }

    private String m_Function = null;

    @Override
    public String getFunction() {
        return m_Function;
    }

    public void setFunction(String value) {
        m_Function = value;
    }

    private Long m_SequenceNumber = null;

    @Override
    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    public void setSequenceNumber(Long value) {
        m_SequenceNumber = value;
    }

    @Override
    public XmlNode toXmlNode() {
        // Only attributes are written, each one left out while its field is null, under a
        // sixml:Request root that declares the sixml prefix.
        XmlNode node = new XmlNode("sixml:Request");
        xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");
        if(m_FunctionGroup != null) {
            xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        }
        if(m_Function != null) {
            xmlSetAttribute(node, "Function", m_Function);
        }
        if(m_SequenceNumber != null) {
            xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
        }
        return node;
    }

    public static class Factory implements SixmlMessageFactories.Factory {

        @Override
        public SixmlMessage createMessage(XmlNode root) {
            return new Request_HardwareInformation(root);
        }
    }
}
