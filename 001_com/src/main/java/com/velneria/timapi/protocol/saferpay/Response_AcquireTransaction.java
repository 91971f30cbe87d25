/*
 * Parses the answer to an acquire transaction request from a JsonNode; the header and the
 * transaction block are both read in the constructor, and toJsonNode writes them back under a node
 * named Response.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

/**
 * Acquire transaction response: the transaction that was looked up.
 */
public class Response_AcquireTransaction extends SaferpayMessage
{
	public Response_AcquireTransaction(JsonNode node)
	{
		// <ResponseHeader> - mandatory
		m_ResponseHeader = new ResponseHeader( jsonGetChild(node, "ResponseHeader") );

		// <Transaction> - mandatory
		m_Transaction = new Transaction( jsonGetChild(node, "Transaction") );

	}

	public Transaction getTransaction() {
		return this.m_Transaction ;
	}

	/**
	 * The header is parsed but has no getter; it is kept only so toJsonNode can write it back.
	 */
	private ResponseHeader m_ResponseHeader = null ;
	private Transaction m_Transaction = null ;

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("Response");

		// <ResponseHeader>
		jsonAddChild(node, "ResponseHeader", m_ResponseHeader);

		// <Transaction>
		jsonAddChild(node, "Transaction", m_Transaction);

		return node;
	}
}
