/*
 * Shows a full-screen, draggable popup that summarises one cart item and lets the user pick a
 * quantity with a seek bar before checking out or adding to the cart. The constructor reads
 * display data from the CartModel and from the product of its current vintage, fills the views and
 * wires the buttons; show then displays it centered. The quantity label is where the chosen
 * quantity lives: the seek bar listener writes it, and both action buttons parse it back into the
 * model before calling their listener. The isUpdate flag switches the popup to an edit mode with a
 * single update button.
 */
package utilities;

import ModelClasses.CartModel;
import ModelClasses.OtherProductModel;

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
import android.widget.SeekBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import lannorix.epicurio.R;

public class CheckoutPopup extends PopupWindow {
    /**
     * Raw screen coordinates of the touch-down that started the current drag.
     */
    private int dx, dy;
    CartModel cartModel;
    Context context;
    GetTypeface typeface;
    private OnCheckoutListener checkoutListener;
    private OnAddToCartListener addToCartListener;

    // constructor
    public CheckoutPopup(final Context ctx, final CartModel cartModel, final boolean isUpdate, OnCheckoutListener checkoutListener, OnAddToCartListener addToCartListener) {
        super(ctx);
        context = ctx;
        typeface = new GetTypeface(context);
        this.cartModel = cartModel;
        this.checkoutListener = checkoutListener;
        this.addToCartListener = addToCartListener;
        // The cart model must already hold a vintage with a product, as ChooseVintage sets on item
        // click; a missing vintage makes this chain throw, and a missing product makes the later
        // volume read throw.
        final OtherProductModel selectedWine = cartModel.getCartVintageModel().getOtherProductModel();

        setContentView(LayoutInflater.from(ctx).inflate(
                R.layout.layout_popup_checkout, null));
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.PopupAnimation); // defining animation style
        setBackgroundDrawable(new BitmapDrawable());
        View layout = getContentView();
        setFocusable(true);

        Button btnBack = (Button) layout.findViewById(R.id.btnBack);
        Button btnAddToCart = (Button) layout.findViewById(R.id.btnAddToCart);
        final Button btnCheckout = (Button) layout.findViewById(R.id.btnCheckOut);

