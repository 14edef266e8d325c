// Stand-in for AMap SDK marker AnimationSet: animations run together.
package com.amap.api.maps.model.animation;

import java.util.ArrayList;
import java.util.List;

public class AnimationSet extends Animation {
    final boolean shareInterpolator;
    final List<Animation> animations = new ArrayList<>();

    public AnimationSet(boolean shareInterpolator) {
        this.shareInterpolator = shareInterpolator;
    }

    public void addAnimation(Animation animation) {
        if (animation != null) animations.add(animation);
    }
}
