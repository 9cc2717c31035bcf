/*
 * Feeds a RecyclerView on the cart screen from a list of CartModel entries. Each entry with a
 * non-zero wine id becomes an item row, and an entry whose wine id is 0 becomes the
 * totals-and-discount row. A tap on an item row opens the wine page, or, in delete mode, removes
 * the item from the local database and the list. Quantity edits, removals and discount codes are
 * saved through DataBaseHandler or UploadCart, and the server reply goes into StaticDataStore
 * before the list is rebound. The totals row reads those shared amounts, and its continue button
 * pushes an analytics event before opening delivery slot selection.
 */
package adapterClasses;

import ModelClasses.CartModel;
import ModelClasses.CartResponseModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renviRex.UploadCart;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.squareup.picasso.Picasso;

import controller.DataBaseHandler;

import customDialog.SweetAlertDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import utilities.CheckoutPopup;
import utilities.ConnectionDetector;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.RoundedCornerImageView;
import utilities.StaticDataStore;

import lannorix.epicurio.DeliverySlotActivity;
import lannorix.epicurio.R;
import lannorix.epicurio.WinePage;

/**
 * Displays the view of the Cart item object on the Cart screen
 */
public class CartLastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Last amounts read from the shared cart response. They are kept as fields, so the totals row
     * still shows the earlier figures (0 at first) when StaticDataStore has no cart response yet.
     */
    double subtotal = 0, delivery_fee = 0, discount = 0;

    /**
     * The caller's list, used directly: delete mode removes entries from it, and setCartList
     * replaces the whole reference.
     */
    List<CartModel> cartList;
    Context context;
    Activity activity;
    GetTypeface typeface;

    Shimmer shimmer;
    ConnectionDetector cd;
    DataBaseHandler dataBaseHandler;
    /**
     * Tag Manager data layer used for the checkout event; the removal event fetches its own
     * instance.
     */
    DataLayer mDataLayer;
    /**
     * Row type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int VIEW_ITEM = 1, VIEW_BOTTOM = 0;
    /**
     * When true, item rows show their delete icon, a tap on a row removes that item instead of
     * opening the wine page, and quantity taps are ignored.
     */
    boolean isDeleting = false;

    /**
     * Two-decimal formatter for the totals row, so an amount of 95 is shown as 95.00.
     */
    DecimalFormat df;

    //Cart Last Adapter constructor
    public CartLastAdapter(Activity activity, List<CartModel> cartList) {

        // The activity is kept for starting screens and showing dialogs, while the application
        // context serves Picasso, resources, fonts and system services.
        this.activity = activity;
        context = this.activity.getApplicationContext();

        mDataLayer = TagManager.getInstance(activity).getDataLayer();

        typeface = new GetTypeface(context);

        this.cartList = cartList;

        cd = new ConnectionDetector(context);

        dataBaseHandler = new DataBaseHandler(context);

        shimmer = new Shimmer();

        df = new DecimalFormat("#####0.00");
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType only returns VIEW_ITEM or VIEW_BOTTOM, so one of the two branches below
        // always assigns the holder.
        RecyclerView.ViewHolder vh = null;
        View v;
        if (viewType == VIEW_ITEM) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_cart_item, viewGroup, false);

            vh = new CartItemViewHolder(v);
        }
        if (viewType == VIEW_BOTTOM) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_cart_bottom, viewGroup, false);

            vh = new BottomViewHolder(v);
        }


        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Rows are told apart by holder class, which onCreateViewHolder chose from the wine id of
        // the entry at this position.
        if (holder instanceof CartItemViewHolder) {
            //Getting the current item on that screen
            final CartModel log = cartList.get(position);

            final CartItemViewHolder viewHolder = (CartItemViewHolder) holder;

            // INVISIBLE rather than GONE keeps the icon's space, so row content does not shift
            // when delete mode toggles.
            if (isDeleting) {
                viewHolder.imgDelete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgDelete.setVisibility(View.INVISIBLE);
            }

            viewHolder.txtWineTitle1.setTypeface(typeface.DinProMedium);
            viewHolder.txtWineTitle2.setTypeface(typeface.DinProRegular);
            viewHolder.txtWineTitle3.setTypeface(typeface.DinProRegular);
            viewHolder.txtQuantity.setTypeface(typeface.HelveticaneueMedium);
            viewHolder.txtYear.setTypeface(typeface.HelveticaneueMedium);
            viewHolder.txtOffer1.setTypeface(typeface.CabinBold);
            viewHolder.txtOffer2.setTypeface(typeface.CabinBold);
            viewHolder.txtPricePerUnit.setTypeface(typeface.DinProRegular);
            viewHolder.txtGrandTotal.setTypeface(typeface.DinProMedium);


            viewHolder.imgWineThumbnail.setCornerRadius(15);

            DecimalFormat df = new DecimalFormat("#####0.00");

            viewHolder.txtWineTitle1.setText(log.getWinery().toUpperCase());
            viewHolder.txtWineTitle2.setText(log.getTitle());
            viewHolder.txtWineTitle3.setText(log.getRegionCountry());
            viewHolder.txtQuantity.setText(String.valueOf(log.getQuantity()));
            // An empty year hides the label but keeps its space in the layout.
            if (!"".equals(log.getYear())) {
                viewHolder.txtYear.setText(log.getYear());
                viewHolder.txtYear.setVisibility(View.VISIBLE);
            } else {
                viewHolder.txtYear.setVisibility(View.INVISIBLE);
            }
            // Express items get a visible badge in bold with a shimmer started on it; other rows
            // drop the badge with GONE, so it takes no space.
            if (log.getCartVintageModel().getOtherProductModel().is_express_delivery()) {
                viewHolder.txtExpressIndicator.setVisibility(View.VISIBLE);
                viewHolder.txtExpressIndicator.setTypeface(typeface.DinProBold);
                shimmer.start(viewHolder.txtExpressIndicator);
            } else {
                viewHolder.txtExpressIndicator.setVisibility(View.GONE);
            }

            // The container is appended only when it is non-empty and is neither null nor the
            // literal text "null". The result is the currency code, the unit price, " | " and the
            // container; otherwise only code and price are shown.
            if (!"".equals(log.getContainer()) && !"null".equals(log.getContainer()) && log.getContainer()!=null) {
                viewHolder.txtPricePerUnit.setText(log.getCurrency_code() + " " + log.getPricePerUnit() + " | " + log.getContainer());
            } else {
                viewHolder.txtPricePerUnit.setText(log.getCurrency_code() + " " + log.getPricePerUnit());
            }

            df.format(log.getPricePerUnit());
            // The line total goes through df, so 3 × 12.5 shows as "37.50" followed by the
            // currency code.
            viewHolder.txtGrandTotal.setText(df.format(log.getQuantity() * log.getPricePerUnit()) + " " + log.getCurrency_code());

            Log.e("CartListAdapter", "Wine Picture " + log.getWineImage());

            // Both branches show wine_default while loading and on failure, so an item without an
            // image URL still gets the default picture.
            if (log.getWineImage() != null && !"".equals(log.getWineImage())) {
                Picasso.with(context)
                        .load(log.getWineImage())
                        .placeholder(R.mipmap.wine_default)
                        .error(R.mipmap.wine_default)
                        .into(viewHolder.imgWineThumbnail);
            } else {
                Picasso.with(context)
                        .load("abc.abc")
                        .placeholder(R.mipmap.wine_default)
                        .error(R.mipmap.wine_default)
                        .into(viewHolder.imgWineThumbnail);
            }

            // isDeleting is read when the tap happens, not when the row was bound. In delete mode
            // the tap removes the item; otherwise it opens the wine page.
            viewHolder.linearParent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    if (isDeleting) {
                        // The model is captured before the list entry is removed, so the express
                        // check and the analytics push below can still read it; position is the
                        // one bound when this listener was set.
                        final CartModel cartModel = cartList.get(position);
                        dataBaseHandler.removeFromCart(log);
                        // Notifying the exact position lets RecyclerView animate the row out. The
                        // range change rebinds the rows after it, so their listeners pick up the
                        // shifted positions.
                        cartList.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, cartList.size());
                        // Removing an express item also clears the delivery date and slot held in
                        // StaticDataStore.
                        if (cartModel.getCartVintageModel().getOtherProductModel().is_express_delivery()) {
                            StaticDataStore.setSelectedDateModel(null);
                            StaticDataStore.setSelectedSlotModel(null);
                        }
                        // The updated local cart is sent to the server. A 200 reply is parsed into
                        // StaticDataStore, and the list is rebound whatever the status, so the
                        // totals row shows the amounts now stored.
                        UploadCart uploadCart = new UploadCart(activity);
                        uploadCart.execute();

                        uploadCart.setUploadCompleteListener(new UploadCart.OnUploadCompleted() {
                            @Override
                            public void setUploadComplete(int statusCode, String message) {
                                if (statusCode == 200) {
                                    StaticDataStore.convertJsonToCartResponse(message);
                                }
                                notifyDataSetChanged();
                            }
                        });


                        // Enhanced-ecommerce remove event for the removed item. Price and quantity
                        // are pushed as strings, and the currency code is an empty string.
                        DataLayer dataLayer = TagManager.getInstance(activity).getDataLayer();

                        dataLayer.push(DataLayer.mapOf("event", "removeFromCart",
                                "Event Category", "Cart",
                                "Event Action", "Remove from Cart",
                                "Event Label", "Remove from Cart :" + cartModel.getProduct_id(),
                                "ecommerce", DataLayer.mapOf("currencyCode", "", "remove",
                                        DataLayer.mapOf("products", DataLayer.listOf(
                                                DataLayer.mapOf(
                                                        "name", cartModel.getTitle(),
                                                        "id", cartModel.getWine_id(),
                                                        "price", String.valueOf(cartModel.getPricePerUnit()),
                                                        "brand", cartModel.getWinery(),
                                                        "category", cartModel.getType(),
                                                        "variant", cartModel.getCartVintageModel().getOtherProductModel().getVolume(),
                                                        "quantity", String.valueOf(cartModel.getQuantity())

                                                )
                                        )))));
                    } else {
                        Log.e("CartListAdapter", "Wine Picture " + log.getWineImage());

                        // Outside delete mode the tap opens WinePage. The wine id is taken from
                        // the nested product model, and the display fields come from the cart
                        // entry itself.
                        Intent i = new Intent(activity, WinePage.class);
                        i.putExtra("DEFAULT_BACK", true);
                        i.putExtra("WINE_ID", log.getCartVintageModel().getOtherProductModel().getWine_id());
                        i.putExtra("WINERY", log.getWinery());
                        i.putExtra("WINE_NAME", log.getTitle());
                        i.putExtra("TYPE", log.getType());
                        i.putExtra("TYPE_ID", log.getTypeID());
                        i.putExtra("WINE_IMAGE", log.getWineImage());
                        i.putExtra("REGION_COUNTRY", log.getRegionCountry());

                        activity.startActivity(i);
                    }
                }
            });

            // A quantity change is only offered outside delete mode, through a popup anchored on
            // the quantity label.
            viewHolder.txtQuantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isDeleting) {
                        CheckoutPopup checkoutPopup = new CheckoutPopup(context, cartList.get(position), true, null, new CheckoutPopup.OnAddToCartListener() {
                            @Override
                            public void addToCart(View view, final CartModel cartModel, boolean done) {
                                // The popup hands back the edited model, and addToCartItem with
                                // true writes it to the local cart; an upload follows only when
                                // that write reports success.
                                boolean status = dataBaseHandler.addToCartItem(cartModel, true);
                                if (status) {
                                    UploadCart uploadCart = new UploadCart(activity);
                                    uploadCart.execute();
                                    uploadCart.setUploadCompleteListener(new UploadCart.OnUploadCompleted() {
                                        @Override
                                        public void setUploadComplete(int statusCode, String message) {
                                            if (statusCode == 200) {
                                                StaticDataStore.convertJsonToCartResponse(message);
                                                // After a 200 reply the row's quantity is read back
                                                // from the database, not taken from the popup, so
                                                // the row shows what was actually stored.
                                                cartList.get(position).setQuantity(dataBaseHandler.getParticularItemQuantity(cartModel));
                                                notifyDataSetChanged();
                                            }

                                        }
                                    });
                                }
                            }
                        });

                        checkoutPopup.show(viewHolder.txtQuantity);
                    }
                }
            });
        }
        if (holder instanceof BottomViewHolder) {
            final BottomViewHolder viewHolder = (BottomViewHolder) holder;
            viewHolder.txtTotal.setTypeface(typeface.DinProBold);
            // With no stored cart response the earlier field values stay in use. The grand total
            // is subtotal plus delivery fee minus discount: 100 + 10 - 15 is shown as 95.00
            // followed by the currency sign.
            if (StaticDataStore.getCartResponse() != null) {
                subtotal = StaticDataStore.getCartResponse().getSub_total_amount();
                delivery_fee = StaticDataStore.getCartResponse().getDelivery_fee();
                discount = StaticDataStore.getCartResponse().getDiscount_amount();

            }


            //SHOW GRAND TOTAL
            viewHolder.txtTotal.setText(df.format(subtotal + delivery_fee - discount)
                    + " " + StaticDataStore.getCurrencySign());
            viewHolder.txtTotalCap.setTypeface(typeface.DinProRegular);


            viewHolder.txtDiscountValue.setTypeface(typeface.DinProRegular);
            viewHolder.txtDeliveryFeeValue.setTypeface(typeface.DinProMedium);
            viewHolder.txtOrderSubtotalValue.setTypeface(typeface.DinProRegular);

            viewHolder.txtDeliveryFee.setTypeface(typeface.DinProRegular);
            // A delivery fee of exactly 0 is shown as "Free!" instead of 0.00.
            if (delivery_fee == 0) {
                viewHolder.txtDeliveryFeeValue.setText("Free!");
            } else {
                viewHolder.txtDeliveryFeeValue.setText(df.format(delivery_fee)
                        + " " + StaticDataStore.getCurrencySign());
            }
            // A non-zero discount shows the stored code in dark grey. Otherwise the field is
            // emptied and shown in purple, ready for a new code.
            if (discount != 0.0) {
                viewHolder.etDiscountCode.setText(StaticDataStore.getDiscount_code());
                viewHolder.etDiscountCode.setTextColor(context.getResources().getColor(R.color.darkGrey));
            }else{
                viewHolder.etDiscountCode.setText("");
                viewHolder.etDiscountCode.setTextColor(context.getResources().getColor(R.color.purple));
            }
            viewHolder.txtOrderSubtotalValue.setText(df.format(subtotal) + " " + StaticDataStore.getCurrencySign());

            viewHolder.txtDiscountCode.setTypeface(typeface.DinProRegular);
            viewHolder.btnContinue.setTypeface(typeface.DinProMedium);


            // A code is submitted only by the keyboard's Go action. Returning true for Go consumes
            // it; any other action returns false and gets the default handling.
            viewHolder.etDiscountCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_GO) {
                        //Hide keyboard
                        InputMethodManager imm =
                                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden even when the field is empty, in which case
                        // nothing is sent.
                        imm.hideSoftInputFromWindow(viewHolder.etDiscountCode.getWindowToken(), 0);

                        if (!"".equals(viewHolder.etDiscountCode.getText().toString())) {
                            // This UploadCart variant carries the entered code; on a 200 status
                            // its reply is read below as a JSON object of cart amounts.
                            UploadCart checkValidity = new UploadCart(activity, true, viewHolder.etDiscountCode.getText().toString());
                            checkValidity.execute();
                            checkValidity.setUploadCompleteListener(new UploadCart.OnUploadCompleted() {

                                @Override
                                public void setUploadComplete(int statusCode, String message) {
                                    if (statusCode == 200) {
                                        try {
                                            JSONObject obj = new JSONObject(message);
                                            // The amounts are read with getInt, so the stored
                                            // response holds whole numbers. The last constructor
                                            // argument is always 0.
                                            CartResponseModel cartResponse = new CartResponseModel(obj.getInt("delivery_fee"),
                                                    obj.getInt("discount_amount"),
                                                    obj.getInt("sub_total_amount"),
                                                    obj.getInt("total_quantity"), 0);
                                            StaticDataStore.setCartResponseModel(cartResponse);

                                            // The code is saved only after the new response is
                                            // stored. The dialog then reports the discount amount
                                            // with the currency sign, followed by the code.
                                            StaticDataStore.setDiscount_code(viewHolder.etDiscountCode.getText().toString());
                                            new SweetAlertDialog(activity, 0).setTitleText(context.getResources().getString(R.string.discount)).
                                                    setContentText(String.valueOf(obj.getInt("discount_amount"))
                                                            + " " + StaticDataStore.getCurrencySign() + " " + context.getResources().getString(R.string.discount_amount) + " on " + StaticDataStore.getDiscount_code() + " " + context.getResources().getString(R.string.discount_code)).show();
                                        } catch (Exception e) {
                                            //Ignored
                                        }
                                        // These steps run whether or not parsing succeeded. The
                                        // field shows whatever code is now stored, and the rebind
                                        // updates every total.
                                        viewHolder.etDiscountCode.setText(StaticDataStore.getDiscount_code());

                                        viewHolder.etDiscountCode.setTextColor(context.getResources().getColor(R.color.darkGrey));
                                        viewHolder.etDiscountCode.setEnabled(true);
                                        notifyDataSetChanged();
                                    } else {
                                        // A non-200 reply zeroes the stored discount, clears the
                                        // code and shows the server message as the error text.
                                        // This path reads the existing cart response, so one must
                                        // already be stored.
                                        StaticDataStore.getCartResponse().setDiscount_amount(0);
                                        StaticDataStore.setDiscount_code("");
                                        notifyDataSetChanged();
                                        viewHolder.etDiscountCode.setText("");
                                        viewHolder.etDiscountCode.setEnabled(true);
                                        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE).setTitleText(context.getResources().
                                                getString(R.string.invalid_discount_code)).setContentText(message).show();
                                    }
                                }
                            });
                        }

                        handled = true;
                    }
                    return handled;
                }
            });


            // Checkout goes ahead only when the local database holds at least one cart item. The
            // adapter's list feeds only the analytics data.
            viewHolder.btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    Log.e("CartListAdapter", "cart size: " + String.valueOf(dataBaseHandler.getTotalCartItems()));

                    if (dataBaseHandler.getTotalCartItems() != 0) {
                        //PREPARE ARRAYS FOR GTM EVENT
                        List<String> product_price = new ArrayList<>();
                        List<String> product_id = new ArrayList<>();
                        List<String> product_vintage = new ArrayList<>();
                        List<String> product_volume = new ArrayList<>();
                        List<String> product_quantity = new ArrayList<>();
                        List<String> label_id = new ArrayList<>();
                        List<String> label_name = new ArrayList<>();
                        List<String> label_brand = new ArrayList<>();
                        List<String> label_type = new ArrayList<>();
                        List<String> label_region = new ArrayList<>();
                        // The currency ends up as the code of the last item looped over, or empty
                        // when no item is looped. A new 8-character cart id is generated on each
                        // checkout attempt and sent with the event.
                        String currency = "";

                        //CART
                        StaticDataStore.cart_id = StaticDataStore.randomAlphaNumeric(8);

                        //ANALYTICS ARRAY
                        ArrayList<Product> products = new ArrayList<>();

                        // The loop stops before the last entry, so with the totals row placed last
                        // only item rows reach the analytics data. The parallel string lists share
                        // one index per item.
                        for (int i = 0; i < cartList.size() - 1; i++) {
                            CartModel cartModel = cartList.get(i);

                            product_price.add(String.valueOf(cartModel.getPricePerUnit()));
                            product_id.add(String.valueOf(cartModel.getProduct_id()));
                            product_vintage.add(cartModel.getYear());
                            product_volume.add(cartModel.getContainer());
                            product_quantity.add(String.valueOf(cartModel.getQuantity()));
                            label_id.add(String.valueOf(cartModel.getWine_id()));
                            label_brand.add(cartModel.getWinery());
                            label_type.add(cartModel.getType());
                            label_name.add(cartModel.getTitle());
                            label_region.add(cartModel.getRegionCountry());
                            currency = cartModel.getCurrency_code();

                            Product product = new Product();

                            product.setId(String.valueOf(cartModel.getProduct_id()));
                            product.setName(cartModel.getTitle());
                            product.setBrand(cartModel.getWinery());
                            product.setPrice(cartModel.getPricePerUnit());
                            product.setQuantity(cartModel.getQuantity());
                            product.setCategory(cartModel.getType());
                            product.setVariant(cartModel.getCartVintageModel().getOtherProductModel().getVolume());

                            products.add(product);
                        }

                        // The Product list is kept in StaticDataStore, while the string lists are
                        // used only in the data layer push below.
                        StaticDataStore.setProducts(products);

                        // Push event to the data layer.
                        mDataLayer.pushEvent(GTMEvents.INITIATE_CHECKOUT, DataLayer.mapOf(
                                "product_price", product_price,
                                "product_id", product_id,
                                "product_vintage", product_vintage,
                                "product_volume", product_volume,
                                "product_quantity", product_quantity,
                                "label_id", label_id,
                                "label_brand", label_brand,
                                "label_name", label_name,
                                "label_type", label_type,
                                "label_region", label_region,
                                "order_total", StaticDataStore.getCartResponse().getSub_total_amount()
                                ,
                                "deliveryfee", StaticDataStore.getCartResponse().getDelivery_fee(),
                                "discount_value", StaticDataStore.getCartResponse().getDiscount_amount(),
                                "discount_code", "",
                                "discount_type", "",
                                "cart_id", StaticDataStore.cart_id,
                                "currency", currency)
                        );

                        // Connectivity is checked only after the event has been pushed, so the
                        // event is sent even when the offline message keeps the user on the cart.
                        if (cd.isConnectingToInternet()) {
                            Intent i = new Intent(activity, DeliverySlotActivity.class);
                            i.putExtra("requestFrom", "Cart");

                            activity.startActivity(i);
                        } else {
                            new SweetAlertDialog(activity).setContentText
                                    (context.getResources().getString(R.string.no_internet_msg)).show();

                        }
                    } else {
                        // An empty local cart shows a message instead of starting checkout.
                        new SweetAlertDialog(activity).setContentText
                                (context.getResources().getString(R.string.empty_cart)).show();
                    }
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // Every list entry becomes one row, the totals entry with wine id 0 included.
        return cartList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An entry with wine id 0 is drawn as the totals row; any other id, negative ones too,
        // gives an item row.
        if (cartList.get(position).getWine_id() != 0) {
            return VIEW_ITEM;
        } else return VIEW_BOTTOM;
    }

    /**
     * Rebinds every row, so the delete icons and the tap behaviour switch at once.
     */
    public void setDeleting(boolean delete) {
        isDeleting = delete;
        notifyDataSetChanged();
    }

    public boolean getIsDeleting() {
        return isDeleting;
    }

    //Sets the new list to the cart once it updates
    public void setCartList(List<CartModel> newList) {
        // The reference is assigned, not copied, so later removals in delete mode change the list
        // passed in here.
        cartList = newList;
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one cart item row, looked up once when the row is inflated so binding
     * does not search the layout again.
     */
    public static class CartItemViewHolder extends RecyclerView.ViewHolder {
        //A single cart Item
        LinearLayout linearParent;
        ShimmerTextView txtExpressIndicator;
        TextView txtWineTitle1;
        TextView txtWineTitle2;
        TextView txtWineTitle3;
        TextView txtQuantity;
        TextView txtYear;
        TextView txtOffer1;
        TextView txtOffer2;
        TextView txtPricePerUnit;
        TextView txtGrandTotal;
        RoundedCornerImageView imgWineThumbnail;
        ImageView imgDelete;


        /**
         * onBindViewHolder uses every field looked up here, so each id must exist in
         * layout_cart_item.
         */
        public CartItemViewHolder(View vi) {

            super(vi);
            linearParent = (LinearLayout) vi.findViewById(R.id.parent);
            txtExpressIndicator = (ShimmerTextView) vi.findViewById(R.id.txtExpressIndicator);
            txtWineTitle1 = (TextView) vi.findViewById(R.id.txtWineTitle1);
            txtWineTitle2 = (TextView) vi.findViewById(R.id.txtWineTitle2);
            txtWineTitle3 = (TextView) vi.findViewById(R.id.txtWineTitle3);
            txtQuantity = (TextView) vi.findViewById(R.id.txtQuantity);
            txtYear = (TextView) vi.findViewById(R.id.txtYear);
            txtOffer1 = (TextView) vi.findViewById(R.id.txtOffer1);
            txtOffer2 = (TextView) vi.findViewById(R.id.txtOffer2);
            txtPricePerUnit = (TextView) vi.findViewById(R.id.txtPricePerUnit);
            txtGrandTotal = (TextView) vi.findViewById(R.id.txtGrandTotal);
            imgWineThumbnail = (RoundedCornerImageView) vi.findViewById(R.id.imgWineThumbnail);
            imgDelete = (ImageView) vi.findViewById(R.id.imgDelete);

        }
    }

    //View Holder class
    public static class BottomViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        TextView txtTotal, txtTotalCap, txtDiscountValue, txtDeliveryFeeValue, txtOrderSubtotalValue,
                txtDeliveryFee, txtDiscountCode;
        RelativeLayout relativeDiscountCode;
        Button btnContinue;
        EditText etDiscountCode;


        //Totals and discount code section below the cart items
        public BottomViewHolder(View v) {
            // The amount field txtTotal maps to the id txtTotalValue, and the caption field
            // txtTotalCap maps to the id txtTotal, so field names and ids do not line up one to
            // one.
            super(v);
            txtTotal = (TextView) v.findViewById(R.id.txtTotalValue);
            txtTotalCap = (TextView) v.findViewById(R.id.txtTotal);
            txtDiscountValue = (TextView) v.findViewById(R.id.txtDiscountCodeValue);
            txtDeliveryFeeValue = (TextView) v.findViewById(R.id.txtDeliveryFeeValue);
            txtOrderSubtotalValue = (TextView) v.findViewById(R.id.txtOrderSubtotalValue);
            txtDeliveryFee = (TextView) v.findViewById(R.id.txtDeliveryFee);
            txtDiscountCode = (TextView) v.findViewById(R.id.txtDiscountCode);
            relativeDiscountCode = (RelativeLayout) v.findViewById(R.id.relativeDiscountCode);
            btnContinue = (Button) v.findViewById(R.id.btnContinue);
            etDiscountCode = (EditText) v.findViewById(R.id.etDiscountCode);
        }
    }
}
