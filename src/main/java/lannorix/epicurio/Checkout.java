/*
 * Shows the order summary for checkout and places the order. On creation it uploads the cart with
 * the chosen slot id and discount code. When that upload answers, it parses the reply into
 * StaticDataStore and fills the views from the shared selections: address or pickup point, slot,
 * contact, payment type and cart totals. The four edit buttons open other screens, each tagged
 * with requestFrom "Checkout" where given. Placing an order reads cart rows from the local
 * database, pushes Tag Manager data layer events and logs the order fields, then runs the
 * place-order task; a successful reply triggers purchase and conversion reporting.
 */
package lannorix.epicurio;

import ModelClasses.CartModel;
import ModelClasses.CartResponseModel;
import ModelClasses.ContactModel;
import ModelClasses.PaymentArguement;
import ModelClasses.PickupPointSelectModel;
import ModelClasses.SelectItemModel;
import ModelClasses.SelectedDateModel;
import ModelClasses.ShippingItemModel;

import adapterClasses.SelectedSlotModel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import renviRex.PlaceOrderAsync;
import renviRex.UploadCart;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.DataBaseHandler;
import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import utilities.ConnectionDetector;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.StaticDataStore;

/**
 * Shared checkout state is never held here; every read goes through StaticDataStore,
 * PreferenceUtils or the cart database, so the fields below only cache views, helpers and values
 * computed on this screen.
 */
public class Checkout extends AppCompatActivity {

    TextView txtTitle, txtSubtotal, txtAddressUnit, txtStreet, txtPhone, txtInstruction, txtCardNo, txtCardExpiry, txtDeliveryFee, txtDiscountCode, txtTotal, txtDeliveryTime, txtCountryZip;
ImageButton imgBtnDeliveryDetail, imgBtnDeliveryTime, imgBtnInstructionContact, imgBtnPaymentDetail;
    ConnectionDetector cd;
    GetTypeface typeface;
    Button btnBack, btnCancel,btnPlaceOrder;
    /**
     * Text form of subtotal plus delivery fee minus discount, as last computed by setValues; it
     * stays null until the cart upload has answered.
     */
    String finalTotal;
    private DataLayer mDataLayer;
    PreferenceUtils preferenceUtils;
    /**
     * Numeric twin of finalTotal, set in the same step of setValues, starting at 0 until then.
     */
    double amountToPay=0;
    /**
     * Currency code taken from the cart rows while the order event is being built; it is then
     * reused in the purchase event sent after the server replies.
     */
    String currency="";
    /**
     * Sent as page_title in the view-page event pushed from onStart.
     */
    private static final String SCREEN_NAME = "Checkout : ";

