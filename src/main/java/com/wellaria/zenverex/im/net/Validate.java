package com.wellaria.zenverex.im.net;

import com.wellaria.zenverex.im.bean.remotebean.BaseResponse;

/**
 * A response payload that checks its own contents.
 */
public interface Validate {
    void check(BaseResponse rawBean, boolean allowEmpty) throws Exception;
}
