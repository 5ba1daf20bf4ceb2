package com.easyandroidanimations.library;

/**
 * Replacement for the animation library's base class.
 */
public abstract class Animation {
    public abstract void animate();
}
