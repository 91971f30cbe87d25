package com.velneria.timapi.internal;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads little-endian binary values from a stream. Every read that runs out of data throws
 * {@link EOFException}.
 */
public class EndianDataInputStream extends FilterInputStream {

    public EndianDataInputStream(InputStream in) {
        super(in);
    }

    public int readUnsignedByte() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    public int readUnsignedShort() throws IOException {
        int b0 = readUnsignedByte();
        int b1 = readUnsignedByte();
        return b0 | (b1 << 8);
    }

    public int readInt() throws IOException {
        int b0 = readUnsignedByte();
        int b1 = readUnsignedByte();
        int b2 = readUnsignedByte();
        int b3 = readUnsignedByte();
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    /**
     * Reads a string stored as a one-byte length followed by that many bytes of UTF-8.
     */
    public String readString8() throws IOException {
        int length = readUnsignedByte();
        byte[] bytes = new byte[length];
        readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Skips up to n bytes and returns how many were skipped; fewer than n only at the end of the
     * stream.
     */
    @Override
    public long skip(long n) throws IOException {
        long skipped = 0;
        while (skipped < n) {
            long s = in.skip(n - skipped);
            if (s <= 0) {
                if (in.read() < 0) {
                    break;
                }
                s = 1;
            }
            skipped += s;
        }
        return skipped;
    }

    private void readFully(byte[] bytes) throws IOException {
        int offset = 0;
        while (offset < bytes.length) {
            int read = in.read(bytes, offset, bytes.length - offset);
            if (read < 0) {
                throw new EOFException();
            }
            offset += read;
        }
    }

}
