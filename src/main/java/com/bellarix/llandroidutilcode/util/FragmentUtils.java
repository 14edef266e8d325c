package com.bellarix.llandroidutilcode.util;

/** Fragment helpers. */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    /** A fragment that handles the back key itself returns true. */
    public interface OnBackClickListener {
        boolean onBackClick();
    }
}
