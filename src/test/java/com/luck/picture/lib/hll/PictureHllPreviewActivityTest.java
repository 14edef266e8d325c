package com.luck.picture.lib.hll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.sydavex.base.im.ImGlideEngine;
import com.wellaria.zenverex.im.tuikit.component.picture.imageEngine.impl.GlideEngine;
import com.wellaria.zenverex.im.utils.PictureSelectorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PictureHllPreviewActivityTest {

    private LocalMedia image(Activity activity, String name, int width) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new LocalMedia(file.getPath(), "image/png", file.length(), 0, width, 30);
    }

    private void collectShownWidths(View view, List<Integer> widths) {
        if (view instanceof PhotoView && ((PhotoView) view).getDrawable() instanceof BitmapDrawable) {
            widths.add(((BitmapDrawable) ((PhotoView) view).getDrawable()).getBitmap().getWidth());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectShownWidths(((ViewGroup) view).getChildAt(i), widths);
            }
        }
    }

    @Test
    public void previewShowsImagesAndSendReturnsCurrentOne() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        GlideEngine.init(ImGlideEngine.getInstance());
        List<LocalMedia> picked = new ArrayList<>();
        PictureSelectorUtils.startHllChoosePhotoActivity(chat, PictureSelectorUtils.GALLERY_IMAGE, 9,
                new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        picked.addAll(result);
                    }

                    @Override
                    public void onCancel() {
                    }
                });

        ArrayList<LocalMedia> medias = new ArrayList<>();
        medias.add(image(chat, "a.png", 20));
        medias.add(image(chat, "b.png", 40));
        Intent intent = new Intent(chat, PictureHllPreviewActivity.class)
                .putParcelableArrayListExtra(PictureHllBasePreviewActivity.EXTRA_PREVIEW_LIST, medias)
                .putExtra(PictureHllBasePreviewActivity.EXTRA_POSITION, 1);
        PictureHllPreviewActivity preview = Robolectric.buildActivity(PictureHllPreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<Integer> widths = new ArrayList<>();
        collectShownWidths(preview.findViewById(R.id.preview_pager), widths);
        assertTrue(widths.contains(20) && widths.contains(40));

        // Nothing selected yet: send selects the image on screen and completes with it.
        preview.findViewById(R.id.picture_send).performClick();
        assertEquals(1, picked.size());
        assertEquals(medias.get(1).getPath(), picked.get(0).getPath());
        assertTrue(preview.isFinishing());
        Intent result = shadowOf(preview).getResultIntent();
        assertEquals(medias.get(1).getPath(), PictureSelector.obtainMultipleResult(result).get(0).getPath());
    }

    @Test
    public void toggleCountsSelectionOnSendButtonAndStrip() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        PictureSelectorUtils.startHllChoosePhotoActivity(chat, PictureSelectorUtils.GALLERY_IMAGE, 9, null);
        ArrayList<LocalMedia> medias = new ArrayList<>();
        medias.add(image(chat, "a.png", 20));
        medias.add(image(chat, "b.png", 40));
        Intent intent = new Intent(chat, PictureHllPreviewActivity.class)
                .putParcelableArrayListExtra(PictureHllBasePreviewActivity.EXTRA_PREVIEW_LIST, medias);
        PictureHllPreviewActivity preview = Robolectric.buildActivity(PictureHllPreviewActivity.class, intent).setup().get();
        androidx.viewpager.widget.ViewPager pager = preview.findViewById(R.id.preview_pager);
        android.widget.TextView send = preview.findViewById(R.id.picture_send);
        androidx.recyclerview.widget.RecyclerView strip = preview.findViewById(R.id.rv_gallery);

        preview.findViewById(R.id.btnCheck).performClick();
        pager.setCurrentItem(1);
        preview.findViewById(R.id.btnCheck).performClick();
        assertEquals("发送(2)", send.getText().toString());
        assertEquals(2, strip.getAdapter().getItemCount());

        preview.findViewById(R.id.btnCheck).performClick();
        assertEquals("发送(1)", send.getText().toString());
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, strip.getVisibility());
    }
}
