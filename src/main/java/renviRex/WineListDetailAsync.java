/*
 * Loads a single wine list by item id with an HTTP GET and passes the raw body to a listener. In
 * guest mode the URL carries only the guest marker. Otherwise it uses the caller-supplied user id
 * and the stored token, which is read from PreferenceUtils. The status code is the task result,
 * but only the body reaches the listener through onPostExecute.
 */
package renviRex;

import android.app.Activity;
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

import utilities.TransparentProgressDialog;

public class WineListDetailAsync extends AsyncTask<Void, Void, Integer> {

    private OnWineDetailLoadCompleted _onWineDetailComplete;

    public void setMyTaskCompleteListener(OnWineDetailLoadCompleted onWineDetailComplete) {
        this._onWineDetailComplete = onWineDetailComplete;
    }
    PreferenceUtils preferenceUtils;
    Activity activity;
    /**
     * Starts as "{}", so after a failed request the listener still receives a parseable empty JSON
     * object.
     */
    String response = "{}";
    /**
     * user_id comes from the caller, not from preferences, and is ignored in guest mode.
     */
    String user_id, item_id;
    TransparentProgressDialog tpd;


    public WineListDetailAsync(Activity _activity, String _user_id, String _item_id) {

        activity = _activity;
        preferenceUtils = new PreferenceUtils(_activity.getApplicationContext());
        user_id = _user_id;
        item_id = _item_id;
        tpd = new TransparentProgressDialog(_activity);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int code = 0;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            String url;
            // fetch the user token
            String user_token = new PreferenceUtils(activity).getAuthenticationToken();
            // prepare the URL
            if(preferenceUtils.getIsGuest()){
                url = "https://wineshop.example/api/wine_lists/" + item_id+"?api_token=" + ("YOUR_API_TOKEN")+"&guest=guest"+"&locale="+GlobalClass.sDefSystemLanguage;

            }else {
                url = "https://wineshop.example/api/wine_lists/" + item_id + "?user_id=" + user_id + "&api_token=" + ("YOUR_API_TOKEN") + "&user_token=" + user_token + "&locale=" + GlobalClass.sDefSystemLanguage;
            }
            HttpGet httpGet = new HttpGet(url);
            // retrieve the status code
            HttpResponse httpResponse = httpclient.execute(httpGet);
            code = httpResponse.getStatusLine().getStatusCode();
            // retrieve the response
            HttpEntity resEntity = httpResponse.getEntity();
            response = EntityUtils.toString(resEntity);
            // the query string carries the tokens, so only the path is logged
            Log.e("WineListDetailAsync", url.substring(0, url.indexOf('?'))+" --\n resultcode=" + String.valueOf(code));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }


        // Returned to the framework but not passed on by onPostExecute.
        return code;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // The listener's parameter is named resultcode, but it receives the response body.
        _onWineDetailComplete.setWineDetailLoadComplete(String.valueOf(response));
    }

    public interface OnWineDetailLoadCompleted {
        public void setWineDetailLoadComplete(String resultcode);
    }
}
