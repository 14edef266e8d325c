/*
 * Shows one image in a zoomable PhotoView, first from the preview path, and lets the user download
 * the full-size original on demand. When the original download finishes, the button is hidden and
 * a local broadcast with the original's path is sent. Any instance whose original-marked preview
 * failed to load has registered a receiver, and it swaps that file in. The fields originnalPath
 * and originnalPhotoEnable record the best local source, and saveImage reads them after a storage
 * permission request to copy that file to the gallery on a background thread. Only one receiver
 * per instance stays registered, and onDestroy unregisters it.
 */
package com.wellaria.zenverex.im.tuikit.component.preview;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.chrisbanes.photoview.PhotoView;
import com.wellaria.zenverex.im.HllChatHelper;
import com.wellaria.zenverex.im.PermissonHander;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.base.BaseFragment;
import com.wellaria.zenverex.im.tuikit.component.photoview.PreviewInfo;
import com.wellaria.zenverex.im.tuikit.component.picture.imageEngine.ImageEngine;
import com.wellaria.zenverex.im.tuikit.component.picture.imageEngine.impl.GlideEngine;
import com.wellaria.zenverex.im.tuikit.utils.BackgroundTasks;
import com.wellaria.zenverex.im.tuikit.utils.FileUtil;
import com.wellaria.zenverex.im.tuikit.utils.PreviewDownloadUtil;
import com.wellaria.zenverex.im.tuikit.utils.ToastUtil;
import com.wellaria.zenverex.im.utilcode.util.FileUtils;
import com.wellaria.zenverex.im.utilcode.util.UriUtils;
import com.wellaria.zenverex.im.utils.GalleyUtils;
import com.wellaria.zenverex.im.utils.HllChatLogUtil;
import com.wellaria.zenverex.im.utils.HllSafeToast;
import com.wellaria.zenverex.im.widget.drawable.HllRoundBackground;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class PhotoViewFragment extends BaseFragment implements PreviewContract.Page {
    /**
     * Extra key and action shared by the sender in the download callback and the receiver
     * registered after a failed preview load, so instances talk only through
     * LocalBroadcastManager.
     */
    private static final String DOWNLOAD_ORIGIN_IMAGE_PATH = "downloadOriginImagePath";
    private static final String BROADCAST_DOWNLOAD_COMPLETED_ACTION = "PhotoViewActivityDownloadOriginImageCompleted";
    private String previewPath;
    /**
     * Local path of the full-size image. It starts as the info's original path and is replaced by
     * previewPath when an original preview loads, or by a path received in a completion broadcast.
     */
    private String originnalPath;
    /**
     * Set once the original is downloaded, received or known to be the preview. savePhoto tries
     * originnalPath only while this is true.
     */
    private boolean originnalPhotoEnable;
    private TextView mViewOriginalBtn;

    private View mRootView;
    private PreviewInfo mPreviewInfo;

    /**
     * Created in onViewCreated and handed to the PhotoView before any image loads.
     */
    private Matrix mCurrentDisplayMatrix = null;
    private PhotoView mPhotoView;
    private BroadcastReceiver downloadReceiver;
    /**
     * Uri of previewPath, used for the first load and again as the fallback when a downloaded
     * original fails to load.
     */
    private Uri mPreUri;

    /**
     * The PreviewInfo goes into the arguments under "msg_data", the key onViewCreated reads, so it
     * survives fragment recreation.
     */
    public static PhotoViewFragment newInstance(PreviewInfo previewInfo) {
        PhotoViewFragment photoViewFragment = new PhotoViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("msg_data", previewInfo);
        photoViewFragment.setArguments(bundle);
        return photoViewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.im_fragment_photo_view, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments or no info, the method returns before any view is looked up, leaving
        // an empty page with no listeners and null paths.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPreviewInfo = bundle.getParcelable("msg_data");
        }
        if (mPreviewInfo == null) return;

        previewPath = mPreviewInfo.getPreviewPath();
        originnalPath = mPreviewInfo.getOriginalPath();

        //initImageUri
        mPreUri = FileUtil.getUriFromPath(previewPath);
        mCurrentDisplayMatrix = new Matrix();
        mPhotoView = mRootView.findViewById(R.id.photo_view);
        mPhotoView.OOOO(mCurrentDisplayMatrix);
        mViewOriginalBtn = mRootView.findViewById(R.id.view_original_btn);
        // For a non-original preview the button shows only when an original path exists. For an
        // original preview the button keeps its inflated visibility and gets no listener.
        if (!mPreviewInfo.isOriginal()) {
            mViewOriginalBtn.setVisibility(TextUtils.isEmpty(originnalPath) ? View.GONE : View.VISIBLE);
            mViewOriginalBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(mPreviewInfo.getOriginalPath())) {
                        PreviewDownloadUtil previewDownloadUtil = new PreviewDownloadUtil();
                        // Downloads the remote URL into originnalPath. The success work below runs
                        // on the UI thread, and progress drives the button text.
                        previewDownloadUtil.downloadImage(originnalPath, mPreviewInfo.getRemoteUrl(), new PreviewDownloadUtil.PreviewDownloadCallback() {
                            @Override
                            public void onSuccess() {

                                BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Stops if the page was detached or hidden while the
                                        // download ran, so no view or broadcast work runs for a
                                        // gone page.
                                        if (PhotoViewFragment.this == null || !PhotoViewFragment.this.isActive()) {
                                            return;
                                        }
                                        // A null Uri only logs. The preview stays on screen, but
                                        // the button is still finished below.
                                        final Uri uriFromPath = FileUtil.getUriFromPath(originnalPath);
                                        if (uriFromPath != null) {

                                            GlideEngine.getInstance().loadImage(mPhotoView, uriFromPath, new ImageEngine.ImageLoadListener() {
                                                @Override
                                                public void onException(Exception e) {
                                                    //原图下载成功但加载失败的报错埋点
                                                    HllChatLogUtil.printLog("原图下载成功但加载失败");
                                                    HllChatLogUtil.printLog("原图路径 " + originnalPath);
                                                    HllChatLogUtil.printLog("原图路径转化为Uri " + uriFromPath.toString());
                                                    // Falls back to the preview Uri through the view's
                                                    // queue, and skips it if the fragment has lost its
                                                    // activity by then.
                                                    mPhotoView.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (getActivity() == null) {
                                                                return;
                                                            }
                                                            GlideEngine.getInstance().loadImage(mPhotoView, mPreUri);
                                                        }
                                                    });

                                                }

                                                @Override
                                                public void onResourceReady() {

                                                }
                                            });
                                        } else {

                                            //原图下载成功但加载失败的报错埋点
                                            HllChatLogUtil.printLog("原图下载成功但加载失败");
                                            HllChatLogUtil.printLog("原图路径 " + originnalPath);
                                            HllChatLogUtil.printLog("原图路径转化为Uri null");
                                        }
                                        // The button is marked completed, its listener is cleared
                                        // and it is made INVISIBLE, so no second download can
                                        // start and the visibility check in onProgress stops
                                        // further percent text.
                                        mViewOriginalBtn.setText(getString(R.string.completed));
                                        mViewOriginalBtn.setOnClickListener(null);
                                        mViewOriginalBtn.setVisibility(View.INVISIBLE);
                                        // Tells other pages that show this image as original that
                                        // the file now exists at originnalPath.
                                        if (getActivity() != null) {
                                            Intent intent = new Intent();
                                            intent.setAction(BROADCAST_DOWNLOAD_COMPLETED_ACTION);
                                            intent.putExtra(DOWNLOAD_ORIGIN_IMAGE_PATH, originnalPath);
                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                        }
                                        // This is set even when the load failed, so savePhoto
                                        // still tries originnalPath first and falls back to the
                                        // preview if that file is missing.
                                        originnalPhotoEnable = true;
                                    }
                                });
                            }

                            @Override
                            public void onError(int code, String desc) {
                                ToastUtil.toastLongMessage("Download origin image failed , errCode = " + code + ", " + desc);
                            }

                            @Override
                            public void onProgress(long current, long max) {
                                // Converts progress to a whole percent, for example 512 of 2048
                                // bytes gives round(25.0) = 25.
                                long value = Math.round(current * 1.0 * 100 / max);
                                // Percent text is written only while the button is visible, so
                                // late progress after completion can't overwrite the hidden
                                // button.
                                if (mViewOriginalBtn.getVisibility() != View.INVISIBLE
                                        && mViewOriginalBtn.getVisibility() != View.GONE) {
                                    mViewOriginalBtn.setText(value + "%");
                                }

                            }
                        });
                    }
                }
            });
        }
        // The preview loads for every page. The listener acts only when the preview is itself
        // marked original.
        GlideEngine.getInstance().loadImage(mPhotoView, mPreUri, new ImageEngine.ImageLoadListener() {
            @Override
            public void onException(Exception e) {
                // The original-marked preview could not be loaded, so the page waits for another
                // page's completion broadcast to supply the file.
                if (mPreviewInfo.isOriginal()) {
                    ToastUtil.toastShortMessage("Downloading , please wait.");
                    // Any earlier receiver is removed before being replaced, so repeated load
                    // failures leave at most one registered.
                    if (downloadReceiver != null && getActivity() != null) {
                        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadReceiver);
                    }
                    downloadReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            String action = intent.getAction();
                            if (PhotoViewFragment.this == null || !PhotoViewFragment.this.isActive()) {
                                return;
                            }
                            if (BROADCAST_DOWNLOAD_COMPLETED_ACTION.equals(action)) {
                                String imagePath = intent.getStringExtra(DOWNLOAD_ORIGIN_IMAGE_PATH);
                                // The received path is loaded and becomes the save source,
                                // enabling the original branch of savePhoto.
                                if (imagePath != null) {
                                    GlideEngine.getInstance().loadImage(mPhotoView, FileUtil.getUriFromPath(imagePath));
                                    originnalPath = imagePath;
                                    originnalPhotoEnable = true;
                                }
                            }
                        }
                    };
                    if (getActivity() != null) {
                        IntentFilter filter = new IntentFilter();
                        filter.addAction(BROADCAST_DOWNLOAD_COMPLETED_ACTION);
                        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downloadReceiver, filter);
                    }
                }
            }

            @Override
            public void onResourceReady() {
                // A loaded original preview is itself the full-size file, so previewPath becomes
                // the save source.
                if (mPreviewInfo.isOriginal()) {
                    originnalPath = previewPath;
                    originnalPhotoEnable = true;
                }

            }
        });

        // Tapping the image closes the host activity, which goes through its finish and exit
        // animation.
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        // Pill-shaped background, with the corner radius set to half the button height.
        HllRoundBackground.with(getActivity()).isRadiusHalfHeight(true)
                .solid(R.color.color_cc5A5A5A)
                .into(mViewOriginalBtn);
    }


    /**
     * Called from the host's download button. It does nothing, with no toast, unless the preview
     * file exists or the original path is a file.
     */
    @Override
    public void saveImage() {
        if (FileUtils.isFileExists(previewPath) || FileUtils.isFile(originnalPath))
            saveImageToGallery();
    }

    /**
     * 保存图片
     */
    public void saveImageToGallery() {
        String[] permissionsStr;
        permissionsStr = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without a config or permission callback, saving does nothing and shows no feedback.
        if (HllChatHelper.get().getConfig() == null || HllChatHelper.get().getConfig().iPermissionCallback == null) {
            return;
        }
        // savePhoto runs only if the callback invokes this Runnable, so the copy follows whatever
        // grant handling the callback does.
        HllChatHelper.get().getConfig().iPermissionCallback.requestPermission(getActivity(), PermissonHander.saveImageExplain(), permissionsStr, new Runnable() {
            @Override
            public void run() {
                savePhoto();
            }
        });
    }

    /**
     * Copies the best local image to <external cache>/Zenverex/<millis>.jpg on the io scheduler and
     * passes the copy to GalleyUtils.saveImage. The result is reported on the main thread. A
     * missing source or any exception gives false and the fail toast.
     */
    private void savePhoto() {
        Observable.just(true).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(@NonNull Boolean aBoolean) throws Exception {
                // The map runs on the io scheduler, where the fragment may already be detached,
                // which gives false and the fail toast.
                if (getActivity() == null) {
                    return false;
                }
                boolean success = false;
                try {
                    File zenverexFile = new File(getActivity().getExternalCacheDir(), "Zenverex");
                    String name = System.currentTimeMillis() + ".jpg";
                    File file = new File(zenverexFile, name);
                    FileUtils.createOrExistsFile(file);
                    String path = null;
                    // Source order: originnalPath as a file, then as a parsed Uri, then
                    // previewPath as a file, then as a parsed Uri. If originnalPhotoEnable is
                    // false, only the two preview steps run.
                    if (originnalPhotoEnable) {
                        if (FileUtils.isFileExists(originnalPath))
                            path = originnalPath;
                        if (path == null) {
                            // Covers a path stored as a Uri string, which FileUtils can't see as a
                            // file until uri2File resolves it.
                            File cache = UriUtils.uri2File(Uri.parse(originnalPath));
                            if (FileUtils.isFileExists(cache)) {
                                path = cache.getAbsolutePath();
                            }
                        }
                    }
                    if (path == null) {
                        if (FileUtils.isFileExists(previewPath))
                            path = previewPath;
                    }
                    if (path == null) {
                        File cache = UriUtils.uri2File(Uri.parse(previewPath));
                        if (FileUtils.isFileExists(cache)) {
                            path = cache.getAbsolutePath();
                        }
                    }
                    // If no source was found the copy is skipped and success stays false.
                    if (!TextUtils.isEmpty(path)) {
                        File sourceFile = new File(path);
                        boolean copySuccess = FileUtils.copy(sourceFile, file);
                        if (copySuccess) {
                            GalleyUtils.saveImage(getActivity(), file);
                            success = true;
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are caught here, so they reach the subscriber as false. The error
                    // consumer only sees failures outside this block.
                    e.printStackTrace();
                }
                return success;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            showSaveSuccessToast();
                        } else {
                            HllSafeToast.showToast(getActivity(), R.string.save_fail, Toast.LENGTH_SHORT);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        HllSafeToast.showToast(getActivity(), R.string.save_fail, Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * 保存成功提示
     */
    private void showSaveSuccessToast() {
        // The success toast uses its own inflated layout, shown centered, not a text toast.
        View toastView = LayoutInflater.from(getActivity()).inflate(R.layout.im_toast_msg_image_back, null);
        HllSafeToast.showToast(getActivity(), toastView, Gravity.CENTER, Toast.LENGTH_SHORT);
    }

    /**
     * Async callbacks check this before touching views, because a page can be detached or off
     * screen when they fire.
     */
    private boolean isActive() {
        return isAdded() && isVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the receiver registered after a failed original load, so it doesn't outlive the
        // fragment.
        if (downloadReceiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

}
