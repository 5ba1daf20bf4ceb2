package com.easyandroidanimations.library;

/**
 * Replacement for the animation library's listener.
 */
public interface AnimationListener {
    void onAnimationEnd(Animation animation);
}
