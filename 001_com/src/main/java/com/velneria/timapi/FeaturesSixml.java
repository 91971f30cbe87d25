/*
 * Records which SIXML protocol features a terminal reports: sets of supported functions and
 * guides, Support levels for automatic commit, shift and shutter handling, and a row of boolean
 * flags. The full constructor copies most sets into private EnumSets but keeps protocolLevels and
 * remoteFunctions as read-only views of the caller's sets. Instances round-trip through
 * TimSavedState: createSavedState writes each value under a fixed key, turning the two view-backed
 * sets into EnumSets first, and the saved-state constructor reads the same keys back in the full
 * constructor's order. The thirteen-argument constructor fills everything else with false or an
 * empty set.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.DialogFunctions;
import com.velneria.timapi.constants.FinancialTransactions;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.NonFinancialTransactions;
import com.velneria.timapi.constants.ProtocolLevel;
import com.velneria.timapi.constants.RemoteFunctions;
import com.velneria.timapi.constants.StatusFunctions;
import com.velneria.timapi.constants.ThirdPartyApps;
import com.velneria.timapi.internal.TimSavedState;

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

	/**
	 * The EnumSet fields hold copies made in the constructor, so later changes to the caller's
	 * sets do not show here. The getters hand out these copies directly, so changes made through a
	 * getter do show.
	 */
	private final EnumSet<AdminFunctions> adminFunctions;
	/**
	 * These three hold a Support level, not a flag, so they can tell an optional feature from a
	 * mandatory one.
	 */
	private final Support autoCommit;
	private final Support autoShiftManagement;
	private final Support autoShutterManagement;
	/**
	 * Saved and printed under the key requestRepetition, not under this field's name. The key
	 * strings are what tie the two saved-state methods together.
	 */
	private final boolean requestRepetitition;
	private final EnumSet<FinancialTransactions> financialFunctions;
	private final EnumSet<Guides> guides;
	private final EnumSet<NonFinancialTransactions> nonFinancialFunctions;
	/**
	 * Kept as a plain Set because it holds a read-only view of the set given to the constructor,
	 * not a copy. Changes the caller later makes to that set stay visible here.
	 */
	private final Set<ProtocolLevel> protocolLevels;
	private final boolean sleepTimer;
	private final EnumSet<StatusFunctions> statusFunctions;
	private final EnumSet<DialogFunctions> dialogFunctions;
	private final boolean allowClosedCardInsertion;
	private final boolean fastNotificationMode;
	private final boolean persistentState;
	private final boolean epLReferencedTransactions;
	private final boolean epLDeferredAuthorisation;
	private final boolean deferredAuthorisation;
	private final boolean epLCredentialOnFile;
	private final boolean credentialOnFile;
	/**
	 * Follows the same view-not-copy rule as protocolLevels.
	 */
	private final Set<RemoteFunctions> remoteFunctions;
	private final boolean customInitTransactionScreen;
	private final boolean wakeUp;
	private final boolean longEcrInfoSupported;
	private final boolean swUpdateInformation;
	/**
	 * Always an EnumSet copy. The short constructor supplies an empty EnumSet so that the copy can
	 * be made.
	 */
	private final EnumSet<ThirdPartyApps> thirdPartyApps;

	/**
	 * Takes EnumSet where the full constructor takes Set, so every set that gets copied is an
	 * EnumSet and copies without error even when empty.
	 */
	public FeaturesSixml(EnumSet<AdminFunctions> adminFunctions, Support autoCommit, Support autoShiftManagement, Support autoShutterManagement,
			boolean requestRepetitition, EnumSet<FinancialTransactions> financialFunctions, EnumSet<Guides> guides,
			EnumSet<NonFinancialTransactions> nonFinancialFunctions, Set<ProtocolLevel> protocolLevels, boolean sleepTimer,
			EnumSet<StatusFunctions> statusFunctions, EnumSet<DialogFunctions> dialogFunctions, boolean allowClosedCardInsertion)
	{
		// Passes false for the seven flags after allowClosedCardInsertion and for the four after
		// remoteFunctions, and empty EnumSets for remoteFunctions and thirdPartyApps.
		this(adminFunctions, autoCommit, autoShiftManagement, autoShutterManagement, requestRepetitition, financialFunctions, guides,
				nonFinancialFunctions, protocolLevels, sleepTimer, statusFunctions, dialogFunctions, allowClosedCardInsertion, false, false,
				false, false, false, false, false, EnumSet.noneOf(RemoteFunctions.class), false, false, false, false,
				EnumSet.noneOf(ThirdPartyApps.class));
	}

	/**
	 * The sets are copied as EnumSets, except protocolLevels and remoteFunctions, which are only
	 * wrapped read-only.
	 */
	public FeaturesSixml(Set<AdminFunctions> adminFunctions, Support autoCommit, Support autoShiftManagement, Support autoShutterManagement,
			boolean requestRepetitition, Set<FinancialTransactions> financialFunctions, Set<Guides> guides,
			Set<NonFinancialTransactions> nonFinancialFunctions, Set<ProtocolLevel> protocolLevels, boolean sleepTimer,
			Set<StatusFunctions> statusFunctions, Set<DialogFunctions> dialogFunctions, boolean allowClosedCardInsertion,
			boolean fastNotificationMode, boolean persistentState, boolean epLReferencedTransactions, boolean epLDeferredAuthorisation,
			boolean deferredAuthorisation, boolean epLCredentialOnFile, boolean credentialOnFile, Set<RemoteFunctions> remoteFunctions,
			boolean customInitTransactionScreen, boolean wakeUp, boolean longEcrInfoSupported, boolean swUpdateInformation,
			Set<ThirdPartyApps> thirdPartyApps)
	{
		// EnumSet.copyOf needs an EnumSet or a non-empty collection. An empty plain set, such as
		// an empty HashSet, makes it throw IllegalArgumentException because the element type
		// cannot be found, and a null set throws NullPointerException. The same holds for each set
		// copied below.
		this.adminFunctions = EnumSet.copyOf(adminFunctions);
		this.autoCommit = autoCommit;
		this.autoShiftManagement = autoShiftManagement;
		this.autoShutterManagement = autoShutterManagement;
		this.requestRepetitition = requestRepetitition;
		this.financialFunctions = EnumSet.copyOf(financialFunctions);
		this.guides = EnumSet.copyOf(guides);
		this.nonFinancialFunctions = EnumSet.copyOf(nonFinancialFunctions);
		// Wraps the set instead of copying it; Collections.unmodifiableSet also throws
		// NullPointerException on null.
		this.protocolLevels = Collections.unmodifiableSet(protocolLevels);
		this.sleepTimer = sleepTimer;
		this.statusFunctions = EnumSet.copyOf(statusFunctions);
		this.dialogFunctions = EnumSet.copyOf(dialogFunctions);
		this.allowClosedCardInsertion = allowClosedCardInsertion;
		this.fastNotificationMode = fastNotificationMode;
		this.persistentState = persistentState;
		this.epLReferencedTransactions = epLReferencedTransactions;
		this.epLDeferredAuthorisation = epLDeferredAuthorisation;
		this.deferredAuthorisation = deferredAuthorisation;
		this.epLCredentialOnFile = epLCredentialOnFile;
		this.credentialOnFile = credentialOnFile;
		this.remoteFunctions = Collections.unmodifiableSet(remoteFunctions);
		this.customInitTransactionScreen = customInitTransactionScreen;
		this.wakeUp = wakeUp;
		this.longEcrInfoSupported = longEcrInfoSupported;
		this.swUpdateInformation = swUpdateInformation;
		this.thirdPartyApps = EnumSet.copyOf(thirdPartyApps);
	}

	/**
	 * Restores the features written by {@link #createSavedState()}.
	 */
	public FeaturesSixml(TimSavedState savedState)
	{
		// Uses the keys written by createSavedState. protocolLevels and remoteFunctions come back
		// through getEnumSet and are then wrapped, not copied, by the full constructor.
		this(savedState.getEnumSet("adminFunctions", AdminFunctions.class), savedState.getEnum("autoCommit", Support.class),
				savedState.getEnum("autoShiftManagement", Support.class), savedState.getEnum("autoShutterManagement", Support.class),
				savedState.getBoolean("requestRepetition"), savedState.getEnumSet("financialFunctions", FinancialTransactions.class),
				savedState.getEnumSet("guides", Guides.class), savedState.getEnumSet("nonFinancialFunctions", NonFinancialTransactions.class),
				savedState.getEnumSet("protocolLevels", ProtocolLevel.class), savedState.getBoolean("sleepTimer"),
				savedState.getEnumSet("statusFunctions", StatusFunctions.class), savedState.getEnumSet("dialogFunctions", DialogFunctions.class),
				savedState.getBoolean("allowClosedCardInsertion"), savedState.getBoolean("fastNotificationMode"),
				savedState.getBoolean("persistentState"), savedState.getBoolean("epLReferencedTransactions"),
				savedState.getBoolean("epLDeferredAuthorisation"), savedState.getBoolean("deferredAuthorisation"),
				savedState.getBoolean("epLCredentialOnFile"), savedState.getBoolean("credentialOnFile"),
				savedState.getEnumSet("remoteFunctions", RemoteFunctions.class), savedState.getBoolean("customInitTransactionScreen"),
				savedState.getBoolean("wakeUp"), savedState.getBoolean("longEcrInfoSupported"), savedState.getBoolean("swUpdateInformation"),
				savedState.getEnumSet("thirdPartyApps", ThirdPartyApps.class));
	}

	/**
	 * Writes the features into a saved state node named "sixml".
	 */
	public TimSavedState createSavedState()
	{
		// Builds a new node on each call and writes the values in the full constructor's parameter
		// order.
		TimSavedState savedState = new TimSavedState("sixml");
		savedState.addEnumSet("adminFunctions", adminFunctions);
		savedState.addEnum("autoCommit", autoCommit);
		savedState.addEnum("autoShiftManagement", autoShiftManagement);
		savedState.addEnum("autoShutterManagement", autoShutterManagement);
		savedState.addBoolean("requestRepetition", requestRepetitition);
		savedState.addEnumSet("financialFunctions", financialFunctions);
		savedState.addEnumSet("guides", guides);
		savedState.addEnumSet("nonFinancialFunctions", nonFinancialFunctions);
		// protocolLevels is a read-only view, not an EnumSet, so it is copied into a new EnumSet
		// for addEnumSet. Starting from noneOf and then addAll works even when the set is empty,
		// where copyOf on an empty plain set would throw.
		EnumSet<ProtocolLevel> levels = EnumSet.noneOf(ProtocolLevel.class);
		levels.addAll(protocolLevels);
		savedState.addEnumSet("protocolLevels", levels);
		savedState.addBoolean("sleepTimer", sleepTimer);
		savedState.addEnumSet("statusFunctions", statusFunctions);
		savedState.addEnumSet("dialogFunctions", dialogFunctions);
		savedState.addBoolean("allowClosedCardInsertion", allowClosedCardInsertion);
		savedState.addBoolean("fastNotificationMode", fastNotificationMode);
		savedState.addBoolean("persistentState", persistentState);
		savedState.addBoolean("epLReferencedTransactions", epLReferencedTransactions);
		savedState.addBoolean("epLDeferredAuthorisation", epLDeferredAuthorisation);
		savedState.addBoolean("deferredAuthorisation", deferredAuthorisation);
		savedState.addBoolean("epLCredentialOnFile", epLCredentialOnFile);
		savedState.addBoolean("credentialOnFile", credentialOnFile);
		// Same conversion for the view-backed remoteFunctions.
		EnumSet<RemoteFunctions> remote = EnumSet.noneOf(RemoteFunctions.class);
		remote.addAll(remoteFunctions);
		savedState.addEnumSet("remoteFunctions", remote);
		savedState.addBoolean("customInitTransactionScreen", customInitTransactionScreen);
		savedState.addBoolean("wakeUp", wakeUp);
		savedState.addBoolean("longEcrInfoSupported", longEcrInfoSupported);
		savedState.addBoolean("swUpdateInformation", swUpdateInformation);
		savedState.addEnumSet("thirdPartyApps", thirdPartyApps);
		return savedState;
	}

	/**
	 * Supported admin functions.
	 * 
	 * @return A set of the functions.
	 */
	public EnumSet<AdminFunctions> getAdminFunctions()
	{
		// Returns the stored EnumSet itself, so modifying it changes this object and what
		// createSavedState writes next.
		return this.adminFunctions;
	}

	/**
	 * Getter for property autoCommit.
	 * 
	 * @return Value of property autoCommit.
	 */
	public Support getAutoCommit()
	{
		// A Support level; autoShiftManagement and autoShutterManagement below use the same three
		// values.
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
		// Like the other EnumSet getters, this returns the internal copy, not a new set.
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
		// Read-only: add or remove throws UnsupportedOperationException, yet the contents follow
		// the set first passed to the constructor.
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
	 * Getter for property fastNotificationMode.
	 * 
	 * @return Value of property fastNotificationMode.
	 */
	public boolean getFastNotificationMode()
	{
		// With the thirteen-argument constructor, this and every boolean getter from here through
		// getSwUpdateInformation returns false.
		return this.fastNotificationMode;
	}

	/**
	 * Getter for property persistentState.
	 * 
	 * @return Value of property persistentState.
	 */
	public boolean getPersistentState()
	{
		return this.persistentState;
	}

	/**
	 * Getter for property epLReferencedTransactions.
	 * 
	 * @return Value of property epLReferencedTransactions.
	 */
	public boolean getEpLReferencedTransactions()
	{
		return this.epLReferencedTransactions;
	}

	/**
	 * Getter for property epLDeferredAuthorisation.
	 * 
	 * @return Value of property epLDeferredAuthorisation.
	 */
	public boolean getEpLDeferredAuthorisation()
	{
		return this.epLDeferredAuthorisation;
	}

	/**
	 * Getter for property deferredAuthorisation.
	 * 
	 * @return Value of property deferredAuthorisation.
	 */
	public boolean getDeferredAuthorisation()
	{
		return this.deferredAuthorisation;
	}

	/**
	 * Getter for property epLCredentialOnFile.
	 * 
	 * @return Value of property epLCredentialOnFile.
	 */
	public boolean getEpLCredentialOnFile()
	{
		return this.epLCredentialOnFile;
	}

	/**
	 * Getter for property credentialOnFile.
	 * 
	 * @return Value of property credentialOnFile.
	 */
	public boolean getCredentialOnFile()
	{
		return this.credentialOnFile;
	}

	/**
	 * Getter for property remoteFunctions.
	 * 
	 * @return Value of property remoteFunctions.
	 */
	public Set<RemoteFunctions> getRemoteFunctions()
	{
		// A read-only view like getProtocolLevels; it is empty when built with the short
		// constructor.
		return this.remoteFunctions;
	}

	/**
	 * Getter for property customInitTransactionScreen.
	 * 
	 * @return Value of property customInitTransactionScreen.
	 */
	public boolean getCustomInitTransactionScreen()
	{
		return this.customInitTransactionScreen;
	}

	/**
	 * Getter for property wakeUp.
	 * 
	 * @return Value of property wakeUp.
	 */
	public boolean getWakeUp()
	{
		return this.wakeUp;
	}

	/**
	 * Getter for property longEcrInfoSupported.
	 * 
	 * @return Value of property longEcrInfoSupported.
	 */
	public boolean getLongEcrInfoSupported()
	{
		return this.longEcrInfoSupported;
	}

	/**
	 * Getter for property swUpdateInformation.
	 * 
	 * @return Value of property swUpdateInformation.
	 */
	public boolean getSwUpdateInformation()
	{
		return this.swUpdateInformation;
	}

	/**
	 * Getter for property thirdPartyApps.
	 * 
	 * @return Value of property thirdPartyApps.
	 */
	public EnumSet<ThirdPartyApps> getThirdPartyApps()
	{
		// The internal EnumSet copy; it is empty when built with the short constructor.
		return this.thirdPartyApps;
	}

	/**
	 * Each set is printed through its own toString. The EnumSet fields list their members in enum
	 * declaration order, while protocolLevels and remoteFunctions follow the iteration order of
	 * the caller's sets.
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
		result.append(" requestRepetition=").append(this.requestRepetitition);
		result.append(" financialFunctions=").append(this.financialFunctions);
		result.append(" guides=").append(this.guides);
		result.append(" nonFinancialFunctions=").append(this.nonFinancialFunctions);
		result.append(" protocolLevels=").append(this.protocolLevels);
		result.append(" sleepTimer=").append(this.sleepTimer);
		result.append(" statusFunctions=").append(this.statusFunctions);
		result.append(" dialogFunctions=").append(this.dialogFunctions);
		result.append(" allowClosedCardInsertion=").append(this.allowClosedCardInsertion);
		result.append(" fastNotificationMode=").append(this.fastNotificationMode);
		result.append(" persistentState=").append(this.persistentState);
		result.append(" epLReferencedTransactions=").append(this.epLReferencedTransactions);
		result.append(" epLDeferredAuthorisation=").append(this.epLDeferredAuthorisation);
		result.append(" deferredAuthorisation=").append(this.deferredAuthorisation);
		result.append(" epLCredentialOnFile=").append(this.epLCredentialOnFile);
		result.append(" credentialOnFile=").append(this.credentialOnFile);
		result.append(" remoteFunctions=").append(this.remoteFunctions);
		result.append(" customInitTransactionScreen=").append(this.customInitTransactionScreen);
		result.append(" wakeUp=").append(this.wakeUp);
		result.append(" longEcrInfoSupported=").append(this.longEcrInfoSupported);
		result.append(" swUpdateInformation=").append(this.swUpdateInformation);
		result.append(" thirdPartyApps=").append(this.thirdPartyApps);
		result.append(")");
		return result.toString();
	}
}
