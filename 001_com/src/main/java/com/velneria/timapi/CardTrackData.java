/*
 * Pairs a track number with its raw bytes. The array is stored and returned by reference, so
 * changes made to it by any holder show in this object.
 */
package com.velneria.timapi;

public class CardTrackData {

    private final int trackNum;
    private final byte[] data;

    public CardTrackData(final int trackNum, final byte[] data) {
        this.trackNum = trackNum;
        this.data = data;
    }

    public int getTrackNum() {
        return trackNum;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("trackNum=").append(trackNum);
        sb.append(" data=").append('\'').append(data).append('\'');
        sb.append(")");
        return sb.toString();
    }

}
