/*
 * Lets the shopper pick a delivery date and a time slot, then moves them on to the next checkout
 * screen. In onCreate an AddressDeliverySlotAsync task is started, and its callback parses the
 * JSON response into a ShippingInfoModel. The callback fills a horizontal RecyclerView of dates
 * and a ListView of slots for the selected date, restoring an earlier choice from StaticDataStore
 * if one exists. The chosen date and slot, and StaticDataStore.NEXT_STATUS, live in
 * StaticDataStore, so taps in the two adapters and the next button all work on that shared state.
 * The next button sends analytics events through the Tag Manager data layer and starts Checkout,
 * AddressActivity or PickUpPoints.
 */
package lannorix.epicurio;

import ModelClasses.CartModel;
import ModelClasses.DeliveryInfoArray;
import ModelClasses.SelectedDateModel;
import ModelClasses.ShippingInfoModel;
import ModelClasses.SlotItemModel;

import adapterClasses.SelectedSlotModel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renviRex.AddressDeliverySlotAsync;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.DataBaseHandler;
import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import utilities.ConnectionDetector;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.StaticDataStore;

/**
 * Screen that owns the date and slot lists. Its inner adapters write the user's picks straight
 * into StaticDataStore rather than returning them to the activity.
 */
public class DeliverySlotActivity extends AppCompatActivity {
    Button btnBack, btnCancel, btnNextPayment;
    PreferenceUtils preferenceUtils;
    GetTypeface typeface;
    TextView txtTitle;
    ListView listSlot;
    RecyclerView hlvDate;
    /**
     * Sent as page_title in the view-page event pushed from onStart.
     */
    private static final String SCREEN_NAME = "DeliverySlotActivity : ";
    /**
     * Holds the "requestFrom" extra. It decides whether the next screen is told it came from
     * "Checkout", and whether Checkout can be started directly.
     */
    String request = "";
    /**
     * Index of the date to scroll to. It stays -1 until a date is preselected or restored. The
     * delayed scroll runnables read this field when they run, not when they are posted.
     */
    int pos = -1;
    /**
     * Set in onStart and used later by the next-button handler. onStart runs before the user can
     * tap anything, so the field is filled by the time the button is pressed.
     */
    private DataLayer mDataLayer;

