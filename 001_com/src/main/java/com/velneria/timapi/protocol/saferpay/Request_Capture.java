/*
 * Builds the JSON body of a capture: the request header and the TransactionReference of the
 * transaction to capture, both written under a node named Request when toJsonNode runs. As with
 * the cancel request, no terminal id or amount is part of it.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

/**
 * Capture request for the transaction named by TransactionReference.
 */
public class Request_Capture extends SaferpayMessage
{
	public Request_Capture()
	{
	}

	public RequestHeader getRequestHeader() {
		return this.m_RequestHeader ;
	}

	public void setRequestHeader( RequestHeader value ) {
		this.m_RequestHeader = value ;
	}

	public void setTransactionReference( TransactionReference value ) {
		this.m_TransactionReference = value ;
	}

	private RequestHeader m_RequestHeader = null ;
	private TransactionReference m_TransactionReference = null ;

	@Override
	public JsonNode toJsonNode()
	{
		// Header first, then the reference.
		JsonNode node = new JsonNode("Request");

		// <RequestHeader>
		jsonAddChild(node, "RequestHeader", m_RequestHeader);

		// <TransactionReference>
		jsonAddChild(node, "TransactionReference", m_TransactionReference);

		return node;
	}
}
