package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Notification the ECR sends during a transaction to adjust its amount, optionally with an
 * approved discount, loyalty coupons and loyalty information.
 */
public class Notification_AmtAdjustment extends SixmlMessage {

    /**
     * Presets FunctionGroup and Function. Every other field starts null and is not written out
     * until it is set.
     */
    public Notification_AmtAdjustment() {
        super();
        setFunctionGroup("FinTransaction");
        setFunction("AmtAdjustment");
    }

    /**
     * Strings, Longs and Booleans are shared because they are immutable. Nested objects are rebuilt
     * through their own copy constructors, and null stays null.
     */
    public Notification_AmtAdjustment(Notification_AmtAdjustment src) {
        super(src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_Amount = (src.m_Amount != null) ? new Amount(src.m_Amount) : null;
        m_AmountDiscount = (src.m_AmountDiscount != null) ? new AmountDiscount(src.m_AmountDiscount) : null;
        m_LoyaltyCouponList = (src.m_LoyaltyCouponList != null) ? new LoyaltyCouponList(src.m_LoyaltyCouponList) : null;
        m_LoyaltyInformationList = (src.m_LoyaltyInformationList != null) ? new LoyaltyInformationList(src.m_LoyaltyInformationList) : null;
    }

    /**
     * The presets of the no-arg constructor are not applied here: a missing attribute or child
     * leaves its field null. An empty number becomes 0, other non-numeric text throws
     * NumberFormatException.
     */
    public Notification_AmtAdjustment(XmlNode node) {
        if (xmlHasAttribute(node, "FunctionGroup")) m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        if (xmlHasAttribute(node, "Function")) m_Function = xmlGetAttribute(node, "Function");
        if (xmlHasChild(node, "sixml:Amount")) m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
        if (xmlHasChild(node, "sixml:AmountDiscount")) m_AmountDiscount = new AmountDiscount(xmlGetChild(node, "sixml:AmountDiscount"));
        if (xmlHasChild(node, "sixml:LoyaltyCouponList")) m_LoyaltyCouponList = new LoyaltyCouponList(xmlGetChild(node, "sixml:LoyaltyCouponList"));
        if (xmlHasChild(node, "sixml:LoyaltyInformationList")) m_LoyaltyInformationList = new LoyaltyInformationList(xmlGetChild(node, "sixml:LoyaltyInformationList"));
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

    public Amount getAmount() {
        return m_Amount;
    }

    public void setAmount(Amount value) {
        m_Amount = value;
    }

    public AmountDiscount getAmountDiscount() {
        return m_AmountDiscount;
    }

    public void setAmountDiscount(AmountDiscount value) {
        m_AmountDiscount = value;
    }

    public LoyaltyCouponList getLoyaltyCouponList() {
        return m_LoyaltyCouponList;
    }

    public void setLoyaltyCouponList(LoyaltyCouponList value) {
        m_LoyaltyCouponList = value;
    }

    public LoyaltyInformationList getLoyaltyInformationList() {
        return m_LoyaltyInformationList;
    }

    public void setLoyaltyInformationList(LoyaltyInformationList value) {
        m_LoyaltyInformationList = value;
    }

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Amount m_Amount = null;
    private AmountDiscount m_AmountDiscount = null;
    private LoyaltyCouponList m_LoyaltyCouponList = null;
    private LoyaltyInformationList m_LoyaltyInformationList = null;

    /**
     * Null fields are left out, so absent elements stay absent when written back.
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:Notification");
        xmlSetAttribute(node, "xmlns:sixml", "http://www.terminal-vendor.example/");
        if (m_FunctionGroup != null) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        if (m_Function != null) xmlSetAttribute(node, "Function", m_Function);
        if (m_Amount != null) xmlAddChild(node, "sixml:Amount", m_Amount);
        if (m_AmountDiscount != null) xmlAddChild(node, "sixml:AmountDiscount", m_AmountDiscount);
        if (m_LoyaltyCouponList != null) xmlAddChild(node, "sixml:LoyaltyCouponList", m_LoyaltyCouponList);
        if (m_LoyaltyInformationList != null) xmlAddChild(node, "sixml:LoyaltyInformationList", m_LoyaltyInformationList);
        return node;
    }

    /**
     * Builds the message from a received node through the parsing constructor.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode node) {
            return new Notification_AmtAdjustment(node);
        }
    }
}
