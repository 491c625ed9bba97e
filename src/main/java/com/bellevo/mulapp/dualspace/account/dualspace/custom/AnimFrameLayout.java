/*
 * Closes an overlay when the user taps outside its content: a gesture that starts and ends outside
 * the bounds of the second child calls the registered DismissListener. Presses inside those bounds
 * go on to normal FrameLayout handling.
 */
package com.bellevo.mulapp.dualspace.account.dualspace.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class AnimFrameLayout extends FrameLayout {

    public AnimFrameLayout(Context context) {
        super(context);
        initRect();
    }

    public AnimFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRect();
    }

    public AnimFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRect();
    }

    private void initRect() {
        hitRect = new Rect();
    }

    private Rect hitRect;
    private View touchedChild;

    /**
     * Set on ACTION_DOWN and read on ACTION_UP/CANCEL, so the release is judged against the press
     * that began the gesture.
     */
    private boolean touchedOutside;

    private boolean isInsideHitRect(int x, int y) {
        return hitRect.contains(x, y);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchedOutside = false;
                // Assumes at least two children, with index 1 as the content whose bounds count as
                // inside. getHitRect gives parent coordinates, which match event.getX/getY here
                // because this layout is that parent.
                touchedChild = getChildAt(1);
                touchedChild.getHitRect(hitRect);
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (!isInsideHitRect(x, y)) {
                    touchedOutside = true;
                    // Returning true claims the gesture, so the matching ACTION_UP or
                    // ACTION_CANCEL reaches this method.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchedOutside) {
                    x = (int) event.getX();
                    y = (int) event.getY();
                    // A press outside that ends inside does not dismiss but is still consumed, and
                    // ACTION_CANCEL counts as a release here.
                    if (!isInsideHitRect(x, y)) {
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }

        return super.onTouchEvent(event);
    }

    private DismissListener dismissListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }

}
