/*
 * Sends an HTTP DELETE for one wine's favourite entry on a background thread and gives the
 * resulting status code, as text, to a listener on the UI thread. The constructor stores the
 * activity and wine id. doInBackground builds the request from the stored auth token and the
 * system locale. onPostExecute forwards the code, so setMyTaskCompleteListener must be called
 * before execute. A failed request reaches the listener as "0".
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

public class RemoveFromFavAsync extends AsyncTask<Void, Void, Integer>
{
    Activity activity;
    String wineID;
    /**
     * onPostExecute calls this without a null check, so it must be set before the task runs.
     */
    private OnRemoveFavCompleted onTaskComplete;

    public void setMyTaskCompleteListener(RemoveFromFavAsync.OnRemoveFavCompleted listener)
    {
        this.onTaskComplete = listener;
    }

    public RemoveFromFavAsync(Activity _activity, String _wineID)
    {
        activity = _activity;
        wineID = _wineID;
    }

    @Override
    protected Integer doInBackground(Void... params)
    {
        // Stays 0 if anything throws before the status line is read, so network or token failures
        // reach the listener as "0".
        int code = 0;
        HttpClient httpclient = new DefaultHttpClient();
        try
        {
            PreferenceUtils preferenceUtils = new PreferenceUtils(activity.getApplicationContext());
            String user_token = preferenceUtils.getAuthenticationToken();
            String url = "https://cellarly.example/api/favourite_wines/";
            // The wine id becomes the last path segment, and the two tokens and the locale are
            // appended as query parameters.
            HttpDelete httpDelete = new HttpDelete(url + wineID + "?api_token="
                    + "YOUR_API_TOKEN"
                    + "&user_token=" + user_token
                    + "&locale=" + GlobalClass.sDefSystemLanguage);
            HttpResponse httpResponse = httpclient.execute(httpDelete);
            code = httpResponse.getStatusLine().getStatusCode();
            Log.e("Remove fav", "URL= " + url + "\n result=" + String.valueOf(code));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        } finally {
            // Runs on success and on failure alike, releasing the connections of the client that
            // was created for this one call.
            httpclient.getConnectionManager().shutdown();
        }
        return code;
    }

    @Override
    protected void onPostExecute(Integer strings)
    {
        super.onPostExecute(strings);
        // The status is passed as text, so 200 arrives as "200".
        onTaskComplete.setMyTaskComplete(String.valueOf(strings));
    }

    public interface OnRemoveFavCompleted
    {
        void setMyTaskComplete(String result);
    }
}
