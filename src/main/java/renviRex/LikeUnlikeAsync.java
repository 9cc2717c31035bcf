/*
 * Sends one like or unlike for a feed item and hands the status code to an optional listener. The
 * constructor fixes the HTTP method, and both methods go to the same URL, with every value in the
 * query string. The request runs in doInBackground on a fresh client that is shut down afterwards.
 * onPostExecute passes the code on to the main thread, with 0 when the request threw.
 */
package renviRex;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import controller.GlobalClass;
import controller.PreferenceUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Likes a news feed item (POST) or takes the like back (DELETE). params are the feed id, the feed
 * type and the new vote state ("true"/"false"); the listener gets the HTTP status.
 */
public class LikeUnlikeAsync extends AsyncTask<String, Void, Integer> {

    Context context;
    boolean isUnlike;
    private OnLikeCompleted onLikeCompleted;

    public interface OnLikeCompleted {
        void setLikeComplete(Integer responseCode);
    }

    public void setLikeCompleteListener(OnLikeCompleted onLikeCompleted) {
        this.onLikeCompleted = onLikeCompleted;
    }

    public LikeUnlikeAsync(Context context, boolean isUnlike) {
        // Keeps only the application context, so the task holds no reference to the calling
        // activity.
        this.context = context.getApplicationContext();
        this.isUnlike = isUnlike;
    }

    @Override
    protected Integer doInBackground(String... params) {
        int code = 0;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            PreferenceUtils preferenceUtils = new PreferenceUtils(context);
            // params needs at least three entries: index 0 is the feed id in the path, 1 is
            // votable_type and 2 is like.
            String url = "https://api.example/api/news_feed/vote/" + params[0]
                    + "?votable_type=" + params[1]
                    + "&like=" + params[2]
                    + "&user_id=" + preferenceUtils.getUserID()
                    + "&api_token=" + "API_TOKEN_PLACEHOLDER"
                    + "&user_token=" + preferenceUtils.getAuthenticationToken()
                    + "&locale=" + GlobalClass.sDefSystemLanguage;
            // The method comes from isUnlike, not from params[2], so the caller must keep the two
            // in agreement.
            HttpRequestBase request = isUnlike ? new HttpDelete(url) : new HttpPost(url);

            HttpResponse httpResponse = httpclient.execute(request);
            code = httpResponse.getStatusLine().getStatusCode();
            // Only the path is logged so the tokens in the query stay out of the log
            Log.e("LikeUnlikeAsync", "URL= " + request.getURI().getPath() + " result=" + code);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        // 0 marks a request that threw, distinct from any HTTP status.
        return code;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Without a listener the code is discarded.
        if (onLikeCompleted != null)
            onLikeCompleted.setLikeComplete(result);
    }
}
