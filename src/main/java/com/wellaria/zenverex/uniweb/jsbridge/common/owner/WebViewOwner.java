package com.wellaria.zenverex.uniweb.jsbridge.common.owner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * What a JS bridge may ask of the page hosting the web view (an activity or a fragment).
 */
public interface WebViewOwner {

    FragmentActivity getActivity();

    Context getContext();

    Lifecycle getLifecycle();

    void setRequestedOrientation(int requestedOrientation);

    /** Returns false when the observer could not be added yet. */
    boolean addObserverSafe(LifecycleObserver observer);

    void takePhotoWithCamera(Function1<? super File, Unit> onResult);

    void shootVideo(boolean highQuality, Integer durationLimit, Integer sizeLimit, Function1<? super File, Unit> onResult);

    void choosePhotoFromGallery(Function1<? super File, Unit> onResult);

    void openFileChooser(String acceptType, Function1<? super Uri[], Unit> onSelected);

    void openFileChooser(Intent intent, Function1<? super Uri[], Unit> onSelected);

    void requestPermissions(String[] permissions, Function1<? super int[], Unit> callback);

    void startActivityForResult(Intent intent, String action, Function2<? super Integer, ? super Intent, Unit> callback);

    void closeCurrentWebView();

    void openNewWebView(String url, String title);

    String getWebViewUrl();

    void showPermissionDeniedDialog(String message);
}
