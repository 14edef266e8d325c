package com.wellaria.zenverex.map.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Animations run together on one marker.
 */
public class AnimationSet extends Animation {

    private final List<Animation> animationList = new ArrayList<>();

    public void addAnimation(Animation animation) {
        if (animation != null) {
            animationList.add(animation);
        }
    }

    public List<Animation> getAnimationList() {
        return animationList;
    }
}
