/*
 * Converts three optional string fields between object form and a JsonNode tree. A key absent on
 * input leaves its field null. A null field is left out on output, so parsing and re-serialising
 * keeps the same set of keys.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class Paymentproduct5500specificOutput extends OgoneContainer {

	public Paymentproduct5500specificOutput() {
	}

	/**
	 * Strings are immutable, so copying the references is enough; the copy and the source can then
	 * be changed independently through the setters.
	 */
	public Paymentproduct5500specificOutput(Paymentproduct5500specificOutput instance) {
		super(instance);
	    m_PaymentReference = instance.m_PaymentReference;
	    m_PaymentStartDate = instance.m_PaymentStartDate;
	    m_PaymentEndDate = instance.m_PaymentEndDate;
	}

	public Paymentproduct5500specificOutput(JsonNode instance) {
		if (jsonHasChild(instance, "paymentReference")) {
			// The cast throws ClassCastException if the node holds a value that is not a String.
			m_PaymentReference = (String) jsonGetChild(instance, "paymentReference").getValue();
		}
		if (jsonHasChild(instance, "paymentStartDate")) {
			m_PaymentStartDate = (String) jsonGetChild(instance, "paymentStartDate").getValue();
		}
		if (jsonHasChild(instance, "paymentEndDate")) {
			m_PaymentEndDate = (String) jsonGetChild(instance, "paymentEndDate").getValue();
		}
	}

	public String getPaymentReference() {
		return m_PaymentReference;
	}

	public void setPaymentReference(String paymentReference) {
		m_PaymentReference = paymentReference;
	}

	public String getPaymentStartDate() {
		return m_PaymentStartDate;
	}

	public void setPaymentStartDate(String paymentStartDate) {
		m_PaymentStartDate = paymentStartDate;
	}

	public String getPaymentEndDate() {
		return m_PaymentEndDate;
	}

	public void setPaymentEndDate(String paymentEndDate) {
		m_PaymentEndDate = paymentEndDate;
	}

	private String m_PaymentReference = null;
	private String m_PaymentStartDate = null; 
	private String m_PaymentEndDate = null;

	@Override
	public JsonNode toJsonNode() {
		// The lower-case "paymentproduct" spelling here matches the key
		// RedirectPaymentMethodSpecificOutput uses, so changing either alone breaks reading this
		// section back.
		JsonNode result = new JsonNode("paymentproduct5500SpecificOutput");
		if (m_PaymentReference != null) {
			jsonAddChild(result, "paymentReference", m_PaymentReference);
		}
		if (m_PaymentStartDate != null) {
			jsonAddChild(result, "paymentStartDate", m_PaymentStartDate);
		}
		if (m_PaymentEndDate != null) {
			jsonAddChild(result, "paymentEndDate", m_PaymentEndDate);
		}
		return result;
	}
}
