/*
 * Collects a direct refund through setters and serializes it into a JsonNode named Request. Where
 * the direct authorization sends an Amount, this request sends a Refund object; the payment means
 * names the alias to be credited.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

/**
 * Direct refund request: credits the payment means named by its alias.
 */
public class Request_RefundDirect extends SaferpayMessage
{
	public Request_RefundDirect()
	{
	}

	public RequestHeader getRequestHeader() {
		return this.m_RequestHeader ;
	}

	public void setRequestHeader( RequestHeader value ) {
		this.m_RequestHeader = value ;
	}

	/**
	 * Boxed Long, so an unset terminal id stays null rather than zero.
	 */
	public void setTerminalId( Long value ) {
		this.m_TerminalId = value ;
	}

	public void setRefund( Refund value ) {
		this.m_Refund = value ;
	}

	public void setPaymentMeans( PaymentMeans value ) {
		this.m_PaymentMeans = value ;
	}

	private RequestHeader m_RequestHeader = null ;
	private Long m_TerminalId = null ;
	private Refund m_Refund = null ;
	private PaymentMeans m_PaymentMeans = null ;

	@Override
	public JsonNode toJsonNode()
	{
		// Children are added in the order header, terminal id, refund, payment means.
		JsonNode node = new JsonNode("Request");

		// <RequestHeader>
		jsonAddChild(node, "RequestHeader", m_RequestHeader);

		// <TerminalId>
		jsonAddChild(node, "TerminalId", m_TerminalId);

		// <Refund>
		jsonAddChild(node, "Refund", m_Refund);

		// <PaymentMeans>
		jsonAddChild(node, "PaymentMeans", m_PaymentMeans);

		return node;
	}
}
