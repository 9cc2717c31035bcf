/*
 * Fills a RecyclerView with one purchasable vintage per row and makes each row's buy button the
 * way to buy, request a price, or visit a partner store. Rows come from the vintages list, while
 * otherProductModels is read at the same position to attach extra product data to cart items, so
 * both lists must line up index by index. A click first checks the guest flag, then routes on the
 * purchase's in_stock and buy_with_epicurio flags. Out-of-stock items go to RequestPrice, in-stock
 * items sold here go through CheckoutPopup into the local cart database and then UploadCart, and
 * in-stock partner items open a web view. The application context serves resources, fonts,
 * preferences and the database, while the activity serves dialogs and starting screens.
 */
package adapterClasses;

import ModelClasses.CartModel;
import ModelClasses.CartVintageModel;
import ModelClasses.OtherProductModel;
import ModelClasses.StorePurchaseModel;
import ModelClasses.StoreWineModel;
import ModelClasses.VintageModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import renviRex.RequestPriceAsync;
import renviRex.UploadCart;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.DataBaseHandler;
import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import java.util.List;

import utilities.CheckoutPopup;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.StaticDataStore;

import lannorix.epicurio.CartList;
import lannorix.epicurio.LoginActivity;
import lannorix.epicurio.R;
import lannorix.epicurio.ReadMoreWebView;

public class WineVintageAdapter extends RecyclerView.Adapter<WineVintageAdapter.ViewHolderItem> {
    /**
     * Application context taken from the activity in the constructor; it outlives the screen and
     * is used for strings, typefaces, preferences and the database, whereas dialogs are built on
     * the activity field below.
     */
    Context context;
    Activity activity;
    List<VintageModel> vintages;
    GetTypeface typeface;
    DataBaseHandler dbHandler;
    /**
     * Parallel list to vintages: the entry at a row's position is wrapped into the
     * CartVintageModel of a new cart item, and its volume and year are later read for the
     * analytics events.
     */
    List<OtherProductModel> otherProductModels;

    /**
     * The typeface helper and database handler are created once here and shared by every bound row
     * and click. The activity must be non-null because its application context is read
     * immediately.
     */
    public WineVintageAdapter(Activity activity, List<VintageModel> vintages, List<OtherProductModel> otherProductModels) {
        this.activity = activity;
        this.vintages = vintages;
        this.context = activity.getApplicationContext();
        this.typeface = new GetTypeface(context);
        this.dbHandler = new DataBaseHandler(context);
        this.otherProductModels = otherProductModels;
    }

    /**
     * Holds the four child views found once when a row is inflated, so binding a recycled row only
     * sets text, fonts and the click listener.
     */
    static class ViewHolderItem extends RecyclerView.ViewHolder {
        Button btnBuyFromStore;
        TextView txtStoreWebsite;
        TextView txtStorePhone;
        TextView txtWith;

