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
 * Loads the wines similar to one wine with guest or user credentials and hands the JSON array to
 * the listener.
 */
public class WineSuggestions extends AsyncTask<Void, Void, String> {

	String wineId;
	Context context;
	// Stays "[]" when the request throws, so the pager is hidden
	String responseString = "[]";
	int serverResponseCode = 0;

	private OnWineSuggestionsCompleted onWineSuggestionsCompleted;
	public interface OnWineSuggestionsCompleted {
		void setWineSuggestionsComplete(String result);
	}

	public void setWineSuggestionsListener(OnWineSuggestionsCompleted onWineSuggestionsCompleted) {
		this.onWineSuggestionsCompleted = onWineSuggestionsCompleted;
	}

	public WineSuggestions(String _wineId, Context _context) {
		wineId = _wineId;
		context = _context;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			PreferenceUtils preferenceUtils = new PreferenceUtils(context);

			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			HttpClient httpclient = new DefaultHttpClient(httpParameters);

			String url;
			if (preferenceUtils.getIsGuest()) {
				url = "https://wineshop.example/api/wines/suggestions/" + wineId + "?api_token=YOUR_API_TOKEN&guest=guest&locale=" + GlobalClass.sDefSystemLanguage;
			} else {
				url = "https://wineshop.example/api/wines/suggestions/" + wineId + "?user_id=" + preferenceUtils.getUserID() + "&api_token=YOUR_API_TOKEN&user_token=" + preferenceUtils.getAuthenticationToken() + "&locale=" + GlobalClass.sDefSystemLanguage;
			}
			HttpGet httpGet = new HttpGet(url);

			HttpResponse httpResponse = httpclient.execute(httpGet);
			serverResponseCode = httpResponse.getStatusLine().getStatusCode();
			HttpEntity resEntity = httpResponse.getEntity();
			responseString = EntityUtils.toString(resEntity);
			// Only the path is logged so the tokens in the query stay out of the log
			Log.e("==WineSuggestions==", httpGet.getURI().getPath() + " Response= " + serverResponseCode);

		} catch (Exception e) {
			Log.e("==WineSuggestions==", "Exception= " + e.getMessage());
			e.printStackTrace();
		}
		return responseString;
	}

	@Override
	protected void onPostExecute(String s) {
		super.onPostExecute(s);
		// Called unconditionally; the listener is set right after execute().
		onWineSuggestionsCompleted.setWineSuggestionsComplete(s);
	}
}
