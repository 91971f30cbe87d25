/*
 * Holds the fields of a credit response and converts them to and from an XmlNode tree. Three
 * constructors fill the fields: the no-argument one presets the function group and function names,
 * the copy constructor duplicates another instance, and the XmlNode constructor reads only the
 * attributes and child elements that are present, leaving the rest null. toXmlNode walks the same
 * fields in the other direction and writes only the non-null ones. A message that is parsed and
 * then serialized therefore keeps its present fields and drops its absent ones. The accessors are
 * plain reads and writes with no checks.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

// This class contains all data of a Credit response message.
public class Response_Credit extends SixmlMessage {

    /**
     * Presets the two names that identify this message kind; every other field starts null, so
     * toXmlNode on a fresh instance emits only these two attributes plus the namespace
     * declaration.
     */
    public Response_Credit() {
        setFunctionGroup("FinTransaction");
        setFunction("Credit");
    }

    /**
     * Passes src to the superclass copy constructor, then copies this class's own fields, which
     * the superclass cannot reach because they are private here.
     */
    public Response_Credit(Response_Credit src) {
        super(src);
        // Copy value types.
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
        m_ResultCode = src.m_ResultCode;
        // Long and String values cannot change, so sharing the reference is enough for them;
        // m_TimeStamp, however, ends up as the same TimeDate object in both instances, so any
        // in-place change to it shows through both.
        m_TimeStamp = src.m_TimeStamp;

        // Copy sub types.
        m_TransactionInformation = (src.m_TransactionInformation != null) ? new TransactionInformation(src.m_TransactionInformation) : null;
        // Each nested element object is rebuilt through its own copy constructor, so the copy
        // holds new instances rather than src's; a null in src stays null.
        m_Amount = (src.m_Amount != null) ? new Amount(src.m_Amount) : null;
        m_AmountDcc = (src.m_AmountDcc != null) ? new AmountDcc(src.m_AmountDcc) : null;
        m_AmountSaldo = (src.m_AmountSaldo != null) ? new AmountSaldo(src.m_AmountSaldo) : null;
        // The two disclaimers are plain Strings, so they are shared rather than rebuilt like the
        // element objects around them.
        m_DccDisclaimer = src.m_DccDisclaimer;
        m_Disclaimer = src.m_Disclaimer;
        m_CardData = (src.m_CardData != null) ? new CardData(src.m_CardData) : null;
        m_PrintData = (src.m_PrintData != null) ? new PrintData(src.m_PrintData) : null;
        m_Basket = (src.m_Basket != null) ? new Basket(src.m_Basket) : null;
    }

    // Construct the object from XML.
    public Response_Credit(XmlNode src) {
        // Process attributes.
        if (xmlHasAttribute(src, "FunctionGroup")) m_FunctionGroup = xmlGetAttribute(src, "FunctionGroup");
        // No defaults are set on this path: a missing FunctionGroup or Function attribute leaves
        // the field null, unlike the no-argument constructor.
        if (xmlHasAttribute(src, "Function")) m_Function = xmlGetAttribute(src, "Function");
        // An attribute that is present but empty yields 0 instead of null, so SequenceNumber=""
        // becomes 0 and is written back as "0" by toXmlNode; non-numeric text makes Long.parseLong
        // throw NumberFormatException out of the constructor.
        if (xmlHasAttribute(src, "SequenceNumber")) m_SequenceNumber = !xmlGetAttribute(src, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(src, "SequenceNumber")) : 0;
        if (xmlHasAttribute(src, "ResultCode")) m_ResultCode = !xmlGetAttribute(src, "ResultCode").isEmpty() ? Long.parseLong(xmlGetAttribute(src, "ResultCode")) : 0;
        // Parsed with the same pattern that toXmlNode formats with, so a timestamp read here is
        // written back in the same layout.
        if (xmlHasAttribute(src, "TimeStamp")) m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(src, "TimeStamp"));
        // Process child-elements.
        if (xmlHasChild(src, "sixml:TransactionInformation")) m_TransactionInformation = new TransactionInformation(xmlGetChild(src, "sixml:TransactionInformation"));
        // Each nested child present is handed to its own type's XmlNode constructor, which does
        // the rest of the parsing; an absent child leaves its field null.
        if (xmlHasChild(src, "sixml:Amount")) m_Amount = new Amount(xmlGetChild(src, "sixml:Amount"));
        if (xmlHasChild(src, "sixml:AmountDcc")) m_AmountDcc = new AmountDcc(xmlGetChild(src, "sixml:AmountDcc"));
        if (xmlHasChild(src, "sixml:AmountSaldo")) m_AmountSaldo = new AmountSaldo(xmlGetChild(src, "sixml:AmountSaldo"));
        // The disclaimers are taken as the child's text content instead of being parsed into an
        // object.
        if (xmlHasChild(src, "sixml:DccDisclaimer")) m_DccDisclaimer = xmlGetChild(src, "sixml:DccDisclaimer").getTextContent();
        if (xmlHasChild(src, "sixml:Disclaimer")) m_Disclaimer = xmlGetChild(src, "sixml:Disclaimer").getTextContent();
        if (xmlHasChild(src, "sixml:CardData")) m_CardData = new CardData(xmlGetChild(src, "sixml:CardData"));
        if (xmlHasChild(src, "sixml:PrintData")) m_PrintData = new PrintData(xmlGetChild(src, "sixml:PrintData"));
        if (xmlHasChild(src, "sixml:Basket")) m_Basket = new Basket(xmlGetChild(src, "sixml:Basket"));
    }

    /**
     * Overrides the superclass accessor, so code holding this message as a SixmlMessage gets the
     * value set by a constructor or by setFunctionGroup.
     */
    @Override
    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    public void setFunctionGroup(String v) {
        m_FunctionGroup = v;
    }

    /**
     * Field initializers run before each constructor body, so these null defaults never overwrite
     * values the constructors assign, even though the fields are declared after them.
     */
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

    public TransactionInformation getTransactionInformation() {
        return m_TransactionInformation;
    }

    public void setTransactionInformation(TransactionInformation v) {
        m_TransactionInformation = v;
    }

    private TransactionInformation m_TransactionInformation = null;

    public Amount getAmount() {
        return m_Amount;
    }

    public void setAmount(Amount v) {
        m_Amount = v;
    }

    private Amount m_Amount = null;

    public AmountDcc getAmountDcc() {
        return m_AmountDcc;
    }

    public void setAmountDcc(AmountDcc v) {
        m_AmountDcc = v;
    }

    private AmountDcc m_AmountDcc = null;

    public AmountSaldo getAmountSaldo() {
        return m_AmountSaldo;
    }

    public void setAmountSaldo(AmountSaldo v) {
        m_AmountSaldo = v;
    }

    private AmountSaldo m_AmountSaldo = null;

    public String getDccDisclaimer() {
        return m_DccDisclaimer;
    }

    public void setDccDisclaimer(String v) {
        m_DccDisclaimer = v;
    }

    private String m_DccDisclaimer = null;

    public String getDisclaimer() {
        return m_Disclaimer;
    }

    public void setDisclaimer(String v) {
        m_Disclaimer = v;
    }

    private String m_Disclaimer = null;

    public CardData getCardData() {
        return m_CardData;
    }

    public void setCardData(CardData v) {
        m_CardData = v;
    }

    private CardData m_CardData = null;

    public PrintData getPrintData() {
        return m_PrintData;
    }

    public void setPrintData(PrintData v) {
        m_PrintData = v;
    }

    private PrintData m_PrintData = null;

    public Basket getBasket() {
        return m_Basket;
    }

    public void setBasket(Basket v) {
        m_Basket = v;
    }

    private Basket m_Basket = null;

    @Override
    public XmlNode toXmlNode() {
        // Create root node.
        XmlNode dst = new XmlNode("sixml:Response");
        // The root is named sixml:Response for every response type; the prefix is declared on it
        // first, so the prefixed child names added below resolve in the output.
        xmlSetAttribute(dst, "xmlns:sixml", "http://www.six-payment-services.com/");

        // Add attributes.
        if (m_FunctionGroup != null) xmlSetAttribute(dst, "FunctionGroup", m_FunctionGroup);
        // Attributes are written only for non-null fields, so a null SequenceNumber is left out
        // rather than written as 0, unlike parsing, where an empty attribute becomes 0.
        if (m_Function != null) xmlSetAttribute(dst, "Function", m_Function);
        if (m_SequenceNumber != null) xmlSetAttribute(dst, "SequenceNumber", m_SequenceNumber.toString());
        if (m_ResultCode != null) xmlSetAttribute(dst, "ResultCode", m_ResultCode.toString());
        // Uses the same pattern as the XML constructor, keeping the write and the read symmetric.
        if (m_TimeStamp != null) xmlSetAttribute(dst, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));

        // Add sub-elements.
        if (m_TransactionInformation != null) xmlAddChild(dst, "sixml:TransactionInformation", m_TransactionInformation);
        // These children, from TransactionInformation through Basket, are appended in this fixed
        // order, so the output order comes from the code and not from how the fields were read or
        // set.
        if (m_Amount != null) xmlAddChild(dst, "sixml:Amount", m_Amount);
        if (m_AmountDcc != null) xmlAddChild(dst, "sixml:AmountDcc", m_AmountDcc);
        if (m_AmountSaldo != null) xmlAddChild(dst, "sixml:AmountSaldo", m_AmountSaldo);
        // Passes the disclaimer Strings, so they go out as text children, matching how the XML
        // constructor reads them back.
        if (m_DccDisclaimer != null) xmlAddChild(dst, "sixml:DccDisclaimer", m_DccDisclaimer);
        if (m_Disclaimer != null) xmlAddChild(dst, "sixml:Disclaimer", m_Disclaimer);
        if (m_CardData != null) xmlAddChild(dst, "sixml:CardData", m_CardData);
        if (m_PrintData != null) xmlAddChild(dst, "sixml:PrintData", m_PrintData);
        if (m_Basket != null) xmlAddChild(dst, "sixml:Basket", m_Basket);
        return dst;
    }
}
