/*
 * Models a wake-up notification message: it can be built empty, copied, or read from an XML node,
 * and turned back into an XML node through toXmlNode. The only state is the FunctionGroup and
 * Function strings. Factory passes a parsed node to the XML constructor, which lets
 * SixmlMessageFactories create this type.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

// <sixml:Notification ... FunctionGroup="Status" Function="WakeUp">
public class Notification_WakeUp extends SixmlMessage {

	// ------------------------------------------------------------
	// construction

	// default constructor
	public Notification_WakeUp() {
		// Only the default constructor presets "Status" and "WakeUp". The XML constructor takes
		// whatever the attributes say and leaves either field null when its attribute is missing.
		this.setFunctionGroup("Status");
		this.setFunction("WakeUp");
	}

	// copy constructor
	public Notification_WakeUp(final Notification_WakeUp other) {
		// The superclass copy constructor handles the base part first, then the two strings are
		// shared; strings are immutable, so sharing them needs no deep copy.
		super(other);

		this.m_FunctionGroup = other.m_FunctionGroup;
		this.m_Function      = other.m_Function;
	}

	// create from XML node
	public Notification_WakeUp(final XmlNode node) {

		// attributes
		if (this.xmlHasAttribute(node, "FunctionGroup"))
			this.m_FunctionGroup = this.xmlGetAttribute(node, "FunctionGroup");

		// Each attribute is read on its own, so a node that carries only FunctionGroup gives an
		// instance whose Function is null.
		if (this.xmlHasAttribute(node, "Function"))
			this.m_Function = this.xmlGetAttribute(node, "Function");
	}

	// ------------------------------------------------------------
	// attribute accesssors

	@Override
	public String getFunctionGroup() {
		return this.m_FunctionGroup;
	}

	/**
	 * The setters overwrite the preset values without any check, so a caller can turn this object
	 * into a different group or function name.
	 */
	public void setFunctionGroup(final String value) {
		this.m_FunctionGroup = value;
	}

	@Override
	public String getFunction() {
		return this.m_Function;
	}

	public void setFunction(final String value) {
		this.m_Function = value;
	}

	private String m_FunctionGroup = null;
	private String m_Function = null;

	// ------------------------------------------------------------
	// create XML representation

	@Override
	public XmlNode toXmlNode() {
		final XmlNode node = new XmlNode("sixml:Notification");

		// The namespace declaration goes on every output node, whatever the fields hold.
		this.xmlSetAttribute(node, "xmlns:sixml", "http://www.terminal-vendor.example/");

		// attributes
		if (null != this.m_FunctionGroup)
			this.xmlSetAttribute(node, "FunctionGroup", this.m_FunctionGroup);

		// Null fields are left out, so an instance parsed from a node that had no Function
		// attribute is written back without one.
		if (null != this.m_Function)
			this.xmlSetAttribute(node, "Function", this.m_Function);

		return node;
	}

  /**
   * Each createMessage call builds a new instance from the given node through the XML constructor.
   */
  public static class Factory implements SixmlMessageFactories.Factory {
    @Override
    public SixmlMessage createMessage(XmlNode node) { return new Notification_WakeUp(node); }
  }
}
