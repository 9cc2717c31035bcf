/*
 * Dialog built from one layout whose views are looked up once in the constructor. The alert type
 * drives what is shown: changeAlertType toggles the progress bar, the extra button and the icon,
 * and setCustomImage runs it again so a custom image set after construction still appears. All
 * three buttons share one click handler that routes to the listener of the button pressed.
 */
package customDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import lannorix.epicurio.R;

/**
 * App-wide alert dialog: an icon by alert type, a title, a content text and confirm, cancel and
 * extra buttons. Types: 0 normal (no icon), 1 error, 2 success, 3 warning, 4 progress, 5 custom
 * image, 6 custom image with the extra button. The setters return the dialog so calls can be
 * chained. A button without a click listener dismisses the dialog.
 */
public class SweetAlertDialog extends Dialog
{
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    /**
     * The last type applied, kept so setCustomImage can redraw with the same type.
     */
    private int alertType;
    /**
     * Drawable resource for types 5 and 6; while it is 0 those types show no icon.
     */
    private int customImage;
    private ImageView imgIcon;
    private ProgressBar progress;
    private TextView txtTitle, txtContent;
    private Button btnConfirm, btnCancel, btnExtra;
    private OnSweetClickListener confirmClickListener, cancelClickListener, extraClickListener;

    public interface OnSweetClickListener
    {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context)
    {
        this(context, 0);
    }

    public SweetAlertDialog(Context context, int alertType)
    {
        super(context, R.style.SweetAlertDialog);
        setContentView(R.layout.sweet_alert_dialog);
        imgIcon = (ImageView) findViewById(R.id.sweet_icon);
        progress = (ProgressBar) findViewById(R.id.sweet_progress);
        txtTitle = (TextView) findViewById(R.id.sweet_title);
        txtContent = (TextView) findViewById(R.id.sweet_content);
        btnConfirm = (Button) findViewById(R.id.sweet_confirm);
        btnCancel = (Button) findViewById(R.id.sweet_cancel);
        btnExtra = (Button) findViewById(R.id.sweet_extra);
        // buttonClick is already set here although it is declared below: instance field
        // initializers run right after super() and before the rest of the constructor body.
        btnConfirm.setOnClickListener(buttonClick);
        btnCancel.setOnClickListener(buttonClick);
        btnExtra.setOnClickListener(buttonClick);
        changeAlertType(alertType);
    }

    private final View.OnClickListener buttonClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Any view that is neither confirm nor cancel goes to the extra listener. A listener
            // that is set replaces the default dismissal, so it has to dismiss the dialog itself
            // if the dialog should close.
            OnSweetClickListener listener = v == btnConfirm ? confirmClickListener
                    : v == btnCancel ? cancelClickListener : extraClickListener;
            if (listener != null) {
                listener.onClick(SweetAlertDialog.this);
            } else {
                dismiss();
            }
        }
    };

    public void changeAlertType(int alertType)
    {
        this.alertType = alertType;
        // Example: type 4 shows only the progress bar, 6 shows the extra button and the custom
        // image, and 0 or any unlisted value shows neither icon nor progress bar.
        progress.setVisibility(alertType == 4 ? View.VISIBLE : View.GONE);
        btnExtra.setVisibility(alertType == 6 ? View.VISIBLE : View.GONE);
        int icon = 0;
        switch (alertType) {
            case ERROR_TYPE:
                icon = R.drawable.sweet_alert_error;
                break;
            case SUCCESS_TYPE:
                icon = R.drawable.sweet_alert_success;
                break;
            case WARNING_TYPE:
                icon = R.drawable.sweet_alert_warning;
                break;
            case 5:
            case 6:
                icon = customImage;
                break;
        }
        // The drawable is replaced only when there is an icon; with 0 the old drawable stays but
        // the next line hides it.
        if (icon != 0) {
            imgIcon.setImageResource(icon);
        }
        imgIcon.setVisibility(icon != 0 ? View.VISIBLE : View.GONE);
    }

    public SweetAlertDialog setCustomImage(int drawableRes)
    {
        customImage = drawableRes;
        changeAlertType(alertType);
        return this;
    }

    public SweetAlertDialog setTitleText(String text)
    {
        showText(txtTitle, text);
        return this;
    }

    public SweetAlertDialog setContentText(String text)
    {
        showText(txtContent, text);
        return this;
    }

    // A null or empty text hides its line.
    private void showText(TextView textView, String text)
    {
        textView.setText(text);
        textView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public SweetAlertDialog setConfirmText(String text)
    {
        btnConfirm.setText(text);
        return this;
    }

    // Giving the cancel button a text also shows it.
    public SweetAlertDialog setCancelText(String text)
    {
        btnCancel.setText(text);
        return showCancelButton(true);
    }

    public SweetAlertDialog setExtraText(String text)
    {
        btnExtra.setText(text);
        return this;
    }

    /**
     * Only visibility changes; text and listener stay, so showing the button again brings back the
     * same button.
     */
    public SweetAlertDialog showCancelButton(boolean show)
    {
        btnCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener)
    {
        confirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener)
    {
        cancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setExtraClickListener(OnSweetClickListener listener)
    {
        extraClickListener = listener;
        return this;
    }
}
