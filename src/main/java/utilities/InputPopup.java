/*
 * Shows a full-screen popup where the user types a discount code. The constructor inflates the
 * layout, applies fonts from GetTypeface and wires the buttons. Back closes the popup, and Add
 * either hands non-empty text to the OnSubmitListener or marks the field with an error. Callers
 * construct it with a listener, then call show().
 */
package utilities;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import lannorix.epicurio.R;

public class InputPopup extends PopupWindow {

    Context context;
    GetTypeface typeface;
    OnSubmitListener onSubmitListener;

    public InputPopup(final Context context, OnSubmitListener onSubmitListener) {
        super(context);
        this.context = context;
        // Creates a new GetTypeface, so every popup loads all of its font files again.
        typeface = new GetTypeface(context);
        this.onSubmitListener = onSubmitListener;

        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_discount_code, null));
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.PopupAnimation);

        View layout = getContentView();
        // A focusable PopupWindow can take input focus, which the EditText needs to receive typing
        // from the soft keyboard.
        setFocusable(true);

        final EditText editDiscount = (EditText) layout.findViewById(R.id.editDiscountCode);
        TextView txtTitle = (TextView) layout.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface.DinProMedium);
        txtTitle.setText(context.getString(R.string.discount));
        editDiscount.setTypeface(typeface.DinProRegular);

        Button btnBack=(Button)layout.findViewById(R.id.btnBack);
        Button btnAdd = (Button) layout.findViewById(R.id.btnAddCode);
        btnAdd.setTypeface(typeface.DinProMedium);
        Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
        btnCancel.setTypeface(typeface.DinProMedium);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact empty string is rejected; text made only of spaces passes and is
                // submitted unchanged.
                if(!"".equals(editDiscount.getText().toString())) {
                    // The popup is dismissed before the listener runs, so the listener sees it
                    // already closed.
                    dismiss();
                    onSubmitListener.onSubmit(v, editDiscount.getText().toString());
                }
                else {

                    // keep the popup open so the error stays visible
                    editDiscount.setError(context.getString(R.string.enter_discount_code));
                }

            }
        });


    }

    public void show(View v) {
        // Centers the popup in the window that holds v, with no offset.
        showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * Callback for a submitted code; v is the Add button that was clicked.
     */
    public interface OnSubmitListener{
        void onSubmit(View v,String discountCode);
    }
}
