/*
 * Loads one page of a user's wines from the mywines_new endpoint with a GET, filtered by a flag
 * and an optional search query, using a 4-second connect timeout and a 10-second read timeout. The
 * body is kept only on status 200, and the listener receives it, or "[]" otherwise. onPostExecute
 * closes the progress dialog if it is showing and then calls the listener, which must be set
 * before execute.
 */
package renviRex;

import android.app.Activity;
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
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import utilities.TransparentProgressDialog;

public class GetUsersWineAsyncTask extends AsyncTask<String, Void, Integer> {
    Activity activity;
    /**
     * "[]" is what the listener receives when the status is not 200 or the request throws.
     */
    String response = "[]",userID,flag,query;
    /**
     * Default that the constructor always overwrites with _PAGE.
     */
    int page=1;
    TransparentProgressDialog tdp;
    public interface OnWineLoadCompleted {
        void setWineLoadComplete(String wines);
    }

    private OnWineLoadCompleted _onWineComplete;

    /**
     * _userId, _flag and _PAGE go into the URL as they are; only _query is URL-encoded.
     */
    public GetUsersWineAsyncTask(Activity _activity, String _userId,String _flag,String _query,int _PAGE) {
        activity = _activity;
        userID=_userId;
        flag=_flag;
        page = _PAGE;
        query=_query;
        tdp = new TransparentProgressDialog(activity);
    }

    public void setMyTaskCompleteListener(OnWineLoadCompleted f) {
        _onWineComplete = f;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    protected Integer doInBackground(String... params) {
        int code = 0;
        HttpClient httpclient = null;
        try {
            PreferenceUtils preferenceUtils = new PreferenceUtils(activity);
            HttpParams httpParameters = new BasicHttpParams();
            // Milliseconds allowed to connect; the socket timeout below limits the wait for data.
            int timeoutConnection = 4000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            int timeoutSocket = 10000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            httpclient = new DefaultHttpClient(httpParameters);
            String user_token=preferenceUtils.getAuthenticationToken();
              String url="";
            // A null or empty query leaves out the query parameter entirely; otherwise it is
            // encoded as UTF-8, so "red wine" is sent as "red+wine".
            if(query!=null && !query.isEmpty()){
                url="https://app.example/api/wines/mywines_new?api_token=YOUR_API_TOKEN&user_token="+user_token+"&flag="+flag+"&user_id="+userID+"&query="+URLEncoder.encode(query,"UTF-8")+"&page="+page + "&locale="+GlobalClass.sDefSystemLanguage;
            }else{
                url="https://app.example/api/wines/mywines_new?api_token=YOUR_API_TOKEN&user_token="+user_token+"&flag="+flag+"&user_id="+userID+"&page="+page + "&locale="+GlobalClass.sDefSystemLanguage;
            }
            // Only the path before '?' is logged, so the token stays out of the log.
            Log.e("==url==",url.split("\\?")[0]);
            HttpGet httpget = new HttpGet(url);
            HttpResponse httpResponse = httpclient.execute(httpget);
            code = httpResponse.getStatusLine().getStatusCode();
            Log.e("==result Code==",String.valueOf(code));
            HttpEntity resEntity = httpResponse.getEntity();
            // Other statuses are not read, so response keeps "[]".
            if (code == 200) {
                response = EntityUtils.toString(resEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The client is null if setup threw before it was created, so shutdown is skipped.
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        return code;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Closes the dialog before the listener runs, but only when it is currently showing.
        if (tdp.isShowing()) {
            tdp.dismiss();
        }
        // response is never null here, so String.valueOf returns the same text.
        _onWineComplete.setWineLoadComplete(String.valueOf(response));
    }
}
