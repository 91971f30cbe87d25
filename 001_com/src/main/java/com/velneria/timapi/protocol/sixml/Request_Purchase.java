/*
 * Models a FinTransaction purchase request as a set of optional fields and converts it to and from
 * an XmlNode tree. Each field is null until something sets it, and null means the part is absent.
 * A request comes from one of three places: the default constructor followed by setters, a copy of
 * another request, or a parsed sixml:Request element. toXmlNode then writes back only the non-null
 * fields. Reading and writing use the xml helpers inherited from SixmlMessage with the same
 * attribute and child names, so a parsed request writes back the same named parts it was read
 * with.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Purchase extends SixmlMessage {
    /**
     * Presets FunctionGroup and Function so a freshly built request is already tagged as a
     * purchase. Every other field stays null, and toXmlNode leaves it out until a setter fills it.
     */
    public Request_Purchase() {
        setFunctionGroup("FinTransaction");
        setFunction("Purchase");
    }

    /**
     * Strings and Longs are shared with the source because they are immutable. Each nested part is
     * rebuilt through its own copy constructor, so the two requests never hold the same Amount,
     * Basket or list object. A null part stays null.
     */
    public Request_Purchase(Request_Purchase otherObject) {
        super(otherObject);
        this.m_FunctionGroup = otherObject.m_FunctionGroup;
        this.m_Function = otherObject.m_Function;
        this.m_SequenceNumber = otherObject.m_SequenceNumber;
        this.m_UsrId = otherObject.m_UsrId;
        this.m_Amount = (otherObject.m_Amount != null ? new Amount(otherObject.m_Amount):null);
        this.m_TransactionData = (otherObject.m_TransactionData != null ? new TransactionData(otherObject.m_TransactionData):null);
        this.m_MerchantOptionList = (otherObject.m_MerchantOptionList != null ? new MerchantOptionList(otherObject.m_MerchantOptionList):null);
        this.m_Basket = (otherObject.m_Basket != null ? new Basket(otherObject.m_Basket):null);
        this.m_Language = otherObject.m_Language;
        this.m_AmountTip = (otherObject.m_AmountTip != null ? new AmountTip(otherObject.m_AmountTip):null);
        this.m_LoyaltyCouponList = (otherObject.m_LoyaltyCouponList != null ? new LoyaltyCouponList(otherObject.m_LoyaltyCouponList):null);
        this.m_AmountDiscount = (otherObject.m_AmountDiscount != null ? new AmountDiscount(otherObject.m_AmountDiscount):null);
    }

    /**
     * Unlike the default constructor, this one presets nothing. An attribute or child missing from
     * the element leaves its field null, and toXmlNode omits it again.
     */
    public  Request_Purchase(XmlNode rootElement) {
        if(xmlHasAttribute(rootElement, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(rootElement, "FunctionGroup");
        }
        if(xmlHasAttribute(rootElement, "Function")) {
            m_Function = xmlGetAttribute(rootElement, "Function");
        }
        if(xmlHasAttribute(rootElement, "SequenceNumber")) {
            // An empty attribute gives 0 rather than an error, so SequenceNumber="" parses to 0L
            // and is later written back as "0". Non-numeric text makes Long.parseLong throw
            // NumberFormatException, which aborts the whole constructor.
            m_SequenceNumber = !xmlGetAttribute(rootElement, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(rootElement, "SequenceNumber")) : 0L;
        }
        if(xmlHasChild(rootElement, "sixml:UsrId")) {
            // The UsrId text follows the same rule: "" gives 0L, "17" gives 17L, and "abc" throws
            // NumberFormatException.
            m_UsrId = !xmlGetChild(rootElement, "sixml:UsrId").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(rootElement, "sixml:UsrId").getTextContent()) : 0L;
        }
        if(xmlHasChild(rootElement, "sixml:Amount")) {
            // Each nested part is built by its own XmlNode constructor from the matching child
            // subtree.
            m_Amount = new Amount(xmlGetChild(rootElement, "sixml:Amount"));
        }
        if(xmlHasChild(rootElement, "sixml:TransactionData")) {
            m_TransactionData = new TransactionData(xmlGetChild(rootElement, "sixml:TransactionData"));
        }
        if(xmlHasChild(rootElement, "sixml:MerchantOptionList")) {
            m_MerchantOptionList = new MerchantOptionList(xmlGetChild(rootElement, "sixml:MerchantOptionList"));
        }
        if(xmlHasChild(rootElement, "sixml:Basket")) {
            m_Basket = new Basket(xmlGetChild(rootElement, "sixml:Basket"));
        }
        if(xmlHasChild(rootElement, "sixml:Language")) {
            // Language is stored as the raw text content, with no check or conversion.
            m_Language = xmlGetChild(rootElement, "sixml:Language").getTextContent();
        }
        if(xmlHasChild(rootElement, "sixml:AmountTip")) {
            m_AmountTip = new AmountTip(xmlGetChild(rootElement, "sixml:AmountTip"));
        }
        if(xmlHasChild(rootElement, "sixml:LoyaltyCouponList")) {
            m_LoyaltyCouponList = new LoyaltyCouponList(xmlGetChild(rootElement, "sixml:LoyaltyCouponList"));
        }
        if(xmlHasChild(rootElement, "sixml:AmountDiscount")) {
            m_AmountDiscount = new AmountDiscount(xmlGetChild(rootElement, "sixml:AmountDiscount"));
        }
    }

    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    public void setFunctionGroup(String value) {
        m_FunctionGroup = value;
    }

    public String getFunction() {
        return m_Function;
    }

    public void setFunction(String value) {
        m_Function = value;
    }

    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    public void setSequenceNumber(Long value) {
        m_SequenceNumber = value;
    }

    public Long getUsrId() {
        return m_UsrId;
    }

    public void setUsrId(Long value) {
        m_UsrId = value;
    }

    /**
     * Getters and setters pass nested objects by reference. Changing the returned Amount changes
     * this request, and a setter keeps the caller's object itself.
     */
    public Amount getAmount() {
        return m_Amount;
    }

    public void setAmount(Amount value) {
        m_Amount = value;
    }

    public TransactionData getTransactionData() {
        return m_TransactionData;
    }

    public void setTransactionData(TransactionData value) {
        m_TransactionData = value;
    }

    public MerchantOptionList getMerchantOptionList() {
        return m_MerchantOptionList;
    }

    public void setMerchantOptionList(MerchantOptionList value) {
        m_MerchantOptionList = value;
    }

    public Basket getBasket() {
        return m_Basket;
    }

    public void setBasket(Basket value) {
        m_Basket = value;
    }

    public String getLanguage() {
        return m_Language;
    }

    public void setLanguage(String value) {
        m_Language = value;
    }

    public AmountTip getAmountTip() {
        return m_AmountTip;
    }

    public void setAmountTip(AmountTip value) {
        m_AmountTip = value;
    }

    public LoyaltyCouponList getLoyaltyCouponList() {
        return m_LoyaltyCouponList;
    }

    public void setLoyaltyCouponList(LoyaltyCouponList value) {
        m_LoyaltyCouponList = value;
    }

    public AmountDiscount getAmountDiscount() {
        return m_AmountDiscount;
    }

    public void setAmountDiscount(AmountDiscount value) {
        m_AmountDiscount = value;
    }

    /**
     * The constructor body runs after these null initializers, so the presets made by the default
     * constructor are not overwritten.
     */
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Long m_UsrId = null;
    private Amount m_Amount = null;
    private TransactionData m_TransactionData = null;
    private MerchantOptionList m_MerchantOptionList = null;
    private Basket m_Basket = null;
    private String m_Language = null;
    private AmountTip m_AmountTip = null;
    private LoyaltyCouponList m_LoyaltyCouponList = null;
    private AmountDiscount m_AmountDiscount = null;

    /**
     * Builds a new element on every call. The sixml namespace declaration always comes first, then
     * the three attributes, then the children in the fixed order below. Any null field is skipped.
     */
    public XmlNode toXmlNode() {
        XmlNode elemRequest = new XmlNode("sixml:Request");
        xmlSetAttribute(elemRequest, "xmlns:sixml", "http://www.six-payment-services.com/");
        if(m_FunctionGroup != null) {
            xmlSetAttribute(elemRequest, "FunctionGroup", m_FunctionGroup);
        }
        if(m_Function != null) {
            xmlSetAttribute(elemRequest, "Function", m_Function);
        }
        if(m_SequenceNumber != null) {
            // Numbers are written through Long.toString, so a SequenceNumber of 42 becomes the
            // attribute value "42".
            xmlSetAttribute(elemRequest, "SequenceNumber", m_SequenceNumber.toString());
        }
        if(m_UsrId != null) {
            xmlAddChild(elemRequest, "sixml:UsrId", m_UsrId.toString());
        }
        if(m_Amount != null) {
            xmlAddChild(elemRequest, "sixml:Amount", m_Amount);
        }
        if(m_TransactionData != null) {
            xmlAddChild(elemRequest, "sixml:TransactionData", m_TransactionData);
        }
        if(m_MerchantOptionList != null) {
            xmlAddChild(elemRequest, "sixml:MerchantOptionList", m_MerchantOptionList);
        }
        if(m_Basket != null) {
            xmlAddChild(elemRequest, "sixml:Basket", m_Basket);
        }
        if(m_Language != null) {
            xmlAddChild(elemRequest, "sixml:Language", m_Language);
        }
        if(m_AmountTip != null) {
            xmlAddChild(elemRequest, "sixml:AmountTip", m_AmountTip);
        }
        if(m_LoyaltyCouponList != null) {
            xmlAddChild(elemRequest, "sixml:LoyaltyCouponList", m_LoyaltyCouponList);
        }
        if(m_AmountDiscount != null) {
            xmlAddChild(elemRequest, "sixml:AmountDiscount", m_AmountDiscount);
        }
        return elemRequest;
    }
}
