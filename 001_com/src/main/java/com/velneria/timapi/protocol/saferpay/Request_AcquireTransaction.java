package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

/**
 * Acquire transaction request: looks up the transaction that the given SixTrxRefNum string
 * names, so that its Id can be captured or cancelled.
 */
public class Request_AcquireTransaction extends SaferpayMessage
{
	public Request_AcquireTransaction()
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

	public void setSixTransactionReference( String value ) {
		this.m_SixTransactionReference = value ;
	}

	private RequestHeader m_RequestHeader = null ;
	private Long m_TerminalId = null ;
	private String m_SixTransactionReference = null ;

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("Request");

		// <RequestHeader>
		jsonAddChild(node, "RequestHeader", m_RequestHeader);

		// <TerminalId>
		jsonAddChild(node, "TerminalId", m_TerminalId);

		// <SixTransactionReference>
		jsonAddChild(node, "SixTransactionReference", m_SixTransactionReference);

		return node;
	}
}
