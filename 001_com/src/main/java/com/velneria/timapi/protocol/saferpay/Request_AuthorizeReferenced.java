/*
 * Gathers the parts of a referenced authorization through setters and writes them into a JsonNode
 * named Request on each toJsonNode call. Where the direct variant names a payment means, this
 * request names an earlier transaction through TransactionReference; setters keep the objects as
 * given, so later changes to them show up in the next serialization.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

/**
 * Referenced authorization request: charges again the payment means of an earlier
 * transaction.
 */
public class Request_AuthorizeReferenced extends SaferpayMessage
{
	public Request_AuthorizeReferenced()
	{
	}

	public RequestHeader getRequestHeader() {
		return this.m_RequestHeader ;
	}

	public void setRequestHeader( RequestHeader value ) {
		this.m_RequestHeader = value ;
	}

	public void setTerminalId( Long value ) {
		this.m_TerminalId = value ;
	}

	public void setAmount( Amount value ) {
		this.m_Amount = value ;
	}

	public void setTransactionReference( TransactionReference value ) {
		this.m_TransactionReference = value ;
	}

	private RequestHeader m_RequestHeader = null ;
	private Long m_TerminalId = null ;
	private Amount m_Amount = null ;
	private TransactionReference m_TransactionReference = null ;

	@Override
	public JsonNode toJsonNode()
	{
		// Children are added in the order header, terminal id, amount, transaction reference.
		JsonNode node = new JsonNode("Request");

		// <RequestHeader>
		jsonAddChild(node, "RequestHeader", m_RequestHeader);

		// <TerminalId>
		jsonAddChild(node, "TerminalId", m_TerminalId);

		// <Amount>
		jsonAddChild(node, "Amount", m_Amount);

		// <TransactionReference>
		jsonAddChild(node, "TransactionReference", m_TransactionReference);

		return node;
	}
}
