/*
 * Fetches the search keywords as a guest and stores them in the local database as search
 * suggestions. doInBackground collects the status and body with short timeouts. onPostExecute
 * parses the body into a list of SearchModel, but only on status 200, inserts it through
 * DataBaseHandler and logs what the database then returns. No listener is called, so callers see
 * the result only through the database, and cancellation is only logged.
 */
package renviRex;

import ModelClasses.SearchModel;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import controller.DataBaseHandler;
import controller.GlobalClass;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class SearchSuggestionAsync extends AsyncTask<Void, Void, String> {

    Activity activity;
    String responseString = "";
    int responseCode = 0;
    List<SearchModel> searchItemList = new ArrayList<SearchModel>();
    DataBaseHandler dataBaseHandler;
    public static final String TAG = "SearchSuggestionAsync";
    public SearchSuggestionAsync(Activity activity) {
        this.activity = activity;
        dataBaseHandler = new DataBaseHandler(activity.getApplicationContext());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
        // Stays null until created, so the finally block shuts down only a client that exists.
        HttpClient httpclient = null;
        try {
            HttpParams httpParameters = new BasicHttpParams();

            // Allows 4 seconds to connect and 20 seconds of read inactivity.
            int timeoutConnection = 4000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

            int timeoutSocket = 20000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            httpclient = new DefaultHttpClient(httpParameters);
           // The datetime parameter is sent with an empty value.
           String url = "https://cellarly.example/api/search_keywords?" + "datetime=&api_token=" +
                    "YOUR_API_TOKEN" + "&guest=guest" + "&locale=" + GlobalClass.sDefSystemLanguage;

            // the query string holds the API token, so only the path is logged
            Log.e(TAG, "URL " + url.substring(0, url.indexOf('?')));

            HttpGet httpGet = new HttpGet(url);
            // Any exception from here on leaves responseCode at 0, and onPostExecute then skips
            // parsing.
            HttpResponse httpResponse = httpclient.execute(httpGet);

            responseCode = httpResponse.getStatusLine().getStatusCode();
            HttpEntity resEntity = httpResponse.getEntity();
            responseString = EntityUtils.toString(resEntity);

            Log.e(TAG, "URL " + url.substring(0, url.indexOf('?')) + "\nresult=" + String.valueOf(responseCode));
        } catch (Exception ex) {
            Log.e(TAG, "Exception " + ex.getMessage());
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        // Empty if the request failed.
        return responseString;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        if (responseCode == 200) {
            // A parse or database failure is logged and otherwise ignored, leaving searchItemList as
            // it was.
            try {
                // The anonymous TypeReference subclass keeps the generic List<SearchModel> type at
                // runtime, which List.class alone would lose, so Jackson builds SearchModel
                // elements.
                searchItemList = new ObjectMapper().readValue(s, new TypeReference<List<SearchModel>>() {
                });

                Log.e(TAG, "Total Records to be inserted " + String.valueOf(searchItemList.size()));

                // Runs only after a successful parse, so a malformed body never reaches the
                // database.
                dataBaseHandler.insertSearchSuggestion(searchItemList);

                // Logs whatever getAllSearchSuggestion returns, converted to text.
                Log.e(TAG, "Total Records in DB " + String.valueOf(dataBaseHandler.getAllSearchSuggestion()));

            } catch (Exception e) {
                Log.e(TAG, "Exception " + e.getMessage());
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.e("Search Suggestion", "Cancelled");
    }

    @Override
    protected void onCancelled(String s) {
        super.onCancelled(s);
        Log.e("Search Suggestion", "Cancelled " + s);
    }
}
