/*
 * Sends a comment or vote for a news item as an HTTP GET to the comment endpoint, with the user id
 * and token from preferences. The status code and body are then passed to an
 * OnPostCommentCompleted listener. execute takes five strings in this order: commentable id,
 * comment text, vote type, like and news type. Only the comment text is URL-encoded. Every read
 * and the request are inside the try, so bad input ends in the catch instead of crashing the
 * background thread.
 */
package renviRex;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import controller.GlobalClass;
import controller.PreferenceUtils;

import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PostCommentAsync extends AsyncTask<String, Void, String> {

    /**
     * Stays 0 when the request fails, and is passed to the listener as it is.
     */
    int serverResponseCode = 0;
    /**
     * Returned as "" when anything in the try throws before the body is read.
     */
    String responseString = "";
    Context context;
    private OnPostCommentCompleted onPostCommentCompleted;

    public PostCommentAsync(Activity activity) {
        // Only the application context is kept, so this task holds no reference to the activity.
        this.context = activity.getApplicationContext();
    }

    public void setPostCommentListener(OnPostCommentCompleted onPostCommentCompleted) {
        this.onPostCommentCompleted = onPostCommentCompleted;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... params) {

        HttpClient httpclient = new DefaultHttpClient();
        try {

            PreferenceUtils keyValues = new PreferenceUtils(context);

            String url = "https://api.example/api/comment/";

            String commentable_id = params[0];
            String user_id = keyValues.getUserID();
            String user_token = keyValues.getAuthenticationToken();
            // Encodes the text as UTF-8 form data, for example "a b&c" becomes "a+b%26c"; a null
            // text throws and is caught below.
            String body = URLEncoder.encode(params[1], "utf-8");
            // The vote type, like and news type values are inserted without encoding.
            String vote_type = params[2];
            String like = params[3];
            String news_type = params[4];


            HttpGet httpGet = new HttpGet(url
                    + "?commentable_id=" + commentable_id
                    + "&body=" + body
                    + "&vote_type=" + vote_type
                    + "&like=" + like
                    + "&user_id=" + user_id
                    + "&news_type=" + news_type
                    + "&api_token=" + "API_TOKEN_PLACEHOLDER"
                    + "&user_token=" + user_token
                    + "&locale=" + GlobalClass.sDefSystemLanguage
            );

            HttpResponse httpResponse = httpclient.execute(httpGet);

            serverResponseCode = httpResponse.getStatusLine().getStatusCode();
            HttpEntity resEntity = httpResponse.getEntity();
            responseString = EntityUtils.toString(resEntity);
            Log.e("==Post comment status==", "Code-" + serverResponseCode + "String-  " + responseString);

        } catch (Exception e) {
            Log.e("==Post comment status==", "Exception-" + e.getMessage());
            e.printStackTrace();
        } finally {
            // Releases connections on both success and failure.
            httpclient.getConnectionManager().shutdown();
        }
        return responseString;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The second argument is the full response body, or "" after a failure.
        onPostCommentCompleted.setPostCommentComplete(serverResponseCode, s);
    }

    /**
     * Implemented by the caller to receive the HTTP status and the response body.
     */
    public interface OnPostCommentCompleted {
        public void setPostCommentComplete(Integer responseCode, String success);
    }
}
