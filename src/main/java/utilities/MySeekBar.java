package utilities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * SeekBar that hands out its thumb, so a label can be placed over it.
 */
public class MySeekBar extends SeekBar
{
    public MySeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public Drawable getSeekBarThumb()
    {
        return getThumb();
    }
}
