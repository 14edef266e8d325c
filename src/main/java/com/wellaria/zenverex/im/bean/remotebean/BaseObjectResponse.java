/*
 * A response with a single payload object. check adds a null test and, when the payload implements
 * Validate, hands it to the payload's own check.
 */
package com.wellaria.zenverex.im.bean.remotebean;

import com.wellaria.zenverex.im.net.ApiException;
import com.wellaria.zenverex.im.net.Validate;
import com.wellaria.zenverex.im.net.ValidateIntercepter;

public class BaseObjectResponse<T> extends BaseResponse {

    protected T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public void check(BaseResponse rawBean, boolean allowEmpty) throws Exception {
        super.check(rawBean, allowEmpty);
        // With allowEmpty false, a null payload throws ApiException "-101". With allowEmpty true,
        // a null payload passes and no nested check runs.
        if (this.data == null && !allowEmpty) {
            throw new ApiException("data can not be NULL", rawBean, "-101");
        }

        if (this.data != null && this.data instanceof Validate) {
            Validate lowData = (Validate)this.data;
            lowData.check(rawBean, allowEmpty);
        }
    }

    public void check(BaseResponse rawBean, boolean allowEmpty, ValidateIntercepter intercepter) throws Exception {
        // A true answer from the interceptor skips both the base check and the payload check.
        if (intercepter.intercepterCheck(rawBean, allowEmpty)) {
            //raw bean 被拦截器拦截后,不在走下面的检查
        } else {
            check(rawBean, allowEmpty);
        }
    }

}
