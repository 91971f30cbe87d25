/*
 * Collects the result of a redirect payment: a product id, fraud results, three product-specific
 * sections, a payment option and a token. All seven are optional. The JsonNode constructor reads
 * each key only when present, and toJsonNode writes each field only when non-null, in the same key
 * order as the constructor. Nested sections are parsed by handing the child JsonNode to that
 * section's own JsonNode constructor. The copy constructor deep-copies those sections, so the two
 * objects do not share mutable children.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class RedirectPaymentMethodSpecificOutput extends OgoneContainer {

	public RedirectPaymentMethodSpecificOutput() {
	}

	/**
	 * Long and String values are immutable and copied by reference; the four container fields are
	 * copied through their own copy constructors, and a null source field stays null.
	 */
	public RedirectPaymentMethodSpecificOutput(RedirectPaymentMethodSpecificOutput instance) {
		super(instance);
	    m_PaymentProductId = instance.m_PaymentProductId;
	    m_FraudResults = instance.m_FraudResults != null ? new FraudResults(instance.m_FraudResults) : null;
	    m_PaymentProduct840specificOutput = instance.m_PaymentProduct840specificOutput != null ? new PaymentProduct840specificOutput(instance.m_PaymentProduct840specificOutput) : null;
	    m_Paymentproduct5500specificOutput = instance.m_Paymentproduct5500specificOutput != null ? new Paymentproduct5500specificOutput(instance.m_Paymentproduct5500specificOutput) : null;
	    m_PaymentProduct5402specificOutput = instance.m_PaymentProduct5402specificOutput != null ? new PaymentProduct5402specificOutput(instance.m_PaymentProduct5402specificOutput) : null;
	    m_PaymentOption = instance.m_PaymentOption;
	    m_Token = instance.m_Token;
	}

	public RedirectPaymentMethodSpecificOutput(JsonNode instance) {
		if (jsonHasChild(instance, "paymentProductId")) {
			// The value must be stored as a Long, or the cast throws ClassCastException; unboxing
			// with longValue and autoboxing back gives an equal Long, so the stored field is never
			// null here.
			m_PaymentProductId = ((Long) jsonGetChild(instance, "paymentProductId").getValue()).longValue();
		}
		if (jsonHasChild(instance, "fraudResults")) {
			m_FraudResults = new FraudResults(jsonGetChild(instance, "fraudResults"));
		}
		// The JSON key spells "SpecificOutput" with a capital S although the Java class and field
		// do not; the key must match the node name PaymentProduct840specificOutput.toJsonNode
		// writes.
		if (jsonHasChild(instance, "paymentProduct840SpecificOutput")) {
			m_PaymentProduct840specificOutput = new PaymentProduct840specificOutput(jsonGetChild(instance, "paymentProduct840SpecificOutput"));
		}
		// This key starts with a lower-case "paymentproduct", unlike its 840 and 5402 siblings; it
		// must match the node name Paymentproduct5500specificOutput.toJsonNode writes.
		if (jsonHasChild(instance, "paymentproduct5500SpecificOutput")) {
			m_Paymentproduct5500specificOutput = new Paymentproduct5500specificOutput(jsonGetChild(instance, "paymentproduct5500SpecificOutput"));
		}
		// The three product-specific sections are read independently, so nothing here stops more
		// than one of them from being present at once.
		if (jsonHasChild(instance, "paymentProduct5402SpecificOutput")) {
			m_PaymentProduct5402specificOutput = new PaymentProduct5402specificOutput(jsonGetChild(instance, "paymentProduct5402SpecificOutput"));
		}
		if (jsonHasChild(instance, "paymentOption")) {
			m_PaymentOption = (String) jsonGetChild(instance, "paymentOption").getValue();
		}
		if (jsonHasChild(instance, "token")) {
			m_Token = (String) jsonGetChild(instance, "token").getValue();
		}
	}

	public Long getPaymentProductId() {
		return m_PaymentProductId;
	}

	public void setPaymentProductId(Long paymentProductId) {
		m_PaymentProductId = paymentProductId;
	}

	public FraudResults getFraudResults() {
		return m_FraudResults;
	}

	public void setFraudResults(FraudResults fraudResults) {
		m_FraudResults = fraudResults;
	}

	public PaymentProduct840specificOutput getPaymentProduct840specificOutput() {
		return m_PaymentProduct840specificOutput;
	}

	public void setPaymentProduct840specificOutput(PaymentProduct840specificOutput paymentProduct840specificOutput) {
		m_PaymentProduct840specificOutput = paymentProduct840specificOutput;
	}

	public Paymentproduct5500specificOutput getPaymentproduct5500specificOutput() {
		return m_Paymentproduct5500specificOutput;
	}

	public void setPaymentproduct5500specificOutput(Paymentproduct5500specificOutput paymentproduct5500specificOutput) {
		m_Paymentproduct5500specificOutput = paymentproduct5500specificOutput;
	}

	public PaymentProduct5402specificOutput getPaymentProduct5402specificOutput() {
		return m_PaymentProduct5402specificOutput;
	}

	public void setPaymentProduct5402specificOutput(PaymentProduct5402specificOutput paymentProduct5402specificOutput) {
		m_PaymentProduct5402specificOutput = paymentProduct5402specificOutput;
	}

	public String getPaymentOption() {
		return m_PaymentOption;
	}

	public void setPaymentOption(String paymentOption) {
		m_PaymentOption = paymentOption;
	}

	public String getToken() {
		return m_Token;
	}

	public void setToken(String token) {
		m_Token = token;
	}

	/**
	 * Every field starts null, and null means "not present": toJsonNode omits a null field, and
	 * the JsonNode constructor leaves it null when the key is missing.
	 */
	private Long m_PaymentProductId = null;
	private FraudResults m_FraudResults = null;
	private PaymentProduct840specificOutput m_PaymentProduct840specificOutput = null;
	private Paymentproduct5500specificOutput m_Paymentproduct5500specificOutput = null;
	private PaymentProduct5402specificOutput m_PaymentProduct5402specificOutput = null;
	private String m_PaymentOption = null; 
	private String m_Token = null;

	@Override
	public JsonNode toJsonNode() {
		// The keys written below are the same strings the JsonNode constructor checks, so a node
		// produced here parses back into an equal set of fields.
		JsonNode result = new JsonNode("redirectPaymentMethodSpecificOutput");
		if (m_PaymentProductId != null) {
			jsonAddChild(result, "paymentProductId", m_PaymentProductId);
		}
		if (m_FraudResults != null) {
			jsonAddChild(result, "fraudResults", m_FraudResults);
		}
		if (m_PaymentProduct840specificOutput != null) {
			jsonAddChild(result, "paymentProduct840SpecificOutput", m_PaymentProduct840specificOutput);
		}
		if (m_Paymentproduct5500specificOutput != null) {
			jsonAddChild(result, "paymentproduct5500SpecificOutput", m_Paymentproduct5500specificOutput);
		}
		if (m_PaymentProduct5402specificOutput != null) {
			jsonAddChild(result, "paymentProduct5402SpecificOutput", m_PaymentProduct5402specificOutput);
		}
		if (m_PaymentOption != null) {
			jsonAddChild(result, "paymentOption", m_PaymentOption);
		}
		if (m_Token != null) {
			jsonAddChild(result, "token", m_Token);
		}
		return result;
	}
}
