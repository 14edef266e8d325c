package com.ellenia.wp.lib.mqtt.commons.texts.translate;

import org.apache.commons.text.translate.UnicodeEscaper;

public class JavaUnicodeEscaper extends UnicodeEscaper {

    /**
     * Constructs a {@code JavaUnicodeEscaper} above the specified value (exclusive).
     * @param codepoint The lowest codepoint that should be escaped
     * @return A new escaper
     */
    public static JavaUnicodeEscaper above(final int codepoint) {
        // Fixes the lower bound at 0, so for non-negative codepoints only the given upper bound
        // decides what is escaped.
        return outsideOf(0, codepoint);
    }

    /**
     * Constructs a {@code JavaUnicodeEscaper} below the specified value (exclusive).
     * @param codepoint The highest codepoint that should be escaped
     * @return A new escaper
     */
    public static JavaUnicodeEscaper below(final int codepoint) {
        // Integer.MAX_VALUE as the upper bound means no codepoint lies above it, so only the lower
        // bound matters.
        return outsideOf(codepoint, Integer.MAX_VALUE);
    }

    /**
     * Constructs a {@code JavaUnicodeEscaper} between the specified values (inclusive).
     * @param codepointLow The lowest codepoint that should be escaped
     * @param codepointHigh The highest codepoint that should be escaped
     * @return A new escaper
     */
    public static JavaUnicodeEscaper between(final int codepointLow, final int codepointHigh) {
        return new JavaUnicodeEscaper(codepointLow, codepointHigh, true);
    }

    /**
     * Constructs a {@code JavaUnicodeEscaper} outside of the specified values (exclusive).
     * @param codepointLow The lowest codepoint that should not be escaped
     * @param codepointHigh The highest codepoint that should not be escaped
     * @return A new escaper
     */
    public static JavaUnicodeEscaper outsideOf(final int codepointLow, final int codepointHigh) {
        return new JavaUnicodeEscaper(codepointLow, codepointHigh, false);
    }

    /**
     * <p>Constructs a <code>JavaUnicodeEscaper</code> for the specified range. This is
     * the underlying method for the other constructors/builders. The <code>below</code>
     * and <code>above</code> methods have the <code>codepointHigh</code> parameter set
     * to a suitable value to indicate that the upper bound is ignored.</p>
     * @param codepointLow below which to escape
     * @param codepointHigh above which to escape
     * @param between whether to escape between the bounds or outside them
     */
    public JavaUnicodeEscaper(final int codepointLow, final int codepointHigh, final boolean between) {
        super(codepointLow, codepointHigh, between);
    }

    @Override
    protected String toUtf16Escape(final int codepoint) {
        final char[] surrogatePair = Character.toChars(codepoint);
        return "\\u" + hex(surrogatePair[0]) + "\\u" + hex(surrogatePair[1]);
    }

}
