/*
 * Converts two amounts between object form and a JsonNode tree. Unlike most sibling containers,
 * both keys are treated as required. The JsonNode constructor reads them without a jsonHasChild
 * check, and toJsonNode writes them without a null check.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class RedirectRefundMethodSpecificOutput extends OgoneContainer {

	public RedirectRefundMethodSpecificOutput() {
	}

	public RedirectRefundMethodSpecificOutput(RedirectRefundMethodSpecificOutput instance) {
		super(instance);
	    m_TotalAmountPaid = instance.m_TotalAmountPaid;
	    m_TotalAmountRefunded = instance.m_TotalAmountRefunded;
	}

	public RedirectRefundMethodSpecificOutput(JsonNode instance) {
		// Both values are cast to Long, so a node holding another numeric type throws
		// ClassCastException; there is no presence check before either read.
		m_TotalAmountPaid = ((Long) jsonGetChild(instance, "totalAmountPaid").getValue()).longValue();
		m_TotalAmountRefunded = ((Long) jsonGetChild(instance, "totalAmountRefunded").getValue()).longValue();
	}

	public Long getTotalAmountPaid() {
		return m_TotalAmountPaid;
	}

	public void setTotalAmountPaid(Long totalAmountPaid) {
		m_TotalAmountPaid = totalAmountPaid;
	}

	public Long getTotalAmountRefunded() {
		return m_TotalAmountRefunded;
	}

	public void setTotalAmountRefunded(Long totalAmountRefunded) {
		m_TotalAmountRefunded = totalAmountRefunded;
	}

	private Long m_TotalAmountPaid = null;
	private Long m_TotalAmountRefunded = null;

	@Override
	public JsonNode toJsonNode() {
		JsonNode result = new JsonNode("redirectRefundMethodSpecificOutput");
		// Both children are added even when their fields are null, for example after the
		// no-argument constructor.
		jsonAddChild(result, "totalAmountPaid", m_TotalAmountPaid);
		jsonAddChild(result, "totalAmountRefunded", m_TotalAmountRefunded);
		return result;
	}
}
