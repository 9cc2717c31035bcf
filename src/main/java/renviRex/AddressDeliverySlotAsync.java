/*
 * Sends the whole local cart to the checkout sync endpoint as a form-encoded POST and passes the
 * server's status code and body to a listener. The constructor opens the local database handler
 * and preferences and builds a progress dialog, which onPreExecute shows. doInBackground reads the
 * cart as a JSON array and posts it with the user ID, token and language. onPostExecute hides the
 * dialog and forwards the two results kept in fields. The listener must be set before execute().
 */
package renviRex;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import controller.DataBaseHandler;
import controller.GlobalClass;
import controller.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

import utilities.TransparentProgressDialog;

public class AddressDeliverySlotAsync extends AsyncTask<String, Void, String>{

	TransparentProgressDialog tpd;
	Activity activity;
	String responseString;
	DataBaseHandler dataBaseHandler;
	PreferenceUtils preferenceUtils;
	/**
	 * A field rather than a local so that onPostExecute can read it; it holds 0 until a response
	 * arrives.
	 */
	int responseCode;
	
	private OnAddressCompleted onAddressComplete;
	public interface OnAddressCompleted {
	    void setAddressComplete(int responseCode, String responseString);
	}
	
	public void setAddressCompleteListener (OnAddressCompleted onAddressComplete) {
		this.onAddressComplete = onAddressComplete;
    }
	
	public AddressDeliverySlotAsync(Activity activity) {
		this.activity = activity;
		dataBaseHandler = new DataBaseHandler(activity.getApplicationContext());
		preferenceUtils = new PreferenceUtils(activity.getApplicationContext());
		tpd = new TransparentProgressDialog(activity);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		tpd.show();
	}
	
	@Override
	protected String doInBackground(String... params) {

		HttpClient client = new DefaultHttpClient();
		try{
			// Cart rows come from the local database as one JSON array and are sent as a single
			// form field, so the server receives the whole cart in one request.
			JSONArray carts = dataBaseHandler.getCartArray();
			String url = "https://shop.example/api/sync/checkout";
			String user_token = preferenceUtils.getAuthenticationToken();
			String user_id = preferenceUtils.getUserID();
			HttpPost httpPost = new HttpPost(url);
			// Only a 5,000 ms connect timeout is set on this client; no read timeout is set here.
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 5000);
			Log.e("==Cart Delivery slots==", carts.toString());
			httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
			nameValuePairs.add(new BasicNameValuePair("cart", carts.toString()));
			nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
			nameValuePairs.add(new BasicNameValuePair("locale", GlobalClass.sDefSystemLanguage));
			nameValuePairs.add(new BasicNameValuePair("api_token", "YOUR_API_TOKEN"));
			nameValuePairs.add(new BasicNameValuePair("user_token", user_token));

			// UrlEncodedFormEntity percent-encodes each name and value, so quotes, braces and
			// commas in the cart's JSON text reach the server intact inside the form body.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse httpResponse = client.execute(httpPost);
			responseCode = httpResponse.getStatusLine().getStatusCode();
			HttpEntity resEntity = httpResponse.getEntity();
			responseString = EntityUtils.toString(resEntity);
			Log.e("=Cart Delivery slots=", "UserToken set:"+(user_token != null));
			Log.e("==Cart Delivery slots==", "Response code:"+String.valueOf(responseCode));
		}catch (Exception e){
			Log.e("==Cart Delivery slots==", "Cart sync failed", e);
		} finally {
			client.getConnectionManager().shutdown();
		}
		// The catch only logs the exception. After an exception, whichever of responseCode and responseString was
		// not yet set stays 0 or null and is passed on as is.
		return responseString;
	}

	@Override
	protected void onPostExecute(String s) {
		super.onPostExecute(s);
		tpd.dismiss();
		onAddressComplete.setAddressComplete(responseCode, responseString);
	}
}
