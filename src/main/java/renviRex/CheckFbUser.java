/*
 * Asks the server whether a Facebook ID belongs to a known user and hands the status code and body
 * to a listener. The ID is passed as the first execute() parameter and placed in the URL path.
 * doInBackground stores the code and body in fields, and onPostExecute forwards those fields. This
 * task takes no Activity or preferences and shows no dialog.
 */
package renviRex;

import android.os.AsyncTask;
import android.util.Log;

import controller.GlobalClass;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CheckFbUser extends AsyncTask<String, Void, String>{

	String responseString;
	/**
	 * If the request throws, this stays 0 and responseString stays null, and the listener receives
	 * them as they are.
	 */
	int responseCode=0;
	
	private OnCheckFbUserCompleted onCheckFbUserCompleted;
	public interface OnCheckFbUserCompleted {
	    void setCheckFbUserComplete(Integer responseCode, String responseString);
	}
	
	public void setOnCheckFbUserCompleted (OnCheckFbUserCompleted onCheckFbUserCompleted) {
		this.onCheckFbUserCompleted = onCheckFbUserCompleted;
    }
	
	@Override
	protected String doInBackground(String... params) {
		HttpClient httpclient = new DefaultHttpClient();
		try{
			
			String url = "https://shop.example/api/users/check_facebook_id/"+params[0]+"?locale="+GlobalClass.sDefSystemLanguage;
			Log.e("CheckFbUser", url);
			HttpGet httpget = new HttpGet(url);
			
			
			HttpResponse httpResponse = httpclient.execute(httpget);
			HttpEntity resEntity = httpResponse.getEntity();
			responseCode = httpResponse.getStatusLine().getStatusCode();
			responseString = EntityUtils.toString(resEntity);
			Log.e("==CheckFbUser==", "code="+responseCode+"\n response="+ responseString);
			
		}catch (Exception e){
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return responseString;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		onCheckFbUserCompleted.setCheckFbUserComplete(responseCode, responseString);
	}
}
