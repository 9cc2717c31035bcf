/*
 * Fetches one page of the user's previous orders with an HTTP GET on a background thread, then
 * passes the raw response body to a listener on the UI thread. The constructor fixes the page and
 * the refresh flag. setOrdersLoadListener must be called before the task completes, because
 * onPostExecute calls the listener directly. The status code is stored in a field, but only the
 * body string is passed on.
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

public class PreviousOrdersAsync extends AsyncTask<Void, Void, String> {

    /**
     * Receives the response body in onPostExecute; it stays null until setOrdersLoadListener is
     * called.
     */
    private OnOrdersLoadCompleted onOrdersLoadComplete;
    /**
     * Response body. It stays null if the request throws before the body is read, and the listener
     * then receives that null.
     */
    String responseString;
    int code = 0;
    TransparentProgressDialog tpd;
    PreferenceUtils preferenceUtils;
    int page ;
    boolean isRefreshing ;
    /**
     * Builds the progress dialog and the preference reader from the activity at construction, so
     * both exist before onPreExecute runs.
     */
    public PreviousOrdersAsync(Activity _activity , int _page, boolean _isRefreshing) {
        tpd=new TransparentProgressDialog(_activity);
        preferenceUtils=new PreferenceUtils(_activity.getApplicationContext());
        page=_page;
        isRefreshing=_isRefreshing;
    }
    public void setOrdersLoadListener(OnOrdersLoadCompleted _onOrdersLoadComplete) {
        this.onOrdersLoadComplete = _onOrdersLoadComplete;
    }
    @SuppressWarnings("deprecation")
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The blocking dialog appears only for a first-page load that is not a refresh. For
        // example, page 2, or page 1 with isRefreshing true, loads with no dialog.
        if (!isRefreshing && page ==1)
            tpd.show();
    }
    @SuppressWarnings("deprecation")
    @Override
    protected String doInBackground(Void... params) {
        HttpClient httpclient = new DefaultHttpClient();
        try {

            String user_token   = preferenceUtils.getAuthenticationToken();
            String userId       = preferenceUtils.getUserID() ;

            // The user id and token are read from stored preferences and appended as they are;
            // page selects which slice of the order list the server returns.
            String url = "https://app.example/api/orders?user_id=" + userId
                    + "&api_token=YOUR_API_TOKEN&user_token="+user_token+"&locale="+GlobalClass.sDefSystemLanguage+"&page="+page;

            HttpGet httpGet = new HttpGet(url);
            HttpResponse httpResponse = httpclient.execute(httpGet);
            code         = httpResponse.getStatusLine().getStatusCode();
            HttpEntity resEntity = httpResponse.getEntity();
            responseString = EntityUtils.toString(resEntity);
            Log.e("PreviousOrder","page="+page+" --\n ");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Shutting down the connection manager in finally releases the connection whether the
            // request succeeded or threw.
            httpclient.getConnectionManager().shutdown();
        }
        return responseString;
    }
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // dismiss also runs when the dialog was never shown, as for later pages or refreshes.
        tpd.dismiss();
        onOrdersLoadComplete.setOrdersLoadComplete(result);
    }
    public interface OnOrdersLoadCompleted {
        public void setOrdersLoadComplete(String result);
    }
}
