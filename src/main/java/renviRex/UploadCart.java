/*
 * Uploads the locally stored cart to the server as a form-encoded POST and passes the status code
 * and response body to a listener. The constructor used sets the mode: plain sync, sync with a
 * delivery slot and discount code, silent refresh without a progress dialog, or discount
 * validation, which uses a different endpoint and adds user_id. doInBackground reads the cart JSON
 * array from DataBaseHandler and skips the request when the array is empty. onPostExecute then
 * rebuilds the shared StaticDataStore.ExpressDeliveryProducts list from the local cart. The
 * listener must be set before execute().
 */
package renviRex;

import ModelClasses.CartModel;
import ModelClasses.CartResponseModel;
import ModelClasses.CartVintageModel;
import ModelClasses.ExpressDeliveryModel;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import controller.DataBaseHandler;
import controller.GlobalClass;
import controller.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

import utilities.StaticDataStore;
import utilities.TransparentProgressDialog;

public class UploadCart extends AsyncTask<String, Void, String> {
    Context context;
    Activity _activity;
    DataBaseHandler databaseH;
    /**
     * Stays 0 when the cart is empty or the request throws; otherwise holds the HTTP status.
     */
    int responseCode = 0;
    /**
     * Carries the server reply to the listener; stays "" when no request completes.
     */
    String responseString = "";
    boolean checkDiscount = false;
    String discountCode = "";
    String slot_id = "";
    TransparentProgressDialog tpd;
    /**
     * True only when set by the refresh constructor. It stops the dialog from being shown,
     * although onPostExecute still calls dismiss.
     */
    boolean refersh = false;
    PreferenceUtils preferenceUtils;
    private OnUploadCompleted onUploadComplete;

    public void setUploadCompleteListener(OnUploadCompleted onUploadComplete) {
        this.onUploadComplete = onUploadComplete;
    }

    /**
     * Plain sync: the discount code and slot id are sent as empty strings.
     */
    public UploadCart(Activity activity) {
        _activity = activity;
        context = _activity.getApplicationContext();
        databaseH = new DataBaseHandler(context);
        preferenceUtils = new PreferenceUtils(context);
        tpd = new TransparentProgressDialog(_activity);
    }

    /**
     * Sync that also sends the chosen delivery slot id and discount code.
     */
    public UploadCart(Activity activity, String slot_id, String discount_code) {
        _activity = activity;
        context = _activity.getApplicationContext();
        databaseH = new DataBaseHandler(context);
        discountCode = discount_code;
        preferenceUtils = new PreferenceUtils(context);
        tpd = new TransparentProgressDialog(_activity);
        this.slot_id = slot_id;
    }

    public UploadCart(Activity activity, boolean refresh) {
        _activity = activity;
        context = _activity.getApplicationContext();
        databaseH = new DataBaseHandler(context);
        preferenceUtils = new PreferenceUtils(context);
        tpd = new TransparentProgressDialog(_activity);
        refersh = refresh;
    }

    /**
     * Validation mode: posts to the orders validate endpoint and includes user_id.
     */
    public UploadCart(Activity activity, boolean checkDiscountCode, String discountCode) {
        _activity = activity;
        context = _activity.getApplicationContext();
        databaseH = new DataBaseHandler(context);
        preferenceUtils = new PreferenceUtils(context);
        tpd = new TransparentProgressDialog(_activity);
        checkDiscount = checkDiscountCode;
        this.discountCode = discountCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (!refersh)
            tpd.show();
    }

    @Override
    protected String doInBackground(String... params) {

        // Never reassigned, so the task result is always ""; the reply travels in responseString
        // instead.
        String response = "";
        HttpClient client = null;
        try {
            JSONArray cartArray = databaseH.getCartArray();
            Log.e("==Cart== ", "cart array=" + String.valueOf(cartArray.length()));

            Log.e("UploadCart ", "Slot ID- " + slot_id);

            // An empty cart sends nothing, leaving responseCode at 0 and responseString at "".
            if (cartArray != null && cartArray.length() > 0) {
                String cart = cartArray.toString();

                String user_token = preferenceUtils.getAuthenticationToken();
                String user_id = preferenceUtils.getUserID();

                String url;
                if (checkDiscount) {
                    url = "https://wineshop.example/api/orders/validate";
                } else {
                    url = "https://wineshop.example/api/sync/cart";
                }

                Log.e("==Cart== ", cart);
                HttpPost httppost = new HttpPost(url);
                HttpParams httpParameters = new BasicHttpParams();
                // Set the timeout in milliseconds until a connection is established.
                int timeoutConnection = 5000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                int timeoutSocket = 10000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                client = new DefaultHttpClient(httpParameters);
                httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
                // A capacity of 7 matches the largest number of pairs added, which happens in
                // validation mode with user_id.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);
                if (checkDiscount) {
                    nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
                }
                nameValuePairs.add(new BasicNameValuePair("cart", cart));
                // The discount code and slot id are always sent, even as empty strings.
                nameValuePairs.add(new BasicNameValuePair("discount_code", discountCode));
                nameValuePairs.add(new BasicNameValuePair("api_token", "YOUR_API_TOKEN"));
                nameValuePairs.add(new BasicNameValuePair("delivery_slot_id", slot_id));
                nameValuePairs.add(new BasicNameValuePair("user_token", user_token));
                nameValuePairs.add(new BasicNameValuePair("locale", GlobalClass.sDefSystemLanguage));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse httpResponse = client.execute(httppost);

                responseCode = httpResponse.getStatusLine().getStatusCode();
                // retrieve the response
                responseString = EntityUtils.toString(httpResponse.getEntity());
                Log.e("Upload Cart", "Response Code:" + String.valueOf(responseCode) + " \n Value= " + responseString);


            } else {
                // In sync mode, an empty cart replaces the shared cartResponseModel with a fresh
                // one, so it no longer holds the previous server reply.
                if (!checkDiscount) {
                    StaticDataStore.cartResponseModel = new CartResponseModel();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }

        return response;

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        tpd.dismiss();
        // Cleared and rebuilt from the local database on every run, regardless of the upload
        // result.
        StaticDataStore.ExpressDeliveryProducts.clear();
        List<CartModel> itemList = new DataBaseHandler(context).getCartItems();

        Log.e("Cart upload result", result);

        for (int i = 0; i < itemList.size(); i++) {
            CartModel cartModel = itemList.get(i);
            CartVintageModel vintage = cartModel.getCartVintageModel();
            // Keeps only items that have a vintage whose product is flagged for express delivery.
            // For example, a cart with one express item of quantity 3 and one standard item yields
            // one ExpressDeliveryModel with that product's id and quantity 3.
            if (vintage != null && vintage.getOtherProductModel().is_express_delivery()) {
                StaticDataStore.ExpressDeliveryProducts.add(new ExpressDeliveryModel(String.valueOf(vintage.getOtherProductModel().getId()), cartModel.getQuantity()));
                Log.e("CartList", "Express Item added ID: " + vintage.getOtherProductModel().getId());
            }
        }


        // Passes the stored code and body rather than the empty task result.
        onUploadComplete.setUploadComplete(responseCode, responseString);

    }

    public interface OnUploadCompleted {
        public void setUploadComplete(int chkresultAdd, String responseString);
    }

}
