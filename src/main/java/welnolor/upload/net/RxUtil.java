package welnolor.upload.net;

import io.reactivex.functions.Function;
import welnolor.upload.beans.CommonResponse;

public final class RxUtil {
    /** Passes answers with ret 0 on; any other ret becomes an error with the server's message. */
    public static <T> Function<T, T> baseAppErrorHandler() {
        return value -> {
            if (value instanceof CommonResponse && ((CommonResponse<?>) value).ret != 0) {
                CommonResponse<?> r = (CommonResponse<?>) value;
                throw new IllegalStateException("ret=" + r.ret + ", msg=" + r.msg);
            }
            return value;
        };
    }
}
