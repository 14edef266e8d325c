/*
 * Renames a group by sending a request built only from the caller's group id, new name, order id,
 * user id and business type, then reports the response's success flag or the error to its view.
 */
package com.wellaria.zenverex.im.mvp.presenter;

import com.wellaria.zenverex.im.base.mvp.BasePresenter;
import com.wellaria.zenverex.im.base.mvp.OnChatResponseSubscriber;
import com.wellaria.zenverex.im.bean.remotebean.BaseResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.ModifyGroupNameRequest;
import com.wellaria.zenverex.im.mvp.ModifyGroupNameContract.IPresenter;
import com.wellaria.zenverex.im.mvp.ModifyGroupNameContract.IView;
import com.wellaria.zenverex.im.mvp.model.ModifyGroupNameModel;

public class ModifyGroupNamePresenter extends BasePresenter<IView> implements IPresenter {

    /**
     * Created in the constructor; its modifyGroupName is the only remote call here.
     */
    private ModifyGroupNameModel model;

    public ModifyGroupNamePresenter(IView view) {
        super(view);
        model = new ModifyGroupNameModel();
    }


    @Override
    public void changeGroupName(String groupId, String newName, String orderId, String userId, String bizType) {
        ModifyGroupNameRequest request = new ModifyGroupNameRequest();
        request.setBizType(bizType);
        request.setGroupId(groupId);
        request.setNewName(newName);
        request.setOrderId(orderId);
        request.setUserId(userId);

        model.modifyGroupName(request).compose(applySchedulers())
                .subscribe(new OnChatResponseSubscriber<BaseResponse>(mCompositeDispose) {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        IView iView = getActualView();
                        if (iView != null) {
                            // The view gets the response's success flag, which may be false even
                            // on this path.
                            iView.onChangeGroupNameSuccess(data.isSuccess());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        IView iView = getActualView();
                        if (iView != null) {
                            iView.onChangeGroupNameFail(errorCode, msg);
                        }
                    }
                });

    }


    @Override
    public void onDestroy() {
        dispose();
    }
}
