/*
 * Posts a cashless payment form to the orders/donate endpoint and shows a progress dialog while it
 * runs. The result goes to an OnPayCashless listener. Callers pass exactly five strings to
 * execute, in this order: first name, last name, order number, amount and email. The user token
 * comes from PreferenceUtils and the nonce from StaticDataStore. When the task finishes,
 * onPostExecute clears the nonce and the client token in StaticDataStore whatever the outcome.
 * This means a later run sends an empty nonce unless a new one has been stored.
 */
package renviRex;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import controller.DataBaseHandler;
import controller.GlobalClass;
import controller.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import utilities.StaticDataStore;
import utilities.TransparentProgressDialog;

public class PayCashlessAsync extends AsyncTask<String, Void, String> {

    /**
     * Keeps "[]" when the request fails before the body is read, so the listener always gets a
     * non-null string.
     */
    String responseBody = "[]";
    /**
     * 0 means no HTTP response was received.
     */
    int serverResponse = 0;
    Activity activity;
    Context context;
    TransparentProgressDialog pDialog;
    PreferenceUtils preferenceUtils;
    DataBaseHandler dataBaseHandler;
    private OnPayCashless onPayCashless;

    public PayCashlessAsync(Activity activity) {

        this.activity = activity;
        context = activity.getApplicationContext();
        pDialog = new TransparentProgressDialog(activity);
        // Built from the application context; the background thread reads only the authentication
        // token from it.
        preferenceUtils = new PreferenceUtils(activity.getApplicationContext());
    }

    public void setPayCashlessListener(OnPayCashless onPayCashless) {
        this.onPayCashless = onPayCashless;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        // Runs on the UI thread before doInBackground, and is paired with the dismiss in
        // onPostExecute.
        pDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {

        // No socket timeout is set on this client; only the connection timeout below is set.
        HttpClient httpclient = new DefaultHttpClient();
        String user_token = preferenceUtils.getAuthenticationToken();
        String nonce = "";

        // A null or empty stored nonce is sent as "".
        if (!"".equals(StaticDataStore.getNonce()) && StaticDataStore.getNonce() != null) {
            nonce = StaticDataStore.getNonce();
        }

        // These reads happen outside the try, so fewer than five params throw
        // ArrayIndexOutOfBoundsException instead of reaching the catch.
        String first_name = params[0];
        String last_name = params[1];
        String order_no = params[2];
        String amount = params[3];
        String email = params[4];

        String url = "https://api.example/api/" + "orders/" + "donate";
        HttpPost httpPost = new HttpPost(url);
        // 10000 ms limits only the connection attempt, not the response read.
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");

        // The capacity of 9 matches the nine form fields added below.
        List<NameValuePair> nameValuePairs = new ArrayList<>(9);

        nameValuePairs.add(new BasicNameValuePair("nonce", nonce));
        nameValuePairs.add(new BasicNameValuePair("api_token", "API_TOKEN_PLACEHOLDER"));
        nameValuePairs.add(new BasicNameValuePair("user_token", user_token));
        nameValuePairs.add(new BasicNameValuePair("amount", amount));
        nameValuePairs.add(new BasicNameValuePair("first_name", first_name));
        nameValuePairs.add(new BasicNameValuePair("last_name", last_name));
        nameValuePairs.add(new BasicNameValuePair("email", email));
        nameValuePairs.add(new BasicNameValuePair("order_number", order_no));
        nameValuePairs.add(new BasicNameValuePair("locale", GlobalClass.sDefSystemLanguage));

        // log in console
        Log.e("==URL==", url);

        try {
            // Form values are percent-encoded as UTF-8, so names or emails with non-ASCII
            // characters are sent correctly.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            HttpResponse response = httpclient.execute(httpPost);
            serverResponse = response.getStatusLine().getStatusCode();
            HttpEntity resEntity = response.getEntity();
            // After an exception responseBody keeps "[]" and serverResponse keeps 0, or keeps the
            // status if the failure came after it was read.
            responseBody = EntityUtils.toString(resEntity);

            Log.e("PayCashlessAsync", String.valueOf(serverResponse) + "\n" + responseBody);
        } catch (Exception e) {
            Log.e("PayCashlessAsync", "Exception: " + e.getMessage());
        } finally {
            // Releases the connection whether the post succeeded or threw.
            httpclient.getConnectionManager().shutdown();
        }
        return responseBody;
    }

    @Override
    protected void onPostExecute(String result) {

        super.onPostExecute(result);
        // The dialog is dismissed before the listener runs, so the listener can show its own UI.
        pDialog.dismiss();

        // reset nonce and client token
        StaticDataStore.setNonce("");
        // Both values are cleared even after a failed payment, so a retry must obtain and store a
        // new nonce.
        StaticDataStore.setClient_token("");

        // The listener must be set before execute(). It receives the responseBody field, which is the
        // same value as result.
        onPayCashless.setPaymentDone(serverResponse, responseBody);
    }

    /**
     * Implemented by the caller to get the HTTP status (0 if none) and the response body.
     */
    public interface OnPayCashless {
        public void setPaymentDone(Integer serverResponse, String responseBody);
    }
}
