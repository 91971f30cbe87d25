/*
 * Describes a refund request as an optional amount and an optional set of references, converted to
 * and from a JsonNode rooted at Request. The nested values are parsed, copied and serialized
 * through AmountOfMoney's and References' own constructors and through jsonAddChild.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneMessage;

public class Request_Refund extends OgoneMessage
{
    public Request_Refund()
    {
        super();
    }

    /**
     * Both nested objects are deep-copied through their copy constructors, so changing the copy's
     * amount does not alter the source request; null stays null.
     */
    public Request_Refund(Request_Refund source)
    {
        super(source);

        m_AmountOfMoney = source.m_AmountOfMoney != null ? new AmountOfMoney(source.m_AmountOfMoney) : null;
        m_References = source.m_References != null ? new References(source.m_References) : null;
    }

    public Request_Refund(JsonNode jsonNode) {
        super();

        // Keys are optional, and absent ones leave the matching field null rather than creating an
        // empty object.
        if (jsonHasChild(jsonNode, "amountOfMoney")) {
            m_AmountOfMoney = new AmountOfMoney(jsonGetChild(jsonNode, "amountOfMoney"));
        }
        if (jsonHasChild(jsonNode, "references")) {
            m_References = new References(jsonGetChild(jsonNode, "references"));
        }
    }

    @Override
    public JsonNode toJsonNode()
    {
        JsonNode result =  new JsonNode("Request");

        // Each part is written only when set, so a request holding only an amount produces a
        // single amountOfMoney child.
        if(m_AmountOfMoney != null )
        {
            jsonAddChild(result, "amountOfMoney", m_AmountOfMoney);
        }
        if(m_References != null )
        {
            jsonAddChild(result, "references", m_References);
        }

        return result;
    }

    public AmountOfMoney getAmountOfMoney() 
    {
        return m_AmountOfMoney;
    }

    public void setAmountOfMoney(AmountOfMoney amountOfMoney) 
    {
        m_AmountOfMoney = amountOfMoney;
    }

    public References getReferences() 
    {
        return m_References;
    }

    public void setReferences(References references) 
    {
        m_References = references;
    }

    private AmountOfMoney m_AmountOfMoney = null;
    private References m_References = null;
}
