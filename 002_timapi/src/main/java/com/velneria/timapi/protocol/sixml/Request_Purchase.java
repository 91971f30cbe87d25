/*
 * Models a sixml purchase request as a mutable set of optional fields and converts it to and from
 * an XmlNode. An instance comes from one of three constructors. The no-argument one presets
 * FunctionGroup to FinTransaction and Function to Purchase. The node constructor fills only what a
 * parsed node holds. The copy constructor duplicates another instance. Callers adjust fields
 * through the setters, and toXmlNode then writes a sixml:Request element that leaves out every
 * null field. The nested Factory lets code that holds only a SixmlMessageFactories.Factory build
 * this type from a node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Purchase extends SixmlMessage {

    /**
     * Every field starts null, and null means absent. The node constructor assigns a field only
     * when its attribute or child exists, and toXmlNode skips null fields, so a missing value
     * stays missing through a parse and rewrite.
     */
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Long m_UsrId = null;
    private Amount m_Amount = null;
    private TransactionData m_TransactionData = null;
    private MerchantOptionList m_MerchantOptionList = null;
    private CustomerData m_CustomerData = null;
    private String m_Language = null;
    private Basket m_Basket = null;
    private AmountTip m_AmountTip = null;
    private LoyaltyCouponList m_LoyaltyCouponList = null;
    private AmountDiscount m_AmountDiscount = null;

    /**
     * Only FunctionGroup and Function get values here. The node constructor does not apply these
     * defaults, so a parsed request without those attributes keeps them null and writes neither
     * back out.
     */
    public Request_Purchase() {
        super();
        setFunctionGroup("FinTransaction");
        setFunction("Purchase");
    }
    /**
     * Strings and Longs are immutable and are simply shared. Each nested object is rebuilt through
     * its own copy constructor, so the two instances hold distinct Amount, Basket and other nested
     * objects. A null field in objSrc stays null.
     */
    public Request_Purchase(Request_Purchase objSrc) {
        super(objSrc);
        m_FunctionGroup = objSrc.m_FunctionGroup;
        m_Function = objSrc.m_Function;
        m_SequenceNumber = objSrc.m_SequenceNumber;
        m_UsrId = objSrc.m_UsrId;
        m_Amount = objSrc.m_Amount != null ? new Amount(objSrc.m_Amount) : null;
        m_TransactionData = objSrc.m_TransactionData != null ? new TransactionData(objSrc.m_TransactionData) : null;
        m_MerchantOptionList = objSrc.m_MerchantOptionList != null ? new MerchantOptionList(objSrc.m_MerchantOptionList) : null;
        m_CustomerData = objSrc.m_CustomerData != null ? new CustomerData(objSrc.m_CustomerData) : null;
        m_Language = objSrc.m_Language;
        m_Basket = objSrc.m_Basket != null ? new Basket(objSrc.m_Basket) : null;
        m_AmountTip = objSrc.m_AmountTip != null ? new AmountTip(objSrc.m_AmountTip) : null;
        m_LoyaltyCouponList = objSrc.m_LoyaltyCouponList != null ? new LoyaltyCouponList(objSrc.m_LoyaltyCouponList) : null;
        m_AmountDiscount = objSrc.m_AmountDiscount != null ? new AmountDiscount(objSrc.m_AmountDiscount) : null;
    }
    /**
     * Each field is looked up by name on its own, so the sequence of children in the node does not
     * change which fields get filled. Children with other names are not read at all.
     */
    public Request_Purchase(XmlNode node) {
        if (SixmlMessage.xmlHasAttribute(node, "FunctionGroup")) m_FunctionGroup = SixmlMessage.xmlGetAttribute(node, "FunctionGroup");
        if (SixmlMessage.xmlHasAttribute(node, "Function")) m_Function = SixmlMessage.xmlGetAttribute(node, "Function");
        // An empty attribute gives 0, while an absent one leaves null. For example,
        // SequenceNumber="" yields 0 and "42" yields 42. Non-numeric text makes Long.parseLong
        // throw NumberFormatException, which escapes this constructor.
        if (SixmlMessage.xmlHasAttribute(node, "SequenceNumber")) m_SequenceNumber = !SixmlMessage.xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(SixmlMessage.xmlGetAttribute(node, "SequenceNumber")) : 0;
        // UsrId follows the same rule but reads the child's text content. An empty sixml:UsrId
        // element therefore becomes 0 and is written back by toXmlNode as "0".
        if (SixmlMessage.xmlHasChild(node, "sixml:UsrId")) m_UsrId = !SixmlMessage.xmlGetChild(node, "sixml:UsrId").getTextContent().isEmpty() ? Long.parseLong(SixmlMessage.xmlGetChild(node, "sixml:UsrId").getTextContent()) : 0;
        // Nested structures are parsed by passing the child node to their own node constructors.
        if (SixmlMessage.xmlHasChild(node, "sixml:Amount")) m_Amount = new Amount(SixmlMessage.xmlGetChild(node, "sixml:Amount"));
        if (SixmlMessage.xmlHasChild(node, "sixml:TransactionData")) m_TransactionData = new TransactionData(SixmlMessage.xmlGetChild(node, "sixml:TransactionData"));
        if (SixmlMessage.xmlHasChild(node, "sixml:MerchantOptionList")) m_MerchantOptionList = new MerchantOptionList(SixmlMessage.xmlGetChild(node, "sixml:MerchantOptionList"));
        if (SixmlMessage.xmlHasChild(node, "sixml:CustomerData")) m_CustomerData = new CustomerData(SixmlMessage.xmlGetChild(node, "sixml:CustomerData"));
        // The raw text is kept, so an empty child gives an empty string rather than null, and
        // toXmlNode writes it back as an empty element.
        if (SixmlMessage.xmlHasChild(node, "sixml:Language")) m_Language = SixmlMessage.xmlGetChild(node, "sixml:Language").getTextContent();
        if (SixmlMessage.xmlHasChild(node, "sixml:Basket")) m_Basket = new Basket(SixmlMessage.xmlGetChild(node, "sixml:Basket"));
        if (SixmlMessage.xmlHasChild(node, "sixml:AmountTip")) m_AmountTip = new AmountTip(SixmlMessage.xmlGetChild(node, "sixml:AmountTip"));
        if (SixmlMessage.xmlHasChild(node, "sixml:LoyaltyCouponList")) m_LoyaltyCouponList = new LoyaltyCouponList(SixmlMessage.xmlGetChild(node, "sixml:LoyaltyCouponList"));
        if (SixmlMessage.xmlHasChild(node, "sixml:AmountDiscount")) m_AmountDiscount = new AmountDiscount(SixmlMessage.xmlGetChild(node, "sixml:AmountDiscount"));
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
    public Long getUsrId() {
        return m_UsrId;
    }
    public void setUsrId(Long value) {
        m_UsrId = value;
    }
    /**
     * Getters hand out the stored object and setters keep the reference passed in. A change made
     * later through a returned or supplied Amount is therefore seen by this message.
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
    public CustomerData getCustomerData() {
        return m_CustomerData;
    }
    public void setCustomerData(CustomerData value) {
        m_CustomerData = value;
    }
    public String getLanguage() {
        return m_Language;
    }
    public void setLanguage(String value) {
        m_Language = value;
    }
    public Basket getBasket() {
        return m_Basket;
    }
    public void setBasket(Basket value) {
        m_Basket = value;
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
     * Delegates to the node constructor, so a node built into this type through the factory
     * follows the same absent-versus-empty rules.
     */
    public static class Factory implements SixmlMessageFactories.Factory {

        @Override
        public SixmlMessage createMessage(XmlNode input) {
            return new Request_Purchase(input);
        }
    }

    /**
     * Builds a new sixml:Request element from the current field values on each call.
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:Request");
        // The namespace declaration is set unconditionally, unlike every other attribute, so even
        // a message with all fields null declares the sixml prefix it uses.
        SixmlMessage.xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");
        if(m_FunctionGroup != null) SixmlMessage.xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        if(m_Function != null) SixmlMessage.xmlSetAttribute(node, "Function", m_Function);
        // SequenceNumber goes out as an attribute of the root, while UsrId becomes a child
        // element. This matches where the node constructor reads each of them.
        if(m_SequenceNumber != null) SixmlMessage.xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
        if(m_UsrId != null) SixmlMessage.xmlAddChild(node, "sixml:UsrId", m_UsrId.toString());
        // Children are written in this fixed order, whatever order the setters were called in.
        if(m_Amount != null) SixmlMessage.xmlAddChild(node, "sixml:Amount", m_Amount);
        if(m_TransactionData != null) SixmlMessage.xmlAddChild(node, "sixml:TransactionData", m_TransactionData);
        if(m_MerchantOptionList != null) SixmlMessage.xmlAddChild(node, "sixml:MerchantOptionList", m_MerchantOptionList);
        if(m_CustomerData != null) SixmlMessage.xmlAddChild(node, "sixml:CustomerData", m_CustomerData);
        if(m_Language != null) SixmlMessage.xmlAddChild(node, "sixml:Language", m_Language);
        if(m_Basket != null) SixmlMessage.xmlAddChild(node, "sixml:Basket", m_Basket);
        if(m_AmountTip != null) SixmlMessage.xmlAddChild(node, "sixml:AmountTip", m_AmountTip);
        if(m_LoyaltyCouponList != null) SixmlMessage.xmlAddChild(node, "sixml:LoyaltyCouponList", m_LoyaltyCouponList);
        if(m_AmountDiscount != null) SixmlMessage.xmlAddChild(node, "sixml:AmountDiscount", m_AmountDiscount);
        return node;
    }
}
