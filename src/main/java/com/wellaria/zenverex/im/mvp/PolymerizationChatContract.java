/*
 * Joins the one-to-one and group chat screens into a single contract. Its view inherits both view
 * interfaces plus group-info-screen and risk-config callbacks. Its presenter extends no other
 * presenter; instead, most of the UI state is exposed as MutableLiveData for the view to observe,
 * and the rest are commands or Observables that need fewer arguments than the per-chat presenters.
 */
package com.wellaria.zenverex.im.mvp;

import androidx.lifecycle.MutableLiveData;

import com.wellaria.zenverex.im.bean.GroupInfoActivityData;
import com.wellaria.zenverex.im.bean.SimpleOrderInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.CommonWord;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.bean.remotebean.response.RiskManagementConfig;
import com.wellaria.zenverex.im.tuikit.base.IMlBack;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;

import io.reactivex.Observable;

import java.util.List;

public class PolymerizationChatContract {

    /**
     * A class implementing this must supply every C2c and group view callback, since both chains
     * reach CommonChatContract.IView.
     */
    public interface IView extends C2cChatContract.IView, GroupChatContract.IView {

        void onGetToGroupInfoActivityDataSuccess(GroupInfoActivityData activityData);

        void onGetToGroupInfoActivityDataFail(int errorCode, String errorMsg);

        void initOrderInfoRiskConfigSuccess();

        void initOrderInfoRiskConfigFail(int errorCode, String errorMsg);
    }

    /**
     * Left empty, so no model calls are declared at this level.
     */
    public interface IMode {

    }


    /**
     * Because this extends no other presenter, none of the base or common presenter methods are
     * inherited, and each one needed here is declared again.
     */
    public interface IPresenter {
        void init();

        void initData();


        MutableLiveData<AccountInfo> getMyLiveAccountInfo();

        MutableLiveData<AccountInfo> getOtherLiveAccountInfo();

        MutableLiveData<MessageInfo> getReceiveMessageLiveData();

        /**
         * The button and media states are Integer codes, while chat enablement is a Boolean.
         */
        MutableLiveData<Integer> getLocationButtonState();

        MutableLiveData<Integer> getPhotoState();

        MutableLiveData<Integer> getVideoState();

        MutableLiveData<Integer> getRecordVoiceState();

        MutableLiveData<Integer> getOrderRecordState();

        MutableLiveData<Integer> getOrderPathButtonState();

        MutableLiveData<Integer> getCallPhoneButtonState();

        MutableLiveData<Integer> getCreateGroupChatState();

        MutableLiveData<Boolean> getChatEnable();

        MutableLiveData<String> getChatTitleLiveData();

        MutableLiveData<String> getOrderOverHintLiveData();

        Observable<RiskManagementConfig> getRiskManagementConfig();

        /**
         * Returns the detail synchronously, next to an Observable form below.
         */
        OrderDetail getOrderDetail();

        void updateOrderDetail();

        Observable<OrderDetail> getOrderDetailObservable();

        void callPhone();

        boolean canSendLocation();

        void updateFleetState(boolean isFleet);

        void getOrderRecordSwitch();

        void addCommonLanguage(List<CommonWord> wordList);

        /**
         * Returns the words through the passed IMlBack instead of an IView callback.
         */
        void getCommonLanguage(IMlBack<List<CommonWord>> iMlBack);

        void deleteCommonLanguage(List<CommonWord> deleteWordList);

        /**
         * Takes no group name, unlike the GroupChatContract version.
         */
        void createGroupChat(SimpleOrderInfo orderInfo);

        void getGroupInfoDisposable();

        void getToGroupInfoActivityData();

        void onDestroy();
    }
}
