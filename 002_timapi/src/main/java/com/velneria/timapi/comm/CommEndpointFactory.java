package com.velneria.timapi.comm;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalSettingsImmutable;

/**
 * Creates the endpoint for one connection mode. Registered by name in {@link CommEndpointFactories}.
 */
public interface CommEndpointFactory {

	/**
	 * Create an endpoint that reports its events to the given listener.
	 * 
	 * @param terminal
	 *            the terminal the endpoint belongs to
	 * @param settings
	 *            the settings to connect with
	 * @param commListener
	 *            receives the events of the endpoint
	 * @return the new, not yet connected endpoint
	 */
	CommEndpoint createEndpoint(Terminal terminal, TerminalSettingsImmutable settings, CommListener commListener);
}
