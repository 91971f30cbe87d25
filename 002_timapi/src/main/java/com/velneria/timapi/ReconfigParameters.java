package com.velneria.timapi;

import com.velneria.timapi.constants.ReconfigMode;

/**
 * Reconfiguration parameters data object.
 *
 */
public class ReconfigParameters {
	/**
	 * Constructor.
	 */
	public ReconfigParameters() {
	}

	/**
	 * Copy constructor.
	 * @param other the instance to copy.
	 */
	public ReconfigParameters(ReconfigParameters other) {
		// Copies references only; both objects then point to the same values.
		this.reconfigMode = other.reconfigMode;
		this.acqId = other.acqId;
	}


	/**
	 * Select reconfiguration mode.
	 * @return mode the reconfiguration mode
	 */
	public ReconfigMode getReconfigMode() {
		return reconfigMode;
	}

	/**
	 * Select reconfiguration mode.
	 * @param reconfigMode the reconfiguration mode to set
	 */
	public void setReconfigMode(ReconfigMode reconfigMode) {
		this.reconfigMode = reconfigMode;
	}

	/**
	 * Acquirer reference where the reconfiguration files can be read from.
	 * @return id the acquirer reference ID
	 */
	public Long getAcqId() {
		return acqId;
	}

	/**
	 * Acquirer reference where the reconfiguration files can be read from.
	 * @param acqId the acqId to set
	 */
	public void setAcqId(Long acqId) {
		this.acqId = acqId;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();

		sb.append(getClass().getCanonicalName());
		sb.append("(");
		sb.append("reconfigMode=").append(reconfigMode);
		// A null acqId prints as 'null'.
		sb.append(" acqId='").append(acqId).append('\'');
		sb.append(")");

		return sb.toString();
	}

	private ReconfigMode reconfigMode = null;
	private Long acqId = null;
}
