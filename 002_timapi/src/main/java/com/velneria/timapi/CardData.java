/*
 * Holds the card details reported for one transaction as a set of final fields, and turns them
 * into a log line and into and out of a TimSavedState tree. Values come either through the
 * all-fields constructor or through the TimSavedState constructor, which reads back exactly the
 * keys and child names that createSavedState writes. The two methods must use the same key names
 * and nesting, so renaming a key on one side only loses that field after resume. The track list
 * and the loyalty map are stored as nested states, and each CardTrackData writes and reads its own
 * child state. toString leaves quoting, hex output and map formatting to ConversionHelper.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.AccountType;
import com.velneria.timapi.constants.CardProductType;
import com.velneria.timapi.constants.PosEntryMode;
import com.velneria.timapi.constants.ProcessingDisposition;
import com.velneria.timapi.constants.TokenPanType;
import com.velneria.timapi.internal.TimSavedState;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Structure which contains additional data about the used card<br>
 */
@SuppressWarnings("unused")
public class CardData {
    /**
     * Every field is final and set once by one of the two constructors, and the getters only
     * return them. Later changes can still show up through a stored byte array or through the
     * caller's own list and map behind the read-only views.
     */
    private final PosEntryMode          posEntryMode;
    private final String                aid;
    private final String                acc;
    private final String                cardNumber;
    private final String                cardNumberPrintable;
    private final String                cardNumberPrintableCardholder;
    /**
     * Kept as the array that was passed in. toString prints it as uppercase hex and prints a null
     * array as an empty value.
     */
    private final byte[]                cardNumberEnc;
    /**
     * Because this is a primitive int, it can never be null, unlike the Integer country codes
     * below, and createSavedState always writes it.
     */
    private final int                   cardNumberEncKeyIndex;
    private final TimeDate              cardExpiryDate;
    private final String                brandName;
    private final String                tenderName;
    /**
     * Read-only view over the list given to the first constructor. Adding through it throws
     * UnsupportedOperationException, but later changes to the caller's list still show through.
     */
    private final List<CardTrackData>   cardTrackDatas;
    /**
     * Maps a string key to raw bytes. toString prints each value as hex, so key k with bytes 0x01
     * 0xFF appears as k=>01FF.
     */
    private final Map<String, byte[]>   loyaltyInformation;
    private final String                cardRef;
    private final ProcessingDisposition processingDisposition;
    private final String                language;
    /**
     * Boxed and may be null. toString then prints null, and createSavedState passes the null to
     * addInteger unchanged.
     */
    private final Integer               cardCountryCode;
    private final Integer               terminalCountryCode;
    private final String                uid;
    /**
     * Raw bytes, printed as hex by toString in the same way as cardNumberEnc.
     */
    private final byte[]                asrpd;
    private final CardProductType       cardProductType;
    private final Long                  cardType;
    private final String                cardholder;
    private final AccountType           accountType;
    private final String                emvPar;
    private final String                tokenPan;
    private final TokenPanType          tokenPanType;
    private final String                additionalCardData;

    /**
     * Constructor which initializes the CardData values<br>
     */
    public CardData(
            PosEntryMode posEntryMode,
            String aid,
            String acc,
            String cardNumber,
            String cardNumberPrintable,
            String cardNumberPrintableCardholder,
            byte[] cardNumberEnc,
            int cardNumberEncKeyIndex,
            TimeDate cardExpiryDate,
            String brandName,
            String tenderName,
            List<CardTrackData> cardTrackDatas,
            Map<String, byte[]> loyaltyInformation,
            String cardRef,
            ProcessingDisposition processingDisposition,
            String language,
            Integer cardCountryCode,
            Integer terminalCountryCode,
            String uid,
            byte[] asrpd,
            CardProductType cardProductType,
            Long cardType,
            String cardholder,
            AccountType accountType,
            String emvPar,
            String tokenPan,
            TokenPanType tokenPanType,
            String additionalCardData) {
        // Arguments are stored as given, with no checks and no copies, so any reference field may
        // be null except the list and the map.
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
        // Collections.unmodifiableList and unmodifiableMap throw NullPointerException for a null
        // argument, so callers must pass empty collections to this constructor, never null.
        this.cardTrackDatas = Collections.unmodifiableList(cardTrackDatas);
        this.loyaltyInformation = Collections.unmodifiableMap(loyaltyInformation);
        this.cardRef = cardRef;
        this.processingDisposition = processingDisposition;
        this.language = language;
        this.cardCountryCode = cardCountryCode;
        this.terminalCountryCode = terminalCountryCode;
        this.uid = uid;
        this.asrpd = asrpd;
        this.cardProductType = cardProductType;
        this.cardType = cardType;
        this.cardholder = cardholder;
        this.accountType = accountType;
        this.emvPar = emvPar;
        this.tokenPan = tokenPan;
        this.tokenPanType = tokenPanType;
        this.additionalCardData = additionalCardData;
    }

