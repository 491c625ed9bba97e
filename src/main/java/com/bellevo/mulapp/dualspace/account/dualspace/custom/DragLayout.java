/*
 * Lets the user drag the banner view (id fl_native_banner_drag) with a ViewDragHelper, which takes
 * touches from the children once a drag on the banner begins. On release the banner settles either
 * at its bottom-aligned position or a fixed distance below it. dragDismissed records which spot it
 * went to, and the DragStateListener is told. computeScroll drives each settling frame, and
 * resetPosition sends a snapped-back banner to the lower spot.
 */
package com.bellevo.mulapp.dualspace.account.dualspace.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.application.SuperBoostApplication;
import com.bellevo.mulapp.framework.utils.DensityUtil;

import androidx.customview.widget.ViewDragHelper;

public class DragLayout extends FrameLayout{
    private ViewDragHelper dragHelper;

    private FrameLayout bannerView;

    private boolean dragDismissed=false;
    /**
     * Banner height captured at the last release. resetPosition relies on it, which holds because
     * dragDismissed can only become true in the same step that sets this value.
     */
    private int dragHeight=0;

    public DragLayout(Context context) {
        super(context);
        initDragHelper();
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    private void initDragHelper(){
        dragHelper = ViewDragHelper.create(DragLayout.this, 1f, new ViewDragHelper.Callback() {
          @Override
          public boolean tryCaptureView(View child, int pointerId) {
                return child == bannerView;
          }

          @Override
          public int clampViewPositionHorizontal(View child, int left, int dx) {
              if(getPaddingLeft()>left){
                  return getPaddingLeft();
              }else if(getWidth()-child.getWidth()<left){
                  return getWidth()-child.getWidth();
              }
                return left;
            }

            @Override
          public int clampViewPositionVertical(View child, int top, int dy) {
              // Stops upward drags at the bottom-aligned top, which is the height minus the child
              // height. There is no lower limit, so the banner can be dragged down past the
              // bottom.
              if (top < getHeight()-child.getHeight()) {
                  return getHeight()-child.getHeight();
              }
              return top;
          }

          @Override
          public int getViewHorizontalDragRange(View child) {
              // Any positive value makes the helper treat the child as draggable on that axis when
              // it checks touch slop.
              return 1000;
          }

          @Override
          public int getViewVerticalDragRange(View child) {
              return 1000;
          }

          @Override
          public void onViewReleased(View releasedChild, float xvel, float yvel) {
              if(releasedChild ==bannerView){
                  int top = releasedChild.getTop();
                  dragHeight = releasedChild.getHeight();
                  // The distance below the bottom-aligned top decides the outcome. Example: with a
                  // layout height of 1000, a banner of 300 and a threshold of 200 from dip2px, the
                  // rest top is 700. A release at 850 (150 below) snaps back to 700, and a release
                  // at 950 (250 below) slides to 700 plus the 180f offset.
                  if(top-(getHeight() - dragHeight)<DensityUtil.dip2px(SuperBoostApplication.getInstance(),100f)){
                      dragDismissed=true;
                      dragHelper.smoothSlideViewTo(bannerView,bannerView.getLeft(),getHeight() - dragHeight);
                      if(stretchListener!=null){
                          stretchListener.onDragClosed();
                      }
                  }else{
                      dragDismissed=false;
                      dragHelper.smoothSlideViewTo(bannerView,bannerView.getLeft(),getHeight() - dragHeight + DensityUtil.dip2px(SuperBoostApplication.getInstance(),180f));
                      if(stretchListener!=null){
                          stretchListener.onDragReopened();
                      }
                  }
                  invalidate();
              }
          }
      }
    );
    }

    private DragStateListener stretchListener;

    public void setStretchListener(DragStateListener stretchListener) {
        this.stretchListener = stretchListener;
    }

    public interface DragStateListener{
        void onDragClosed();
        void onDragReopened();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Always true, so this layout keeps receiving the rest of a gesture after ACTION_DOWN,
        // which processTouchEvent needs to track the drag.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // smoothSlideViewTo only sets up the motion. Each continueSettling step moves the banner,
        // and invalidating again requests the next frame until it reports done.
        if(dragHelper != null && dragHelper.continueSettling(true)){
            invalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bannerView = (FrameLayout)findViewById(R.id.fl_native_banner_drag);
    }

    /**
     * The banner comes in later, when its ViewStub is inflated.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (bannerView == null) {
            bannerView = (FrameLayout) findViewById(R.id.fl_native_banner_drag);
        }
    }

    public void resetPosition(){
        // Acts only when the last release snapped the banner back; otherwise it is already at the
        // lower spot or has never been released.
        if(!dragDismissed){
            return;
        }
        dragDismissed=false;
        dragHelper.smoothSlideViewTo(bannerView,bannerView.getLeft(),getHeight() - dragHeight + DensityUtil.dip2px(SuperBoostApplication.getInstance(),180f));
        if(stretchListener!=null){
            stretchListener.onDragReopened();
        }
        invalidate();
    }

    public boolean isDragDismissed() {
        return dragDismissed;
    }
}