        public ViewHolderItem(View convertView) {
            super(convertView);

            btnBuyFromStore = (Button) convertView.findViewById(R.id.btnBuyFromStore);
            txtStoreWebsite = (TextView) convertView.findViewById(R.id.txtStoreWebsite);
            txtStorePhone = (TextView) convertView.findViewById(R.id.txtStorePhone);
            txtWith = (TextView) convertView.findViewById(R.id.txtWith);
        }
    }


    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the row's layout parameters resolve against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_store_list, parent, false);
        ViewHolderItem viewHolderItem = new ViewHolderItem(v);
        return viewHolderItem;
    }

    @Override
    public void onBindViewHolder(ViewHolderItem holder, final int position) {

        // position and the vintage are final so the click listener can still read them, including
        // otherProductModels at the same index, when the button is tapped later.
        final VintageModel vintageModel = vintages.get(position);
        // txtStorePhone displays the purchase volume and txtStoreWebsite displays the purchase
        // year.
        holder.txtStorePhone.setText(vintageModel.getPurchase().getVolume());
        holder.txtStoreWebsite.setText(vintageModel.getPurchase().getYear());

        // Picks the action label from two flags. Partner items (buy_with_epicurio false) show
        // buy-from-partners only when in stock and the third-party URL is not the empty string,
        // and request price otherwise. Items sold here show add to cart when in stock, and request
        // price otherwise. Example: buy_with_epicurio false, in_stock true, URL "" gives the
        // upper-cased request price text.
        if (!vintageModel.getPurchase().isBuy_with_epicurio()) {
            if (vintageModel.getPurchase().isIn_stock()
                    && (!"".equals(vintageModel.getPurchase().getThird_party_url()))) {
                holder.txtWith.setText(context.getString(R.string.buy) + " " + context.getString(R.string.from_partners));
                // Only this branch sets a size, shrinking the two joined strings to 12sp.
                holder.txtWith.setTextSize(12);
            } else {
                holder.txtWith.setText(context.getString(R.string.request_price).toUpperCase());
            }
        } else {
            if (vintageModel.getPurchase().isIn_stock()) {
                holder.txtWith.setText(context.getString(R.string.add_to_cart).toUpperCase());
            } else {
                holder.txtWith.setText(context.getString(R.string.request_price).toUpperCase());
            }
        }
        // Volume, year and the button use the medium weight, and the action label uses the light
        // weight.
        holder.txtStorePhone.setTypeface(typeface.DinProMedium);
        holder.txtStoreWebsite.setTypeface(typeface.DinProMedium);
        holder.txtWith.setTypeface(typeface.DinProLight);

        holder.btnBuyFromStore.setTypeface(typeface.DinProMedium);


        // The button text is the buy string, the currency and the price joined by single spaces,
        // so the price appears exactly as its string conversion, with no number formatting.
        holder.btnBuyFromStore.setText(context.getResources().getString(R.string.buy) + " " + vintageModel.getPurchase().getCurrency() + " " + vintageModel.getPurchase().getPrice());
        holder.btnBuyFromStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests only get the login prompt in the else branch. The guest flag is read from
                // preferences on every click, so a change of login state applies without rebinding
                // the row.
                if (!new PreferenceUtils(context).getIsGuest()) {

                    // Any out-of-stock purchase passes this test, because the first and third
                    // clauses together cover both values of buy_with_epicurio. Such items only
                    // request a price, since both blocks below require in_stock. The three blocks
                    // are separate ifs rather than else-ifs, and the two in-stock blocks exclude
                    // each other on buy_with_epicurio.
                    if ((!vintageModel.getPurchase().isBuy_with_epicurio() && !vintageModel.getPurchase().isIn_stock())
                            || (!vintageModel.getPurchase().isIn_stock() && vintageModel.getPurchase().getPrice() == 0)
                            || (vintageModel.getPurchase().isBuy_with_epicurio() && !vintageModel.getPurchase().isIn_stock())
                            || ("".equals(vintageModel.getPurchase().getThird_party_url()) && vintageModel.getPurchase().getThird_party_url() == null)) {

                        // The log tags number the price-request paths: **1** for out-of-stock
                        // items and **3** for in-stock partner items without a usable URL.
                        Log.e("WineVintageAdapter", "Request Price **1**");
                        //Vintage not in stock
                        RequestPrice(vintageModel.getWine().getWine_id());
                    }

                    // Items sold in-app and in stock go through CheckoutPopup. An existing cart
                    // line opens it in update mode; otherwise it opens with both checkout and
                    // add-to-cart listeners.
                    if (vintageModel.getPurchase().isBuy_with_epicurio() && vintageModel.getPurchase().isIn_stock()) {
                        //buy_with_epi true
                        //in stock true

                        StoreWineModel storeWineModel = vintageModel.getWine();
                        StorePurchaseModel storePurchaseModel = vintageModel.getPurchase();
                        // Quantity starts at 1. The wine and purchase ids go through
                        // Integer.parseInt, so a null or non-numeric id throws
                        // NumberFormatException inside the click handler.
                        // otherProductModels.get(position) throws IndexOutOfBoundsException if
                        // that list is shorter than vintages.
                        CartModel cartItem = new CartModel(storeWineModel.getWinery(),
                                storeWineModel.getName(),
                                storeWineModel.getRegion() + "-" + storeWineModel.getCountry(),
                                storePurchaseModel.getYear(),
                                storePurchaseModel.getCurrency(),
                                storePurchaseModel.getCurrency_sign(),
                                "2",
                                storePurchaseModel.getPicture(),
                                storePurchaseModel.getVolume(),
                                storeWineModel.getType(),
                                storeWineModel.getType_id(),
                                1, Integer.parseInt(storeWineModel.getWine_id()),
                                Integer.parseInt(storePurchaseModel.getId()),
                                storePurchaseModel.getPrice(),
                                new CartVintageModel(otherProductModels.get(position), true));

                        // Cart lines are looked up by the purchase id. For an existing line, the
                        // stored quantity replaces the initial 1 before the popup opens, so the
                        // popup starts from what is already in the cart.
                        if (dbHandler.checkIfItemExistInCart(Integer.parseInt(vintageModel.getPurchase().getId()))) {
                            cartItem.setQuantity(dbHandler.getParticularItemQuantity(storePurchaseModel.getId()));
                            //Show update popup
                            CheckoutPopup checkoutPopup = new CheckoutPopup(context, cartItem, true, null, new CheckoutPopup.OnAddToCartListener() {
                                @Override
                                public void addToCart(View view, final CartModel cartModel, boolean update) {
                                    // The popup's update flag is passed straight to the database.
                                    // Only a true result shows the success dialog, so a failed
                                    // write shows nothing.
                                    boolean b = dbHandler.addToCartItem(cartModel, update);
                                    if (b) {
                                        // The message is the winery name followed by the update
                                        // string with d appended, forming its past tense.
                                        new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                                                .setContentText(cartModel.getWinery() + " " + context.getResources().getString(R.string.update) + "d")
                                                .setCancelText(context.getResources().getString(R.string.close))
                                                .setConfirmText(context.getResources().getString(R.string.go_to_cart))
                                                .showCancelButton(true)
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        // Going to the cart first uploads the local cart.
                                                        // The cart screen opens only when the upload reports
                                                        // code 200, after the response JSON has been stored
                                                        // through StaticDataStore.
                                                        UploadCart uploadCart = new UploadCart(activity);
                                                        uploadCart.execute();
                                                        uploadCart.setUploadCompleteListener(new UploadCart.OnUploadCompleted() {
                                                            @Override
                                                            public void setUploadComplete(int code, String result) {
                                                                if (code == 200) {
                                                                    try {
                                                                        StaticDataStore.convertJsonToCartResponse(result);
                                                                        activity.startActivity(new Intent(activity, CartList.class));
                                                                    } catch (Exception e) {

                                                                    }
                                                                }
                                                            }
                                                        });
                                                        // The dialog closes at once, while the upload keeps
                                                        // running and may open the cart screen once its
                                                        // response code is 200.
                                                        sDialog.cancel();
                                                    }
                                                })
                                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.cancel();
                                                    }
                                                })
                                                .show();
                                    }
                                }
                            });
                            checkoutPopup.show(holder.btnBuyFromStore);
                        } else {
                            // A new line gets two listeners. Checkout writes to the cart and goes
                            // straight to the upload and the cart screen, while add to cart writes
                            // and then asks through a dialog whether to go to the cart.
                            CheckoutPopup checkoutPopup = new CheckoutPopup(context, cartItem, false, new CheckoutPopup.OnCheckoutListener() {
                                @Override
                                public void checkout(View view, CartModel cartModel) {
                                    // New lines are always written with update false. A failed
                                    // write skips both the analytics pushes and the upload.
                                    boolean b = dbHandler.addToCartItem(cartModel, false);
                                    if (b) {

                                        //Google Tag Manager Event
                                        TagManager mTagManager = TagManager.getInstance(activity);
                                        DataLayer mDataLayer = mTagManager.getDataLayer();
                                        // Add event to DataLayer Here

                                        mDataLayer.pushEvent(
                                                GTMEvents.ADD_TO_CART,
                                                DataLayer.mapOf(
                                                        "addtocart_step", "Complete",
                                                        "product_price", String.valueOf(cartItem.getPricePerUnit()),
                                                        "product_id", cartItem.getProduct_id(),
                                                        "product_vintage", cartItem.getCartVintageModel().getOtherProductModel().getYear(),
                                                        "product_volume", cartItem.getCartVintageModel().getOtherProductModel().getVolume(),
                                                        "label_id", cartItem.getCartVintageModel().getOtherProductModel().getVolume(),
                                                        "label_name", cartItem.getTitle(),
                                                        "label_brand", cartItem.getWinery(),
                                                        "label_type", cartItem.getType(),
                                                        "label_region", cartItem.getRegionCountry()
                                                )
                                        );
                                        // Example of the Event Label: product id 812 with quantity
                                        // 2 gives "Added to Cart :812-2". currencyCode is the
                                        // fixed string SGD. The product id goes through
                                        // Integer.valueOf on the wine id, which throws on a
                                        // non-numeric value.
                                        mDataLayer.push(
                                                DataLayer.mapOf(
                                                        "event", "addToCart",
                                                        "Event Category", "Cart",
                                                        "Event Action", "Add to Cart",
                                                        "Event Label", "Added to Cart :" + cartModel.getProduct_id() + "-" + cartModel.getQuantity(),
                                                        "ecommerce", DataLayer.mapOf(
                                                                "currencyCode", "SGD",
                                                                "add", DataLayer.mapOf(
                                                                        "products", DataLayer.listOf(
                                                                                DataLayer.mapOf(
                                                                                        "name", cartModel.getTitle(),
                                                                                        "id", Integer.valueOf(cartModel.getWine_id()),
                                                                                        "price", String.valueOf(cartModel.getPricePerUnit()),
                                                                                        "brand", cartModel.getWinery(),
                                                                                        "category", cartModel.getType(),
                                                                                        "variant", cartModel.getCartVintageModel().getOtherProductModel().getVolume(),
                                                                                        "quantity", String.valueOf(cartModel.getQuantity())
                                                                                )
                                                                        )
                                                                )
                                                        )
                                                )

                                        );

                                        // Unlike the add path, checkout uploads with no
                                        // confirmation dialog and opens CartList as soon as the
                                        // upload reports code 200.
                                        UploadCart uploadCart = new UploadCart(activity);
                                        uploadCart.execute();
                                        uploadCart.setUploadCompleteListener(new UploadCart.OnUploadCompleted() {
                                            @Override
                                            public void setUploadComplete(int code, String result) {
                                                if (code == 200) {
                                                    try {
                                                        StaticDataStore.convertJsonToCartResponse(result);
                                                        activity.startActivity(new Intent(activity, CartList.class));
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }, new CheckoutPopup.OnAddToCartListener() {
                                @Override
                                public void addToCart(View view, final CartModel cartModel, boolean update) {
                                    // Same flow as the update dialog above. Here the popup's
                                    // update flag is passed through, and the message appends ed to
                                    // the add string.
                                    boolean b = dbHandler.addToCartItem(cartModel, update);
                                    if (b) {
                                        new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                                                .setContentText(cartModel.getWinery() + " " + context.getResources().getString(R.string.add) + "ed")
                                                .setCancelText(context.getResources().getString(R.string.close))
                                                .setConfirmText(context.getResources().getString(R.string.go_to_cart))
                                                .showCancelButton(true)
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        UploadCart uploadCart = new UploadCart(activity);
                                                        uploadCart.execute();
                                                        uploadCart.setUploadCompleteListener(new UploadCart.OnUploadCompleted() {
                                                            @Override
                                                            public void setUploadComplete(int code, String result) {
                                                                if (code == 200) {
                                                                    try {
                                                                        StaticDataStore.convertJsonToCartResponse(result);
                                                                        activity.startActivity(new Intent(activity, CartList.class));
                                                                    } catch (Exception e) {

                                                                    }
                                                                }
                                                            }
                                                        });
                                                        sDialog.cancel();
                                                    }
                                                })
                                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.cancel();
                                                    }
                                                })
                                                .show();
                                    }
                                }
                            });
                            checkoutPopup.show(holder.btnBuyFromStore);
                        }
                    }

                    // In-stock partner items leave the app. A usable URL opens in ReadMoreWebView,
                    // while a null URL, an empty one, or the literal text null falls back to a
                    // price request.
                    if (!vintageModel.getPurchase().isBuy_with_epicurio() && vintageModel.getPurchase().isIn_stock()) {
                        Log.e("==Wine Page==", "buy_withEpi false, in stock true");
                        if (vintageModel.getPurchase().getThird_party_url() != null
                                && !"".equals(vintageModel.getPurchase().getThird_party_url())
                                && !"null".equals(vintageModel.getPurchase().getThird_party_url())) {
                            String string = vintageModel.getPurchase().getThird_party_url();
                            Log.e("Partner URL:inner", string);
                            String url = string;
                            if (!url.startsWith("http://") && !url.startsWith("https://"))
                                url = "http://" + url;
                            Intent myIntent = new Intent(activity, ReadMoreWebView.class);
                            // The activity is started from the application context, which Android
                            // allows only with FLAG_ACTIVITY_NEW_TASK. The Title extra is sent as
                            // an empty string.
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            myIntent.putExtra("WebURL", url);
                            myIntent.putExtra("Title", "");
                            context.startActivity(myIntent);
                        } else {
                            Log.e("WineVintageAdapter", "Request Price **3**");
                            RequestPrice(vintageModel.getWine().getWine_id());
                        }
                    }

                } else {
                    // Guests see a warning with login and cancel choices. Cancel only closes the
                    // dialog.
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setContentText(context.getResources().getString(R.string.guest_warning))
                            .setCancelText(context.getResources().getString(R.string.cancel))
                            .setConfirmText(context.getResources().getString(R.string.login))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // Stored credentials are cleared before LoginActivity starts.
                                    // The current activity is then finished, so pressing back does
                                    // not return to this list as a guest.
                                    new PreferenceUtils(context).clearCredentials();
                                    Intent in = new Intent(activity, LoginActivity.class);
                                    activity.startActivity(in);
                                    activity.finish();
                                    sDialog.cancel();
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * Starts RequestPriceAsync for the wine id with the fixed label Request Price. Only a result
     * of 200 shows the success dialog; any other code shows nothing. Both price-request paths in
     * the click handler call this method.
     */
    public void RequestPrice(String wine_id) {
        RequestPriceAsync requestPriceAsync = new RequestPriceAsync(activity, wine_id, "Request Price");
        requestPriceAsync.execute();
        requestPriceAsync.setRequestPriceListener(new RequestPriceAsync.OnRequestCompleted() {
            @Override
            public void setRequestComplete(int result) {
                if (result == 200) {
                    new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                            .setContentText(context.getString(R.string.request_price_msg))
                            .show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes only from vintages, so otherProductModels must hold at least this
        // many entries for the add-to-cart path to index it.
        return vintages.size();
    }
}
