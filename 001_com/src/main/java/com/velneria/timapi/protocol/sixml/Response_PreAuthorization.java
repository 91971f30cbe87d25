/*
 * Holds the reply to a FinTransaction PreAuthorization request and converts it to and from an
 * XmlNode. Header data is stored as attributes: function group, function, sequence number, result
 * code and timestamp. Amounts, basket, additional info, print data, disclaimers, card data and
 * transaction details are stored as child elements. A reply can start empty with its names preset,
 * be copied from another instance, or be read from a received sixml:Response node. toXmlNode
 * writes back each non-null field in a fixed order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_PreAuthorization extends SixmlMessage {

    /**
     * Only the two names are preset, so a new reply has no amount, card or transaction data until
     * the setters are called.
     */
    public Response_PreAuthorization() {
        super();
        this.setFunctionGroup("FinTransaction");
        this.setFunction("PreAuthorization");
    }

    public Response_PreAuthorization(final Response_PreAuthorization other) {
        super(other);
        // The strings and Longs are immutable, and the TimeDate reference is shared with the
        // source.
        this.m_FunctionGroup = other.m_FunctionGroup;
        this.m_Function = other.m_Function;
        this.m_SequenceNumber = other.m_SequenceNumber;
        this.m_ResultCode = other.m_ResultCode;
        this.m_TimeStamp = other.m_TimeStamp;
        // Each structured child is rebuilt through its own copy constructor, and a null child
        // stays null. The copy therefore does not hold the same Amount, Basket, CardData or other
        // child objects as the source.
        this.m_Amount = other.m_Amount != null ? new Amount(other.m_Amount) : null;
        this.m_AmountDcc = other.m_AmountDcc != null ? new AmountDcc(other.m_AmountDcc) : null;
        this.m_Basket = other.m_Basket != null ? new Basket(other.m_Basket) : null;
        this.m_AdditionalInfoList = other.m_AdditionalInfoList != null ? new AdditionalInfoList(other.m_AdditionalInfoList) : null;
        this.m_PrintData = other.m_PrintData != null ? new PrintData(other.m_PrintData) : null;
        // The two disclaimers are plain strings, so assigning them is enough.
        this.m_DccDisclaimer = other.m_DccDisclaimer;
        this.m_Disclaimer = other.m_Disclaimer;
        this.m_AmountSaldo = other.m_AmountSaldo != null ? new AmountSaldo(other.m_AmountSaldo) : null;
        this.m_CardData = other.m_CardData != null ? new CardData(other.m_CardData) : null;
        this.m_TransactionInformation = other.m_TransactionInformation != null ? new TransactionInformation(other.m_TransactionInformation) : null;
    }

    /**
     * No defaults are set, so every attribute or child missing from the node, including
     * FunctionGroup and Function, is left null.
     */
    public Response_PreAuthorization(final XmlNode node) {
        if ( xmlHasAttribute( node, "FunctionGroup") ) this.m_FunctionGroup = xmlGetAttribute( node, "FunctionGroup");
        if ( xmlHasAttribute( node, "Function") ) this.m_Function = xmlGetAttribute( node, "Function");
        // An empty attribute maps to 0 and a missing one maps to null. For example, "" gives 0 and
        // "123" gives 123, while a non-numeric value throws NumberFormatException.
        if ( xmlHasAttribute( node, "SequenceNumber") ) this.m_SequenceNumber = !xmlGetAttribute( node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute( node, "SequenceNumber"), 10) : 0;
        if ( xmlHasAttribute( node, "ResultCode") ) this.m_ResultCode = !xmlGetAttribute( node, "ResultCode").isEmpty() ? Long.parseLong(xmlGetAttribute( node, "ResultCode"), 10) : 0;
        // The timestamp is parsed with the same pattern that toXmlNode uses to format it.
        if ( xmlHasAttribute( node, "TimeStamp") ) this.m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute( node, "TimeStamp"));
        // Each structured child node is handed to that type's own XmlNode constructor, which does
        // the rest of the parsing.
        if ( xmlHasChild( node, "sixml:Amount") ) this.m_Amount = new Amount(xmlGetChild( node, "sixml:Amount"));
        if ( xmlHasChild( node, "sixml:AmountDcc") ) this.m_AmountDcc = new AmountDcc(xmlGetChild( node, "sixml:AmountDcc"));
        if ( xmlHasChild( node, "sixml:Basket") ) this.m_Basket = new Basket(xmlGetChild( node, "sixml:Basket"));
        if ( xmlHasChild( node, "sixml:AdditionalInfoList") ) this.m_AdditionalInfoList = new AdditionalInfoList(xmlGetChild( node, "sixml:AdditionalInfoList"));
        if ( xmlHasChild( node, "sixml:PrintData") ) this.m_PrintData = new PrintData(xmlGetChild( node, "sixml:PrintData"));
        // The disclaimers keep only the child's text content, and toXmlNode writes them back as
        // text children.
        if ( xmlHasChild( node, "sixml:DccDisclaimer") ) this.m_DccDisclaimer = xmlGetChild( node, "sixml:DccDisclaimer").getTextContent();
        if ( xmlHasChild( node, "sixml:Disclaimer") ) this.m_Disclaimer = xmlGetChild( node, "sixml:Disclaimer").getTextContent();
        if ( xmlHasChild( node, "sixml:AmountSaldo") ) this.m_AmountSaldo = new AmountSaldo(xmlGetChild( node, "sixml:AmountSaldo"));
        if ( xmlHasChild( node, "sixml:CardData") ) this.m_CardData = new CardData(xmlGetChild( node, "sixml:CardData"));
        if ( xmlHasChild( node, "sixml:TransactionInformation") ) this.m_TransactionInformation = new TransactionInformation(xmlGetChild( node, "sixml:TransactionInformation"));
    }
    @Override
    public String getFunctionGroup() {return this.m_FunctionGroup;}
    public void setFunctionGroup(String value) {this.m_FunctionGroup = value;}

    @Override
    public String getFunction() {return this.m_Function;}
    public void setFunction(String value) {this.m_Function = value;}

    @Override
    public Long getSequenceNumber() {return this.m_SequenceNumber;}
    public void setSequenceNumber(Long value) {this.m_SequenceNumber = value;}

    @Override
    public Long getResultCode() {return this.m_ResultCode;}
    public void setResultCode(Long value) {this.m_ResultCode = value;}

    public TimeDate getTimeStamp() {return this.m_TimeStamp;}
    public void setTimeStamp(TimeDate value) {this.m_TimeStamp = value;}

    public Amount getAmount() {return this.m_Amount;}
    public void setAmount(Amount value) {this.m_Amount = value;}

    public AmountDcc getAmountDcc() {return this.m_AmountDcc;}
    public void setAmountDcc(AmountDcc value) {this.m_AmountDcc = value;}

    public Basket getBasket() {return this.m_Basket;}
    public void setBasket(Basket value) {this.m_Basket = value;}

    public AdditionalInfoList getAdditionalInfoList() {return this.m_AdditionalInfoList;}
    public void setAdditionalInfoList(AdditionalInfoList value) {this.m_AdditionalInfoList = value;}

    public PrintData getPrintData() {return this.m_PrintData;}
    public void setPrintData(PrintData value) {this.m_PrintData = value;}

    public String getDccDisclaimer() {return this.m_DccDisclaimer;}
    public void setDccDisclaimer(String value) {this.m_DccDisclaimer = value;}

    public String getDisclaimer() {return this.m_Disclaimer;}
    public void setDisclaimer(String value) {this.m_Disclaimer = value;}

    public AmountSaldo getAmountSaldo() {return this.m_AmountSaldo;}
    public void setAmountSaldo(AmountSaldo value) {this.m_AmountSaldo = value;}

    public CardData getCardData() {return this.m_CardData;}
    public void setCardData(CardData value) {this.m_CardData = value;}

    public TransactionInformation getTransactionInformation() {return this.m_TransactionInformation;}
    public void setTransactionInformation(TransactionInformation value) {this.m_TransactionInformation = value;}

    @Override
    public XmlNode toXmlNode() {
        XmlNode n = new XmlNode("sixml:Response");
        // Every child name uses the sixml: prefix, so the namespace is declared on each call.
        xmlSetAttribute( n, "xmlns:sixml", "http://www.six-payment-services.com/");
        if (this.m_FunctionGroup != null)
            xmlSetAttribute( n, "FunctionGroup", this.m_FunctionGroup);
        if (this.m_Function != null)
            xmlSetAttribute( n, "Function", this.m_Function);
        if (this.m_SequenceNumber != null)
            xmlSetAttribute( n, "SequenceNumber", this.m_SequenceNumber.toString());
        if (this.m_ResultCode != null)
            xmlSetAttribute( n, "ResultCode", this.m_ResultCode.toString());
        if (this.m_TimeStamp != null)
            xmlSetAttribute( n, "TimeStamp", this.m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
        // Amount comes first among the children; moving these blocks changes the order of elements
        // in the output.
        if (this.m_Amount != null)
            xmlAddChild( n, "sixml:Amount", this.m_Amount);
        if (this.m_AmountDcc != null)
            xmlAddChild( n, "sixml:AmountDcc", this.m_AmountDcc);
        if (this.m_Basket != null)
            xmlAddChild( n, "sixml:Basket", this.m_Basket);
        if (this.m_AdditionalInfoList != null)
            xmlAddChild( n, "sixml:AdditionalInfoList", this.m_AdditionalInfoList);
        if (this.m_PrintData != null)
            xmlAddChild( n, "sixml:PrintData", this.m_PrintData);
        // The disclaimers are added as text children, unlike the structured children above them.
        if (this.m_DccDisclaimer != null)
            xmlAddChild( n, "sixml:DccDisclaimer", this.m_DccDisclaimer);
        if (this.m_Disclaimer != null)
            xmlAddChild( n, "sixml:Disclaimer", this.m_Disclaimer);
        if (this.m_AmountSaldo != null)
            xmlAddChild( n, "sixml:AmountSaldo", this.m_AmountSaldo);
        if (this.m_CardData != null)
            xmlAddChild( n, "sixml:CardData", this.m_CardData);
        if (this.m_TransactionInformation != null)
            xmlAddChild( n, "sixml:TransactionInformation", this.m_TransactionInformation);
        return n;
    }

    /**
     * Every field begins as null, meaning "absent". The parser leaves a field null when the node
     * lacks it, and toXmlNode omits null fields.
     */
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Long m_ResultCode = null;
    private TimeDate m_TimeStamp = null;
    private Amount m_Amount = null;
    private AmountDcc m_AmountDcc = null;
    private Basket m_Basket = null;
    private AdditionalInfoList m_AdditionalInfoList = null;
    private PrintData m_PrintData = null;
    private String m_DccDisclaimer = null;
    private String m_Disclaimer = null;
    private AmountSaldo m_AmountSaldo = null;
    private CardData m_CardData = null;
    private TransactionInformation m_TransactionInformation = null;

}
