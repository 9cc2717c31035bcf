/*
 * Shows a full-screen, draggable popup where the user picks one vintage of a cart item before
 * moving on. The constructor fills header views from the CartModel, backs a NestedListView with an
 * AllVintagesListAdapter over the item's vintage models, and wires the list and buttons. Each list
 * tap writes the adapter's selected vintage into that same CartModel and records whether the
 * adapter reports a selection. Next passes the model to its listener only when the last tap did,
 * and otherwise shows an alert. The dx and dy fields carry the drag origin between touch events.
 */
package utilities;

import ModelClasses.CartModel;

import adapterClasses.AllVintagesListAdapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import customDialog.SweetAlertDialog;

import lannorix.epicurio.R;

public class ChooseVintage extends PopupWindow {
    private int dx, dy;
    /**
     * Result of the adapter's selectView for the most recent tap; it starts false, so Next is
     * blocked until a tap returns true.
     */
    boolean isSelected = false;
    Context context;
    OnNextListener onNextListener;
    /**
     * Same object as the constructor's cartModel; the header reads this field while the listeners
     * below write through cartModel.
     */
    CartModel cartItem;
    GetTypeface typeface;

    // constructor
    public ChooseVintage(final Context ctx, final CartModel cartModel, final OnNextListener onNextListener) {
        super(ctx);
        context = ctx;
        this.onNextListener = onNextListener;
        this.cartItem = cartModel;
        typeface = new GetTypeface(context);

        setContentView(LayoutInflater.from(ctx).inflate(
                R.layout.layout_popup_choose_vintage, null));
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.PopupAnimation); // defining animation style
        View layout = getContentView();
        setFocusable(true);

        Button btnBack = (Button) layout.findViewById(R.id.btnBack);
        final Button btnNext = (Button) layout.findViewById(R.id.btnNext);
        btnNext.setTypeface(typeface.DinProMedium);

        // get reference of Top Title Text View and set its text and font
        TextView txtTitle = (TextView) layout.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface.DinProMedium);
        txtTitle.setText("Choose Vintage");

        TextView txtWinery = (TextView) layout.findViewById(R.id.txtWineTitle1);
        txtWinery.setTypeface(typeface.DinProMedium);

        TextView txtWineTitle = (TextView) layout.findViewById(R.id.txtWineTitle2);
        txtWineTitle.setTypeface(typeface.DinProRegular);

        TextView txtRegionCountry = (TextView) layout.findViewById(R.id.txtCountry);
        txtRegionCountry.setTypeface(typeface.DinProLight);

        TextView txtAllvintage = (TextView) layout.findViewById(R.id.txtAllvintage);
        txtAllvintage.setTypeface(typeface.DinProRegular);
        txtAllvintage.setText("All Vintage");

        TextView txtType = (TextView) layout.findViewById(R.id.txtColor);
        txtType.setTypeface(typeface.DinProLight);

        TextView txtCurrentRelease = (TextView) layout.findViewById(R.id.txtCurrentRelease);
        txtCurrentRelease.setTypeface(typeface.DinProRegular);

        CheckBox cbCurrent = (CheckBox) layout.findViewById(R.id.cbCurrent);
        cbCurrent.setChecked(false);
        txtCurrentRelease.setTypeface(typeface.DinProRegular);

        // Header text comes from the cart item as given, with only the winery upper-cased; a null
        // winery throws here.
        txtWinery.setText(cartItem.getWinery().toUpperCase());
        txtWineTitle.setText(cartItem.getTitle());
        txtRegionCountry.setText(cartItem.getRegionCountry());
        txtType.setText(cartItem.getType());
        RoundedCornerImageView imgWine = (RoundedCornerImageView) layout.findViewById(R.id.imgWineThumbnail);
        final ImageView wine_color = (ImageView) layout.findViewById(R.id.imgColor);
        // The trimmed type id picks the color icon; ids not listed fall back to the same icon as
        // 15.
        switch (cartItem.getTypeID().trim()) {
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

        NestedListView listVintage = (NestedListView) layout.findViewById(R.id.listVintages);
        // Picasso loads the thumbnail asynchronously, using wine_default while loading and on
        // error.
        Picasso.with(context).load(cartItem.getWineImage()).placeholder(R.mipmap.wine_default).
                error(R.mipmap.wine_default).into(imgWine);
        imgWine.setCornerRadius(15);
        // The adapter works over the item's own vintage list, so the selected item is one of those
        // model objects.
        final AllVintagesListAdapter adapter = new AllVintagesListAdapter(
                context, R.layout.layout_vintage_list_item, cartItem.getCartVintageModels());
        listVintage.setAdapter(adapter);
        listVintage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isSelected takes only this tap's result, so a tap the adapter reports as not
                // selected turns Next off again.
                isSelected = adapter.selectView(position);
                Log.e("Choose Vintage", "Selected Vintage:" + adapter.getSelectedItem().getOtherProductModel().getVolume());
                // The model's vintage is overwritten on every tap whatever the returned flag, so
                // the model holds the adapter's current selected item.
                cartModel.setCartVintageModel(adapter.getSelectedItem());

            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a true flag closes the popup and hands on the model; otherwise the popup
                // stays open and an alert asks for a vintage.
                if (isSelected) {
                    ChooseVintage.this.dismiss();
                    Log.e("Choose Vintage", "All vintage" + cartModel.getCartVintageModel().getOtherProductModel().getVolume() +
                            " Selected :" + String.valueOf(cartModel.getCartVintageModel().isSelected()));
                    // The listener gets the cart model with its vintage set, which is what
                    // CheckoutPopup's constructor reads.
                    onNextListener.proceedNext(btnNext, cartModel);
                } else {
                    new SweetAlertDialog(context)
                            .setTitleText(context.getResources().getString(R.string.select_vintage))
                            .show();
                }


            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Back closes the popup, but a vintage already tapped stays written into the
                // model.
                ChooseVintage.this.dismiss();
            }
        });

        // drag the popup around with the finger
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent motionEvent) {
                final int X = (int) motionEvent.getRawX();
                final int Y = (int) motionEvent.getRawY();
                // The down step stores the raw origin; each move places the popup at the finger's
                // offset from it, e.g. (200, 300) to (180, 340) gives (-20, 40).
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        ChooseVintage.this.dx = X;
                        ChooseVintage.this.dy = Y;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        int x = (int) motionEvent.getRawX();
                        int y = (int) motionEvent.getRawY();
                        int x1 = x - dx;
                        int y1 = y - dy;
                        ChooseVintage.this.update(x1, y1, -1, -1);
                        break;
                }
                // Returning true keeps the move events of the gesture coming to this layout.
                return true;
            }
        });

    }

    /**
     * The zero offsets center the popup at first; drags then reposition it.
     */
    public void show(View v) {
        // the popup is shown centered in the window of the given view
        showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * Called from Next with the tapped button and the model holding the chosen vintage.
     */
    public interface OnNextListener {
        void proceedNext(View view, CartModel cartModel);
    }

}