    /**
     * default getter<br>
     * <p>
     * @return posEntryMode used for the transaction
     */
    public PosEntryMode getPosEntryMode() {
        return posEntryMode;
    }

    /**
     * Provide the application identifier (hex string) of the used card application<br>
     * <p>
     * @return AID
     */
    public String getAid() {
        return aid;
    }

    /**
     * default getter<br>
     * <p>
     * @return application category code provided by card
     */
    public String getAcc() {
        return acc;
    }

    /**
     * Provide the masked card number for printout or display<br>
     * <p>
     * @return masked card number
     */
    public String getCardNumber() {
        // The value is returned exactly as stored, and no masking is done here.
        return cardNumber;
    }

    /**
     * default getter<br>
     * <p>
     * @return card number data printable
     */
    public String getCardNumberPrintable() {
        return cardNumberPrintable;
    }

    /**
     * default getter<br>
     * <p>
     * @return card number data printable on cardholder receipt part
     */
    public String getCardNumberPrintableCardholder() {
        return cardNumberPrintableCardholder;
    }

    /**
     * Provide the card number data (masked or encrypted) used in online transaction messages<br>
     * <p>
     * @return card number data (masked or encrypted)
     */
    public byte[] getCardNumberEnc() {
        // Returns the stored array itself, so a caller that writes into it changes what toString
        // and createSavedState produce later.
        return cardNumberEnc;
    }

    /**
     * default getter<br>
     * <p>
     * @return card number key index
     */
    public int getCardNumberEncKeyIndex() {
        return cardNumberEncKeyIndex;
    }

    /**
     * default getter<br>
     * <p>
     * @return expiry date of card
     */
    public TimeDate getCardExpiryDate() {
        return cardExpiryDate;
    }

    /**
     * default getter<br>
     * <p>
     * @return card brand name
     */
    public String getBrandName() {
        return brandName;
    }

    /**
     * default getter<br>
     * <p>
     * @return tender name
     */
    public String getTenderName() {
        return tenderName;
    }

    /**
     * default getter<br>
     * <p>
     * @return card track data
     */
    public List<CardTrackData> getCardTrackDatas() {
        // Returns the read-only view, so a caller that tries to change it gets
        // UnsupportedOperationException.
        return cardTrackDatas;
    }

    /**
     * default getter<br>
     * <p>
     * @return loyalty information
     */
    public Map<String, byte[]> getLoyaltyInformations() {
        // Returns the same map object as getLoyaltyInformation, because both getters read one
        // field.
        return loyaltyInformation;
    }

    /**
     * default getter<br>
     * <p>
     * @return loyalty information
     */
    public Map<String, byte[]> getLoyaltyInformation() {
        return loyaltyInformation;
    }

    /**
     * Provide the card reference data (ASCII string) on magstripe transactions<br>
     * <p>
     * @return card reference data
     */
    public String getCardRef() {
        return cardRef;
    }

    /**
     * default getter<br>
     * <p>
     * @return processing disposition (see Structure ProcessingDisposition)
     */
    public ProcessingDisposition getProcessingDisposition() {
        return processingDisposition;
    }

