/*
 * Drives a one-to-one chat screen: it asks for a privacy phone number to call, loads order details
 * for both parties and derives the chat title from them, and reads an order-record switch whose
 * status it pushes into a subject shared through publishSubjectPresenter. Risk config,
 * phone-highlight config, order-end checks and common phrases are passed to an internal
 * CommonChatPresenter built with the same view and subject presenter. callPhone and
 * getOrderRecordSwitch subscribe themselves, registering with mCompositeDispose.
 * getOrderDetailObservable and the Observable-returning delegates leave subscribing and threading
 * to the caller. onDestroy is the teardown hook.
 */
package com.wellaria.zenverex.im.mvp.presenter;

import android.text.TextUtils;

import com.wellaria.zenverex.im.UserInfoManager;
import com.wellaria.zenverex.im.base.mvp.BasePresenter;
import com.wellaria.zenverex.im.base.mvp.OnChatResponseSubscriber;
import com.wellaria.zenverex.im.bean.SecurityPhoneWrap;
import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.OrderDetailRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.SecreatPhoneRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.SwitchStatusByTypeRequest;
import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.CommonWord;
import com.wellaria.zenverex.im.bean.remotebean.response.MemberInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.bean.remotebean.response.RiskManagementConfig;
import com.wellaria.zenverex.im.bean.remotebean.response.SwitchResponse;
import com.wellaria.zenverex.im.encrypt.AESUtils;
import com.wellaria.zenverex.im.model.OnChatTitleChangedListener;
import com.wellaria.zenverex.im.mvp.C2cChatContract;
import com.wellaria.zenverex.im.mvp.CommonChatContract;
import com.wellaria.zenverex.im.mvp.PublishSubjectContract;
import com.wellaria.zenverex.im.mvp.model.C2cChatModel;
import com.wellaria.zenverex.im.mvp.model.ChatDataSource;
import com.wellaria.zenverex.im.mvp.model.CommonChatModel;
import com.wellaria.zenverex.im.net.AccountInfoStore;
import com.wellaria.zenverex.im.utilcode.util.ObjectUtils;
import com.wellaria.zenverex.im.utilcode.util.RegexUtils;
import com.sydavex.util.DevLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;

/**
 * 描述:C2C聊天页面Presenter
 */
public class C2cChatPresenter extends BasePresenter<C2cChatContract.IView> implements C2cChatContract.IPresenter {

    /**
     * Used only for the order-detail request; the privacy-number and switch-config requests go
     * through commonChatModel instead.
     */
    private C2cChatModel c2cChatModel = new C2cChatModel();
    private CommonChatModel commonChatModel;
    /**
     * 数据源
     */
    private ChatDataSource chatDataSource;
    private PublishSubjectContract.IPresenter publishSubjectPresenter;
    private CommonChatContract.IPresenter commonChatPresenter;

    /**
     * May be null; the title update checks it before each call.
     */
    private OnChatTitleChangedListener onChatTitleChangedListener;

    public C2cChatPresenter(C2cChatContract.IView view, ChatDataSource chatDataSource, PublishSubjectContract.IPresenter publishSubjectPresenter, OnChatTitleChangedListener onChatTitleChangedListener) {
        super(view);
        this.chatDataSource = chatDataSource;
        commonChatModel = new CommonChatModel();
        this.publishSubjectPresenter = publishSubjectPresenter;
        // Built with the same view and subject presenter, so delegated calls report back to the
        // same screen and publish into the same subjects.
        this.commonChatPresenter = new CommonChatPresenter(view,publishSubjectPresenter);
        this.onChatTitleChangedListener = onChatTitleChangedListener;
    }

