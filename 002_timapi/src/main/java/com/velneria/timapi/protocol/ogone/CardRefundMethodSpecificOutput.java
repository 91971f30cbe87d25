/*
 * Holds the paid and refunded totals of a card refund and converts them between this object and a
 * JsonNode named cardRefundMethodSpecificOutput. The JsonNode constructor reads both totals and
 * toJsonNode writes them back under the same two keys. The copy constructor duplicates them, so
 * the key spellings in the reading and writing code must stay in step for values to carry through.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class CardRefundMethodSpecificOutput extends OgoneContainer
{
    /**
     * Default constructor.
     */
    public CardRefundMethodSpecificOutput()
    {
    }

    /**
     * Copy constructor.
     * 
     * @param right
     *            object to copy
     */
    public CardRefundMethodSpecificOutput(CardRefundMethodSpecificOutput right)
    {
        super(right);
        this.m_TotalAmountPaid = right.m_TotalAmountPaid;
        this.m_TotalAmountRefunded = right.m_TotalAmountRefunded;
    }

    /**
     * Initialization constructor.
     * 
     * @param node
     *            json node
     */
    public CardRefundMethodSpecificOutput(JsonNode node)
    {
        // Both keys are read without a jsonHasChild check, unlike the optional fields in sibling
        // classes. Each value is cast to Long, unboxed with longValue and boxed again on
        // assignment.
        this.m_TotalAmountPaid = ((Long) this.jsonGetChild(node, "totalAmountPaid").getValue()).longValue();
        this.m_TotalAmountRefunded = ((Long) this.jsonGetChild(node, "totalAmountRefunded").getValue()).longValue();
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

    private Long m_TotalAmountPaid = null;

    private Long m_TotalAmountRefunded = null;

    /**
     * Converts this object to json node.
     */
    @Override
    public JsonNode toJsonNode()
    {
        com.velneria.timapi.protocol.JsonNode node = new com.velneria.timapi.protocol.JsonNode("cardRefundMethodSpecificOutput");
        // Both totals are written with no null check, so a total left at its null default is
        // passed to jsonAddChild as null.
        this.jsonAddChild(node, "totalAmountPaid", m_TotalAmountPaid);
        this.jsonAddChild(node, "totalAmountRefunded", m_TotalAmountRefunded);
        return node;
    }
}
