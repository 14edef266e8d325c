package welnolor.caughtexp.interfaces;

import android.util.Pair;

/** Groups exceptions: (signature hash, text it was made from), or null when no signature applies. */
public interface IExpSignature<T> {
    Pair<String, String> genSignatureForGrouping(T t, String ignoreStr);
}