    /**
     * default getter<br>
     * <p>
     * @return received language data from EMV card
     */
    public String getLanguage() {
        return language;
    }

    /**
     * default getter<br>
     * <p>
     * @return country code of card/application provided by EMV card
     */
    public Integer getCardCountryCode() {
        return cardCountryCode;
    }

    /**
     * default getter<br>
     * <p>
     * @return country code of terminal as provided by EMV card
     */
    public Integer getTerminalCountryCode() {
        return terminalCountryCode;
    }

    /**
     * Provide the UID of a contactless card<br>
     * <p>
     * @return UID of a contactless card
     */
    public String getUid() {
        return uid;
    }

    /**
     * Returns the stored asrpd array itself with no copy, or null if none was given.
     */
    public byte[] getAsrpd() {
        return asrpd;
    }

    /**
     * default getter<br>
     *
     * @return card product type
     */
    public CardProductType getCardProductType() {
        return cardProductType;
    }

    /**
     * default getter<br>
     *
     * @return card type
     */
    public Long getCardType() {
        // A boxed Long that may be null. toString then prints null, and createSavedState passes it
        // to addLong unchanged.
        return cardType;
    }

    /**
     * default getter<br>
     *
     * @return card holder name
     */
    public String getCardholder() {
        return cardholder;
    }

    /**
     * @return account type
     */
    public AccountType getAccountType() {
        return accountType;
    }

    /**
     * default getter<br>
     * <p>
     * @return EMV payment account reference
     */
    public String getEmvPar() {
        return emvPar;
    }

    /**
     * default getter<br>
     *
     * @return tokenized PAN (PAN alternative)
     */
    public String getTokenPan() {
        return tokenPan;
    }

    /**
     * default getter<br>
     *
     * @return token PAN type
     */
    public TokenPanType getTokenPanType() {
        return tokenPanType;
    }

    /**
     * default getter<br>
     *
     * @return additional card data
     */
    public String getAdditionalCardData() {
        return additionalCardData;
    }

    @Override
    public String toString() {
        // Builds one line: the canonical class name, then space-separated name=value pairs inside
        // parentheses. Strings go through quotedOrNull, so an aid of A000 prints as aid='A000' and
        // a null prints as <null>.
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("posEntryMode=").append(posEntryMode);
        sb.append(" aid=").append(ConversionHelper.quotedOrNull(aid));
        sb.append(" acc=").append(ConversionHelper.quotedOrNull(acc));
        sb.append(" cardNumber=").append(ConversionHelper.quotedOrNull(cardNumber));
        sb.append(" cardNumberPrintable=").append(ConversionHelper.quotedOrNull(cardNumberPrintable));
        sb.append(" cardNumberPrintableCardholder=").append(ConversionHelper.quotedOrNull(cardNumberPrintableCardholder));
        // A null array prints as an empty value, as cardNumberEnc=, while the bytes 0x1A 0x05
        // print as cardNumberEnc=1A05.
        sb.append(" cardNumberEnc=").append(ConversionHelper.byteOrNullToHexString(cardNumberEnc));
        sb.append(" cardNumberEncKeyIndex=").append(cardNumberEncKeyIndex);
        sb.append(" cardExpiryDate=").append(cardExpiryDate);
        sb.append(" brandName=").append(ConversionHelper.quotedOrNull(brandName));
        sb.append(" tenderName=").append(ConversionHelper.quotedOrNull(tenderName));
        // A null list would print <null> and a null map would print null, because the two
        // ConversionHelper.toString overloads differ.
        sb.append(" cardTrackDatas=").append(ConversionHelper.toString(cardTrackDatas));
        sb.append(" loyaltyInformation=").append(ConversionHelper.toString(loyaltyInformation));
        sb.append(" cardRef=").append(ConversionHelper.quotedOrNull(cardRef));
        sb.append(" processingDisposition=").append(processingDisposition);
        sb.append(" language=").append(ConversionHelper.quotedOrNull(language));
        sb.append(" cardCountryCode=").append(cardCountryCode);
        sb.append(" terminalCountryCode=").append(terminalCountryCode);
        sb.append(" uid=").append(ConversionHelper.quotedOrNull(uid));
        sb.append(" asrpd=").append(ConversionHelper.byteOrNullToHexString(asrpd));
        sb.append(" cardProductType=").append(cardProductType);
        sb.append(" cardType=").append(cardType);
        sb.append(" cardholder=").append(ConversionHelper.quotedOrNull(cardholder));
        sb.append(" accountType=").append(accountType);
        // emvPar, tokenPan and additionalCardData are appended directly instead of through
        // quotedOrNull, so their text is unquoted and a null shows as the word null.
        sb.append(" emvPar=").append(emvPar);
        sb.append(" tokenPan=").append(tokenPan);
        sb.append(" tokenPanType=").append(tokenPanType);
        sb.append(" additionalCardData=").append(additionalCardData);
        sb.append(")");
        return sb.toString();
    }

