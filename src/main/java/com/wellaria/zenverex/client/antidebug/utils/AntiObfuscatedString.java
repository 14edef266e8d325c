package com.wellaria.zenverex.client.antidebug.utils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Random;

public class AntiObfuscatedString {
    private static final String charsetName = new String(new char[] { 85, 84, 70, 56 });
    private static final Random secureRandom = new SecureRandom();
    private final long[] encodedParts;

    public AntiObfuscatedString(final long[] previouslyEncodedParts) {
        encodedParts = previouslyEncodedParts.clone();
        encodedParts[0] = previouslyEncodedParts[0];
    }

    @Override
    public String toString() {
        final int numBytesWithTerminator = (encodedParts.length - 1) * 8;
        final byte[] bytesWithTerminator = new byte[numBytesWithTerminator];
        // The first element seeds the key stream; the rest are XOR-encoded 8-byte chunks.
        final long obfuscationKey = encodedParts[0];
        final Random random = new Random(obfuscationKey);
        for (int i = 1; i < encodedParts.length; ++i) {
            final long decodedLong = encodedParts[i] ^ random.nextLong();
            writeLongLittleEndian(decodedLong, bytesWithTerminator, (i - 1) * 8);
        }

        final String stringWithTerminator;
        try {
            stringWithTerminator = new String(bytesWithTerminator, charsetName);
        } catch (final UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }

        final int terminator = stringWithTerminator.indexOf('\u0000');
        return -1 == terminator ? stringWithTerminator : stringWithTerminator.substring(0, terminator);
    }

    private static void writeLongLittleEndian(long value, final byte[] out, final int offset) {
        int intOffset = offset;
        for (int end = Math.min(out.length, intOffset + 8); intOffset < end; ++intOffset) {
            out[intOffset] = (byte) value;
            value >>= 8;
        }
    }
}
