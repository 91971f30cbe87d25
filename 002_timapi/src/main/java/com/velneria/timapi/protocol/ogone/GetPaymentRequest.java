/*
 * Carries a merchant id and a payment id and maps them to and from a JsonNode named
 * getPaymentRequest. Both ids are treated as required in both directions: they are read without
 * presence checks and written without null checks.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class GetPaymentRequest extends OgoneContainer
{
    /**
     * Default constructor.
     */
    public GetPaymentRequest()
    {
    }

    /**
     * Copy constructor.
     * 
     * @param right
     *            object to copy
     */
    public GetPaymentRequest(GetPaymentRequest right)
    {
        super(right);
        this.m_MerchantId = right.m_MerchantId;
        this.m_PaymentId = right.m_PaymentId;
    }

    /**
     * Initialization constructor.
     * 
     * @param node
     *            json node
     */
    public GetPaymentRequest(JsonNode node)
    {
        // Neither key is guarded by jsonHasChild, and both values are cast to String.
        this.m_MerchantId = (String) this.jsonGetChild(node, "merchantId").getValue();
        this.m_PaymentId = (String) this.jsonGetChild(node, "paymentId").getValue();
    }

    public String getMerchantId()
    {
        return m_MerchantId;
    }

    public void setMerchantId(String merchantId)
    {
        this.m_MerchantId = merchantId;
    }

    public String getPaymentId()
    {
        return m_PaymentId;
    }

    public void setPaymentId(String paymentId)
    {
        this.m_PaymentId = paymentId;
    }

    private String m_MerchantId = null;

    private String m_PaymentId = null;

    /**
     * Converts this object to json node.
     */
    @Override
    public JsonNode toJsonNode()
    {
        com.velneria.timapi.protocol.JsonNode node = new com.velneria.timapi.protocol.JsonNode("getPaymentRequest");
        // The ids are written in the order merchantId then paymentId with no null checks, so a
        // request built with the default constructor passes null for any id that was never set.
        this.jsonAddChild(node, "merchantId", m_MerchantId);
        this.jsonAddChild(node, "paymentId", m_PaymentId);
        return node;
    }
}
