/*
 * Defines the one-to-one chat MVP interfaces. The view and presenter extend the common chat
 * contract, and the model adds an order-detail fetch.
 */
package com.wellaria.zenverex.im.mvp;

import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.OrderDetailRequest;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;

import io.reactivex.Observable;

public class C2cChatContract {

    public interface IView extends CommonChatContract.IView {

    }

    public interface IMode {

        /**
         * Wraps the detail in BaseObjectResponse, as most of the common model calls do.
         */
        Observable<BaseObjectResponse<OrderDetail>> getOrderInfo(OrderDetailRequest request);
    }

    public interface IPresenter extends CommonChatContract.IPresenter {

        /**
         * Takes the config type as a string from the caller.
         */
        void getOrderRecordSwitch(String configType);
    }

}
