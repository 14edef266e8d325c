/*
 * Routes one share request to WeChat, WeChat moments, QQ, QQ zone, DingTalk or SMS. enterShare
 * reads any missing app IDs from manifest metadata and builds the QQ and DingTalk SDK clients
 * once. It then hands off to initShare, which copies the Share into the shared shareInfo field and
 * picks a single target, and goToShare, which dispatches on that target and the content type.
 * WeChat targets go to ShareActivity. QQ, QQ zone and DingTalk first pass a safety-tip dialog,
 * unless a registered ShareGlobalCallBack says to skip it, before a real* method builds the SDK
 * request from shareInfo. SMS opens a messaging screen directly, and BaseUiListener turns QQ SDK
 * results into toasts when the caller supplies no listener.
 */
package com.wellaria.zenverex.sharesdk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.wellaria.zenverex.sharesdk.R;
import com.wellaria.zenverex.sharesdk.Share;
import com.wellaria.zenverex.sharesdk.ShareActivity;
import com.wellaria.zenverex.sharesdk.ShareEnum;
import com.wellaria.zenverex.sharesdk.ShareInfo;
import com.wellaria.zenverex.sharesdk.dialog.SafeTipBeforeShareDialog;
import com.wellaria.zenverex.sharesdk.dialog.SafeTipBeforeShareListener;
import com.wellaria.zenverex.sharesdk.dialog.ShareGlobalCallBack;
import com.wellaria.zenverex.sharesdk.listeners.ShareClickListener;
import com.wellaria.zenverex.sharesdk.photo.ImageUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.bellarix.crashfix.ShadowToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Used as a process-wide singleton, so the SDK clients, the app IDs, the current shareInfo and the
 * global callback exist once and are shared by every caller.
 */
public class ShareUtils {
    public static final String TAG = "ShareUtils";
      /**
     * SHARE_TEXT : 0
     * SHARE_MINI : 1
     * SHARE_IMAGE : 2
     * SHARE_LINK : 3
     */

    public static final int SHARE_TEXT = 0;
    public static final int SHARE_MINI = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_LINK = 3;


    /**
     * Holds the single instance. It is volatile so that the double-checked lock in getInstance
     * publishes a fully constructed object to other threads.
     */
    public static volatile ShareUtils mShareUtils;
    /**
     * Read from the DD_APP_ID manifest metadata on the first enterShare call that has an activity,
     * and used only to create mDDShareApi.
     */
    private String mDDAppId;
    /**
     * Created once and then reused for every DingTalk share. goToShare checks that DingTalk is
     * installed and supports the share API before any DingTalk send.
     */
    private IDDShareApi mDDShareApi;
    /**
     * QQ SDK entry point, built once from mQqAppId. enterShare therefore has to read mQqAppId
     * before creating it, or the client would get an empty ID.
     */
    private Tencent mTencent;
    /**
     * Filled from WECHAT_APP_ID metadata only while empty, so the first value read is kept for
     * later calls. It is handed to ShareActivity on every WeChat share.
     */
    public String mWechatAppId;
    /**
     * Filled from QQ_APP_ID metadata only while empty. It is used to build mTencent and is also
     * passed to ShareActivity.
     */
    private String mQqAppId;

    private ShareUtils() {
    }

    /**
     * Content of the most recent share. initShare replaces it on every call. The share methods,
     * including those started later from a dialog's continue button, read it when they run, so a
     * newer enterShare in between changes what a pending dialog sends.
     */
    private ShareInfo shareInfo;
    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check keeps two threads that both saw null from creating two instances.
     */
    public static ShareUtils getInstance() {
        if (mShareUtils == null) {
            synchronized (ShareUtils.class) {
                if (mShareUtils == null) {
                    mShareUtils = new ShareUtils();
                }
            }
        }
        return mShareUtils;
    }

    public void enterShare(Share share, boolean isHttpUrl, boolean isQiyeFirst) {
        enterShare(null, share, null, null);
    }

    public void enterShare(Share share, IUiListener iUiListener, ShareClickListener shareClickListener) {
        enterShare(null, share, iUiListener, shareClickListener);
    }

    public void enterShare(Share share, IUiListener iUiListener) {
        enterShare(null, share, iUiListener, null);
    }

    public void toShare(Activity context, Share share) {
        enterShare(context, share, null, null);
    }

    public void toShare(Activity context, Share share, IUiListener iUiListener) {
        enterShare(context, share, iUiListener, null);
    }


    public void toShare(Activity context, Share share, IUiListener iUiListener, ShareClickListener shareClickListener) {
        enterShare(context, share, iUiListener, shareClickListener);
    }

