package com.easyandroidanimations.library;

import android.animation.TimeInterpolator;
import android.view.View;

/**
 * Replacement for the animation library's explode: the view grows and fades out over the duration,
 * with the interpolator, and the listener is told at the end. It moves as one piece, so the
 * explode matrix (the number of pieces) is taken but not drawn.
 */
public class ExplodeAnimation extends Animation {
    private final View mView;
    private TimeInterpolator mInterpolator;
    private long mDuration = 500;
    private AnimationListener mListener;

    public ExplodeAnimation(View view) {
        mView = view;
    }

    public ExplodeAnimation setExplodeMatrix(int matrix) {
        return this;
    }

    public ExplodeAnimation setInterpolator(TimeInterpolator interpolator) {
        mInterpolator = interpolator;
        return this;
    }

    public ExplodeAnimation setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public ExplodeAnimation setListener(AnimationListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void animate() {
        mView.animate().scaleX(2f).scaleY(2f).alpha(0f)
                .setInterpolator(mInterpolator)
                .setDuration(mDuration)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onAnimationEnd(ExplodeAnimation.this);
                        }
                    }
                });
    }
}
