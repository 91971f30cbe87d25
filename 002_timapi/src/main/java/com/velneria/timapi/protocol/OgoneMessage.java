package com.velneria.timapi.protocol;

/**
 * Base of the Omnichannel requests and responses.
 */
public abstract class OgoneMessage extends OgoneContainer {
	public OgoneMessage() {
	}

	public OgoneMessage(OgoneMessage source) {
		super(source);
	}
}
