/*
 * Deletes one wine from the user's cellar with an HTTP DELETE on a background thread and reports
 * only the status code to a listener on the UI thread. The wine id given to the constructor
 * becomes the last path segment. The user token is read from stored preferences when the request
 * is made, not at construction.
 */
package renviRex;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import controller.GlobalClass;
import controller.PreferenceUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.impl.client.DefaultHttpClient;

public class RemoveCellarAsync extends AsyncTask<Void, Void, Integer> {

    /**
     * Must be set before the task completes, since onPostExecute calls it directly.
     */
    private OnRemoveCellarCompleted onRemoveCellarComplete;
    Activity activity;
    PreferenceUtils keyValues;
    String wineID;

    public void setRemoveCellarCompleteListener(OnRemoveCellarCompleted _onRemoveCellarComplete) {
        this.onRemoveCellarComplete = _onRemoveCellarComplete;
    }
    public RemoveCellarAsync(Activity _activity, String _wineID) {
        activity = _activity;
        wineID = _wineID ;
        keyValues = new PreferenceUtils(activity.getApplicationContext());
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Integer doInBackground(Void... params) {
        // Stays 0 when the request throws, so the listener then sees 0 rather than an HTTP status.
        int code = 0;
        HttpClient httpclient   = new DefaultHttpClient();
        try {
            String user_token       = keyValues.getAuthenticationToken();
            String url = "https://app.example/api/cellar_wines/" + wineID + "?api_token=YOUR_API_TOKEN"+
                    "&user_token="+user_token+ "&locale="+GlobalClass.sDefSystemLanguage ;

            HttpDelete httppost = new HttpDelete(url);
            HttpResponse response1 = httpclient.execute(httppost);

            code = response1.getStatusLine().getStatusCode();
            Log.e("Remove Cellar","wineID= "+wineID+"\n result=" + String.valueOf(code));
            // The body is not used, but it is consumed so the connection is released before the
            // manager shuts down.
            if (response1.getEntity() != null) {
                response1.getEntity().consumeContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Shuts down the connection manager whether the request succeeded or threw.
            httpclient.getConnectionManager().shutdown();
        }
        return code;
    }
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        onRemoveCellarComplete.setRemoveCellarComplete(result);
    }
    public interface OnRemoveCellarCompleted {
        public void setRemoveCellarComplete(Integer result);
    }
}
