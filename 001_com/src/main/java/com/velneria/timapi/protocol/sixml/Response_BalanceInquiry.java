/*
 * Models the sixml:Response to a balance inquiry: five header attributes plus optional children
 * for the saldo amount, transaction information, disclaimer text, print data and card data. The
 * XmlNode constructor reads each item only if present and leaves the rest null. toXmlNode reverses
 * this, emitting only non-null fields in a fixed order. The timestamp is parsed and formatted with
 * the same pattern string on both paths.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_BalanceInquiry extends SixmlMessage {
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	private Long m_ResultCode = null;
	private TimeDate m_TimeStamp = null;
	private AmountSaldo m_AmountSaldo = null;
	private TransactionInformation m_TransactionInformation = null;
	/**
	 * Kept as plain text content of the sixml:Disclaimer child, not as a nested object.
	 */
	private String m_Disclaimer = null;
	private PrintData m_PrintData = null;
	private CardData m_CardData = null;

	/**
	 * Nested elements are rebuilt through their own copy constructors, so the copy owns separate
	 * objects for them. The TimeDate reference, like the strings and Longs, is assigned directly
	 * and is therefore shared by both instances.
	 */
	public Response_BalanceInquiry(Response_BalanceInquiry response) {
		super(response);
		m_FunctionGroup = response.m_FunctionGroup;
		m_Function = response.m_Function;
		m_SequenceNumber = response.m_SequenceNumber;
		m_ResultCode = response.m_ResultCode;
		m_TimeStamp = response.m_TimeStamp;
		m_AmountSaldo = (response.m_AmountSaldo != null) ? new AmountSaldo(response.m_AmountSaldo) : null;
		m_TransactionInformation = (response.m_TransactionInformation != null) ? new TransactionInformation(response.m_TransactionInformation) : null;
		m_Disclaimer = response.m_Disclaimer;
		m_PrintData = (response.m_PrintData != null) ? new PrintData(response.m_PrintData) : null;
		m_CardData = (response.m_CardData != null) ? new CardData(response.m_CardData) : null;
	}

	/**
	 * Each attribute and child is looked up by name and read only when present, so a response
	 * lacking some parts still constructs, with those fields left null.
	 */
	public Response_BalanceInquiry(XmlNode node) {
		if (xmlHasAttribute(node, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if (xmlHasAttribute(node, "Function"))
			m_Function = xmlGetAttribute(node, "Function");
		if (xmlHasAttribute(node, "SequenceNumber"))
			m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
		// ResultCode follows the same rule as SequenceNumber: ResultCode="" yields 0 and "5"
		// yields 5, while non-numeric text throws NumberFormatException. After parsing, an empty
		// attribute cannot be told apart from an explicit 0.
		if (xmlHasAttribute(node, "ResultCode"))
			m_ResultCode = xmlGetAttribute(node, "ResultCode").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "ResultCode"));
		// The attribute text is parsed with the pattern yyyyMMdd'T'HHmmssZ, which is the same one
		// toXmlNode formats with.
		if (xmlHasAttribute(node, "TimeStamp"))
			m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
		if (xmlHasChild(node, "sixml:AmountSaldo"))
			m_AmountSaldo = new AmountSaldo(xmlGetChild(node, "sixml:AmountSaldo"));
		if (xmlHasChild(node, "sixml:TransactionInformation"))
			m_TransactionInformation = new TransactionInformation(xmlGetChild(node, "sixml:TransactionInformation"));
		// Only the text content is kept, and toXmlNode writes it back as a text child of the same
		// name.
		if (xmlHasChild(node, "sixml:Disclaimer"))
			m_Disclaimer = xmlGetChild(node, "sixml:Disclaimer").getTextContent();
		if (xmlHasChild(node, "sixml:PrintData"))
			m_PrintData = new PrintData(xmlGetChild(node, "sixml:PrintData"));
		if (xmlHasChild(node, "sixml:CardData"))
			m_CardData = new CardData(xmlGetChild(node, "sixml:CardData"));
	}

	/**
	 * Presets NonFinTransaction/BalanceInquiry. ResultCode, TimeStamp and every child stay null,
	 * so a default-built response serializes to just the namespace declaration and these two
	 * attributes.
	 */
	public Response_BalanceInquiry() {
		setFunctionGroup("NonFinTransaction");
		setFunction("BalanceInquiry");
	}

	@Override
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}

	public void setFunctionGroup(String functionGroup) {
		m_FunctionGroup = functionGroup;
	}

	@Override
	public String getFunction() {
		return m_Function;
	}

	public void setFunction(String function) {
		m_Function = function;
	}

	@Override
	public Long getSequenceNumber() {
		return m_SequenceNumber;
	}

	public void setSequenceNumber(Long sequenceNumber) {
		m_SequenceNumber = sequenceNumber;
	}

	/**
	 * Overrides the base accessor, so code holding a SixmlMessage reads this response's result
	 * code. Null means no ResultCode attribute was parsed or set.
	 */
	@Override
	public Long getResultCode() {
		return m_ResultCode;
	}

	public void setResultCode(Long resultCode) {
		m_ResultCode = resultCode;
	}

	public TimeDate getTimeStamp() {
		return m_TimeStamp;
	}

	public void setTimeStamp(TimeDate timeStamp) {
		m_TimeStamp = timeStamp;
	}

	public AmountSaldo getAmountSaldo() {
		return m_AmountSaldo;
	}

	public void setAmountSaldo(AmountSaldo amountSaldo) {
		m_AmountSaldo = amountSaldo;
	}

	public TransactionInformation getTransactionInformation() {
		return m_TransactionInformation;
	}

	public void setTransactionInformation(TransactionInformation transactionInformation) {
		m_TransactionInformation = transactionInformation;
	}

	public String getDisclaimer() {
		return m_Disclaimer;
	}

	public void setDisclaimer(String disclaimer) {
		m_Disclaimer = disclaimer;
	}

	public PrintData getPrintData() {
		return m_PrintData;
	}

	public void setPrintData(PrintData printData) {
		m_PrintData = printData;
	}

	public CardData getCardData() {
		return m_CardData;
	}

	public void setCardData(CardData cardData) {
		m_CardData = cardData;
	}

	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:Response");
		xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");

		if (m_FunctionGroup != null)
			xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if (m_Function != null)
			xmlSetAttribute(node, "Function", m_Function);
		if (m_SequenceNumber != null)
			xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
		if (m_ResultCode != null)
			xmlSetAttribute(node, "ResultCode", m_ResultCode.toString());
		if (m_TimeStamp != null)
			xmlSetAttribute(node, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
		if (m_AmountSaldo != null)
			xmlAddChild(node, "sixml:AmountSaldo", m_AmountSaldo);
		if (m_TransactionInformation != null)
			xmlAddChild(node, "sixml:TransactionInformation", m_TransactionInformation);
		if (m_Disclaimer != null)
			xmlAddChild(node, "sixml:Disclaimer", m_Disclaimer);
		if (m_PrintData != null)
			xmlAddChild(node, "sixml:PrintData", m_PrintData);
		if (m_CardData != null)
			xmlAddChild(node, "sixml:CardData", m_CardData);

		return node;
	}
}