    @Override
    public void callPhone(String api, String orderID) {

        // The request combines the caller's api value and order id with the logged-in user's
        // business type and phone.
        SecreatPhoneRequest secreatPhoneRequest = SecreatPhoneRequest.create(api, UserInfoManager.getBizType(), UserInfoManager.getPhone(), orderID);
        commonChatModel.getPrivacyNumberInfoByOrderId(secreatPhoneRequest)
                .compose(applySchedulers())
                .subscribe(new OnChatResponseSubscriber<String>(mCompositeDispose) {
                    @Override
                    public void onSuccess(String phone) {
                        // Logs the raw value and its length, with length 0 when the server
                        // returned null.
                        DevLog.INSTANCE.logE("TAGG","phone:" + phone + "phone.length:" + (phone != null ? phone.length() : 0));
                        C2cChatContract.IView iView = getActualView();
                        // Both callbacks skip delivery when getActualView() gives null, so a
                        // finished request does nothing once the view is gone.
                        if (iView != null){
                            // Keeps digits only, so "138 0013 8000" becomes "13800138000"; null
                            // becomes an empty string so the check below never sees null.
                            phone = phone != null ? phone.replaceAll("[^0-9]", ""):"";
                            // A number that fails the simple mobile pattern is reported through
                            // the failure callback with code 405 instead of reaching
                            // onGetPrivacyNumberSuccess.
                            if (!RegexUtils.isMobileSimple(phone)){
                                iView.onGetPrivacyNumberFail(405,"电话号码格式错误");
                                return;
                            }

                            // Pairs the user's own phone with the cleaned privacy number for the
                            // view.
                            SecurityPhoneWrap wrap = new SecurityPhoneWrap(UserInfoManager.getPhone(),phone);
                            iView.onGetPrivacyNumberSuccess(wrap);
                        }
                    }

                    @Override
                    public void onError(int ret, String msg) {
                        DevLog.INSTANCE.logE("TAGG","msg:" + msg + "|ret:" + ret);
                        C2cChatContract.IView iView = getActualView();
                        if (iView != null){
                            // Server failures are passed on unchanged, with the server's ret code
                            // and message.
                            iView.onGetPrivacyNumberFail(ret,msg);
                        }
                    }
                });
    }

    /**
     * This method and getPhoneNumberHighLightSwitchConfig below are pure delegations to
     * commonChatPresenter.
     */
    @Override
    public Observable<RiskManagementConfig> getRiskManagementConfig(){
        return commonChatPresenter.getRiskManagementConfig();
    }

