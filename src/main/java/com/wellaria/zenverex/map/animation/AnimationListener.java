package com.wellaria.zenverex.map.animation;

/**
 * Start and end callbacks of a marker animation.
 */
public interface AnimationListener {
    void onAnimationStart();

    void onAnimationEnd();
}
