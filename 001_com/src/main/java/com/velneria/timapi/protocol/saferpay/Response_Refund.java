/*
 * Parses a refund answer with the same shape as the referenced authorization response: mandatory
 * header, transaction and payment means, plus a Dcc that is read only if present. toJsonNode emits
 * Dcc only when it is non-null, so an absent Dcc stays absent on output.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

/**
 * Refund response. Dcc is present only when the payer was refunded in the payer's own
 * currency.
 */
public class Response_Refund extends SaferpayMessage
{
	public Response_Refund(JsonNode node)
	{
		// <ResponseHeader> - mandatory
		m_ResponseHeader = new ResponseHeader( jsonGetChild(node, "ResponseHeader") );

		// <Transaction> - mandatory
		m_Transaction = new Transaction( jsonGetChild(node, "Transaction") );

		// <PaymentMeans> - mandatory
		m_PaymentMeans = new PaymentMeans( jsonGetChild(node, "PaymentMeans") );

		// <Dcc> - optional
		if ( jsonHasChild(node, "Dcc") )
			m_Dcc = new Dcc( jsonGetChild(node, "Dcc") );

	}

	public Transaction getTransaction() {
		return this.m_Transaction ;
	}

	public PaymentMeans getPaymentMeans() {
		return this.m_PaymentMeans ;
	}

	/**
	 * Null when the response carried no Dcc.
	 */
	public Dcc getDcc() {
		return this.m_Dcc ;
	}

	/**
	 * The header is parsed along with the rest, but only toJsonNode reads it again.
	 */
	private ResponseHeader m_ResponseHeader = null ;
	private Transaction m_Transaction = null ;
	private PaymentMeans m_PaymentMeans = null ;
	private Dcc m_Dcc = null ;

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

		// <Dcc>
		if ( m_Dcc != null )
			jsonAddChild(node, "Dcc", m_Dcc);

		return node;
	}
}
