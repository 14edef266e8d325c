/*
 * Bottom-anchored share dialog that offers WeChat, WeChat Moments, QQ, Qzone and SMS buttons for
 * one Share payload. Construction runs enterShare, which resolves app IDs, creates the Tencent
 * client and inflates the layout; initView then binds clicks and initShare copies the payload into
 * a ShareInfo and hides buttons not in the payload's type list. Clicks route WeChat channels to
 * ShareActivity, QQ and Qzone through an optional safety-tip dialog into Tencent SDK calls whose
 * results reach BaseUiListener, and SMS into a system intent. Each handled click dismisses the
 * dialog and then reports the view type and chosen ShareEnum to the click listener.
 */
package com.wellaria.zenverex.sharesdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.sharesdk.dialog.SafeTipBeforeShareDialog;
import com.wellaria.zenverex.sharesdk.dialog.SafeTipBeforeShareListener;
import com.wellaria.zenverex.sharesdk.listeners.ShareClickListener;
import com.wellaria.zenverex.sharesdk.listeners.ShareStatusListener;
import com.wellaria.zenverex.sharesdk.photo.ImageUtil;
import com.wellaria.zenverex.sharesdk.utils.AppUtils;
import com.wellaria.zenverex.sharesdk.utils.ShareUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.bellarix.crashfix.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/**
 * <h1>分享弹窗</h1>
 */
public class BusinessSideSpeiciShareDialog extends Dialog implements View.OnClickListener {


    /**
     * Static, so once one instance resolves the QQ app ID from meta-data, later instances reuse it
     * without rereading.
     */
    private static String mQqAppId;
    private LinearLayout mContentView;
    private View mWechatMoments, mWechat, mQQ, mQQZone,mSms;
    private Tencent mTencent;
    private ShareClickListener shareClickListener;
    private ShareStatusListener shareStatusListener;
    /**
     * 读取分享 AppId 所用的 meta-data 键
     */
    public static final String QQ_APPID = "QQ_APP_ID";


    public static final String WECHAT_APPID = "WECHAT_APP_ID";

    private ShareInfo shareInfo;


    private Activity mContext;

    /**
     * Public and static, shared by every instance and passed on to ShareActivity; it is read from
     * meta-data only while empty.
     */
    public static String mWechatAppId;

    public BusinessSideSpeiciShareDialog(Activity context, Share shareEntity, boolean isSave) {
        super(context, R.style.lib_third_ShareDialogTheme);
        this.mContext = context;
        enterShare(shareEntity, isSave);
    }



    /**
     * Can be called again to rebuild the dialog for a new payload; initView must run before
     * initShare because initShare hides the views that initView looks up. isSave decides whether
     * touching outside cancels the dialog, and the two-argument constructor passes false.
     */
    public void enterShare(Share shareEntity, boolean isSave) {
        // AppId 为空时从 meta-data 读取
        if (TextUtils.isEmpty(mWechatAppId)) {
            mWechatAppId = AppUtils.getMetaData(mContext, WECHAT_APPID);
        }

        if (TextUtils.isEmpty(mQqAppId)) {
            mQqAppId = AppUtils.getMetaData(mContext, QQ_APPID);
        }

        // The third argument is built from the package name, so a matching file provider has to be
        // declared for this package.
        mTencent = Tencent.createInstance(mQqAppId, mContext, mContext.getApplicationInfo().packageName+".share.fileprovider");
        mContentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.lib_third_share_business_side_dialog_share, null);
        setContentView(mContentView);
        setCanceledOnTouchOutside(isSave);    //点击外部可取消
        Window wd = getWindow();
        wd.setGravity(Gravity.BOTTOM);
        wd.setWindowAnimations(R.style.lib_third_AnimBottom);
        // Full screen width with wrap-content height keeps the panel as a strip along the bottom
        // edge.
        wd.setLayout(AppUtils.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        initShare(shareEntity);
    }

    public void setShareClickListener(ShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }



    public BusinessSideSpeiciShareDialog(Activity context, Share shareEntity) {
        this(context, shareEntity, false);
    }

