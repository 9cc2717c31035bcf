/*
 * Sends a form-encoded POST to a users endpoint whose name is built from the action, carrying the
 * saved user id, user token and Facebook id plus the old user id, and reports the outcome on the
 * UI thread. The constructor builds the progress dialog, onPreExecute shows it, doInBackground
 * makes the call and fills responseString, and onPostExecute dismisses the dialog before passing
 * the status and that string to the listener. The listener has to be set before the task finishes,
 * because onPostExecute calls it directly.
 */
package renviRex;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import controller.GlobalClass;
import controller.PreferenceUtils;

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

import utilities.TransparentProgressDialog;

/**
 * Links the stored Facebook id to the user ("link"), takes it over from the user who holds it
 * ("merge", with that user's id) or unlinks it ("unlink"). The listener gets the status and the
 * body; a "link" of a Facebook id held by another user answers 400 with {user_id, message}.
 */
public class LinkAndMergeToFB extends AsyncTask<Void, Void, Integer> {

    private OnMergeFBCompleted onMergeFBCompleted;
    Activity activity;
    /**
     * responseString starts as "" so a failed request hands the listener an empty body rather than
     * null. It is written in doInBackground and read in onPostExecute, which AsyncTask runs
     * afterwards.
     */
    String action, oldUserId, responseString = "";
    TransparentProgressDialog pDialog;

    public interface OnMergeFBCompleted {
        void setMergeFBComplete(Integer code, String result);
    }

    public void setMergeFBCompleteListener(OnMergeFBCompleted f) {
        onMergeFBCompleted = f;
    }

    public LinkAndMergeToFB(Activity _activity, String _action, String _oldUserId) {
        activity = _activity;
        action = _action;
        oldUserId = _oldUserId;
        // The dialog is built from the activity here, which is why this task takes an Activity
        // rather than a plain Context.
        pDialog = new TransparentProgressDialog(activity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog.show();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Stays 0 if any step throws; Settings then resets the toggle.
        int code = 0;
        HttpClient client = new DefaultHttpClient();
        try {
            PreferenceUtils keyValues = new PreferenceUtils(activity.getApplicationContext());
            // For example, the action "merge" gives ".../api/users/merge_facebook".
            String url = "https://shop.example/api/users/" + action + "_facebook";
            HttpPost httpPost = new HttpPost(url);
            // Only the connection timeout of 10 seconds is set on this client; no read timeout is
            // set here.
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("api_token", "YOUR_API_TOKEN"));
            nameValuePairs.add(new BasicNameValuePair("user_id", keyValues.getUserID()));
            nameValuePairs.add(new BasicNameValuePair("user_token", keyValues.getAuthenticationToken()));
            nameValuePairs.add(new BasicNameValuePair("facebook_id", keyValues.getFacebookID()));
            // "" except for "merge"
            nameValuePairs.add(new BasicNameValuePair("old_user_id", oldUserId));
            nameValuePairs.add(new BasicNameValuePair("locale", GlobalClass.sDefSystemLanguage));
            Log.e("LinkAndMergeToFB", "URL=" + url + "\n facebook_id=" + keyValues.getFacebookID() + "\n old_user_id=" + oldUserId);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse httpResponse = client.execute(httpPost);
            // HttpClient does not throw on an error status, so a 400 still reaches the listener
            // with its body.
            code = httpResponse.getStatusLine().getStatusCode();
            responseString = EntityUtils.toString(httpResponse.getEntity());
            Log.e("LinkAndMergeToFB", "code=" + code + "\n response=" + responseString);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Shutting down in finally releases the connection whether or not execute threw; any
            // body has already been read fully into responseString.
            client.getConnectionManager().shutdown();
        }
        return code;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        pDialog.dismiss();
        // result is the HTTP status, or 0 when the request threw.
        onMergeFBCompleted.setMergeFBComplete(result, responseString);
    }
}