    /**
     * Returns at once if activity or share is null. Otherwise it fills each empty app ID from
     * manifest metadata and then creates the QQ and DingTalk clients if they are absent. The IDs
     * come first because each client is built from an ID read just before it. Both clients are
     * created with the activity of the first call that gets this far, and later calls reuse them.
     */
    public void enterShare(Activity activity, Share share, IUiListener iUiListener, ShareClickListener shareClickListener) {
        if (activity == null || share == null) {
            return;
        }

        if(TextUtils.isEmpty(mWechatAppId)){
            mWechatAppId = AppUtils.getMetaData(activity,WECHAT_APPID);
        }
        if(TextUtils.isEmpty(mQqAppId)){
            mQqAppId = AppUtils.getMetaData(activity,QQ_APPID);
        }

        if(TextUtils.isEmpty(mDDAppId)){
            mDDAppId = AppUtils.getMetaData(activity,DD_APPID);
        }
        if(mTencent==null){
            // The third argument is the FileProvider authority, formed as the app's package name
            // plus .share.fileprovider.
            mTencent = Tencent.createInstance(mQqAppId,activity,
                    activity.getApplicationInfo().packageName + ".share.fileprovider");
        }
        if(mDDShareApi==null){
            mDDShareApi = DDShareApiFactory.createDDShareApi(activity, mDDAppId, true);
        }

        initShare(activity, share, iUiListener, shareClickListener);
    }

    /**
     * Builds a fresh shareInfo from share. The three mini program strings are copied only when
     * non-empty, so an empty value leaves ShareInfo's own value in place. It then reduces
     * share.getType() to one ShareEnum and passes that to goToShare.
     */
    private void initShare(Activity activity, Share share, IUiListener iUiListener, ShareClickListener shareClickListener) {
        shareInfo = new ShareInfo();
        if (share != null) {
            shareInfo.setLink(share.getLink());
            shareInfo.setShareTitle(share.getTitle());
            shareInfo.setImageUrl(share.getImgUrl());
            shareInfo.setShareContent(share.getText());
            shareInfo.setShareContentType(share.getShareContentType());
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

            // share type: 1 moments, 2 wechat, 3 qq, 4 qzone, 5 sms, 6 dingding, 7 qiye wechat
            ShareEnum shareEnum = null;
            // Each later check overwrites the earlier one, so when the list holds several codes
            // the highest recognised code wins; for example, a list of 2 and 3 gives QQ. A null
            // list, or one with none of 1 to 7, leaves shareEnum null; goToShare then matches no
            // branch and nothing is shared.
            if (share.getType() != null) {

                if (share.getType().contains(1)) {
                    shareEnum = ShareEnum.WECHATMONENT;
                }
                if (share.getType().contains(2)) {
                    shareEnum = ShareEnum.WECHAT;
                }
                if (share.getType().contains(3)) {
                    shareEnum = ShareEnum.QQ;
                }
                if (share.getType().contains(4)) {
                    shareEnum = ShareEnum.QQZONE;
                }
                if (share.getType().contains(5)) {
                    shareEnum = ShareEnum.SMS;
                }
                if (share.getType().contains(6)) {
                    shareEnum = ShareEnum.DINGDING;
                }
                if (share.getType().contains(7)) {
                    shareEnum = ShareEnum.QIYE_WECHAT;
                }

            }

            goToShare(activity, shareEnum, iUiListener, shareClickListener);
        }
    }

