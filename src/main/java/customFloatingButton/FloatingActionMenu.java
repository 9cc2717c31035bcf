package customFloatingButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import lannorix.epicurio.R;

/**
 * Floating menu: its own "+" button opens and closes the FloatingActionButtons declared inside it
 * in the layout, which show above it only while the menu is open. An item the screen hides stays
 * hidden when the menu opens.
 */
public class FloatingActionMenu extends LinearLayout
{
    private LinearLayout itemsLayout;
    private boolean opened = false;

    public FloatingActionMenu(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The XML children move into a column that is shown only while the menu is open.
        itemsLayout = new LinearLayout(getContext());
        itemsLayout.setOrientation(VERTICAL);
        itemsLayout.setGravity(Gravity.RIGHT);
        itemsLayout.setVisibility(GONE);
        while (getChildCount() > 0) {
            View item = getChildAt(0);
            removeViewAt(0);
            itemsLayout.addView(item);
        }
        addView(itemsLayout);

        FloatingActionButton menuButton = new FloatingActionButton(getContext());
        menuButton.setBackgroundResource(R.drawable.floating_menu_button);
        menuButton.setText("+");
        menuButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (opened) {
                    close(true);
                } else {
                    opened = true;
                    itemsLayout.setVisibility(VISIBLE);
                }
            }
        });
        addView(menuButton);
    }

    public boolean isOpened()
    {
        return opened;
    }

    // No animation: the items are hidden at once whatever animate says.
    public void close(boolean animate)
    {
        opened = false;
        itemsLayout.setVisibility(GONE);
    }
}
