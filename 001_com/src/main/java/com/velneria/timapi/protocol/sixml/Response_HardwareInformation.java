/*
 * Holds a hardware-information status response and converts it to and from an XmlNode tree. It
 * carries header attributes, a numeric error code, and optional nested lists and battery data. The
 * no-argument constructor presets the message names, the copy constructor duplicates an instance,
 * and the XmlNode constructor fills only the fields whose attributes or children exist. Unlike the
 * header numbers, the error code travels as a child element's text rather than as an attribute,
 * and toXmlNode writes it back the same way.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

// This class contains all data of a HardwareInformation response message.
public class Response_HardwareInformation extends SixmlMessage {

    /**
     * Presets FunctionGroup Status and Function HardwareInformation; the other fields start null
     * and are left out of the output until set.
     */
    public Response_HardwareInformation() {
        setFunctionGroup("Status");
        setFunction("HardwareInformation");
    }

    public Response_HardwareInformation(Response_HardwareInformation src) {
        // After the superclass copy, the scalar fields, including m_ErrorCode, are shared as
        // references, which is enough because Long and String values cannot change.
        super(src);
        // Copy value types.
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
        m_ResultCode = src.m_ResultCode;
        m_TimeStamp = src.m_TimeStamp;
        m_ErrorCode = src.m_ErrorCode;

        // Copy sub types.
        m_HardwareList = (src.m_HardwareList != null) ? new HardwareList(src.m_HardwareList) : null;
        // The five nested objects each get a new instance through their copy constructors; a null
        // in src stays null in the copy.
        m_KernelVersionList = (src.m_KernelVersionList != null) ? new KernelVersionList(src.m_KernelVersionList) : null;
        m_SettingsList = (src.m_SettingsList != null) ? new SettingsList(src.m_SettingsList) : null;
        m_StatisticsList = (src.m_StatisticsList != null) ? new StatisticsList(src.m_StatisticsList) : null;
        m_BatteryInformation = (src.m_BatteryInformation != null) ? new BatteryInformation(src.m_BatteryInformation) : null;
    }

    // Construct the object from XML.
    public Response_HardwareInformation(XmlNode src) {
        // Process attributes.
        if (xmlHasAttribute(src, "FunctionGroup")) m_FunctionGroup = xmlGetAttribute(src, "FunctionGroup");
        // No defaults on this path: an absent FunctionGroup or Function attribute leaves the field
        // null, even though the no-argument constructor would have preset it.
        if (xmlHasAttribute(src, "Function")) m_Function = xmlGetAttribute(src, "Function");
        if (xmlHasAttribute(src, "SequenceNumber")) m_SequenceNumber = !xmlGetAttribute(src, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(src, "SequenceNumber")) : 0;
        if (xmlHasAttribute(src, "ResultCode")) m_ResultCode = !xmlGetAttribute(src, "ResultCode").isEmpty() ? Long.parseLong(xmlGetAttribute(src, "ResultCode")) : 0;
        // Parsed with the same pattern that toXmlNode formats with, so a timestamp read here is
        // written back in the same layout.
        if (xmlHasAttribute(src, "TimeStamp")) m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(src, "TimeStamp"));
        // Process child-elements.
        if (xmlHasChild(src, "sixml:ErrorCode")) m_ErrorCode = !xmlGetChild(src, "sixml:ErrorCode").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(src, "sixml:ErrorCode").getTextContent()) : 0;
        // Each remaining child is parsed by its own type's XmlNode constructor; an absent child
        // leaves its field null.
        if (xmlHasChild(src, "sixml:HardwareList")) m_HardwareList = new HardwareList(xmlGetChild(src, "sixml:HardwareList"));
        if (xmlHasChild(src, "sixml:KernelVersionList")) m_KernelVersionList = new KernelVersionList(xmlGetChild(src, "sixml:KernelVersionList"));
        if (xmlHasChild(src, "sixml:SettingsList")) m_SettingsList = new SettingsList(xmlGetChild(src, "sixml:SettingsList"));
        if (xmlHasChild(src, "sixml:StatisticsList")) m_StatisticsList = new StatisticsList(xmlGetChild(src, "sixml:StatisticsList"));
        if (xmlHasChild(src, "sixml:BatteryInformation")) m_BatteryInformation = new BatteryInformation(xmlGetChild(src, "sixml:BatteryInformation"));
    }

    @Override
    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    public void setFunctionGroup(String v) {
        m_FunctionGroup = v;
    }

    private String m_FunctionGroup = null;

    @Override
    public String getFunction() {
        return m_Function;
    }

    public void setFunction(String v) {
        m_Function = v;
    }

    private String m_Function = null;

    @Override
    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    public void setSequenceNumber(Long v) {
        m_SequenceNumber = v;
    }

    private Long m_SequenceNumber = null;

    @Override
    public Long getResultCode() {
        return m_ResultCode;
    }

    public void setResultCode(Long v) {
        m_ResultCode = v;
    }

    private Long m_ResultCode = null;

    public TimeDate getTimeStamp() {
        return m_TimeStamp;
    }

    public void setTimeStamp(TimeDate v) {
        m_TimeStamp = v;
    }

    private TimeDate m_TimeStamp = null;

    /**
     * Returns null when no ErrorCode was parsed or set, and 0 when the element was present but
     * empty, so callers can tell the two apart.
     */
    public Long getErrorCode() {
        return m_ErrorCode;
    }

    public void setErrorCode(Long v) {
        m_ErrorCode = v;
    }

    private Long m_ErrorCode = null;

    public HardwareList getHardwareList() {
        return m_HardwareList;
    }

    public void setHardwareList(HardwareList v) {
        m_HardwareList = v;
    }

    private HardwareList m_HardwareList = null;

    public KernelVersionList getKernelVersionList() {
        return m_KernelVersionList;
    }

    public void setKernelVersionList(KernelVersionList v) {
        m_KernelVersionList = v;
    }

    private KernelVersionList m_KernelVersionList = null;

    public SettingsList getSettingsList() {
        return m_SettingsList;
    }

    public void setSettingsList(SettingsList v) {
        m_SettingsList = v;
    }

    private SettingsList m_SettingsList = null;

    public StatisticsList getStatisticsList() {
        return m_StatisticsList;
    }

    public void setStatisticsList(StatisticsList v) {
        m_StatisticsList = v;
    }

    private StatisticsList m_StatisticsList = null;

    public BatteryInformation getBatteryInformation() {
        return m_BatteryInformation;
    }

    public void setBatteryInformation(BatteryInformation v) {
        m_BatteryInformation = v;
    }

    private BatteryInformation m_BatteryInformation = null;

    @Override
    public XmlNode toXmlNode() {
        // Create root node.
        XmlNode dst = new XmlNode("sixml:Response");
        // The same root name is used by the other responses, so the FunctionGroup and Function
        // attributes carry the message kind.
        xmlSetAttribute(dst, "xmlns:sixml", "http://www.six-payment-services.com/");

        // Add attributes.
        if (m_FunctionGroup != null) xmlSetAttribute(dst, "FunctionGroup", m_FunctionGroup);
        // Attributes are written only for non-null fields, and the timestamp uses the pattern that
        // the XML constructor parses.
        if (m_Function != null) xmlSetAttribute(dst, "Function", m_Function);
        if (m_SequenceNumber != null) xmlSetAttribute(dst, "SequenceNumber", m_SequenceNumber.toString());
        if (m_ResultCode != null) xmlSetAttribute(dst, "ResultCode", m_ResultCode.toString());
        if (m_TimeStamp != null) xmlSetAttribute(dst, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));

        // Add sub-elements.
        if (m_ErrorCode != null) xmlAddChild(dst, "sixml:ErrorCode", m_ErrorCode.toString());
        // The nested objects follow in this fixed order, whatever order they had in the input.
        if (m_HardwareList != null) xmlAddChild(dst, "sixml:HardwareList", m_HardwareList);
        if (m_KernelVersionList != null) xmlAddChild(dst, "sixml:KernelVersionList", m_KernelVersionList);
        if (m_SettingsList != null) xmlAddChild(dst, "sixml:SettingsList", m_SettingsList);
        if (m_StatisticsList != null) xmlAddChild(dst, "sixml:StatisticsList", m_StatisticsList);
        if (m_BatteryInformation != null) xmlAddChild(dst, "sixml:BatteryInformation", m_BatteryInformation);
        return dst;
    }
}
