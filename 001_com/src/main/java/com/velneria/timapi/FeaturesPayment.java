package com.velneria.timapi;

/**
 * Represents features supported by the terminal related to credit card transactions.
 */

public class FeaturesPayment
{
	/**
	 * Immutable: every flag is set once in the constructor and only read afterwards.
	 */
	private final boolean dcc;
	private final boolean declinedReceipts;
	private final boolean partialApproval;
	/**
	 * The EP2 flags are stored independently; the constructor does not tie ep2Dcc and the others
	 * to ep2Available.
	 */
	private final boolean ep2Available;
	private final boolean ep2Dcc;
	private final boolean ep2DeclinedReceipts;
	private final boolean ep2MultiAccountSelection;
	private final boolean ep2MultiContractSelection;

	/**
	 * Eight boolean parameters of the same type: swapping two still compiles, so callers must keep
	 * this exact order.
	 */
	public FeaturesPayment(boolean dcc, boolean declinedReceipts, boolean partialApproval, boolean ep2Available, boolean ep2Dcc, boolean ep2DeclinedReceipts,
			boolean ep2MultiAccountSelection, boolean ep2MultiContractSelection)
	{
		this.dcc = dcc;
		this.declinedReceipts = declinedReceipts;
		this.partialApproval = partialApproval;
		this.ep2Available = ep2Available;
		this.ep2Dcc = ep2Dcc;
		this.ep2DeclinedReceipts = ep2DeclinedReceipts;
		this.ep2MultiAccountSelection = ep2MultiAccountSelection;
		this.ep2MultiContractSelection = ep2MultiContractSelection;
	}

	/**
	 * DCC is available.
	 * 
	 * @return true, if it is, false if not.
	 */
	public boolean canDcc()
	{
		return this.dcc;
	}

	/**
	 * Declined receipts can be generated.
	 * 
	 * @return true, if they can be generated, false if not.
	 */
	public boolean canDeclinedReceipts()
	{
		return this.declinedReceipts;
	}

	/**
	 * Partial approval is supported.
	 * 
	 * @return true, if it is, false if it is not
	 */
	public boolean canPartialApproval()
	{
		return this.partialApproval;
	}

	/**
	 * EP2 is available.
	 * 
	 * @return true, if it is, false if not.
	 */
	public boolean isEp2Available()
	{
		return this.ep2Available;
	}

	/**
	 * EP2 DCC is available.
	 * 
	 * @return true, if it is, false if not.
	 */
	public boolean canEp2Dcc()
	{
		return this.ep2Dcc;
	}

	/**
	 * EP2 declined receipts can be generated.
	 * 
	 * @return true, if they can be generated, false if not.
	 */
	public boolean canEp2DeclinedReceipts()
	{
		return this.ep2DeclinedReceipts;
	}

	/**
	 * EP2 multiple account can be used.
	 * 
	 * @return true, if it can, false if not.
	 */
	public boolean canEp2MultiAccountSelection()
	{
		return this.ep2MultiAccountSelection;
	}

	/**
	 * EP2 multiple contracts can be used.
	 * 
	 * @return true, if it can, false if not.
	 */
	public boolean canEp2MultiContractSelection()
	{
		return this.ep2MultiContractSelection;
	}

	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder();
		// Yields the class name, then space-separated name=value pairs in parentheses, e.g.
		// (dcc=true declinedReceipts=false ...).
		result.append(getClass().getCanonicalName());
		result.append("(");
		result.append("dcc=").append(this.dcc);
		result.append(" declinedReceipts=").append(this.declinedReceipts);
		result.append(" partialApproval=").append(this.partialApproval);
		result.append(" ep2Available=").append(this.ep2Available);
		result.append(" ep2Dcc=").append(this.ep2Dcc);
		result.append(" ep2DeclinedReceipts=").append(this.ep2DeclinedReceipts);
		result.append(" ep2MultiAccountSelection=").append(this.ep2MultiAccountSelection);
		result.append(" ep2MultiContractSelection=").append(this.ep2MultiContractSelection);
		result.append(")");
		return result.toString();
	}
}
