package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * Payment means. Requests name it by Alias; responses describe it by Brand and Card.
 */
public class PaymentMeans extends SaferpayContainer
{
	public PaymentMeans()
	{
	}

	/**
	 * Brand and Card stay null when absent.
	 */
	public PaymentMeans(JsonNode node)
	{
		// <Brand> - optional
		if ( jsonHasChild(node, "Brand") )
			m_Brand = new Brand( jsonGetChild(node, "Brand") );

		// <Card> - optional
		if ( jsonHasChild(node, "Card") )
			m_Card = new Card( jsonGetChild(node, "Card") );

	}

	public Brand getBrand() {
		return this.m_Brand ;
	}

	public Card getCard() {
		return this.m_Card ;
	}

	public void setAlias( Alias value ) {
		this.m_Alias = value ;
	}

	private Brand m_Brand = null ;
	private Card m_Card = null ;
	private Alias m_Alias = null ;

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("PaymentMeans");

		// <Brand>
		if ( m_Brand != null )
			jsonAddChild(node, "Brand", m_Brand);

		// <Card>
		if ( m_Card != null )
			jsonAddChild(node, "Card", m_Card);

		// <Alias>
		if ( m_Alias != null )
			jsonAddChild(node, "Alias", m_Alias);

		return node;
	}
}
