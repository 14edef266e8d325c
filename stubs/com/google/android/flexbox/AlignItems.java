// Stand-in for Google flexbox-layout: cross-axis alignment constants.
package com.google.android.flexbox;

public interface AlignItems {
    int FLEX_START = 0;
    int FLEX_END = 1;
    int CENTER = 2;
    int BASELINE = 3;
    int STRETCH = 4;
}
