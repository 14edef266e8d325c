/*
 * Supplies one PhotoViewFragment per PreviewInfo and tracks the page the pager marks primary, so
 * the activity's download button acts on the visible image. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the current page is resumed.
 */
package com.wellaria.zenverex.im.tuikit.component.preview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.wellaria.zenverex.im.tuikit.component.photoview.PreviewInfo;

import java.util.List;

public class PhotoViewPageAdapter extends FragmentPagerAdapter {

    private List<PreviewInfo> mPreviewInfoList;
    /**
     * Null until the first setPrimaryItem call, and reset to null if the primary object isn't a
     * Fragment.
     */
    private Fragment mCurrentFragment;

    public PhotoViewPageAdapter(FragmentManager fm, @NonNull List<PreviewInfo> previewInfoList) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mPreviewInfoList = previewInfoList;
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        // Each page's PreviewInfo goes through newInstance arguments, so a recreated fragment
        // still finds its image.
        return PhotoViewFragment.newInstance(mPreviewInfoList.get(i));
    }

    @Override
    public int getCount() {
        return mPreviewInfoList.size();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if(object instanceof Fragment){
            mCurrentFragment = (Fragment) object;
        }
        else {
            mCurrentFragment = null;
        }
        // The field is updated before the superclass call, so getCurrentFragment already returns
        // the new page when that call returns.
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment(){
        return mCurrentFragment;
    }
}
