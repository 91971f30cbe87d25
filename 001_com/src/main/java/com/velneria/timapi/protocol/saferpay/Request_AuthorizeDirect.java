/*
 * Collects the parts of a direct authorization through setters and turns them into a JsonNode
 * named Request when toJsonNode is called. Each setter stores the reference it gets, and the tree
 * holds whatever the fields contain at the moment of the call.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

/**
 * Direct authorization request: charges the payment means named by its alias.
 */
public class Request_AuthorizeDirect extends SaferpayMessage
{
	public Request_AuthorizeDirect()
	{
	}

	/**
	 * The header is the only member that can be read back, so the header object handed in can
	 * still be changed after it has been set here.
	 */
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

	public void setPaymentMeans( PaymentMeans value ) {
		this.m_PaymentMeans = value ;
	}

	private RequestHeader m_RequestHeader = null ;
	private Long m_TerminalId = null ;
	private Amount m_Amount = null ;
	private PaymentMeans m_PaymentMeans = null ;

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("Request");

		// <RequestHeader>
		jsonAddChild(node, "RequestHeader", m_RequestHeader);

		// <TerminalId>
		jsonAddChild(node, "TerminalId", m_TerminalId);

		// <Amount>
		jsonAddChild(node, "Amount", m_Amount);

		// <PaymentMeans>
		jsonAddChild(node, "PaymentMeans", m_PaymentMeans);

		return node;
	}
}
