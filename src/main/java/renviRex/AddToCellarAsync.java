/*
 * Posts a request that adds one wine, by its ID, to the signed-in user's cellar, and hands the
 * HTTP status code to a listener. The constructor reads stored preferences. doInBackground then
 * builds the query URL from the stored user token, the wine ID and the app's language, sends the
 * POST off the UI thread and keeps only the status code. onPostExecute passes that code back on
 * the UI thread, so a listener must be set before execute() runs.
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

public class AddToCellarAsync  extends AsyncTask<Void, Void, Integer>{
	String wineID;
	Activity activity;
	
	PreferenceUtils keyValues; 
	private OnAddToCellarCompleted onAddToCellarComplete;

	
	public interface OnAddToCellarCompleted {
	    void setAddToCellarComplete(Integer result);
	}

	public void setAddToCellarCompleteListener (OnAddToCellarCompleted _onAddToCellarComplete) {
		onAddToCellarComplete = _onAddToCellarComplete;
    }
	
	public AddToCellarAsync(Activity _activity, String _wineID) {
		activity = _activity;
		wineID = _wineID;
		keyValues = new PreferenceUtils(activity.getApplicationContext());
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// Stays 0 if the request throws, so a result of 0 means no response was read rather than
		// an HTTP status.
		int code=0;
		HttpClient httpclient = new DefaultHttpClient();
		try {
			
			String user_token = keyValues.getAuthenticationToken();

			String url = "https://shop.example/api/cellar_wines?api_token=YOUR_API_TOKEN&user_token="+user_token+"&wine_id="+wineID+"&locale="+GlobalClass.sDefSystemLanguage;
			HttpPost httppost = new HttpPost(url);
			
			HttpResponse httpResponse = httpclient.execute(httppost);
			code = httpResponse.getStatusLine().getStatusCode();
			
			// Only the path is logged so the tokens in the query stay out of the log
			Log.e("Add to Cellar", "URL= "+httppost.getURI().getPath()+"\n result="+String.valueOf(code));
			
		} catch (Exception e){
			e.printStackTrace();
			Log.e("Add to cellar=", String.valueOf(e.getMessage()));
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return code;
	}
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		onAddToCellarComplete.setAddToCellarComplete(result);
	}
	
}