    /**
     * constructor to rebuild object from TimSavedState<br>
     *
     * @param savedState saved state to be loaded
     */
    public CardData(TimSavedState savedState) {
        // Each field is read under the key that createSavedState writes it with. Enum fields are
        // looked up by passing their enum class.
        this.posEntryMode                   = savedState.getEnum("posEntryMode", PosEntryMode.class);
        this.aid                            = savedState.getString("aid");
        this.acc                            = savedState.getString("acc");
        this.cardNumber                     = savedState.getString("cardNumber");
        this.cardNumberPrintable            = savedState.getString("cardNumberPrintable");
        this.cardNumberPrintableCardholder  = savedState.getString("cardNumberPrintableCardholder");
        this.cardNumberEnc                  = savedState.getBytes("cardNumberEnc");
        this.cardNumberEncKeyIndex          = savedState.getInteger("cardNumberEncKeyIndex");
        // The expiry date is a nested child named cardExpiryDate, rebuilt by TimeDate's own
        // saved-state constructor. createSavedState writes that child only when the date is not
        // null.
        this.cardExpiryDate                 = savedState.getSavedState("cardExpiryDate", new TimSavedState.SavedStateLoader<TimeDate>() {
            @Override
            public TimeDate load(TimSavedState saved) {
                return new TimeDate(saved);
            }
        });
        this.brandName                      = savedState.getString("brandName");
        this.tenderName                     = savedState.getString("tenderName");
        // Track data sits two levels deep. A cardTrackDatas container holds children named
        // cardTrackData, the name CardTrackData.createSavedState gives each entry, and each child
        // is turned back into a CardTrackData.
        this.cardTrackDatas                 = savedState.getSavedState("cardTrackDatas", new TimSavedState.SavedStateLoader<List<CardTrackData>>() {
            @Override
            public List<CardTrackData> load(TimSavedState saved) {
                return saved.allSavedState("cardTrackData", new TimSavedState.SavedStateLoader<CardTrackData>() {
                    @Override
                    public CardTrackData load(TimSavedState saved) {
                        return new CardTrackData(saved);
                    }
                });
            }
        });
        // Loyalty entries come back from the children of a loyaltyInformation container, and each
        // child carries a key string and value bytes.
        this.loyaltyInformation             = savedState.getSavedState("loyaltyInformation", new TimSavedState.SavedStateLoader<Map<String, byte[]>>() {
            @Override
            public Map<String, byte[]> load(TimSavedState saved) {
                // A HashMap keeps no order, and if a key appears in two children, the later
                // child's value replaces the earlier one.
                Map<String, byte[]> map = new HashMap<>();
                for( TimSavedState entry : saved.allSavedState("loyaltyInformation") ) {
                    map.put(entry.getString("key"), entry.getBytes("value"));
                }

                return map;
            }
        });
        this.cardRef                        = savedState.getString("cardRef");
        this.processingDisposition          = savedState.getEnum("processingDisposition", ProcessingDisposition.class);
        this.language                       = savedState.getString("language");
        this.cardCountryCode                = savedState.getInteger("cardCountryCode");
        this.terminalCountryCode            = savedState.getInteger("terminalCountryCode");
        this.uid                            = savedState.getString("uid");
        this.asrpd                          = savedState.getBytes("asrpd");
        this.cardProductType                = savedState.getEnum("cardProductType", CardProductType.class);
        this.cardType                       = savedState.getLong("cardType");
        this.cardholder                     = savedState.getString("cardholder");
        this.accountType                    = savedState.getEnum("accountType", AccountType.class);
        this.emvPar                         = savedState.getString("emvPar");
        this.tokenPan                       = savedState.getString("tokenPan");
        this.tokenPanType                   = savedState.getEnum("tokenPanType", TokenPanType.class);
        this.additionalCardData             = savedState.getString("additionalCardData");
    }

