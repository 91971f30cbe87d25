/*
 * Models the Admin/ChangeSettings request: three header attributes plus an optional SettingsList
 * child. The no-argument constructor presets the group and function names, the XmlNode constructor
 * reads whatever the node holds, and toXmlNode writes every non-null field back as a sixml:Request
 * element.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_ChangeSettings extends SixmlMessage {
    public Request_ChangeSettings() {
        setFunctionGroup("Admin");
        setFunction("ChangeSettings");
    }

    /**
     * SettingsList is rebuilt through its copy constructor, so editing the copy's list leaves src
     * unchanged.
     */
    public Request_ChangeSettings(Request_ChangeSettings src) {
        super(src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
        m_SettingsList = src.m_SettingsList != null ? new SettingsList(src.m_SettingsList) : null;
    }

    /**
     * A missing attribute or child leaves its field null, and the presets are not applied here. An
     * empty SequenceNumber gives 0L ("" gives 0, "3" gives 3), and non-numeric text throws
     * NumberFormatException.
     */
    public Request_ChangeSettings(XmlNode src) {
        if (xmlHasAttribute(src, "FunctionGroup"))
            m_FunctionGroup = xmlGetAttribute(src, "FunctionGroup");
        if (xmlHasAttribute(src, "Function"))
            m_Function = xmlGetAttribute(src, "Function");
        if (xmlHasAttribute(src, "SequenceNumber"))
            m_SequenceNumber = (!xmlGetAttribute(src, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(src, "SequenceNumber")) : 0L);
        if (xmlHasChild(src, "sixml:SettingsList"))
            m_SettingsList = new SettingsList(xmlGetChild(src, "sixml:SettingsList"));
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
     * The held list is returned, not a copy, so edits to it change the serialised request.
     */
    public SettingsList getSettingsList() {
        return m_SettingsList;
    }

    @SuppressWarnings("unused")
    public void setSettingsList(SettingsList _SettingsList) {
        m_SettingsList = _SettingsList;
    }

    /**
     * The three attributes are set first, then SettingsList is appended when it is non-null.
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
        if (m_SettingsList != null)
            xmlAddChild(xmlSixmlRequest, "sixml:SettingsList", m_SettingsList);
        return xmlSixmlRequest;
    }

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private SettingsList m_SettingsList = null;

    /**
     * Routes node parsing through the XmlNode constructor, so its null and empty-number rules
     * apply.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode src) {
            return new Request_ChangeSettings(src);
        }
    }
}
