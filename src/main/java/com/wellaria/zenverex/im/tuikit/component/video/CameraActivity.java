package com.wellaria.zenverex.im.tuikit.component.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.wellaria.zenverex.im.tuikit.base.IUIKitCallBack;
import com.wellaria.zenverex.im.tuikit.utils.FileUtil;

/**
 * Takes a photo or records a video with the system camera for the chat. "camera_type" is 257 photo,
 * 258 video, 259 either (the video camera). The result goes to mCallBack: a photo as its saved
 * path, a video as an Intent with camera_image_path, camera_video_path, video_time, image_width,
 * image_height.
 */
public class CameraActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;
    public static IUIKitCallBack mCallBack;

    private boolean mVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideo = getIntent().getIntExtra("camera_type", 257) != 257;
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(mVideo ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && data != null && mCallBack != null) {
            if (mVideo) {
                String videoPath = FileUtil.getPathFromUri(data.getData());
                if (!TextUtils.isEmpty(videoPath)) {
                    mCallBack.onSuccess(videoResult(videoPath));
                }
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                String photoPath = FileUtil.saveBitmap("camera", (Bitmap) data.getExtras().get("data"));
                if (!TextUtils.isEmpty(photoPath)) {
                    mCallBack.onSuccess(photoPath);
                }
            }
        }
        finish();
    }

    private Intent videoResult(String videoPath) {
        Intent result = new Intent();
        result.putExtra("camera_video_path", videoPath);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(videoPath);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            result.putExtra("video_time", duration == null ? 0L : Long.parseLong(duration));
            Bitmap frame = mmr.getFrameAtTime(0);
            if (frame != null) {
                result.putExtra("camera_image_path", FileUtil.saveBitmap("JCamera", frame));
                result.putExtra("image_width", frame.getWidth());
                result.putExtra("image_height", frame.getHeight());
            }
        } catch (Exception ignored) {
        } finally {
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            mCallBack = null;
        }
    }
}
