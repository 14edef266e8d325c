/*
 * Converts between byte arrays and hexadecimal strings for the cryptor classes; output uses
 * uppercase digits, and input accepts either case.
 */
package gnet.android;

final class TCloudCryptorUtils {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'};

    static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        int len = hex.length();
        // Null, empty and odd-length input return null rather than throwing; a non-hex character
        // throws IllegalArgumentException from hexCharToInt.
        if (len == 0 || (len % 2) != 0) {
            return null;
        }

        byte[] bytes = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Each pair gives one byte, high digit first: "0aFF" yields 0x0A and 0xFF, which is
            // stored as byte -1.
            int j = hexCharToInt(hex.charAt(i)) << 4 | hexCharToInt(hex.charAt(i + 1));
            bytes[i / 2] = (byte) j;
        }
        return bytes;
    }

    static String bytesToHex(byte[] bytes) {
        // Null or empty input returns null, not an empty string.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        final int length = bytes.length;
        char[] chars = new char[length * 2];
        for (int i = 0; i < length; i++) {
            // Masking before the shift keeps negative bytes from sign-extending, so byte -1
            // becomes "FF".
            chars[i * 2] = HEX_DIGITS[(bytes[i] & 0xF0) >> 4]; // high 4 bits
            chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0F]; // low 4 bits
        }
        return new String(chars);
    }

    private static int hexCharToInt(char hex) {
        if (hex >= '0' && hex <= '9') {
            return hex - '0';
        }
        if (hex >= 'A' && hex <= 'F') {
            return hex - 'A' + 10;
        }
        if (hex >= 'a' && hex <= 'f') {
            return hex - 'a' + 10;
        }
        throw new IllegalArgumentException("Invalid input char [" + hex + "]");
    }
}
