/*
 * Turns a share request into a WeChat or QQ SDK call, optionally behind a safety prompt.
 * startShareActivity asks the global callback, when one exists, whether to show
 * SafeTipBeforeShareDialog. realStartShareActivity then packs ShareInfo, ShareEnum and both app
 * ids into an Intent that onCreate reads back through getData before it dispatches on the share
 * type. WeChat paths run on the CompressThreadPool executor and always finish in a finally block.
 * QQ paths stay open until BaseUiListener, fed through onActivityResult, shows a toast and
 * finishes on the main thread.
 */
package com.wellaria.zenverex.sharesdk;

import android.app.Activity;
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

import com.wellaria.zenverex.sharesdk.dialog.SafeTipBeforeShareDialog;
import com.wellaria.zenverex.sharesdk.dialog.SafeTipBeforeShareListener;
import com.wellaria.zenverex.sharesdk.listeners.ShareClickListener;
import com.wellaria.zenverex.sharesdk.photo.CompressThreadPool;
import com.wellaria.zenverex.sharesdk.photo.ImageUtil;
import com.wellaria.zenverex.sharesdk.utils.AppUtils;
import com.wellaria.zenverex.sharesdk.utils.ShareUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.bellarix.crashfix.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

public class ShareActivity extends Activity {
    /**
     * Extra keys written by realStartShareActivity and read by getData; a key changed in one place
     * must be changed in the other.
     */
    private static final String KEY_BUNDLE = "key_bundle";
    private static final String KEY_QQ_APPID = "key_qq_appid";
    private static final String KEY_WX_APPID = "key_wx_appid";
    private static final String KEY_TYPE = "key_type";
    /**
     * Width and height in pixels of the square thumbnail in shareWechatIcon; the image is scaled
     * to 150x150 whatever its aspect ratio.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Static, so it is shared by every instance. realStartShareActivity sets it from the APP_NAME
     * meta-data on each launch, and worker tasks read it later to choose a fallback icon, so the
     * most recent launch decides.
     */
    private static String mAPPName;

    private IWXAPI wxapi;
    private String wxAppId;
    private String qqAppId;
    private ShareInfo shareInfo;
    /**
     * Null when the Intent lacks the extra; onCreate then shows an error toast and finishes before
     * any SDK client is created.
     */
    private ShareEnum shareType;

    private Tencent mTencent;
    /**
     * Created anew by each QQ share path. It stays null for WeChat paths, so onActivityResult
     * forwards results only after a QQ share has started.
     */
    private BaseUiListener baseUiListener;

    /**
     * Overload with no click listener; it takes the same prompt-then-launch route.
     */
    public static void startShareActivity(Context context, ShareEnum shareType, ShareInfo info,
                                          String wxAppId, String qqAppId) {
        startShareActivity(context, shareType, info, wxAppId, qqAppId, null);
    }

    public static void startShareActivity(final Context context, final ShareEnum shareType, final ShareInfo shareInfo,
                                          final String wxAppId, final String qqAppId, final ShareClickListener clickListener) {
        // Defaults to showing the prompt. When a global callback exists, the ShareEnum is mapped
        // to a ShareChannel and the callback decides for that channel.
        boolean shouldShowSafeTip = true;
        if (ShareUtils.getInstance().getShareGlobalCallBack() != null){
            //由全局回调决定分享之前是否弹出提示页面
            Share.ShareChannel shareChannel = ShareUtils.getInstance().convertToShareChannel(shareType);
            shouldShowSafeTip = ShareUtils.getInstance().getShareGlobalCallBack().isShowSafeTip(shareChannel);
        }

        //未设置全局回调时默认显示提示
        if (shouldShowSafeTip){
            // On continue, the global callback (if any) is told the prompt was accepted, and then
            // the activity is launched with the type the dialog hands back. Cancel does nothing,
            // so no activity starts and no callback fires.
            SafeTipBeforeShareDialog safeTipBeforeShareDialog = new SafeTipBeforeShareDialog(context, shareType, new SafeTipBeforeShareListener() {
                @Override
                public void onContinue(ShareEnum shareType1) {
                    if (ShareUtils.getInstance().getShareGlobalCallBack() != null){
                        Share.ShareChannel shareChannel = ShareUtils.getInstance().convertToShareChannel(shareType1);
                        ShareUtils.getInstance().getShareGlobalCallBack().onSafeTipAccepted(shareChannel);
                    }
                    realStartShareActivity(shareType1, clickListener, shareInfo, context, wxAppId, qqAppId);
                }

                @Override
                public void onCancle(ShareEnum shareType) {
                }
            });
            safeTipBeforeShareDialog.show();
        }else {
            realStartShareActivity(shareType, clickListener, shareInfo, context, wxAppId, qqAppId);
        }

    }

