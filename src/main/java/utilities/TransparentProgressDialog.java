/*
 * A dialog with a transparent style that shows the custom_progress layout, is centered
 * horizontally and cannot be cancelled by the user.
 */
package utilities;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import lannorix.epicurio.R;

public class TransparentProgressDialog extends Dialog
{
    TextView txtWait;
    GetTypeface typeface;

    public TransparentProgressDialog(Context context)
    {
        super(context, R.style.TransparentProgressDialog);
        WindowManager.LayoutParams wlmp = getWindow().getAttributes();
        wlmp.gravity = Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(wlmp);
        setTitle(null);
        // With cancelling disabled, the back key does not close the dialog, and only a call to
        // dismiss removes it.
        setCancelable(false);
        setOnCancelListener(null);
        typeface = new GetTypeface(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View v = getLayoutInflater().inflate(R.layout.custom_progress, null);
        v.setVisibility(View.VISIBLE);
        v.setLayoutParams(params);
        // addContentView keeps the view's own layout params, so the view fills the width and wraps
        // its height.
        addContentView(v, params);
    }

    @Override
    public void show()
    {
        super.show();
    }
}
