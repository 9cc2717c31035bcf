package customFloatingButton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import lannorix.epicurio.R;

/**
 * Button of a FloatingActionMenu: an item declared inside the menu in a layout, or the menu's own
 * main button. It shows its text on a plain rounded shape.
 */
public class FloatingActionButton extends Button
{
    public FloatingActionButton(Context context)
    {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setBackgroundResource(R.drawable.floating_menu_item);
    }
}
