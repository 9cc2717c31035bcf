/*
 * Loads one page of a friendship list chosen by friendListType, sending the stored user id and
 * token, and gives the listener the body on status 200 or "[]" otherwise. The types "blogger",
 * "myfriend" and "pending" use GET. "contacts" and "facebook" use POST with every parameter in the
 * query string and no request body. The second constructor supplies the phone numbers and emails
 * that the contact-based types send. The listener must be set before execute.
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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.net.URLEncoder;

public class GetFriendListAsync extends AsyncTask<Void, Void, String> {
    Activity activity;
    /**
     * Stays 0 if the request throws, which makes onPostExecute send "[]".
     */
    int code;
    /**
     * Set only by the second constructor. "contacts" sends both, "facebook" sends only numbers,
     * and the other types send neither.
     */
    String numbers,emails;
    /**
     * Sent unchanged as the page parameter.
     */
    int PAGE=0;
    String friendListType;
    private OnFriendListCompleted onFriendListComplete;
    public interface OnFriendListCompleted {
        void setFriendListComplete(String result);
    }

    /**
     * For types that need no contact data; numbers and emails stay null.
     */
    public GetFriendListAsync(Activity _activity, String _friendListType,int _PAGE) {
        activity = _activity;
        friendListType = _friendListType;
        PAGE=_PAGE;
    }

    public GetFriendListAsync(Activity _activity, String _friendListType,
                              String mobileNumbers,String emails,int _PAGE) {
        activity = _activity;
        friendListType = _friendListType;
        this.emails=emails;
        numbers=mobileNumbers;
        PAGE=_PAGE;
    }

    public void setFriendListCompleteListener(OnFriendListCompleted _onFriendListComplete) {
        onFriendListComplete = _onFriendListComplete;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
        String responseBody = "";
        HttpClient httpclient = new DefaultHttpClient();
        try {
            PreferenceUtils keyValues = new PreferenceUtils(activity.getApplicationContext());
            String user_id = keyValues.getUserID();
            String user_token = keyValues.getAuthenticationToken();
            String url = "";
            HttpResponse httpResponse = null;
            // A type not listed here leaves httpResponse null, so getStatusLine below throws, the
            // catch absorbs it, and the listener receives "[]". A null type throws in the switch
            // with the same outcome.
            switch (friendListType) {
                case "blogger":
                    url = "https://app.example/api/friendship/load_bloggers?api_token="
                            + "YOUR_API_TOKEN"
                            + "&user_token=" + user_token + "&user_id="
                            + user_id+"&locale="+GlobalClass.sDefSystemLanguage+"&page="+PAGE;
                    HttpGet httpGet = new HttpGet(url);
                    httpResponse = httpclient.execute(httpGet);
                    break;
                case "myfriend":
                    url = "https://app.example/api/friendship/load_friends?api_token="
                            + "YOUR_API_TOKEN"
                            + "&user_token=" + user_token + "&user_id="
                            + user_id+"&locale="+GlobalClass.sDefSystemLanguage+"&page="+PAGE;
                    httpGet = new HttpGet(url);
                    httpResponse = httpclient.execute(httpGet);
                    break;
                case "contacts":
                    url = "https://app.example/api/friendship/get_mobile_contacts?api_token="
                            + "YOUR_API_TOKEN"
                            + "&user_token=" + user_token + "&user_id="
                            + user_id
                            + "&locale="+GlobalClass.sDefSystemLanguage
                    			+ "&emails="+URLEncoder.encode(String.valueOf(emails), "UTF-8")
                    			+"&numbers="+URLEncoder.encode(String.valueOf(numbers), "UTF-8")+"&page="+PAGE;
                    // POST with no entity; the server gets everything from the URL.
                    HttpPost httpPost = new HttpPost(url);
                    httpResponse = httpclient.execute(httpPost);
                    break;
                case "facebook":
                    // Unlike "contacts", this URL passes numbers without URLEncoder and sends no
                    // emails parameter.
                    url = "https://app.example/api/friendship/get_facebook_contacts?api_token="
                            + "YOUR_API_TOKEN"
                            + "&user_token=" + user_token + "&user_id="
                            + user_id +"&locale="+GlobalClass.sDefSystemLanguage
                            + "&numbers="+numbers+"&page="+PAGE;
                    httpPost = new HttpPost(url);
                    httpResponse = httpclient.execute(httpPost);
                    break;
                case "pending":
                    url = "https://app.example/api/friendship/pending_invites?api_token="
                            + "YOUR_API_TOKEN"
                            + "&user_token=" + user_token + "&user_id="
                            + user_id+"&locale="+GlobalClass.sDefSystemLanguage+"&page="+PAGE;
                    httpGet = new HttpGet(url);
                    httpResponse = httpclient.execute(httpGet);
                    break;
            }
            // Only the part before '?' is logged, so the tokens and contact data stay out of the
            // log.
            Log.e("freindListURL", "Type:" + friendListType + " URL->  " + url.split("\\?")[0]);
            // The code is read before the body, so it reflects the server status even if reading
            // the body fails.
            code = httpResponse.getStatusLine().getStatusCode();
            Log.e("freindListURL", "Response Code " + code);
            HttpEntity resEntity = httpResponse.getEntity();
            responseBody = EntityUtils.toString(resEntity);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        // Returned whatever the status, and onPostExecute decides whether to pass it on.
        return responseBody;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // For example, a 401 with a JSON error body gives the listener "[]" instead of the body.
        if(code == 200){
            onFriendListComplete.setFriendListComplete(String.valueOf(result));
        }else{
            onFriendListComplete.setFriendListComplete("[]");
        }
    }
}
