/*
 * Sends a single form-encoded POST to the device logout endpoint with the push registration id,
 * the platform and the locale, and returns the status from doInBackground. onPostExecute is not
 * overridden, so the result goes nowhere but the log, and callers start the task without waiting
 * for it.
 */
package renviRex;

import android.os.AsyncTask;
import android.util.Log;

import controller.GlobalClass;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Unregisters the push registration id (params[0]) from the server at logout, so no more pushes
 * go to this device. Fire and forget: no listener, the status is only logged.
 */
public class LogOutDevice extends AsyncTask<String, Void, Integer> {

    @Override
    protected Integer doInBackground(String... params) {
        int code = 0;
        HttpClient client = new DefaultHttpClient();
        try {
            // If execute is called with no argument, this throws. The exception is caught below
            // and the code stays 0.
            String regID = params[0];
            String url = "https://app.example/api/devices/logout";
            HttpPost httpPost = new HttpPost(url);
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("api_token", "YOUR_API_TOKEN"));
            // The same registration id is sent as both the token and the udid.
            nameValuePairs.add(new BasicNameValuePair("device[token]", regID));
            nameValuePairs.add(new BasicNameValuePair("device[udid]", regID));
            nameValuePairs.add(new BasicNameValuePair("device[platform]", "android"));
            nameValuePairs.add(new BasicNameValuePair("locale", GlobalClass.sDefSystemLanguage));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse httpResponse = client.execute(httpPost);
            code = httpResponse.getStatusLine().getStatusCode();
            // The body is read only for the log. Reading it here consumes the entity before the
            // connection manager is shut down.
            Log.e("==LogOutDevice==", "code=" + code + "\n response=" + EntityUtils.toString(httpResponse.getEntity()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }
        // This is the HTTP status, or 0 when any step threw.
        return code;
    }
}
