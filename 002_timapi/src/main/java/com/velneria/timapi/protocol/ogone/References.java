/*
 * Converts a single optional merchant reference between object form and a JsonNode tree. It is
 * skipped when the key is absent on input or the field is null on output.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class References extends OgoneContainer {

	public References() {
	}

	public References(References instance) {
		super(instance);
	    m_MerchantReference = instance.m_MerchantReference;
	}

	public References(JsonNode instance) {
		if (jsonHasChild(instance, "merchantReference")) {
			m_MerchantReference = (String) jsonGetChild(instance, "merchantReference").getValue();
		}
	}

	public String getMerchantReference() {
		return m_MerchantReference;
	}

	public void setMerchantReference(String merchantReference) {
		m_MerchantReference = merchantReference;
	}

	private String m_MerchantReference = null;

	@Override
	public JsonNode toJsonNode() {
		JsonNode result = new JsonNode("references");
		// Leaving out a null reference keeps the output free of an empty key, and the JsonNode
		// constructor then leaves the field null again.
		if (m_MerchantReference != null) {
			jsonAddChild(result, "merchantReference", m_MerchantReference);
		}
		return result;
	}
}
