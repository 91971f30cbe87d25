package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * Card of the payment means, read from responses. The expiry month (1 to 12) and the four-digit
 * year are JSON numbers and come in as Long.
 */
public class Card extends SaferpayContainer
{
	public Card(JsonNode node)
	{
		// <MaskedNumber> - mandatory
		m_MaskedNumber = (String)jsonGetChild(node, "MaskedNumber").getValue();

		// <ExpYear> - mandatory
		m_ExpYear = (Long)jsonGetChild(node, "ExpYear").getValue();

		// <ExpMonth> - mandatory
		m_ExpMonth = (Long)jsonGetChild(node, "ExpMonth").getValue();

	}

	public String getMaskedNumber() {
		return this.m_MaskedNumber ;
	}

	public Long getExpYear() {
		return this.m_ExpYear ;
	}

	public Long getExpMonth() {
		return this.m_ExpMonth ;
	}

	private String m_MaskedNumber = null ;
	private Long m_ExpYear = null ;
	private Long m_ExpMonth = null ;

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("Card");

		// <MaskedNumber>
		jsonAddChild(node, "MaskedNumber", m_MaskedNumber);

		// <ExpYear>
		jsonAddChild(node, "ExpYear", m_ExpYear);

		// <ExpMonth>
		jsonAddChild(node, "ExpMonth", m_ExpMonth);

		return node;
	}
}
