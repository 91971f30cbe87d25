/*
 * Holds card details as a read-only object: entry mode, aid, acc, the card number in plain and two
 * printable string forms, cardNumberEnc bytes with cardNumberEncKeyIndex, expiry, brand and tender
 * names, track data, loyalty data, a card reference, a processing disposition and a language. The
 * list and map are wrapped in unmodifiable views in the constructor. Byte arrays are kept as the
 * caller passed them. The getters hand back these stored references directly, so the object has no
 * copy step anywhere.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.PosEntryMode;
import com.velneria.timapi.constants.ProcessingDisposition;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CardData {

    private final PosEntryMode posEntryMode;
    private final String aid;
    private final String acc;
    private final String cardNumber;
    private final String cardNumberPrintable;
    private final String cardNumberPrintableCardholder;
    /**
     * The array is stored and returned without copying, so writes to it by any holder change this
     * object's data.
     */
    private final byte[] cardNumberEnc;
    private final int cardNumberEncKeyIndex;
    private final TimeDate cardExpiryDate;
    private final String brandName;
    private final String tenderName;
    /**
     * Wrapped in an unmodifiable view, so add or remove calls on the returned list throw
     * UnsupportedOperationException.
     */
    private final List<CardTrackData> cardTrackDatas;
    /**
     * The map is read-only, but its byte-array values are not, so their contents can still be
     * changed through the getter.
     */
    private final Map<String, byte[]> loyaltyInformations;
    private final String cardRef;
    private final ProcessingDisposition processingDisposition;
	private final String language;

	/**
	 * Collections.unmodifiableList and unmodifiableMap throw NullPointerException on null, so
	 * callers pass empty collections when there are no tracks or no loyalty data. The views block
	 * writes through the getters but still reflect later changes the caller makes to the source
	 * list or map.
	 */
	public CardData(final PosEntryMode posEntryMode, final String aid, final String acc, final String cardNumber, final String cardNumberPrintable, final String cardNumberPrintableCardholder, final byte[] cardNumberEnc, final int cardNumberEncKeyIndex, final TimeDate cardExpiryDate, final String brandName, final String tenderName, final List<CardTrackData> cardTrackDatas, final Map<String, byte[]> loyaltyInformations, final String cardRef, final ProcessingDisposition processingDisposition, final String language) {
        this.posEntryMode = posEntryMode;
        this.aid = aid;
        this.acc = acc;
        this.cardNumber = cardNumber;
        this.cardNumberPrintable = cardNumberPrintable;
        this.cardNumberPrintableCardholder = cardNumberPrintableCardholder;
        this.cardNumberEnc = cardNumberEnc;
        this.cardNumberEncKeyIndex = cardNumberEncKeyIndex;
        this.cardExpiryDate = cardExpiryDate;
        this.brandName = brandName;
        this.tenderName = tenderName;
        this.cardTrackDatas = Collections.unmodifiableList(cardTrackDatas);
        this.loyaltyInformations = Collections.unmodifiableMap(loyaltyInformations);
        this.cardRef = cardRef;
        this.processingDisposition = processingDisposition;
		this.language = language;
    }

    public PosEntryMode getPosEntryMode() {
        return posEntryMode;
    }

    public String getAid() {
        return aid;
    }

    public String getAcc() {
        return acc;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardNumberPrintable() {
        return cardNumberPrintable;
    }

    public String getCardNumberPrintableCardholder() {
        return cardNumberPrintableCardholder;
    }

    public byte[] getCardNumberEnc() {
        // Returns the stored array itself.
        return cardNumberEnc;
    }

    public int getCardNumberEncKeyIndex() {
        return cardNumberEncKeyIndex;
    }

    public TimeDate getCardExpiryDate() {
        return cardExpiryDate;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getTenderName() {
        return tenderName;
    }

    public List<CardTrackData> getCardTrackDatas() {
        return cardTrackDatas;
    }

    public Map<String, byte[]> getLoyaltyInformations() {
        // Keys and values come from the caller's map; lookups see any later changes the caller
        // makes to it.
        return loyaltyInformations;
    }

    public String getCardRef() {
        return cardRef;
    }

    public ProcessingDisposition getProcessingDisposition() {
        return processingDisposition;
    }

    public String getLanguage() {
        // Stored as given and may be null.
        return language;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("posEntryMode=").append(posEntryMode);
        sb.append(" aid=").append('\'').append(aid).append('\'');
        sb.append(" acc=").append('\'').append(acc).append('\'');
        sb.append(" cardNumber=").append('\'').append(cardNumber).append('\'');
        sb.append(" cardNumberPrintable=").append('\'').append(cardNumberPrintable).append('\'');
        sb.append(" cardNumberPrintableCardholder=").append('\'').append(cardNumberPrintableCardholder).append('\'');
        sb.append(" cardNumberEnc=").append('\'').append(cardNumberEnc).append('\'');
        sb.append(" cardNumberEncKeyIndex=").append(cardNumberEncKeyIndex);
        sb.append(" cardExpiryDate=").append(cardExpiryDate);
        sb.append(" brandName=").append('\'').append(brandName).append('\'');
        sb.append(" tenderName=").append('\'').append(tenderName).append('\'');
        sb.append(" cardTrackDatas=").append(cardTrackDatas);
        sb.append(" loyaltyInformations=").append(loyaltyInformations);
        sb.append(" cardRef=").append(cardRef);
        sb.append(" processingDisposition=").append(processingDisposition);
        sb.append(")");
        return sb.toString();
    }

}
