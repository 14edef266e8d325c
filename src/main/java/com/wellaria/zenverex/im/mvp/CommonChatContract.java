/*
 * Defines the shared chat MVP roles. IMode returns RxJava Observables for the remote calls, and
 * IView receives the outcomes as success and fail callbacks. IPresenter mixes two styles: its void
 * methods can report only through those IView callbacks, while the methods that return an
 * Observable hand the stream straight to the caller.
 */
package com.wellaria.zenverex.im.mvp;

import com.wellaria.zenverex.im.bean.SecurityPhoneWrap;
import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.bean.remotebean.BaseResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.AccountInfoRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.CheckIsOrderEndRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.CommonLanguageRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.DeleteCommonWordsRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.PopPeopleListRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.QueryChatModeRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.RiskManagementRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.SecreatPhoneRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.SwitchChatButtonRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.SwitchStatusByTypeRequest;
import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.CommonWord;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.bean.remotebean.response.PopPeopleListResponse;
import com.wellaria.zenverex.im.bean.remotebean.response.QueryChatModeResponse;
import com.wellaria.zenverex.im.bean.remotebean.response.RiskManagementConfig;
import com.wellaria.zenverex.im.bean.remotebean.response.SwitchChatButtonResponse;
import com.wellaria.zenverex.im.bean.remotebean.response.SwitchResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class CommonChatContract {

    public interface IView extends BaseChatContract.IBaseView {

        /**
         * Gets the full list back, not just the words that were added.
         */
        void onAddCommonLanguageSuccess(List<CommonWord> commonWord);

        void onAddCommonLanguageFail(int code, String errMsg);

        void onDeleteCommonLanguageSuccess(List<CommonWord> commonWord);

        void onDeleteCommonLanguageFail(int code, String errMsg);

        void onGetCommonLanguageSuccess(List<CommonWord> commonWord);

        /**
         * Unlike the other fail callbacks, this one also carries the word type, so the view can
         * tell which list failed to load.
         */
        void onGetCommonLanguageFail(String commonWordType, int code, String errMsg);

        /**
         * Receives a SecurityPhoneWrap, although the model call at getPrivacyNumberInfoByOrderId
         * yields a String, so the presenter has to build the wrapper.
         */
        void onGetPrivacyNumberSuccess(SecurityPhoneWrap phoneInfoWrap);

        void onGetPrivacyNumberFail(int code, String errMsg);
    }

    public interface IMode {

        /**
         * Returns a bare BaseResponse with no word list, yet the view's success callback takes a
         * list.
         */
        Observable<BaseResponse> addCommonLanguage(CommonLanguageRequest request);

        Observable<BaseResponse> deleteCommonLanguage(DeleteCommonWordsRequest request);

        Observable<BaseObjectResponse<List<CommonWord>>> queryCommonLanguage(CommonLanguageRequest request);

        Observable<BaseObjectResponse<String>> getPrivacyNumberInfoByOrderId(SecreatPhoneRequest request);

        /**
         * The payload is a map of string keys to flags, not a single boolean.
         */
        Observable<BaseObjectResponse<Map<String, Boolean>>> checkIsOrderEnd(CheckIsOrderEndRequest request);

        Observable<BaseObjectResponse<AccountInfo>> getAccountInfo(AccountInfoRequest request);

        Observable<BaseObjectResponse<SwitchResponse>> getSwitchConfig(SwitchStatusByTypeRequest request);

        Observable<BaseObjectResponse<QueryChatModeResponse>> getChatMode(QueryChatModeRequest request);

        Observable<BaseObjectResponse<PopPeopleListResponse>> getPopPeopleList(PopPeopleListRequest request);

        Observable<BaseObjectResponse<SwitchChatButtonResponse>> getAchatAuthConfig(
                SwitchChatButtonRequest request);

        /**
         * This is the only call here whose result is not wrapped in BaseObjectResponse.
         */
        Observable<RiskManagementConfig> getRiskManagerConfig(RiskManagementRequest request);
    }


    public interface IPresenter extends BaseChatContract.IBasePresenter {

        //添加一个或多个常用语返回全部常用语
        void addCommonLanguage(int type, List<CommonWord> wordList, boolean isBatch);

        //查询常用语列表
        void getCommonLanguage(int type, boolean needLoadPopularWord);

        //删除常用语
        void deleteCommonLanguage(List<CommonWord> deleteWordList);

        /**
         * Needs the user type and both an order id and an order uuid to build the request.
         */
        Observable<OrderDetail> getOrderDetailObservable(String userType, String orderId,
                                                         String orderUuid);

        /**
         * Returns one Boolean, where the model version returns a wrapped map.
         */
        Observable<Boolean> checkIsOrderEnd(String orderId);

        //拨打电话
        void callPhone(String orderId, String phoneType);

        void getPhoneNumberHighLightSwitchConfig();

        /**
         * Takes no arguments, so the presenter supplies the request itself.
         */
        Observable<RiskManagementConfig> getRiskManagementConfig();
    }
}
