package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * Invoice block of a capture response. Nothing in it is read, so it carries no members.
 */
public class Invoice extends SaferpayContainer
{
	public Invoice(Invoice old)
	{
		super(old);
	}

	public Invoice(JsonNode node)
	{
	}

	@Override
	public JsonNode toJsonNode()
	{
		return new JsonNode("Invoice");
	}
}
