/*
 * Holds the header fields of a finish-checkout response and two optional nested checkout
 * information objects, and converts them to and from an XmlNode tree. The no-argument constructor
 * presets the function group and function. The copy constructor duplicates another instance. The
 * XmlNode constructor reads only what is present and leaves other fields null. toXmlNode writes
 * back only the non-null fields, in a fixed order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

// This class contains all data of a FinishCheckout response message.
public class Response_FinishCheckout extends SixmlMessage {

    /**
     * Presets the names identifying this message; the group is NonFinTransaction here, as opposed
     * to FinTransaction in the credit response.
     */
    public Response_FinishCheckout() {
        setFunctionGroup("NonFinTransaction");
        setFunction("FinishCheckout");
    }

    public Response_FinishCheckout(Response_FinishCheckout src) {
        // The superclass copies its own state; this class then copies its private fields, sharing
        // the unchangeable Long and String values and the same TimeDate reference.
        super(src);
        // Copy value types.
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
        m_ResultCode = src.m_ResultCode;
        m_TimeStamp = src.m_TimeStamp;

        // Copy sub types.
        m_LoyaltyCheckoutInformation = (src.m_LoyaltyCheckoutInformation != null) ? new LoyaltyCheckoutInformation(src.m_LoyaltyCheckoutInformation) : null;
        // Both nested objects are rebuilt through their copy constructors, so the copy holds its
        // own instances; a null in src stays null.
        m_VasCheckoutInformation = (src.m_VasCheckoutInformation != null) ? new VasCheckoutInformation(src.m_VasCheckoutInformation) : null;
    }

    // Construct the object from XML.
    public Response_FinishCheckout(XmlNode src) {
        // Process attributes.
        if (xmlHasAttribute(src, "FunctionGroup")) m_FunctionGroup = xmlGetAttribute(src, "FunctionGroup");
        // A missing attribute leaves its field null, because this path sets no defaults.
        if (xmlHasAttribute(src, "Function")) m_Function = xmlGetAttribute(src, "Function");
        // An empty attribute value becomes 0, so ResultCode="" reads as 0 and serializes as "0";
        // non-numeric text throws NumberFormatException out of the constructor.
        if (xmlHasAttribute(src, "SequenceNumber")) m_SequenceNumber = !xmlGetAttribute(src, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(src, "SequenceNumber")) : 0;
        if (xmlHasAttribute(src, "ResultCode")) m_ResultCode = !xmlGetAttribute(src, "ResultCode").isEmpty() ? Long.parseLong(xmlGetAttribute(src, "ResultCode")) : 0;
        if (xmlHasAttribute(src, "TimeStamp")) m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(src, "TimeStamp"));
        // Process child-elements.
        if (xmlHasChild(src, "sixml:LoyaltyCheckoutInformation")) m_LoyaltyCheckoutInformation = new LoyaltyCheckoutInformation(xmlGetChild(src, "sixml:LoyaltyCheckoutInformation"));
        // Each child present is parsed by its own type's XmlNode constructor; an absent child
        // leaves the field null.
        if (xmlHasChild(src, "sixml:VasCheckoutInformation")) m_VasCheckoutInformation = new VasCheckoutInformation(xmlGetChild(src, "sixml:VasCheckoutInformation"));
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

    public LoyaltyCheckoutInformation getLoyaltyCheckoutInformation() {
        return m_LoyaltyCheckoutInformation;
    }

    public void setLoyaltyCheckoutInformation(LoyaltyCheckoutInformation v) {
        m_LoyaltyCheckoutInformation = v;
    }

    private LoyaltyCheckoutInformation m_LoyaltyCheckoutInformation = null;

    public VasCheckoutInformation getVasCheckoutInformation() {
        return m_VasCheckoutInformation;
    }

    public void setVasCheckoutInformation(VasCheckoutInformation v) {
        m_VasCheckoutInformation = v;
    }

    private VasCheckoutInformation m_VasCheckoutInformation = null;

    @Override
    public XmlNode toXmlNode() {
        // Create root node.
        XmlNode dst = new XmlNode("sixml:Response");
        // The root name is shared with the other responses, so the FunctionGroup and Function
        // attributes are what set this message apart.
        xmlSetAttribute(dst, "xmlns:sixml", "http://www.six-payment-services.com/");

        // Add attributes.
        if (m_FunctionGroup != null) xmlSetAttribute(dst, "FunctionGroup", m_FunctionGroup);
        // Null fields are skipped, so an instance made with the no-argument constructor and no
        // setters emits only the namespace and the two name attributes.
        if (m_Function != null) xmlSetAttribute(dst, "Function", m_Function);
        if (m_SequenceNumber != null) xmlSetAttribute(dst, "SequenceNumber", m_SequenceNumber.toString());
        if (m_ResultCode != null) xmlSetAttribute(dst, "ResultCode", m_ResultCode.toString());
        if (m_TimeStamp != null) xmlSetAttribute(dst, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));

        // Add sub-elements.
        if (m_LoyaltyCheckoutInformation != null) xmlAddChild(dst, "sixml:LoyaltyCheckoutInformation", m_LoyaltyCheckoutInformation);
        // Written after the loyalty information when both are set, so the child order is fixed by
        // the code.
        if (m_VasCheckoutInformation != null) xmlAddChild(dst, "sixml:VasCheckoutInformation", m_VasCheckoutInformation);
        return dst;
    }
}
