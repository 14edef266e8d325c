// Stand-in for HMS Scan Kit (Huawei): one decoded code, with its raw and display text.
package com.huawei.hms.ml.scan;

public class HmsScan {
    public final String originalValue;
    public final String showResult;

    public HmsScan(String originalValue, String showResult) {
        this.originalValue = originalValue;
        this.showResult = showResult;
    }
}
