/*
 * Holds a bank account record with a required IBAN and three optional fields. It converts to and
 * from a JsonNode named "BankAccount" with capitalised keys such as "IBAN" and "HolderName".
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

public class BankAccount extends SaferpayContainer {

    /* constructors */

    public BankAccount() {
    }

    public BankAccount(final BankAccount copy) {
        // All four fields are immutable Strings, so copying the references is enough.
        super(copy);
        m_Iban = copy.m_Iban;
        m_HolderName = copy.m_HolderName;
        m_Bic = copy.m_Bic;
        m_BankName = copy.m_BankName;
    }

    public BankAccount(final JsonNode jsonNode) {
        // IBAN is read without a jsonHasChild check, unlike the other keys, so the node is
        // expected to carry it. Its value must be a String or the cast throws ClassCastException.
        m_Iban = (String)super.jsonGetChild(jsonNode, "IBAN").getValue();
        if (super.jsonHasChild(jsonNode, "HolderName")) {
            m_HolderName = (String)super.jsonGetChild(jsonNode, "HolderName").getValue();
        }
        if (super.jsonHasChild(jsonNode, "BIC")) {
            m_Bic = (String)super.jsonGetChild(jsonNode, "BIC").getValue();
        }
        if (super.jsonHasChild(jsonNode, "BankName")) {
            m_BankName = (String)super.jsonGetChild(jsonNode, "BankName").getValue();
        }
    }

    /* getter/setter */

    public String getIban() {
        return m_Iban;
    }

    public void setIban(final String iban) {
        m_Iban = iban;
    }

    public String getHolderName() {
        return m_HolderName;
    }

    public void setHolderName(final String holderName) {
        m_HolderName = holderName;
    }

    public String getBic() {
        return m_Bic;
    }

    public void setBic(final String bic) {
        m_Bic = bic;
    }

    public String getBankName() {
        return m_BankName;
    }

    public void setBankName(final String bankName) {
        m_BankName = bankName;
    }

    /* attributes */

    private String m_Iban = null;
    private String m_HolderName = null;
    private String m_Bic = null;
    private String m_BankName = null;

    /* SaferpayContainer */

    @Override
    public JsonNode toJsonNode() {
        final JsonNode rootNode = new JsonNode("BankAccount");
        // IBAN is added without a null check, so the key is written even when m_Iban was never
        // set. The other three keys appear only when non-null.
        super.jsonAddChild(rootNode, "IBAN", m_Iban);
        if (m_HolderName != null) {
            super.jsonAddChild(rootNode, "HolderName", m_HolderName);
        }
        if (m_Bic != null) {
            super.jsonAddChild(rootNode, "BIC", m_Bic);
        }
        if (m_BankName != null) {
            super.jsonAddChild(rootNode, "BankName", m_BankName);
        }
        return rootNode;
    }
}