    @Override
    public Observable<OrderDetail> getOrderDetailObservable(final String otherQuanzhengPhone, final String orderModel, final String orderId) {
        // Loads both accounts first; the code below treats index 0 as the user's own account and
        // index 1 as the other party. So the list must hold at least two entries, or get(1) throws
        // inside flatMap and the Observable ends with that error.
        return AccountInfoStore.getInstance().getTwoSideAccountInfoObservable(UserInfoManager.getPhone(), UserInfoManager.getBizType(), otherQuanzhengPhone, orderModel)
                .flatMap(new Function<List<AccountInfo>, ObservableSource<OrderDetail>>() {
                    @Override
                    public ObservableSource<OrderDetail> apply(final List<AccountInfo> accountInfos) throws Exception {
                        AccountInfo otherAccountInfo = accountInfos.get(1);
                        OrderDetailRequest request = OrderDetailRequest.create(accountInfos.get(0), otherAccountInfo, orderId, otherQuanzhengPhone);
                        // Turns the raw response into an OrderDetail, using the NO_ORDER and
                        // FINISHED_ORDER sentinels for cases with no usable order, so subscribers
                        // always get one value instead of a failure for the known codes.
                        return c2cChatModel.getOrderInfo(request).map(new Function<BaseObjectResponse<OrderDetail>, OrderDetail>() {
                            @Override
                            public OrderDetail apply(BaseObjectResponse<OrderDetail> response) throws Exception {
                                if (response.isSuccess()){
                                    OrderDetail orderDetail =  response.getData();
                                    // Success with data decrypts member phones in place before
                                    // returning; success with null data becomes NO_ORDER.
                                    if (orderDetail!= null){
                                        List<MemberInfo> memberList = orderDetail.getMemberList();
                                        decodePhone(memberList);
                                        return orderDetail;
                                    }else {
                                        return  OrderDetail.NO_ORDER;
                                    }
                                }else if("11002".equals(response.getRet())) {
                                    // 订单已经被完成
                                    return OrderDetail.FINISHED_ORDER;
                                }else if ("11055".equals(response.getRet())) {
                                    // Code "11055" maps to NO_ORDER, while "11002" above maps to
                                    // FINISHED_ORDER.
                                    return OrderDetail.NO_ORDER;
                                }else {
                                    // Any other failure goes through response.check; if that
                                    // returns normally, FINISHED_ORDER is emitted.
                                    response.check(response);
                                    return  OrderDetail.FINISHED_ORDER;
                                }
                            }
                        }).doOnNext(new Consumer<OrderDetail>() {
                            @Override
                            public void accept(OrderDetail it) throws Exception {
                                // Runs for every emitted value, sentinels included, and builds the
                                // title from the other party's account captured above.
                                if (onChatTitleChangedListener != null){
                                    onChatTitleChangedListener.onChatTitleChanged(getC2ChatTitle(otherAccountInfo,it));
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void getPhoneNumberHighLightSwitchConfig(){
        commonChatPresenter.getPhoneNumberHighLightSwitchConfig();
    }

    /**
     * 获取聊天界面title
     */
    private String getC2ChatTitle(AccountInfo accountInfo, OrderDetail orderDetail){
        // Plain account name is the default. Only in a non-La app, for a process order, with
        // business type "d", is a member role looked up. Example: name "A" and matching member
        // role "R" give "A(R)".
        String c2cTitle = "";
        if (AccountInfoStore.getInstance().isLaApp()){
            c2cTitle = accountInfo.getName();
        }else if(!publishSubjectPresenter.isProcessOrder()) {
            c2cTitle = accountInfo.getName();
        } else {
            if (!"d".equals(UserInfoManager.getBizType())) {
                c2cTitle = accountInfo.getName();
            } else {
                List<MemberInfo> memberInfoList = orderDetail.getMemberList();
                // With no members or no target phone there is nothing to match, so the plain name
                // is used.
                if (ObjectUtils.isEmpty(memberInfoList) || ObjectUtils.isEmpty(chatDataSource.getToChatPhone())){
                    c2cTitle =  accountInfo.getName();
                }else {
                    for (MemberInfo memberInfo:memberInfoList) {
                        // Member phones were already decrypted by decodePhone in the map step, so
                        // this compares plaintext with the data source's chat phone.
                        if (chatDataSource.getToChatPhone().equals(memberInfo.getUserPhone())){//聊天手机号和订单信息手机对应
                            c2cTitle = memberInfo.getUserRoleDesc();
                            if (!TextUtils.isEmpty(c2cTitle)){
                                c2cTitle = accountInfo.getName() + "(" + c2cTitle + ")";
                            }
                            // Stops at the first matching member; an empty role leaves the title
                            // empty, and the fallback below handles that.
                            break;
                        }
                    }
                }
            }
        }
        // Covers no matching member, an empty role and an empty name from the earlier branches, so
        // the result falls back to the account name.
        if (TextUtils.isEmpty(c2cTitle)){
            c2cTitle = accountInfo.getName();
        }
        return c2cTitle;
    }

    /**
     * 解密手机号
     * @param memberList
     */
    private void decodePhone(List<MemberInfo> memberList) {
        // Rewrites each member's phone in place with its AES-decrypted value. Null or empty phones
        // and a null or empty list are left unchanged.
        if (memberList!=null && memberList.size()>0){
            for (MemberInfo member:memberList) {
                String userPhone = member.getUserPhone();
                if (!TextUtils.isEmpty(userPhone)){
                    member.setUserPhone(AESUtils.decrypt(userPhone));
                }
            }
        }
    }

    @Override
    public void getOrderRecordSwitch(String otherPhone) {
        SwitchStatusByTypeRequest request = new SwitchStatusByTypeRequest();
        request.setBizType(UserInfoManager.getBizType());
        request.setSwitchType(39);
        request.setUserId(UserInfoManager.getAccountId());
        // The switch query carries a parameter map with the own account id, the other party's id
        // and the business type, in addition to the top-level request fields.
        HashMap<Object, Object> params = new HashMap<>();
        params.put("selfId", UserInfoManager.getAccountId());
        params.put("targetId",otherPhone);
        params.put("bizType",UserInfoManager.getBizType());
        request.setParam(params);
        commonChatModel.getSwitchConfig(request).compose(applySchedulers()).subscribe(new OnChatResponseSubscriber<SwitchResponse>(mCompositeDispose) {
            @Override
            public void onSuccess(SwitchResponse response) {
                // Publishes the switch status into the shared subject so that its subscribers
                // react; this presenter does not read the status itself.
                publishSubjectPresenter.getSwitchOrderRecordPublishSubject().onNext(response.getStatus());
            }

            // Errors are ignored, so on failure the subject receives nothing and subscribers keep
            // their last state.
            @Override
            public void onError(int ret, String err) {

            }
        });
    }

    @Override
    public Observable<Boolean> checkIsOrderEnd(String orderModel) {
        // This method and the three common-phrase methods below hand everything to
        // commonChatPresenter; their results reach the shared view through it.
        return commonChatPresenter.checkIsOrderEnd(orderModel);
    }

    @Override
    public void addCommonLanguage(int commonType, List<CommonWord> commonWords, boolean isShowToast) {
        this.commonChatPresenter.addCommonLanguage(commonType, commonWords,isShowToast);
    }

    @Override
    public void deleteCommonLanguage(List<CommonWord> commonWords) {
        this.commonChatPresenter.deleteCommonLanguage(commonWords);
    }

    @Override
    public void getCommonLanguage(int commonType, boolean assignByUser) {
        this.commonChatPresenter.getCommonLanguage(commonType,assignByUser);
    }

    @Override
    public void onDestroy() {
        // Teardown hook for the screen: it calls the inherited dispose(), and callPhone and
        // getOrderRecordSwitch register their subscribers with mCompositeDispose.
        dispose();
    }


}
