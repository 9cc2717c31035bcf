/*
 * Adds one wine to one of the user's wine lists on the server while a progress dialog covers the
 * screen, and reports back only on success. The caller passes list ID, list name and wine ID as
 * the three execute() parameters. doInBackground sends them with the stored user ID and token,
 * records the status code in a field and returns the list name. onPostExecute hides the dialog and
 * calls the listener only for status 200.
 */
package renviRex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import controller.GlobalClass;
import controller.PreferenceUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import utilities.TransparentProgressDialog;

public class AddToWineList extends AsyncTask<String, Void, String>  {
	
	/**
	 * Set by doInBackground and read by onPostExecute; it stays 0 when the request fails, which
	 * leaves the listener uncalled.
	 */
	int ResponseCode = 0;
	TransparentProgressDialog tpd;
	PreferenceUtils preferenceUtils;
	Activity activity;
	String response;
	
	public AddToWineList(Activity activity) {
		this.activity = activity;
		tpd = new TransparentProgressDialog(activity);
		preferenceUtils = new PreferenceUtils(activity.getApplicationContext());
	 }
	
	private OnAddToWineListCompleted onAddToWineListCompleted;
	public interface OnAddToWineListCompleted {
	    void setAddToWineListComplete(Integer responseCode, String listName);
	}
	
	public void setAddToWineListListener (OnAddToWineListCompleted onAddToWineListCompleted) {
		this.onAddToWineListCompleted = onAddToWineListCompleted;
    }
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		tpd.show();
			
	}
	
	@Override
	protected String doInBackground(String... params) {
		String listName = "";
		HttpClient httpclient = null;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Connect and read timeouts are both 10,000 ms, so a stalled server ends the request
			// after about ten seconds per phase and the code lands in the catch.
			int timeoutConnection = 10000 ;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 10000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			httpclient = new DefaultHttpClient(httpParameters);
			
			String user_id = preferenceUtils.getUserID();
			// Expects at least three values in the order list ID, list name, wine ID; a shorter
			// array throws inside the try and no request is sent.
			final String listId = params[0];
        	listName = params[1];
			final String wineId = params[2];
			
			String user_token = preferenceUtils.getAuthenticationToken();

			String url = "https://shop.example/api/wine_lists/add_wine/"+listId+"/"+wineId+"?user_id="+user_id+"&api_token=YOUR_API_TOKEN&user_token="+user_token+"&locale="+GlobalClass.sDefSystemLanguage+"&zone="+GlobalClass.timezone;
			HttpPost httpPost = new HttpPost(url);
			// Only the path is logged so the tokens in the query stay out of the log
			Log.e("====URL====",httpPost.getURI().getPath() );
			HttpResponse httpResponse = httpclient.execute(httpPost);
			ResponseCode = httpResponse.getStatusLine().getStatusCode();
			
			HttpEntity resEntity = httpResponse.getEntity();
			response = EntityUtils.toString(resEntity);
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return listName;
	}

	@SuppressLint("DefaultLocale")
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		tpd.dismiss();
		// Any other code, including 0 after an exception, only dismisses the dialog and never
		// reaches the listener.
		if(ResponseCode == 200){
			onAddToWineListCompleted.setAddToWineListComplete(ResponseCode, result);
		}
	}     
}
