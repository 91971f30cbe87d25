/*
 * Parses the answer to an insert alias request, reading the header and the registered Alias from
 * the JsonNode in the constructor; getAlias returns that Alias, and toJsonNode writes both back
 * under a node named Response.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

/**
 * Insert alias response: the alias that was registered.
 */
public class Response_InsertAlias extends SaferpayMessage
{
	public Response_InsertAlias(JsonNode node)
	{
		// <ResponseHeader> - mandatory
		m_ResponseHeader = new ResponseHeader( jsonGetChild(node, "ResponseHeader") );

		// <Alias> - mandatory
		m_Alias = new Alias( jsonGetChild(node, "Alias") );

	}

	public Alias getAlias() {
		return this.m_Alias ;
	}

	/**
	 * Only the Alias is exposed; the header is held for serialization.
	 */
	private ResponseHeader m_ResponseHeader = null ;
	private Alias m_Alias = null ;

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("Response");

		// <ResponseHeader>
		jsonAddChild(node, "ResponseHeader", m_ResponseHeader);

		// <Alias>
		jsonAddChild(node, "Alias", m_Alias);

		return node;
	}
}
