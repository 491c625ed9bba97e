package com.bellevo.mulapp.dualspace.account.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose cells can be dragged after a long press: over another cell to move there, or up
 * to the bar at the top of the screen, whose left half deletes and right half makes a shortcut.
 * Positions are those of this grid.
 */
public class DragGridView extends GridView {

    public interface DragAdapter {
        void moveItem(int from, int to);

        void hideItem(int position);

        void removeItem(int position);
    }

    public interface DragMoveListener {
        void onDragStart();

        void onDragEnd();

        void onDragCancel();

        void onEnterDelete();

        void onExitDelete();

        void onEnterShortcut();

        void onExitShortcut();

        void onDropToDelete(int index);

        void onDropToShortcut(int index);

        void onItemMoved(int from, int to);

        boolean isAddItem(int position);
    }

    private static final int ZONE_NONE = 0;
    private static final int ZONE_DELETE = 1;
    private static final int ZONE_SHORTCUT = 2;
    /** Height of the top bar that the delete view slides into. */
    private static final int BAR_HEIGHT_DP = 55;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private DragMoveListener listener;
    private int downX;
    private int downY;
    private int dragPosition = INVALID_POSITION;
    private Bitmap snapshot;
    private float snapshotLeft;
    private float snapshotTop;
    private int zone = ZONE_NONE;

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragMoveListener(DragMoveListener dragMoveListener) {
        listener = dragMoveListener;
    }

    private DragAdapter dragAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof DragAdapter ? (DragAdapter) adapter : null;
    }

    /** Starts dragging the cell under the last touch. */
    public void startDrag() {
        int position = pointToPosition(downX, downY);
        View cell = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        if (cell == null || dragAdapter() == null) {
            return;
        }
        dragPosition = position;
        snapshot = Bitmap.createBitmap(Math.max(1, cell.getWidth()), Math.max(1, cell.getHeight()), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(snapshot));
        moveSnapshot(downX, downY);
        dragAdapter().hideItem(position);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (listener != null) {
            listener.onDragStart();
        }
    }

    public boolean isDragging() {
        return dragPosition != INVALID_POSITION;
    }

    private void moveSnapshot(float x, float y) {
        snapshotLeft = x - snapshot.getWidth() / 2f;
        snapshotTop = y - snapshot.getHeight() / 2f;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDragging()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveSnapshot(event.getX(), event.getY());
                updateZone(zoneAt(event.getRawX(), event.getRawY()));
                if (zone == ZONE_NONE) {
                    moveTo(pointToPosition((int) event.getX(), (int) event.getY()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                drop(zoneAt(event.getRawX(), event.getRawY()));
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishDrag();
                if (listener != null) {
                    listener.onDragCancel();
                }
                return true;
            default:
                return true;
        }
    }

    private int zoneAt(float rawX, float rawY) {
        if (rawY > BAR_HEIGHT_DP * getResources().getDisplayMetrics().density) {
            return ZONE_NONE;
        }
        return rawX < getResources().getDisplayMetrics().widthPixels / 2f ? ZONE_DELETE : ZONE_SHORTCUT;
    }

    private void updateZone(int newZone) {
        if (newZone == zone) {
            return;
        }
        if (listener != null) {
            if (zone == ZONE_DELETE) {
                listener.onExitDelete();
            } else if (zone == ZONE_SHORTCUT) {
                listener.onExitShortcut();
            }
            if (newZone == ZONE_DELETE) {
                listener.onEnterDelete();
            } else if (newZone == ZONE_SHORTCUT) {
                listener.onEnterShortcut();
            }
        }
        zone = newZone;
    }

    private void moveTo(int position) {
        if (position == INVALID_POSITION || position == dragPosition
                || (listener != null && listener.isAddItem(position))) {
            return;
        }
        DragAdapter adapter = dragAdapter();
        adapter.moveItem(dragPosition, position);
        adapter.hideItem(position);
        if (listener != null) {
            listener.onItemMoved(dragPosition, position);
        }
        dragPosition = position;
    }

    private void drop(int dropZone) {
        int position = dragPosition;
        finishDrag();
        if (listener == null) {
            return;
        }
        if (dropZone == ZONE_DELETE) {
            listener.onDropToDelete(position);
        } else if (dropZone == ZONE_SHORTCUT) {
            listener.onDropToShortcut(position);
        }
        listener.onDragEnd();
    }

    private void finishDrag() {
        dragPosition = INVALID_POSITION;
        snapshot = null;
        zone = ZONE_NONE;
        DragAdapter adapter = dragAdapter();
        if (adapter != null) {
            adapter.hideItem(-1);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (snapshot != null) {
            canvas.drawBitmap(snapshot, snapshotLeft, snapshotTop, paint);
        }
    }
}