    /**
     * Method to reconstruct object for suspension/resumption cycle<br>
     *
     * @return saved state for object
     */
    public TimSavedState createSavedState() {
        // The root state is named cardData. Each scalar is added under the same key that the
        // saved-state constructor reads.
        TimSavedState savedState                = new TimSavedState("cardData");
        savedState.addEnum("posEntryMode", posEntryMode);
        savedState.addString("aid", aid);
        savedState.addString("acc", acc);
        savedState.addString("cardNumber", cardNumber);
        savedState.addString("cardNumberPrintable", cardNumberPrintable);
        savedState.addString("cardNumberPrintableCardholder", cardNumberPrintableCardholder);
        savedState.addBytes("cardNumberEnc", cardNumberEnc);
        // This primitive is always written, even when it is 0, while the nested children below are
        // written only when their field is not null.
        savedState.addInteger("cardNumberEncKeyIndex", cardNumberEncKeyIndex);
        // The child is named by the argument given to TimeDate.createSavedState, which must match
        // the name the loading constructor asks for.
        if( cardExpiryDate != null ) {
            savedState.addSavedState(cardExpiryDate.createSavedState("cardExpiryDate"));
        }
        savedState.addString("brandName", brandName);
        savedState.addString("tenderName", tenderName);
        if( cardTrackDatas != null ) {
            // Every track's own state goes into one container, so the loader can collect all of
            // them by child name.
            TimSavedState cardTrackDataState = new TimSavedState("cardTrackDatas");
            for( CardTrackData value : cardTrackDatas ) {
                cardTrackDataState.addSavedState(value.createSavedState());
            }
            savedState.addSavedState(cardTrackDataState);
        }
        if( loyaltyInformation != null ) {
            TimSavedState loyaltyInformationState = new TimSavedState("loyaltyInformation");
            for( Map.Entry<String, byte[]> entry : loyaltyInformation.entrySet() ) {
                // Each map entry becomes its own child holding key and value, because the state
                // stores named values rather than map entries. The children share the container's
                // name, and that is the name allSavedState collects in the loader.
                TimSavedState localState = new TimSavedState("loyaltyInformation");
                localState.addString("key", entry.getKey());
                localState.addBytes("value", entry.getValue());
                loyaltyInformationState.addSavedState(localState);
            }
            savedState.addSavedState(loyaltyInformationState);
        }
        savedState.addString("cardRef", cardRef);
        savedState.addEnum("processingDisposition", processingDisposition);
        savedState.addString("language", language);
        savedState.addInteger("cardCountryCode", cardCountryCode);
        savedState.addInteger("terminalCountryCode", terminalCountryCode);
        savedState.addString("uid", uid);
        savedState.addBytes("asrpd", asrpd);
        savedState.addEnum("cardProductType", cardProductType);
        savedState.addLong("cardType", cardType);
        savedState.addString("cardholder", cardholder);
        savedState.addEnum("accountType", accountType);
        savedState.addString("emvPar", emvPar);
        savedState.addString("tokenPan", tokenPan);
        savedState.addEnum("tokenPanType", tokenPanType);
        savedState.addString("additionalCardData", additionalCardData);
        return savedState;
    }
}
