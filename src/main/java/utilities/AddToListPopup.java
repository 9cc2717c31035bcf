/*
 * Builds a full-screen, draggable popup with three tappable list icons and a back button, all
 * wired in the constructor; show then displays it centered over a given view. The added and cellar
 * flags pick the starting look of the wish-list and cellar icons. Each tap on one of those icons
 * flips its look before calling the matching listener with the tapped icon. The your-list icon has
 * no look of its own and only forwards the tap. The dx and dy fields carry the drag origin from
 * the touch handler's down step to its move steps.
 */
package utilities;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import lannorix.epicurio.R;

public class AddToListPopup extends PopupWindow {
    /**
     * Raw screen coordinates of the last touch-down; each later move places the popup relative to
     * this point.
     */
    private int dx, dy;
    boolean isSelected = false;
    Context context;
    OnWishListListener onWishListListener;
    OnCellarListener onCellarListener;
    OnYourListListener onYourListListener;

    GetTypeface typeface;

    // constructor
    public AddToListPopup(final Context ctx, final int added, final int cellar, OnWishListListener onWishListListener, OnCellarListener onCellarListener, OnYourListListener onYourListListener) {
        super(ctx);
        context = ctx;
        this.onWishListListener = onWishListListener;
        this.onCellarListener = onCellarListener;
        this.onYourListListener = onYourListListener;
        typeface = new GetTypeface(context);

        // Every view looked up below comes from this inflated layout, so each id must exist in it,
        // or findViewById returns null and the later calls throw.
        setContentView(LayoutInflater.from(ctx).inflate(
                R.layout.layout_popup_addto_wishlist, null));
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.PopupAnimation); // defining animation style
        // A non-null background together with outside-touchable and focusable lets the popup react
        // to touches outside it and to the back key.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);

        View layout = getContentView();
        Button btnBack = (Button) layout.findViewById(R.id.btnBack);
        final ImageView ivWishList = (ImageView) layout.findViewById(R.id.imgWishlist);
        final ImageView ivCellar = (ImageView) layout.findViewById(R.id.imgCellar);
        final ImageView ivYourList = (ImageView) layout.findViewById(R.id.imgYourList);
        final TextView txtWishlist = (TextView) layout.findViewById(R.id.txtWishList);
        final TextView txtCellar = (TextView) layout.findViewById(R.id.txtCellar);
        TextView txtYourList = (TextView) layout.findViewById(R.id.txtYourList);

        Log.e("AddToPopupList", "in List " + String.valueOf(added));
        // Only an added value of exactly 1 shows the plain icon with white text; any other value,
        // including 0, shows the selected icon with red text. The click handler later reads this
        // text color back as its state.
        if (added == 1) {
            ivWishList.setImageResource(R.mipmap.wish_list);
            txtWishlist.setTextColor(context.getResources().getColor(R.color.white));

        } else {
            ivWishList.setImageResource(R.mipmap.wish_list_selected);
            txtWishlist.setTextColor(context.getResources().getColor(R.color.red_list_select));
        }

        // Same rule for the cellar flag: only 1 gives the plain white look.
        if (cellar == 1) {
            ivCellar.setImageResource(R.mipmap.cellar);
            txtCellar.setTextColor(context.getResources().getColor(R.color.white));

        } else {
            ivCellar.setImageResource(R.mipmap.cellar_selected);
            txtCellar.setTextColor(context.getResources().getColor(R.color.red_list_select));
        }

        ivWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch tests the current text color, so each tap switches to the opposite
                // of the look shown at that moment.
                if (txtWishlist.getCurrentTextColor() == context.getResources().getColor(R.color.white)) {
                    ivWishList.setImageResource(R.mipmap.wish_list_selected);
                    txtWishlist.setTextColor(context.getResources().getColor(R.color.red_list_select));

                } else {
                    ivWishList.setImageResource(R.mipmap.wish_list);
                    txtWishlist.setTextColor(context.getResources().getColor(R.color.white));
                }
                // The listener is called after the look has flipped and receives the icon view,
                // not the new state; a null listener throws here on the first tap.
                onWishListListener.wishListClick(ivWishList);

            }
        });

        ivCellar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle as the wish-list icon, with the text color as the only record of
                // whether the cellar is selected.
                if (txtCellar.getCurrentTextColor() == context.getResources().getColor(R.color.white)) {
                    ivCellar.setImageResource(R.mipmap.cellar_selected);
                    txtCellar.setTextColor(context.getResources().getColor(R.color.red_list_select));
                } else {
                    ivCellar.setImageResource(R.mipmap.cellar);
                    txtCellar.setTextColor(context.getResources().getColor(R.color.white));
                }
                onCellarListener.cellarClick(ivCellar);
            }
        });

        ivYourList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the tap without changing any look here.
                onYourListListener.yourListClick(ivYourList);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Dismisses without calling any listener; each toggle was already reported when it
                // was tapped.
                AddToListPopup.this.dismiss();
            }
        });
        // drag the popup around with the finger
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent motionEvent) {

                // Raw coordinates are screen-relative, so they stay steady while the popup itself
                // moves under the finger.
                final int X = (int) motionEvent.getRawX();
                final int Y = (int) motionEvent.getRawY();
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        AddToListPopup.this.dx = X;
                        AddToListPopup.this.dy = Y;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        int x = (int) motionEvent.getRawX();
                        int y = (int) motionEvent.getRawY();
                        int x1 = x - dx;
                        int y1 = y - dy;
                        // The popup is placed at the finger's total travel since touch-down, and
                        // -1 keeps width and height; e.g. down at (100, 200) and move to (130,
                        // 250) gives update(30, 50, -1, -1).
                        update(x1, y1, -1, -1);
                        break;
                }
                // Returning true consumes every event, including the down, so the layout keeps
                // receiving the move events of the same gesture.
                return true;
            }
        });

    }

    /**
     * The view only supplies the window; the zero offsets leave the popup centered until a drag
     * moves it.
     */
    public void show(View v) {
        // the popup is shown centered in the window of the given view
        showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * Callback for wish-list taps; the view passed is the tapped icon.
     */
    public interface OnWishListListener {
        void wishListClick(View view);
    }

    public interface OnCellarListener {
        void cellarClick(View view);
    }

    public interface OnYourListListener {
        void yourListClick(View view);
    }
}
