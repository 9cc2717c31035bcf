/*
 * Downloads search reference data as a guest and stores its countries, grape varieties, wine types
 * and volumes in the local database. doInBackground fetches the body and status with short
 * timeouts. On the UI thread, onPostExecute parses the body with Jackson into SearchData, but only
 * when the status was 200, and hands each list to DataBaseHandler. No caller is notified, and
 * failures at either stage are only logged.
 */
package renviRex;

import ModelClasses.SearchData;
import ModelClasses.SearchDataModel;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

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

public class SearchDataAsync extends AsyncTask<Void, Void, String> {

    Activity activity;
    String responseString = "";
    int responseCode = 0;
    List<SearchDataModel> searchItemList = new ArrayList<SearchDataModel>();
    DataBaseHandler dataBaseHandler;
    public static final String TAG = "SearchDataAsync";
    public SearchDataAsync(Activity activity) {
        this.activity = activity;
        // Built once from the application context, ready for the inserts in onPostExecute.
        dataBaseHandler = new DataBaseHandler(activity.getApplicationContext());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
        // Starts as null so the finally block can tell whether a client was ever created.
        HttpClient httpclient = null;
        try {
            HttpParams httpParameters = new BasicHttpParams();

            // Allows 4 seconds to connect and 20 seconds of read inactivity before the request
            // fails.
            int timeoutConnection = 4000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

            int timeoutSocket = 20000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            httpclient = new DefaultHttpClient(httpParameters);
            String url = "https://cellarly.example/api/sync/search_data?&" + "api_token=" + "YOUR_API_TOKEN" + "&guest=guest&locale=" + GlobalClass.sDefSystemLanguage;

            HttpGet httpGet = new HttpGet(url);
            HttpResponse httpResponse = httpclient.execute(httpGet);

            responseCode = httpResponse.getStatusLine().getStatusCode();
            HttpEntity resEntity = httpResponse.getEntity();
            responseString = EntityUtils.toString(resEntity);

            // the query string holds the API token, so only the path is logged
            Log.e(TAG, "URL " + url.substring(0, url.indexOf('?')) + "\nresult=" + String.valueOf(responseCode));
        } catch (Exception ex) {
            Log.e(TAG, "Exception " + ex.getMessage());
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        // Empty if the request failed, and in that case onPostExecute skips parsing because
        // responseCode is still 0.
        return responseString;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        try {
            // A failed or non-200 request leaves the database untouched.
            if (responseCode == 200) {
                SearchData dataItems = new ObjectMapper().readValue(s, SearchData.class);

                // A null types list would throw here, before any insert runs, and the exception is
                // logged below.
                Log.e(TAG, "Total type " + String.valueOf(dataItems.getData().getTypes().size()));

                // The four inserts run in order, and if one throws, the later ones are skipped and
                // the exception is only logged.
                dataBaseHandler.insertCountry(dataItems.getData().getCountries());
                dataBaseHandler.insertGrapeVariety(dataItems.getData().getGrape_veriety());
                dataBaseHandler.insertWineType(dataItems.getData().getTypes());
                dataBaseHandler.insertVolume(dataItems.getData().getVolume());
            }
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Exception Post " + ex.getMessage());
        }
    }
}