    @Override
    public void onStart() {
        super.onStart();
        // Fetches the data layer again on every start, then records one VIEW_PAGE event with fixed
        // page_type and country values.
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("WineList", "OnStart" + mDataLayer);
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE, DataLayer.mapOf(
                "page_type", "HOME",
                "page_title", SCREEN_NAME,
                "page_country", "SG"
        ));

    }


    /**
     * Sets up the header buttons, starts the slot download and wires everything else inside the
     * download callback. Nothing is shown in the lists until that callback succeeds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_slot);
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // With no extras, request keeps its initial empty string. Every "Checkout".equals(request)
        // test below is then false.
        if (b != null) {
            request = b.getString("requestFrom");
        }
        preferenceUtils = new PreferenceUtils(getApplicationContext());
        typeface = new GetTypeface(getApplicationContext());
        btnBack = (Button) findViewById(R.id.btnBack);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        txtTitle = (TextView) findViewById(R.id.txtContactTitle);
        txtTitle.setTypeface(typeface.DinProRegular);
        btnCancel.setTypeface(typeface.DinProMedium);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Leaves this screen and returns to the cart. CLEAR_TOP removes any activities above an
        // existing CartList in the task.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(getApplicationContext(), CartList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        hlvDate = (RecyclerView) findViewById(R.id.hlvDate);
        listSlot = (ListView) findViewById(R.id.listSlot);
        btnNextPayment = (Button) findViewById(R.id.btnNextPayment);

        // The task is given this activity as its context. Its result arrives through the
        // OnAddressCompleted listener set just below.
        final AddressDeliverySlotAsync addressDeliverySlotAsync = new AddressDeliverySlotAsync(DeliverySlotActivity.this);
        addressDeliverySlotAsync.execute();

        addressDeliverySlotAsync.setAddressCompleteListener(new AddressDeliverySlotAsync.OnAddressCompleted() {

            // Gets the HTTP status and body. Only status 200 is handled; any other code leaves
            // both lists empty and the next button without a listener.
            @Override
            public void setAddressComplete(int Response_code, String response) {
                if (Response_code == 200) {
                    Log.e("DeliverySlot", "Result:" + response);
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        // Jackson maps the whole body to ShippingInfoModel. A parse error jumps to
                        // the catch at the end and is only logged.
                        ShippingInfoModel shippingInfoModel = mapper.readValue(
                                response, ShippingInfoModel.class);

                        // Stored globally so that later screens can read the same shipping data
                        // without fetching it again.
                        StaticDataStore.setShippingInfoModel(shippingInfoModel);
                        final List<DeliveryInfoArray> list = shippingInfoModel.getDelivery_info();
                        List<SelectedDateModel> dateList = new ArrayList<>();
                        // Wraps each delivery day in a SelectedDateModel that starts unselected.
                        // The dates keep the order of getDelivery_info().
                        for (int i = 0; i < list.size(); i++) {
                            dateList.add(new SelectedDateModel(list.get(i), false));
                        }
                        // Uses the DateListAdapter from adapterClasses, not the inner class of the
                        // same name declared further down in this file.
                        final adapterClasses.DateListAdapter adapter = new adapterClasses.DateListAdapter(DeliverySlotActivity.this, dateList);
                        final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                        hlvDate.setLayoutManager(layoutManager);
                        hlvDate.setAdapter(adapter);

                        // With no stored date, a date is chosen automatically. Otherwise the
                        // stored date is looked up again in the fresh list.
                        if (StaticDataStore.getSelectedDateModel() == null) {
                            Log.e("DeliverySlotActivity", "Selected Model-" + StaticDataStore.getSelectedDateModel());
                            boolean found = false;
                            List<SelectedSlotModel> slotModelList = new ArrayList<>();
                            // Preselect the first date that has an active slot
                            for (int i = 0; i < dateList.size(); i++) {
                                // Cleared for each date, so after the loop the list holds the
                                // slots of the date where the search stopped. If no date has an
                                // active slot, it holds the last date's slots.
                                slotModelList.clear();
                                for (int j = 0; j < dateList.get(i).getDeliveryInfoArray().getSlots().size(); j++) {
                                    SelectedSlotModel selectedSlotModel = new SelectedSlotModel(dateList.get(i).getDeliveryInfoArray().getSlots().get(j), false);
                                    slotModelList.add(selectedSlotModel);
                                    // Boolean.parseBoolean is true only for the text "true",
                                    // ignoring case. A value such as "1" counts as inactive here.
                                    if (Boolean.parseBoolean(dateList.get(i).getDeliveryInfoArray().getSlots().get(j).getActive())) {
                                        Log.e("DeliverySlotActivity", "Found: " + " Pos-" + String.valueOf(i) + "\n Slot size-" + String.valueOf(slotModelList.size()));
                                        // Runs for each active slot of the date, but always with
                                        // the same index i. Several active slots on one date
                                        // therefore leave the same single date selected.
                                        adapter.setSelected(i);
                                        StaticDataStore.setSelectedDateModel(adapter.getItem(i));
                                        found = true;
                                        pos = i;
                                    }
                                }
                                // Stops at the first date with an active slot. Example: if date 0
                                // has only inactive slots and date 1 has one active slot, then pos
                                // becomes 1, the list holds date 1's slots, and the scroll goes to
                                // item 1.
                                if (found) {
                                    Handler handler = new Handler();
                                    Runnable runner = new Runnable() {
                                        public void run() {
                                            Log.e("DeliverySlotActivity", "Date Pos- " + String.valueOf(pos));
                                            hlvDate.smoothScrollToPosition(pos);
                                        }
                                    };
                                    // Deferring the scroll gives the RecyclerView time after
                                    // setAdapter to lay out its items before
                                    // smoothScrollToPosition runs.
                                    handler.postDelayed(runner, 300);
                                    break;
                                }
                            }
                            // When pos is still -1, the day name passed is null. The weekend test
                            // in SlotListAdapter then never matches, and inactive rows still
                            // reject taps.
                            final SlotListAdapter slotListAdapter = new SlotListAdapter(getApplicationContext(), R.layout.layout_slot, slotModelList, pos >= 0 ? dateList.get(pos).getDeliveryInfoArray().getDay_tr() : null);
                            listSlot.setAdapter(slotListAdapter);
                        } else {
                            boolean matched = false;
                            for (int i = 0; i < dateList.size(); i++) {
                                // Dates are matched by their full date string. A stored date
                                // missing from the new response leaves matched false.
                                if (StaticDataStore.getSelectedDateModel().getDeliveryInfoArray().getDate_full().equals(dateList.get(i).getDeliveryInfoArray().getDate_full())) {
                                    // Marks the row directly on the model and refreshes.
                                    // setSelected is not used here, so only this row gets the
                                    // flag, because all rows were created unselected.
                                    dateList.get(i).setSelected(true);
                                    adapter.notifyDataSetChanged();
                                    pos = i;
                                    matched = true;
                                    List<SelectedSlotModel> slotModelList = new ArrayList<>();
                                    for (int j = 0; j < dateList.get(i).getDeliveryInfoArray().getSlots().size(); j++) {
                                        // Restores the checkmark only on the slot whose id equals
                                        // the stored slot's id. With no stored slot, every row
                                        // starts unchecked.
                                        if (StaticDataStore.getSelectedSlotModel() != null) {
                                            if (dateList.get(i).getDeliveryInfoArray().getSlots().get(j).getId() == StaticDataStore.getSelectedSlotModel().getSlotItemModels().getId()) {
                                                slotModelList.add(new SelectedSlotModel(dateList.get(i).getDeliveryInfoArray().getSlots().get(j), true));
                                            } else {
                                                slotModelList.add(new SelectedSlotModel(dateList.get(i).getDeliveryInfoArray().getSlots().get(j), false));
                                            }
                                        } else {
                                            slotModelList.add(new SelectedSlotModel(dateList.get(i).getDeliveryInfoArray().getSlots().get(j), false));
                                        }
                                    }
                                    // The day name comes from the stored date model, which matched
                                    // this row by date_full.
                                    SlotListAdapter slotListAdapter = new SlotListAdapter(getApplicationContext(), R.layout.layout_slot, slotModelList, StaticDataStore.getSelectedDateModel().getDeliveryInfoArray().getDay_tr());
                                    listSlot.setAdapter(slotListAdapter);
                                }
                            }
                            // Drops a stale selection so the next button reports that a slot must
                            // be chosen instead of using a date that is no longer offered.
                            if (!matched) {
                                StaticDataStore.setSelectedDateModel(null);
                                StaticDataStore.setSelectedSlotModel(null);
                            }
                            Handler handler = new Handler();
                            Runnable runner = new Runnable() {
                                public void run() {
                                    Log.e("DeliverySlotActivity", "Date Pos- " + String.valueOf(pos));
                                    hlvDate.smoothScrollToPosition(pos);
                                }
                            };
                            // This is the same deferred scroll as in the first-visit path, but it
                            // scrolls to the restored date. If no date matched, it is skipped.
                            if (matched) {
                                handler.postDelayed(runner, 200);
                            }
                        }
                        // Attached only after a successful parse, so the button does nothing until
                        // slot data has loaded.
                        btnNextPayment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A date and a slot must both be chosen. If either is missing, the
                                // same "select delivery slot" warning is shown.
                                if (StaticDataStore.getSelectedDateModel() != null) {
                                    if (StaticDataStore.getSelectedSlotModel() != null) {
                                        // Checks the connection before building analytics payloads
                                        // and leaving the screen. Offline, only a message dialog
                                        // appears.
                                        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                                            DataBaseHandler db = new DataBaseHandler(getApplicationContext());
                                            List<CartModel> cartList = db.getCartItems();
                                            String currency = "";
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
                                            // Builds parallel lists: index i of each list
                                            // describes the same cart row. An empty cart gives
                                            // empty lists.
                                            for (int i = 0; i < cartList.size(); i++) {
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
                                                // Overwritten on each pass, so the currency sent is
                                                // that of the last cart row, or "" when the cart is
                                                // empty.
                                                currency = cartModel.getCurrency_code();
                                            }

                                            // Checkout-start event carrying the chosen date and
                                            // slot name, the per-item lists, and the cart totals
                                            // taken from the stored cart response.
                                            mDataLayer.pushEvent(GTMEvents.INITIATE_CHECKOUT, DataLayer.mapOf(
                                                    "delivery_date", StaticDataStore.getSelectedDateModel().getDeliveryInfoArray().getDate_full(),
                                                    "delivery_slot", StaticDataStore.getSelectedSlotModel().getSlotItemModels().getName(),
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
                                                    "cart_id", StaticDataStore.cart_id,
                                                    "currency", currency
                                            ));
                                            // Fetches the data layer again before the second push.
                                            // The result is the same singleton lookup that onStart
                                            // performs.
                                            mDataLayer = TagManager.getInstance(DeliverySlotActivity.this).getDataLayer();
                                            Log.e("==DeliveeySlot==", "Product List- " + StaticDataStore.getProducts().toString());
                                            // Enhanced-ecommerce style checkout step 1. Its option
                                            // string is the full date and the slot name joined by
                                            // a space.
                                            mDataLayer.push(DataLayer.mapOf(
                                                    "event", "checkout",
                                                    "Event Category", "Cart",
                                                    "Event Action", "Choose Delivery",
                                                    "Event Label", "Checkout Step 1",
                                                    "uid", preferenceUtils.getUserID(),
                                                    "ecommerce", DataLayer.mapOf(
                                                            "checkout_option", DataLayer.mapOf(
                                                                    "actionField", DataLayer.mapOf(
                                                                            "step", 1,
                                                                            "option",
                                                                            StaticDataStore.getSelectedDateModel().getDeliveryInfoArray().getDate_full() + " " +
                                                                            StaticDataStore.getSelectedSlotModel().getSlotItemModels().getName()
                                                                    )
                                                            )
                                                    )
                                            ));

                                            Intent intent = null;
                                            // Coming from Checkout while NEXT_STATUS is still 0
                                            // goes straight back to Checkout and skips the
                                            // next-step screens.
                                            if ("Checkout".equals(request) && StaticDataStore.NEXT_STATUS == 0) {
                                                intent = new Intent(DeliverySlotActivity.this, Checkout.class);
                                                startActivity(intent);
                                            } else {
                                                DataBaseHandler dataBaseHandler = new DataBaseHandler(getApplicationContext());
                                                // Compares the total cart quantity with the summed
                                                // quantity of express-delivery products to see
                                                // whether only part of the cart qualifies for
                                                // express.
                                                int TotalItem = dataBaseHandler.getTotalCartItems();
                                                int Express_items = 0;
                                                // Adds up quantities, not entries. Example: two
                                                // express products with quantities 2 and 1 give
                                                // Express_items = 3.
                                                for (int i = 0; i < StaticDataStore.ExpressDeliveryProducts.size(); i++) {
                                                    Log.e("DeliveeySlot", "Quantity at- " + String.valueOf(i) + " " + String.valueOf(StaticDataStore.ExpressDeliveryProducts.get(i).getQuantity()));
                                                    Express_items += StaticDataStore.ExpressDeliveryProducts.get(i).getQuantity();
                                                }
                                                Log.e("DeliveeySlot", "Total Item- " + String.valueOf(TotalItem) + "\n" + " Express Item- " + String.valueOf(Express_items));

                                                // Warns only when some, but not all, items are
                                                // express and the chosen slot offers express.
                                                // Example: TotalItem 5 and Express_items 3 show a
                                                // warning about 2 items; Express_items 0 or 5 skip
                                                // the dialog.
                                                if (TotalItem > Express_items && Express_items != 0 && StaticDataStore.getSelectedSlotModel().getSlotItemModels().is_express_available()) {
                                                    final int Difference = TotalItem - Express_items;
                                                    Log.e("DeliveeySlot", "Difference- " + String.valueOf(Difference));
                                                    // Dialog type 6 is used with a custom image. It has
                                                    // three buttons: the extra button goes to the cart,
                                                    // confirm continues, and cancel stays here.
                                                    new SweetAlertDialog(DeliverySlotActivity.this, 6)
                                                            .setCustomImage(R.mipmap.ic_launcher)
                                                            .setContentText(String.valueOf(Difference) + getResources().getString(R.string.express_delivery_warning))
                                                            .setExtraText(getResources().getString(R.string.go_to_cart))
                                                            .setCancelText(getResources().getString(R.string.cancel))
                                                            .setConfirmText(getResources().getString(R.string.proceed))
                                                            .setExtraClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                // Same return-to-cart step as the header cancel
                                                                // button, then the dialog is closed.
                                                                @Override
                                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                    finish();
                                                                    Intent intent = new Intent(getApplicationContext(), CartList.class);
                                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                    startActivity(intent);
                                                                    sweetAlertDialog.cancel();
                                                                }
                                                            })
                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                // Continues with the same next-screen routing as the
                                                                // no-warning path below, then closes the dialog.
                                                                @Override
                                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                    Intent intent = null;
                                                                    // 1 opens AddressActivity, 2 opens PickUpPoints for
                                                                    // a pick-up point, and 3 opens PickUpPoints for a
                                                                    // pick-up address. The value is set when a slot is
                                                                    // tapped in SlotListAdapter.
                                                                    switch (StaticDataStore.NEXT_STATUS) {
                                                                        case 1:
                                                                            intent = new Intent(getApplicationContext(), AddressActivity.class);
                                                                            if ("Checkout".equals(request)) {
                                                                                intent.putExtra("requestFrom", "Checkout");
                                                                            } else {
                                                                                intent.putExtra("requestFrom", "delivery_slot");
                                                                            }
                                                                            break;
                                                                        case 2:
                                                                            intent = new Intent(getApplicationContext(), PickUpPoints.class);
                                                                            intent.putExtra("requestFor", "pick_up_point");
                                                                            if ("Checkout".equals(request)) {
                                                                                intent.putExtra("requestFrom", "Checkout");
                                                                            } else {
                                                                                intent.putExtra("requestFrom", "Delivery");
                                                                            }
                                                                            break;
                                                                        case 3:
                                                                            intent = new Intent(getApplicationContext(), PickUpPoints.class);
                                                                            intent.putExtra("requestFor", "pick_up_address");
                                                                            if ("Checkout".equals(request)) {
                                                                                intent.putExtra("requestFrom", "Checkout");
                                                                            } else {
                                                                                intent.putExtra("requestFrom", "Delivery");
                                                                            }
                                                                            break;
                                                                    }
                                                                    startActivity(intent);
                                                                    sweetAlertDialog.cancel();
                                                                }
                                                            })
                                                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                    sweetAlertDialog.cancel();
                                                                }
                                                            })
                                                            .show();
                                                } else {
                                                    // Same routing as in the dialog's confirm handler,
                                                    // used when no express warning is needed.
                                                    switch (StaticDataStore.NEXT_STATUS) {
                                                        case 1:
                                                            intent = new Intent(getApplicationContext(), AddressActivity.class);
                                                            if ("Checkout".equals(request)) {
                                                                intent.putExtra("requestFrom", "Checkout");
                                                            } else {
                                                                intent.putExtra("requestFrom", "delivery_slot");
                                                            }
                                                            break;
                                                        case 2:
                                                            intent = new Intent(getApplicationContext(), PickUpPoints.class);
                                                            intent.putExtra("requestFor", "pick_up_point");
                                                            if ("Checkout".equals(request)) {
                                                                intent.putExtra("requestFrom", "Checkout");
                                                            } else {
                                                                intent.putExtra("requestFrom", "Delivery");
                                                            }
                                                            break;
                                                        case 3:
                                                            intent = new Intent(getApplicationContext(), PickUpPoints.class);
                                                            intent.putExtra("requestFor", "pick_up_address");
                                                            if ("Checkout".equals(request)) {
                                                                intent.putExtra("requestFrom", "Checkout");
                                                            } else {
                                                                intent.putExtra("requestFrom", "Delivery");
                                                            }
                                                            break;
                                                    }
                                                    startActivity(intent);
                                                }
                                            }
                                        } else {
                                            // The default dialog type only shows the no-internet
                                            // text. The user stays on this screen.
                                            new SweetAlertDialog(DeliverySlotActivity.this)
                                                    .setContentText(getResources().getString(R.string.no_internet_msg))
                                                    .show();
                                        }
                                    } else {
                                        // A date is set but no slot is, for example after a date
                                        // tap cleared the slot or a weekend row was tapped.
                                        new SweetAlertDialog(DeliverySlotActivity.this, SweetAlertDialog.WARNING_TYPE)
                                                .setContentText(getResources().getString(R.string.select_delivery_slot))
                                                .show();
                                    }
                                } else {
                                    new SweetAlertDialog(DeliverySlotActivity.this, SweetAlertDialog.WARNING_TYPE)
                                            .setContentText(getResources().getString(R.string.select_delivery_slot))
                                            .show();
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Catches any failure in parsing or list setup. The screen then stays
                        // without data.
                        Log.e("AddressActivity", "Exception: " + e.getMessage());
                    }
                }
            }
        });

    }

    /**
     * ArrayAdapter of date cells with single selection. Tapping a cell selects that date, clears
     * the chosen slot and rebuilds the slot list for that day.
     */
    class DateListAdapter extends ArrayAdapter<SelectedDateModel> {

        private Context context;
        private int layoutResource;
        private List<SelectedDateModel> data;

        public DateListAdapter(Context context, int layoutResource,
                               List<SelectedDateModel> data) {
            super(context, layoutResource, data);
            this.context = context;
            this.layoutResource = layoutResource;
            this.data = data;
        }

        @Override
        public SelectedDateModel getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * Reuses recycled rows through ViewHolder, so each call must set every text, colour and
         * visibility again. Otherwise a recycled row keeps another date's state.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {


            // Day number, translated day name and month are shown as provided by the model, with
            // no formatting here.
            DeliveryInfoArray log = data.get(position).getDeliveryInfoArray();
            ViewHolder holder = null;
            if (view == null) {
                LayoutInflater layoutInflator = LayoutInflater.from(context);
                view = layoutInflator.inflate(layoutResource, parent, false);
                holder = new ViewHolder();
                holder.txtDate = (TextView) view.findViewById(R.id.txtDate);
                holder.txtDay = (TextView) view.findViewById(R.id.txtDay);
                holder.txtMonth = (TextView) view.findViewById(R.id.txtMonth);
                holder.imgBg = (ImageView) view.findViewById(R.id.imgBg);
                holder.relativeParent = (RelativeLayout) view.findViewById(R.id.relativeParent);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.txtDate.setTypeface(typeface.DinProMedium);
            holder.txtDay.setTypeface(typeface.DinProMedium);
            holder.txtDate.setText(log.getDay_number());
            holder.txtDay.setText(log.getDay_tr());
            holder.txtMonth.setText(log.getMonth());

            // The selected date uses the yellow colour and a visible background image. Others are
            // dark grey, with the image kept INVISIBLE so the cell keeps its size.
            if (data.get(position).isSelected()) {
                holder.txtDate.setTextColor(context.getResources().getColor(R.color.yellow_tab));
                holder.txtDay.setTextColor(context.getResources().getColor(R.color.yellow_tab));
                holder.txtMonth.setTextColor(context.getResources().getColor(R.color.yellow_tab));
                holder.imgBg.setVisibility(View.VISIBLE);
            } else {
                holder.txtDate.setTextColor(context.getResources().getColor(R.color.darkGrey));
                holder.txtDay.setTextColor(context.getResources().getColor(R.color.darkGrey));
                holder.txtMonth.setTextColor(context.getResources().getColor(R.color.darkGrey));
                holder.imgBg.setVisibility(View.INVISIBLE);

            }

            // A date tap clears the stored slot, so the next button demands a new slot for the new
            // date. The new slot list starts with every row unchecked.
            holder.relativeParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelected(position);
                    StaticDataStore.setSelectedDateModel(data.get(position));
                    notifyDataSetChanged();
                    StaticDataStore.setSelectedSlotModel(null);
                    List<SlotItemModel> slotItemModel = StaticDataStore.getSelectedDateModel().getDeliveryInfoArray().getSlots();
                    List<SelectedSlotModel> slotModelList = new ArrayList<>();
                    for (int i = 0; i < slotItemModel.size(); i++) {
                        slotModelList.add(new SelectedSlotModel(slotItemModel.get(i), false));
                    }
                    final SlotListAdapter slotListAdapter = new SlotListAdapter(getApplicationContext(), R.layout.layout_slot, slotModelList, data.get(position).getDeliveryInfoArray().getDay_tr());
                    listSlot.setAdapter(slotListAdapter);
                }
            });
            return view;
        }

        /**
         * Keeps exactly one date flagged. It clears all flags, then sets the given index. A
         * position outside the list throws IndexOutOfBoundsException after the flags are already
         * cleared.
         */
        public void setSelected(int position) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setSelected(false);
            }
            notifyDataSetChanged();
            data.get(position).setSelected(true);
            notifyDataSetChanged();
        }
    }


    /**
     * Shared holder for both adapters. Date cells fill txtDate, txtDay, txtMonth, imgBg and
     * relativeParent; slot rows use txtDate for the timing text, along with cbTiming and
     * relativeParent.
     */
    class ViewHolder {
        TextView txtDate, txtDay, txtMonth;
        ImageView imgBg;
        CheckBox cbTiming;
        RelativeLayout relativeParent;
    }

    /**
     * Replaces the slot list with a new adapter over the given rows. The day name passed in drives
     * the weekend check on taps.
     */
    public void setSlots(List<SelectedSlotModel> slotModelList, String day) {
        SlotListAdapter slotListAdapter = new SlotListAdapter(getApplicationContext(), R.layout.layout_slot, slotModelList, day);
        listSlot.setAdapter(slotListAdapter);
    }

    /**
     * ArrayAdapter of time slots for one date with single selection. A tap on an active weekday
     * slot stores it and sets NEXT_STATUS and the next-button label.
     */
    public class SlotListAdapter extends ArrayAdapter<SelectedSlotModel> {

        private Context context;
        private int layoutResource;
        private List<SelectedSlotModel> data;
        /**
         * Translated day name of the date these slots belong to. It is compared with "Saturday"
         * and "Sunday" when a row is tapped.
         */
        String day;

        public SlotListAdapter(Context context, int layoutResource,
                               List<SelectedSlotModel> data, String day) {
            super(context, layoutResource, data);
            this.context = context;
            this.layoutResource = layoutResource;
            this.data = data;
            this.day = day;
        }

        @Override
        public SelectedSlotModel getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * Like the date adapter, this rebinds text, background and checkbox state on every call
         * because rows are recycled.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final SelectedSlotModel log = data.get(position);
            ViewHolder holder = null;
            if (view == null) {
                LayoutInflater layoutInflator = LayoutInflater.from(context);
                view = layoutInflator.inflate(layoutResource, parent, false);
                holder = new ViewHolder();
                holder.txtDate = (TextView) view.findViewById(R.id.txtTiming);
                holder.cbTiming = (CheckBox) view.findViewById(R.id.cbTiming);
                holder.relativeParent = (RelativeLayout) view.findViewById(R.id.relativeTiming);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The checkbox only displays state. Making it non-clickable sends taps to the row's
            // click listener.
            holder.cbTiming.setClickable(false);
            holder.txtDate.setTypeface(typeface.DinProMedium);
            holder.txtDate.setText(log.getSlotItemModels().getName() + " " + log.getSlotItemModels().getSub_title());
            // Active slots get a white background and inactive ones light grey. Inactive rows are
            // still listed but ignore taps.
            if (Boolean.parseBoolean(log.getSlotItemModels().getActive())) {
                holder.relativeParent.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                holder.relativeParent.setBackgroundColor(getResources().getColor(R.color.lightGrey));
            }
            // The checkmark follows the model flag, which setSelected keeps unique within this
            // list.
            if (data.get(position).isSelected()) {
                holder.cbTiming.setChecked(true);

            } else {
                holder.cbTiming.setChecked(false);
            }
            holder.relativeParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Weekend slots cannot be selected
                    if (!"Sunday".equals(day) && !"Saturday".equals(day)) {
                        // Tapping an inactive slot on a weekday changes nothing, and any earlier
                        // choice stays stored.
                        if (Boolean.parseBoolean(log.getSlotItemModels().getActive())) {
                            Log.e("DeliverySlot", "Selected Day = " + day);
                            setSelected(position);
                            StaticDataStore.setSelectedSlotModel(data.get(position));
                            notifyDataSetChanged();
                            // point_to_be_selected is checked before pickup, so a slot with both
                            // set leads to the pick-up point screen (status 2). Either field
                            // counts as set when it is "1" or "true".
                            if ("1".equals(log.getSlotItemModels().getPoint_to_be_selected()) || "true".equals(log.getSlotItemModels().getPoint_to_be_selected())) {
                                btnNextPayment.setText(getResources().getString(R.string.next_step) + ": " + getResources().getString(R.string.pick_up_point));
                                StaticDataStore.NEXT_STATUS = 2;
                            } else if ("1".equals(log.getSlotItemModels().getPickup()) || "true".equals(log.getSlotItemModels().getPickup())) {
                                StaticDataStore.NEXT_STATUS = 3;
                                btnNextPayment.setText(getResources().getString(R.string.next_step) + ": " + getResources().getString(R.string.pick_up_address));
                            } else {
                                StaticDataStore.NEXT_STATUS = 1;
                                btnNextPayment.setText(getResources().getString(R.string.next_step) + ": " + getResources().getString(R.string.address));
                            }
                        }
                    } else {
                        // On a weekend day the tap stores no slot and clears any earlier one, so
                        // the next button shows the select-slot warning.
                        StaticDataStore.setSelectedSlotModel(null);
                    }
                }
            });

            return view;
        }

        /**
         * Same single-selection rule as the date adapter. Every slot flag is reset, then only the
         * tapped position is set before the final refresh.
         */
        public void setSelected(int position) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setSelected(false);
            }
            notifyDataSetChanged();
            data.get(position).setSelected(true);

            notifyDataSetChanged();
        }
    }
}
