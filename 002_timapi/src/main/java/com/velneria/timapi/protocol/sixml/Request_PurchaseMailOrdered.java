/*
 * Represents a sixml request whose Function is PurchaseMailOrdered and translates it between
 * fields and an XmlNode. The default constructor presets FunctionGroup FinTransaction and that
 * Function. The node constructor reads only the attributes and children the node carries, and the
 * copy constructor duplicates another instance. After setters fill the optional fields, toXmlNode
 * produces a sixml:Request element containing just the non-null ones. Factory gives
 * SixmlMessageFactories.Factory users access to the node constructor.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_PurchaseMailOrdered extends SixmlMessage {

    /**
     * Null marks a field as absent: it stays null when parsing finds nothing, and toXmlNode omits
     * it.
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

    /**
     * These presets exist only here. The node constructor leaves FunctionGroup and Function null
     * when the node lacks them.
     */
    public Request_PurchaseMailOrdered() {
        super();
        setFunctionGroup("FinTransaction");
        setFunction("PurchaseMailOrdered");
    }
    /**
     * Immutable Strings and Longs are shared. Amount, TransactionData, MerchantOptionList,
     * CustomerData and Basket are rebuilt through their copy constructors when non-null, giving
     * the copy its own nested objects.
     */
    public Request_PurchaseMailOrdered(Request_PurchaseMailOrdered objSrc) {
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
    }
    /**
     * Each field is looked up by its name alone, so child order has no effect and unrelated
     * children are skipped.
     */
    public Request_PurchaseMailOrdered(XmlNode node) {
        if (SixmlMessage.xmlHasAttribute(node, "FunctionGroup")) m_FunctionGroup = SixmlMessage.xmlGetAttribute(node, "FunctionGroup");
        if (SixmlMessage.xmlHasAttribute(node, "Function")) m_Function = SixmlMessage.xmlGetAttribute(node, "Function");
        // An empty SequenceNumber attribute becomes 0, while a missing one leaves null. "15"
        // parses to 15, and non-numeric text throws NumberFormatException from the constructor.
        if (SixmlMessage.xmlHasAttribute(node, "SequenceNumber")) m_SequenceNumber = !SixmlMessage.xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(SixmlMessage.xmlGetAttribute(node, "SequenceNumber")) : 0;
        // UsrId uses the same empty-to-0 rule on the child's text, so an empty element is written
        // back as "0".
        if (SixmlMessage.xmlHasChild(node, "sixml:UsrId")) m_UsrId = !SixmlMessage.xmlGetChild(node, "sixml:UsrId").getTextContent().isEmpty() ? Long.parseLong(SixmlMessage.xmlGetChild(node, "sixml:UsrId").getTextContent()) : 0;
        if (SixmlMessage.xmlHasChild(node, "sixml:Amount")) m_Amount = new Amount(SixmlMessage.xmlGetChild(node, "sixml:Amount"));
        if (SixmlMessage.xmlHasChild(node, "sixml:TransactionData")) m_TransactionData = new TransactionData(SixmlMessage.xmlGetChild(node, "sixml:TransactionData"));
        if (SixmlMessage.xmlHasChild(node, "sixml:MerchantOptionList")) m_MerchantOptionList = new MerchantOptionList(SixmlMessage.xmlGetChild(node, "sixml:MerchantOptionList"));
        if (SixmlMessage.xmlHasChild(node, "sixml:CustomerData")) m_CustomerData = new CustomerData(SixmlMessage.xmlGetChild(node, "sixml:CustomerData"));
        // An empty Language child gives an empty string, which toXmlNode writes back as an empty
        // element rather than dropping it.
        if (SixmlMessage.xmlHasChild(node, "sixml:Language")) m_Language = SixmlMessage.xmlGetChild(node, "sixml:Language").getTextContent();
        if (SixmlMessage.xmlHasChild(node, "sixml:Basket")) m_Basket = new Basket(SixmlMessage.xmlGetChild(node, "sixml:Basket"));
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
     * Getters expose the stored reference and setters keep the passed one, so later changes to
     * those objects show in this message.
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

    /**
     * Goes through the node constructor, so instances made here carry no preset FunctionGroup or
     * Function.
     */
    public static class Factory implements SixmlMessageFactories.Factory {

        @Override
        public SixmlMessage createMessage(XmlNode input) {
            return new Request_PurchaseMailOrdered(input);
        }
    }

    /**
     * Produces a new sixml:Request element per call. The namespace declaration is always written,
     * while each other part appears only when its field is non-null.
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:Request");
        SixmlMessage.xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");
        if(m_FunctionGroup != null) SixmlMessage.xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        if(m_Function != null) SixmlMessage.xmlSetAttribute(node, "Function", m_Function);
        // SequenceNumber is set as a root attribute, while UsrId becomes the text of a child
        // element.
        if(m_SequenceNumber != null) SixmlMessage.xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
        if(m_UsrId != null) SixmlMessage.xmlAddChild(node, "sixml:UsrId", m_UsrId.toString());
        // Children follow this fixed order, regardless of the order in which the setters were
        // called.
        if(m_Amount != null) SixmlMessage.xmlAddChild(node, "sixml:Amount", m_Amount);
        if(m_TransactionData != null) SixmlMessage.xmlAddChild(node, "sixml:TransactionData", m_TransactionData);
        if(m_MerchantOptionList != null) SixmlMessage.xmlAddChild(node, "sixml:MerchantOptionList", m_MerchantOptionList);
        if(m_CustomerData != null) SixmlMessage.xmlAddChild(node, "sixml:CustomerData", m_CustomerData);
        if(m_Language != null) SixmlMessage.xmlAddChild(node, "sixml:Language", m_Language);
        if(m_Basket != null) SixmlMessage.xmlAddChild(node, "sixml:Basket", m_Basket);
        return node;
    }
}
