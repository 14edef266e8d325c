/*
 * A response whose payload is a list, checked after parsing. check runs the base checks first,
 * then rejects an empty list unless allowEmpty is set, then walks every element. The
 * three-argument overload lets a ValidateIntercepter skip all of this.
 */
package com.wellaria.zenverex.im.bean.remotebean;

import com.wellaria.zenverex.im.net.ApiException;
import com.wellaria.zenverex.im.net.Validate;
import com.wellaria.zenverex.im.net.ValidateIntercepter;
import com.wellaria.zenverex.im.utilcode.util.ObjectUtils;

import java.util.List;

public class BaseArrayResponse<T> extends BaseResponse {
    protected List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public void check(BaseResponse rawBean, boolean allowEmpty) throws Exception {
        super.check(rawBean, allowEmpty);
        // With allowEmpty false, an empty data list throws an ApiException that carries the raw
        // bean and code "-101".
        if (ObjectUtils.isEmpty(this.data) && !allowEmpty) {
            throw new ApiException("data can not be NULL", rawBean, "-101");
        }

        if (ObjectUtils.isNotEmpty(data)) {
            for (T object : data) {
                // A null element is rejected even when allowEmpty is true. Elements that implement
                // Validate are checked with the same raw bean and flag, so nested payloads follow
                // the same rules.
                if (object == null) {
                    throw new ApiException("subData can not be NULL", rawBean, "-101");
                }else if (object instanceof Validate) {
                    ((Validate)object).check(rawBean, allowEmpty);
                }
            }
        }
    }

    public void check(BaseResponse rawBean, boolean allowEmpty, ValidateIntercepter intercepter) throws Exception {
        // If the interceptor returns true, every check is skipped, including super.check. The
        // interceptor must not be null.
        if (intercepter.intercepterCheck(rawBean, allowEmpty)) {
            //raw bean 被拦截器拦截后,不在走下面的检查
        } else {
            check(rawBean, allowEmpty);
        }
    }

}
