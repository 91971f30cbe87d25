package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * Dynamic currency conversion block of a response: the amount the payer was charged in the payer's
 * own currency.
 */
public class Dcc extends SaferpayContainer
{
	public Dcc(JsonNode node)
	{
		// <PayerAmount> - mandatory
		m_PayerAmount = new Amount( jsonGetChild(node, "PayerAmount") );

	}

	public Amount getPayerAmount() {
		return this.m_PayerAmount ;
	}

	private Amount m_PayerAmount = null ;

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("Dcc");

		// <PayerAmount>
		jsonAddChild(node, "PayerAmount", m_PayerAmount);

		return node;
	}
}