    /**
     * Fetches the data layer and pushes a view-page event each time the screen becomes visible, so
     * returning from an edit screen pushes another one. Because onStart runs before the user can
     * tap anything, mDataLayer is set by the time the place-order handler uses it.
     */
    @Override
    public void onStart(){
        super.onStart();
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("WineList", "OnStart" + mDataLayer);
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE,
                DataLayer.mapOf("page_type", "HOME",
                        "page_title", SCREEN_NAME,
                        "page_country", "SG"
                ));
    }
    /**
     * Binds views and fonts, wires the buttons, then starts the cart upload whose reply fills in
     * the summary. Until that reply arrives, the totals and delivery views show only their layout
     * defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        typeface = new GetTypeface(getApplicationContext());
        preferenceUtils = new PreferenceUtils(getApplicationContext());
        cd = new ConnectionDetector(getApplicationContext());
        btnBack = (Button) findViewById(R.id.btnBack);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface.DinProMedium);
        txtTitle.setText(getString(R.string.checkout));
        btnCancel.setTypeface(typeface.DinProMedium);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
onBackPressed();
            }
        });
        // Cancel closes this screen and opens CartList with CLEAR_TOP and NEW_TASK, so an existing
        // CartList in the task is brought forward with the screens above it cleared.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
               Intent intent=new Intent(getApplicationContext(),CartList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        txtTitle.setTypeface(typeface.DinProMedium);
        /** Text views **/
        TextView txtOrderSubtotal = (TextView) findViewById(R.id.txtOrderSubtotal);
        txtOrderSubtotal.setTypeface(typeface.DinProRegular);
        TextView txtDeliveryDetails = (TextView) findViewById(R.id.txtDeliveryDetails);
        txtDeliveryDetails.setTypeface(typeface.DinProRegular);
        TextView txtCaptionDeliveryTime = (TextView) findViewById(R.id.txtCaptionDeliveryTime);
        txtCaptionDeliveryTime.setTypeface(typeface.DinProRegular);
        TextView txtCaptionInstructionContact = (TextView) findViewById(R.id.txtCaptionInstructionContact);
        txtCaptionInstructionContact.setTypeface(typeface.DinProRegular);
        TextView txtPaymentDetails = (TextView) findViewById(R.id.txtPaymentDetails);
        txtPaymentDetails.setTypeface(typeface.DinProRegular);
        TextView txtDeliveryFeeCap = (TextView) findViewById(R.id.txtDeliveryFeeCap);
        txtDeliveryFeeCap.setTypeface(typeface.DinProRegular);
        TextView txtDiscountCodeCap = (TextView) findViewById(R.id.txtDiscountCodeCap);
        txtDiscountCodeCap.setTypeface(typeface.DinProRegular);
        TextView txtTotalCap = (TextView) findViewById(R.id.txtTotalCap);
        txtTotalCap.setTypeface(typeface.DinProRegular);
        txtSubtotal = (TextView) findViewById(R.id.txtSubtotal);
        txtSubtotal.setTypeface(typeface.DinProRegular);
        txtAddressUnit = (TextView) findViewById(R.id.txtAddressUnit);
        txtAddressUnit.setTypeface(typeface.DinProLight);
        txtStreet = (TextView) findViewById(R.id.txtStreet);
        txtStreet.setTypeface(typeface.DinProLight);
        txtCountryZip = (TextView) findViewById(R.id.txtCountryZip);
        txtCountryZip.setTypeface(typeface.DinProLight);
        txtDeliveryTime = (TextView) findViewById(R.id.txtDeliveryTime);
        txtDeliveryTime.setTypeface(typeface.DinProLight);
        txtPhone = (TextView) findViewById(R.id.txtPhone);
        txtPhone.setTypeface(typeface.DinProLight);
        txtInstruction = (TextView) findViewById(R.id.txtInstruction);
        txtInstruction.setTypeface(typeface.DinProLight);
        txtCardNo = (TextView) findViewById(R.id.txtCardNo);
        txtCardNo.setTypeface(typeface.DinProLight);
        txtCardExpiry = (TextView) findViewById(R.id.txtCardExpiry);
        txtCardExpiry.setTypeface(typeface.DinProLight);
        txtDeliveryFee = (TextView) findViewById(R.id.txtDeliveryFee);
        txtDeliveryFee.setTypeface(typeface.DinProRegular);
        txtDiscountCode = (TextView) findViewById(R.id.txtDiscountCode);
        txtDiscountCode.setTypeface(typeface.DinProRegular);
        txtTotal = (TextView) findViewById(R.id.txtTotal);
        txtTotal.setTypeface(typeface.DinProBold);
        /** Text views ends **/
        /** Image Buttons**/
        imgBtnDeliveryDetail = (ImageButton) findViewById(R.id.imgBtnDeliveryDetail);
        imgBtnDeliveryTime = (ImageButton) findViewById(R.id.imgBtnDeliveryTime);
        imgBtnInstructionContact = (ImageButton) findViewById(R.id.imgBtnInstructionContact);
        imgBtnPaymentDetail = (ImageButton) findViewById(R.id.imgBtnPaymentDetail);
        /** Image Buttons ends **/
        imgBtnDeliveryDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = null;
                switch (StaticDataStore.NEXT_STATUS) {
                    case 1:
                        i = new Intent(Checkout.this, AddressActivity.class);
                        i.putExtra("requestFrom", "Checkout");
                        break;
                    case 2:
                        i = new Intent(Checkout.this, PickUpPoints.class);
                        i.putExtra("requestFor", "pick_up_point");
                        i.putExtra("requestFrom", "Checkout");
                        break;
                    case 3:
                        i = new Intent(Checkout.this, PickUpPoints.class);
                        i.putExtra("requestFor", "pick_up_address");
                        i.putExtra("requestFrom", "Checkout");
                        break;
                }
                startActivity(i);
            }
        });
        imgBtnDeliveryTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Checkout.this, DeliverySlotActivity.class);
                i.putExtra("requestFrom", "Checkout");
                startActivity(i);
            }
        });
        imgBtnInstructionContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Checkout.this, ContactActivity.class);
                i.putExtra("requestFrom", "Checkout");
                startActivity(i);
            }
        });
        imgBtnPaymentDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Checkout.this, PaymentMethod.class);
                startActivity(i);
            }
        });
        btnPlaceOrder = (Button) findViewById(R.id.btnPlaceOrder);
        btnPlaceOrder.setTypeface(typeface.DinProMedium);
        // Assumes a slot was chosen before this screen opened, since its id is read at once; a
        // slot whose item id is 7 is sent to UploadCart as the string "7".
        SelectedSlotModel selectedSlotModel = StaticDataStore.getSelectedSlotModel();
        UploadCart cart = new UploadCart(Checkout.this, String.valueOf(selectedSlotModel.getSlotItemModels().getId()), StaticDataStore.getDiscount_code());
        cart.execute();
        // The reply must be stored before setValues runs, because setValues reads the cart
        // response model that convertJsonToCartResponse fills from this string.
        cart.setUploadCompleteListener(new UploadCart.OnUploadCompleted() {
            @Override
            public void setUploadComplete(int response, String responseString) {
                StaticDataStore.convertJsonToCartResponse(responseString);
                setValues();
            }
        });
        btnPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection nothing is tracked or sent; only the warning dialog in the
                // else branch is shown.
                if (cd.isConnectingToInternet()) {
                    // Parallel lists with one entry per cart row, in database order, so index i of
                    // every list describes the same row; they go into the purchase event as
                    // arrays.
                    List<String> product_price = new ArrayList<String>(), product_id = new ArrayList<String>(), product_vintage = new ArrayList<String>(), product_volume = new ArrayList<String>(), product_quantity = new ArrayList<String>(), label_id = new ArrayList<String>(), label_name = new ArrayList<String>(), label_brand = new ArrayList<String>(), label_type = new ArrayList<String>(), label_region = new ArrayList<String>();
                    List<CartModel> cartList = new DataBaseHandler(getApplicationContext()).getCartItems();
                    CartModel cartModel;
                    ArrayList<Product> products=new ArrayList<Product>();

                    // Each row fills the lists and one Product for the later purchase event.
                    // currency is overwritten per row, so it ends as the last row's code; with an
                    // empty cart it keeps its earlier value, which starts as "".
                    for (int i = 0; i < cartList.size(); i++) {
                        cartModel = cartList.get(i);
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
                        currency=cartModel.getCurrency_code();
                        Product product=new Product();
                        product.setId(String.valueOf(cartModel.getProduct_id()));
                        product.setName(cartModel.getTitle());
                        product.setBrand(cartModel.getWinery());
                        product.setPrice(cartModel.getPricePerUnit());
                        product.setQuantity(cartModel.getQuantity());
                        product.setCategory(cartModel.getType());
                        // The Product variant is the volume read through the row's vintage model,
                        // while product_volume above uses the container text instead.
                        product.setVariant(cartModel.getCartVintageModel().getOtherProductModel().getVolume());
                        products.add(product);
                    }
                    CartResponseModel cartResponseModel = StaticDataStore.getCartResponseModel();
                    PaymentArguement paymentArguement = StaticDataStore.getPaymentArguement();
                    SelectedDateModel selectedDateModel = StaticDataStore.getSelectedDateModel();
                    SelectedSlotModel selectedSlotModel = StaticDataStore.getSelectedSlotModel();
                    ContactModel contactModel = StaticDataStore.getContactModel();
                    SelectItemModel addressModel=StaticDataStore.getSelectItemModel();
                    // When no address is selected, an empty ShippingItemModel stands in so that
                    // the name, phone and postcode lookups below do not fail. The event then
                    // carries whatever that empty model returns.
                    ShippingItemModel shippingItemModel=addressModel != null ? addressModel.getShippingItemModel() : new ShippingItemModel();



                    // Pushes the checkout-purchase event built from the cart lists and the shared
                    // selections. order_total comes from getCartResponse() while the delivery fee
                    // and discount come from getCartResponseModel(). discount_type and
                    // customer_lastpurchase are always sent empty.
                    mDataLayer.pushEvent(GTMEvents.CHECKOUT_PURCHASE,
                            DataLayer.mapOf(
                                    "contact_name",shippingItemModel.getFirst_name()+" "+shippingItemModel.getLast_name(),
                                    "contact_number",shippingItemModel.getContact_number(),
                                    "contact_ordernote",contactModel.getInstruction(),
                                    "address_postcode",shippingItemModel.getPostal_code(),
                                    "address_city",shippingItemModel.getUnit(),
                                    "address_country",shippingItemModel.getCountry_name(),
                                    "delivery_date",selectedDateModel.getDeliveryInfoArray().getDate_full(),
                                    "delivery_slot",selectedSlotModel.getSlotItemModels().getName(),
                                    "payment_method",paymentArguement.get_paymentType(),
                                    "deliveryfee",cartResponseModel.getDelivery_fee(),
                                    "product_price",product_price,
                                    "product_id",product_id,
                                    "product_vintage",product_vintage,
                                    "product_volume",product_volume,
                                    "product_quantity",product_quantity,
                                    "label_id",label_id,
                                    "label_brand",label_brand,
                                    "label_name",label_name,
                                    "label_type",label_type,
                                    "label_region",label_region,
                                    "order_total",StaticDataStore.getCartResponse().getSub_total_amount(),
                                    "discount_value",cartResponseModel.getDiscount_amount(),
                                    "discount_code",StaticDataStore.getDiscount_code(),
                                    "discount_type","",
                                    "cart_id",StaticDataStore.cart_id,
                                    "customer_id",preferenceUtils.getUserID(),
                                    "customer_email",preferenceUtils.getEmail(),
                                    "customer_lastpurchase","",
                                    "customer_name",shippingItemModel.getFirst_name()+" "+shippingItemModel.getLast_name(),
                                    "currency",currency
                            ));
                    // Pushes a second data layer map in ecommerce checkout form. Its "event" key
                    // is "checkout" and its action field marks step 5, with the user id from
                    // preferences.
                    DataLayer dataLayer = TagManager.getInstance(Checkout.this).getDataLayer();
                    dataLayer.push(DataLayer.mapOf("event", "checkout",
                            "Event Category", "Cart", "Event Action", "Order submitted",
                            "Event Label", "Checkout Step 5",
                            "uid",preferenceUtils.getUserID(),
                            "ecommerce", DataLayer.mapOf(
                                    "checkout_option", DataLayer.mapOf(
                                            "actionField", DataLayer.mapOf(
                                                    "step", 5)))));
                    // Beyond logging, showvalues changes the shared payment state, clearing either
                    // the card id or the nonce, and this happens before the order task below is
                    // created.
                    showvalues();
                    // The order task is started and its listener attached; only the listener
                    // decides whether any post-order tracking happens.
                    PlaceOrderAsync submitOrder = new PlaceOrderAsync(Checkout.this);
                    submitOrder.execute();
                    submitOrder.setPaymentCompleteListener(new PlaceOrderAsync.OnPaymentDone() {
                        @Override
                        public void setPaymentDone(Integer response, String responseString) {
                            // Tracking runs only when the status is 200 and order.success is true.
                            // A reply missing order, success, order_no or total_amount throws
                            // inside the try, is caught, and results in no event.
                            if(response==200){
                                try {
                                    JSONObject resObj=new JSONObject(responseString);
                                    if(resObj.getJSONObject("order").getBoolean("success")){
                                        String order_no=resObj.getJSONObject("order").getString("order_no");
                                       String total_amount=resObj.getJSONObject("order").getString("total_amount");
                                       // order_no and total_amount are read from the server reply,
                                       // so the reported revenue is the server's total rather than
                                       // the amountToPay computed locally.
                                       mDataLayer.pushEvent(GTMEvents.CHECKOUT_PAYMENT_SUCCESS,
                                                DataLayer.mapOf(
                                                        "order_id",order_no));
                                        // Pushes an orderSubmitted map for purchase tracking: the
                                        // event label is "Submitted Order :" followed by the order
                                        // number. Shipping comes from the cart response captured
                                        // when the order button was tapped, and products is the
                                        // list built in the loop above.
                                        mDataLayer.push(DataLayer.mapOf(
                                                "event","orderSubmitted",
                                                "Event Category","Cart",
                                                "Event Action","orderSubmitted",
                                                "Event Label","Submitted Order :"+order_no,
                                                "Event Value",resObj.getJSONObject("order").getString("total_amount"),
                                                "uid",preferenceUtils.getUserID(),
                                                "ecommerce",DataLayer.mapOf("currencyCode",currency),
                                                "purchase", DataLayer.mapOf(
                                                        "actionField", DataLayer.mapOf(
                                                                "id",order_no,
                                                                "affiliation","android Transaction",
                                                                "revenue",total_amount,
                                                                "shipping",cartResponseModel.getDelivery_fee()),
                                                        "products",products)));
                                        // Reports a conversion with total_amount as its value; the
                                        // final true marks it as repeatable.
                                        AdWordsConversionReporter.reportWithConversionId(getApplicationContext(),
                                                "YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL", total_amount, true);
                                    }

                                } catch (Exception e) {
                                }
                            }

                        }
                    });
                } else {
                    // Warning dialog with the no-internet text; the order is not attempted.
                    SweetAlertDialog dialog = new SweetAlertDialog(Checkout.this, SweetAlertDialog.WARNING_TYPE);
                    dialog.setContentText(getResources().getString(R.string.no_internet_msg)).show();
                }

            }
        });

    }

    /**
     * Fills the summary views from StaticDataStore and computes the totals. It expects the cart
     * response, payment argument, date, slot and contact models to be set already, since it reads
     * them without checks.
     */
    public void setValues(){
        CartResponseModel cartResponseModel = StaticDataStore.getCartResponseModel();
        PaymentArguement paymentArguement = StaticDataStore.getPaymentArguement();
        SelectedDateModel selectedDateModel = StaticDataStore.getSelectedDateModel();
        SelectedSlotModel selectedSlotModel = StaticDataStore.getSelectedSlotModel();
        ContactModel contactModel = StaticDataStore.getContactModel();
        // With NEXT_STATUS 2, the pickup point's name and two address lines fill the address
        // views, and txtCountryZip is left as it was.
        if(StaticDataStore.NEXT_STATUS == 2) {
            PickupPointSelectModel pickupPointSelectModel=StaticDataStore.getPickupPointSelectModel();
            txtAddressUnit.setText(pickupPointSelectModel.getPickUpPointModel().getNom());
            txtStreet.setText(pickupPointSelectModel.getPickUpPointModel().getAddress1() + "\n"
                    + pickupPointSelectModel.getPickUpPointModel().getAddress2());
        }
        // With NEXT_STATUS 1 or 3, the selected shipping address fills the unit, street and
        // country-plus-postcode views.
        if(StaticDataStore.NEXT_STATUS == 3 || StaticDataStore.NEXT_STATUS==1) {
            SelectItemModel addressModel=StaticDataStore.getSelectItemModel();
            txtAddressUnit.setText(addressModel.getShippingItemModel().getUnit());
            txtStreet.setText(addressModel.getShippingItemModel().getStreet());
            txtCountryZip.setText(addressModel.getShippingItemModel().getCountry_name() + " "
                    + addressModel.getShippingItemModel().getPostal_code());
        }

        // Shows the full date on one line, then the slot name and subtitle joined by " | " on the
        // next.
        txtDeliveryTime.setText(selectedDateModel.getDeliveryInfoArray().getDate_full() + "\n"
                + selectedSlotModel.getSlotItemModels().getName()  + " | "
                + selectedSlotModel.getSlotItemModels().getSub_title());
        txtPhone.setText("Phone: " + contactModel.getPhone());
        txtInstruction.setText(contactModel.getInstruction());
        // Maps the payment type to a label. A type other than the four listed leaves txtCardNo
        // with its previous text.
        switch (paymentArguement.get_paymentType()){
            case "CreditCard":
                txtCardNo.setText(getString(R.string.pay_with_credit_card));
                break;
            case "Chartered":
                txtCardNo.setText(getString(R.string.pay_with_chartered));
                break;
            case "Paypal":
                txtCardNo.setText(getString(R.string.pay_with_PayPal));
                break;
            case "COD":
                txtCardNo.setText(getString(R.string.cash_on_delivery));
                break;
        }
        txtCardExpiry.setText("");
        Log.e("Delivery fee Later", String.valueOf(cartResponseModel.getDelivery_fee()));
        txtDeliveryFee.setText(String.valueOf(cartResponseModel.getDelivery_fee()) + " " + StaticDataStore.getCurrencyCode());
        // The discount is written only when it is non-zero; with no discount the view keeps its
        // layout text.
        if (cartResponseModel.getDiscount_amount() != 0) {
            txtDiscountCode.setText(String.valueOf(cartResponseModel.getDiscount_amount()) + " " + StaticDataStore.getCurrencyCode());
        }
        // Worked example: subtotal 100, fee 10 and discount 5 give finalTotal "105.0" and
        // amountToPay 105.0. txtSubtotal then shows "110.0" followed by the currency code, because
        // that view holds subtotal plus fee and not the bare subtotal.
        Double subTot = (double) cartResponseModel.getSub_total_amount();
        Double delFee = (double) cartResponseModel.getDelivery_fee();
        Double discount = (double) cartResponseModel.getDiscount_amount();
        finalTotal = String.valueOf((subTot + delFee) - discount);
        amountToPay=(subTot+delFee) - discount;
        txtTotal.setText(finalTotal + " " + StaticDataStore.getCurrencyCode());
        txtSubtotal.setText((subTot + delFee) + " " + StaticDataStore.getCurrencyCode());
    }

    /**
     * Computes the order fields (cart JSON, payment type, date, slot id, address or pickup point,
     * discount code, nonce and card id) and writes them to the log. Its only lasting effect is on
     * the payment argument and nonce, which it adjusts for card payments.
     */
    public void showvalues(){
        String cart = new DataBaseHandler(getApplicationContext()).getCartArray().toString();
        String delivery_date = "", delivery_slot = "", payment_type = "", shipping_address_id = "", discount_code = "", nonce = "", order_note = "", mobile_no = "";
        PaymentArguement paymentArguement = StaticDataStore.getPaymentArguement();
        SelectedDateModel selectedDateModel = StaticDataStore.getSelectedDateModel();
        SelectedSlotModel selectedSlotModel = StaticDataStore.getSelectedSlotModel();
        ContactModel contactModel = StaticDataStore.getContactModel();
        // CreditCard and Chartered both become "card". A card id of "0" is replaced by "" and the
        // nonce is kept. Any other card id keeps the id and clears the stored nonce, so only one
        // of the two stays set. Other types are lower-cased, so "Paypal" becomes "paypal" and
        // "COD" becomes "cod".
        if ("CreditCard".equals(paymentArguement.get_paymentType()) || "Chartered".equals(paymentArguement.get_paymentType())) {
            payment_type = "card";
            if ("0".equals(paymentArguement.get_card_id())) {
                paymentArguement._card_id = "";
            } else {
                StaticDataStore.setNonce("");
            }
        } else {
            payment_type = paymentArguement.get_paymentType().toLowerCase();
        }
        delivery_date = selectedDateModel.getDeliveryInfoArray().getDate_full();
        // The slot is identified by its numeric id as text, the same value sent to UploadCart in
        // onCreate.
        delivery_slot = String.valueOf(selectedSlotModel.getSlotItemModels().getId());
        order_note = contactModel.getInstruction();
        mobile_no = contactModel.getPhone();
        String pick_up_point="",address_name="";
        // The pickup point name is read only for NEXT_STATUS 2; the shipping address id and first
        // name are read only for 1 or 3, so one group stays "" in each case.
        if(StaticDataStore.NEXT_STATUS == 2) {
            PickupPointSelectModel pickupPointSelectModel=StaticDataStore.getPickupPointSelectModel();
            pick_up_point=pickupPointSelectModel.getPickUpPointModel().getNom();
        }
        if(StaticDataStore.NEXT_STATUS == 3 || StaticDataStore.NEXT_STATUS==1) {
            SelectItemModel addressModel=StaticDataStore.getSelectItemModel();
            shipping_address_id = String.valueOf(addressModel.getShippingItemModel().getId());
            address_name=addressModel.getShippingItemModel().getFirst_name();
        }
        discount_code = StaticDataStore.getDiscount_code();
        nonce = "";
        // A null or empty stored nonce leaves nonce as "". The equals check is written with the
        // literal first, so it does not throw on null before the null test runs.
        if (!"".equals(StaticDataStore.getNonce()) && StaticDataStore.getNonce() != null) {
            nonce = StaticDataStore.getNonce();
        }
        // Read after the card branch above, so it reflects any clearing of a "0" id to "".
        String card_id = paymentArguement.get_card_id();

        Log.e("CheckOut", "Cart: " + cart +
                "\n Payment type:" + payment_type +
                "\n Delivery date:" + delivery_date +
                "\n Delivery slot:" + delivery_slot +
                "\n Shipping Address: Id-" + shipping_address_id +
                "\n Discount code:" + discount_code +
                " \n Card Id:" + card_id+"\nPickup Point:"+pick_up_point);

    }

}
