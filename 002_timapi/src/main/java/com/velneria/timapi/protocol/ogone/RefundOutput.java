/*
 * Represents a refund result, with an amount of money that is always read and written and seven
 * optional fields. The JsonNode constructor builds nested containers by passing each child node to
 * that type's own JsonNode constructor, and reads strings and the paid amount by casting the node
 * value. toJsonNode mirrors this with the same keys and order, writing optional fields only when
 * non-null. The copy constructor deep-copies the nested containers and shares the immutable String
 * and Long values.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class RefundOutput extends OgoneContainer {

	public RefundOutput() {
	}

	/**
	 * Each nested container is rebuilt through its own copy constructor, so a setter called on a
	 * child of the copy leaves the source untouched; a null child stays null.
	 */
	public RefundOutput(RefundOutput instance) {
		super(instance);
	    m_AmountOfMoney = instance.m_AmountOfMoney != null ? new AmountOfMoney(instance.m_AmountOfMoney) : null;
	    // The merchant parameters are kept as one String, not parsed into structure, so sharing
	    // the reference is a full copy.
	    m_MerchantParameters = instance.m_MerchantParameters;
	    m_References = instance.m_References != null ? new References(instance.m_References) : null;
	    m_AmountPaid = instance.m_AmountPaid;
	    m_CardRefundMethodSpecificOutput = instance.m_CardRefundMethodSpecificOutput != null ? new CardRefundMethodSpecificOutput(instance.m_CardRefundMethodSpecificOutput) : null;
	    m_RedirectRefundMethodSpecificOutput = instance.m_RedirectRefundMethodSpecificOutput != null ? new RedirectRefundMethodSpecificOutput(instance.m_RedirectRefundMethodSpecificOutput) : null;
	    m_EWalletRefundMethodSpecificOutput = instance.m_EWalletRefundMethodSpecificOutput != null ? new EWalletRefundMethodSpecificOutput(instance.m_EWalletRefundMethodSpecificOutput) : null;
	    m_PaymentMethod = instance.m_PaymentMethod;
	}

	public RefundOutput(JsonNode instance) {
		// amountOfMoney is the only key read without a jsonHasChild check, so a refund node is
		// expected to carry it.
		m_AmountOfMoney = new AmountOfMoney(jsonGetChild(instance, "amountOfMoney"));
		if (jsonHasChild(instance, "merchantParameters")) {
			m_MerchantParameters = (String) jsonGetChild(instance, "merchantParameters").getValue();
		}
		if (jsonHasChild(instance, "references")) {
			m_References = new References(jsonGetChild(instance, "references"));
		}
		if (jsonHasChild(instance, "amountPaid")) {
			// The value is cast to Long, so a node holding any other numeric type throws
			// ClassCastException; the unboxed value is autoboxed back into the field.
			m_AmountPaid = ((Long) jsonGetChild(instance, "amountPaid").getValue()).longValue();
		}
		// Card, redirect and e-wallet refund sections are checked independently, so zero, one or
		// several may be set; nothing here picks between them.
		if (jsonHasChild(instance, "cardRefundMethodSpecificOutput")) {
			m_CardRefundMethodSpecificOutput = new CardRefundMethodSpecificOutput(jsonGetChild(instance, "cardRefundMethodSpecificOutput"));
		}
		if (jsonHasChild(instance, "redirectRefundMethodSpecificOutput")) {
			m_RedirectRefundMethodSpecificOutput = new RedirectRefundMethodSpecificOutput(jsonGetChild(instance, "redirectRefundMethodSpecificOutput"));
		}
		if (jsonHasChild(instance, "eWalletRefundMethodSpecificOutput")) {
			m_EWalletRefundMethodSpecificOutput = new EWalletRefundMethodSpecificOutput(jsonGetChild(instance, "eWalletRefundMethodSpecificOutput"));
		}
		if (jsonHasChild(instance, "paymentMethod")) {
			m_PaymentMethod = (String) jsonGetChild(instance, "paymentMethod").getValue();
		}
	}

	public AmountOfMoney getAmountOfMoney() {
		return m_AmountOfMoney;
	}

	public void setAmountOfMoney(AmountOfMoney amountOfMoney) {
		m_AmountOfMoney = amountOfMoney;
	}

	public String getMerchantParameters() {
		return m_MerchantParameters;
	}

	public void setMerchantParameters(String merchantParameters) {
		m_MerchantParameters = merchantParameters;
	}

	public References getReferences() {
		return m_References;
	}

	public void setReferences(References references) {
		m_References = references;
	}

	public Long getAmountPaid() {
		return m_AmountPaid;
	}

	public void setAmountPaid(Long amountPaid) {
		m_AmountPaid = amountPaid;
	}

	public CardRefundMethodSpecificOutput getCardRefundMethodSpecificOutput() {
		return m_CardRefundMethodSpecificOutput;
	}

	public void setCardRefundMethodSpecificOutput(CardRefundMethodSpecificOutput cardRefundMethodSpecificOutput) {
		m_CardRefundMethodSpecificOutput = cardRefundMethodSpecificOutput;
	}

	public RedirectRefundMethodSpecificOutput getRedirectRefundMethodSpecificOutput() {
		return m_RedirectRefundMethodSpecificOutput;
	}

	public void setRedirectRefundMethodSpecificOutput(RedirectRefundMethodSpecificOutput redirectRefundMethodSpecificOutput) {
		m_RedirectRefundMethodSpecificOutput = redirectRefundMethodSpecificOutput;
	}

	public EWalletRefundMethodSpecificOutput getEWalletRefundMethodSpecificOutput() {
		return m_EWalletRefundMethodSpecificOutput;
	}

	public void setEWalletRefundMethodSpecificOutput(EWalletRefundMethodSpecificOutput eWalletRefundMethodSpecificOutput) {
		m_EWalletRefundMethodSpecificOutput = eWalletRefundMethodSpecificOutput;
	}

	public String getPaymentMethod() {
		return m_PaymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		m_PaymentMethod = paymentMethod;
	}

	/**
	 * Fields start null and null marks an absent optional value, which is what toJsonNode tests
	 * before adding each optional key.
	 */
	private AmountOfMoney m_AmountOfMoney = null; 
	private String m_MerchantParameters = null;
	private References m_References = null;
	private Long m_AmountPaid = null;
	private CardRefundMethodSpecificOutput m_CardRefundMethodSpecificOutput = null;
	private RedirectRefundMethodSpecificOutput m_RedirectRefundMethodSpecificOutput = null;
	private EWalletRefundMethodSpecificOutput m_EWalletRefundMethodSpecificOutput = null;
	private String m_PaymentMethod = null;

	@Override
	public JsonNode toJsonNode() {
		JsonNode result = new JsonNode("refundOutput");
		// amountOfMoney is added unconditionally, matching the constructor that always reads it,
		// so it is present in the output even when the field is null.
		jsonAddChild(result, "amountOfMoney", m_AmountOfMoney);
		if (m_MerchantParameters != null) {
			jsonAddChild(result, "merchantParameters", m_MerchantParameters);
		}
		if (m_References != null) {
			jsonAddChild(result, "references", m_References);
		}
		if (m_AmountPaid != null) {
			jsonAddChild(result, "amountPaid", m_AmountPaid);
		}
		// Each refund-method section is serialised by passing the container itself to
		// jsonAddChild, which is given the object rather than a prebuilt JsonNode.
		if (m_CardRefundMethodSpecificOutput != null) {
			jsonAddChild(result, "cardRefundMethodSpecificOutput", m_CardRefundMethodSpecificOutput);
		}
		if (m_RedirectRefundMethodSpecificOutput != null) {
			jsonAddChild(result, "redirectRefundMethodSpecificOutput", m_RedirectRefundMethodSpecificOutput);
		}
		if (m_EWalletRefundMethodSpecificOutput != null) {
			jsonAddChild(result, "eWalletRefundMethodSpecificOutput", m_EWalletRefundMethodSpecificOutput);
		}
		if (m_PaymentMethod != null) {
			jsonAddChild(result, "paymentMethod", m_PaymentMethod);
		}
		return result;
	}
}
