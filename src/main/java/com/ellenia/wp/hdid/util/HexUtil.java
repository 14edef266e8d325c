package com.ellenia.wp.hdid.util;

/**
 * Lowercase hex helpers.
 */
public class HexUtil {

    private static final char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Convert long to a hex string without leading zeros
     *
     * @param v long
     * @return Hex String
     */
    public static String longToHex(long v) {
        // Each pass writes the two digits of the lowest byte into positions i*2 and i*2+1, then
        // moves to the next byte.
        char[] result = new char[16];
        for (int i = 7; i >= 0; i--) {
            result[(i << 1)] = hexDigits[(int) (v >> 4) & 0xf];
            result[(i << 1) + 1] = hexDigits[(int) (v & 0xf)];
            // The unsigned shift lets negative values print all 16 digits, so -1 gives
            // "ffffffffffffffff".
            v = (v >>> 8);
        }

        // an all-zero value keeps the last digit
        int start = 15;
        for (int z = 0; z < 16; z++) {
            if (result[z] != '0') {
                start = z;
                break;
            }
        }
        // Example: 0x1a2 fills "00000000000001a2", start becomes 13, and "1a2" is returned.
        return new String(result, start, 16 - start);
    }

}
