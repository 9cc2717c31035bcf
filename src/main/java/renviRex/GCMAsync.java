/*
 * Registers a device push id with the server by sending a form-encoded POST that carries the
 * stored user id and token, then reports the HTTP status as a string to a listener. The
 * constructor takes the registration id, and doInBackground reads the user credentials from
 * PreferenceUtils at run time, so they must already be saved. setGCMCompleteListener must be
 * called before execute, because onPostExecute calls the listener without a null check.
 */
package renviRex;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import controller.GlobalClass;
import controller.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class GCMAsync extends AsyncTask<Void, Void, Integer> {

    private OnGCMCompleted onGCMComplete;
    Activity activity;
    /**
     * responseCode is the status as text and is set only after the body has been read.
     * onPostExecute uses neither this field nor responseString.
     */
    String regID, responseString, responseCode;

    public interface OnGCMCompleted {
        void setGCMComplete(String result);
    }

    public void setGCMCompleteListener(OnGCMCompleted f) {
        onGCMComplete = f;
    }

    /**
     * The same _regID is sent as both device[token] and device[udid].
     */
    public GCMAsync(Activity _activity, String _regID) {
        activity = _activity;
        regID = _regID;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Stays 0 if anything throws, so the listener then receives "0".
        int code = 0;
        HttpClient client = new DefaultHttpClient();
        try {
            PreferenceUtils keyValues = new PreferenceUtils(activity);
            String user_id = keyValues.getUserID();
            String user_token = keyValues.getAuthenticationToken();
            String url = "https://app.example/api/devices";
            HttpPost httpPost = null;
            httpPost = new HttpPost(url);
            HttpEntity resEntity;
            Log.d("Registrtion", regID);
            // 10,000 ms limits only the time to open the connection; no read timeout is set on
            // this client.
            HttpConnectionParams.setConnectionTimeout(client.getParams(),
                    10000); // Timeout Limit
            // Matches the UrlEncodedFormEntity set below, whose pairs are encoded as key=value
            // joined by '&'.
            httpPost.setHeader("Content-Type",
                    "application/x-www-form-urlencoded");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("api_token",
                    "YOUR_API_TOKEN"));
            nameValuePairs.add(new BasicNameValuePair("user_token", user_token));
            nameValuePairs.add(new BasicNameValuePair("device[token]", regID));
            nameValuePairs.add(new BasicNameValuePair("device[user_id]", user_id));
            nameValuePairs.add(new BasicNameValuePair("device[udid]", regID));
            nameValuePairs.add(new BasicNameValuePair("device[platform]",
                    "android"));
            // The request sends the locale; GlobalClass.timezone appears only in the log below.
            nameValuePairs.add(new BasicNameValuePair("locale",GlobalClass.sDefSystemLanguage));
            // Both tokens are masked as *** in the log, and the ids are written as they are.
            Log.e("==GCM Call==", "URL=" + url
                    + "\n Multipart \napi_token="
                    + "***"
                    + "\n user_token=" + "***"
                    + "\n device[token]=" + regID
                    + "\n device[user_id]=" + user_id
                    + "\n device[udid]=" + regID
                    + "\n device[platform]=" + "android"
                    + "\n locale=" + GlobalClass.sDefSystemLanguage
                    + "\n zone="+ GlobalClass.timezone);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse httpResponse = client.execute(httpPost);
            // The status is captured before the body is read, so a failure while reading still
            // returns the real code.
            code = httpResponse.getStatusLine().getStatusCode();
            resEntity = httpResponse.getEntity();
            responseString = EntityUtils.toString(resEntity);
            responseCode = String.valueOf(code);
            Log.e("==GCM Call==", "code=" + responseCode + "\n response=" + responseString);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }
        return code;
    }
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // result is the int returned by doInBackground, so a 201 reaches the listener as "201".
        onGCMComplete.setGCMComplete(String.valueOf(result));
    }
}
