/*
 * Shows the cart saved in the local database as a list and reports screen and cart views to the
 * Google Tag Manager data layer. onStart gets the data layer and pushes a page-view event.
 * onResume, which Android runs after onStart, reloads the cart through DataBaseHandler and builds
 * a new CartLastAdapter. It also pushes a cart-view event built from the items and updates the
 * currency and express-delivery data held in StaticDataStore. The Edit and Cancel buttons share
 * the adapter's deleting flag: Edit turns it on or off, and Cancel turns it off before it would
 * leave the screen.
 */
package lannorix.epicurio;

import ModelClasses.CartModel;
import ModelClasses.CartVintageModel;
import ModelClasses.ExpressDeliveryModel;

import adapterClasses.CartLastAdapter;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.DataBaseHandler;

import java.util.ArrayList;
import java.util.List;

import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.StaticDataStore;

public class CartList extends AppCompatActivity {

    RecyclerView recyclerView;
    CartLastAdapter adapter;
    GetTypeface typeface;
    Button btnEdit;
    Button btnCancel;
    DataBaseHandler dataBaseHandler;
    /**
     * Assigned in onStart and read in onResume, so the cart-view push depends on onStart having
     * run first.
     */
    private DataLayer mDataLayer;

    /* GTM Screen name */
    private static final String SCREEN_NAME = "Cart";

