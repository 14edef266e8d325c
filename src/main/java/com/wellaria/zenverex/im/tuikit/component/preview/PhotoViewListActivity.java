/*
 * Full-screen pager of image previews. start packs the list and start index into an intent, and
 * onCreate reads them back to build a PhotoViewPageAdapter with one PhotoViewFragment per
 * PreviewInfo. The download button asks the adapter for the current primary fragment and calls
 * saveImage through PreviewContract.Page. The back button and every other close go through finish,
 * which plays the zoom exit animation.
 */
package com.wellaria.zenverex.im.tuikit.component.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.base.BaseActivity;
import com.wellaria.zenverex.im.tuikit.TUIKit;
import com.wellaria.zenverex.im.tuikit.component.photoview.PreviewInfo;
import com.wellaria.zenverex.im.utils.NoDoubleClickListener;
import com.wellaria.zenverex.im.widget.drawable.HllRoundBackground;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewListActivity extends BaseActivity {

    private List<PreviewInfo> mV2TIMMessageList;
    private PhotoViewPageAdapter mPhotoViewPageAdapter;
    private TextView mIndexTv;
    private ImageView mIvDownload;
    private ImageView mIvClose;
    /**
     * The intent uses the app context. From an Activity it starts normally with the zoom enter
     * animation, and otherwise it needs a new task.
     */
    public static void start(Context context, int index, ArrayList<PreviewInfo> data,ImageView shareElementView) {
        Intent intent = new Intent(TUIKit.getAppContext(), PhotoViewListActivity.class);
        intent.putExtra("msg_data", data);
        intent.putExtra("msg_index", index);

        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.im_zoom_anim_enter, 0);
        } else {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TUIKit.getAppContext().startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // When checkInit returns true, setup stops before any layout is set.
        if (checkInit()) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.im_activity_list_photo_view);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        mV2TIMMessageList = intent.getParcelableArrayListExtra("msg_data");
        // The start index defaults to 0, the first image, when the extra is absent.
        int index = intent.getIntExtra("msg_index", 0);
        mIndexTv = findViewById(R.id.index_tv);

        mIvDownload = findViewById(R.id.iv_download);
        mIvClose = findViewById(R.id.photo_view_back);
        initViewPager(index);
        // The current fragment is null until the pager sets a primary item, and the instanceof
        // check then skips the save.
        findViewById(R.id.iv_download).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Fragment fragment = mPhotoViewPageAdapter.getCurrentFragment();
                if (fragment instanceof PreviewContract.Page) {
                    PreviewContract.Page iPhotoViewFragment = (PreviewContract.Page) fragment;
                    iPhotoViewFragment.saveImage();
                }
            }
        });
        findViewById(R.id.photo_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        HllRoundBackground.with(this).isRadiusHalfHeight(true)
                .solid(R.color.color_cc5A5A5A)
                .into(mIvDownload);

        HllRoundBackground.with(this).isRadiusHalfHeight(true)
                .solid(R.color.color_cc5A5A5A)
                .into(mIvClose);

    }


    private void initViewPager(int position) {
        ViewPager viewPager = findViewById(R.id.photo_view_pager);
        // The adapter shares this list, so the page count and the counter's total come from the
        // same list.
        mPhotoViewPageAdapter = new PhotoViewPageAdapter(getSupportFragmentManager(), mV2TIMMessageList);
        viewPager.setAdapter(mPhotoViewPageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is one-based, for example position 2 of a 5-item list shows "3/5".
                mIndexTv.setText((position+1) + "/" + mV2TIMMessageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener is attached before this call, so a page change here also updates the
        // counter. Opening at the current item selects no page, so the counter is set first.
        mIndexTv.setText((position+1) + "/" + mV2TIMMessageList.size());
        viewPager.setCurrentItem(position);
    }

    @Override
    public void finish() {
        // Every close path applies the exit animation here, including the fragment's image tap and
        // the back button.
        super.finish();
        overridePendingTransition(0, R.anim.im_zoom_anim_exit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
