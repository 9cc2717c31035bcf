/*
 * Shows the confirmation screen for one finished order, using the amount, order number and
 * cashless flag passed in the launching intent. onCreate reads those extras and pushes a
 * payment-success event. It styles the views, and for a cashless payment it hides the address and
 * delivery-time sections and recentres the content. setValues then fills the address and slot text
 * from the selections held in StaticDataStore, choosing them by StaticDataStore.NEXT_STATUS. Both
 * exits, View Order and back, null those shared selections and reset NEXT_STATUS to 0, so the next
 * checkout starts empty.
 */
package lannorix.epicurio;

import ModelClasses.PickupPointSelectModel;
import ModelClasses.SelectItemModel;
import ModelClasses.SelectedDateModel;

import adapterClasses.SelectedSlotModel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import java.util.ArrayList;

import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.StaticDataStore;

public class OrderConfirmation extends AppCompatActivity {

    LinearLayout linearAddress, linearDeliveryTime;
    Button btnClose, btnViewOrder;
    View divider;
    TextView txtTitle, txtAddress, txtOrderNo, txtAmount, txtContact,
            txtDeliverySlot, txtOrderNoCap, txtThanks, txtWinesOnWay;
    /**
     * These defaults are replaced in onCreate. Bundle.getString returns null when the key is
     * absent, so a missing extra leaves null here rather than the default.
     */
    String amount = "0.0";
    String order_no = "ORD-0000-00-00";
    GetTypeface typeface;
    /**
     * Decides both the layout chosen in onCreate and where onBackPressed sends the user.
     */
    boolean payCashless = true;
    /**
     * Delay in milliseconds before the rating dialog is shown, passed to postDelayed.
     */
    static final int POPUP_DISPLAY_LENGTH = 2000;
    PreferenceUtils preferenceUtils;

    //for google analytics
    private DataLayer mDataLayer;
    private static final String SCREEN_NAME = "OrderConfirmation : ";

