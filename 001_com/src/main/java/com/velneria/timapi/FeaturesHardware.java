package com.velneria.timapi;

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

	/**
	 * All parameters are booleans, so swapping two of them still compiles; callers must keep this
	 * exact order.
	 */
	public FeaturesHardware(boolean cardholderDisplay, boolean merchantDisplay, boolean printer, boolean displayBrightness, boolean displayContrast,
			boolean alertTones, boolean keypadTones)
	{
		this.cardholderDisplay = cardholderDisplay;
		this.merchantDisplay = merchantDisplay;
		this.printer = printer;
		this.displayBrightness = displayBrightness;
		this.displayContrast = displayContrast;
		this.alertTones = alertTones;
		this.keypadTones = keypadTones;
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
		result.append(")");
		return result.toString();
	}
}