    /**
     * Only binds views, fonts, the layout manager and the database handler; the adapter is created
     * later, in onResume, so it can be null here and in the button handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_list);

        recyclerView = (RecyclerView) findViewById(R.id.rvCartList);
        btnEdit = (Button) findViewById(R.id.btnEdit);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        typeface = new GetTypeface(getApplicationContext());
        btnCancel.setTypeface(typeface.DinProMedium);
        btnEdit.setTypeface(typeface.DinProMedium);

        // The layout manager is set once, while the adapter is swapped on every resume.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        dataBaseHandler = new DataBaseHandler(getApplicationContext());

        Log.e("CartList", "Total Express item: " + String.valueOf(StaticDataStore.ExpressDeliveryProducts.size()));

        // Edit toggles the adapter's deleting mode and swaps the label between edit and done. It
        // does nothing while the adapter is null, which is the case whenever the last resume found
        // an empty cart.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (adapter != null) {
                    if (adapter.getIsDeleting()) {
                        adapter.setDeleting(false);
                        btnEdit.setText(getString(R.string.edit));
                    } else {
                        adapter.setDeleting(true);
                        btnEdit.setText(getString(R.string.done));
                    }
                }
            }
        });

        // Cancel backs out of deleting mode first: in that mode a tap only clears the flag and
        // resets the Edit label, and a second tap leaves the screen. With no adapter it leaves at
        // once.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (adapter != null) {
                    if (adapter.getIsDeleting()) {
                        adapter.setDeleting(false);
                        btnEdit.setText(getString(R.string.edit));
                    } else {
                        onBackPressed();
                    }
                } else {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * onPause and onBackPressed only call super; no cart state is kept here because onResume
     * reloads it all from the database.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With an empty cart the list is cleared and no cart-view event is pushed.
        if (dataBaseHandler.getCartItems().size() != 0) {

            List<CartModel> itemsList = dataBaseHandler.getCartItems();
            // Empty trailing item serves as the adapter's footer row
            itemsList.add(itemsList.size(), new CartModel());

            // A new adapter on every resume makes the list match the database at that moment,
            // including changes made on other screens.
            adapter = new CartLastAdapter(CartList.this, itemsList);

            recyclerView.setAdapter(adapter);

            // These lists run in parallel: index i in each one describes the same cart item.
            List<String> product_price = new ArrayList<String>();
            List<String> product_id = new ArrayList<String>();
            List<String> product_vintage = new ArrayList<String>();
            List<String> product_volume = new ArrayList<String>();
            List<String> product_quantity = new ArrayList<String>();
            List<String> label_id = new ArrayList<String>();
            List<String> label_name = new ArrayList<String>();
            List<String> label_brand = new ArrayList<String>();
            List<String> label_type = new ArrayList<String>();
            List<String> label_region = new ArrayList<String>();
            String currency = "";
            // Stops one short to skip the footer row; with 3 stored items the list holds 4 entries
            // and i runs 0, 1, 2.
            for (int i = 0; i < itemsList.size() - 1; i++) {
                CartModel cartModel = itemsList.get(i);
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
                // Overwritten on each pass, so the event carries the last real item's currency
                // code.
                currency = cartModel.getCurrency_code();
            }

            Log.e("CartList", "\n product_price " + String.valueOf(product_price)
                    + "\n product_id " + String.valueOf(product_id)
                    + "\n product_vintage " + String.valueOf(product_vintage)
                    + "\n product_volume " + String.valueOf(product_volume)
                    + "\n product_quantity " + String.valueOf(product_quantity)
                    + "\n label_id " + String.valueOf(label_id)
                    + "\n label_brand " + String.valueOf(label_brand)
                    + "\n label_type " + String.valueOf(label_type)
                    + "\n label_region " + String.valueOf(label_region)
                    + "\n cart_total " + String.valueOf(StaticDataStore.getCartResponse().getSub_total_amount())
                    + "\n cart_deliveryfee " + String.valueOf(StaticDataStore.getCartResponse().getDelivery_fee())
                    + "\n discount " + String.valueOf(StaticDataStore.getCartResponse().getDiscount_amount())
                    + "\n currency " + currency);

            // Item fields come from the cart rows, but the total, delivery fee and discount come
            // from the cart response held in StaticDataStore.
            mDataLayer.pushEvent(GTMEvents.CART_VIEW, DataLayer.mapOf(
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
                    "cart_total", StaticDataStore.getCartResponse().getSub_total_amount(),
                    "cart_deliveryfee", StaticDataStore.getCartResponse().getDelivery_fee(),
                    "discount", StaticDataStore.getCartResponse().getDiscount_amount(),
                    "currency", currency));


            // Read again so the list has no footer row and index 0 is a real item, which the size
            // check above makes present.
            List<CartModel> itemList = dataBaseHandler.getCartItems();

            // The first item's currency code and sign become the app-wide values.
            StaticDataStore.setCurrencyCode(itemList.get(0).getCurrency_code());
            StaticDataStore.setCurrencySign(itemList.get(0).getCurrency_sign());

            for (int i = 0; i < itemList.size(); i++) {

                CartModel cartModel = itemList.get(i);

                CartVintageModel vintage = cartModel.getCartVintageModel();

                // Only items that have a vintage model marked for express delivery are synced.
                if (vintage != null) {
                    if (vintage.getOtherProductModel().is_express_delivery()) {

                        for (ExpressDeliveryModel expressDeliveryModel : StaticDataStore.ExpressDeliveryProducts) {

                            // A matching entry is swapped for a new one that carries the item's
                            // current cart quantity.
                            if (expressDeliveryModel.getProduct_id() == vintage.getOtherProductModel().getId()) {
                                StaticDataStore.ExpressDeliveryProducts.remove(expressDeliveryModel);
                                StaticDataStore.ExpressDeliveryProducts.add(new ExpressDeliveryModel(String.valueOf(vintage.getOtherProductModel().getId()), cartModel.getQuantity()));
                                Log.e("CartList", "Express Item added ID: " + vintage.getOtherProductModel().getPrice() + " " + vintage.getOtherProductModel().getId());
                                // Leaving the loop right after the list is changed means its
                                // iterator is not advanced again over the modified list.
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            // A null adapter sends both button handlers down their no-adapter paths. The label
            // reset keeps Edit from showing done once the list is gone.
            adapter = null;
            recyclerView.setAdapter(null);
            btnEdit.setText(getString(R.string.edit));
        }
    }

    /**
     * Both instance-state overrides only call super; no cart data goes into a bundle, since
     * onResume rebuilds it.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetched on every start so onResume has a data layer to push to.
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("WineList", "OnStart" + mDataLayer);
        // Sent on each start, so coming back to the screen pushes another page view; the type and
        // country are fixed and the title is SCREEN_NAME.
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE, DataLayer.mapOf(

                "page_type", "HOME",
                "page_title", SCREEN_NAME,
                "page_country", "SG"));

    }
}
