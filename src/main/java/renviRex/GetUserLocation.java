/*
 * Requests the location-check endpoint with a GET on a background thread, using the client
 * returned by DataLoader.getSSLClient(), and passes the raw body to a listener. No status check is
 * made, so a non-200 body is delivered just as a 200 body would be. The listener must be set
 * before execute.
 */
package renviRex;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import controller.GlobalClass;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import utilities.TransparentProgressDialog;

public class GetUserLocation extends AsyncTask<String, Void, String> {

    private OnGetUserLocationCompleted onGetUserLocationComplete;
    Activity activity;
    /**
     * responseBody holds the response body whatever the status. It stays "" if the request throws.
     */
    String responseBody = "", serverResponse;
    /**
     * Created in the constructor; no method here shows or dismisses it.
     */
    TransparentProgressDialog pDialog;

    public interface OnGetUserLocationCompleted {
        void setGetUserLocationComplete(
                String locationResponse
        );
    }

    public GetUserLocation(Activity _activity) {
        activity = _activity;
        pDialog = new TransparentProgressDialog(activity);
    }

    public void setGetUserLocationCompleteListener(OnGetUserLocationCompleted _onGetUserLocationComplete) {
        onGetUserLocationComplete = _onGetUserLocationComplete;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // The cast needs getSSLClient to return a DefaultHttpClient. Any other type throws
            // ClassCastException, which the catch absorbs, leaving responseBody as "".
            DefaultHttpClient httpclient = (DefaultHttpClient) new DataLoader().getSSLClient();

            // This endpoint is on a different host from the other requests and sends only the
            // locale.
            String url = "https://sg.app.example/check_ip_test_full?locale="+GlobalClass.sDefSystemLanguage;
            HttpGet httpGet = new HttpGet(url);

            Log.e("GetUserLocation", "Url:" + url);
            HttpResponse response = httpclient.execute(httpGet);

            //fetch response code
            int code = response.getStatusLine().getStatusCode();

            HttpEntity resEntity = response.getEntity();
            responseBody = EntityUtils.toString(resEntity);
            // Used only in the log line below.
            serverResponse = String.valueOf(code);
            Log.e("GetUserLocation", "Url:" + url
                    + "\n Result: " + serverResponse
                    + "\n" + responseBody);
        } catch (Exception e) {
            e.printStackTrace();
            // Logs the exception message; the listener still runs with whatever responseBody held
            // at that point.
            Log.e("GetUserLocation", "Exception:" + e.getMessage());
        }
        return responseBody;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Logs the body that is about to be delivered.
        Log.e("UserLocation", "Location= " + responseBody);
        // This passes the field responseBody, the same value doInBackground returned as result.
        onGetUserLocationComplete.setGetUserLocationComplete(responseBody);
    }
}
