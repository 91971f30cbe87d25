package com.velneria.timapi;

import com.velneria.timapi.internal.TimSavedState;

import java.util.Arrays;

/**
 * Represents features supported by the terminal based on the hardware.
 */

public class FeaturesHardware
{
	/**
	 * Immutable: every flag is set once in the constructor and only read afterwards.
	 */
	private final boolean cardholderDisplay;
	private final boolean merchantDisplay;
	private final boolean printer;
	private final boolean displayBrightness;
	private final boolean displayContrast;
	private final boolean alertTones;
	private final boolean keypadTones;
	private final boolean powerManagement;
	private final String[] supportedDisplayLanguages;

	/**
	 * All parameters are booleans, so swapping two of them still compiles; callers must keep this
	 * exact order.
	 */
	public FeaturesHardware(boolean cardholderDisplay, boolean merchantDisplay, boolean printer, boolean displayBrightness, boolean displayContrast,
			boolean alertTones, boolean keypadTones)
	{
		this(cardholderDisplay, merchantDisplay, printer, displayBrightness, displayContrast, alertTones, keypadTones, false, new String[0]);
	}

	public FeaturesHardware(boolean cardholderDisplay, boolean merchantDisplay, boolean printer, boolean displayBrightness, boolean displayContrast,
			boolean alertTones, boolean keypadTones, boolean powerManagement, String[] supportedDisplayLanguages)
	{
		this.cardholderDisplay = cardholderDisplay;
		this.merchantDisplay = merchantDisplay;
		this.printer = printer;
		this.displayBrightness = displayBrightness;
		this.displayContrast = displayContrast;
		this.alertTones = alertTones;
		this.keypadTones = keypadTones;
		this.powerManagement = powerManagement;
		this.supportedDisplayLanguages = supportedDisplayLanguages;
	}

	/**
	 * Restores the features written by {@link #createSavedState()}.
	 */
	public FeaturesHardware(TimSavedState savedState)
	{
		this(savedState.getBoolean("cardholderDisplay"), savedState.getBoolean("merchantDisplay"), savedState.getBoolean("printer"),
				savedState.getBoolean("displayBrightness"), savedState.getBoolean("displayContrast"), savedState.getBoolean("alertTones"),
				savedState.getBoolean("keypadTones"), savedState.getBoolean("powerManagement"),
				savedState.allString("supportedDisplayLanguage").toArray(new String[0]));
	}

	/**
	 * Writes the features into a saved state node named "hardware".
	 */
	public TimSavedState createSavedState()
	{
		TimSavedState savedState = new TimSavedState("hardware");
		savedState.addBoolean("cardholderDisplay", cardholderDisplay);
		savedState.addBoolean("merchantDisplay", merchantDisplay);
		savedState.addBoolean("printer", printer);
		savedState.addBoolean("displayBrightness", displayBrightness);
		savedState.addBoolean("displayContrast", displayContrast);
		savedState.addBoolean("alertTones", alertTones);
		savedState.addBoolean("keypadTones", keypadTones);
		savedState.addBoolean("powerManagement", powerManagement);
		savedState.addStrings("supportedDisplayLanguage", Arrays.asList(supportedDisplayLanguages));
		return savedState;
	}

	/**
	 * Terminal has a cardholder display.
	 * 
	 * @return true, if it has, false if not.
	 */
	public boolean hasCardholderDisplay()
	{
		return this.cardholderDisplay;
	}

	/**
	 * Terminal has a merchant display.
	 * 
	 * @return true, if it has, false if not.
	 */
	public boolean hasMerchantDisplay()
	{
		return this.merchantDisplay;
	}

	/**
	 * Terminal has a printer.
	 * 
	 * @return true, if it has, false if not.
	 */
	public boolean hasPrinter()
	{
		return this.printer;
	}

	/**
	 * The display brightness can be adjusted.
	 * 
	 * @return true, if brightness can be adjusted, false if not.
	 */
	public boolean canSetDisplayBrightness()
	{
		return this.displayBrightness;
	}

	/**
	 * The display contrast can be adjusted.
	 * 
	 * @return true, if contrast can be adjusted, false if not.
	 */
	public boolean canSetDisplayContrast()
	{
		return this.displayContrast;
	}

	/**
	 * The alert tones can be adjusted.
	 * 
	 * @return true, if tones can be adjusted, false if not.
	 */
	public boolean canSetAlertTones()
	{
		return this.alertTones;
	}

	/**
	 * The keypad tones can be adjusted.
	 * 
	 * @return true, if tones can be adjusted, false if not.
	 */
	public boolean canSetKeypadTones()
	{
		return this.keypadTones;
	}

	/**
	 * The terminal supports power management.
	 * 
	 * @return true, if it does, false if not.
	 */
	public boolean hasPowerManagement()
	{
		return this.powerManagement;
	}

	/**
	 * The languages the display can show.
	 * 
	 * @return the language codes
	 */
	public String[] getSupportedDisplayLanguages()
	{
		return this.supportedDisplayLanguages;
	}

	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder();
		// Yields the class name, then space-separated name=value pairs in parentheses, e.g.
		// (cardholderDisplay=true merchantDisplay=false ...).
		result.append(getClass().getCanonicalName());
		result.append("(");
		result.append("cardholderDisplay=").append(this.cardholderDisplay);
		result.append(" merchantDisplay=").append(this.merchantDisplay);
		result.append(" printer=").append(this.printer);
		result.append(" displayBrightness=").append(this.displayBrightness);
		result.append(" displayContrast=").append(this.displayContrast);
		result.append(" alertTones=").append(this.alertTones);
		result.append(" keypadTones=").append(this.keypadTones);
		result.append(" powerManagement=").append(this.powerManagement);
		result.append(" supportedDisplayLanguages=").append(Arrays.toString(this.supportedDisplayLanguages));
		result.append(")");
		return result.toString();
	}
}
