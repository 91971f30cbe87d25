package com.velneria.timapi.protocol;

/**
 * Base of the Saferpay JSON data classes. They read and write themselves by the same json* helpers
 * as the Omnichannel classes, so it takes them from {@link OgoneContainer}.
 */
public abstract class SaferpayContainer extends OgoneContainer {
	public SaferpayContainer() {
	}

	public SaferpayContainer(SaferpayContainer source) {
		super(source);
	}
}