    private void initView() {
        mWechatMoments = mContentView.findViewById(R.id.share_wechat_moments);
        mWechat = mContentView.findViewById(R.id.share_wechat);
        mQQ = mContentView.findViewById(R.id.share_qq);
        mQQZone = mContentView.findViewById(R.id.share_qqzone);
        View ivClose = mContentView.findViewById(R.id.iv_close);
        mSms = mContentView.findViewById(R.id.share_message);

        mWechatMoments.setOnClickListener(this);
        mWechat.setOnClickListener(this);
        mQQ.setOnClickListener(this);
        mQQZone.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        mSms.setOnClickListener(this);
    }

    /**
     * <h2>初始化分享信息</h2>
     * Shared information
     */
    private void initShare(Share shareEntity) {
        shareInfo = new ShareInfo();
        if (shareEntity != null) {
            shareInfo.setLink(shareEntity.getLink());
            shareInfo.setShareTitle(shareEntity.getTitle());
            shareInfo.setImageUrl(shareEntity.getImgUrl());
            shareInfo.setShareContent(shareEntity.getText());
            shareInfo.setShareContentType(shareEntity.getShareContentType());
            // Mini-program fields are copied only when non-empty, so ShareInfo keeps its own
            // defaults for blank values.
            if(!TextUtils.isEmpty(shareEntity.getMiniprogram_path())){
                shareInfo.setMiniProgramPath(shareEntity.getMiniprogram_path());
            }
            if(!TextUtils.isEmpty(shareEntity.getMiniprogram_webpage_url())){
                shareInfo.setMiniprogram_webpage_url(shareEntity.getMiniprogram_webpage_url());
            }
            if(!TextUtils.isEmpty(shareEntity.getMiniprogram_id())){
                shareInfo.setMiniProgramUserName(shareEntity.getMiniprogram_id());
            }
            shareInfo.setMiniprogramType(shareEntity.getMiniprogram_type());
            shareInfo.setImageByteArray(shareEntity.getImageByteArray());
            // Type codes select buttons: 1 Moments, 2 WeChat, 3 QQ, 4 Qzone, 5 SMS. Codes 1 to 3
            // can only hide their button, while 4 and 5 also force it visible, so those two show
            // when listed whatever the layout sets.
            if (shareEntity.getType() != null) {
                if (!shareEntity.getType().contains(1)){
                    mWechatMoments.setVisibility(View.GONE);
                }
                if (!shareEntity.getType().contains(2)){
                    mWechat.setVisibility(View.GONE);
                }
                if (!shareEntity.getType().contains(3)){
                    mQQ.setVisibility(View.GONE);
                }
                if (!shareEntity.getType().contains(4)){
                    mQQZone.setVisibility(View.GONE);
                }else {
                    mQQZone.setVisibility(View.VISIBLE);
                }

                if (!shareEntity.getType().contains(5)){
                    mSms.setVisibility(View.GONE);
                }else {
                    mSms.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setShareStatusListener(ShareStatusListener shareStatusListener) {
        this.shareStatusListener = shareStatusListener;
    }

    @Override
    public void onClick(View v) {
        ArgusHookContractOwner.hookViewClick(v);
        // An interceptor returning true ends handling here: the click is tracked but the dialog
        // stays open and no share runs.
        if (shareClickListener!=null && shareClickListener.interceptOnClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (mContext == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // UNKNOWN stays for any unmatched view id, and shareEnum stays null whenever no share is
        // started, which is what the click listener then receives.
        ShareDialog.ViewType viewType = ShareDialog.ViewType.UNKNOWN;
        ShareEnum shareEnum = null;
        if (v.getId() == R.id.share_wechat_moments) {
            viewType = ShareDialog.ViewType.WE_CHAT_MOMENTS;
            if (!AppUtils.isAPPAvilible(mContext, "com.tencent.mm")) {
                ShadowToast.show(Toast.makeText(mContext, mContext.getString(R.string.wechat_not_install), Toast.LENGTH_LONG));
            } else {
                // Content type 0 shares a link and 2 an image; type 1 only shows a toast on
                // Moments, so no activity is started.
                if (shareInfo.getShareContentType() == 0) {
                    shareEnum = ShareEnum.WECHATMONENT;
                } else if (shareInfo.getShareContentType() == 2) {
                    shareEnum = ShareEnum.WECHATMONENT_IMAGE;
                }else if (shareInfo.getShareContentType() == 1) {
                    ShadowToast.show(Toast.makeText(mContext, mContext.getString(R.string.mini_can_share_to_wechat_moment), Toast.LENGTH_LONG));
                }

                if(shareEnum!=null){
                    ShareActivity.startShareActivity(mContext, shareEnum, shareInfo, mWechatAppId, mQqAppId,shareClickListener);
                }

            }
        } else if (v.getId() == R.id.share_wechat) {
            viewType = ShareDialog.ViewType.WE_CHAT;
            if (!AppUtils.isAPPAvilible(mContext, "com.tencent.mm")) {
                ShadowToast.show(Toast.makeText(mContext, mContext.getString(R.string.wechat_not_install), Toast.LENGTH_LONG));
            } else {

                if (shareInfo.getShareContentType() == 0) {
                    shareEnum = ShareEnum.WECHAT;
                } else if (shareInfo.getShareContentType() == 2) {
                    shareEnum = ShareEnum.WECHAT_IMAGE;
                }else if (shareInfo.getShareContentType() == 1) {
                    // On WeChat, content type 1 maps to a mini-program share, the one channel here
                    // that accepts it.
                    shareEnum = ShareEnum.MINIPROGRAM;
                }

                if(shareEnum!=null){
                    ShareActivity.startShareActivity(mContext, shareEnum, shareInfo, mWechatAppId, mQqAppId,shareClickListener);
                }


            }
        } else if (v.getId() == R.id.share_qq) {
            viewType = ShareDialog.ViewType.QQ;
            // The QQ branches do not check that the QQ app is installed, and content type 1 falls
            // through with no share and a null shareEnum.
            if (shareInfo.getShareContentType() == 0) {
                shareEnum = ShareEnum.QQ;
                shareQQorQZone(shareEnum,true);
            }else if (shareInfo.getShareContentType() == 2) {
                shareEnum = ShareEnum.QQ_IMAGE;
                shareQQIcon(shareEnum);
            }
        } else if (v.getId() == R.id.share_qqzone) {
            viewType = ShareDialog.ViewType.QZONE;
            if (shareInfo.getShareContentType() == 0) {
                shareEnum = ShareEnum.QQZONE;
                shareQQorQZone(shareEnum,false);
            }else if (shareInfo.getShareContentType() == 2) {
                shareEnum = ShareEnum.QQZONE_IMAGE;
                shareQQZoneIcon(shareEnum);
            }
        } else if (v.getId() == R.id.iv_close) {
            viewType = ShareDialog.ViewType.CANCEL;
        }else if(v.getId() == R.id.share_message){
            viewType = ShareDialog.ViewType.MSG;
            share2SMS(mContext);
        }

        // Dismissal happens even when a safety-tip dialog was just opened, since that tip is a
        // separate dialog and finishes the share on its own.
        dismiss();
        if (shareClickListener != null) {
            shareClickListener.onClick(viewType,shareEnum);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void show() {
        super.show();
        if(shareStatusListener!=null){
            shareStatusListener.show();
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(shareStatusListener!=null){
            shareStatusListener.dismiss();
        }
    }

    /**
     * Notifies beforeShare, then joins title, content and link with no separators, e.g. "T", "C"
     * and "L" give "TCL", and puts them in an sms_body extra on an ACTION_VIEW intent with the SMS
     * MIME type. A device with no handler only logs a warning.
     */
    public void share2SMS(Context context){
        if(shareClickListener!=null){
            shareClickListener.beforeShare(ShareEnum.SMS,shareInfo);
        }
        String title = shareInfo.getShareTitle();
        String content = shareInfo.getShareContent();
        String link = shareInfo.getLink();
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(title)){
            sb.append(title);
        }
        if(!TextUtils.isEmpty(content)){
            sb.append(content);
        }
        if(!TextUtils.isEmpty(link)){
            sb.append(link);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("sms_body",sb.toString());
        intent.setType("vnd.android-dir/mms-sms");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("BusinessSideSpeiciShareDialog", "share2SMS: no activity handles the intent", e);
        }
    }



    /***
     * 分享QQ空间图文
     */
    private void shareQQZoneIcon(final ShareEnum shareEnum) {

        // With no global callback the tip is always shown; with one, the callback decides per
        // channel through isShowSafeTip.
        boolean isShowTip = true;
        if (ShareUtils.getInstance().getShareGlobalCallBack() !=null) {
            Share.ShareChannel shareChannel = ShareUtils.getInstance().convertToShareChannel(shareEnum);
            isShowTip = ShareUtils.getInstance().getShareGlobalCallBack().isShowSafeTip(shareChannel);
        }

        if(isShowTip){
            SafeTipBeforeShareDialog safeTipBeforeShareDialog = new SafeTipBeforeShareDialog(mContext, shareEnum, new SafeTipBeforeShareListener() {
                @Override
                public void onContinue(ShareEnum shareEnum1) {
                    if (ShareUtils.getInstance().getShareGlobalCallBack() !=null) {
                        Share.ShareChannel shareChannel = ShareUtils.getInstance().convertToShareChannel(shareEnum1);
                        ShareUtils.getInstance().getShareGlobalCallBack().onSafeTipAccepted(shareChannel);
                    }
                    realShareQQZoneIcon(shareEnum1);
                }

                @Override
                public void onCancle(ShareEnum shareEnum) {

                }
            });
            safeTipBeforeShareDialog.show();
        }else {
            realShareQQZoneIcon(shareEnum);
        }
    }

    /**
     * Writes the payload bytes to a file under the same name as the other QQ paths and passes its
     * path as a one-item list to publishToQzone; unlike realShareQQorQZone it does not check that
     * bytes exist or that the file was written.
     */
    private void realShareQQZoneIcon(final ShareEnum shareEnum) {

        if(shareClickListener!=null){
            shareClickListener.beforeShare(shareEnum,shareInfo);
        }


        Bundle params = new Bundle();
        params.putInt("req_type", 3);
        ArrayList<String> imgUrlList=new ArrayList<>();

        String path = ImageUtil.byte2File(mContext, shareInfo.getImageByteArray(),"QQ_share_img.png");
        imgUrlList.add(path);
        params.putStringArrayList("imageUrl", imgUrlList);


        mTencent.publishToQzone(mContext, params, new BaseUiListener());
    }




    /***
     * 分享QQ朋友图文
     */
    private void shareQQIcon(final ShareEnum shareEnum) {
        // Same tip gate as shareQQZoneIcon, ending in realShareQQIcon.
        boolean isShowTip = true;
        if (ShareUtils.getInstance().getShareGlobalCallBack() !=null) {
            Share.ShareChannel shareChannel = ShareUtils.getInstance().convertToShareChannel(shareEnum);
            isShowTip = ShareUtils.getInstance().getShareGlobalCallBack().isShowSafeTip(shareChannel);
        }

        if(isShowTip){
            SafeTipBeforeShareDialog safeTipBeforeShareDialog = new SafeTipBeforeShareDialog(mContext, shareEnum, new SafeTipBeforeShareListener() {
                @Override
                public void onContinue(ShareEnum shareEnum1) {
                    if (ShareUtils.getInstance().getShareGlobalCallBack() !=null) {
                        Share.ShareChannel shareChannel = ShareUtils.getInstance().convertToShareChannel(shareEnum1);
                        ShareUtils.getInstance().getShareGlobalCallBack().onSafeTipAccepted(shareChannel);
                    }
                    realShareQQIcon(shareEnum1);
                }

                @Override
                public void onCancle(ShareEnum shareEnum) {

                }
            });
            safeTipBeforeShareDialog.show();
        }else {
            realShareQQIcon(shareEnum);
        }
    }

    /**
     * Sends only a local image file to QQ; beforeShare runs first so the click listener can adjust
     * shareInfo before it is read.
     */
    private void realShareQQIcon(final ShareEnum shareEnum) {

        if(shareClickListener!=null){
            shareClickListener.beforeShare(shareEnum,shareInfo);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 5);
        String path = ImageUtil.byte2File(mContext, shareInfo.getImageByteArray(),"QQ_share_img.png");
        bundle.putString("imageLocalUrl", path);
        mTencent.shareToQQ(mContext, bundle, new BaseUiListener());
    }






    //分享到qq空间或者qq朋友
    private void shareQQorQZone(final ShareEnum shareEnum,final boolean isShareQQ) {
        boolean isShowTip = true;
        if (ShareUtils.getInstance().getShareGlobalCallBack() !=null) {
            Share.ShareChannel shareChannel = ShareUtils.getInstance().convertToShareChannel(shareEnum);
            isShowTip = ShareUtils.getInstance().getShareGlobalCallBack().isShowSafeTip(shareChannel);
        }

        if(isShowTip){
            SafeTipBeforeShareDialog safeTipBeforeShareDialog = new SafeTipBeforeShareDialog(mContext, shareEnum, new SafeTipBeforeShareListener() {
                @Override
                public void onContinue(ShareEnum shareEnum1) {
                    if (ShareUtils.getInstance().getShareGlobalCallBack() !=null) {
                        Share.ShareChannel shareChannel = ShareUtils.getInstance().convertToShareChannel(shareEnum1);
                        ShareUtils.getInstance().getShareGlobalCallBack().onSafeTipAccepted(shareChannel);
                    }
                    realShareQQorQZone(shareEnum1,isShareQQ);
                }

                @Override
                public void onCancle(ShareEnum shareEnum) {

                }
            });
            safeTipBeforeShareDialog.show();
        }else {
            realShareQQorQZone(shareEnum,isShareQQ);
        }


    }

    /**
     * Both targets send link, title and summary; a remote image URL is preferred, otherwise
     * non-empty image bytes are written to a file that is used only if it exists on disk.
     */
    private void realShareQQorQZone(ShareEnum shareEnum,boolean isShareQQ) {

        if(shareClickListener!=null){
            shareClickListener.beforeShare(shareEnum,shareInfo);
        }


        Bundle bundle = new Bundle();
        if (isShareQQ) {
            bundle.putString("targetUrl", shareInfo.getLink());
            bundle.putString("title", shareInfo.getShareTitle());
            bundle.putString("summary", shareInfo.getShareContent());

            if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
                bundle.putString("imageUrl", shareInfo.getImageUrl());
            } else {
                if ( shareInfo.getImageByteArray()!=null && shareInfo.getImageByteArray().length > 0) {
                    String path = ImageUtil.byte2File(mContext, shareInfo.getImageByteArray(), "QQ_share_img.png");
                    File file = new File(path);
                    if (file.exists()) {
                        bundle.putString("imageLocalUrl", path);
                    }
                }
            }

            mTencent.shareToQQ(mContext, bundle, new BaseUiListener());

        } else {
            bundle.putString("targetUrl", shareInfo.getLink());
            bundle.putString("title", shareInfo.getShareTitle());
            bundle.putString("summary", shareInfo.getShareContent());

            ArrayList<String> imgUrlList=new ArrayList<>();
            if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
                imgUrlList.add(shareInfo.getImageUrl());

            } else {
                if ( shareInfo.getImageByteArray()!=null && shareInfo.getImageByteArray().length > 0) {
                    String path = ImageUtil.byte2File(mContext, shareInfo.getImageByteArray(), "QQ_share_img.png");
                    File file = new File(path);
                    if (file.exists()) {
                        imgUrlList.add(path);
                    }
                }
            }

            // The Qzone image key is added only when at least one image was found, so an
            // image-less share carries no empty list.
            if (!imgUrlList.isEmpty()) {
                bundle.putStringArrayList("imageUrl", imgUrlList);
            }

            mTencent.shareToQzone(mContext, bundle,  new BaseUiListener());
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        ArgusHookContractOwner.hookLifecycle(this, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ArgusHookContractOwner.hookLifecycle(this, "onStop");
    }


    /**
     * Relays Tencent SDK results to the status listener; a listener returning true handles the
     * outcome itself and suppresses the default toast.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {

            if (shareStatusListener != null) {
                if (shareStatusListener.shareSuccess(o)) {
                    return;
                }
            }
            showToast("" + mContext.getString(R.string.share_success));
        }

        /**
         * Posts to the main looper so the toast is created on the UI thread whatever thread
         * delivers the callback; an empty message, such as a blank SDK error text, shows nothing.
         */
        private void showToast(final String toastMsg) {
            if (!TextUtils.isEmpty(toastMsg)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ShadowToast.show(Toast.makeText(mContext, toastMsg, Toast.LENGTH_LONG));
                    }
                });
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (shareStatusListener != null) {
                if (shareStatusListener.shareError(uiError.errorCode, uiError.errorMessage, uiError.errorDetail)) {
                    return;
                }
            }
            showToast( uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            if (shareStatusListener != null) {
                if (shareStatusListener.shareCancel()) {
                    return;
                }
            }
            showToast("" + mContext.getString(R.string.share_cancel));
        }

        @Override
        public void onWarning(int i) {
            Log.w("BusinessSideSpeiciShareDialog","BaseUiListener,onWarning:"+i);
        }
    }


}
