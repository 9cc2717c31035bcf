/*
 * Fetches the signed-in user's saved shipping addresses as raw response text while a progress
 * dialog is shown. onPreExecute shows the dialog. doInBackground sends a GET with the stored
 * token, user ID and language in the query string and returns the body. onPostExecute logs it,
 * hides the dialog and hands the text to the listener, which must be set before execute().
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

public class AddressListAsync extends AsyncTask<Void, Void, String>{

	Activity activity;
	TransparentProgressDialog transparentProgressDialog;
	
	private OnAddressLoadCompleted onAddressLoadCompleted;
	public interface OnAddressLoadCompleted {
	    void setAddressLoadComplete(String result);
	}
	
	public void setAddressLoadListener (OnAddressLoadCompleted onAddressLoadCompleted) {
		this.onAddressLoadCompleted = onAddressLoadCompleted;
    }
	
	public AddressListAsync(Activity _activity) {
		activity = _activity;
		transparentProgressDialog=new TransparentProgressDialog(activity);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		transparentProgressDialog.show();
	}
		
	@Override
	protected String doInBackground(Void... params) {
		// The default result is an empty JSON array, so if anything throws before the body is read
		// the listener still receives "[]".
		String result = "[]";
		HttpClient httpclient = new DefaultHttpClient();
		try {
			PreferenceUtils preferenceUtils = new PreferenceUtils(activity.getApplicationContext());
			String user_token = preferenceUtils.getAuthenticationToken();
			String user_id = preferenceUtils.getUserID();

			String url = "https://shop.example/api/shipping_infos?api_token=YOUR_API_TOKEN&user_token="+user_token+"&user_id="+user_id+"&locale="+GlobalClass.sDefSystemLanguage;
			HttpGet httpGet = new HttpGet(url);

			HttpResponse httpResponse = httpclient.execute(httpGet);
			int code = httpResponse.getStatusLine().getStatusCode();
			HttpEntity resEntity = httpResponse.getEntity();
			// The body is taken whatever the status code, so an error response is passed on in the
			// same way as an address list.
			result = EntityUtils.toString(resEntity);
			
			// Only the path is logged so the tokens in the query stay out of the log
			Log.e("Add to fav", "URL= "+httpGet.getURI().getPath()+"\n result="+String.valueOf(code));
		
		
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.e("AddressLoad", " "+result);
		transparentProgressDialog.dismiss();
		onAddressLoadCompleted.setAddressLoadComplete(String.valueOf(result));
	}
}
