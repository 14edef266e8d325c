/*
 * Wraps the PictureSelector library for picking images, videos or both, and for taking photos.
 * Private builders set up a selection model with a theme and the Glide engine; public methods
 * launch it with either REQUEST_TAKE_PHOTO for an activity result or an OnResultCallbackListener.
 * obtainMultipleResult turns an activity result into file paths.
 */
package com.wellaria.zenverex.im.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.component.picture.imageEngine.impl.GlideEngine;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureParameterStyle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorUtils {

    /**
     * Values accepted by getSdkGalleryType; anything other than GALLERY_VIDEO or GALLERY_MIX is
     * treated as GALLERY_IMAGE.
     */
    public static final int GALLERY_IMAGE  = 0;
    public static final int GALLERY_VIDEO  = 1;
    public static final int GALLERY_MIX    = 9;

    /**
     * Marker for gallery-type parameters; it lists no allowed values, so arguments are not checked
     * against these constants.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface GalleryType {
    }

    /**
     * Request code used by the first startChoosePhotoActivity overload; the result then comes back
     * through onActivityResult and can be read with obtainMultipleResult.
     */
    public static final int REQUEST_TAKE_PHOTO = 253;

    /**
     * Gallery limited to images, with up to mMaxCount selections and the default picture theme.
     */
    private static PictureSelectionModel getPictureSelectionModel(Activity activity, int mMaxCount) {
        return PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .imageEngine(GlideEngine.getInstance().getEngine())
                .maxSelectNum(mMaxCount)
                .OOoO(1)
                .OOo0(4)
                .OOOo(2)
                .OO00(true)
                .OO0O(false)
                .OOo0(true)
                .OOO0(true)
                .OOoO(true)
                .OO0o(false)
                .OO0O(100);
    }

    /**
     * Camera capture of a still image with the default theme; public callers reach it through
     * takePhoto(Activity, OnResultCallbackListener).
     */
    private static PictureSelectionModel takePhoto(Activity activity) {
        return PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .imageEngine(GlideEngine.getInstance().getEngine())
                .OO00(true)
                .OO0O(true)
                .OOo0(true)
                .OOO0(true)
                .OOoO(true)
                .OO0O(100);
    }

    public static void startChoosePhotoActivity(Activity activity,int picMaxCount) {
        getPictureSelectionModel(activity,picMaxCount).forResult(REQUEST_TAKE_PHOTO);
    }

    public static void startChoosePhotoActivity(Activity activity, int picMaxCount, OnResultCallbackListener listener) {
        getPictureSelectionModel(activity,picMaxCount).forResult(listener);
    }

    /**
     * Gallery with its own style object and theme; galleryType picks images, videos or both, and
     * maxCount is passed both to maxSelectNum and to OOoo. Colours are ARGB ints, so -1 is opaque
     * white.
     */
    public static void startHllChoosePhotoActivity(Activity activity,
                                                   @GalleryType int galleryType,
                                                   int maxCount, OnResultCallbackListener listener) {
        PictureParameterStyle mPictureParameterStyle = new PictureParameterStyle();
        mPictureParameterStyle.pictureOriginalFontColor = 0xD9000000;
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_hll_original_checkbox;
        mPictureParameterStyle.pictureUnCompleteTextColor = -1;
        mPictureParameterStyle.pictureCompleteTextColor = -1;
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_hll_path_down;
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_hll_path_up;
        mPictureParameterStyle.pictureTitleBarBackgroundColor = -1;
        mPictureParameterStyle.picturePreviewBottomBgColor = -1;
        mPictureParameterStyle.pictureTitleTextColor = 0xD9000000;
        mPictureParameterStyle.pictureCompleteBackgroundStyle = R.drawable.picture_hll_send_btn_bg;
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_hll_num_selector;
        mPictureParameterStyle.pictureWeChatChooseStyle = R.drawable.picture_hll_preview_title_selector;

        // An unknown galleryType falls back to images.
        int pickType = getSdkGalleryType(galleryType);
        PictureSelector.create(activity)
                .openGallery(pickType)
                .theme(R.style.picture_hll_style)
                .imageEngine(GlideEngine.getInstance().getEngine())
                .OoO0(true)
                .maxSelectNum(maxCount)
                .OOo0(4)
                .OOOo(2)
                .OO00(true)
                .OOoo(false)
                .OO0O(false)
                .OOo0(true)
                .OOO0(true)
                .OOoO(true)
                .OO0o(false)
                .OOOo(true)
                .OoOO(false)
                .OoOo(false)
                .OOo0(false)
                .OOOO(true)
                .OOoo(maxCount)
                .setPictureStyle(mPictureParameterStyle)  //UI自定义参数
                .OO0O(100)
                .forResult(listener);
    }

    private static int getSdkGalleryType(@GalleryType int galleryType) {
        int type;
        if(galleryType==GALLERY_VIDEO){
            type  =PictureMimeType.ofVideo();
        }else if(galleryType ==GALLERY_MIX ){
            type  =PictureMimeType.ofAll();
        }else {
            type  =PictureMimeType.ofImage();
        }
        return type;
    }

    /**
     * The result is delivered only to the listener, not through onActivityResult.
     */
    public static void takePhoto(Activity activity, OnResultCallbackListener listener) {
        PictureSelectorUtils.takePhoto(activity)
                .forResult(listener);
    }

    /**
     * 获取选择多个文件返回结果列表
     */
    public static List<String> obtainMultipleResult(Intent data) {
        // Returns null rather than an empty list when nothing was picked; each entry prefers the
        // compressed path and falls back to the original path when no compressed path exists.
        List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
        if (null == images || images.isEmpty()) {
            return null;
        }
        List<String> stringImages = new ArrayList<>();
        for (LocalMedia image : images) {
            Log.i("LocalMedia", "压缩---->" + image.getCompressPath());
            Log.i("LocalMedia", "原图---->" + image.getPath());
            stringImages.add(TextUtils.isEmpty(image.getCompressPath())? image.getPath(): image.getCompressPath());
        }
        return stringImages;
    }

}
