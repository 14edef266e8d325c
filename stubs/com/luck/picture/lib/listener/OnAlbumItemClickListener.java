// Stand-in for the picture selector library (com.luck.picture.lib): told which album folder was picked.
package com.luck.picture.lib.listener;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface OnAlbumItemClickListener {
    void onItemClick(int position, boolean isCameraFolder, long bucketId, String folderName, List<LocalMedia> data);
}
