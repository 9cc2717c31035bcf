/*
 * Fetches one page of wine lists with an HTTP GET and passes the raw body to a listener.
 * doInBackground picks the URL: guests get the general listing marked as guest, and signed-in
 * users get it with their id and token. When both type and id are set, signed-in users instead get
 * the path built from type and id. The status code is the task result, but onPostExecute forwards
 * only responseBody.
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
import org.apache.http.util.EntityUtils;

public class WineListAsync extends AsyncTask<String, Void, Integer> {
    private OnWineListCompleted _onWineListComplete;

    Activity activity;
    int code = 0;
    /**
     * Sent as the page query parameter; it defaults to 1, but the constructor always overwrites
     * it.
     */
    int PAGE = 1;
    String TAG = "WineListAsync";
    String type = "";
    String id = "";
    Context context;
    boolean isRefreshing;
    String responseBody;

    public void setWineListCompleteListener(OnWineListCompleted onWineListComplete) {
        this._onWineListComplete = onWineListComplete;
    }

    public WineListAsync(Activity _activity, String type, String id, int _PAGE, boolean isRefreshing) {
        activity = _activity;
        context = _activity.getApplicationContext();
        this.type = type;
        this.id = id;
        this.PAGE = _PAGE;
        this.isRefreshing = isRefreshing;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... params) {

        PreferenceUtils preferenceUtils = new PreferenceUtils(context);
        HttpClient httpclient = new DefaultHttpClient();
        String url;
        // fetch the user token
        String user_token = preferenceUtils.getAuthenticationToken();
        String userId = preferenceUtils.getUserID();
        Log.e("WineListAsync", "Type=" + type + "\n id=" + id);

        // Guest requests carry no user id or token.
        if(preferenceUtils.getIsGuest()){
            url = "https://wineshop.example/api/wine_lists?api_token=" + ("YOUR_API_TOKEN")+"&guest=guest"+"&page=" + PAGE +"&locale="+ GlobalClass.sDefSystemLanguage;
        }else {
            // If either type or id is empty, the general listing is used. Only when both are set
            // does the path become type + "/" + id, for example type "users" and id "7".
            if("".equals(type) || "".equals(id)) {
                url = "https://wineshop.example/api/wine_lists?user_id=" + userId + "&api_token=" + ("YOUR_API_TOKEN") + "&user_token=" + user_token + "&page=" + PAGE + "&locale=" + GlobalClass.sDefSystemLanguage;
            }else{
                url = "https://wineshop.example/api/" + type + "/" +id+"?user_id="+userId+"&api_token=" + ("YOUR_API_TOKEN") + "&user_token=" + user_token+"&page="+PAGE +"&locale="+ GlobalClass.sDefSystemLanguage;
            }

        }

        HttpGet httpGet = new HttpGet(url);

        try {

            // retrieve the status code
            HttpResponse httpResponse = httpclient.execute(httpGet);
            code = httpResponse.getStatusLine().getStatusCode();
            // retrieve the response
            HttpEntity resEntity = httpResponse.getEntity();
            responseBody = EntityUtils.toString(resEntity);
            // the query string carries the tokens, so only the path is logged
            Log.e(TAG,"WineListAsync \n URL: "+url.substring(0, url.indexOf('?'))+"\n Code"+String.valueOf(code)+"\n Result:"+responseBody);

        } catch (Exception e) {
            // After an exception, code stays 0 and responseBody stays null, and the listener then
            // receives null.
            Log.e(TAG, "Exception:"+ e.getMessage());

            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }

        return code;
    }


    @Override
    protected void onPostExecute(Integer result_code) {
        super.onPostExecute(result_code);
        // The status code is not forwarded; callers see only the body.
        _onWineListComplete.setWineListComplete((responseBody));

    }

    public interface OnWineListCompleted {
        public void setWineListComplete(String response);
    }
}
