/*
 * Holds the fields of a reservation response and converts them to and from XmlNode trees. It has
 * the same shape as the other response messages, but it carries AmountDue and no AmountSaldo.
 * Objects come from the preset constructor, from the copy constructor, or from a received node
 * through the nested Factory. Every accessor and toXmlNode share one set of nullable fields, and
 * null stands for an element that is absent.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Response to the NonFinTransaction/Reservation request.
 */
public class Response_Reservation extends SixmlMessage {

    /**
     * Presets FunctionGroup and Function. Every other field starts null and is not written out
     * until it is set.
     */
    public Response_Reservation() {
        super();
        // The group here is NonFinTransaction, unlike the FinTransaction responses, so code that
        // tells messages apart by these two strings sees a distinct pair.
        setFunctionGroup("NonFinTransaction");
        setFunction("Reservation");
    }

    /**
     * Strings, Longs and Booleans are shared because they are immutable. Nested objects are rebuilt
     * through their own copy constructors, and null stays null.
     */
    public Response_Reservation(Response_Reservation src) {
        // This call must come first, so the base part of the copy is filled before the subclass
        // fields.
        super(src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
        m_ResultCode = src.m_ResultCode;
        m_TransactionInformation = (src.m_TransactionInformation != null) ? new TransactionInformation(src.m_TransactionInformation) : null;
        m_Amount = (src.m_Amount != null) ? new Amount(src.m_Amount) : null;
        // AmountDue is rebuilt like the other nested objects. The copy therefore owns its own
        // instance, and mutating one message's AmountDue leaves the other unchanged.
        m_AmountDue = (src.m_AmountDue != null) ? new AmountDue(src.m_AmountDue) : null;
        m_AmountDcc = (src.m_AmountDcc != null) ? new AmountDcc(src.m_AmountDcc) : null;
        m_DccDisclaimer = src.m_DccDisclaimer;
        m_CardData = (src.m_CardData != null) ? new CardData(src.m_CardData) : null;
        m_PrintData = (src.m_PrintData != null) ? new PrintData(src.m_PrintData) : null;
    }

    /**
     * The presets of the no-arg constructor are not applied here: a missing attribute or child
     * leaves its field null. An empty number becomes 0, other non-numeric text throws
     * NumberFormatException.
     */
    public Response_Reservation(XmlNode node) {
        // FunctionGroup and Function are taken from the node as they are, so a node whose Function
        // text differs still yields this class with that text stored.
        if (xmlHasAttribute(node, "FunctionGroup")) m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        if (xmlHasAttribute(node, "Function")) m_Function = xmlGetAttribute(node, "Function");
        if (xmlHasAttribute(node, "SequenceNumber")) m_SequenceNumber = !xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0;
        // Given ResultCode="", the test fails and 0 is stored. Given ResultCode="17", it parses to
        // 17L. The int literal 0 widens to long and is boxed to a Long.
        if (xmlHasAttribute(node, "ResultCode")) m_ResultCode = !xmlGetAttribute(node, "ResultCode").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ResultCode")) : 0;
        if (xmlHasChild(node, "sixml:TransactionInformation")) m_TransactionInformation = new TransactionInformation(xmlGetChild(node, "sixml:TransactionInformation"));
        if (xmlHasChild(node, "sixml:Amount")) m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
        // Present children are matched by their element name, so the order of children in the node
        // does not matter.
        if (xmlHasChild(node, "sixml:AmountDue")) m_AmountDue = new AmountDue(xmlGetChild(node, "sixml:AmountDue"));
        if (xmlHasChild(node, "sixml:AmountDcc")) m_AmountDcc = new AmountDcc(xmlGetChild(node, "sixml:AmountDcc"));
        // The text content is stored unchanged, and an empty element yields an empty string rather
        // than null.
        if (xmlHasChild(node, "sixml:DccDisclaimer")) m_DccDisclaimer = xmlGetChild(node, "sixml:DccDisclaimer").getTextContent();
        if (xmlHasChild(node, "sixml:CardData")) m_CardData = new CardData(xmlGetChild(node, "sixml:CardData"));
        if (xmlHasChild(node, "sixml:PrintData")) m_PrintData = new PrintData(xmlGetChild(node, "sixml:PrintData"));
    }

    /**
     * This overrides the base class method, so callers that work through SixmlMessage see this
     * field.
     */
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

    @Override
    public Long getResultCode() {
        return m_ResultCode;
    }

    public void setResultCode(Long value) {
        m_ResultCode = value;
    }

    public TransactionInformation getTransactionInformation() {
        return m_TransactionInformation;
    }

    public void setTransactionInformation(TransactionInformation value) {
        m_TransactionInformation = value;
    }

    public Amount getAmount() {
        return m_Amount;
    }

    public void setAmount(Amount value) {
        m_Amount = value;
    }

    public AmountDue getAmountDue() {
        return m_AmountDue;
    }

    /**
     * This keeps the caller's reference. Setting null removes AmountDue from the XML that is
     * written next.
     */
    public void setAmountDue(AmountDue value) {
        m_AmountDue = value;
    }

    public AmountDcc getAmountDcc() {
        return m_AmountDcc;
    }

    public void setAmountDcc(AmountDcc value) {
        m_AmountDcc = value;
    }

    public String getDccDisclaimer() {
        return m_DccDisclaimer;
    }

    public void setDccDisclaimer(String value) {
        m_DccDisclaimer = value;
    }

    public CardData getCardData() {
        return m_CardData;
    }

    public void setCardData(CardData value) {
        m_CardData = value;
    }

    public PrintData getPrintData() {
        return m_PrintData;
    }

    public void setPrintData(PrintData value) {
        m_PrintData = value;
    }

    /**
     * Every field starts null, which marks the value as absent across parsing, copying and
     * writing.
     */
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Long m_ResultCode = null;
    private TransactionInformation m_TransactionInformation = null;
    private Amount m_Amount = null;
    private AmountDue m_AmountDue = null;
    private AmountDcc m_AmountDcc = null;
    private String m_DccDisclaimer = null;
    private CardData m_CardData = null;
    private PrintData m_PrintData = null;

    /**
     * Null fields are left out, so absent elements stay absent when written back.
     */
    @Override
    public XmlNode toXmlNode() {
        // The root element and the namespace attribute are written every time, even if every field
        // below is null.
        XmlNode node = new XmlNode("sixml:Response");
        xmlSetAttribute(node, "xmlns:sixml", "http://www.terminal-vendor.example/");
        if (m_FunctionGroup != null) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        if (m_Function != null) xmlSetAttribute(node, "Function", m_Function);
        // A Long is written in decimal, so 7L becomes "7". An attribute that was empty on input
        // returns as "0".
        if (m_SequenceNumber != null) xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
        if (m_ResultCode != null) xmlSetAttribute(node, "ResultCode", m_ResultCode.toString());
        if (m_TransactionInformation != null) xmlAddChild(node, "sixml:TransactionInformation", m_TransactionInformation);
        if (m_Amount != null) xmlAddChild(node, "sixml:Amount", m_Amount);
        // AmountDue sits between Amount and AmountDcc in the written order, whatever its position
        // in the input.
        if (m_AmountDue != null) xmlAddChild(node, "sixml:AmountDue", m_AmountDue);
        if (m_AmountDcc != null) xmlAddChild(node, "sixml:AmountDcc", m_AmountDcc);
        if (m_DccDisclaimer != null) xmlAddChild(node, "sixml:DccDisclaimer", m_DccDisclaimer);
        if (m_CardData != null) xmlAddChild(node, "sixml:CardData", m_CardData);
        if (m_PrintData != null) xmlAddChild(node, "sixml:PrintData", m_PrintData);
        return node;
    }

    /**
     * Builds the message from a received node through the parsing constructor.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode node) {
            // A new message is made on every call, and parse exceptions propagate to the caller
            // unchanged.
            return new Response_Reservation(node);
        }
    }
}
