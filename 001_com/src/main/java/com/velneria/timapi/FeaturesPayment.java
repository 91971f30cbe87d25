/*
 * Holds a terminal's payment feature flags and one three-level age-check setting, all fixed at
 * construction, since every field is a final boolean or an enum. An instance is built from
 * explicit values or from a TimSavedState node. The eight-argument constructor sets every other
 * flag to false and age checks to NOT_SUPPORTED. createSavedState and the saved-state constructor
 * must use the same seventeen keys, so a new flag needs a field, a full-constructor parameter, an
 * entry in both saved-state methods, a getter and a toString entry.
 */
package com.velneria.timapi;

import com.velneria.timapi.internal.TimSavedState;

/**
 * Represents features supported by the terminal related to credit card transactions.
 */

public class FeaturesPayment
{
	/**
	 * How far the terminal supports age checks.
	 */
	public enum AgeCheckSupport
	{
		NOT_SUPPORTED,
		ONLY_AGE_CHECK,
		TRANSACTION_AGE_CHECK
	}

	/**
	 * No setter exists, so a changed capability needs a new instance.
	 */
	private final boolean dcc;
	private final boolean declinedReceipts;
	private final boolean partialApproval;
	private final boolean ep2Available;
	private final boolean ep2Dcc;
	private final boolean ep2DeclinedReceipts;
	private final boolean ep2MultiAccountSelection;
	private final boolean ep2MultiContractSelection;
	private final boolean partialCommit;
	private final boolean ep2Installment;
	private final boolean ep2GiftcardFunctions;
	private final boolean ep2OwnRisk2;
	private final boolean accountSelection;
	private final boolean mcr;
	private final boolean surcharge;
	/**
	 * The only feature that is not a boolean. The full constructor stores whatever value it is
	 * given.
	 */
	private final AgeCheckSupport ageCheckSupport;
	private final boolean ctap;

	/**
	 * Passes false for partialCommit, ep2Installment, ep2GiftcardFunctions, ep2OwnRisk2,
	 * accountSelection, mcr, surcharge and ctap, and NOT_SUPPORTED for age checks.
	 */
	public FeaturesPayment(boolean dcc, boolean declinedReceipts, boolean partialApproval, boolean ep2Available, boolean ep2Dcc, boolean ep2DeclinedReceipts,
			boolean ep2MultiAccountSelection, boolean ep2MultiContractSelection)
	{
		this(dcc, declinedReceipts, partialApproval, false, ep2Available, ep2Dcc, ep2DeclinedReceipts, ep2MultiAccountSelection,
				ep2MultiContractSelection, false, false, false, false, false, false, AgeCheckSupport.NOT_SUPPORTED, false);
	}

	/**
	 * partialCommit is the fourth parameter, right after partialApproval, although its field and
	 * its toString entry come after ep2MultiContractSelection. Nearly all parameters are booleans,
	 * so the compiler cannot catch arguments passed in the wrong order.
	 */
	public FeaturesPayment(boolean dcc, boolean declinedReceipts, boolean partialApproval, boolean partialCommit, boolean ep2Available,
			boolean ep2Dcc, boolean ep2DeclinedReceipts, boolean ep2MultiAccountSelection, boolean ep2MultiContractSelection,
			boolean ep2Installment, boolean ep2GiftcardFunctions, boolean ep2OwnRisk2, boolean accountSelection, boolean mcr,
			boolean surcharge, AgeCheckSupport ageCheckSupport, boolean ctap)
	{
		this.dcc = dcc;
		this.declinedReceipts = declinedReceipts;
		this.partialApproval = partialApproval;
		this.ep2Available = ep2Available;
		this.ep2Dcc = ep2Dcc;
		this.ep2DeclinedReceipts = ep2DeclinedReceipts;
		this.ep2MultiAccountSelection = ep2MultiAccountSelection;
		this.ep2MultiContractSelection = ep2MultiContractSelection;
		this.partialCommit = partialCommit;
		this.ep2Installment = ep2Installment;
		this.ep2GiftcardFunctions = ep2GiftcardFunctions;
		this.ep2OwnRisk2 = ep2OwnRisk2;
		this.accountSelection = accountSelection;
		this.mcr = mcr;
		this.surcharge = surcharge;
		this.ageCheckSupport = ageCheckSupport;
		this.ctap = ctap;
	}