    /**
     * beforeShare runs first, so the listener sees the request even if the launch then fails. Any
     * exception, including one from the listener, is caught and shown as a failure toast instead
     * of reaching the caller.
     */
    private static void realStartShareActivity(ShareEnum shareType, ShareClickListener clickListener, ShareInfo shareInfo, Context context, String wxAppId, String qqAppId) {
        try {
            if (clickListener != null) {
                clickListener.beforeShare(shareType, shareInfo);
            }
            // Refreshes the static app name before the new instance reads it on a worker thread.
            mAPPName = AppUtils.getMetaData(context, "APP_NAME");
            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra(KEY_BUNDLE, shareInfo);
            intent.putExtra(KEY_TYPE, shareType);
            intent.putExtra(KEY_WX_APPID, wxAppId);
            intent.putExtra(KEY_QQ_APPID, qqAppId);
            // Starting an activity from a non-Activity context, such as an application context,
            // needs NEW_TASK; CLEAR_TOP is added only in that case.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ShadowToast.show(Toast.makeText(context, "分享失败", Toast.LENGTH_LONG));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because shareType, shareInfo and both app ids used below come only from
        // the Intent.
        getData(getIntent());
        if (shareType == null) {
            ShadowToast.show(Toast.makeText(this, getString(R.string.share_type_invalid), Toast.LENGTH_LONG));
            finish();
            return;
        }
        wxapi = WXAPIFactory.createWXAPI(this, wxAppId, true);
        wxapi.registerApp(wxAppId);
        // The third argument is built from the package name; for a package a.b it becomes
        // "a.b.share.fileprovider".
        mTencent = Tencent.createInstance(qqAppId, getApplicationContext(), getApplicationInfo().packageName + ".share" + ".fileprovider");
        // WECHAT and WECHATMONENT both call shareWechatText, with true selecting the timeline
        // scene. QQ passes true to shareQQorQZone for a friend share, and QQZONE passes false. The
        // enterprise WeChat types only toast and finish.
        switch (shareType) {
            case WECHAT:
                shareWechatText(false);
                break;
            case QQ:
                shareQQorQZone(true);
                break;
            case WECHATMONENT:
                shareWechatText(true);
                break;
            case WECHAT_IMAGE:
                shareWechatIcon(false);
                break;
            case WECHATMONENT_IMAGE:
                shareWechatIcon(true);
                break;
            case QQZONE:
                shareQQorQZone(false);
                break;
            case QQ_IMAGE:
                shareQQIcon();
                break;
            case MINIPROGRAM:
                shareMiniProgram();
                break;
            case QQZONE_IMAGE:
                shareQQZoneIcon();
                break;
            case QIYE_WECHAT:
            case QIYE_WECHAT_LINK:
            case QIYE_WECHAT_IMAGE:
                ShadowToast.show(Toast.makeText(this, this.getString(R.string.qiye_wechat_not_enable), Toast.LENGTH_LONG));
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Reverses realStartShareActivity: ShareInfo travels as a Parcelable and ShareEnum as a
     * Serializable, so both types must keep those forms for the round trip.
     */
    private void getData(Intent intent) {
        shareInfo = intent.getParcelableExtra(KEY_BUNDLE);
        shareType = (ShareEnum) intent.getSerializableExtra(KEY_TYPE);
        wxAppId = intent.getStringExtra(KEY_WX_APPID);
        qqAppId = intent.getStringExtra(KEY_QQ_APPID);
    }

    /**
     * Publishes one image to Qzone. The byte array is written to a local file through
     * ImageUtil.byte2File, and that file's path goes into a one-element list; the outcome arrives
     * at baseUiListener.
     */
    private void shareQQZoneIcon() {
        Bundle params = new Bundle();
        baseUiListener = new BaseUiListener();
        params.putInt("req_type", 3);
        /*将图片转为本地文件*/
        ArrayList<String> imgUrList = new ArrayList<>();
        // Every QQ path passes the same file name, "QQ_share_img.png", so each share writes over
        // the image file of the previous one.
        String image = ImageUtil.byte2File(this, shareInfo.getImageByteArray(), "QQ_share_img.png");
        imgUrList.add(image);
        params.putStringArrayList("imageUrl", imgUrList);
        mTencent.publishToQzone(this, params, baseUiListener);
    }

    /**
     * Image-only share to a QQ friend; the locally written file path goes under imageLocalUrl.
     */
    private void shareQQIcon() {
        Bundle params = new Bundle();
        baseUiListener = new BaseUiListener();
        params.putInt("req_type", 5);
        /*将图片转为本地文件*/
        params.putString("imageLocalUrl", ImageUtil.byte2File(this, shareInfo.getImageByteArray(), "QQ_share_img.png"));
        mTencent.shareToQQ(this, params, baseUiListener);
    }

    /**
     * Link share. The image is picked in order: a non-empty network URL, else the byte array
     * written to a file and used only if that file exists. With neither, no image key is set and
     * the share goes out without one.
     */
    private void shareQQorQZone(boolean isShareQQ) {
        baseUiListener = new BaseUiListener();
        Bundle params = new Bundle();
        if (isShareQQ) {
            params.putString("targetUrl", shareInfo.getLink());//这条分享消息被好友点击后的跳转URL。
            params.putString("title", shareInfo.getShareTitle()); //分享的标题
            params.putString("summary", shareInfo.getShareContent()); //分享的消息摘要
            if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
                params.putString("imageUrl", shareInfo.getImageUrl());// 优先使用网络图片地址
            } else if (shareInfo.getImageByteArray() != null && shareInfo.getImageByteArray().length > 0) {
                String image = ImageUtil.byte2File(this, shareInfo.getImageByteArray(), "QQ_share_img.png");
                if (new File(image).exists()) {
                    params.putString("imageLocalUrl", image);
                }
            }
            mTencent.shareToQQ(this, params, baseUiListener);
        } else {
            // The Qzone branch sends images as a list, and the imageUrl key is added only when the
            // list ended up non-empty.
            String url = shareInfo.getLink();
            //这条分享消息被好友点击后的跳转URL。
            params.putString("targetUrl", url);
            //分享的标题。
            params.putString("title", shareInfo.getShareTitle());
            //分享的消息摘要。
            params.putString("summary", shareInfo.getShareContent());
            // 支持传入多个url。
            ArrayList<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
                list.add(shareInfo.getImageUrl());  // 图片地址。可以传入本地图片地址，或者是网络图片的url地址。
            } else if (shareInfo.getImageByteArray() != null && shareInfo.getImageByteArray().length > 0) {
                String image = ImageUtil.byte2File(this, shareInfo.getImageByteArray(), "QQ_share_img.png");
                if (new File(image).exists()) {
                    list.add(image);
                }
            }
            if (!list.isEmpty()) {
                params.putStringArrayList("imageUrl", list);
            }
            mTencent.shareToQzone(this, params, baseUiListener);
        }
    }

    private void shareWechatIcon(final boolean isWechatFriend) {
        // Runs off the main thread and always finishes in the finally block. If no bitmap can be
        // obtained, nothing is sent to WeChat but the activity still closes.
        CompressThreadPool.getInstance().getmThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] imageData = shareInfo.getImageByteArray();
                    // The image is downloaded only when the stored array is null or empty and a
                    // URL exists. A failed download is only logged, which leaves imageData null.
                    if ((imageData == null || imageData.length <= 0)
                            && !TextUtils.isEmpty(shareInfo.getImageUrl())) {
                        try {
                            imageData = ImageUtil.getBytesFromInputStream(new URL(shareInfo.getImageUrl()).openStream());
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                    Bitmap img = null;
                    // BitmapFactory returns null for bytes it cannot decode; this leaves img null,
                    // and the send below is skipped.
                    if (imageData != null && imageData.length > 0) {
                        img = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                    }

                    if (img != null) {
                        WXImageObject imageObject = new WXImageObject(img);
                        //用WXIMGObject对象初始化一个WXMediaMessage对象
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imageObject;
                        //设置消息缩略图
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(img, THUMB_SIZE, THUMB_SIZE, true);
                        try {
                            img.recycle();
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        msg.thumbData = ImageUtil.bmpToByteArray(thumbBmp, true, 32);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("img");
                        req.message = msg;
                        // 0为分享到微信。 1为分享微信朋友圈。
                        req.scene = isWechatFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                        wxapi.sendReq(req);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    finish();
                }
            }
        });
    }

