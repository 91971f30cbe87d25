/*
 * Describes an e-wallet refund as two totals, paid and refunded, plus a nested
 * PaymentProduct840specificOutput, mapped to and from a JsonNode named
 * eWalletRefundMethodSpecificOutput. All three keys are treated as required: they are read without
 * presence checks and written without null checks. The constructor and toJsonNode must keep
 * identical key spellings for a field to survive conversion in both directions.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class EWalletRefundMethodSpecificOutput extends OgoneContainer
{
    /**
     * Default constructor.
     */
    public EWalletRefundMethodSpecificOutput()
    {
    }

    /**
     * Copy constructor.
     * 
     * @param right
     *            object to copy
     */
    public EWalletRefundMethodSpecificOutput(EWalletRefundMethodSpecificOutput right)
    {
        super(right);
        this.m_TotalAmountPaid = right.m_TotalAmountPaid;
        this.m_TotalAmountRefunded = right.m_TotalAmountRefunded;
        // The nested output is copied through its own copy constructor, so the copy owns a
        // separate instance. The Long totals are shared, which is harmless because Long is
        // immutable.
        this.m_PaymentProduct840specificOutput = right.m_PaymentProduct840specificOutput != null
                ? new PaymentProduct840specificOutput(right.m_PaymentProduct840specificOutput) : null;
    }

    /**
     * Initialization constructor.
     * 
     * @param node
     *            json node
     */
    public EWalletRefundMethodSpecificOutput(JsonNode node)
    {
        // Each total is cast to Long, unboxed and then reboxed. A key holding a different numeric
        // type would fail the cast.
        this.m_TotalAmountPaid = ((Long) this.jsonGetChild(node, "totalAmountPaid").getValue()).longValue();
        this.m_TotalAmountRefunded = ((Long) this.jsonGetChild(node, "totalAmountRefunded").getValue()).longValue();
        // The JSON key spells Specific with a capital S, while the Java field and accessors use a
        // lower-case s. Only the key string matters for parsing, and toJsonNode writes the same
        // spelling.
        this.m_PaymentProduct840specificOutput = new PaymentProduct840specificOutput(
                this.jsonGetChild(node, "paymentProduct840SpecificOutput"));
    }

    public Long getTotalAmountPaid()
    {
        return m_TotalAmountPaid;
    }

    public void setTotalAmountPaid(Long totalAmountPaid)
    {
        this.m_TotalAmountPaid = totalAmountPaid;
    }

    public Long getTotalAmountRefunded()
    {
        return m_TotalAmountRefunded;
    }

    public void setTotalAmountRefunded(Long totalAmountRefunded)
    {
        this.m_TotalAmountRefunded = totalAmountRefunded;
    }

    public PaymentProduct840specificOutput getPaymentProduct840specificOutput()
    {
        return m_PaymentProduct840specificOutput;
    }

    public void setPaymentProduct840specificOutput(PaymentProduct840specificOutput paymentProduct840specificOutput)
    {
        this.m_PaymentProduct840specificOutput = paymentProduct840specificOutput;
    }

    private Long m_TotalAmountPaid = null;

    private Long m_TotalAmountRefunded = null;

    private PaymentProduct840specificOutput m_PaymentProduct840specificOutput = null;

    /**
     * Converts this object to json node.
     */
    @Override
    public JsonNode toJsonNode()
    {
        com.velneria.timapi.protocol.JsonNode node = new com.velneria.timapi.protocol.JsonNode("eWalletRefundMethodSpecificOutput");
        this.jsonAddChild(node, "totalAmountPaid", m_TotalAmountPaid);
        this.jsonAddChild(node, "totalAmountRefunded", m_TotalAmountRefunded);
        // The nested object is passed whole to jsonAddChild under the same key the constructor
        // reads.
        this.jsonAddChild(node, "paymentProduct840SpecificOutput", m_PaymentProduct840specificOutput);
        return node;
    }
}
