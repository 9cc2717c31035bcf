/*
 * Submits the current cart as an order. It collects the cart JSON from the local database and the
 * checkout choices from StaticDataStore, then posts them as a form to orders/submit_order. Those
 * choices are payment, date, slot, contact, address or pickup point, discount code and nonce. In
 * onPostExecute the listener is always called first with the status and body, and then the status
 * is handled. A 200 with order.success true resets the checkout state and the cart, counts the
 * order, pushes a Tag Manager event, opens OrderConfirmation and finishes the activity. A 200 with
 * success false shows the server message. A 400 or 500 shows a dialog whose confirm button returns
 * to CartList. The StaticDataStore models must be filled in before execute, because they are
 * dereferenced with no null checks.
 */
package renviRex;

import ModelClasses.ContactModel;
import ModelClasses.PaymentArguement;
import ModelClasses.SelectItemModel;
import ModelClasses.SelectedDateModel;

import adapterClasses.SelectedSlotModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.DataBaseHandler;
import controller.GlobalClass;
import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import utilities.StaticDataStore;
import utilities.TransparentProgressDialog;

import lannorix.epicurio.CartList;
import lannorix.epicurio.OrderConfirmation;

public class PlaceOrderAsync extends AsyncTask<String, Void, String> {

    /**
     * Stays "[]" on a failed request; the status then stays 0, so no status branch tries to parse
     * it.
     */
    String responseBody = "[]";
    /**
     * 0 means no response, and none of the 200, 400 or 500 branches run for it.
     */
    int serverResponse = 0;
    Activity activity;
    Context context;
    TransparentProgressDialog pDialog;
    PreferenceUtils preferenceUtils;
    DataBaseHandler dataBaseHandler;
    private OnPaymentDone onPaymentDone;

    public PlaceOrderAsync(Activity activity) {

        this.activity = activity;
        context = activity.getApplicationContext();
        pDialog = new TransparentProgressDialog(activity);
        // Supplies the cart sent in the form, and is emptied again after a successful order.
        dataBaseHandler = new DataBaseHandler(activity.getApplicationContext());
        preferenceUtils = new PreferenceUtils(activity.getApplicationContext());
    }

