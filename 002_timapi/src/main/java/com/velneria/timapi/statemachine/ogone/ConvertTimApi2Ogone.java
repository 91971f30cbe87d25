package com.velneria.timapi.statemachine.ogone;

import com.velneria.timapi.Amount;
import com.velneria.timapi.protocol.ogone.AmountOfMoney;
import com.velneria.timapi.protocol.ogone.References;

import java.math.BigDecimal;

public class ConvertTimApi2Ogone {
	private ConvertTimApi2Ogone() {
	}

	/**
	 * The amount is given in minor units of the currency, e.g. 12.50 EUR becomes 1250, whatever
	 * exponent the amount was built with.
	 */
	public static AmountOfMoney convertAmount(Amount amount) {
		AmountOfMoney money = new AmountOfMoney();
		money.setAmount(new BigDecimal(amount.getAmount())
				.scaleByPowerOfTen(amount.getCurrency().exponent - amount.getExponent()).longValue());
		money.setCurrencyCode(amount.getCurrency().code);
		return money;
	}

	/**
	 * The merchant data text becomes the merchant reference.
	 */
	public static References convertReference(String reference) {
		References references = new References();
		references.setMerchantReference(reference);
		return references;
	}

}
