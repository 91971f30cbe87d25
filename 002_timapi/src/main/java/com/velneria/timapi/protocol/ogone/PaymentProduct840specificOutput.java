/*
 * Converts four optional nested containers between object form and a JsonNode tree. The JsonNode
 * constructor builds a child only when its key is present. toJsonNode writes a child only when its
 * field is non-null, so an absent section stays null through a parse and is left out again on
 * output. The copy constructor rebuilds every nested object, so changes to the copy's children
 * never reach the original.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class PaymentProduct840specificOutput extends OgoneContainer {

	public PaymentProduct840specificOutput() {
	}

	/**
	 * Each non-null child goes through its own copy constructor instead of being shared; a null
	 * child stays null, so a partly filled source copies without error.
	 */
	public PaymentProduct840specificOutput(PaymentProduct840specificOutput instance) {
		super(instance);
	    m_BillingAddress = instance.m_BillingAddress != null ? new BillingAddress(instance.m_BillingAddress) : null;
	    m_CustomerAccount = instance.m_CustomerAccount != null ? new CustomerAccount(instance.m_CustomerAccount) : null;
	    m_CustomerAddress = instance.m_CustomerAddress != null ? new CustomerAddress(instance.m_CustomerAddress) : null;
	    m_ProtectionEligibility = instance.m_ProtectionEligibility != null ? new ProtectionEligibility(instance.m_ProtectionEligibility) : null;
	}

	/**
	 * A missing key leaves its field at the null initializer, and keys other than these four are
	 * ignored.
	 */
	public PaymentProduct840specificOutput(JsonNode instance) {
		if (jsonHasChild(instance, "billingAddress")) {
			m_BillingAddress = new BillingAddress(jsonGetChild(instance, "billingAddress"));
		}
		if (jsonHasChild(instance, "customerAccount")) {
			m_CustomerAccount = new CustomerAccount(jsonGetChild(instance, "customerAccount"));
		}
		if (jsonHasChild(instance, "customerAddress")) {
			m_CustomerAddress = new CustomerAddress(jsonGetChild(instance, "customerAddress"));
		}
		if (jsonHasChild(instance, "protectionEligibility")) {
			m_ProtectionEligibility = new ProtectionEligibility(jsonGetChild(instance, "protectionEligibility"));
		}
	}

	public BillingAddress getBillingAddress() {
		return m_BillingAddress;
	}

	public void setBillingAddress(BillingAddress billingAddress) {
		m_BillingAddress = billingAddress;
	}

	public CustomerAccount getCustomerAccount() {
		return m_CustomerAccount;
	}

	public void setCustomerAccount(CustomerAccount customerAccount) {
		m_CustomerAccount = customerAccount;
	}

	public CustomerAddress getCustomerAddress() {
		return m_CustomerAddress;
	}

	public void setCustomerAddress(CustomerAddress customerAddress) {
		m_CustomerAddress = customerAddress;
	}

	public ProtectionEligibility getProtectionEligibility() {
		return m_ProtectionEligibility;
	}

	public void setProtectionEligibility(ProtectionEligibility protectionEligibility) {
		m_ProtectionEligibility = protectionEligibility;
	}

	/**
	 * These initializers run after the superclass constructor and before each constructor body, so
	 * despite sitting at the end of the class they never overwrite the assignments made above.
	 */
	private BillingAddress m_BillingAddress = null;
	private CustomerAccount m_CustomerAccount = null; 
	private CustomerAddress m_CustomerAddress = null;
	private ProtectionEligibility m_ProtectionEligibility = null;

	@Override
	public JsonNode toJsonNode() {
		// This node name matches the key RedirectPaymentMethodSpecificOutput reads and writes for
		// this section, capital S included, so the two must change together.
		JsonNode result = new JsonNode("paymentProduct840SpecificOutput");
		if (m_BillingAddress != null) {
			jsonAddChild(result, "billingAddress", m_BillingAddress);
		}
		if (m_CustomerAccount != null) {
			jsonAddChild(result, "customerAccount", m_CustomerAccount);
		}
		if (m_CustomerAddress != null) {
			jsonAddChild(result, "customerAddress", m_CustomerAddress);
		}
		if (m_ProtectionEligibility != null) {
			jsonAddChild(result, "protectionEligibility", m_ProtectionEligibility);
		}
		return result;
	}
}
