package com.velneria.timapi;

import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.DialogFunctions;
import com.velneria.timapi.constants.FinancialTransactions;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.NonFinancialTransactions;
import com.velneria.timapi.constants.ProtocolLevel;
import com.velneria.timapi.constants.StatusFunctions;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Represents features supported by the terminal and supported via the SIXML protocol.
 */

public class FeaturesSixml
{
	/**
	 * Represents the supported property etc.
	 */
	public enum Support
	{
		/**
		 * Feature is disabled.
		 */
		DISABLED,
		/**
		 * Feature is supported.
		 */
		SUPPORTED,
		/**
		 * Feature is mandatory.
		 */
		MANDATORY
	}

	private final EnumSet<AdminFunctions> adminFunctions;
	/**
	 * These three settings use Support rather than a boolean because a feature can also be
	 * mandatory, not just on or off.
	 */
	private final Support autoCommit;
	private final Support autoShiftManagement;
	private final Support autoShutterManagement;
	private final boolean requestRepetitition;
	private final EnumSet<FinancialTransactions> financialFunctions;
	private final EnumSet<Guides> guides;
	private final EnumSet<NonFinancialTransactions> nonFinancialFunctions;
	/**
	 * Declared as a plain Set, unlike the other collections, because it is kept as an unmodifiable
	 * view rather than an EnumSet copy.
	 */
	private final Set<ProtocolLevel> protocolLevels;
	private final boolean sleepTimer;
	private final EnumSet<StatusFunctions> statusFunctions;
	private final EnumSet<DialogFunctions> dialogFunctions;
	private final boolean allowClosedCardInsertion;

	public FeaturesSixml(EnumSet<AdminFunctions> adminFunctions, Support autoCommit, Support autoShiftManagement, Support autoShutterManagement,
			boolean requestRepetitition, EnumSet<FinancialTransactions> financialFunctions, EnumSet<Guides> guides,
			EnumSet<NonFinancialTransactions> nonFinancialFunctions, Set<ProtocolLevel> protocolLevels, boolean sleepTimer,
			EnumSet<StatusFunctions> statusFunctions, EnumSet<DialogFunctions> dialogFunctions, boolean allowClosedCardInsertion)
	{
		// EnumSet.copyOf takes a copy, so later changes to the caller's sets do not show here; a
		// null set throws NullPointerException.
		this.adminFunctions = EnumSet.copyOf(adminFunctions);
		this.autoCommit = autoCommit;
		this.autoShiftManagement = autoShiftManagement;
		this.autoShutterManagement = autoShutterManagement;
		this.requestRepetitition = requestRepetitition;
		this.financialFunctions = EnumSet.copyOf(financialFunctions);
		this.guides = EnumSet.copyOf(guides);
		this.nonFinancialFunctions = EnumSet.copyOf(nonFinancialFunctions);
		// Only wrapped, not copied: the result is read-only, but later changes to the caller's set
		// still show through.
		this.protocolLevels = Collections.unmodifiableSet(protocolLevels);
		this.sleepTimer = sleepTimer;
		this.statusFunctions = EnumSet.copyOf(statusFunctions);
		this.dialogFunctions = EnumSet.copyOf(dialogFunctions);
		this.allowClosedCardInsertion = allowClosedCardInsertion;
	}

	/**
	 * Supported admin functions.
	 * 
	 * @return A set of the functions.
	 */
	public EnumSet<AdminFunctions> getAdminFunctions()
	{
		// Returns the stored set itself, so changes made through it alter this object; the same
		// holds for the other EnumSet getters.
		return this.adminFunctions;
	}

	/**
	 * Getter for property autoCommit.
	 * 
	 * @return Value of property autoCommit.
	 */
	public Support getAutoCommit()
	{
		return this.autoCommit;
	}

	/**
	 * Getter for property autoShiftManagement.
	 * 
	 * @return Value of property autoShiftManagement.
	 */
	public Support getAutoShiftManagement()
	{
		return this.autoShiftManagement;
	}

	/**
	 * Getter for property autoShutterManagement.
	 * 
	 * @return Value of property autoShutterManagement.
	 */
	public Support getAutoShutterManagement()
	{
		return this.autoShutterManagement;
	}

	/**
	 * Getter for property requestRepetition.
	 * 
	 * @return Value of property requestRepetition.
	 */
	public boolean getRequestRepetition()
	{
		return this.requestRepetitition;
	}

	/**
	 * Getter for property financialFunctions.
	 * 
	 * @return Value of property financialFunctions.
	 */
	public EnumSet<FinancialTransactions> getFinancialFunctions()
	{
		return this.financialFunctions;
	}

	/**
	 * Getter for property guides.
	 * 
	 * @return Value of property guides.
	 */
	public EnumSet<Guides> getGuides()
	{
		return this.guides;
	}

	/**
	 * Getter for property nonFinancialFunctions.
	 * 
	 * @return Value of property nonFinancialFunctions.
	 */
	public EnumSet<NonFinancialTransactions> getNonFinancialFunctions()
	{
		return this.nonFinancialFunctions;
	}

	/**
	 * Getter for property protocolLevels.
	 * 
	 * @return Value of property protocolLevels.
	 */
	public Set<ProtocolLevel> getProtocolLevels()
	{
		return this.protocolLevels;
	}

	/**
	 * Getter for property sleepTimer.
	 * 
	 * @return Value of property sleepTimer.
	 */
	public boolean getSleepTimer()
	{
		return this.sleepTimer;
	}

	/**
	 * Getter for property statusFunctions.
	 * 
	 * @return Value of property statusFunctions.
	 */
	public EnumSet<StatusFunctions> getStatusFunctions()
	{
		return this.statusFunctions;
	}

	/**
	 * Getter for property dialogFunctions.
	 * 
	 * @return Value of property dialogFunctions.
	 */
	public EnumSet<DialogFunctions> getDialogFunctions()
	{
		return this.dialogFunctions;
	}

	/**
	 * Getter for property allowClosedCardInsertion.
	 * 
	 * @return Value of property allowClosedCardInsertion.
	 */
	public boolean getAllowClosedCardInsertion()
	{
		return this.allowClosedCardInsertion;
	}

	/**
	 * Yields the class name, then space-separated name=value pairs in parentheses; sets print in
	 * EnumSet order as [A, B].
	 */
	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder();
		result.append(getClass().getCanonicalName());
		result.append("(");
		result.append("adminFunctions=").append(this.adminFunctions);
		result.append(" autoCommit=").append(this.autoCommit);
		result.append(" autoShiftManagement=").append(this.autoShiftManagement);
		result.append(" autoShutterManagement=").append(this.autoShutterManagement);
		// The label uses the getter's spelling, not the field name.
		result.append(" requestRepetition=").append(this.requestRepetitition);
		result.append(" financialFunctions=").append(this.financialFunctions);
		result.append(" guides=").append(this.guides);
		result.append(" nonFinancialFunctions=").append(this.nonFinancialFunctions);
		result.append(" protocolLevels=").append(this.protocolLevels);
		result.append(" sleepTimer=").append(this.sleepTimer);
		result.append(" statusFunctions=").append(this.statusFunctions);
		result.append(" dialogFunctions=").append(this.dialogFunctions);
		result.append(" allowClosedCardInsertion=").append(this.allowClosedCardInsertion);
		result.append(")");
		return result.toString();
	}
}
