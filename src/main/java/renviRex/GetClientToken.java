/*
 * Fetches a client token for payments with an unauthenticated GET that sends only the locale. On
 * status 200 the raw body is stored through StaticDataStore.setClient_token, and only the status
 * code goes to the listener. Callers read the token from StaticDataStore, not from the callback.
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

import utilities.StaticDataStore;

public class GetClientToken extends AsyncTask<Void, Void, Integer> {
    String responseString, regID;
    /**
     * Stays 0 if the request throws, and the listener then receives 0.
     */
    int responseCode=0;
    private OnClientTokenCompleted onClientTokenCompleted;
    public interface OnClientTokenCompleted {
        void setClientTokenComplete(Integer responseCode);
    }
    public void setClientTokenCompleteListener(OnClientTokenCompleted f) {
        onClientTokenCompleted = f;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        HttpClient httpclient = new DefaultHttpClient();
        try {
            String url = "https://app.example/api/sync/get_brain_tree_client_token?locale="+ GlobalClass.sDefSystemLanguage;
            Log.e("Client Token", url);
            HttpGet httpget = new HttpGet(url);
            HttpResponse httpResponse = httpclient.execute(httpget);
            HttpEntity resEntity = httpResponse.getEntity();
            responseCode = httpResponse.getStatusLine().getStatusCode();
            responseString = EntityUtils.toString(resEntity);
            // Only a 200 stores the body; any other status leaves the token already held in
            // StaticDataStore unchanged.
            if (responseCode == 200) {
                StaticDataStore.setClient_token(responseString);
            }
            Log.e("==GCM Call==", "code=" + responseCode + "\n response=" + responseString);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return responseCode;
    }
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Passes the field rather than result; both hold the same code.
        onClientTokenCompleted.setClientTokenComplete(responseCode);
    }
}
