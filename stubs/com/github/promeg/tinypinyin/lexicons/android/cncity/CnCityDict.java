// Stand-in for TinyPinyin's Chinese city dictionary (com.github.promeg.tinypinyin.lexicons.android.cncity): one instance per process.
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.Pinyin;

public final class CnCityDict implements Pinyin.PinyinDict {
    private static volatile CnCityDict instance;

    private CnCityDict() {
    }

    public static CnCityDict getInstance(Context context) {
        if (instance == null) {
            synchronized (CnCityDict.class) {
                if (instance == null) {
                    instance = new CnCityDict();
                }
            }
        }
        return instance;
    }
}
