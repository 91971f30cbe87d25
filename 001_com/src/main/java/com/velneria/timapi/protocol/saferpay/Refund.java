package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * Refund block of the refund requests: the amount to give back.
 */
public class Refund extends SaferpayContainer
{
	public Refund()
	{
	}

	/**
	 * The Amount object is shared with the original.
	 */
	public Refund(Refund old)
	{
		super(old);

		m_Amount = old.m_Amount;

	}

	public Refund(JsonNode node)
	{
		// <Amount> - mandatory
		m_Amount = new Amount( jsonGetChild(node, "Amount") );

	}

	public void setAmount( Amount value ) {
		this.m_Amount = value ;
	}

	private Amount m_Amount = null ;

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("Refund");

		// <Amount>
		jsonAddChild(node, "Amount", m_Amount);

		return node;
	}
}
