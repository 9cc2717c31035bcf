/*
 * Fetches one news-feed entry, whose ID is the first execute() parameter, and returns the status
 * code and body to a listener. doInBackground picks a guest or user query from the stored guest
 * flag and sends the GET with ten-second connect and read timeouts. It stores the code and body in
 * fields. onPostExecute forwards the code field together with the body it receives as its
 * argument, which is the same string. Only the application context is kept from the Activity
 * passed in.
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
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class FeedDetailAsync extends AsyncTask<String, Void, String>{

	/**
	 * Starts as "" so a failed request gives the listener an empty string rather than null.
	 */
	String responseString = "";
	Context context;
	 int serverResponseCode = 0;  

	private OnFeedDetailCompleted onFeedDetailCompleted;
	public interface OnFeedDetailCompleted {
	    void setFeedDetailComplete(Integer serverResponseCode, String responseString);
	}
	
	public void setFeedDetailListener (OnFeedDetailCompleted onFeedDetailCompleted) {
		this.onFeedDetailCompleted = onFeedDetailCompleted;
    }
	
	public FeedDetailAsync(Activity activity) {
		context = activity.getApplicationContext();
	}
	
	@Override
	protected String doInBackground(String... params) {
		// Null until the client is built inside the try, so finally checks it before shutting
		// down; an exception while reading preferences or setting up params leaves it null.
		HttpClient httpclient = null;
		try{
			
			PreferenceUtils preferenceUtils = new PreferenceUtils(context);
			
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 10000 ;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 10000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			httpclient = new DefaultHttpClient(httpParameters);
			String voter_id = preferenceUtils.getUserID();
			String user_token = preferenceUtils.getAuthenticationToken();
			
			HttpGet httpGet;
			// The guest branch is chosen by getIsGuest(), and its URL carries the guest flag,
			// language and time zone but no user ID or token.
			if(preferenceUtils.getIsGuest()){
				String url = "https://shop.example/api/news_feed/"+params[0];
				
				httpGet = new HttpGet(url+"?api_token=YOUR_API_TOKEN&guest=guest&locale="+GlobalClass.sDefSystemLanguage+"&zone="+GlobalClass.timezone);	
				Log.e("==Wine More detail==", url);
			} else {
				String url = "https://shop.example/api/news_feed/"+params[0]+"?user_id="+voter_id+"&api_token=YOUR_API_TOKEN&user_token="+user_token+"&locale="+GlobalClass.sDefSystemLanguage+"&zone="+GlobalClass.timezone;
				httpGet = new HttpGet(url);
				// Only the path is logged so the tokens in the query stay out of the log
				Log.e("==Wine More detail==", httpGet.getURI().getPath());
			}
			
			HttpResponse httpResponse = httpclient.execute(httpGet);
			serverResponseCode = httpResponse.getStatusLine().getStatusCode();
			HttpEntity resEntity = httpResponse.getEntity();
			responseString = EntityUtils.toString(resEntity);
			Log.e("==FeedDetailAsync==", "Response= "+serverResponseCode);
			
		}catch (Exception e){
			Log.e("==FeedDetailAsync==", "Exception= "+e.getMessage());
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return responseString;
	}

	@Override
	protected void onPostExecute(String s) {
		super.onPostExecute(s);
		onFeedDetailCompleted.setFeedDetailComplete(serverResponseCode, s);
	}
}
