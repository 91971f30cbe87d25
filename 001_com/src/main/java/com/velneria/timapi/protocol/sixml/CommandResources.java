/*
 * Holds four optional numeric values and maps each one to an attribute of the same name on a
 * sixml:CommandResources element. The fields are nullable Longs: null leaves the attribute out
 * when writing, and an attribute missing from the node leaves the field null when reading.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class CommandResources extends SixmlContainer {
	private Long m_PositiveResource = null;

	public Long getPositiveResource() {
		return m_PositiveResource;
	}

	public void setPositiveResource(Long _PositiveResource) {
		this.m_PositiveResource = _PositiveResource;
	}

	private Long m_NegativeResource = null;

	public Long getNegativeResource() {
		return m_NegativeResource;
	}

	public void setNegativeResource(Long _NegativeResource) {
		this.m_NegativeResource = _NegativeResource;
	}

	private Long m_ExecutionResource = null;

	public Long getExecutionResource() {
		return m_ExecutionResource;
	}

	public void setExecutionResource(Long _ExecutionResource) {
		this.m_ExecutionResource = _ExecutionResource;
	}

	private Long m_PreResource = null;

	public Long getPreResource() {
		return m_PreResource;
	}

	public void setPreResource(Long _PreResource) {
		this.m_PreResource = _PreResource;
	}

	public CommandResources() {
	}

	/**
	 * All four fields are immutable Long values, so plain assignment gives a copy that cannot be
	 * changed through _other.
	 */
	public CommandResources(CommandResources _other) {
		super(_other);
		{
			m_PositiveResource = _other.m_PositiveResource;
			m_NegativeResource = _other.m_NegativeResource;
			m_ExecutionResource = _other.m_ExecutionResource;
			m_PreResource = _other.m_PreResource;
		}
	}

	@Override
	public XmlNode toXmlNode() {
		XmlNode _node = new XmlNode("sixml:CommandResources");
		{
			// Values are written with Long.toString, so 42 becomes "42"; parsing reverses this.
			if (m_PositiveResource != null) {
				xmlSetAttribute(_node, "PositiveResource",
						m_PositiveResource.toString());
			}
			if (m_NegativeResource != null) {
				xmlSetAttribute(_node, "NegativeResource",
						m_NegativeResource.toString());
			}
			if (m_ExecutionResource != null) {
				xmlSetAttribute(_node, "ExecutionResource",
						m_ExecutionResource.toString());
			}
			if (m_PreResource != null) {
				xmlSetAttribute(_node, "PreResource", m_PreResource.toString());
			}
		}
		return _node;
	}

	public CommandResources(XmlNode _node) {
		{
			// The same rule holds for all four attributes. A missing attribute leaves the field
			// null and empty text gives 0. Other text is parsed as a decimal long, and invalid
			// text throws NumberFormatException out of the constructor.
			if (xmlHasAttribute(_node, "PositiveResource")) {
				m_PositiveResource = (!xmlGetAttribute(_node,
						"PositiveResource").isEmpty()) ? Long
						.parseLong(xmlGetAttribute(_node, "PositiveResource"))
						: 0;
			}
			if (xmlHasAttribute(_node, "NegativeResource")) {
				m_NegativeResource = (!xmlGetAttribute(_node,
						"NegativeResource").isEmpty()) ? Long
						.parseLong(xmlGetAttribute(_node, "NegativeResource"))
						: 0;
			}
			if (xmlHasAttribute(_node, "ExecutionResource")) {
				m_ExecutionResource = (!xmlGetAttribute(_node,
						"ExecutionResource").isEmpty()) ? Long
						.parseLong(xmlGetAttribute(_node, "ExecutionResource"))
						: 0;
			}
			if (xmlHasAttribute(_node, "PreResource")) {
				m_PreResource = (!xmlGetAttribute(_node, "PreResource")
						.isEmpty()) ? Long.parseLong(xmlGetAttribute(_node,
						"PreResource")) : 0;
			}
		}
	}
}