    /**
     * onStart runs each time the screen becomes visible, not only after onCreate, so the page-view
     * event is pushed again on every return to this screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        TagManager tagManager = TagManager.getInstance(this);
        //Obtain the data layer, ready to push data
        mDataLayer = tagManager.getDataLayer();
        Log.e("WineList", "OnStart" + mDataLayer);
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE, DataLayer.mapOf(
                "page_type", "HOME",
                "page_title", SCREEN_NAME,
                "page_country", "SG"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmation);
        // The launching intent must carry an extras bundle, because all three reads here go
        // through getExtras() directly.
        amount = getIntent().getExtras().getString("amount");
        order_no = getIntent().getExtras().getString("order_no");
        // Bundle.getBoolean returns false for an absent key, so a missing flag takes the
        // non-cashless layout and back path.
        payCashless = getIntent().getExtras().getBoolean("pay_cashless");

        //for google analytics
        TagManager tagManager = TagManager.getInstance(this);
        // This local variable shadows the field. onCreate runs before onStart, so the field is not
        // yet assigned at this point.
        DataLayer mDataLayer = tagManager.getDataLayer();
        mDataLayer.pushEvent(GTMEvents.CHECKOUT_PAYMENT_SUCCESS, DataLayer.mapOf(
                "order_id", order_no));

        typeface = new GetTypeface(getApplicationContext());
        preferenceUtils = new PreferenceUtils(getApplicationContext());
        linearAddress = (LinearLayout) findViewById(R.id.linearAddress);
        linearDeliveryTime = (LinearLayout) findViewById(R.id.linearDeliveryTime);
        divider = findViewById(R.id.divider);
        btnClose = (Button) findViewById(R.id.btnClose);
        btnViewOrder = (Button) findViewById(R.id.btnViewOrder);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtContact = (TextView) findViewById(R.id.txtContact);
        txtDeliverySlot = (TextView) findViewById(R.id.txtDeliverySlot);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        txtOrderNo = (TextView) findViewById(R.id.txtOrderNo);
        txtOrderNoCap = (TextView) findViewById(R.id.txtOrderNoCap);
        txtAmount = (TextView) findViewById(R.id.txtAmount);
        txtThanks = (TextView) findViewById(R.id.txtThanks);
        txtWinesOnWay = (TextView) findViewById(R.id.txtWinesOnWay);

        // GetTypeface must be built above before these calls, since every typeface is read from
        // it.
        txtWinesOnWay.setTypeface(typeface.DinProMedium);
        txtThanks.setTypeface(typeface.DinProMedium);
        txtAmount.setTypeface(typeface.DinProMedium);
        txtOrderNoCap.setTypeface(typeface.DinProMedium);
        txtOrderNo.setTypeface(typeface.DinProMedium);
        txtAddress.setTypeface(typeface.DinProRegular);
        txtDeliverySlot.setTypeface(typeface.DINRegularAlternate);
        txtContact.setTypeface(typeface.DinProMedium);
        txtTitle.setTypeface(typeface.DinProMedium);
        btnClose.setTypeface(typeface.DinProMedium);
        btnViewOrder.setTypeface(typeface.DinProMedium);

        // The content block is centred in its parent because the divider, address and delivery
        // sections are set to GONE and give up their space. The cast on the next lines requires
        // rlContent's parent to be a RelativeLayout.
        if (payCashless) {
            View rlContent = (View) findViewById(R.id.rlContent);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    rlContent.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            rlContent.setLayoutParams(layoutParams);
            divider.setVisibility(View.GONE);
            linearAddress.setVisibility(View.GONE);
            linearDeliveryTime.setVisibility(View.GONE);
            txtWinesOnWay.setText(getString(R.string.thanks_for_payment));
            // For example, an order_no of "ORD-0000-00-00" yields the your_order_no text, a space,
            // that number, a space, then the is_now_being_validated text.
            txtThanks.setText(getString(R.string.your_order_no) + " " + order_no + " " +
                    getString(R.string.is_now_being_validated));
        }

        // setValues does not write txtWinesOnWay or txtThanks, so the cashless texts set above
        // survive it. Its address and slot text land in sections that are already hidden when the
        // payment is cashless.
        setValues();

        Log.e("OrderConfirmation", " Total Orders-" + String.valueOf(preferenceUtils.getOrdersCounter()));
        // The rating prompt appears only when the stored counter is exactly 2, after a 2000 ms
        // delay, if the screen is still open. "Cancel" and "Rate now" set it to 3, so this check
        // never matches again. "Remind later" keeps it at 2, so it matches on the next
        // confirmation.
        if (preferenceUtils.getOrdersCounter() == 2) {
            // A Handler created here binds to the main thread's looper, so run executes on the UI
            // thread, where the dialog can be built and shown.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Without this check the dialog would be built on an activity that is already
                    // closing, for example after Close is pressed within the 2000 ms.
                    if (isFinishing())
                        return;
                    new SweetAlertDialog(OrderConfirmation.this, 6)
                            .setCustomImage(R.mipmap.ic_launcher)
                            .setConfirmText(getResources().getString(R.string.rate_now))
                            .setCancelText(getResources().getString(R.string.cancel))
                            .setExtraText(getResources().getString(R.string.remind_later))
                            .setContentText(getResources().getString(R.string.rating_popup_text))
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                    preferenceUtils.setOrdersCount(3);
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    preferenceUtils.setOrdersCount(3);
                                    final String appName = "lannorix.epicurio";
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appName)));
                                    sDialog.cancel();
                                }
                            })
                            .setExtraClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    preferenceUtils.setOrdersCount(2);
                                    sweetAlertDialog.cancel();
                                }
                            })
                            .show();
                }
            }, POPUP_DISPLAY_LENGTH);

        }

    }

    /**
     * Must run after the views are found in onCreate. It fills the address and slot text from
     * StaticDataStore, then wires both buttons. The pickup branch (2) and the delivery branch (1
     * or 3) cannot both match, so at most one writes txtAddress. Any other NEXT_STATUS, such as 0
     * after a reset, leaves the address and slot text as laid out.
     */
    public void setValues() {

        SelectedDateModel selectedDateModel = StaticDataStore.getSelectedDateModel();
        SelectedSlotModel selectedSlotModel = StaticDataStore.getSelectedSlotModel();

        //If Next Status is 2 , user has selected his order for pickup
        if (StaticDataStore.NEXT_STATUS == 2) {
            PickupPointSelectModel pickupPointSelectModel = StaticDataStore.getPickupPointSelectModel();
            // Joins the pickup point's name and its two address lines with newlines. This needs
            // the pickup selection to be set in StaticDataStore.
            txtAddress.setText(
                    pickupPointSelectModel.getPickUpPointModel().getNom() + "\n" +
                            pickupPointSelectModel.getPickUpPointModel().getAddress1() + "\n" +
                            pickupPointSelectModel.getPickUpPointModel().getAddress2());

        }

        //User has taken home delivery option
        if (StaticDataStore.NEXT_STATUS == 3 || StaticDataStore.NEXT_STATUS == 1) {
            SelectItemModel addressModel = StaticDataStore.getSelectItemModel();
            // Builds four lines: unit, street, country name and postal code. This needs the
            // shipping selection to be set.
            txtAddress.setText(
                    addressModel.getShippingItemModel().getUnit() + "\n" +
                            addressModel.getShippingItemModel().getStreet() + "\n" +
                            addressModel.getShippingItemModel().getCountry_name() + "\n" +
                            addressModel.getShippingItemModel().getPostal_code());


            // Produces the full date on the first line and a time range on the second. For
            // example, a from of "10:00" and a to of "12:00" give "10:00-12:00".
            txtDeliverySlot.setText(
                    selectedDateModel.getDeliveryInfoArray().getDate_full() + "\n" +
                            selectedSlotModel.getSlotItemModels().getDelivery_time_from() + "-" +
                            selectedSlotModel.getSlotItemModels().getDelivery_time_to());
            Log.e("OrderConfirmation", "Shipping Item Model:" + addressModel.getShippingItemModel() + "Country:" + addressModel.getShippingItemModel().getCountry_name());
        }

        txtTitle.setText(R.string.order_confirmation);
        // The amount is shown as received, with no number formatting. For example, "45.50" becomes
        // "SGD 45.50".
        txtAmount.setText("SGD " + amount);
        txtOrderNo.setText(order_no);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close goes through onBackPressed, so the shared selections are cleared the same
                // way as with the system back action.
                onBackPressed();
            }
        });

        btnViewOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the same selections as onBackPressed but leaves the product list in
                // StaticDataStore untouched.
                StaticDataStore.setSelectItemModel(null);
                StaticDataStore.setSelectedSlotModel(null);
                StaticDataStore.setSelectedDateModel(null);
                StaticDataStore.setPickupPointSelectModel(null);
                StaticDataStore.NEXT_STATUS = 0;

                Intent previousOrder = new Intent(getApplicationContext(), PreviousOrders.class);
                // Starting an activity from the application context rather than an Activity
                // requires FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP removes any screens above an existing
                // PreviousOrders instance.
                previousOrder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // Passes the string "OrderConfirmation" under requestFrom for the receiving screen
                // to read.
                previousOrder.putExtra("requestFrom", "OrderConfirmation");
                startActivity(previousOrder);
                // Finishing here keeps back from the orders list from returning to this
                // confirmation.
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The reset runs before the branch below, so both exit paths leave StaticDataStore with no
        // selections, an empty product list and NEXT_STATUS 0.
        StaticDataStore.setSelectItemModel(null);
        StaticDataStore.setSelectedSlotModel(null);
        StaticDataStore.setSelectedDateModel(null);
        StaticDataStore.setProducts(new ArrayList<>());
        StaticDataStore.setPickupPointSelectModel(null);
        StaticDataStore.NEXT_STATUS = 0;
        // For a cashless payment, the default back action returns to the previous screen in the
        // stack. Otherwise the user is sent to Discovery with the same CLEAR_TOP and NEW_TASK
        // flags, and this screen is finished.
        if (payCashless)
            super.onBackPressed();
        else {
            Intent discover = new Intent(getApplicationContext(), Discovery.class);
            discover.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(discover);
            finish();
        }
    }

}
