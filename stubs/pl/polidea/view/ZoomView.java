package pl.polidea.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * Replacement for the zoom library's ZoomView: a container whose child is zoomed with two fingers,
 * between its own size and four times that.
 */
public class ZoomView extends FrameLayout {
    private final ScaleGestureDetector mScaleDetector;
    private float mScale = 1f;

    public ZoomView(Context context) {
        super(context);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mScale = Math.max(1f, Math.min(4f, mScale * detector.getScaleFactor()));
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setPivotX(detector.getFocusX());
                    getChildAt(i).setPivotY(detector.getFocusY());
                    getChildAt(i).setScaleX(mScale);
                    getChildAt(i).setScaleY(mScale);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return event.getPointerCount() > 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mScaleDetector.onTouchEvent(event) || event.getPointerCount() > 1;
    }
}
