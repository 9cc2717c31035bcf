/*
 * Fetches category data with an HTTP GET on a background thread and hands the status code and raw
 * body to a listener on the UI thread. The constructor used picks the endpoint: an empty category
 * id lists all categories, an id with category_wine true lists that category's wines, and any
 * other id fetches that one category. The login status in PreferenceUtils then picks either a
 * guest query or the stored user id and token. setFoodWineListener must be called before execute,
 * because onPostExecute calls the listener without a null check.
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
import org.apache.http.util.EntityUtils;

public class FoodWineAsync extends AsyncTask<Void, Void, Integer> {
    Context context;
    private OnFoodWineCompleted onFoodWineCompleted;
    String responseString;
    /**
     * Stays 0 if the request throws before a status is read, and responseString then stays null,
     * so the listener receives (0, null).
     */
    int responseCode=0;
    /**
     * The empty default selects the all-categories URL, and the one-argument constructor leaves it
     * empty.
     */
    String category_id="";
    /**
     * Read only when category_id is non-empty, so it has no effect on the all-categories request.
     */
    boolean category_wine=false;
    PreferenceUtils preferenceUtils;
    public interface OnFoodWineCompleted {
        void setFoodWineComplete(Integer responseCode, String responseString);
    }

    public FoodWineAsync(Context context){
        this.context=context;
        preferenceUtils=new PreferenceUtils(context);
    }
    public FoodWineAsync(Context context,String category_id){
        this.context=context;
        this.category_id=category_id;
        preferenceUtils=new PreferenceUtils(context);
    }
    /**
     * For example ("12", true) requests categories/wines/12, while ("12", false) requests
     * categories/12.
     */
    public FoodWineAsync(Context context,String category_id,boolean category_wine){
        this.context=context;
        this.category_id=category_id;
        this.category_wine=category_wine;
        preferenceUtils=new PreferenceUtils(context);
    }

    public void setFoodWineListener(OnFoodWineCompleted f) {
        onFoodWineCompleted = f;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        HttpClient httpclient = new DefaultHttpClient();
        try {
            String url="";
            HttpGet httpget;
            // Four query variants come from two choices: the endpoint (all, one category, or its
            // wines) and the auth style (guest flag, or user_id plus user_token).
            if(category_id.isEmpty()){
                if(!preferenceUtils.getLoginStatus()){
                    url="https://app.example/api/categories?guest=guest&api_token=YOUR_API_TOKEN&locale="+ GlobalClass.sDefSystemLanguage;
                }else{
                    url="https://app.example/api/categories?user_id="+preferenceUtils.getUserID()+"&user_token="+preferenceUtils.getAuthenticationToken()
                            +"&api_token=YOUR_API_TOKEN&locale="+ GlobalClass.sDefSystemLanguage;
                }
            }else{
                if(category_wine){
                    if(!preferenceUtils.getLoginStatus()){
                        url="https://app.example/api/categories/wines/"+category_id+"" +
                                "?guest=guest&api_token=YOUR_API_TOKEN&locale="+ GlobalClass.sDefSystemLanguage;
                    }else{
                        url="https://app.example/api/categories/wines/"+category_id+"" +
                                "?user_id="+preferenceUtils.getUserID()+"&user_token="+preferenceUtils.getAuthenticationToken()+"" +
                                "&api_token=YOUR_API_TOKEN&locale="+ GlobalClass.sDefSystemLanguage;
                    }
                }else{
                    if(!preferenceUtils.getLoginStatus()){
                        url="https://app.example/api/categories/"+category_id+"" +
                                "?guest=guest&api_token=YOUR_API_TOKEN&locale="+ GlobalClass.sDefSystemLanguage;
                    }else{
                        url="https://app.example/api/categories/"+category_id+"" +
                                "?user_id="+preferenceUtils.getUserID()+"&user_token="+preferenceUtils.getAuthenticationToken()+"" +
                                "&api_token=YOUR_API_TOKEN&locale="+ GlobalClass.sDefSystemLanguage;
                    }
                }
            }Log.e("URL", url.split("\\?")[0]);
            httpget = new HttpGet(url);
            HttpResponse httpResponse = httpclient.execute(httpget);
            HttpEntity resEntity = httpResponse.getEntity();
            // The status is read before the body, so if reading the body throws, responseCode
            // still holds the real status.
            responseCode = httpResponse.getStatusLine().getStatusCode();
            responseString = EntityUtils.toString(resEntity);
            Log.e("FoodWineAsync", "code=" + responseCode + "\n response=" + responseString);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, releasing this task's own client connections; each
            // task builds a new client.
            httpclient.getConnectionManager().shutdown();
        }
        // onPostExecute ignores this value and reads the fields instead.
        return responseCode;
    }
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Runs on the UI thread and passes the fields, not the result argument, so a failed
        // request reports whatever was set before the exception.
        onFoodWineCompleted.setFoodWineComplete(responseCode, responseString);
    }
}
