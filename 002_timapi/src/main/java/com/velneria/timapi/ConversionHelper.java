package com.velneria.timapi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Helper class for conversion from in-memory data into text<br>
 * <p>
 * The helper class must not be instantiated.
 */
public class ConversionHelper {

    private static final String base64chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    /**
     * Private constructor to suppress instantiation of object<br>
     */
    private ConversionHelper() {
    }

    /**
     * Converts pure byte data into printable content as Hex-String<br>
     * <p>
     * @param bin byte array to be converted
     * @return hex-string corresponding to input data
     */
    public static String byteToHexString(byte[] bin) {
        StringBuilder sb = new StringBuilder();
        // bin must not be null; byteOrNullToHexString covers that case.
        for (byte b : bin) {
            // Masking before the shift keeps a negative byte from sign-extending. The byte 0xAB
            // gives hi 10 and lo 11, printed "AB". The output is always two uppercase characters
            // per byte.
            int hi = (b & 0xf0) >> 4;
            if (hi < 10) {
                sb.append((char)('0' + hi));
            } else {
                sb.append((char)('A' + (hi-10)));
            }
            int lo = b & 0xf;
            if (lo < 10) {
                sb.append((char)('0' + lo));
            } else {
                sb.append((char)('A' + (lo-10)));
            }
        }
        return sb.toString();
    }

    /**
     * Converts pure byte data into printable content as Hex-String<br>
     * <p>
     * The method accepts null-references.
     *
     * @param bin byte array reference to be converted
     * @return hex-string corresponding to input data, or empty string if reference is null
     */
    public static String byteOrNullToHexString(byte[] bin) {
        if (bin == null) {
            return "";
        }
        return byteToHexString(bin);
    }

    /**
     * Converts pure byte data into printable content as Base64-String<br>
     * <p>
     * @param bin byte array to be converted
     * @return Base64-string corresponding to input data
     */
    public static String byteToBase64String(byte[] bin) {
        List<Integer> uBin = new ArrayList<>();
        for (byte b : bin) {
            // Masking turns bytes into 0..255, so later shifts do not carry sign bits into
            // neighbouring six-bit groups.
            uBin.add(b & 0x000000ff);
        }
        StringBuilder res = new StringBuilder();
        StringBuilder suffix = new StringBuilder();
        // Pads the input to a multiple of three with zero bytes and records one '=' per added
        // byte.
        int limit = uBin.size() % 3;
        if (limit > 0) {
            while (limit < 3) {
                suffix.append('=');
                uBin.add(0);
                limit++;
            }
        }
        for (int u  = 0; u < uBin.size(); u++) {
            // Consumes three bytes per pass: u is advanced twice inside the expression and once by
            // the loop.
            int src = (uBin.get(u) << 16) + (uBin.get(++u) << 8) + uBin.get(++u);
            int dst1 = (src >> 18) & 0x3f;
            int dst2 = (src >> 12) & 0x3f;
            int dst3 = (src >>  6) & 0x3f;
            int dst4 = src & 0x3f;
            res.append(base64chars.charAt(dst1));
            res.append(base64chars.charAt(dst2));
            res.append(base64chars.charAt(dst3));
            res.append(base64chars.charAt(dst4));
        }
        // The characters made from padding are swapped for '='. The single byte 0x4D encodes as
        // "TQAA", which becomes "TQ==".
        return res.substring(0, res.length() - suffix.length()) + suffix;
    }

    /**
     * Converts pure byte data into printable content as Base64-String<br>
     * <p>
     * The method accepts null-references.
     *
     * @param bin byte array reference to be converted
     * @return Base64-string corresponding to input data, or empty string if reference is null
     */
    public static String byteOrNullToBase64String(byte[] bin) {
        if (bin == null) {
            return "";
        }
        return byteToBase64String(bin);
    }

