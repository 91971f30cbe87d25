package com.velneria.timapi;

import com.velneria.timapi.internal.TimSavedState;

/**
 * Track data from magstripe card<br>
 * <p>
 * @see CardData
 */
@SuppressWarnings({"unused"})
public class CardTrackData {

    private final int  trackNum;
    private final String data;

    /**
     * constructor to create object with default values<br>
     *
     * @param track record will be interpreted according to track value
     * @param data record data; for track 2 it receives special handling ('D' is replaced by '=', first and last char are excluded if '?' or 'F')
     */
    public CardTrackData(int track, String data) {
        // Only track 2 is normalised; any other track number keeps data exactly as given. For
        // track 2, data must not be null.
        if (track == 2) {
            // remove any leading/trailing sentinels
            int l = 0;
            int r = data.length();
            // leading sentinel
            if ((r > 0) && ((data.charAt(0) == '?') || (data.charAt(0) == 'F'))) {
                l++;
            }
            // trailing LRC
            if ((r > 1) && ((data.charAt(r-2) == '?') || (data.charAt(r-2) == 'F'))) {
                // The end sentinel sits one before the last character, so both it and the final
                // LRC character are dropped.
                r-=2;
            }
            else
            // trailing sentinel
            if ((r > 0) && ((data.charAt(r-1) == '?') || (data.charAt(r-1) == 'F'))) {
                r--;
            }

            // Example: "?1234D2512?X" keeps "1234D2512", which the next line turns into
            // "1234=2512".
            data = data.substring(l, r);
            // Every 'D' left in the data becomes '=', not just the first.
            data = data.replace('D', '=');
        }
        this.trackNum = track;
        this.data = data;
    }

    /**
     * default getter<br>
     *
     * @return number of the card track
     */
    public int getTrackNum() {
        return trackNum;
    }

    /**
     * default getter<br>
     *
     * @return track data, will be converted 1:1 from magstripe (leading and tailing sentinels are removed for track 2)
     */
    public byte[] getData() {
        // Encodes with the platform default charset.
        return data.getBytes();
    }

    /**
     * default getter<br>
     *
     * @return track data, will be converted 1:1 from magstripe (leading and tailing sentinels are removed for track 2)
     */
    public String getDataString() {
        return data;
    }

    /**
     * toString method<br>
     *
     * @return object details as string
     */
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("trackNum=").append(trackNum);
        sb.append(" data='").append(data);
        sb.append(")");
        return sb.toString();
    }

    /**
     * constructor to rebuild object from TimSavedState<br>
     *
     * @param savedState saved state to be loaded
     */
    public CardTrackData(TimSavedState savedState) {
        // Reads data without the track-2 cleanup, because it was already cleaned before saving. A
        // cleaned value ending in 'F' would otherwise lose characters again.
        this.trackNum       = savedState.getInteger("trackNum");
        this.data           = savedState.getString("data");
    }

    /**
     * Method to reconstruct object for suspension/resumption cycle<br>
     *
     * @return saved state for object
     */
    public TimSavedState createSavedState() {
        TimSavedState savedState = new TimSavedState("cardTrackData");
        savedState.addInteger("trackNum", trackNum);
        savedState.addString("data", data);
        return savedState;
    }
}
