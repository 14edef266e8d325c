// Stand-in for the picture selector library (com.luck.picture.lib): the builder of one pick; only the settings the app reads are kept, the other switches only shape the picker pages.
package com.luck.picture.lib;

import android.app.Activity;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureParameterStyle;

public final class PictureSelectionModel {
    private final Activity activity;
    private final PictureSelectionConfig config = new PictureSelectionConfig();

    PictureSelectionModel(Activity activity, int chooseMode, boolean camera) {
        this.activity = activity;
        config.chooseMode = chooseMode;
        config.camera = camera;
    }

    /** Theme style resource. */
    public PictureSelectionModel theme(int themeStyleId) {
        config.themeStyleId = themeStyleId;
        return this;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        PictureSelectionConfig.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel setPictureStyle(PictureParameterStyle style) {
        config.style_2 = style;
        return this;
    }

    /** Most items that can be picked. */
    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel OOoO(int value) {
        return this;
    }

    public PictureSelectionModel OOo0(int value) {
        return this;
    }

    public PictureSelectionModel OOOo(int value) {
        return this;
    }

    public PictureSelectionModel OO0O(int value) {
        return this;
    }

    public PictureSelectionModel OOoo(int value) {
        return this;
    }

    public PictureSelectionModel OOOO(boolean value) {
        return this;
    }

    public PictureSelectionModel OOOo(boolean value) {
        return this;
    }

    public PictureSelectionModel OOO0(boolean value) {
        return this;
    }

    public PictureSelectionModel OOoO(boolean value) {
        return this;
    }

    public PictureSelectionModel OOo0(boolean value) {
        return this;
    }

    public PictureSelectionModel OOoo(boolean value) {
        return this;
    }

    public PictureSelectionModel OO00(boolean value) {
        return this;
    }

    public PictureSelectionModel OO0O(boolean value) {
        return this;
    }

    public PictureSelectionModel OO0o(boolean value) {
        return this;
    }

    public PictureSelectionModel OoO0(boolean value) {
        return this;
    }

    public PictureSelectionModel OoOO(boolean value) {
        return this;
    }

    public PictureSelectionModel OoOo(boolean value) {
        return this;
    }

    /** Starts the pick; the picked media go to the listener. */
    public void forResult(OnResultCallbackListener listener) {
        PictureSelectionConfig.listener = listener;
        PictureSelectionConfig.current = config;
    }

    /** Starts the pick; the picked media come back to the activity's onActivityResult. */
    public void forResult(int requestCode) {
        config.requestCode = requestCode;
        PictureSelectionConfig.current = config;
    }
}
