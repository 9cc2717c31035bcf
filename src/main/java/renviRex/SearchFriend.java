/*
 * Searches for users by a text query with a GET request, shows a progress dialog meanwhile and
 * gives both the HTTP status and the raw response body to a listener. The auth token is read from
 * preferences in the constructor, not when the task runs. onPreExecute shows the dialog and
 * doInBackground fills code and result. onPostExecute dismisses the dialog and calls the listener,
 * which must be set before execute.
 */
package renviRex;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import controller.GlobalClass;
import controller.PreferenceUtils;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import utilities.TransparentProgressDialog;

public class SearchFriend extends AsyncTask<String, String, String> {
    String user_token;
    String query = "";
    Activity activity;
    /**
     * Stays "" if the request throws, while code stays 0, so the listener then receives (0, "").
     */
    String result = "";
    int code = 0;
    TransparentProgressDialog pd;

    OnSearchCompleted onSearchCompleted;

    public void setSearchCompletedListener(OnSearchCompleted onSearchCompleted){
        this.onSearchCompleted = onSearchCompleted;
    }

    public SearchFriend(Activity activity, String _query){
        query = _query;
        this.activity = activity;
        // Read once at construction, so a token saved after that is not used by this task.
        user_token = new PreferenceUtils(activity.getApplicationContext()).getAuthenticationToken();
        pd = new TransparentProgressDialog(activity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pd.show();
    }

    @Override
    protected String doInBackground(String... params) {
        HttpClient httpclient = new DefaultHttpClient();
        try{
            // Only the query is URL-encoded as UTF-8, so spaces or & in it cannot split the query
            // string; "ann lee" becomes "ann+lee".
            String url = "https://cellarly.example/api/friendship/search" + "?query=" + URLEncoder.encode(query,"utf-8") + "&api_token=" + "YOUR_API_TOKEN" + "&user_token=" + user_token + "&locale=" + GlobalClass.sDefSystemLanguage;

            HttpGet httpGet = new HttpGet(url);
            // the query string holds the tokens, so only the path is logged
            Log.e("Searchfreind", url.substring(0, url.indexOf('?')));
            HttpResponse httpResponse = httpclient.execute(httpGet);
            code = httpResponse.getStatusLine().getStatusCode();
            Log.e("Searchfreind", "Response Code " + code);
            HttpEntity resEntity = httpResponse.getEntity();
            result = EntityUtils.toString(resEntity);

        }
        catch (ClientProtocolException clientProtocolException){
           clientProtocolException.printStackTrace();
        }
        catch (IOException ioException){
            ioException.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String o) {
        super.onPostExecute(o);
        pd.dismiss();
        // Passes the fields rather than o; o and result hold the same string.
        onSearchCompleted.setSearchCompleted(code, result);
    }

    public interface OnSearchCompleted {
        void setSearchCompleted(int code, String result);
    }
}