        // get reference of Top Title Text View and set its font
        TextView txtTitle = (TextView) layout.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface.DinProMedium);

        TextView txtWinery = (TextView) layout.findViewById(R.id.txtWinery);
        txtWinery.setText(cartModel.getWinery().toUpperCase());
        txtWinery.setTypeface(typeface.DinProMedium);

        TextView txtWineTitle = (TextView) layout.findViewById(R.id.txtWineTitle);
        txtWineTitle.setTypeface(typeface.DinProRegular);
        txtWineTitle.setText(cartModel.getTitle());

        TextView txtRegionCountry = (TextView) layout.findViewById(R.id.txtRegionCountry);
        txtRegionCountry.setTypeface(typeface.DinProLight);
        txtRegionCountry.setText(cartModel.getRegionCountry());

        TextView txtType = (TextView) layout.findViewById(R.id.txtColor);
        txtType.setTypeface(typeface.DinProLight);
        txtType.setText(cartModel.getType());

        TextView txtYear = (TextView) layout.findViewById(R.id.txtYear);
        txtYear.setTypeface(typeface.HelveticaneueMedium);
        // The year label shows the volume, a space, then the year.
        txtYear.setText(selectedWine.getVolume() + " " + selectedWine.getYear());

        TextView txtPrice = (TextView) layout.findViewById(R.id.txtPrice);
        txtPrice.setTypeface(typeface.DinProRegular);
        // Price text is the currency sign, a space, then the price as given.
        txtPrice.setText(String.valueOf(selectedWine.getCurrency_sign() + " " + selectedWine.getPrice()));

        TextView txtOfferCaption = (TextView) layout.findViewById(R.id.txtOfferCaption);
        txtOfferCaption.setTypeface(typeface.DinProRegular);

        TextView txtQuantityCaption = (TextView) layout.findViewById(R.id.txtQuantityCaption);
        txtQuantityCaption.setTypeface(typeface.DinProRegular);

        final TextView txtQuantityValue = (TextView) layout.findViewById(R.id.txtQuantityValue);
        txtQuantityValue.setTypeface(typeface.DinProBold);
        btnAddToCart.setTypeface(typeface.DinProMedium);
        btnCheckout.setTypeface(typeface.DinProMedium);

        SeekBar seekbar = (SeekBar) layout.findViewById(R.id.seekbarQuantity);
        // In update mode the add button becomes an update button, checkout is hidden, and the bar
        // starts at the item's quantity; otherwise the bar starts at 1 out of 12.
        if (isUpdate) {
            btnAddToCart.setText(context.getString(R.string.update));
            btnAddToCart.setTextColor(context.getResources().getColor(R.color.white));
            btnAddToCart.setBackground(context.getResources().getDrawable(R.drawable.cart_continue));
            btnCheckout.setVisibility(View.GONE);
            // seekbar maximum: next multiple of 12 above the current quantity
            int quantity = (cartModel.getQuantity() / 12 + 1) * 12;
            // Worked numbers: a quantity of 5 gives 12, 12 gives 24 and 0 gives 12, so a quantity
            // of 0 or more sits below the maximum and the bar can still move up from it.
            seekbar.setMax(quantity);
            txtQuantityValue.setText(String.valueOf(cartModel.getQuantity()));
            // The listener is attached only further down, so this setProgress does not run it; the
            // label was set by hand just above.
            seekbar.setProgress(cartModel.getQuantity());
        } else {
            seekbar.setMax(12);
            txtQuantityValue.setText(String.valueOf(1));
            seekbar.setProgress(1);
        }

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last quantity shown; kept only inside this listener.
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // A bar at 0 is pushed back to 1, so the label never shows 0; the nested
                // setProgress call re-enters this method with 1 and writes the same text.
                if (progresValue == 0) {
                    seekBar.setProgress(1);
                    progress = 1;
                } else
                    progress = progresValue;

                txtQuantityValue.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        RoundedCornerImageView imgWine = (RoundedCornerImageView) layout.findViewById(R.id.imgWineThumbnail);
        // The thumbnail loads asynchronously, with wine_default shown while loading and on
        // failure.
        Picasso.with(context).load(cartModel.getWineImage()).placeholder(R.mipmap.wine_default).
                error(R.mipmap.wine_default).into(imgWine);
        imgWine.setCornerRadius(15);
        ImageView wine_color = (ImageView) layout.findViewById(R.id.imgColor);

        // The type id is trimmed before matching, so surrounding spaces don't matter; ids not
        // listed fall back to the same icon as 15, and 40 and 32 share one icon.
        switch (cartModel.getTypeID().trim()) {
            case "33":
                wine_color.setImageDrawable(context.getResources().getDrawable(R.mipmap.spirits));
                break;
            case "34":
                wine_color.setImageDrawable(context.getResources().getDrawable(R.mipmap.fruit_spirit));
                break;
            case "27":
                wine_color.setImageDrawable(context.getResources().getDrawable(R.mipmap.white_wine));
                break;
            case "15":
                wine_color.setImageDrawable(context.getResources().getDrawable(R.mipmap.red_winee));
                break;
            case "28":
                wine_color.setImageDrawable(context.getResources().getDrawable(R.mipmap.sparkling_red));
                break;
            case "29":
                wine_color.setImageDrawable(context.getResources().getDrawable(R.mipmap.sparkling_rose));
                break;
            case "30":
                wine_color.setImageDrawable(context.getResources().getDrawable(R.mipmap.sparkling_white));
                break;
            case "26":
                wine_color.setImageDrawable(context.getResources().getDrawable(R.mipmap.rose_wine));
                break;
            case "40":
                wine_color.setImageDrawable(context.getResources().getDrawable(R.mipmap.sherry));
                break;
            case "32":
                wine_color.setImageDrawable(context.getResources().getDrawable(R.mipmap.sherry));
                break;
            default:
                wine_color.setImageDrawable(context.getResources().getDrawable(R.mipmap.red_winee));
                break;
        }

        btnCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first, then the label text is parsed into the shared cart
                // model, so the listener sees the chosen quantity in the same object the popup was
                // built from.
                CheckoutPopup.this.dismiss();
                // The label only ever holds text from String.valueOf of an int, so parseInt gets a
                // valid number here.
                cartModel.setQuantity(Integer.parseInt(txtQuantityValue.getText().toString()));
                checkoutListener.checkout(btnCheckout, cartModel);

            }
        });

        btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckoutPopup.this.dismiss();
                cartModel.setQuantity(Integer.parseInt(txtQuantityValue.getText().toString()));
                // This log line walks the vintage and product chain again, under the same
                // precondition as the constructor.
                Log.e("Checkout popup", "External ID: " + cartModel.getCartVintageModel().getOtherProductModel().getExternal_id());
                // isUpdate is passed through so the listener can tell update mode from add mode.
                addToCartListener.addToCart(btnAddToCart, cartModel, isUpdate);

            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Back closes without writing the quantity into the model.
                CheckoutPopup.this.dismiss();
            }
        });

        // drag the popup around with the finger
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent motionEvent) {
                // Same drag scheme as AddToListPopup: the down step stores the origin, and each
                // move places the popup at the offset from it.
                final int X = (int) motionEvent.getRawX();
                final int Y = (int) motionEvent.getRawY();
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        CheckoutPopup.this.dx = X;
                        CheckoutPopup.this.dy = Y;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        int x = (int) motionEvent.getRawX();
                        int y = (int) motionEvent.getRawY();
                        int x1 = x - dx;
                        int y1 = y - dy;
                        // The offset is used as the position, e.g. a finger moved from (50, 80) to
                        // (90, 60) puts the popup at (40, -20); -1 keeps the size.
                        CheckoutPopup.this.update(x1, y1, -1, -1);
                        break;
                }
                // Consuming all events keeps the move events of the gesture coming to this layout.
                return true;
            }
        });

    }

    /**
     * The zero offsets start the popup centered; later drags shift it.
     */
    public void show(View v) {
        // the popup is shown centered in the window of the given view
        showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * Callback for the add or update button, given the model with its quantity already set and the
     * mode flag.
     */
    public interface OnAddToCartListener {
        void addToCart(View view, CartModel cartModel, boolean isUpdate);
    }

    /**
     * Callback for the checkout button, which is visible only outside update mode.
     */
    public interface OnCheckoutListener {
        void checkout(View view, CartModel cartModel);
    }

}