	/**
	 * Restores the features written by {@link #createSavedState()}.
	 */
	public FeaturesPayment(TimSavedState savedState)
	{
		// Reads each key in the full constructor's parameter order, with partialCommit fourth here
		// too. The key names must match those written by createSavedState.
		this(savedState.getBoolean("dcc"), savedState.getBoolean("declinedReceipts"), savedState.getBoolean("partialApproval"),
				savedState.getBoolean("partialCommit"), savedState.getBoolean("ep2Available"), savedState.getBoolean("ep2Dcc"),
				savedState.getBoolean("ep2DeclinedReceipts"), savedState.getBoolean("ep2MultiAccountSelection"),
				savedState.getBoolean("ep2MultiContractSelection"), savedState.getBoolean("ep2Installment"),
				savedState.getBoolean("ep2GiftcardFunctions"), savedState.getBoolean("ep2OwnRisk2"), savedState.getBoolean("accountSelection"),
				savedState.getBoolean("mcr"), savedState.getBoolean("surcharge"),
				savedState.getEnum("ageCheckSupport", AgeCheckSupport.class), savedState.getBoolean("ctap"));
	}

	/**
	 * Writes the features into a saved state node named "payment".
	 */
	public TimSavedState createSavedState()
	{
		// Builds a new node on each call, written in the same order the saved-state constructor
		// reads.
		TimSavedState savedState = new TimSavedState("payment");
		savedState.addBoolean("dcc", dcc);
		savedState.addBoolean("declinedReceipts", declinedReceipts);
		savedState.addBoolean("partialApproval", partialApproval);
		savedState.addBoolean("partialCommit", partialCommit);
		savedState.addBoolean("ep2Available", ep2Available);
		savedState.addBoolean("ep2Dcc", ep2Dcc);
		savedState.addBoolean("ep2DeclinedReceipts", ep2DeclinedReceipts);
		savedState.addBoolean("ep2MultiAccountSelection", ep2MultiAccountSelection);
		savedState.addBoolean("ep2MultiContractSelection", ep2MultiContractSelection);
		savedState.addBoolean("ep2Installment", ep2Installment);
		savedState.addBoolean("ep2GiftcardFunctions", ep2GiftcardFunctions);
		savedState.addBoolean("ep2OwnRisk2", ep2OwnRisk2);
		savedState.addBoolean("accountSelection", accountSelection);
		savedState.addBoolean("mcr", mcr);
		savedState.addBoolean("surcharge", surcharge);
		// ageCheckSupport is the only value written with addEnum; every other key holds a boolean.
		savedState.addEnum("ageCheckSupport", ageCheckSupport);
		savedState.addBoolean("ctap", ctap);
		return savedState;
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

	/**
	 * This getter and the ones below return flags that the eight-argument constructor always sets
	 * to false.
	 */
	public boolean canPartialCommit()
	{
		return this.partialCommit;
	}

	public boolean canEp2Installment()
	{
		return this.ep2Installment;
	}

	public boolean canEp2GiftcardFunctions()
	{
		return this.ep2GiftcardFunctions;
	}

	public boolean canEp2OwnRisk2()
	{
		return this.ep2OwnRisk2;
	}

	public boolean canAccountSelection()
	{
		return this.accountSelection;
	}

	public boolean canMcr()
	{
		return this.mcr;
	}

	public boolean canSurcharge()
	{
		return this.surcharge;
	}

	/**
	 * NOT_SUPPORTED when built with the eight-argument constructor; otherwise the value that was
	 * passed or restored.
	 */
	public AgeCheckSupport getAgeCheckSupport()
	{
		return this.ageCheckSupport;
	}

	public boolean isCtapAvailable()
	{
		return this.ctap;
	}

	/**
	 * Lists the fields in declaration order, so partialCommit follows ep2MultiContractSelection
	 * and not its constructor position.
	 */
	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder();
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
		result.append(" partialCommit=").append(this.partialCommit);
		result.append(" ep2Installment=").append(this.ep2Installment);
		result.append(" ep2GiftcardFunctions=").append(this.ep2GiftcardFunctions);
		result.append(" ep2OwnRisk2=").append(this.ep2OwnRisk2);
		result.append(" accountSelection=").append(this.accountSelection);
		result.append(" mcr=").append(this.mcr);
		result.append(" surcharge=").append(this.surcharge);
		result.append(" ageCheckSupport=").append(this.ageCheckSupport);
		result.append(" ctap=").append(this.ctap);
		result.append(")");
		return result.toString();
	}
}
