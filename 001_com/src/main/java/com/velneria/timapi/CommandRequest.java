/*
 * Holds the settings of one card command as a mutable bean: a card reader, an order number, the
 * command string, four resource ids and a list of positive answers. Fields start as null, or 0 for
 * order, until their setters run. positiveAnswers has no setter, and its getter returns the live
 * list, so callers fill it by adding to the returned list.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.CardReader;
import com.velneria.timapi.constants.ResourceId;

import java.util.ArrayList;
import java.util.List;

public class CommandRequest {

	private CardReader cardReader;
	/**
	 * Defaults to 0 when setOrder is never called.
	 */
	private int order;

	private String cardCommand;

	private ResourceId positiveResource;
	private ResourceId negativeResource;
	public ResourceId getExecutionResource() {
		return executionResource;
	}

	public void setExecutionResource(ResourceId executionResource) {
		this.executionResource = executionResource;
	}

	private ResourceId executionResource;

	public ResourceId getPreResource() {
		return preResource;
	}

	public void setPreResource(ResourceId preResource) {
		this.preResource = preResource;
	}

	private ResourceId preResource;

	/**
	 * Starts empty rather than null and is never reassigned, so getPositiveAnswers never returns
	 * null.
	 */
	private List<String> positiveAnswers = new ArrayList<String>();

	public CardReader getCardReader() {
		return cardReader;
	}

	public void setCardReader(CardReader cardReader) {
		this.cardReader = cardReader;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getCardCommand() {
		return cardCommand;
	}

	public void setCardCommand(String cardCommand) {
		this.cardCommand = cardCommand;
	}

	public ResourceId getPositiveResource() {
		return positiveResource;
	}

	public void setPositiveResource(ResourceId positiveResource) {
		this.positiveResource = positiveResource;
	}

	public ResourceId getNegativeResource() {
		return negativeResource;
	}

	public void setNegativeResource(ResourceId negativeResource) {
		this.negativeResource = negativeResource;
	}

	public List<String> getPositiveAnswers() {
		// Returns the stored list itself; additions by the caller change this request.
		return positiveAnswers;
	}

}
