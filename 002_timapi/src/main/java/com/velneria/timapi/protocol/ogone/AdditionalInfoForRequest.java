/*
 * Holds a merchant id and a payment id and converts them to and from a JsonNode named
 * "AdditionalInfoForRequest" with children "merchantId" and "paymentId".
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class AdditionalInfoForRequest extends OgoneContainer
{
	public AdditionalInfoForRequest()
	{		
	}

	/**
	 * Copies both ids; sharing the String references is enough because strings are immutable.
	 */
	public AdditionalInfoForRequest(AdditionalInfoForRequest request)
	{
		super(request);
		m_MerchantId = request.m_MerchantId;
		m_PaymentId = request.m_PaymentId;
	}
	
	// ////////////////////////////////////////////////////////////////////////
	// converters

	public AdditionalInfoForRequest(JsonNode jsonNode)
	{
		// Both children are read without a jsonHasChild check, unlike the optional fields in
		// sibling classes, so the input node needs both keys; a non-String value fails the cast
		// with ClassCastException.
		m_MerchantId = (String)jsonGetChild(jsonNode, "merchantId").getValue();
		m_PaymentId = (String)jsonGetChild(jsonNode, "paymentId").getValue();
	}
	
	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("AdditionalInfoForRequest");		
		// Both children are written even when the field is null.
		jsonAddChild(node, "merchantId", m_MerchantId);
		jsonAddChild(node, "paymentId", m_PaymentId);
		
		return node;				
	}

	// ////////////////////////////////////////////////////////////////////////
	// accessors
	
	public String getMerchantId()
	{
		return m_MerchantId;
	}

	public void setMerchantId(String value)
	{
		this.m_MerchantId = value;
	}

	public String getPaymentId() {
		return m_PaymentId;
	}

	public void setPaymentId(String value) {
		this.m_PaymentId = value;
	}
	
	// ////////////////////////////////////////////////////////////////////////
	// Json properties
	
	private String m_MerchantId = null;
		
	private String m_PaymentId = null;
	

}
