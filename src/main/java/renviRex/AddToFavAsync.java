/*
 * Posts a request that marks one wine as a favourite for the signed-in user and reports the HTTP
 * status code, as text, to a listener. doInBackground reads the user token from preferences and
 * puts it, with the wine ID and language, into the query string. It sends the POST off the UI
 * thread and returns the status code, which onPostExecute turns into a string and hands on. A
 * listener must be set before execute().
 */
package renviRex;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import controller.GlobalClass;
import controller.PreferenceUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class AddToFavAsync extends AsyncTask<Void, Void, Integer>{
 
	String wineID;

	private OnAddFavCompleted onTaskComplete;
	public interface OnAddFavCompleted {
	    void setMyTaskComplete(String result);
	}

	 public void setMyTaskCompleteListener(OnAddFavCompleted onTaskComplete) {
		 
        this.onTaskComplete =  onTaskComplete;
    }
	
	Activity activity;
	public AddToFavAsync(Activity _activity, String _wineID) {
		activity = _activity;
		wineID = _wineID;
		
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		// Returned unchanged when any exception is caught, so the listener then receives "0".
		int code=0;
		HttpClient httpclient = new DefaultHttpClient();
		try {
			PreferenceUtils preferenceUtils = new PreferenceUtils(activity.getApplicationContext());
			String user_token = preferenceUtils.getAuthenticationToken();
			
			String url = "https://shop.example/api/favourite_wines?api_token=YOUR_API_TOKEN&user_token="+user_token+"&wine_id="+wineID+"&locale="+GlobalClass.sDefSystemLanguage;
			HttpPost httppost = new HttpPost(url);
			
			HttpResponse httpResponse = httpclient.execute(httppost);
			code = httpResponse.getStatusLine().getStatusCode();
			
			// Only the path is logged so the tokens in the query stay out of the log
			Log.e("Add to fav", "URL= "+httppost.getURI().getPath()+"\n result="+String.valueOf(code));
			
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return code;
	}
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		Log.e("Add to fav", "status "+result);
		onTaskComplete.setMyTaskComplete(String.valueOf(result));
	}
	
	
}
