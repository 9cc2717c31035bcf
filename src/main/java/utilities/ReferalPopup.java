/*
 * A full-screen popup offering three ways to share (Facebook, email and text), plus a close
 * button, that the user can drag around by touching its background. The constructor inflates the
 * layout, applies fonts and wires each share button to one of the three callback interfaces passed
 * in. A touch listener on the content view moves the window as the finger moves, using the fields
 * dx, dy, popupX and popupY, which persist between drags. Both show methods reset popupX and
 * popupY to zero before centering the popup, so the drag arithmetic starts from the centered
 * position.
 */
package utilities;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import lannorix.epicurio.R;

public class ReferalPopup extends PopupWindow
{
    /**
     * Raw screen coordinates of the last ACTION_DOWN less the popup offset at that time. Drag
     * offsets are measured from this point.
     */
    private int dx;
    private int dy;
    /**
     * Current popup offset, kept so that a new drag continues from where the last one ended.
     */
    private int popupX;
    private int popupY;
    View layout;
    Button btnReferFB;
    Button btnReferEmail;
    Button btnReferText;
    TextView txtTapToShare;
    TextView txtGetCredits;
    TextView txtGiveWine;
    GetTypeface typeface;
    ImageButton imgBtnClose;
    Context context;
    OnFacebookListner onFacebookListner;
    OnEmailListner onEmailListner;
    OnSMSListner onSMSListner;


    /**
     * Callbacks receive the button that was tapped. The constructor does not check them for null,
     * so a null listener throws NullPointerException when its button is clicked.
     */
    public interface OnFacebookListner
    {
        public void facebookClick(View view);
    }

    public interface OnEmailListner
    {
        public void emailClick(View view);
    }

    public interface OnSMSListner
    {
        public void smsListClick(View view);
    }

    /**
     * The content view must be set before getContentView and findViewById are called below, since
     * every widget lookup goes through it.
     */
    public ReferalPopup(final Context ctx, final OnFacebookListner onFacebookListner, OnEmailListner onEmailListner,
                        OnSMSListner onSMSListner)
    {
        super(ctx);
        this.context = ctx;
        typeface = new GetTypeface(context);
        this.onFacebookListner = onFacebookListner;
        this.onEmailListner = onEmailListner;
        this.onSMSListner = onSMSListner;
        final LayoutInflater inflater = LayoutInflater.from(ctx);
        setContentView(inflater.inflate(R.layout.referal_popup, null));
        // MATCH_PARENT in both directions makes the popup cover the whole window.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.ReferalPopupAnimation);
        layout = getContentView();
        setBackgroundDrawable(null);
        imgBtnClose = (ImageButton) layout.findViewById(R.id.imgClose);
        btnReferFB = (Button) layout.findViewById(R.id.btnReferFB);
        btnReferEmail = (Button) layout.findViewById(R.id.btnReferEmail);
        btnReferText = (Button) layout.findViewById(R.id.btnReferText);
        txtTapToShare = (TextView) layout.findViewById(R.id.txtTapToShare);
        txtGetCredits = (TextView) layout.findViewById(R.id.txtGetCredits);
        txtGiveWine = (TextView) layout.findViewById(R.id.txtGiveWine);

        btnReferFB.setTypeface(typeface.DinProMedium);
        btnReferEmail.setTypeface(typeface.DinProMedium);
        btnReferText.setTypeface(typeface.DinProMedium);
        txtTapToShare.setTypeface(typeface.DinProMedium);
        txtGetCredits.setTypeface(typeface.DinProLight);
        txtGiveWine.setTypeface(typeface.QuattrocentoSansBold);

        imgBtnClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ReferalPopup.this.dismiss();
            }
        });
        btnReferFB.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Passes the captured button, which is the same view as v.
                onFacebookListner.facebookClick(btnReferFB);
            }
        });
        btnReferEmail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onEmailListner.emailClick(btnReferEmail);
            }
        });
        btnReferText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onSMSListner.smsListClick(btnReferText);
            }
        });
        // Touches that the buttons handle never reach this listener, so only touches on the
        // background start a drag.
        layout.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        // Stores the touch point relative to the current offset. For example, with
                        // the offset at (0,0) and a touch-down at (100,200), dx and dy become 100
                        // and 200.
                        dx = (int) event.getRawX() - popupX;
                        dy = (int) event.getRawY() - popupY;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();
                        int newTop, newLeft;
                        // The new position is the offset at touch-down plus the finger's travel
                        // since then. For example, from offset (0,0), down at (100,200) and now at
                        // (130,260) gives update(30,60). Width and height of -1 keep the current size.
                        newTop = y - dy;
                        newLeft = x - dx;
                        popupX = newLeft;
                        popupY = newTop;
                        // The offsets are stored before update so that the next ACTION_DOWN
                        // measures from the new position.
                        ReferalPopup.this.update(newLeft, newTop, -1, -1);
                }
                // Returning true for ACTION_DOWN is what makes Android deliver the following
                // ACTION_MOVE events to this listener.
                return true;
            }
        });
    }

    /**
     * anchorView is used only for its window. The popup is placed at the center with no offset.
     */
    public void show(View anchorView)
    {
        popupX = 0;
        popupY = 0;
        this.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }
    public void show()
    {
        popupX = 0;
        popupY = 0;
        this.showAtLocation(layout, Gravity.CENTER, 0, 0);
    }
}
