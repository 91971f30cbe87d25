/*
 * Holds a payment brand name parsed from a Saferpay JSON node. With no other constructor or
 * setter, Name is fixed after parsing, and toJsonNode writes it back under a Brand node.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * Brand of the payment means, read from responses.
 */
public class Brand extends SaferpayContainer
{
	public Brand(JsonNode node)
	{
		// <Name> - mandatory
		m_Name = (String)jsonGetChild(node, "Name").getValue();

	}

	public String getName() {
		return this.m_Name ;
	}

	private String m_Name = null ;

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("Brand");

		// <Name>
		jsonAddChild(node, "Name", m_Name);

		return node;
	}
}
