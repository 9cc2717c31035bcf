// Stand-in for AndroidSwipeLayout's SwipeLayout: a FrameLayout whose last child is the surface and
// whose other children are bottom views, each given a drag edge through addDrag (a bottom view
// with no edge is hidden). A horizontal drag on the row moves the surface and pulls the bottom
// view of that edge in beside it (ShowMode.PullOut); on release the row opens when more than half
// of the bottom view shows, else it closes. open() and close() do the same without a drag.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {
    private final Map<DragEdge, View> bottomViews = new EnumMap<DragEdge, View>(DragEdge.class);
    private final List<SwipeListener> swipeListeners = new ArrayList<SwipeListener>();
    private final int touchSlop;
    private boolean swipeEnabled = true, leftSwipeEnabled = true, rightSwipeEnabled = true;
    private DragEdge openEdge;
    // while dragging: the surface's offset (> 0 shows the Left bottom view, < 0 the Right one)
    private boolean dragging;
    private int dragOffset, downOffset;
    private float downX, downY;
    private VelocityTracker velocityTracker;

    public enum ShowMode {
        PullOut
    }

    public enum DragEdge {
        Left, Right
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** PullOut, the only mode the app sets, is how this layout always shows its bottom views. */
    public void setShowMode(ShowMode mode) {
    }

    public void addDrag(DragEdge edge, View child) {
        bottomViews.put(edge, child);
        for (int i = 0; i < getChildCount() - 1; i++)
            getChildAt(i).setVisibility(bottomViews.containsValue(getChildAt(i)) ? VISIBLE : INVISIBLE);
        place();
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    public View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    /** Opens the first edge that can be swiped (Left before Right). */
    public void open() {
        settle(swipeable(DragEdge.Left) != null ? DragEdge.Left : swipeable(DragEdge.Right) != null ? DragEdge.Right : null);
    }

    public void close() {
        settle(null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        place();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnabled && drag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled)
            return super.onTouchEvent(ev);
        boolean wasDragging = dragging;
        if (drag(ev) && !wasDragging) {
            // the drag starts: the tap that began it (a click on this layout) is called off
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        } else if (!wasDragging) {
            super.onTouchEvent(ev);
        }
        return true;
    }

    /** Follows a touch; true while it drags the surface. */
    private boolean drag(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downOffset = offset();
            dragging = false;
            if (velocityTracker != null)
                velocityTracker.recycle();
            velocityTracker = VelocityTracker.obtain();
        }
        if (velocityTracker == null)
            return dragging;
        velocityTracker.addMovement(ev);
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                        && clamp(downOffset + (int) dx) != downOffset) {
                    dragging = true;
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(true);
                    startMoving();
                }
                if (dragging) {
                    dragOffset = clamp(downOffset + (int) dx);
                    place();
                    for (SwipeListener listener : new ArrayList<SwipeListener>(swipeListeners))
                        listener.onUpdate(this, dragOffset, 0);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float xvel = velocityTracker.getXVelocity(), yvel = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (!dragging)
                    return false;
                for (SwipeListener listener : new ArrayList<SwipeListener>(swipeListeners))
                    listener.onHandRelease(this, xvel, yvel);
                DragEdge edge = dragOffset > 0 ? DragEdge.Left : dragOffset < 0 ? DragEdge.Right : null;
                settle(edge != null && Math.abs(dragOffset) * 2 > bottomViews.get(edge).getWidth() ? edge : null);
                return true;
            default:
                return dragging;
        }
    }

    /** Tells the listeners that the row starts to open, or to close when it is open. */
    private void startMoving() {
        for (SwipeListener listener : new ArrayList<SwipeListener>(swipeListeners)) {
            if (openEdge == null)
                listener.onStartOpen(this);
            else
                listener.onStartClose(this);
        }
    }

    /** Ends open at edge, or closed (null), telling the listeners if the row moved. */
    private void settle(DragEdge edge) {
        boolean moved = dragging || edge != openEdge;
        if (moved && !dragging)
            startMoving();
        dragging = false;
        openEdge = edge;
        place();
        if (!moved)
            return;
        for (SwipeListener listener : new ArrayList<SwipeListener>(swipeListeners)) {
            listener.onUpdate(this, offset(), 0);
            if (edge == null)
                listener.onClose(this);
            else
                listener.onOpen(this);
        }
    }

    /** The bottom view of edge if a swipe may show it, else null. */
    private View swipeable(DragEdge edge) {
        boolean enabled = swipeEnabled && (edge == DragEdge.Left ? leftSwipeEnabled : rightSwipeEnabled);
        return enabled ? bottomViews.get(edge) : null;
    }

    private int clamp(int offset) {
        View left = swipeable(DragEdge.Left), right = swipeable(DragEdge.Right);
        if (offset > 0)
            return left == null ? 0 : Math.min(offset, left.getWidth());
        return right == null ? 0 : Math.max(offset, -right.getWidth());
    }

    private int offset() {
        if (dragging)
            return dragOffset;
        View open = openEdge == null ? null : bottomViews.get(openEdge);
        if (open == null)
            return 0;
        return openEdge == DragEdge.Left ? open.getWidth() : -open.getWidth();
    }

    /** Moves the surface by the offset, each bottom view just beside it at its own edge. */
    private void place() {
        View surface = getSurfaceView();
        if (surface == null)
            return;
        int offset = offset();
        surface.setTranslationX(offset);
        View left = bottomViews.get(DragEdge.Left), right = bottomViews.get(DragEdge.Right);
        if (left != null)
            left.setTranslationX(offset - left.getRight());
        if (right != null)
            right.setTranslationX(getWidth() + offset - right.getLeft());
    }
}
