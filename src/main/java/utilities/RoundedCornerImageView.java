/*
 * On each draw, builds a rounded rectangle path over the whole view and clips the canvas to it
 * before the ImageView draws its content.
 */
package utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that clips its picture to rounded corners of the radius set in pixels.
 */
public class RoundedCornerImageView extends ImageView
{
    /**
     * The default of 0 gives square corners.
     */
    private float cornerRadius;
    private Path path = new Path();
    private RectF rect = new RectF();

    public RoundedCornerImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setCornerRadius(float cornerRadius)
    {
        this.cornerRadius = cornerRadius;
        // Redraws so the new radius takes effect.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // save and restore keep the clip limited to this view's own drawing.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
