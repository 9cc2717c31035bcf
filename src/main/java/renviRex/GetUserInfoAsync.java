/*
 * Fetches one user's profile by id with a GET that carries the stored user token, using a 5-second
 * connect timeout and a 10-second read timeout. The body is kept only on status 200, and the
 * listener receives it, or "{}" for any other status or failure. The listener must be set before
 * execute.
 */
package renviRex;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import controller.GlobalClass;
import controller.PreferenceUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class GetUserInfoAsync extends AsyncTask<Void, Void, Integer> {

    private OnGetUserInfo onGetUserInfoComplete;
    Activity activity;
    /**
     * "{}" is the fallback the listener receives when the status is not 200 or the request throws.
     */
    String userID,response="{}";

    public interface OnGetUserInfo {
        void setGetUserInfo(String userInfo);
    }
    public GetUserInfoAsync(Activity _activity, String _userID) {
        activity = _activity;
        userID = _userID;
    }
    public void setGetUserInfoListener(OnGetUserInfo ongetUserInfo) {
        onGetUserInfoComplete = ongetUserInfo;
    }
    @Override
    protected Integer doInBackground(Void... params) {
        int code = 0;
        // Starts as null so the finally block skips shutdown if the failure happens before the
        // client exists.
        HttpClient httpclient = null;
        try {
            activity.getApplicationContext().getSharedPreferences("LoginSession", Context.MODE_PRIVATE);
            HttpParams httpParameters = new BasicHttpParams();
            // Time in milliseconds allowed to open the connection.
            int timeoutConnection = 5000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // Time in milliseconds allowed to wait for data once connected.
            int timeoutSocket = 10000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            httpclient = new DefaultHttpClient(httpParameters);
            String user_token = new PreferenceUtils(activity.getApplicationContext()).getAuthenticationToken();
            // userID goes into the path as it is, without encoding.
            String url = "https://app.example/api/users/"+userID+"?api_token=YOUR_API_TOKEN&user_token="+user_token+"&locale="+ GlobalClass.sDefSystemLanguage;
            HttpGet httpget = new HttpGet(url);
            Log.e("GetUserInfo", url.split("\\?")[0]);
            HttpResponse httpResponse = httpclient.execute(httpget);
            code = httpResponse.getStatusLine().getStatusCode();
            HttpEntity resEntity = httpResponse.getEntity();
            // A non-200 response is not read, so response keeps its "{}" default.
            if (code == 200) {
                response = EntityUtils.toString(resEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        // onPostExecute does not use this code; it passes only response.
        return code;
    }
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Runs on the UI thread after doInBackground finishes.
        onGetUserInfoComplete.setGetUserInfo(response);
    }
}