    /**
     * Reads shareInfo, so a share must have been set up through enterShare first. beforeShare
     * fires before the intent is sent, and this path shows no safety tip and ignores the content
     * type.
     */
    public void share2SMS(Context context, ShareClickListener shareClickListener) {
        if (shareClickListener != null) {
            shareClickListener.beforeShare(ShareEnum.SMS, shareInfo);
        }
        String smsTitle = shareInfo.getShareTitle();
        String smsContent = shareInfo.getShareContent();
        String smsLink = shareInfo.getLink();

        // Empty parts are skipped and the rest are joined with no separator. Title A, empty
        // content and link L give the body AL. An all-empty share gives an empty body.
        StringBuilder mContentBuilder = new StringBuilder();
        if(!TextUtils.isEmpty(smsTitle)){
            mContentBuilder.append(smsTitle);
        }
        if(!TextUtils.isEmpty(smsContent)){
            mContentBuilder.append(smsContent);
        }
        if(!TextUtils.isEmpty(smsLink)){
            mContentBuilder.append(smsLink);
        }
        // An ACTION_VIEW intent with the vnd.android-dir/mms-sms type asks the system for a
        // messaging screen, with the text carried in the sms_body extra.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("sms_body", mContentBuilder.toString());
        intent.setType("vnd.android-dir/mms-sms");
        // If no app handles the intent, the exception is only logged and the user sees no message.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "share2SMS: no activity handles the SMS intent", e);
        }
    }

    /**
     * Decides whether to show the safety tip. With no global callback registered the tip is always
     * shown; otherwise the callback's isShowSafeTip for this channel decides. For example,
     * QQZONE_IMAGE maps to type 3 and then to the QQ channel. Continue reports onSafeTipAccepted
     * and then shares. Cancel does nothing, so neither beforeShare nor the share happens.
     */
    private void shareQQZoneIcon(final Activity activity, final ShareEnum shareEnum, final IUiListener inputUIListener,
                                    final ShareClickListener shareClickListener) {
        boolean showSafeTip = false;
        if (ShareUtils.getInstance().getShareGlobalCallBack() != null) {
            Share.ShareChannel shareChannel = ShareUtils.getInstance().convertToShareChannel(shareEnum);
            showSafeTip = ShareUtils.getInstance().getShareGlobalCallBack().isShowSafeTip(shareChannel);
        } else {
            showSafeTip = true;
        }
        if (showSafeTip) {
            SafeTipBeforeShareDialog dialog = new SafeTipBeforeShareDialog(activity, shareEnum, new SafeTipBeforeShareListener() {

                @Override
                public void onContinue(ShareEnum shareEnum) {
                    // Uses the enum the dialog passes back, which shadows the outer shareEnum, to
                    // find the channel reported as accepted.
                    if (ShareUtils.getInstance().getShareGlobalCallBack() != null) {
                        Share.ShareChannel shareChannel = ShareUtils.getInstance().convertToShareChannel(shareEnum);
                        ShareUtils.getInstance().getShareGlobalCallBack().onSafeTipAccepted(shareChannel);
                    }
                    realShareQQZoneIcon(activity, shareEnum, inputUIListener, shareClickListener);
                }

                @Override
                public void onCancle(ShareEnum shareEnum) {

                }
            });
            dialog.show();
        } else {
            realShareQQZoneIcon(activity, shareEnum, inputUIListener, shareClickListener);
        }
    }

    /**
     * Fires beforeShare, then publishes one image to QQ zone through publishToQzone. A null
     * listener is replaced by BaseUiListener so the user still gets result toasts.
     */
    private void realShareQQZoneIcon(final Activity activity, ShareEnum shareEnum, final IUiListener inputUIListener,
                                 final ShareClickListener shareClickListener) {

        if (shareClickListener != null) {
            shareClickListener.beforeShare(shareEnum, shareInfo);
        }
        Bundle params = new Bundle();
        IUiListener uIListener = inputUIListener;
        if(uIListener == null){
            uIListener = new BaseUiListener(activity);
        }

        params.putInt("req_type", 3);
        // The image always comes from the shareInfo bytes, which ImageUtil writes to
        // QQ_share_img.png. That path is the single list entry, and getImageUrl is not consulted.
        ArrayList<String> imageList = new ArrayList<>();
        String img_url = ImageUtil.byte2File(activity, shareInfo.getImageByteArray(), "QQ_share_img.png");
        imageList.add(img_url);
        params.putStringArrayList("imageUrl", imageList);
        mTencent.publishToQzone(activity,params,uIListener);
    }

    /**
     * Safety-tip gate for sending a local image to a QQ chat. It follows the same rule as
     * shareQQZoneIcon and continues into realShareQQIcon.
     */
    private void shareQQIcon(final Activity activity, final ShareEnum shareEnum, final IUiListener inputUIListener,
                               final ShareClickListener shareClickListener) {
        boolean showSafeTip = false;
        if (ShareUtils.getInstance().getShareGlobalCallBack() != null) {
            Share.ShareChannel shareChannel = ShareUtils.getInstance().convertToShareChannel(shareEnum);
            showSafeTip = ShareUtils.getInstance().getShareGlobalCallBack().isShowSafeTip(shareChannel);
        } else {
            showSafeTip = true;
        }
        if (showSafeTip) {
            SafeTipBeforeShareDialog dialog = new SafeTipBeforeShareDialog(activity, shareEnum, new SafeTipBeforeShareListener() {

                @Override
                public void onContinue(ShareEnum shareEnum) {
                    if (ShareUtils.getInstance().getShareGlobalCallBack() != null) {
                        Share.ShareChannel shareChannel = ShareUtils.getInstance().convertToShareChannel(shareEnum);
                        ShareUtils.getInstance().getShareGlobalCallBack().onSafeTipAccepted(shareChannel);
                    }
                    realShareQQIcon(activity, shareEnum, inputUIListener, shareClickListener);
                }

                @Override
                public void onCancle(ShareEnum shareEnum) {

                }
            });
            dialog.show();
        } else {
            realShareQQIcon(activity, shareEnum, inputUIListener, shareClickListener);
        }
    }

    /**
     * 分享本地图片到QQ
     */
    private void realShareQQIcon(final Activity activity, ShareEnum shareEnum, final IUiListener inputUIListener,
                             final ShareClickListener shareClickListener) {

        // beforeShare fires before the request is built, so it is reported even if the SDK call
        // then fails.
        if (shareClickListener != null) {
            shareClickListener.beforeShare(shareEnum, shareInfo);
        }
        Bundle params = new Bundle();
        IUiListener uIListener = inputUIListener;
        if(uIListener == null){
            uIListener = new BaseUiListener(activity);
        }
        // The bytes are written to QQ_share_img.png and sent as imageLocalUrl. This path ignores
        // getImageUrl, and req_type 5 is passed to the SDK as given.
        params.putInt("req_type", 5);
        String img_url = ImageUtil.byte2File(activity, shareInfo.getImageByteArray(), "QQ_share_img.png");
        params.putString("imageLocalUrl",img_url);
        mTencent.shareToQQ(activity,params,uIListener);
    }

    /**
     * Safety-tip gate for a DingTalk image. It follows the same rule as the other gates and
     * continues into realShareDingdindImage.
     */
    private void shareDingdindImage(final Activity activity, ShareEnum shareEnum, final IUiListener inputUIListener,
                                    final ShareClickListener shareClickListener) {
        boolean showSafeTip = false;
        if (ShareUtils.getInstance().getShareGlobalCallBack() != null) {
            Share.ShareChannel shareChannel = ShareUtils.getInstance().convertToShareChannel(shareEnum);
            showSafeTip = ShareUtils.getInstance().getShareGlobalCallBack().isShowSafeTip(shareChannel);
        } else {
            showSafeTip = true;
        }
        if (showSafeTip) {
            SafeTipBeforeShareDialog dialog = new SafeTipBeforeShareDialog(activity, shareEnum, new SafeTipBeforeShareListener() {
                @Override
                public void onContinue(ShareEnum shareEnum) {
                    if (ShareUtils.getInstance().getShareGlobalCallBack() != null) {
                        Share.ShareChannel shareChannel = ShareUtils.getInstance().convertToShareChannel(shareEnum);
                        ShareUtils.getInstance().getShareGlobalCallBack().onSafeTipAccepted(shareChannel);
                    }
                    realShareDingdindImage(activity, shareEnum, inputUIListener, shareClickListener);

                }

                @Override
                public void onCancle(ShareEnum shareEnum) {

                }
            });
            dialog.show();
        } else {
            realShareDingdindImage(activity, shareEnum, inputUIListener, shareClickListener);
        }
    }

    /**
     * Builds a DingTalk image message from shareInfo. beforeShare has already fired before any
     * check below can stop the send.
     */
    private void realShareDingdindImage(final Activity activity, ShareEnum shareEnum, IUiListener inputUIListener,
                                 final ShareClickListener shareClickListener) {

        if (shareClickListener != null) {
            shareClickListener.beforeShare(shareEnum, shareInfo);
        }
        IUiListener uIListener = inputUIListener;
        if(uIListener == null){
            uIListener = new BaseUiListener(activity);
        }
            // 初始化一个 DDImageMessage 并填写图片数据或地址
            DDImageMessage image = new DDImageMessage();
            // The source is chosen by getImageUrl. If it is empty, the raw bytes are used and must
            // be non-empty, otherwise nothing is sent. A value starting with http, which also
            // matches https, is sent as mImageUrl. Any other value is treated as a local file
            // path: for example, a relative name whose file is missing logs a warning and sends
            // nothing.
            if (TextUtils.isEmpty(shareInfo.getImageUrl())){
                if (shareInfo.getImageByteArray() == null || shareInfo.getImageByteArray().length <= 0 ) {
                    return;
                }
                image = new DDImageMessage(shareInfo.getImageByteArray());
            }else {
                if (shareInfo.getImageUrl().startsWith("http")){
                    image.mImageUrl = shareInfo.getImageUrl();
                }else {
                    File f = new File(shareInfo.getImageUrl());
                    if (!f.exists()) {
                        Log.w(TAG,"image is not exist,imageurl = " + shareInfo.getImageUrl());
                        return;
                    }
                    image.mImagePath = shareInfo.getImageUrl();
                }
            }
            // DDMediaMessage 中填写 DDImageMessage 对象
            DDMediaMessage mediaMessage = new DDMediaMessage();
            // The image is wrapped in a DDMediaMessage and a SendMessageToDD.Req. sendReq hands
            // the request to the DingTalk app, and this method reads no result.
            mediaMessage.mMediaObject = image;

            // 构造 SendMessageToDD.Req
            SendMessageToDD.Req req = new SendMessageToDD.Req();
            req.mMediaMessage = mediaMessage;
            mDDShareApi.sendReq(req);

    }

    /***
     * 分享文本到钉钉
     */
    private void shareDingdingText(final Activity activity, ShareEnum shareEnum, final IUiListener inputUIListener,
                                   final ShareClickListener shareClickListener) {

        // Safety-tip gate for DingTalk text. It follows the same rule as the other gates and
        // continues into realShareDingdingText.
        boolean showSafeTip = false;
        if (ShareUtils.getInstance().getShareGlobalCallBack() != null) {
            Share.ShareChannel shareChannel = ShareUtils.getInstance().convertToShareChannel(shareEnum);
            showSafeTip = ShareUtils.getInstance().getShareGlobalCallBack().isShowSafeTip(shareChannel);
        } else {
            showSafeTip = true;
        }
        if (showSafeTip) {
            SafeTipBeforeShareDialog dialog = new SafeTipBeforeShareDialog(activity, shareEnum, new SafeTipBeforeShareListener() {
                @Override
                public void onContinue(ShareEnum shareEnum) {
                    if (ShareUtils.getInstance().getShareGlobalCallBack() != null) {
                        Share.ShareChannel shareChannel = ShareUtils.getInstance().convertToShareChannel(shareEnum);
                        ShareUtils.getInstance().getShareGlobalCallBack().onSafeTipAccepted(shareChannel);
                    }
                    realShareDingdingText(activity, shareEnum, inputUIListener, shareClickListener);

                }

                @Override
                public void onCancle(ShareEnum shareEnum) {

                }
            });
            dialog.show();
        } else {
            realShareDingdingText(activity, shareEnum, inputUIListener, shareClickListener);
        }
    }

    private void realShareDingdingText(final Activity activity, ShareEnum shareEnum, final IUiListener inputUIListener,
                                  final ShareClickListener shareClickListener) {

        // beforeShare fires first, so listeners see it even when empty content then stops the
        // share. Only the content is sent; the title and link are not included.
        if (shareClickListener != null) {
            shareClickListener.beforeShare(shareEnum, shareInfo);
        }
        if(TextUtils.isEmpty(shareInfo.getShareContent())){
            return;
        }
        IUiListener uIListener = inputUIListener;
        if(uIListener == null){
            uIListener = new BaseUiListener(activity);
        }
        // 初始化一个DDTextMessage对象，填写分享的文本内容
        DDTextMessage textObject = new DDTextMessage();
        textObject.mText = shareInfo.getShareContent();

        // DDMediaMessage中填写DDTextMessage对象
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = textObject;

        // 构造SendMessageToDD.Req
        SendMessageToDD.Req request = new SendMessageToDD.Req();
        request.mMediaMessage = mediaMessage;
        mDDShareApi.sendReq(request);

    }

    /***
     * 分享链接到钉钉
     */
    private void shareDingdingLink(final Activity activity, ShareEnum shareEnum, final IUiListener inputUIListener,
                                   final ShareClickListener shareClickListener) {
        // Safety-tip gate for a DingTalk link card. It follows the same rule as the other gates
        // and continues into realShareDingdingLink.
        boolean showSafeTip = false;
        if (ShareUtils.getInstance().getShareGlobalCallBack() != null) {
            Share.ShareChannel shareChannel = ShareUtils.getInstance().convertToShareChannel(shareEnum);
            showSafeTip = ShareUtils.getInstance().getShareGlobalCallBack().isShowSafeTip(shareChannel);
        } else {
            showSafeTip = true;
        }
        if (showSafeTip) {
            SafeTipBeforeShareDialog dialog = new SafeTipBeforeShareDialog(activity, shareEnum, new SafeTipBeforeShareListener() {
                @Override
                public void onContinue(ShareEnum shareEnum) {
                    if (ShareUtils.getInstance().getShareGlobalCallBack() != null) {
                        Share.ShareChannel shareChannel = ShareUtils.getInstance().convertToShareChannel(shareEnum);
                        ShareUtils.getInstance().getShareGlobalCallBack().onSafeTipAccepted(shareChannel);
                    }
                    realShareDingdingLink(activity, shareEnum, inputUIListener, shareClickListener);

                }

                @Override
                public void onCancle(ShareEnum shareEnum) {

                }
            });
            dialog.show();
        } else {
            realShareDingdingLink(activity, shareEnum, inputUIListener, shareClickListener);
        }
    }

    private void realShareDingdingLink(final Activity activity, ShareEnum shareEnum, final IUiListener inputUIListener,
                                  final ShareClickListener shareClickListener) {

        // A link is required: with an empty link the method returns right after beforeShare. The
        // card carries the link, title and content, plus a thumbnail.
        if (shareClickListener != null) {
            shareClickListener.beforeShare(shareEnum, shareInfo);
        }
        if(TextUtils.isEmpty(shareInfo.getLink())){
            return;
        }
        IUiListener uIListener = inputUIListener;
        if(uIListener == null){
            uIListener = new BaseUiListener(activity);
        }

        DDWebpageMessage webPageObject = new DDWebpageMessage();
        webPageObject.mUrl = shareInfo.getLink();

        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = webPageObject;
        mediaMessage.mTitle = shareInfo.getShareTitle();
        mediaMessage.mContent = shareInfo.getShareContent();
        // A non-empty image URL is used as the thumbnail URL. Otherwise a bundled launcher bitmap
        // is attached instead.
        if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
            mediaMessage.mThumbUrl = shareInfo.getImageUrl();
        } else {
            Bitmap bmp = null;
            // The APP_NAME metadata picks the icon: dapp, uapp and eapp each map to their own
            // mipmap. Any other or missing value, or a decode that returns null, falls through to
            // the userclient icon on the null check below.
            String appName = AppUtils.getMetaData(activity, APP_NAME);
            if (!TextUtils.isEmpty(appName)) {
                if (appName.equals("dapp")) {
                    bmp = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.lib_ic_launcher_driver);
                } else if (appName.equals("uapp")) {
                    bmp = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.lib_ic_launcher_userclient);
                } else if (appName.equals("eapp")) {
                    bmp = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.lib_ic_launcher_eapp);
                }
            }

            bmp = bmp != null ? bmp : BitmapFactory.decodeResource(activity.getResources(), R.mipmap.lib_ic_launcher_userclient);

            mediaMessage.setThumbImage(bmp);
        }

        // 构造SendMessageToDD.Req
        SendMessageToDD.Req request = new SendMessageToDD.Req();
        request.mMediaMessage = mediaMessage;

        mDDShareApi.sendReq(request);

    }

    /***
     * 分享到QQ或QQ空间
     */
    private void shareQQorQZone(final Activity activity, final ShareEnum shareEnum, final boolean isShareQQ, final IUiListener inputUIListener,
                                final ShareClickListener shareClickListener) {
        // Safety-tip gate shared by QQ and QQ zone link shares. isShareQQ is carried through the
        // dialog unchanged to realShareQQorQZone.
        boolean showSafeTip = false;
        if (ShareUtils.getInstance().getShareGlobalCallBack() != null) {
            Share.ShareChannel shareChannel = ShareUtils.getInstance().convertToShareChannel(shareEnum);
            showSafeTip = ShareUtils.getInstance().getShareGlobalCallBack().isShowSafeTip(shareChannel);
        } else {
            showSafeTip = true;
        }
        if (showSafeTip) {
            SafeTipBeforeShareDialog dialog = new SafeTipBeforeShareDialog(activity, shareEnum, new SafeTipBeforeShareListener() {
                @Override
                public void onContinue(ShareEnum shareEnum) {
                    if (ShareUtils.getInstance().getShareGlobalCallBack() != null) {
                        Share.ShareChannel shareChannel = ShareUtils.getInstance().convertToShareChannel(shareEnum);
                        ShareUtils.getInstance().getShareGlobalCallBack().onSafeTipAccepted(shareChannel);
                    }
                    realShareQQorQZone(activity, shareEnum, isShareQQ, inputUIListener, shareClickListener);

                }

                @Override
                public void onCancle(ShareEnum shareEnum) {

                }
            });
            dialog.show();
        } else {
            realShareQQorQZone(activity, shareEnum, isShareQQ, inputUIListener, shareClickListener);
        }
    }

    private void realShareQQorQZone(final Activity activity, ShareEnum shareEnum, final boolean isShareQQ, IUiListener inputUIListener,
                                 final ShareClickListener shareClickListener) {
        // isShareQQ chooses between shareToQQ and shareToQzone. Both send targetUrl, title and
        // summary taken straight from shareInfo, and a null listener is replaced by
        // BaseUiListener.
        if (shareClickListener != null) {
            shareClickListener.beforeShare(shareEnum, shareInfo);
        }
        IUiListener uIListener = inputUIListener;
        if(uIListener == null){
            uIListener = new BaseUiListener(activity);
        }

        final Bundle params = new Bundle();
        if (isShareQQ) {
            params.putString("targetUrl", shareInfo.getLink());
            params.putString("title", shareInfo.getShareTitle());
            params.putString("summary", shareInfo.getShareContent());
            // An image URL takes precedence over bytes. Bytes are written to QQ_share_img.png and
            // used only if that file exists afterwards; otherwise the QQ share goes out without an
            // image.
            if(!TextUtils.isEmpty(shareInfo.getImageUrl())){
                params.putString("imageUrl", shareInfo.getImageUrl());
            }else if(shareInfo.getImageByteArray()!=null && shareInfo.getImageByteArray().length>0){
                String imgUrl = ImageUtil.byte2File(activity, shareInfo.getImageByteArray(), "QQ_share_img.png");
                if(new File(imgUrl).exists()){
                    params.putString("imageLocalUrl", imgUrl);
                }
            }

            mTencent.shareToQQ(activity, params, uIListener);
        } else {
            params.putString("targetUrl", shareInfo.getLink());
            params.putString("title", shareInfo.getShareTitle());
            params.putString("summary", shareInfo.getShareContent());

            // QQ zone takes a list of images. Here the list holds at most one entry, following the
            // same URL-before-bytes rule, and the imageUrl key is left out entirely when the list
            // is empty.
            ArrayList<String> shareQZonePicUrlList = new ArrayList<>();
            if(!TextUtils.isEmpty(shareInfo.getImageUrl())){
                shareQZonePicUrlList.add(shareInfo.getImageUrl());
            }else if(shareInfo.getImageByteArray()!=null && shareInfo.getImageByteArray().length>0){
                String imgUrl = ImageUtil.byte2File(activity, shareInfo.getImageByteArray(), "QQ_share_img.png");
                if(new File(imgUrl).exists()){
                    shareQZonePicUrlList.add(imgUrl);
                }
            }
            if(!shareQZonePicUrlList.isEmpty()){
                params.putStringArrayList("imageUrl", shareQZonePicUrlList);
            }
            mTencent.shareToQzone(activity, params, uIListener);
        }
    }

    /**
     * Picks the action from shareEnum and the content type. QQ, QQ zone, DingTalk and SMS are
     * started here and return. The two WeChat branches only set sharePlatform, which is passed
     * with both app IDs to ShareActivity at the end. Any combination no branch handles, such as QQ
     * or WeChat with SHARE_LINK, leaves sharePlatform null, and nothing is shared.
     */
    private void goToShare(final Activity activity, ShareEnum shareEnum, final IUiListener inputUIListener, final ShareClickListener shareClickListener) {

        if (null != shareInfo) {
            ShareEnum sharePlatform = null;

            if (shareEnum == ShareEnum.WECHATMONENT) {
                // WeChat is detected by its package name com.tencent.mm. When it is absent, a
                // toast is posted to the UI thread and nothing is shared.
                if (!AppUtils.isAPPAvilible(activity, "com.tencent.mm")) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ShadowToast.show(Toast.makeText(activity, activity.getString(R.string.wechat_not_install), Toast.LENGTH_SHORT));
                        }
                    });
                } else {
                    if (shareInfo.getShareContentType() == SHARE_TEXT) {
                        sharePlatform = ShareEnum.WECHATMONENT;
                    } else if (shareInfo.getShareContentType() == SHARE_IMAGE) {
                        sharePlatform = ShareEnum.WECHATMONENT_IMAGE;
                    }else if (shareInfo.getShareContentType() == SHARE_MINI){
                        showToast(activity, activity.getString(R.string.mini_can_share_to_wechat_moment));
                    }

                }

            } else if (shareEnum == ShareEnum.WECHAT) {
                if (!AppUtils.isAPPAvilible(activity, "com.tencent.mm")) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ShadowToast.show(Toast.makeText(activity, activity.getString(R.string.wechat_not_install), Toast.LENGTH_LONG));
                        }
                    });
                } else {

                    if (shareInfo.getShareContentType() == SHARE_TEXT) {
                        sharePlatform = ShareEnum.WECHAT;
                    } else if (shareInfo.getShareContentType() == SHARE_IMAGE) {
                        sharePlatform = ShareEnum.WECHAT_IMAGE;
                    } else if (shareInfo.getShareContentType() == SHARE_MINI) {
                        // Only the WeChat chat branch maps SHARE_MINI to a platform, MINIPROGRAM.
                        sharePlatform = ShareEnum.MINIPROGRAM;
                    }

                }
            } else if (shareEnum == ShareEnum.QIYE_WECHAT) {
                // This branch never shares. It only shows the qiye_wechat_not_enable toast,
                // whatever the content type.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShadowToast.show(Toast.makeText(activity, activity.getString(R.string.qiye_wechat_not_enable), Toast.LENGTH_LONG));
                    }
                });
            } else if (shareEnum == ShareEnum.QQ) {
                // SHARE_TEXT goes out as a link-style share through shareQQorQZone. SHARE_IMAGE
                // switches to the QQ_IMAGE enum so the safety tip and callbacks see the image
                // variant.
                if (shareInfo.getShareContentType() == SHARE_TEXT) {
                    shareQQorQZone(activity, ShareEnum.QQ, true, inputUIListener, shareClickListener);
                    return;
                } else if (shareInfo.getShareContentType() == SHARE_IMAGE) {
                    shareQQIcon(activity, ShareEnum.QQ_IMAGE, inputUIListener, shareClickListener);
                    return;
                }
            }  else if(shareEnum == ShareEnum.DINGDING){

                // DingTalk must be installed and must support the share API, and each failure
                // shows its own toast. Text, link and image each have their own gate. The image
                // gate is tagged DINGDING_IMAGE; SHARE_MINI falls through and shares nothing.
                if(mDDShareApi == null || !mDDShareApi.isDDAppInstalled()){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ShadowToast.show(Toast.makeText(activity, activity.getString(R.string.dingding_not_install), Toast.LENGTH_SHORT));
                        }
                    });
                }else {
                    if (!mDDShareApi.isDDSupportAPI()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShadowToast.show(Toast.makeText(activity, activity.getString(R.string.dingding_not_support_share), Toast.LENGTH_SHORT));
                            }
                        });
                    } else {

                        if (shareInfo.getShareContentType() == SHARE_TEXT) {
                            shareDingdingText(activity, ShareEnum.DINGDING, inputUIListener, shareClickListener);
                            return;
                        } else if (shareInfo.getShareContentType() == SHARE_LINK) {
                            shareDingdingLink(activity, ShareEnum.DINGDING, inputUIListener, shareClickListener);
                            return;
                        } else if (shareInfo.getShareContentType() == SHARE_IMAGE) {
                            shareDingdindImage(activity, ShareEnum.DINGDING_IMAGE, inputUIListener, shareClickListener);
                            return;
                        }

                    }
                }
            }else if(shareEnum == ShareEnum.QQZONE){
                // Mirrors the QQ branch, with QQZONE for text and QQZONE_IMAGE for images; other
                // content types fall through and share nothing.
                if (shareInfo.getShareContentType() == SHARE_TEXT) {
                    shareQQorQZone(activity, ShareEnum.QQZONE, false, inputUIListener, shareClickListener);
                    return;
                } else if (shareInfo.getShareContentType() == SHARE_IMAGE) {
                    shareQQZoneIcon(activity, ShareEnum.QQZONE_IMAGE, inputUIListener, shareClickListener);
                    return;
                }
            }else if (shareEnum == ShareEnum.SMS) {
                // SMS ignores the content type and the UI listener and has no safety tip.
                share2SMS(activity, shareClickListener);
                return;
            }
            // Only the WeChat branches can reach this point with a platform set.
            if (sharePlatform != null) {
                ShareActivity.startShareActivity(activity, sharePlatform, shareInfo, mWechatAppId, mQqAppId, shareClickListener);
            }
        }
    }

    /**
     * Posts to the main looper, so it can be called from any thread. A null activity or an empty
     * message shows nothing.
     */
    private void showToast(final Activity activity, final String toastMsg) {
        if (activity == null || TextUtils.isEmpty(toastMsg)) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ShadowToast.show(Toast.makeText(activity, toastMsg, Toast.LENGTH_SHORT));
            }
        });
    }

    /**
     * Manifest metadata keys read through AppUtils.getMetaData. APP_NAME chooses the DingTalk link
     * thumbnail, and the three ID keys fill the app ID fields in enterShare.
     */
    public static final String APP_NAME = "APP_NAME";

    public static final String WECHAT_APPID = "WECHAT_APP_ID";
    public static final String QQ_APPID = "QQ_APP_ID";
    public static final String DD_APPID = "DD_APP_ID";

    /**
     * Maps a ShareEnum to a channel in two steps through the numeric share type. For example,
     * DINGDING_IMAGE gives 6 and then DD, while null gives 0 and then DEFAULT.
     */
    public Share.ShareChannel convertToShareChannel(ShareEnum shareEnum) {
        int shareType = convertToShareType(shareEnum);
        Share.ShareChannel shareChannel = convertToShareChannel(shareType);
        return shareChannel;
    }

    // share type: 0 default, 2 wechat, 3 qq, 5 sms, 6 dingding, 7 qiye wechat
    public int convertToShareType(ShareEnum shareEnum) {
        // Starts at 0, so a null enum or any value not listed below ends up as the DEFAULT
        // channel. Every WeChat and moments variant collapses to 2 and every QQ and QQ zone
        // variant to 3.
        int shareType = 0;
        if(shareEnum != null){
            if (shareEnum == ShareEnum.MINIPROGRAM) {
                shareType = 2;
            } else if (shareEnum == ShareEnum.WECHAT) {
                shareType = 2;
            } else if (shareEnum == ShareEnum.WECHAT_IMAGE) {
                shareType = 2;
            } else if (shareEnum == ShareEnum.WECHATMONENT) {
                shareType = 2;
            } else if (shareEnum == ShareEnum.WECHATMONENT_IMAGE) {
                shareType = 2;
            } else if (shareEnum == ShareEnum.QQ) {
                shareType = 3;
            } else if (shareEnum == ShareEnum.QQ_IMAGE) {
                shareType = 3;
            } else if (shareEnum == ShareEnum.QQZONE) {
                shareType = 3;
            } else if (shareEnum == ShareEnum.QQZONE_IMAGE) {
                shareType = 3;
            } else if (shareEnum == ShareEnum.SMS) {
                shareType = 5;
            } else if (shareEnum == ShareEnum.QIYE_WECHAT) {
                shareType = 7;
            } else if (shareEnum == ShareEnum.QIYE_WECHAT_IMAGE) {
                shareType = 7;
            } else if (shareEnum == ShareEnum.QIYE_WECHAT_LINK) {
                shareType = 7;
            } else if (shareEnum == ShareEnum.QIYE_WECHAT_MINIPROGRAM) {
                shareType = 7;
            } else if (shareEnum == ShareEnum.DINGDING) {
                shareType = 6;
            } else if (shareEnum == ShareEnum.DINGDING_IMAGE) {
                shareType = 6;
            }
        }
        return shareType;
    }

    /**
     * Also accepts the codes from the share type list: 1 and 2 both give WECHAT, and 3 and 4 both
     * give QQ, although convertToShareType never returns 1 or 4. Any other value, including 0,
     * stays DEFAULT.
     */
    public Share.ShareChannel convertToShareChannel(int shareType) {
        Share.ShareChannel shareChannel = Share.ShareChannel.DEFAULT;
        switch (shareType) {
            case 2:
                shareChannel = Share.ShareChannel.WECHAT;
                break;
            case 1:
                shareChannel = Share.ShareChannel.WECHAT;
                break;
            case 3:
                shareChannel = Share.ShareChannel.QQ;
                break;
            case 4:
                shareChannel = Share.ShareChannel.QQ;
                break;
            case 6:
                shareChannel = Share.ShareChannel.DD;
                break;
            case 5:
                shareChannel = Share.ShareChannel.SMS;
                break;
            case 7:
                shareChannel = Share.ShareChannel.QIYE_WECHAT;
        }
        return shareChannel;
    }

    /**
     * Optional. While it is null, every QQ, QQ zone and DingTalk share shows the safety tip.
     * Registering replaces any earlier callback, and passing null clears it.
     */
    private ShareGlobalCallBack shareGlobalCallBack;

    public void registerShareGlobalCallBack(ShareGlobalCallBack shareGlobalCallBack) {
        this.shareGlobalCallBack = shareGlobalCallBack;
    }

    public ShareGlobalCallBack getShareGlobalCallBack() {
        return shareGlobalCallBack;
    }

    /**
     * Default QQ SDK listener used when the caller passes none. It holds the activity only weakly,
     * so a pending callback does not keep a finished activity alive, and it shows a toast only
     * while the activity is still reachable.
     */
    private class BaseUiListener implements IUiListener {

        private WeakReference<Activity> activityWeakReference;

        private BaseUiListener(Activity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onComplete(Object o) {
            if (activityWeakReference != null) {
                Activity activity = activityWeakReference.get();
                if (activity != null) {
                    showToast(activity, activity.getString(R.string.share_success));
                }
            }
        }

        /**
         * Toasts from SDK callbacks are posted to the main looper, so they can be shown regardless
         * of the thread the callback arrives on.
         */
        private void showToast(final Activity activity, final String toastMsg) {
            if (activity == null || TextUtils.isEmpty(toastMsg)) {
                return;
            }
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ShadowToast.show(Toast.makeText(activity, toastMsg, Toast.LENGTH_SHORT));
                }
            });
        }

        @Override
        public void onError(UiError uiError) {
            if (activityWeakReference != null) {
                Activity activity = activityWeakReference.get();
                if (activity != null) {
                    // An error with an empty errorMessage produces no toast, because showToast
                    // returns on empty text.
                    showToast(activity, uiError.errorMessage);
                }
            }
        }

        @Override
        public void onCancel() {
            if (activityWeakReference != null) {
                Activity activity = activityWeakReference.get();
                if (activity != null) {
                    showToast(activity, activity.getString(R.string.share_cancel));
                }
            }
        }

        @Override
        public void onWarning(int warningCode) {
            // Warnings are only logged and never shown to the user.
            Log.w(TAG,"BaseUiListener,onWarning:"+warningCode+"");
        }
    }
}
