/*
 * Carries the merchant id and payment id of a payment lookup request, and maps them to and from a
 * JsonNode whose root is named Request.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneMessage;

public class Request_GetPayment extends OgoneMessage
{
    public Request_GetPayment()
    {
        super();
    }

    public Request_GetPayment(Request_GetPayment source)
    {
        super(source);

        m_MerchantId = source.m_MerchantId;
        m_PaymentId = source.m_PaymentId;
    }

    /**
     * Both children are read without a presence check, so the input is expected to contain
     * merchantId and paymentId, each holding a String value.
     */
    public Request_GetPayment(JsonNode jsonNode) {
        super();
        m_MerchantId = (String) jsonGetChild(jsonNode, "merchantId").getValue();
        m_PaymentId = (String) jsonGetChild(jsonNode, "paymentId").getValue();
    }

    @Override
    public JsonNode toJsonNode()
    {
        JsonNode result =  new JsonNode("Request");

        // Unlike the optional fields in the response classes, both keys are written
        // unconditionally, with no null check on either field.
        jsonAddChild(result, "merchantId", m_MerchantId);
        jsonAddChild(result, "paymentId", m_PaymentId);

        return result;
    }

    public String getMerchantId() 
    {
        return m_MerchantId;
    }

    public void setMerchantId(String merchantId) 
    {
        m_MerchantId = merchantId;
    }

    public String getPaymentId() 
    {
        return m_PaymentId;
    }

    public void setPaymentId(String paymentId) 
    {
        m_PaymentId = paymentId;
    }

    private String m_MerchantId = null;
    private String m_PaymentId = null;
}
