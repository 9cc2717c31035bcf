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
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Loads the detail of one wine with guest or user credentials and hands the body to the listener.
 * WineSuggestions asks the same way for the wine's suggestions.
 */
public class WinePageAsync extends AsyncTask<Void, Void, String> {

	String wineId;
	Context context;
	// "" for the detail, "suggestions/" for the similar wines
	String path;
	// Stays as given when the request throws: "" for the detail, which the listener fails to parse
	String responseString;
	int serverResponseCode = 0;

	private OnWinePageCompleted onWinePageCompleted;
	public interface OnWinePageCompleted {
		void setWinePageComplete(String result);
	}

	public void setWinePageCompleteListener(OnWinePageCompleted onWinePageCompleted) {
		this.onWinePageCompleted = onWinePageCompleted;
	}

	public WinePageAsync(String _wineId, Context _context) {
		this(_wineId, _context, "", "");
	}

	WinePageAsync(String _wineId, Context _context, String _path, String _failedResponse) {
		wineId = _wineId;
		context = _context;
		path = _path;
		responseString = _failedResponse;
	}

	@Override
	protected String doInBackground(Void... params) {
		HttpClient httpclient = null;
		try {
			PreferenceUtils preferenceUtils = new PreferenceUtils(context);

			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			httpclient = new DefaultHttpClient(httpParameters);

			String url;
			if (preferenceUtils.getIsGuest()) {
				url = "https://wineshop.example/api/wines/" + path + wineId + "?api_token=YOUR_API_TOKEN&guest=guest&locale=" + GlobalClass.sDefSystemLanguage;
			} else {
				url = "https://wineshop.example/api/wines/" + path + wineId + "?user_id=" + preferenceUtils.getUserID() + "&api_token=YOUR_API_TOKEN&user_token=" + preferenceUtils.getAuthenticationToken() + "&locale=" + GlobalClass.sDefSystemLanguage;
			}
			HttpGet httpGet = new HttpGet(url);

			HttpResponse httpResponse = httpclient.execute(httpGet);
			serverResponseCode = httpResponse.getStatusLine().getStatusCode();
			HttpEntity resEntity = httpResponse.getEntity();
			responseString = EntityUtils.toString(resEntity);
			// Only the path is logged so the tokens in the query stay out of the log
			Log.e("==" + getClass().getSimpleName() + "==", httpGet.getURI().getPath() + " Response= " + serverResponseCode);

		} catch (Exception e) {
			Log.e("==" + getClass().getSimpleName() + "==", "Exception= " + e.getMessage());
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
		// Called unconditionally; the listener is set right after execute().
		onWinePageCompleted.setWinePageComplete(s);
	}
}
