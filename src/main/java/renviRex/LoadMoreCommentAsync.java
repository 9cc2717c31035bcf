/*
 * Builds a GET URL for one page of a news feed item's comments, picking guest or user query
 * parameters from the saved preferences, and returns the status and body to the listener on the UI
 * thread. doInBackground stores the status in serverResponseCode and the body in responseString,
 * and onPostExecute reads both. The page number is fixed in the constructor, so each page needs a
 * new task.
 */
package renviRex;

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

/**
 * Loads one later page (10 a page) of the comments of the news feed item whose id is params[0],
 * with guest or user credentials as FeedDetailAsync does, and reports the status and body.
 */
public class LoadMoreCommentAsync extends AsyncTask<String, Void, String> {

    String responseString = "";
    Context context;
    int PAGE;
    /**
     * Stays 0 when the request throws, so the listener then gets code 0 with an empty body.
     */
    int serverResponseCode = 0;

    private OnMoreCommentCompleted onMoreCommentCompleted;
    public interface OnMoreCommentCompleted {
        void setMoreCommentComplete(Integer serverResponseCode, String responseString);
    }

    public void setMoreCommentListener(OnMoreCommentCompleted onMoreCommentCompleted) {
        this.onMoreCommentCompleted = onMoreCommentCompleted;
    }

    public LoadMoreCommentAsync(Context context, int page) {
        this.context = context;
        PAGE = page;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpClient httpclient = null;
        try {
            PreferenceUtils preferenceUtils = new PreferenceUtils(context);

            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
            HttpConnectionParams.setSoTimeout(httpParameters, 10000);
            httpclient = new DefaultHttpClient(httpParameters);

            // For example, id "42" and page 3 give ".../comments/42?page=3". Every later parameter
            // is joined with "&" because the "?" is already present.
            String url = "https://shop.example/api/news_feed/comments/" + params[0] + "?page=" + PAGE;
            // A guest sends guest=guest and no user id or user token.
            if (preferenceUtils.getIsGuest()) {
                url += "&api_token=YOUR_API_TOKEN&guest=guest";
            } else {
                url += "&user_id=" + preferenceUtils.getUserID() + "&api_token=YOUR_API_TOKEN&user_token=" + preferenceUtils.getAuthenticationToken();
            }
            HttpGet httpGet = new HttpGet(url + "&locale=" + GlobalClass.sDefSystemLanguage + "&zone=" + GlobalClass.timezone);
            // getPath leaves out the query, so the log shows the item id but not the credentials.
            Log.e("==LoadMoreComment==", httpGet.getURI().getPath() + " page=" + PAGE);

            HttpResponse httpResponse = httpclient.execute(httpGet);
            serverResponseCode = httpResponse.getStatusLine().getStatusCode();
            HttpEntity resEntity = httpResponse.getEntity();
            responseString = EntityUtils.toString(resEntity);
            Log.e("==LoadMoreComment==", "Response= " + serverResponseCode);
        } catch (Exception e) {
            Log.e("==LoadMoreComment==", "Exception= " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        // Returns "" when the request threw.
        return responseString;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Without a listener, the result is dropped.
        if (onMoreCommentCompleted != null)
            onMoreCommentCompleted.setMoreCommentComplete(serverResponseCode, s);
    }
}
