/*
 * Shows a share sheet anchored to the bottom of the screen, with buttons for WeChat Moments,
 * WeChat, QQ, QZone and SMS, and sends each tap to a share path. The constructor calls enterShare,
 * which reads the app ids, builds the Tencent client and inflates the layout. It then runs
 * initView before initShare, because initShare hides buttons that initView has just looked up.
 * onClick chooses a ShareEnum from the tapped button and the content type held in shareInfo.
 * WeChat paths hand off to ShareActivity, QQ and QZone paths may first show a safe-tip dialog and
 * then call the Tencent SDK, and SMS starts an intent. SDK results come back through
 * BaseUiListener, which passes them to the status listener or shows a toast.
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
import android.widget.Button;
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

public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Button views filled in by initView; initShare may hide some of them, depending on the
     * share's type list.
     */
    private View mWechatMoments;
    private View mWechat;
    private View mQQ;
    private View mQQZone;
    private View mSms;
    private LinearLayout mContentView;
    /**
     * Built by initShare from the Share passed in, and read by every share path, so it must exist
     * before any click is handled.
     */
    private ShareInfo shareInfo;
    private Activity mContext;
    /**
     * Static, so ids read from manifest meta-data are kept across dialog instances and are looked
     * up again only while still empty.
     */
    public static String mWechatAppId;
    private static String mQqAppId;
    private ShareClickListener shareClickListener;
    private ShareStatusListener shareStatusListener;
    /**
     * Rebuilt on each enterShare call from the QQ app id and a file-provider authority made from
     * the package name; for example, package com.example gives com.example.share.fileprovider.
     */
    private Tencent mTencent;

    public void setShareClickListener(ShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    public void setShareStatusListener(ShareStatusListener shareStatusListener) {
        this.shareStatusListener = shareStatusListener;
    }



    /**
     * Builds a dialog that cannot be closed by touching outside it.
     */
    public ShareDialog(Activity context, Share share) {
        this(context, share, false);
    }

    /**
     * Can be called again on an existing dialog; it replaces the content view, binds the buttons
     * again and rebuilds shareInfo from the new Share.
     */
    public void enterShare(Share share,boolean isCanCancel ){
        // Meta-data is read only while the static id is empty, so the first instance to run fills
        // it in for later ones.
        if (TextUtils.isEmpty(mWechatAppId)) {
            mWechatAppId =  AppUtils.getMetaData(mContext,"WECHAT_APP_ID");
        }
        if (TextUtils.isEmpty(mQqAppId)) {
            mQqAppId =  AppUtils.getMetaData(mContext,"QQ_APP_ID");
        }
        mTencent = Tencent.createInstance(mQqAppId, mContext, mContext.getApplicationInfo().packageName+".share.fileprovider");
        mContentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.lib_third_share_dialog_share, null);
        setContentView(mContentView);

        setCanceledOnTouchOutside(isCanCancel);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.lib_third_AnimBottom);
        // The width is the full screen width and the height wraps the content, so with bottom
        // gravity the sheet spans the bottom edge of the screen.
        window.setLayout(AppUtils.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        initShare(share);
    }

    /**
     * mContext is set before enterShare runs, because enterShare uses it for meta-data, inflation
     * and the Tencent client.
     */
    public ShareDialog(Activity context, Share share, boolean canCancel) {
        super(context, R.style.lib_third_ShareDialogTheme);
        mContext = context;
        enterShare(share,canCancel);
    }


    /**
     * All six views, cancel included, send their taps to this dialog's onClick.
     */
    private void initView() {
        mWechatMoments = mContentView.findViewById(R.id.share_wechat_moments);
        mWechat = mContentView.findViewById(R.id.share_wechat);
        mQQ = mContentView.findViewById(R.id.share_qq);
        mQQZone = mContentView.findViewById(R.id.share_qqzone);
        Button btCancel = (Button) mContentView.findViewById(R.id.btn_cancel);
        mSms = mContentView.findViewById(R.id.share_message);
        mWechatMoments.setOnClickListener(this);
        mWechat.setOnClickListener(this);
        mQQ.setOnClickListener(this);
        mQQZone.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        mSms.setOnClickListener(this);
    }


    /**
     * A null Share leaves shareInfo empty and keeps every button as the layout defines it.
     */
    private void initShare(Share share) {
        shareInfo = new ShareInfo();
        if (share != null) {
            shareInfo.setLink(share.getLink());
            shareInfo.setShareTitle(share.getTitle());
            shareInfo.setImageUrl(share.getImgUrl());
            shareInfo.setShareContent(share.getText());
            shareInfo.setShareContentType(share.getShareContentType());
            // Mini-program fields are copied only when non-empty, so empty strings from the Share
            // stay null in shareInfo.
            if (!TextUtils.isEmpty(share.getMiniprogram_path())) {
                shareInfo.setMiniProgramPath(share.getMiniprogram_path());
            }
            if (!TextUtils.isEmpty(share.getMiniprogram_webpage_url())) {
                shareInfo.setMiniprogram_webpage_url(share.getMiniprogram_webpage_url());
            }
            if (!TextUtils.isEmpty(share.getMiniprogram_id())) {
                shareInfo.setMiniProgramUserName(share.getMiniprogram_id());
            }
            shareInfo.setMiniprogramType(share.getMiniprogram_type());
            shareInfo.setImageByteArray(share.getImageByteArray());


                // 1 朋友圈, 2 微信好友, 3 QQ, 4 QQ空间, 5 短信
                if (share.getType()!= null) {

                    // A null type list leaves every button as inflated; otherwise each button is
                    // hidden when its number is missing. Only QZone and SMS are also set visible
                    // when their number is present. For example, the list [2, 5] hides Moments, QQ
                    // and QZone, leaves WeChat as inflated and shows SMS.
                    if(!(share.getType().contains(1)))
                        mWechatMoments.setVisibility(View.GONE);

                    if(!(share.getType().contains(2)))
                        mWechat.setVisibility(View.GONE);

                    if(!(share.getType().contains(3)))
                        mQQ.setVisibility(View.GONE);

                    if(!(share.getType().contains(4)))
                        mQQZone.setVisibility(View.GONE);
                    else mQQZone.setVisibility(View.VISIBLE);

                    if(!(share.getType().contains(5)))
                        mSms.setVisibility(View.GONE);
                    else mSms.setVisibility(View.VISIBLE);
                }

        }
    }


    /**
     * Every exit path calls trackViewOnClick after its other work. If interceptOnClick returns
     * true, all further handling stops, so the dialog stays open and no share starts.
     */
    @Override
    public void onClick(View v) {
        ArgusHookContractOwner.hookOnClick(v);
        if (shareClickListener != null) {
            boolean intercept = shareClickListener.interceptOnClick(v);
            if (intercept) {

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        }
        if (mContext == null) {

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        ViewType viewType;
        ShareEnum shareEnum = null;
        // For example, the WeChat button with content type 2 selects WECHAT_IMAGE and starts
        // ShareActivity with both app ids and the click listener.
        int i = v.getId();
        // 内容类型: 0 链接, 1 小程序, 2 图片
        if ( i== R.id.share_wechat_moments) {
            viewType = ViewType.WE_CHAT_MOMENTS;
            // If the WeChat app package is not installed, only a toast is shown, shareEnum stays
            // null and nothing is started.
            if (!AppUtils.isAPPAvilible(mContext, "com.tencent.mm")) {
                ShadowToast.show(Toast.makeText(mContext, mContext.getString(R.string.wechat_not_install), Toast.LENGTH_LONG));
            } else {
                // Moments accepts only types 0 and 2; type 1 shows a message and leaves shareEnum
                // null, so ShareActivity is not started.
                if (shareInfo.getShareContentType() == 0) {
                    shareEnum = ShareEnum.WECHATMONENT;
                }  else if (shareInfo.getShareContentType() == 2) {
                        shareEnum = ShareEnum.WECHATMONENT_IMAGE;
                }  else if (shareInfo.getShareContentType() == 1){
                    ShadowToast.show(Toast.makeText(mContext, mContext.getString(R.string.mini_can_share_to_wechat_moment), Toast.LENGTH_LONG));
                }
            }
            if (shareEnum != null) {
                ShareActivity.startShareActivity(mContext, shareEnum, shareInfo, mWechatAppId, mQqAppId, shareClickListener);
            }
        } else if (i == R.id.share_wechat) {
            viewType = ViewType.WE_CHAT;
            if (!AppUtils.isAPPAvilible(mContext, "com.tencent.mm")) {
                ShadowToast.show(Toast.makeText(mContext, mContext.getString(R.string.wechat_not_install), Toast.LENGTH_LONG));
            } else {
                if (shareInfo.getShareContentType() == 0) {
                    shareEnum = ShareEnum.WECHAT;
                } else if (shareInfo.getShareContentType() == 2) {
                    shareEnum = ShareEnum.WECHAT_IMAGE;
                } else if (shareInfo.getShareContentType() == 1) {
                    shareEnum = ShareEnum.MINIPROGRAM;
                }
            }
            if (shareEnum != null) {
                ShareActivity.startShareActivity(mContext, shareEnum, shareInfo, mWechatAppId, mQqAppId, shareClickListener);
            }
        } else if (i == R.id.share_qq) {
            viewType = ViewType.QQ;
            // The QQ and QZone buttons check for no installed app here and handle only types 0 and
            // 2; any other type leaves shareEnum null and shares nothing.
            if (shareInfo.getShareContentType() == 0) {
                shareEnum = ShareEnum.QQ;
                shareQQorQZone(shareEnum,true);
            } else if (shareInfo.getShareContentType() == 2) {
                shareEnum = ShareEnum.QQ_IMAGE;
                shareQQIcon(shareEnum);
            }
        } else if (i == R.id.share_qqzone) {
            viewType = ViewType.QZONE;
            if (shareInfo.getShareContentType() == 0) {
                shareEnum = ShareEnum.QQZONE;
                shareQQorQZone(shareEnum,false);
            }else if (shareInfo.getShareContentType() == 2) {
                shareEnum = ShareEnum.QQZONE_IMAGE;
                shareQQZoneIcon(shareEnum);
            }
        } else if (i == R.id.btn_cancel) {
            // Cancel does nothing here beyond falling through to the dismiss below.
            viewType = ViewType.CANCEL;
        } else if (i == R.id.share_message) {
            viewType = ViewType.MSG;
            share2SMS(mContext);
        } else {
            viewType = ViewType.UNKNOWN;
        }
        // The sheet closes for every handled tap, even while a safe-tip dialog or SDK screen is
        // still to come. dismiss notifies the status listener before the click listener receives
        // the ViewType and the ShareEnum, which is null when nothing was shared.
        dismiss();
        if (shareClickListener != null)
            shareClickListener.onClick(viewType, shareEnum);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The status listener hears show only after the base class has shown the dialog.
     */
    @Override
    public void show() {
        super.show();
        if (shareStatusListener != null) {
            shareStatusListener.show();
        }
    }

    /**
     * Notifies the status listener after the base class closes the dialog, including the close
     * done at the end of onClick.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (shareStatusListener != null) {
            shareStatusListener.dismiss();
        }
    }

    /**
     * 分享至短信
     *
     * @param context
     */
    public void share2SMS(Context context) {
        // beforeShare fires before the intent starts, even when no app handles it, and a missing
        // handler is only logged. The body joins title, text and link with no separators and skips
        // empty parts: title "Hi", text "See" and link "L" give "HiSeeL".
        if (shareClickListener != null)
            shareClickListener.beforeShare(ShareEnum.SMS, shareInfo);
        String title = shareInfo.getShareTitle();
        String text = shareInfo.getShareContent();
        String url = shareInfo.getLink();
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(title))
            builder.append(title);
        if (!TextUtils.isEmpty(text))
            builder.append(text);
        if (!TextUtils.isEmpty(url))
            builder.append(url);
        Intent share = new Intent(Intent.ACTION_VIEW);
        share.putExtra("sms_body", builder.toString());
        share.setType("vnd.android-dir/mms-sms");
        try {
            context.startActivity(share);
        } catch (ActivityNotFoundException e) {
            Log.w("ShareDialog", "share2SMS: no activity handles the SMS intent", e);
        }
    }

    //分享QQ空间图片
    private void shareQQZoneIcon(ShareEnum shareEnum) {
        // The safe tip is shown by default; it is skipped only when a global callback exists and
        // returns false for the channel converted from shareEnum.
        boolean isShowCustomSafeTip = true;
        if (ShareUtils.getInstance().getShareGlobalCallBack() != null) {
            Share.ShareChannel shareChannelByShareEnum = ShareUtils.getInstance().convertToShareChannel(shareEnum);
            isShowCustomSafeTip = ShareUtils.getInstance().getShareGlobalCallBack().isShowSafeTip(shareChannelByShareEnum);
        }
        if (isShowCustomSafeTip) {
            SafeTipBeforeShareDialog safeTipBeforeShareDialog = new SafeTipBeforeShareDialog(mContext, shareEnum, new SafeTipBeforeShareListener() {
                @Override
                public void onContinue(ShareEnum shareEnum) {
                    // Accepting the tip tells the global callback which channel was accepted and
                    // then shares; cancelling does nothing, so beforeShare never fires.
                    if (ShareUtils.getInstance().getShareGlobalCallBack() != null) {
                        Share.ShareChannel shareChannelByShareEnum = ShareUtils.getInstance().convertToShareChannel(shareEnum);
                        ShareUtils.getInstance().getShareGlobalCallBack().onSafeTipAccepted(shareChannelByShareEnum);
                    }
                    realShareQQZoneIcon(shareEnum);
                }

                @Override
                public void onCancle(ShareEnum shareEnum) {

                }
            });
            safeTipBeforeShareDialog.show();
        } else {
            realShareQQZoneIcon(shareEnum);
        }
    }

    /**
     * beforeShare is called here rather than on the tap, so it runs only after the tip is accepted
     * or skipped. The image bytes are written to a file under the same fixed name the QQ paths
     * use, and that path is sent as a one-item list.
     */
    private void realShareQQZoneIcon(ShareEnum shareEnum) {
        if (shareClickListener != null)
            shareClickListener.beforeShare(shareEnum, shareInfo);
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 3);
        ArrayList<String> imagePathList = new ArrayList<>();
        String localPath = ImageUtil.byte2File(mContext, shareInfo.getImageByteArray(), "QQ_share_img.png");
        imagePathList.add(localPath);
        bundle.putStringArrayList("imageUrl", imagePathList);
        mTencent.publishToQzone(mContext, bundle, new BaseUiListener());
    }

    //分享QQ图片
    private void shareQQIcon(ShareEnum shareEnum) {
        // Uses the same safe-tip gate as shareQQZoneIcon, leading to realShareQQIcon.
        boolean isShowCustomSafeTip = true;
        if (ShareUtils.getInstance().getShareGlobalCallBack() != null) {
            Share.ShareChannel shareChannelByShareEnum = ShareUtils.getInstance().convertToShareChannel(shareEnum);
            isShowCustomSafeTip = ShareUtils.getInstance().getShareGlobalCallBack().isShowSafeTip(shareChannelByShareEnum);
        }
        if (isShowCustomSafeTip) {
            SafeTipBeforeShareDialog safeTipBeforeShareDialog = new SafeTipBeforeShareDialog(mContext, shareEnum, new SafeTipBeforeShareListener() {
                @Override
                public void onContinue(ShareEnum shareEnum) {
                    if (ShareUtils.getInstance().getShareGlobalCallBack() != null) {
                        Share.ShareChannel shareChannelByShareEnum = ShareUtils.getInstance().convertToShareChannel(shareEnum);
                        ShareUtils.getInstance().getShareGlobalCallBack().onSafeTipAccepted(shareChannelByShareEnum);
                    }
                    realShareQQIcon(shareEnum);
                }

                @Override
                public void onCancle(ShareEnum shareEnum) {

                }
            });
            safeTipBeforeShareDialog.show();
        } else {
            realShareQQIcon(shareEnum);
        }
    }

    /**
     * Sends a single local image path written from the byte array; imageUrl is not read on this
     * path.
     */
    private void realShareQQIcon(ShareEnum shareEnum) {
        if (shareClickListener != null)
            shareClickListener.beforeShare(shareEnum, shareInfo);
        final Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", ImageUtil.byte2File(mContext, shareInfo.getImageByteArray(), "QQ_share_img.png"));
        mTencent.shareToQQ(mContext, params, new BaseUiListener());
    }

    //分享QQ或QQ空间链接
    private void shareQQorQZone(ShareEnum shareEnum, boolean isShareQQ) {
        // isShareQQ is captured by the tip listener, so an accepted tip resumes the same target
        // that was tapped.
        boolean isShowCustomSafeTip = true;
        if (ShareUtils.getInstance().getShareGlobalCallBack() != null) {
            Share.ShareChannel shareChannelByShareEnum = ShareUtils.getInstance().convertToShareChannel(shareEnum);
            isShowCustomSafeTip = ShareUtils.getInstance().getShareGlobalCallBack().isShowSafeTip(shareChannelByShareEnum);
        }
        if (isShowCustomSafeTip) {
            SafeTipBeforeShareDialog safeTipBeforeShareDialog = new SafeTipBeforeShareDialog(mContext, shareEnum, new SafeTipBeforeShareListener() {
                @Override
                public void onContinue(ShareEnum shareEnum) {
                    if (ShareUtils.getInstance().getShareGlobalCallBack() != null) {
                        Share.ShareChannel shareChannelByShareEnum = ShareUtils.getInstance().convertToShareChannel(shareEnum);
                        ShareUtils.getInstance().getShareGlobalCallBack().onSafeTipAccepted(shareChannelByShareEnum);
                    }
                    realShareQQorQZone(shareEnum, isShareQQ);
                }

                @Override
                public void onCancle(ShareEnum shareEnum) {

                }
            });
            safeTipBeforeShareDialog.show();
        } else {
            realShareQQorQZone(shareEnum, isShareQQ);
        }
    }

    /**
     * Both targets send the link, title and summary; they differ in the image key and the SDK
     * method called.
     */
    private void realShareQQorQZone(ShareEnum shareEnum, boolean isShareQQ) {
        if (shareClickListener != null)
            shareClickListener.beforeShare(shareEnum, shareInfo);
        final Bundle params = new Bundle();
        if (isShareQQ) {
            //这条分享消息被好友点击后的跳转URL。
            params.putString("targetUrl", shareInfo.getLink());
            //分享的标题
            params.putString("title", shareInfo.getShareTitle());
            //分享的消息摘要
            params.putString("summary", shareInfo.getShareContent());
            //分享图片的URL或者本地路径
            if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
                // A non-empty imageUrl wins. The bytes are written out only when no URL is given,
                // and the file is used only if it exists; otherwise no image key is set.
                params.putString("imageUrl", shareInfo.getImageUrl());
            } else {
                if (shareInfo.getImageByteArray() != null && shareInfo.getImageByteArray().length > 0) {
                    String localPath = ImageUtil.byte2File(mContext, shareInfo.getImageByteArray(), "QQ_share_img.png");
                    File file = new File(localPath);
                    if (file.exists())
                        params.putString("imageLocalUrl", localPath);
                }
            }
            mTencent.shareToQQ(mContext, params, new BaseUiListener());
        } else {
            //这条分享消息被好友点击后的跳转URL。
            params.putString("targetUrl", shareInfo.getLink());
            //分享的标题
            params.putString("title", shareInfo.getShareTitle());
            //分享的消息摘要
            params.putString("summary", shareInfo.getShareContent());
            //分享图片的URL或者本地路径
            ArrayList<String> imageUrls = new ArrayList<>();
            if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
                imageUrls.add(shareInfo.getImageUrl());
            } else {
                if (shareInfo.getImageByteArray() != null && shareInfo.getImageByteArray().length > 0) {
                    String localPath = ImageUtil.byte2File(mContext, shareInfo.getImageByteArray(), "QQ_share_img.png");
                    File file = new File(localPath);
                    if (file.exists())
                        imageUrls.add(localPath);
                }
            }
            // The list key is set only when an image was found, so a share with neither URL nor
            // bytes goes out without it.
            if (!imageUrls.isEmpty()) {
                params.putStringArrayList("imageUrl", imageUrls);
            }
            mTencent.shareToQzone(mContext, params, new BaseUiListener());
        }
    }

    /**
     * Each SDK result is first offered to the status listener; a toast is shown only when no
     * listener is set or the listener returns false.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            if (shareStatusListener == null || !shareStatusListener.shareSuccess(o)) {
                showToast("" + mContext.getString(R.string.share_success));
            }
        }

        private void showToast(final String toastMsg) {
            if (!TextUtils.isEmpty(toastMsg)) {
                // Posting to the main looper puts the toast on the main thread, whatever thread
                // the SDK calls back on; an empty message shows nothing.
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
            // The SDK's error message is used as the toast text.
            if (shareStatusListener == null || !shareStatusListener.shareError(uiError.errorCode, uiError.errorMessage, uiError.errorDetail)) {
                showToast(uiError.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            if (shareStatusListener == null || !shareStatusListener.shareCancel()) {
                showToast("" + mContext.getString(R.string.share_cancel));
            }
        }

        @Override
        public void onWarning(int i) {
            // Warnings are only logged and never reach the status listener.
            Log.w("ShareDialog", "BaseUiListener,onWarning:" + i);
        }
    }

    /**
     * Reported to the click listener to say which button was tapped; UNKNOWN covers any other view
     * id.
     */
    public enum ViewType {
        WE_CHAT, WE_CHAT_MOMENTS, QQ, QZONE, CANCEL, MSG, UNKNOWN
    }



    /**
     * Passes the lifecycle name to the hook owner after the base class has run.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ArgusHookContractOwner.dispatchLifecycle(this, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ArgusHookContractOwner.dispatchLifecycle(this, "onStop");
    }
}
