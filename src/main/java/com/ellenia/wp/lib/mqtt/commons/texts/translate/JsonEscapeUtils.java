package com.ellenia.wp.lib.mqtt.commons.texts.translate;

import java.util.Collections;

import org.apache.commons.text.translate.AggregateTranslator;
import org.apache.commons.text.translate.CharSequenceTranslator;
import org.apache.commons.text.translate.LookupTranslator;
import org.apache.commons.text.translate.OctalUnescaper;
import org.apache.commons.text.translate.UnicodeUnescaper;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Escapes and unescapes {@code String}s for
 * JSON.</p>
 */
public class JsonEscapeUtils {
    /**
     * Translator object for escaping JSON.
     *
     * While {@link #escapeJson(String)} is the expected method of use, this
     * object allows the JSON escaping functionality to be used
     * as the foundation for a custom translator.
     */
    public static final CharSequenceTranslator ESCAPE_JSON;

    /**
     * Translator object for unescaping escaped JSON.
     *
     * While {@link #unescapeJson(String)} is the expected method of use, this
     * object allows the JSON unescaping functionality to be used
     * as the foundation for a custom translator.
     */
    public static final CharSequenceTranslator UNESCAPE_JSON;

    /*
     * JAVA_CTRL_CHARS_ESCAPE and JAVA_CTRL_CHARS_UNESCAPE are JSON defined control char escape mappings.
     */
    public static final Map<CharSequence, CharSequence> JAVA_CTRL_CHARS_ESCAPE;
    public static final Map<CharSequence, CharSequence> JAVA_CTRL_CHARS_UNESCAPE;

    static {

        final Map<CharSequence, CharSequence> initialEscapeMap = new HashMap<CharSequence, CharSequence>();
        initialEscapeMap.put("\b", "\\b");
        initialEscapeMap.put("\n", "\\n");
        initialEscapeMap.put("\t", "\\t");
        initialEscapeMap.put("\f", "\\f");
        initialEscapeMap.put("\r", "\\r");

        JAVA_CTRL_CHARS_ESCAPE = Collections.unmodifiableMap(initialEscapeMap);
        // Inverting works because every value is distinct, so the result maps "\\n" back to a
        // newline, and likewise for the others.
        JAVA_CTRL_CHARS_UNESCAPE = Collections.unmodifiableMap(invert(JAVA_CTRL_CHARS_ESCAPE));

        final Map<CharSequence, CharSequence> initialUnescapeMap = new HashMap<CharSequence, CharSequence>();
        // "\\'" is accepted on input even though ESCAPE_JSON never produces it.
        initialUnescapeMap.put("\\\\", "\\");
        initialUnescapeMap.put("\\'", "'");
        initialUnescapeMap.put("\\\"", "\"");
        // A backslash followed by nothing known is dropped rather than kept.
        initialUnescapeMap.put("\\", "");
        UNESCAPE_JSON =
            new AggregateTranslator(
                    new OctalUnescaper(),
                    new UnicodeUnescaper(),
                    new LookupTranslator(JAVA_CTRL_CHARS_UNESCAPE),
                    new LookupTranslator(Collections.unmodifiableMap(initialUnescapeMap))
            );

        final Map<CharSequence, CharSequence> escapeJsonMap = new HashMap<CharSequence, CharSequence>();
        escapeJsonMap.put("\"", "\\\"");
        escapeJsonMap.put("\\", "\\\\");
        // JSON allows "\/" as well as a bare slash. Escaping it changes "a/b" to "a\/b".
        escapeJsonMap.put("/", "\\/");

        ESCAPE_JSON =
                new AggregateTranslator(
                        new LookupTranslator(Collections.unmodifiableMap(escapeJsonMap)),
                        new LookupTranslator(JAVA_CTRL_CHARS_ESCAPE),
                        JavaUnicodeEscaper.outsideOf(32, 126)
                );
    }

    public static final String EMPTY = "";

    /**
     * <p>Escapes the characters in a {@code String} using JSON String rules.</p>
     *
     * <p>Deals correctly with quotes and control-chars (tab, backslash, cr, ff, etc.) </p>
     *
     * @param input String to escape values in, may be null
     * @return String with escaped values, {@code null} if null string input
     */
    public static final String escapeJson(final String input) {
        return ESCAPE_JSON.translate(input);
    }

    /**
     * <p>Unescapes any JSON literals found in the {@code String}.
     * For example, it will turn a sequence of {@code '\'} and {@code 'n'}
     * into a newline character, unless the {@code '\'} is preceded by another
     * {@code '\'}.</p>
     *
     * @param input  the {@code String} to unescape, may be null
     * @return A new unescaped {@code String}, {@code null} if null string input
     */
    public static final String unescapeJson(final String input) {
        return UNESCAPE_JSON.translate(input);
    }

    /**
     * <p>Inverts the {@code Map}, swapping keys and values.</p>
     *
     * @param map  the {@code Map} to be inverted
     * @return the inverted {@code Map}
     * @throws NullPointerException if the parameter is null
     */
    public static Map<CharSequence, CharSequence> invert(final Map<CharSequence, CharSequence> map) {
        // If two keys share a value, only one survives as a key. Which one depends on HashMap
        // iteration order.
        final Map<CharSequence, CharSequence> out = new HashMap<CharSequence, CharSequence>();
        for (final Map.Entry<CharSequence, CharSequence> entry : map.entrySet()) {
            out.put(entry.getValue(), entry.getKey());
        }
        return out;
    }

}
