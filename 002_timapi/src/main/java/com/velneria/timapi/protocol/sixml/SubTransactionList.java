/*
 * Keeps an ordered list of SubTransaction entries and converts it to and from a
 * sixml:SubTransactionList element, with one sixml:SubTransaction child per entry in list order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class SubTransactionList extends SixmlContainer
{
	public SubTransactionList()
	{
	}

	public SubTransactionList(SubTransactionList other)
	{
		super(other);
		// Each entry is copied through the SubTransaction copy constructor, which also rebuilds
		// its Amount, so setters called on the new entries leave the source untouched. Null
		// entries stay null.
		for (SubTransaction item : other.m_SubTransaction)
			m_SubTransaction.add(item != null ? new SubTransaction(item) : null);
	}

	public SubTransactionList(XmlNode node)
	{
		for (XmlNode item : xmlGetChildren(node, "sixml:SubTransaction"))
			m_SubTransaction.add(new SubTransaction(item));
	}

	public List<SubTransaction> getSubTransaction()
	{
		return m_SubTransaction;
	}

	private final List<SubTransaction> m_SubTransaction = new ArrayList<SubTransaction>();

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:SubTransactionList");
		for (SubTransaction item : m_SubTransaction)
			xmlAddChild(node, "sixml:SubTransaction", item);
		return node;
	}
}
