/*
 * Turns every adapter item into a child view, measures each at its natural width and lays them
 * side by side, shifted left by offsetX. The gesture detector turns horizontal drags into offsetX
 * changes and a new layout, and onLayout clamps offsetX to the row's ends. Taps are matched to the
 * child under the finger. A data set observer rebuilds all children when the adapter changes, and
 * setAdapter resets the scroll to the start.
 */
package utilities;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Row of adapter views laid out left to right, scrolled by dragging; a tap on a view reports it
 * to the item click listener. Every view is made at once, so it suits short lists only.
 */
public class HorizontalListView extends AdapterView<ListAdapter>
{
    private ListAdapter adapter;
    /**
     * Pixels scrolled past the start; 0 puts the first child at the left padding.
     */
    private int offsetX = 0;
    private GestureDetector gestureDetector;

    private DataSetObserver dataObserver = new DataSetObserver()
    {
        @Override
        public void onChanged()
        {
            fillViews();
        }

        @Override
        public void onInvalidated()
        {
            fillViews();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onDown(MotionEvent e)
            {
                // Returning true here is what makes the detector receive the rest of the gesture,
                // such as the scroll or the tap.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
            {
                // Keeps an enclosing scroller from taking over the drag once it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is positive when the finger moves left, so the content moves left.
                // onLayout clamps the value.
                offsetX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {
                // The child index equals the adapter position because fillViews adds one child for
                // each item, in order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        // Child left and right already include the scroll offset, so they compare
                        // directly with the tap's x in view coordinates.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter()
    {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        // Unregistering first stops the old adapter from rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        offsetX = 0;
        fillViews();
    }

    // Makes the views again from the adapter.
    private void fillViews()
    {
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // No view is passed in for reuse, so each item's view is made anew.
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Without layout params, a child wraps its width and fills the height.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            // addViewInLayout avoids a layout request for each child; a single request follows the
            // loop.
            addViewInLayout(child, -1, params, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView()
    {
        return null;
    }

    @Override
    public void setSelection(int position)
    {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An unspecified width lets each child take its natural width. Height follows the
            // parent's spec minus padding.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Width follows the parent's spec; height is the tallest child plus vertical padding.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // The scroll stops at either end of the row.
        int visible = right - left - getPaddingLeft() - getPaddingRight();
        // For example, with total 900 and visible 300, offsetX is kept within 0 to 600. When the
        // children are narrower than the view, the upper bound is negative and max forces 0.
        offsetX = Math.max(0, Math.min(offsetX, total - visible));
        int x = getPaddingLeft() - offsetX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return gestureDetector.onTouchEvent(event);
    }
}
