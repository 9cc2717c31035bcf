/*
 * Background task that sends an HTTP DELETE for one address id, passing the stored user token, the
 * user id and the device language as query parameters, and returns the response status code.
 */
package adapterClasses;

import android.os.AsyncTask;
import android.util.Log;

import controller.GlobalClass;
import controller.PreferenceUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Deletes one saved shipping address with an HTTP DELETE. The caller has already dropped the row,
 * so nothing waits for the answer and its status is only logged.
 */
public class DeleteAddressAsync extends AsyncTask<Void, Void, Integer> {

    PreferenceUtils keyValues;
    int addressId;

    public DeleteAddressAsync(PreferenceUtils _keyValues, int _addressId) {
        keyValues = _keyValues;
        addressId = _addressId;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Stays 0 when building or sending the request throws, so 0 means no answer was received
        // rather than a server status.
        int code = 0;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            String url = "https://shop.example/api/shipping_infos/" + addressId + "?api_token=YOUR_API_TOKEN" +
                    "&user_token=" + keyValues.getAuthenticationToken() +
                    "&user_id=" + keyValues.getUserID() +
                    "&locale=" + GlobalClass.sDefSystemLanguage;

            HttpResponse response = httpclient.execute(new HttpDelete(url));
            code = response.getStatusLine().getStatusCode();
            Log.e("Delete Address", "addressID= " + addressId + "\n result=" + String.valueOf(code));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after success and after failure, releasing the connections of the client that
            // was created for this one call.
            httpclient.getConnectionManager().shutdown();
        }
        return code;
    }
}
