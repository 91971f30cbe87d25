/*
 * Parses the answer to a direct authorization. The constructor reads the header, the transaction
 * and the payment means from the given JsonNode, all three as mandatory children, and toJsonNode
 * writes them back in the same order under a node named Response.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

/**
 * Direct authorization response.
 */
public class Response_AuthorizeDirect extends SaferpayMessage
{
	/**
	 * Parsing happens once, here; the getters only return what was read, and nothing can set the
	 * fields afterwards.
	 */
	public Response_AuthorizeDirect(JsonNode node)
	{
		// <ResponseHeader> - mandatory
		m_ResponseHeader = new ResponseHeader( jsonGetChild(node, "ResponseHeader") );

		// <Transaction> - mandatory
		m_Transaction = new Transaction( jsonGetChild(node, "Transaction") );

		// <PaymentMeans> - mandatory
		m_PaymentMeans = new PaymentMeans( jsonGetChild(node, "PaymentMeans") );

	}

	public Transaction getTransaction() {
		return this.m_Transaction ;
	}

	public PaymentMeans getPaymentMeans() {
		return this.m_PaymentMeans ;
	}

	private ResponseHeader m_ResponseHeader = null ;
	private Transaction m_Transaction = null ;
	private PaymentMeans m_PaymentMeans = null ;

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("Response");

		// <ResponseHeader>
		jsonAddChild(node, "ResponseHeader", m_ResponseHeader);

		// <Transaction>
		jsonAddChild(node, "Transaction", m_Transaction);

		// <PaymentMeans>
		jsonAddChild(node, "PaymentMeans", m_PaymentMeans);

		return node;
	}
}
