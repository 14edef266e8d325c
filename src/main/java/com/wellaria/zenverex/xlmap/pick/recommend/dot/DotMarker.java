package com.wellaria.zenverex.xlmap.pick.recommend.dot;

import com.wellaria.zenverex.xlmap.pick.model.addr.MapStop;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendData;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendSpotData;

/**
 * The tag of a recommend dot marker: the spot it shows, where it came from and the measured size
 * of its dot and label (left: the label sits right of the dot).
 */
public class DotMarker {
    public final MapStop stop;
    public final RecommendData data;
    public final RecommendSpotData spot;
    public final int width;
    public final int height;
    public final boolean left;

    public DotMarker(MapStop stop, RecommendData data, RecommendSpotData spot, int width, int height, boolean left) {
        this.stop = stop;
        this.data = data;
        this.spot = spot;
        this.width = width;
        this.height = height;
        this.left = left;
    }
}
