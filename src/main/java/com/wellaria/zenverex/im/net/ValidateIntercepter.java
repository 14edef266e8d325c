package com.wellaria.zenverex.im.net;

import com.wellaria.zenverex.im.bean.remotebean.BaseResponse;

/**
 * Returns true to skip the checks of a response.
 */
public interface ValidateIntercepter {
    boolean intercepterCheck(BaseResponse rawBean, boolean allowEmpty);
}
