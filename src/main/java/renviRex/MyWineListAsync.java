/*
 * Builds a GET URL for the user's own wine lists from the saved user id and token, the page and
 * the locale, then runs it with 10-second connect and read timeouts. doInBackground returns the
 * status and leaves the body in response, and onPostExecute passes both to the listener. The
 * listener must be set before the task finishes.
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
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Loads one page of the logged-in user's own wine lists. params[0] is the page. The listener gets
 * the status code (0 when the request throws) and the body.
 */
public class MyWineListAsync extends AsyncTask<String, Void, Integer> {

	Context context;
	/**
	 * Starts as "[]", so a request that throws hands the listener code 0 with an empty JSON array.
	 */
	String response = "[]";

	private OnMyWineListCompleted onMyWineListCompleted;
	public interface OnMyWineListCompleted {
		void setMyWineListComplete(Integer code, String response);
	}

	public void setMyWineListListener(OnMyWineListCompleted onMyWineListCompleted) {
		this.onMyWineListCompleted = onMyWineListCompleted;
	}

	public MyWineListAsync(Context _context) {
		context = _context;
	}

	@Override
	protected Integer doInBackground(String... params) {
		int code = 0;
		HttpClient httpclient = null;
		try {
			PreferenceUtils preferenceUtils = new PreferenceUtils(context);

			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			httpclient = new DefaultHttpClient(httpParameters);

			// params[0] goes into the query unencoded. For example, "2" gives
			// "...&page=2&locale=...".
			String url = "https://wineshop.example/api/wine_lists/my_lists?user_id=" + preferenceUtils.getUserID() + "&api_token=YOUR_API_TOKEN&user_token=" + preferenceUtils.getAuthenticationToken() + "&page=" + params[0] + "&locale=" + GlobalClass.sDefSystemLanguage;
			HttpGet httpGet = new HttpGet(url);

			HttpResponse httpResponse = httpclient.execute(httpGet);
			// An error status does not throw, so the listener gets it together with the server's
			// body.
			code = httpResponse.getStatusLine().getStatusCode();
			HttpEntity resEntity = httpResponse.getEntity();
			response = EntityUtils.toString(resEntity);
			// Only the path is logged so the tokens in the query stay out of the log
			Log.e("MyWineListAsync", httpGet.getURI().getPath() + " Code=" + String.valueOf(code));

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return code;
	}

	@Override
	protected void onPostExecute(Integer code) {
		super.onPostExecute(code);
		// The code is the HTTP status, or 0 on failure.
		onMyWineListCompleted.setMyWineListComplete(code, response);
	}
}
