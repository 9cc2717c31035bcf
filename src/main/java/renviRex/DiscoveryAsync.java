/*
 * Loads the list of wine types from the server and passes the status code and body to a listener.
 * The stored login status decides whether a guest request or a signed-in request is sent.
 * doInBackground fills the serverResponse and responseBody fields, and onPostExecute forwards
 * those fields rather than its own argument. The task needs only a Context, not an Activity, and
 * the listener must be set before execute().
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

public class DiscoveryAsync extends AsyncTask<String, Void, String> {

	Context context;
	PreferenceUtils preferenceUtils;
	public static final String REG_ID = "regId";
	int serverResponse = 0; 
	String responseBody="";
	
	private OnDiscoveryCompleted onDiscoveryCompleted;
	public interface OnDiscoveryCompleted {
	    void setDiscoveryComplete(Integer serverResponse, String statusMsg);
	}
	
	public void setDiscoveryListener (OnDiscoveryCompleted onDiscoveryCompleted) {
		this.onDiscoveryCompleted = onDiscoveryCompleted;
    }
	
	public DiscoveryAsync(Context context) {
		this.context = context;
		preferenceUtils = new PreferenceUtils(context);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(String... params) {
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpResponse response;
			String url;
			// When the login status is false, the query uses the literal guest user and a guest
			// flag and sends no user token; otherwise the stored user ID and token are sent.
			if (!preferenceUtils.getLoginStatus()) {
				url = "https://shop.example/api/wine_types?user_id=guest&api_token=YOUR_API_TOKEN&guest=guest&locale="+GlobalClass.sDefSystemLanguage;
			} else {
				url = "https://shop.example/api/wine_types?user_id="+preferenceUtils.getUserID()+"&api_token=YOUR_API_TOKEN&user_token="+preferenceUtils.getAuthenticationToken()+"&locale="+GlobalClass.sDefSystemLanguage;
			}
			HttpGet httpGet = new HttpGet(url);
			// Only the path is logged so the tokens in the query stay out of the log
			Log.e("DiscoveryAsync", "Url: "+httpGet.getURI().getPath());
			
			response = httpclient.execute(httpGet);
			// Stays 0 if execute throws, which lets the listener tell a failed request apart from
			// any real HTTP status.
			serverResponse = response.getStatusLine().getStatusCode();
			HttpEntity resEntity = response.getEntity();
			// responseBody holds the response body on every outcome, success included. It stays "" if
			// the request throws.
			responseBody = EntityUtils.toString(resEntity);
			Log.e("DiscoveryAsync", "Url: "+httpGet.getURI().getPath()+"\n Result: "+serverResponse+"\n"+responseBody);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DiscoveryAsync", "Exception:"+e.getMessage());
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return responseBody;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		onDiscoveryCompleted.setDiscoveryComplete(serverResponse, responseBody);
	}
}
