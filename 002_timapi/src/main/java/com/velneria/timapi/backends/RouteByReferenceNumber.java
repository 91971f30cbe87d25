/*
 * Binds one backend to an optional reference type. A caller asks matches() about a reference and,
 * on a match, takes getBackend().
 */
package com.velneria.timapi.backends;

public class RouteByReferenceNumber {

	/**
	 * A null refType matches any reference. A null backend throws IllegalArgumentException.
	 */
	public RouteByReferenceNumber(TrmTransRef.ReferenceType refType, Backend backend) {
		if (null == backend)
			throw new IllegalArgumentException();

		this.refType = refType;
		this.backend = backend;
	}

	public Backend getBackend() {
		return backend;
	}

	public boolean matches(TrmTransRef ref) {
		// ref is dereferenced only when refType is set, so a null ref with a set refType throws
		// NullPointerException.
		return (null == refType) || (ref.getType() == refType);
	}

	private final TrmTransRef.ReferenceType refType;
	private final Backend backend;
}
