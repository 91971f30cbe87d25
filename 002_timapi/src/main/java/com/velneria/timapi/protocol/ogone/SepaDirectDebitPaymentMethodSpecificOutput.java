/*
 * Holds a payment-method output made of a numeric product id, fraud results and a product-771
 * output block, converted to and from a JsonNode rooted at
 * sepaDirectDebitPaymentMethodSpecificOutput. The JsonNode constructor reads only keys that exist.
 * The copy constructor deep-copies the two nested objects and shares the Long. toJsonNode writes
 * only fields that are set.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class SepaDirectDebitPaymentMethodSpecificOutput extends OgoneContainer
{
    public SepaDirectDebitPaymentMethodSpecificOutput()
    {
        super();
    }

    public SepaDirectDebitPaymentMethodSpecificOutput(SepaDirectDebitPaymentMethodSpecificOutput source)
    {
        super(source);

        // The Long is shared rather than copied because boxed Long values are immutable.
        m_PaymentProductId = source.m_PaymentProductId;
        m_FraudResults = source.m_FraudResults != null ? new FraudResults(source.m_FraudResults) : null;
        m_PaymentProduct771specificOutput = source.m_PaymentProduct771specificOutput != null ? new PaymentProduct771specificOutput(source.m_PaymentProduct771specificOutput) : null;
    }

    public SepaDirectDebitPaymentMethodSpecificOutput(JsonNode jsonNode) {
        super();

        if (jsonHasChild(jsonNode, "paymentProductId")) {
            // The stored value must already be a Long; an Integer or any other Number fails the
            // cast with ClassCastException. The unboxed value is autoboxed back into the field
            // unchanged.
            m_PaymentProductId = ((Long) jsonGetChild(jsonNode, "paymentProductId").getValue()).longValue();
        }
        if (jsonHasChild(jsonNode, "fraudResults")) {
            m_FraudResults = new FraudResults(jsonGetChild(jsonNode, "fraudResults"));
        }
        // The JSON key uses a capital S while the field and class use a lowercase s. toJsonNode
        // writes the same key string, so the two places must change together to keep a round trip
        // intact.
        if (jsonHasChild(jsonNode, "paymentProduct771SpecificOutput")) {
            m_PaymentProduct771specificOutput = new PaymentProduct771specificOutput(jsonGetChild(jsonNode, "paymentProduct771SpecificOutput"));
        }
    }

    @Override
    public JsonNode toJsonNode()
    {
        JsonNode result =  new JsonNode("sepaDirectDebitPaymentMethodSpecificOutput");

        // The check is on the boxed Long being null, so a product id of 0 is still written and
        // only an unset id is left out.
        if(m_PaymentProductId != null )
        {
            jsonAddChild(result, "paymentProductId", m_PaymentProductId);
        }
        if(m_FraudResults != null )
        {
            jsonAddChild(result, "fraudResults", m_FraudResults);
        }
        if(m_PaymentProduct771specificOutput != null )
        {
            jsonAddChild(result, "paymentProduct771SpecificOutput", m_PaymentProduct771specificOutput);
        }

        return result;
    }

    public Long getPaymentProductId() 
    {
        return m_PaymentProductId;
    }

    public void setPaymentProductId(Long paymentProductId) 
    {
        m_PaymentProductId = paymentProductId;
    }

    public FraudResults getFraudResults() 
    {
        return m_FraudResults;
    }

    public void setFraudResults(FraudResults fraudResults) 
    {
        m_FraudResults = fraudResults;
    }

    public PaymentProduct771specificOutput getPaymentProduct771specificOutput() 
    {
        return m_PaymentProduct771specificOutput;
    }

    public void setPaymentProduct771specificOutput(PaymentProduct771specificOutput paymentProduct771specificOutput) 
    {
        m_PaymentProduct771specificOutput = paymentProduct771specificOutput;
    }

    private Long m_PaymentProductId = null;
    private FraudResults m_FraudResults = null;
    private PaymentProduct771specificOutput m_PaymentProduct771specificOutput = null;
}
