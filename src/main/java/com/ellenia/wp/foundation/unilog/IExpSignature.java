/*
 * Given to IUniLog.customError overloads; maps an object and a place to an untyped Pair.
 */
package com.ellenia.wp.foundation.unilog;

import android.util.Pair;

public interface IExpSignature {
    Pair genSignatureForGrouping(Object obj, String place);

}
