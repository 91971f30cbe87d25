package com.velneria.timapi;

import com.velneria.timapi.constants.MerchantOptionType;
import com.velneria.timapi.internal.TimSavedState;

/**
 * Options stored in the merchant database of the terminal.
 *
 */
public class MerchantOption {
	private final MerchantOptionType type;
	private final String value;

	public MerchantOption(MerchantOptionType type, String value) {
		this.type = type;
		this.value = value;
	}

	/**
	 * @return the type
	 */
	public MerchantOptionType getType() {
		return type;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	//
	// Internals
	//

	/**
	 * Constructor from saved state
	 * @param savedState the saved state to restore from
	 */
	public MerchantOption(TimSavedState savedState) {
		// The keys must match those written by createSavedState.
		type = savedState.getEnum("type", MerchantOptionType.class);
		value = savedState.getString("value");
	}

	/**
	 * Create a saved state object representing this object
	 * @return a new instance of a saved state
	 */
	public TimSavedState createSavedState() {
		// "merchantOption" names the state node; the restoring constructor reads its "type" and
		// "value" keys.
		TimSavedState state = new TimSavedState("merchantOption");

		state.addEnum("type", type);
		state.addString("value", value);

		return state;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();

		sb.append(getClass().getCanonicalName());
		sb.append("(type=").append(type);
		sb.append(" value=").append(value);
		sb.append(")");

		return sb.toString();
	}
}
