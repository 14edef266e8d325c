/*
 * Turns picked locations into outgoing chat messages and rebuilds location data from received
 * ones. A business callback registered through init drives location picking. getCurrentLocation
 * forwards a request to it and remembers the sender; when the picker result reaches
 * onActivityResult with LOCATION_CODE, getLocationIMBylocationInfo builds a location message with
 * an image element and JSON text and hands it to that sender. getLocationInfoByIm reads that
 * element layout back, while getLocationIMByCustomInfo maps a custom message whose JSON has
 * msg_type 2 onto the same location display. Instances are kept one per LifecycleOwner in a static
 * map.
 */
package com.wellaria.zenverex.im.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonObject;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.bean.IMLocation;
import com.wellaria.zenverex.im.bean.LocationInfo;
import com.wellaria.zenverex.im.order.ImOrderManagerImpl;
import com.wellaria.zenverex.im.tuikit.TUIKit;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfoUtil;
import com.wellaria.zenverex.im.utilcode.util.FileUtils;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;
import com.wellaria.zenverex.im.utilcode.util.LogUtils;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.LocationElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.TextElement;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMTextElem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ImLocationUtil implements LocationImHandler {
    //定位插件需要实现的业务接口
    static ImLocationBusinessCall iimLocationCall;
    //Im用来发送消息的接口
    ImLocationSender imLocationSender;
    /**
     * Request code the picker result must carry; onActivityResult ignores any other code.
     */
    public final int LOCATION_CODE = 500;

    /**
     * True when no business callback had been registered at the moment this instance was built;
     * calling init later does not change it for instances that already exist.
     */
    boolean mock;

    /**
     * Created lazily on the first getInstance call; an entry stays until remvoe is called for its
     * owner, so repeated getInstance calls with the same owner return the same instance.
     */
    private static Map<LifecycleOwner, ImLocationUtil> imLocationUtils;

    private ImLocationUtil() {
        mock = iimLocationCall == null;
    }

    /**
     * Lets activity results be routed in through the LocationImHandler interface; it only
     * delegates to onActivityResult.
     */
    @Override
    public boolean handerOnActivityResult(int requestCode, int resultCode, Intent data) {
        return onActivityResult(requestCode, resultCode, data);
    }

    public static ImLocationUtil getInstance(LifecycleOwner owner) {
        if (imLocationUtils == null) {
            imLocationUtils = new HashMap<>(2);
        }
        ImLocationUtil locationUtil = imLocationUtils.get(owner);
        if (locationUtil == null) {
            locationUtil = new ImLocationUtil();
            imLocationUtils.put(owner, locationUtil);
        }
        return locationUtil;
    }

    /**
     * Drops the owner's instance and returns it, or null when nothing was stored; a later
     * getInstance for the same owner builds a fresh instance with no sender.
     */
    public static ImLocationUtil remvoe(LifecycleOwner owner) {
        if (imLocationUtils == null || imLocationUtils.size() == 0) {
            return null;
        }
        return imLocationUtils.remove(owner);
    }

    /**
     * 初始化定位插件
     */
    public static void init(ImLocationBusinessCall iimLocationCall) {
        ImLocationUtil.iimLocationCall = iimLocationCall;
    }

    /**
     * 获取当前位置
     *
     * @param orderinfo   订单信息
     * @param param       其他参数
     * @param imMsgSender 从哪里回调
     */
    public void getCurrentLocation(Map<String, Object> orderinfo, Object param, ImLocationSender imMsgSender) {
        // Without a registered callback nothing happens and the previously stored sender stays in
        // place.
        if (iimLocationCall != null) {
            iimLocationCall.getCurrentLocation(orderinfo, param);
            // Kept so that onActivityResult can deliver the built message back to the caller that
            // asked for the location.
            imLocationSender = imMsgSender;
        }
    }

    /**
     * 显示当前位置
     */
    public static void showCurrentLocation(LocationInfo locationInfo) {
        if (iimLocationCall != null && locationInfo != null) {
            iimLocationCall.showCurrentLocation(locationInfo);
        }
    }

    /**
     * Only messages of type 100002 whose custom data is a JSON object with msg_type 2 and a
     * content object are converted; every other case, including exceptions while parsing, yields
     * null. For example data {"msg_type":2,"content":{...}} returns the same MessageInfo, now
     * typed 96 with the parsed LocationInfo attached.
     */
    public static MessageInfo getLocationIMByCustomInfo(MessageInfo messageInfo, V2TIMMessage v2TIMMessage) {
        if (messageInfo == null) return null;
        int msgType = messageInfo.getMsgType();
        if (msgType != 100002) {
            return null;
        }

        V2TIMCustomElem elem = v2TIMMessage.getCustomElem();
        if (elem != null) {
            // The bytes are decoded with the platform default charset.
            String customInfo = new String(elem.getData());
            if (!GsonUtils.isJsonObject(customInfo)) {
                return null;
            }
            try {
                JsonObject jsonObject = GsonUtils.fromJson(customInfo, JsonObject.class);

                LocationInfo locationInfo;
                if (jsonObject.has("msg_type")) {
                    int customMsgType = jsonObject.get("msg_type").getAsInt();
                    switch (customMsgType) {
                        //小程序聊天位置
                        case 2:
                            if (jsonObject.has("content")) {
                                JsonObject contentObj = jsonObject.get("content").getAsJsonObject();
                                locationInfo = GsonUtils.fromJson(contentObj, LocationInfo.class);
                                MessageInfo msgInfo = getLocationIMBylocationInfoFromXCX(locationInfo,messageInfo);
                                if (msgInfo != null) {
                                    return msgInfo;
                                }
                            }
                            // Other msg_type values, or a missing content field, fall through to
                            // the null return.
                            break;
                    }
                } else {
                    LogUtils.e("getLocationIMByCustomInfo","no msg_type");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Mutates and returns the passed MessageInfo; the custom2Location flag makes
     * getLocationInfoByIm return the attached LocationInfo without reading SDK elements.
     */
    public static MessageInfo getLocationIMBylocationInfoFromXCX(LocationInfo locationInfo,MessageInfo messageInfo){
        messageInfo.setExtra(TUIKit.getAppContext().getString(R.string.location_extra));
        messageInfo.setMsgType(96);
        messageInfo.setCustom2Location(true);
        messageInfo.setLocationInfo(locationInfo);
        return messageInfo;
    }

    /**
     * 根据位置信息构建IM消息
     */
    public static MessageInfo getLocationIMBylocationInfo(LocationInfo locationInfo) {
        // Returns null unless both the info and its coordinates are present. The message gets the
        // whole LocationInfo as JSON for its description plus the coordinates, then extra elements
        // that getLocationInfoByIm reads back.
        if (locationInfo == null) return null;
        IMLocation location = locationInfo.getLocation();
        if (location == null) return null;
        String lInfo = GsonUtils.toJson(locationInfo);
        //创建一条位置消息。设置插入的位置信息（经纬度）
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createLocationMessage(lInfo, location.getLon(), location.getLat());
        //设置图片路径（v2的图片路径不在elem中，但是在我们自己的Message类中）
        String locationImagePath = locationInfo.getLocationImgPath();
        // With no image supplied, the bundled drawable is written as PNG to
        // Zenverex/im_ic_demo_location.jpg under the app files directory on every call,
        // overwriting the previous copy; the path is used even when the write fails.
        if (locationImagePath == null) {
            File dir = new File(com.wellaria.zenverex.im.utilcode.util.Utils.getApp().getFilesDir(), "Zenverex");
            File path = new File(dir, "im_ic_demo_location.jpg");
            if (!FileUtils.isFileExists(path)) {
                FileUtils.createOrExistsFile(path);
            }
            Bitmap bitmap = BitmapFactory.decodeResource(com.wellaria.zenverex.im.utilcode.util.Utils.getApp().getResources(), R.drawable.im_ic_demo_location);
            try {
                FileOutputStream out = new FileOutputStream(path);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            locationImagePath = path.getAbsolutePath();
        }

        // The first appended text element carries the current order id from ImOrderManagerImpl.
        V2TIMTextElem courierOrderIdElem = new V2TIMTextElem();
        courierOrderIdElem.setText(ImOrderManagerImpl.getInstance().getOrderId());
        v2TIMMessage.getLocationElem().appendElem(courierOrderIdElem);

        //创建ImageMessage
        ImageElement imageElement = new ImageElement();
        imageElement.setOriginImageFilePath(locationImagePath);
        //将Image添加到消息中
        Message message = MessageInfoUtil.getMessageByReflect(v2TIMMessage);
        if (message == null) {
            HllChatLogUtil.printLog("getLocationIMBylocationInfo failed for getMessageByReflect failed");
            return null;
        }
        List<MessageBaseElement> baseElements = message.getMessageBaseElements();
        baseElements.add(imageElement);

        V2TIMTextElem textElem = new V2TIMTextElem();
        // This also changes the caller's LocationInfo, so afterwards it holds the resolved image
        // path, which is then serialized into the second text element.
        locationInfo.setLocationImgPath(locationImagePath);
        textElem.setText(GsonUtils.toJson(locationInfo));
        v2TIMMessage.getLocationElem().appendElem(textElem);
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setSelf(true);
        messageInfo.setTimMessage(v2TIMMessage);
        messageInfo.setExtra(TUIKit.getAppContext().getString(R.string.location_extra));
        // Time is stored in seconds, not milliseconds.
        messageInfo.setMsgTime(System.currentTimeMillis() / 1000);
        messageInfo.setFromUser(V2TIMManager.getInstance().getLoginUser());
        // Same type 96 as the custom-message path, so both kinds of location message share one
        // type.
        messageInfo.setMsgType(96);
        return messageInfo;
    }

    /**
     * 从IM消息中还原LocationInfo
     */
    public static LocationInfo getLocationInfoByIm(MessageInfo messageInfo) {
        // Resolution order: the flag set by getLocationIMBylocationInfoFromXCX, then any cached
        // LocationInfo, then a rebuild from the SDK elements, whose result is cached on the
        // MessageInfo for later calls. Returns null when the message, its internal form or its
        // elements are missing.
        if (messageInfo == null) return null;

        //如果是小程序走此套逻辑
        if (messageInfo.isCustom2Location()) {
            return messageInfo.getLocationInfo();
        }

        if (messageInfo.getLocationInfo() != null) {
            return messageInfo.getLocationInfo();
        }

        V2TIMMessage message = messageInfo.getTimMessage();
        if (message == null) return null;
        Message messageV2 = MessageInfoUtil.getMessageByReflect(message);
        if (messageV2 == null) return null;
        List<MessageBaseElement> messageBaseElements = messageV2.getMessageBaseElements();
        if (messageBaseElements == null || messageBaseElements.size() == 0) return null;

        LocationInfo locationInfo = new LocationInfo();
        String locationImagPath = null;
        for (MessageBaseElement messageBaseElement : messageBaseElements) {
            // Element type 7 is cast to LocationElement and supplies the coordinates.
            if (messageBaseElement.getElementType() == 7) {
                LocationElement locationElement = (LocationElement) messageBaseElement;

                IMLocation location = new IMLocation();
                location.setLon(locationElement.getLongitude());
                location.setLat(locationElement.getLatitude());
                locationInfo.setLocation(location);

            } else if (messageBaseElement.getElementType() == 1) {
                TextElement textElement = (TextElement) messageBaseElement;
                String s = textElement.getTextContent();
                // Empty text is skipped, and only text that parses as a JSON object contributes
                // name, address, extra data and image path.
                if (TextUtils.isEmpty(s)) continue;
                try {
                    if (GsonUtils.isJsonObject(s)) {
                        LocationInfo textLocation = GsonUtils.fromJson(s, LocationInfo.class);
                        locationInfo.setLocationName(textLocation.getLocationName());
                        locationInfo.setLocationAddress(textLocation.getLocationAddress());
                        locationInfo.setExtraPra(textLocation.getExtraPra());
                        // A local image path from the JSON is used only for the sender's own
                        // messages and only while the file still exists; it replaces any image URL
                        // read earlier.
                        if (FileUtils.isFileExists(textLocation.getLocationImgPath())) {
                            if (messageInfo.isSelf()) {
                                locationImagPath = textLocation.getLocationImgPath();
                            }
                        }
                    }
                } catch (Exception e) {
                    HllChatLogUtil.printLog("location gson error -> " + e.getMessage(), 1);
                    // A malformed JSON text aborts the whole rebuild with null rather than
                    // returning partial data.
                    return null;
                }
            } else if (messageBaseElement.getElementType() == 3) {
                ImageElement imageElement = (ImageElement) messageBaseElement;
                String originImageUrl = imageElement.getOriginImageUrl();
                // An image URL fills the path only when no local path was chosen first.
                if (!TextUtils.isEmpty(originImageUrl) && TextUtils.isEmpty(locationImagPath)) {
                    locationImagPath = originImageUrl;
                }
            }
        }

        locationInfo.setLocationImgPath(locationImagPath);
        messageInfo.setLocationInfo(locationInfo);
        return locationInfo;
    }

    /**
     * 回调函数
     */
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true for any result with LOCATION_CODE and RESULT_OK, even when no LocationInfo
        // extra arrives, so such results count as handled even when nothing is sent.
        if (requestCode == LOCATION_CODE && resultCode == Activity.RESULT_OK) {

            if (data.hasExtra("locationInfo")) {

                Serializable serializble = data.getSerializableExtra("locationInfo");
                if (serializble instanceof LocationInfo) {
                    LocationInfo locationInfo = (LocationInfo) serializble;
                    // The built message may be null (missing coordinates or failed reflection) and
                    // is passed to the sender as it is.
                    MessageInfo messageInfo = getLocationIMBylocationInfo(locationInfo);
                    if (imLocationSender != null)
                        imLocationSender.sendImLocationMsg(messageInfo);
                }
            }

            return true;
        }
        return false;
    }

    private void testSend(LocationInfo locationInfo) {
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        MessageInfo messageInfo = getLocationIMBylocationInfo(locationInfo);
                        imLocationSender.sendImLocationMsg(messageInfo);

                    }
                });
    }

}