    public void setPaymentCompleteListener(OnPaymentDone onPaymentDone) {
        this.onPaymentDone = onPaymentDone;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        // Shown before the background work and dismissed first in onPostExecute.
        pDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {

        HttpClient httpclient = new DefaultHttpClient();
        String user_token = preferenceUtils.getAuthenticationToken();
        // The cart is sent as the string form of whatever getCartArray returns.
        String cart = dataBaseHandler.getCartArray().toString();

        // This and the next three models must be non-null; each is dereferenced below on the
        // background thread outside the try.
        PaymentArguement paymentArguement = StaticDataStore.getPaymentArguement();
        SelectedDateModel selectedDateModel = StaticDataStore.getSelectedDateModel();
        SelectedSlotModel selectedSlotModel = StaticDataStore.getSelectedSlotModel();
        ContactModel contactModel = StaticDataStore.getContactModel();

        Log.e("==Place order==", "Card ID " + paymentArguement.get_card_id());

        // ---- check payment type ----
        String payment_type;

        // --- if credit card or chartered ---
        if (!"CreditCard".equals(paymentArguement.get_paymentType()) && !"Chartered".equals(paymentArguement.get_paymentType())) {
            // Any other payment type is sent lowercased, for example "ABC" becomes "abc".
            payment_type = paymentArguement.get_paymentType().toLowerCase();
        } else {
            // Both CreditCard and Chartered are sent to the server as "card".
            payment_type = "card";

            // a saved card is used without a nonce; a new card is sent without a card id
            if ("0".equals(paymentArguement.get_card_id()) || "".equals(paymentArguement.get_card_id())) {
                // A card id of "0" is normalised to "", so a new card is posted with an empty
                // card_id and the nonce.
                paymentArguement._card_id = "";
            } else {
                // A saved card clears the stored nonce here, before it is read below, so the form
                // sends nonce "" with the card id; moving this after the nonce read would send
                // both.
                StaticDataStore.setNonce("");
            }
        }
        // ---- end of check payment type ----

        String delivery_date = selectedDateModel.getDeliveryInfoArray().getDate_full();
        // Only the slot's id is sent, as a string.
        String delivery_slot = String.valueOf(selectedSlotModel.getSlotItemModels().getId());
        String order_note = contactModel.getInstruction();
        String mobile_no = contactModel.getPhone();
        String shipping_address_id = "";
        String pickup_point = "";

        // NEXT_STATUS picks the delivery mode: 2 fills pickup_point, while 1 or 3 fills
        // shipping_address_id; any other value sends both as "".
        if (StaticDataStore.NEXT_STATUS == 2) {
            // get pickup branch id
            pickup_point = StaticDataStore.getPickupPointSelectModel().getPickUpPointModel().getIdentifiant();
        }
        if (StaticDataStore.NEXT_STATUS == 3 || StaticDataStore.NEXT_STATUS == 1) {
            SelectItemModel addressModel = StaticDataStore.getSelectItemModel();
            shipping_address_id = "" + addressModel.getShippingItemModel().getId();
        }

        String discount_code = StaticDataStore.getDiscount_code();
        String nonce = "";

        // A null or empty stored nonce is sent as "".
        if (!"".equals(StaticDataStore.getNonce()) && StaticDataStore.getNonce() != null) {
            nonce = StaticDataStore.getNonce();
        }

        String customer_name = paymentArguement.get_cardHolder();
        String card_no = paymentArguement.get_cardNumber();
        // Read after the normalisation above, so a card id of "0" goes out as "".
        String card_id = paymentArguement.get_card_id();

        String url = "https://api.example/api/" + "orders/" + "submit_order";
        HttpPost httpPost = new HttpPost(url);
        // Only the connection attempt is limited, to 10000 ms; the response read has no timeout
        // set.
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
        Log.e("=Place Order=", "Pickup Point " + pickup_point);
        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");

        // The capacity of 16 matches the sixteen form fields added below.
        List<NameValuePair> nameValuePairs = new ArrayList<>(16);

        nameValuePairs.add(new BasicNameValuePair("cart", cart));
        nameValuePairs.add(new BasicNameValuePair("payment_type", payment_type));
        nameValuePairs.add(new BasicNameValuePair("delivery_date", delivery_date));
        nameValuePairs.add(new BasicNameValuePair("delivery_slot", delivery_slot));
        nameValuePairs.add(new BasicNameValuePair("order_note", order_note));
        nameValuePairs.add(new BasicNameValuePair("mobile_no", mobile_no));
        nameValuePairs.add(new BasicNameValuePair("shipping_address_id", shipping_address_id));
        nameValuePairs.add(new BasicNameValuePair("pickup_point", pickup_point));
        nameValuePairs.add(new BasicNameValuePair("discount_code", discount_code));
        nameValuePairs.add(new BasicNameValuePair("nonce", nonce));
        nameValuePairs.add(new BasicNameValuePair("api_token", "API_TOKEN_PLACEHOLDER"));
        nameValuePairs.add(new BasicNameValuePair("user_token", user_token));
        nameValuePairs.add(new BasicNameValuePair("customer", customer_name));
        nameValuePairs.add(new BasicNameValuePair("card_number", card_no));
        nameValuePairs.add(new BasicNameValuePair("card_id", card_id));
        nameValuePairs.add(new BasicNameValuePair("locale", GlobalClass.sDefSystemLanguage));

        // log in console
        Log.e("==URL==", url);
        // This log line includes the whole cart and the nonce.
        Log.e("==Cart==", cart + " Nonce " + nonce);

        try {
            // After an exception responseBody stays "[]" and serverResponse stays 0, so none of the
            // status branches in onPostExecute run.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            HttpResponse response = httpclient.execute(httpPost);
            serverResponse = response.getStatusLine().getStatusCode();
            // The body is read for every status, so the 400 branch can parse its message.
            responseBody = EntityUtils.toString(response.getEntity());
            // log in console
            Log.e("==Order Response ==", String.valueOf(serverResponse) + "\n" + responseBody);
        } catch (Exception e) {
            Log.e("==Order Response ==", "Exception: " + e.getMessage());
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return responseBody;
    }

    @Override
    protected void onPostExecute(String result) {

        super.onPostExecute(result);
        pDialog.dismiss();
        // The listener runs before any status handling, including the failure case with status 0,
        // and before this activity may finish.
        onPaymentDone.setPaymentDone(serverResponse, responseBody);


        // request accepted; the order may still have failed
        if (serverResponse == 200) {

            try {
                // A body that is not JSON or has no order.success goes to the empty catch, so no
                // dialog or navigation follows.
                JSONObject resObj = new JSONObject(responseBody);
                boolean success = resObj.getJSONObject("order").getBoolean("success");

                if (success) {


                    // Adds one to the stored count, for example 4 becomes 5.
                    int ordersCount = preferenceUtils.getOrdersCounter() + 1;
                    preferenceUtils.setOrdersCount(ordersCount);

                    //reset static data store
                    StaticDataStore.setDiscount_code("");
                    StaticDataStore.setNonce("");
                    // After these resets, a later run of this task without filling the models
                    // again throws at the card-id log line.
                    StaticDataStore.setPaymentArguement(null);
                    StaticDataStore.setContactModel(null);
                    StaticDataStore.setCartResponseModel(null);
                    StaticDataStore.setProducts(new ArrayList<>());
                    // The local cart is emptied only after the server confirms success.
                    dataBaseHandler.emptyTheCart();


                    // --- add event for tag manager ---
                    DataLayer dataLayer = TagManager.getInstance(activity).getDataLayer();
                    dataLayer.pushEvent("orderSubmitted", DataLayer.mapOf());


                    Intent intent = new Intent(activity, OrderConfirmation.class);
                    // The total and order number are read after the state has been reset, so a
                    // missing key here ends in the empty catch with the cart already cleared.
                    intent.putExtra("amount", resObj.getJSONObject("order").getString("total_amount"));
                    intent.putExtra("order_no", resObj.getJSONObject("order").getString("order_no"));
                    // Sends false for the pay_cashless extra that OrderConfirmation receives.
                    intent.putExtra("pay_cashless", false);
                    // CLEAR_TOP with NEW_TASK starts the confirmation screen, and finish then
                    // closes this activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    SweetAlertDialog confSweetAlertDailog = new SweetAlertDialog(activity,
                            1);
                    // The failure message is read from the top-level "message" key, not from
                    // inside "order".
                    confSweetAlertDailog.setContentText(resObj.getString("message"));
                    confSweetAlertDailog.show();
                }
            } catch (Exception e) {

            }
        }

        // For 400 the server's "message" is shown; if the body has no message, only the log line
        // runs and no dialog appears.
        if (serverResponse == 400) {

            try {
                JSONObject resObj = new JSONObject(responseBody);
                SweetAlertDialog confSweetAlertDailog = new SweetAlertDialog(activity,
                        1);
                confSweetAlertDailog.setContentText(resObj.getString("message"));
                confSweetAlertDailog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                        // The activity is finished before CartList is started from it; its
                        // reference is still usable for startActivity.
                        activity.finish();
                        Intent intent = new Intent(activity, CartList.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
                confSweetAlertDailog.show();
            } catch (Exception e) {
                Log.e("==Order Response ==", "Exception: 400" + e.getMessage());
            }
        }


        // For 500 the body is not parsed, and a fixed title and text are shown.
        if (serverResponse == 500) {

            try {
                SweetAlertDialog confSweetAlertDailog = new SweetAlertDialog(activity,
                        1);
                confSweetAlertDailog.setTitleText("Error code: 500");
                confSweetAlertDailog.setContentText("Server Exception. try later");
                confSweetAlertDailog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                        activity.finish();
                        Intent intent = new Intent(activity, CartList.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
                confSweetAlertDailog.show();
            } catch (Exception e) {
                Log.e("==Order Response ==", "Exception: 500 " + e.getMessage());
            }
        }

    }

    /**
     * Implemented by the caller to get the HTTP status (0 if none) and the raw body before any
     * dialog or navigation.
     */
    public interface OnPaymentDone {
        public void setPaymentDone(Integer serverResponse, String responseBody);
    }
}
