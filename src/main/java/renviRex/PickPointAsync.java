/*
 * Loads a list of pickup options for a shipping date-time and zipcode with an HTTP GET. A progress
 * dialog shows while it runs, and the raw body is passed to an OnPickPointCompleted listener. The
 * constructor maps the api_type string to an endpoint name: "pick_up_address" becomes
 * get_pickup_list and "pick_up_point" becomes get_point_list_android. Any other value leaves api
 * empty, so the request goes to "orders/?shipping=…". The user id and token are read from
 * preferences in the background.
 */
package renviRex;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import controller.GlobalClass;
import controller.PreferenceUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import utilities.TransparentProgressDialog;

public class PickPointAsync extends AsyncTask<Void, Void, String> {

    String zipcode = "";
    String datetime = "";
    int code = 0;
    /**
     * Stays null when the request throws before the body is read, so the listener can receive
     * null.
     */
    String str;
    String api = "";
    TransparentProgressDialog tpd;
    PreferenceUtils preferenceUtils;
    private OnPickPointCompleted onPickPointComplete;

    public PickPointAsync(Activity activity, String datetime, String zipcode, String api_type) {

        tpd = new TransparentProgressDialog(activity);
        preferenceUtils = new PreferenceUtils(activity.getApplicationContext());
        this.zipcode = zipcode;
        this.datetime = datetime;
        // A null api_type makes the string switch below throw NullPointerException, so callers
        // must pass a non-null value.
        Log.e("PickupAsync", "Type:" + api_type);

        switch (api_type) {
            case "pick_up_address":
                api = "get_pickup_list";
                break;
            case "pick_up_point":
                api = "get_point_list_android";
                break;
            default:
                break;
        }
        Log.e("PickupAsync", "API Type:" + api);
    }

    public void setPickPointListener(OnPickPointCompleted onPickPointComplete) {
        this.onPickPointComplete = onPickPointComplete;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        // Shown on the UI thread before the request and dismissed in onPostExecute.
        tpd.show();
    }

    @Override
    protected String doInBackground(Void... params) {

        HttpClient httpclient = new DefaultHttpClient();
        try {

            String user_token = preferenceUtils.getAuthenticationToken();
            String userId = preferenceUtils.getUserID();

            // The datetime, zipcode and token values are inserted without URL encoding, so spaces
            // or "&" in them alter the query.
            String url = "https://api.example/api/" + "orders/" + api +
                    "?shipping=" + datetime +
                    "&zipcode=" + zipcode +
                    "&user_id=" + userId +
                    "&api_token=" + "API_TOKEN_PLACEHOLDER" +
                    "&user_token=" + user_token +
                    "&locale=" + GlobalClass.sDefSystemLanguage;

            HttpGet httpGet = new HttpGet(url);
            HttpResponse httpResponse = httpclient.execute(httpGet);
            // The status is kept in the code field, but the listener receives only the body, so an
            // error page is delivered as if it were a list.
            code = httpResponse.getStatusLine().getStatusCode();
            HttpEntity resEntity = httpResponse.getEntity();
            str = EntityUtils.toString(resEntity);
            Log.e("Pickup", api+" \n "+str);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Releases connections on both success and failure.
            httpclient.getConnectionManager().shutdown();
        }
        return str;
    }

    @Override
    protected void onPostExecute(String s) {

        super.onPostExecute(s);
        tpd.dismiss();
        // The listener must have been set before this point, because it is called with no null
        // check.
        onPickPointComplete.setPickPointComplete(s);
    }

    /**
     * Implemented by the caller to receive the raw response string, which may be null.
     */
    public interface OnPickPointCompleted {
        public void setPickPointComplete(String s);
    }
}
