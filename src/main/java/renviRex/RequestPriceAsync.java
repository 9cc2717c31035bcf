/*
 * Posts the wine id and a request type as a form to a statistics endpoint, shows a progress dialog
 * while it runs and reports only the HTTP status code to a listener. The constructor creates the
 * dialog and stores the wine id and type. onPreExecute shows the dialog, and doInBackground sends
 * the form with the stored auth token and locale. onPostExecute dismisses the dialog, logs the
 * response body and calls the listener, which must be set before execute.
 */
package renviRex;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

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

import utilities.TransparentProgressDialog;

public class RequestPriceAsync extends AsyncTask<String, Void, String> {

    Activity _activity;
    String wine_id, request_type;
    /**
     * Written on the worker thread and read in onPostExecute. It stays 0 if the request fails
     * before a status line arrives, and the listener then receives 0.
     */
    int code = 0;
    String responseCode;

    TransparentProgressDialog tpd;
    private OnRequestCompleted onRequestComplete;

    public RequestPriceAsync(Activity activity, String _wine_id, String _request_type) {
        _activity = activity;
        // The dialog is created in the constructor so that both onPreExecute and onPostExecute use
        // the same instance.
        tpd = new TransparentProgressDialog(_activity);
        wine_id = _wine_id;
        request_type = _request_type;
    }

    // the listener receives the HTTP status code of the request
    public void setRequestPriceListener(OnRequestCompleted listener) {
        this.onRequestComplete = listener;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        tpd.show();

    }

    @Override
    protected String doInBackground(String... params) {

        String response = "";

        HttpClient client = new DefaultHttpClient();
        try {

            PreferenceUtils preferenceUtils = new PreferenceUtils(_activity.getApplicationContext());
            String user_token = preferenceUtils.getAuthenticationToken();
            String url = "https://cellarly.example/api/statistics";

            HttpPost httpPost = new HttpPost(url);


            // Only a 10-second connection timeout is set, so reading the response uses the
            // client's default socket timeout.
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);

            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");

            // The initial capacity of 5 matches the five fields added below.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);

            nameValuePairs.add(new BasicNameValuePair("api_token", "YOUR_API_TOKEN"));
            nameValuePairs.add(new BasicNameValuePair("user_token", user_token));
            nameValuePairs.add(new BasicNameValuePair("wine_id", wine_id));
            nameValuePairs.add(new BasicNameValuePair("type", request_type));
            nameValuePairs.add(new BasicNameValuePair("locale", GlobalClass.sDefSystemLanguage));


            // UrlEncodedFormEntity joins the pairs as name=value separated by & and
            // percent-encodes the values, which matches the Content-Type header set above.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = client.execute(httpPost);

            code = httpResponse.getStatusLine().getStatusCode();

            HttpEntity resEntity = httpResponse.getEntity();
            response = EntityUtils.toString(resEntity);
            responseCode = String.valueOf(code);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }
        // On failure this is still the empty string, and onPostExecute logs that.
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        tpd.dismiss();
        Log.e("Cart upload result", result);

        // Passes the code field rather than result, so the listener sees the status but never the
        // body.
        onRequestComplete.setRequestComplete(code);

    }

    public interface OnRequestCompleted {
        void setRequestComplete(int result);
    }
}
