// Stand-in for the picture selector library (com.luck.picture.lib): one album folder of the picker.
package com.luck.picture.lib.entity;

import java.util.ArrayList;
import java.util.List;

public class LocalMediaFolder {
    private long bucketId = -1;
    private String name;
    private String firstImagePath;
    private int imageNum;
    private int checkedNum;
    private boolean checked;
    private boolean cameraFolder;
    /** -1 for a plain folder; otherwise the choose mode of the combined "all" folder. */
    private int ofAllType = -1;
    private List<LocalMedia> data = new ArrayList<>();

    public long getBucketId() {
        return bucketId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public int getImageNum() {
        return imageNum;
    }

    public int getCheckedNum() {
        return checkedNum;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCameraFolder() {
        return cameraFolder;
    }

    public int getOfAllType() {
        return ofAllType;
    }

    public List<LocalMedia> getData() {
        return data;
    }
}
