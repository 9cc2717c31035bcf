/*
 * Fetches one page of a news feed with an HTTP GET on a background thread and hands the body and
 * status code to an OnNewsLoadCompleted listener on the UI thread. The query is chosen by the
 * login status read from PreferenceUtils. A guest gets the global feed with a guest flag. A
 * logged-in user gets the feed type given to the constructor, sent with their user id and token. A
 * status other than 200 is turned into "[]". The listener has to be set before onPostExecute runs,
 * because it is called there with no null check.
 */
package renviRex;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import controller.GlobalClass;
import controller.PreferenceUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class NewsFeedAsync extends AsyncTask<Void, Void, String> {
    /**
     * Appended as it is as the page query parameter of either URL.
     */
    int PAGE;
    String type;
    /**
     * Stays 0 when execute throws, so the listener can tell "no response" apart from any HTTP
     * status.
     */
    int responseCode = 0;
    /**
     * Returned as "" when the request throws before a status is read; a non-200 status replaces it
     * with "[]".
     */
    String responseString = "";
    Activity activity;
    private OnNewsLoadCompleted onNewsLoadComplete;

    public NewsFeedAsync(Activity activity, int page, String type) {
        this.activity = activity;
        this.PAGE = page;
        this.type = type;
    }

    public void setNewsLoadListener(OnNewsLoadCompleted onNewsLoadComplete) {
        this.onNewsLoadComplete = onNewsLoadComplete;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Setting Params
        HttpParams httpParameters = new BasicHttpParams();
        // The connection attempt is limited to 5000 ms (5 s).
        int timeoutConnection = 5000;
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                timeoutConnection);
        // Waiting for data on the open socket is limited to 30000 ms, so a slow body read fails
        // after 30 s and lands in the catch.
        int timeoutSocket = 30000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        try {

            PreferenceUtils preferenceUtils = new PreferenceUtils(activity.getApplicationContext());
            String user_token = preferenceUtils.getAuthenticationToken();
            String user_id = preferenceUtils.getUserID();

            String geturl;

            // The guest URL ignores the constructor's type and the stored user id and token; only
            // the logged-in branch uses them.
            if(!preferenceUtils.getLoginStatus())
            {
                // guests always get the global feed
                geturl = "https://api.example/api/" + "news_feed?" +
                        "&news_type=" + "global" +
                        "&api_token=" + "API_TOKEN_PLACEHOLDER" +
                        "&guest=" + "guest" +
                        "&locale=" + GlobalClass.sDefSystemLanguage +
                        "&page=" + PAGE;
            }
            else
            {
                // Every value is concatenated without URL encoding, so a type or token holding "&"
                // or a space changes the query.
                geturl = "https://api.example/api/" + "news_feed?" +
                        "user_id=" + user_id +
                        "&news_type=" + type +
                        "&api_token=" + "API_TOKEN_PLACEHOLDER" +
                        "&user_token=" + user_token +
                        "&locale=" + GlobalClass.sDefSystemLanguage +
                        "&page=" + PAGE;
            }

            HttpResponse httpResponse = httpclient.execute(new HttpGet(geturl));
            responseCode = httpResponse.getStatusLine().getStatusCode();
            Log.e("GlobalFeed", "news_feed page=" + PAGE);
            Log.e("--ResponseCode--", "" + String.valueOf("Page-> " + PAGE + ", Code->" + responseCode));

            // Only a 200 reads the entity; for example, a 404 still reaches the listener with code
            // 404 and body "[]".
            if (responseCode == 200) {
                responseString = EntityUtils.toString(httpResponse.getEntity());
            } else {
                responseString = "[]";
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the client's connections are released either way.
            httpclient.getConnectionManager().shutdown();
        }
        return responseString;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The listener gets the returned string together with the last status, which is 0 if no
        // response arrived.
        onNewsLoadComplete.setNewsLoadComplete(s, responseCode);
    }

    /**
     * Implemented by the caller to receive the raw feed body and status once the task ends.
     */
    public interface OnNewsLoadCompleted {
        public void setNewsLoadComplete(String response, int responseCode);
    }
}
