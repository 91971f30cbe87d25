/*
 * Keeps one process-wide map from connection-mode string to CommEndpointFactory. addFactory
 * registers a factory and replaces any earlier one for the same mode, and getFactory looks one up,
 * so a factory must be registered before it is requested.
 */
package com.velneria.timapi.comm;

import java.util.HashMap;

public final class CommEndpointFactories {
	/**
	 * Created lazily by whichever method runs first, so it is never read while still null.
	 */
	private static HashMap<String, CommEndpointFactory> factories = null;

	public static void addFactory(String connectionMode, CommEndpointFactory factory) {
		if (connectionMode == null) {
			throw new IllegalArgumentException("name is null");
		}

		if (factory == null) {
			throw new IllegalArgumentException("factory is null");
		}

		if (factories == null) {
			factories = new HashMap<String, CommEndpointFactory>();
		}

		factories.put(connectionMode, factory);
	}

	public static CommEndpointFactory getFactory(String connectionMode) {
		if (factories == null) {
			CommEndpointFactories.factories = new HashMap<String, CommEndpointFactory>();
		}

		// A mode that was never registered, including null, ends here with an
		// IllegalArgumentException instead of returning null.
		if (!factories.containsKey(connectionMode)) {
			throw new IllegalArgumentException("Factory not found");
		}

		return factories.get(connectionMode);
	}
}
