/*
 * Holds card number, expiry date, BIN and country code, all optional strings, and converts them to
 * and from a JsonNode named "card". Parsing and writing use the same key constants and skip absent
 * keys or null fields, so only set values cross the conversion.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class Card extends OgoneContainer
{
	public Card()
	{		
	}

	/**
	 * Copies the four string references; CardPaymentMethodSpecificOutput calls this constructor
	 * when it duplicates its nested card.
	 */
	public Card(Card card)
	{
		super(card);
		m_CardNumber = card.m_CardNumber;
		m_ExpiryDate = card.m_ExpiryDate;
		m_Bin = card.m_Bin;
		m_CountryCode = card.m_CountryCode;
	}
	
	// ////////////////////////////////////////////////////////////////////////
	// converters

	public Card(JsonNode jsonNode)
	{
		// A missing key leaves the field null; a present value must be a String or the cast throws
		// ClassCastException.
		if(jsonHasChild(jsonNode, JSON__CARD_NUMBER))
			m_CardNumber = (String)jsonGetChild(jsonNode, JSON__CARD_NUMBER).getValue();
		if(jsonHasChild(jsonNode, JSON__EXPIRY_DATE))
			m_ExpiryDate = (String)jsonGetChild(jsonNode, JSON__EXPIRY_DATE).getValue();
		if(jsonHasChild(jsonNode, JSON__BIN))
			m_Bin = (String)jsonGetChild(jsonNode, JSON__BIN).getValue();
		if(jsonHasChild(jsonNode, JSON__COUNTRY_CODE))
			m_CountryCode = (String)jsonGetChild(jsonNode, JSON__COUNTRY_CODE).getValue();
				
	}
	
	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("card");
		
		// The expiry date is passed through as the stored string, with no parsing or format check
		// here.
		if(m_CardNumber != null)
			jsonAddChild(node, JSON__CARD_NUMBER, m_CardNumber);
		if(m_ExpiryDate != null)
			jsonAddChild(node, JSON__EXPIRY_DATE, m_ExpiryDate);
		if(m_Bin != null)
			jsonAddChild(node, JSON__BIN, m_Bin);
		if(m_CountryCode != null)
			jsonAddChild(node, JSON__COUNTRY_CODE, m_CountryCode);

		return node;				
	}

	// ////////////////////////////////////////////////////////////////////////
	// accessors
	
	public String getCardNumber()
	{
		return m_CardNumber;
	}

	public void setCardNumber(String value)
	{
		this.m_CardNumber = value;
	}

	public String getExpiryDate() {
		return m_ExpiryDate;
	}

	public void setExpiryDate(String value) {
		this.m_ExpiryDate = value;
	}

	public String getBin() {
		return m_Bin;
	}

	public void setBin(String value) {
		this.m_Bin = value;
	}

	public String getCountryCode() {
		return m_CountryCode;
	}

	public void setCountryCode(String value) {
		this.m_CountryCode = value;
	}
	
	// ////////////////////////////////////////////////////////////////////////
	// Json properties
	
	
	private String m_CardNumber;
	/**
	 * Both directions look children up by these exact strings, so a key constant must match the
	 * JSON name character for character.
	 */
	private static final String JSON__CARD_NUMBER = "cardNumber";

	private String m_ExpiryDate;
	private static final String JSON__EXPIRY_DATE = "expiryDate";

	private String m_Bin;
	private static final String JSON__BIN = "bin";

	private String m_CountryCode;
	private static final String JSON__COUNTRY_CODE = "countryCode";


}
