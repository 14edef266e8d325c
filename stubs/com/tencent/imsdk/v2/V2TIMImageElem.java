// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): image element; the local file stands for every size.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem extends V2TIMElem {
    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;
    public static final int V2TIM_IMAGE_TYPE_THUMB = 1;
    public static final int V2TIM_IMAGE_TYPE_LARGE = 2;

    private String path;
    private final List<V2TIMImage> imageList = new ArrayList<>();

    public String getPath() {
        return path;
    }

    void setPath(String path) {
        this.path = path;
        imageList.clear();
        for (int type = V2TIM_IMAGE_TYPE_ORIGIN; type <= V2TIM_IMAGE_TYPE_LARGE; type++) {
            imageList.add(new V2TIMImage(type, path));
        }
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    public static class V2TIMImage {
        private final int type;
        private final String url;

        V2TIMImage(int type, String url) {
            this.type = type;
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public String getUUID() {
            return type + "_" + url;
        }

        public String getUrl() {
            return url;
        }
    }
}