    /**
     * Converts printable content into a binary representation as byte array<br>
     * <p>
     * @param hex printable form as hex string
     * @return byte array for hex-String
     */
    public static byte[] hexStringToByte(String hex) {
        int l = hex.length();
        // Two characters make one byte, high nibble first, so "1aFF" gives 0x1A 0xFF.
        byte[] data = new byte[(l/2)];
        char c;
        int hilo = 0;
        int outpos = 0;
        int cur = 4;
        // init to 0
        for (int i=0; i<data.length; i++) {
            data[i] = 0;
        }

        for (int i=0; i<l; i++) {
            c = hex.charAt(i);
            if (c >= '0' && c <= '9') {
                hilo = c - '0';
                data[outpos] |= (byte)(hilo & 0xff) << cur;
            } else if (c >= 'a' && c <= 'f') {
                hilo = c - 'a' + 10;
                data[outpos] |= (byte)(hilo & 0xff) << cur;
            } else if (c >= 'A' && c <= 'F') {
                hilo = c - 'A' + 10;
                data[outpos] |= (byte)(hilo & 0xff) << cur;
            }

            // every character advances by one nibble, even if it is not a hex digit
            if (cur == 4) {
                cur = 0;
            } else {
                outpos++;
                cur = 4;
            }
        }
        return data;
    }

    /**
     * Converts printable content into a binary representation as byte array<br>
     * <p>
     * @param b64 printable form as Base64-String
     * @return byte array for Base64-String
     */
    public static byte[] base64StringToByte(String b64) {
        if (b64 == null || b64.isEmpty()) {
            return new byte[0];
        }
        List<Byte> data = new ArrayList<>();
        // remove illegal characters
        b64 = b64.replaceAll("[^" + base64chars + "=]", "");
        // padding characters are replaced by 'A' and their bytes dropped from the result
        StringBuilder padding = new StringBuilder();
        if (b64.charAt(b64.length() - 1) == '=') {
            if (b64.charAt(b64.length() - 2) == '=') {
                padding.append('A');
            }
            padding.append('A');
        }
        if (padding.length() > 0) {
            // 'A' has index 0, so the replaced padding contributes only zero bits.
            b64 = b64.substring(0, b64.length() - padding.length()) + padding;
        }
        // After stripping, the text length must be a multiple of four, since each pass reads four
        // characters.
        for (int i = 0; i < b64.length(); i++) {
            int dat = (base64chars.indexOf(b64.charAt(i)) << 18) + (base64chars.indexOf(b64.charAt(++i)) << 12) + (base64chars.indexOf(b64.charAt(++i)) << 6) + base64chars.indexOf(b64.charAt(++i));
            data.add((byte)((dat >>> 16) & 0xff));
            data.add((byte)((dat >>>  8) & 0xff));
            data.add((byte)((dat) & 0xff));
        }
        // Drops one output byte per padding character. "TQ==" decodes as 0x4D 0x00 0x00, of which
        // only 0x4D is kept.
        byte[] res = new byte[data.size() - padding.length()];
        for (int i=0; i<res.length; i++) {
            res[i] = data.get(i);
        }
        return res;
    }

    /**
     * Protect string with single quotes and return<br>
     * <p>
     * The method accepts null-references.
     *
     * @param s string to be quoted
     * @return string in single quotes 'string', or "&lt;null&gt;" if reference is null
     */
    public static String quotedOrNull(String s) {
        // Null prints as <null> and other strings in single quotes, so a null and the text null
        // stay distinguishable.
        return s != null ? String.format("'%s'", s) : "<null>";
    }

    /**
     * Create printable string for a list<br>
     * <p>
     * The method accepts null-references.
     *
     * @param data Provide the list as string
     * @return string with content, or "&lt;null&gt;" if reference is null
     */
    public static <T> String toString(final List<T> data) {
        return data != null ? data.toString() : "<null>";
    }

    /**
     * Create printable string for a Map<br>
     * <p>
     * The method accepts null-references.
     *
     * @param data Provide the map as string
     * @return string with content, or "null" if reference is null
     */
    public static <T1, T2> String toString(final Map<T1, T2> data) {
        if (data == null) {
            // Unlike the list overload, a null map prints as null without angle brackets.
            return "null";
        }
        StringBuilder ret = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<T1, T2> e : data.entrySet()) {
            if (first) {
                first = false;
            } else{
                ret.append(",");
            }
            ret.append(e.getKey().toString()).append("=>");
            // Arrays print their identity through toString, so byte values are shown as hex
            // instead; other values use their own toString.
            if(e.getValue() instanceof byte[]) {
                ret.append(ConversionHelper.byteOrNullToHexString((byte[])e.getValue()));
            } else {
                ret.append(e.getValue());
            }
        }
        ret.append("}");
        return ret.toString();
    }
}
