/*
 * Converts two optional string fields between object form and a JsonNode tree. A key that is
 * absent, or a field that is null, is simply skipped in that direction.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class ProtectionEligibility extends OgoneContainer {

	public ProtectionEligibility() {
	}

	/**
	 * Both fields are immutable strings, so sharing them makes a fully independent copy.
	 */
	public ProtectionEligibility(ProtectionEligibility instance) {
		super(instance);
	    m_Eligibility = instance.m_Eligibility;
	    m_Type = instance.m_Type;
	}

	public ProtectionEligibility(JsonNode instance) {
		if (jsonHasChild(instance, "eligibility")) {
			m_Eligibility = (String) jsonGetChild(instance, "eligibility").getValue();
		}
		if (jsonHasChild(instance, "type")) {
			m_Type = (String) jsonGetChild(instance, "type").getValue();
		}
	}

	public String getEligibility() {
		return m_Eligibility;
	}

	public void setEligibility(String eligibility) {
		m_Eligibility = eligibility;
	}

	public String getType() {
		return m_Type;
	}

	public void setType(String type) {
		m_Type = type;
	}

	private String m_Eligibility = null;
	private String m_Type = null;

	@Override
	public JsonNode toJsonNode() {
		// The node name equals the key under which PaymentProduct840specificOutput stores this
		// object.
		JsonNode result = new JsonNode("protectionEligibility");
		if (m_Eligibility != null) {
			jsonAddChild(result, "eligibility", m_Eligibility);
		}
		if (m_Type != null) {
			jsonAddChild(result, "type", m_Type);
		}
		return result;
	}
}
