/*
 * Represents a sixml request whose Function is PurchaseForcedAcceptance and moves it between field
 * form and an XmlNode. The no-argument constructor presets FunctionGroup FinTransaction and that
 * Function value. The node constructor fills only the fields the node contains, and the copy
 * constructor duplicates another instance. Setters change the optional fields, and toXmlNode emits
 * a sixml:Request element holding just the non-null ones. Factory exposes the node constructor
 * through SixmlMessageFactories.Factory.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_PurchaseForcedAcceptance extends SixmlMessage {

    /**
     * A null field is treated as not present: parsing leaves it null when the node lacks it, and
     * toXmlNode writes nothing for it.
     */
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Long m_UsrId = null;
    private Amount m_Amount = null;
    private AmountTip m_AmountTip = null;
    private TransactionData m_TransactionData = null;
    private MerchantOptionList m_MerchantOptionList = null;
    private CustomerData m_CustomerData = null;
    private String m_Language = null;
    private Basket m_Basket = null;

    /**
     * The presets are applied only on this path. A request parsed from a node without
     * FunctionGroup or Function attributes keeps them null.
     */
    public Request_PurchaseForcedAcceptance() {
        super();
        setFunctionGroup("FinTransaction");
        setFunction("PurchaseForcedAcceptance");
    }
    /**
     * Immutable Strings and Longs are shared. Amount, AmountTip, TransactionData,
     * MerchantOptionList, CustomerData and Basket are rebuilt through their copy constructors when
     * present, so the copy does not share those objects with objSrc.
     */
    public Request_PurchaseForcedAcceptance(Request_PurchaseForcedAcceptance objSrc) {
        super(objSrc);
        m_FunctionGroup = objSrc.m_FunctionGroup;
        m_Function = objSrc.m_Function;
        m_SequenceNumber = objSrc.m_SequenceNumber;
        m_UsrId = objSrc.m_UsrId;
        m_Amount = objSrc.m_Amount != null ? new Amount(objSrc.m_Amount) : null;
        m_AmountTip = objSrc.m_AmountTip != null ? new AmountTip(objSrc.m_AmountTip) : null;
        m_TransactionData = objSrc.m_TransactionData != null ? new TransactionData(objSrc.m_TransactionData) : null;
        m_MerchantOptionList = objSrc.m_MerchantOptionList != null ? new MerchantOptionList(objSrc.m_MerchantOptionList) : null;
        m_CustomerData = objSrc.m_CustomerData != null ? new CustomerData(objSrc.m_CustomerData) : null;
        m_Language = objSrc.m_Language;
        m_Basket = objSrc.m_Basket != null ? new Basket(objSrc.m_Basket) : null;
    }
    /**
     * Fields are found by name, independent of child order, and children with other names are
     * ignored.
     */
    public Request_PurchaseForcedAcceptance(XmlNode node) {
        if (SixmlMessage.xmlHasAttribute(node, "FunctionGroup")) m_FunctionGroup = SixmlMessage.xmlGetAttribute(node, "FunctionGroup");
        if (SixmlMessage.xmlHasAttribute(node, "Function")) m_Function = SixmlMessage.xmlGetAttribute(node, "Function");
        // Absent SequenceNumber stays null, but an empty one becomes 0. For instance,
        // SequenceNumber="7" gives 7. Non-numeric text throws NumberFormatException out of the
        // constructor.
        if (SixmlMessage.xmlHasAttribute(node, "SequenceNumber")) m_SequenceNumber = !SixmlMessage.xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(SixmlMessage.xmlGetAttribute(node, "SequenceNumber")) : 0;
        // The same empty-to-0 rule applies to the text of the UsrId child, which toXmlNode later
        // writes as "0".
        if (SixmlMessage.xmlHasChild(node, "sixml:UsrId")) m_UsrId = !SixmlMessage.xmlGetChild(node, "sixml:UsrId").getTextContent().isEmpty() ? Long.parseLong(SixmlMessage.xmlGetChild(node, "sixml:UsrId").getTextContent()) : 0;
        // Each nested structure is handed its child node and parses itself.
        if (SixmlMessage.xmlHasChild(node, "sixml:Amount")) m_Amount = new Amount(SixmlMessage.xmlGetChild(node, "sixml:Amount"));
        if (SixmlMessage.xmlHasChild(node, "sixml:AmountTip")) m_AmountTip = new AmountTip(SixmlMessage.xmlGetChild(node, "sixml:AmountTip"));
        if (SixmlMessage.xmlHasChild(node, "sixml:TransactionData")) m_TransactionData = new TransactionData(SixmlMessage.xmlGetChild(node, "sixml:TransactionData"));
        if (SixmlMessage.xmlHasChild(node, "sixml:MerchantOptionList")) m_MerchantOptionList = new MerchantOptionList(SixmlMessage.xmlGetChild(node, "sixml:MerchantOptionList"));
        if (SixmlMessage.xmlHasChild(node, "sixml:CustomerData")) m_CustomerData = new CustomerData(SixmlMessage.xmlGetChild(node, "sixml:CustomerData"));
        // An empty Language element yields an empty string, not null, so it is written back as an
        // empty element.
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
     * Getters return the stored reference and setters store the argument itself, so outside
     * changes to these objects reach the message.
     */
    public Amount getAmount() {
        return m_Amount;
    }
    public void setAmount(Amount value) {
        m_Amount = value;
    }
    public AmountTip getAmountTip() {
        return m_AmountTip;
    }
    public void setAmountTip(AmountTip value) {
        m_AmountTip = value;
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
     * Builds the request through the node constructor, so factory-made instances have no preset
     * FunctionGroup or Function.
     */
    public static class Factory implements SixmlMessageFactories.Factory {

        @Override
        public SixmlMessage createMessage(XmlNode input) {
            return new Request_PurchaseForcedAcceptance(input);
        }
    }

    /**
     * Creates a new sixml:Request element each call. The namespace declaration is always set,
     * while every other attribute and child is written only when non-null.
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:Request");
        SixmlMessage.xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");
        if(m_FunctionGroup != null) SixmlMessage.xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        if(m_Function != null) SixmlMessage.xmlSetAttribute(node, "Function", m_Function);
        // SequenceNumber is an attribute of the root, whereas UsrId below is a child element
        // holding the number as text.
        if(m_SequenceNumber != null) SixmlMessage.xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
        if(m_UsrId != null) SixmlMessage.xmlAddChild(node, "sixml:UsrId", m_UsrId.toString());
        // AmountTip is emitted directly after Amount, and this fixed order holds however the
        // fields were set.
        if(m_Amount != null) SixmlMessage.xmlAddChild(node, "sixml:Amount", m_Amount);
        if(m_AmountTip != null) SixmlMessage.xmlAddChild(node, "sixml:AmountTip", m_AmountTip);
        if(m_TransactionData != null) SixmlMessage.xmlAddChild(node, "sixml:TransactionData", m_TransactionData);
        if(m_MerchantOptionList != null) SixmlMessage.xmlAddChild(node, "sixml:MerchantOptionList", m_MerchantOptionList);
        if(m_CustomerData != null) SixmlMessage.xmlAddChild(node, "sixml:CustomerData", m_CustomerData);
        if(m_Language != null) SixmlMessage.xmlAddChild(node, "sixml:Language", m_Language);
        if(m_Basket != null) SixmlMessage.xmlAddChild(node, "sixml:Basket", m_Basket);
        return node;
    }
}
