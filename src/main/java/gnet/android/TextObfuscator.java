/*
 * Rebuilds text from a string read as pairs, each pair holding a character and a shift digit.
 */
package gnet.android;

import java.util.Random;

final class TextObfuscator {

    private static final Random random = new Random(9321461301L);

    /**
     * Shift input string: each character is lowered by the numeric value of the character after it.
     */
    public static String deobfuscate(String obfuscatedText) {
        // Null and empty input are returned unchanged rather than rejected.
        if (obfuscatedText == null || obfuscatedText.isEmpty()) {
            return obfuscatedText;
        }
        if (obfuscatedText.length() % 2 != 0) {
            throw new IllegalArgumentException("input length should be multiple of 2");
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < obfuscatedText.length(); i += 2) {
            // Only even positions produce output, and the odd position holds the shift. For
            // example, "d1" gives 'c'; a letter such as 'a' counts as 10, and a character with no
            // numeric value gives -1, which raises the output character by one.
            int shift = Character.getNumericValue(obfuscatedText.charAt(i + 1));
            builder.append((char) (obfuscatedText.charAt(i) - shift));
        }
        return builder.toString();
    }
}