    //图文分享
    private void shareWechatText(final boolean isWechatFriend) {
        // Link share to WeChat on the worker thread, finishing in the finally block. The thumbnail
        // comes from the share bytes first, then from the downloaded image URL, and last from an
        // app icon.
        CompressThreadPool.getInstance().getmThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap icon = null;
                    // "dapp", "uapp" and "eapp" each select a launcher mipmap. Any other value, or
                    // an empty name, leaves icon null, which falls back to the userclient icon
                    // below.
                    if (!TextUtils.isEmpty(mAPPName)) {
                        if (mAPPName.equals("dapp")) {
                            icon = BitmapFactory.decodeResource(ShareActivity.this.getResources(),
                                    R.mipmap.lib_ic_launcher_driver);
                        } else if (mAPPName.equals("uapp")) {
                            icon = BitmapFactory.decodeResource(ShareActivity.this.getResources(),
                                    R.mipmap.lib_ic_launcher_userclient);
                        } else if (mAPPName.equals("eapp")) {
                            icon = BitmapFactory.decodeResource(ShareActivity.this.getResources(),
                                    R.mipmap.lib_ic_launcher_eapp);
                        }
                    }
                    if (icon == null) {
                        icon = BitmapFactory.decodeResource(ShareActivity.this.getResources(),
                                R.mipmap.lib_ic_launcher_userclient);
                    }

                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = shareInfo.getLink();

                    WXMediaMessage msg = new WXMediaMessage(webpageObject);
                    msg.title = shareInfo.getShareTitle();
                    msg.description = shareInfo.getShareContent();

                    byte[] shareByteArray = shareInfo.getImageByteArray();
                    // A download is tried only when no bytes were supplied. For example, an empty
                    // array with an empty URL leaves shareByteArray empty, shareBitmap null, and
                    // the icon becomes the thumbnail.
                    if (shareByteArray == null || shareByteArray.length <= 0) {
                        String imgUrl = shareInfo.getImageUrl();
                        if (!TextUtils.isEmpty(imgUrl)) {
                            try {
                                URL url = new URL(imgUrl);
                                shareByteArray = ImageUtil.getBytesFromInputStream(url.openStream());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Bitmap shareBitmap = null;
                    if (shareByteArray != null && shareByteArray.length > 0) {
                        shareBitmap = BitmapFactory.decodeByteArray(shareByteArray, 0, shareByteArray.length);
                    } // 否则shareBitmap为null

                    if (shareBitmap != null && !shareBitmap.isRecycled()) {
                        msg.thumbData = ImageUtil.bmpToByteArray(shareBitmap, true, 32);
                    }
                    // The icon is used only when the share image gave no thumbnail, because of a
                    // failed decode or no image at all.
                    if (msg.thumbData == null && icon != null) {
                        msg.thumbData = ImageUtil.bmpToByteArray(icon, true, 32);
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    // 0为分享到微信。 1为分享微信朋友圈。
                    req.scene = isWechatFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    wxapi.sendReq(req);
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    finish();
                }
            }
        });
    }

