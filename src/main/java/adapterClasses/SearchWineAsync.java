/*
 * Runs one wine search request off the main thread and hands the raw response body and HTTP status
 * to a listener on the main thread. execute takes nine filter strings, which doInBackground
 * URL-encodes into the query along with the page offset and locale. Guest sessions send a guest
 * flag, while signed-in sessions send the stored user id and user token instead. A progress dialog
 * shows only for the first page. setSearchCompleteListener must be called before the task
 * finishes, since onPostExecute calls the listener without a null check.
 */
package adapterClasses;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import controller.GlobalClass;
import controller.PreferenceUtils;

import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import utilities.TransparentProgressDialog;

public class SearchWineAsync extends AsyncTask<String, Void, String> {

    private OnSearchCompleted _onSearchComplete;
    /**
     * Stays 0 when the request fails, which lets the listener tell a failure apart from a real
     * HTTP status.
     */
    int serverResponseCode = 0;
    String responseString = "";
    boolean isRefreshing;
    String result;


    /**
     * Sent as the offset parameter; only page 1 shows the progress dialog.
     */
    int PAGE = 1;
    TransparentProgressDialog tpd;
    String TAG = "WineListAsync";
    Activity activity;
    Context context;

    public void setSearchCompleteListener(OnSearchCompleted callback) {
        this._onSearchComplete = callback;
    }


    public interface OnSearchCompleted {
        void setSearchComplete(String result, int responseCode);
    }


    public SearchWineAsync(Activity activity, int _PAGE) {
        this.activity = activity;
        context = activity.getApplicationContext();
        PAGE = _PAGE;
        tpd = new TransparentProgressDialog(activity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Only the first page blocks the screen with the dialog; later pages show none from this
        // task.
        if (PAGE == 1){

            tpd.show();
        }

    }

    @Override
    protected String doInBackground(String... params) {
        // Declared outside the try so the finally block can shut down its connection manager on
        // both success and failure.
        HttpClient httpclient = null;
        try {

            PreferenceUtils preferenceUtils = new PreferenceUtils(context);

            HttpParams httpParameters = new BasicHttpParams();

            // Set the timeout in milliseconds until a connection is established.
            int timeoutConnection = 5000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 30000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            httpclient = new DefaultHttpClient(httpParameters);

            String voter_id = preferenceUtils.getUserID();
            String user_token = preferenceUtils.getAuthenticationToken();

            String url;

            // params must hold nine strings in the order query, country, price, type, grape,
            // availability, volume, sort, tag; a shorter array or a null entry throws inside the
            // try and ends as code 0 with an empty body.
            if(preferenceUtils.getIsGuest()){

                url = "https://wineshop.example/api/wines/search?query=" + URLEncoder.encode(params[0], "UTF-8") +
                        "&filters[country]=" + URLEncoder.encode(params[1], "UTF-8") +
                        "&filters[price]=" + URLEncoder.encode(params[2], "UTF-8") +
                        "&filters[type]=" + URLEncoder.encode(params[3], "UTF-8") +
                        "&filters[grape]=" + URLEncoder.encode(params[4], "UTF-8") +
                        "&filters[availability]=" + URLEncoder.encode(params[5], "UTF-8") +
                        "&filters[volume]=" + URLEncoder.encode(params[6], "UTF-8") +
                        "&filters[sort]=" + URLEncoder.encode(params[7], "UTF-8") +
                        "&filters[tag]=" + URLEncoder.encode(params[8], "UTF-8") +
                        "&api_token=YOUR_API_TOKEN" +
                        "&offset=" + PAGE +
                        "&guest=guest" +
                        "&locale=" + GlobalClass.sDefSystemLanguage;

            }else{

                // Signed-in searches add the stored user id and user token, appended as stored
                // without URL encoding.
                url = "https://wineshop.example/api/wines/search?query=" + URLEncoder.encode(params[0], "UTF-8") +
                        "&filters[country]=" + URLEncoder.encode(params[1], "UTF-8") +
                        "&filters[price]=" + URLEncoder.encode(params[2], "UTF-8") +
                        "&filters[type]=" + URLEncoder.encode(params[3], "UTF-8") +
                        "&filters[grape]=" + URLEncoder.encode(params[4], "UTF-8") +
                        "&filters[availability]=" + URLEncoder.encode(params[5], "UTF-8") +
                        "&filters[volume]=" + URLEncoder.encode(params[6], "UTF-8") +
                        "&filters[sort]=" + URLEncoder.encode(params[7], "UTF-8") +
                        "&filters[tag]=" + URLEncoder.encode(params[8], "UTF-8") +
                        "&user_id=" + voter_id +
                        "&news_type=community" +
                        "&api_token=YOUR_API_TOKEN" +
                        "&user_token=" + user_token +
                        "&offset=" + PAGE +
                        "&locale=" + GlobalClass.sDefSystemLanguage;

            }

            HttpGet httpGet = new HttpGet(url);

            HttpResponse httpResponse = httpclient.execute(httpGet);
            serverResponseCode = httpResponse.getStatusLine().getStatusCode();
            HttpEntity resEntity = httpResponse.getEntity();
            // The body is read whatever the status, so error responses reach the listener together
            // with their real code.
            responseString = EntityUtils.toString(resEntity);


            // Log only the path, the query carries the tokens
            Log.e("===Filter URL===", url.split("\\?")[0] + "\n Code=" + String.valueOf(serverResponseCode));

        } catch (Exception e) {
            // Any failure is swallowed. The body stays "", and the code is 0.
            serverResponseCode = 0;
            e.printStackTrace();
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }

        return responseString;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // Runs on the main thread: the dialog is dismissed before the listener gets the body and
        // code, whether or not the request succeeded.
        tpd.dismiss();

        _onSearchComplete.setSearchComplete(s, serverResponseCode);


    }
}