    /**
     * Makes a tag from the type and the current millisecond; if currentTimeMillis returned 1234,
     * "img" gives "img1234" and null gives "1234".
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != baseUiListener) {
            Tencent.onActivityResultData(requestCode, resultCode, data, baseUiListener);
        }

    }

    /**
     * Completion, error and cancel all go through showToast, which finishes the activity; a
     * warning is only logged and leaves the activity open.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            showToast(getString(R.string.share_success));
        }

        protected void showToast(final String toastMsg) {
            // Posting to the main looper makes the toast and finish run on the UI thread, whatever
            // thread called showToast.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // An empty message, such as a UiError without errorMessage, skips the toast
                    // but still finishes. overridePendingTransition(0, 0) removes the closing
                    // animation.
                    if (!TextUtils.isEmpty(toastMsg)) {
                        ShadowToast.show(Toast.makeText(ShareActivity.this, toastMsg, Toast.LENGTH_LONG));
                    }
                    finish();
                    ShareActivity.this.overridePendingTransition(0, 0);
                }
            });

        }

        @Override
        public void onError(UiError uiError) {
            showToast(uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            showToast(getString(R.string.share_cancel));
        }

        @Override
        public void onWarning(int code) {
            Log.w(ShareActivity.class.getSimpleName(),
                    "BaseUiListener,onWarning:" + code);
        }
    }

    // 微信小程序
    private void shareMiniProgram() {
        // Worker-thread mini program share. It downloads only when the byte array is null, not
        // when it is empty, and stores the result back into shareInfo so that the thumbnail branch
        // below sees it.
        CompressThreadPool.getInstance().getmThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (shareInfo.getImageByteArray() == null && !TextUtils.isEmpty(shareInfo.getImageUrl())) {
                        byte[] bitmapByteArray;
                        try {
                            URL url = new URL(shareInfo.getImageUrl());
                            bitmapByteArray = ImageUtil.getBytesFromInputStream(url.openStream());
                            shareInfo.setImageByteArray(bitmapByteArray);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }

                    // Without a user name or path nothing is sent. The return still passes through
                    // finally, so the activity closes.
                    if (shareInfo.getMiniProgramUserName() == null || shareInfo.getMiniProgramPath() == null) {
                        return;
                    }

                    WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                    miniProgram.miniprogramType = shareInfo.getMiniprogramType();// 正式版:0，测试版:1，体验版:2
                    miniProgram.userName = shareInfo.getMiniProgramUserName();     // 小程序原始id
                    miniProgram.path = shareInfo.getMiniProgramPath();            //小程序页面路径
                    miniProgram.webpageUrl = shareInfo.getMiniprogram_webpage_url(); // 属性说明：兼容低版本的网页链接

                    WXMediaMessage msg = new WXMediaMessage(miniProgram);
                    msg.title = shareInfo.getShareTitle();                    // 小程序消息title
                    msg.description = shareInfo.getShareContent();              // 小程序消息desc

                    // With no image bytes, the app-name icon becomes the thumbnail as in
                    // shareWechatText. Otherwise the stored bytes are decoded and compressed with
                    // 127 instead of the 32 used by the other WeChat paths.
                    if (shareInfo.getImageByteArray() == null) {
                        Bitmap icon = null;
                        if (!TextUtils.isEmpty(mAPPName)) {
                            if (mAPPName.equals("dapp")) {
                                icon = BitmapFactory.decodeResource(ShareActivity.this.getResources(),
                                        R.mipmap.lib_ic_launcher_driver);
                            } else if (mAPPName.equals("uapp")) {
                                icon = BitmapFactory.decodeResource(ShareActivity.this.getResources(),
                                        R.mipmap.lib_ic_launcher_userclient);
                            } else if (mAPPName.equals("eapp")) {
                                icon = BitmapFactory.decodeResource(ShareActivity.this.getResources(),
                                        R.mipmap.lib_ic_launcher_eapp);
                            }
                        }

                        if (icon == null) {
                            icon = BitmapFactory.decodeResource(ShareActivity.this.getResources(),
                                    R.mipmap.lib_ic_launcher_userclient);
                        }
                        msg.thumbData = ImageUtil.bmpToByteArray(icon, true, 127);
                    } else {
                        msg.thumbData = ImageUtil.bmpToByteArray(BitmapFactory.decodeByteArray(shareInfo.getImageByteArray(), 0,
                                shareInfo.getImageByteArray().length), true, 127); // 小程序消息封面图片，小于128k
                    }


                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = ""; //transaction字段用于唯一标识一个请求
                    req.message = msg;
                    req.scene = 0; // 目前只支持会话
                    wxapi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
