/*
 * Downloads the country list used during registration with a GET, parses each entry into a
 * CountryModel on the background thread and passes the list to the listener on the UI thread.
 * Because parsing happens in doInBackground, the listener receives a list that is already filled.
 * After any failure it receives the list as far as parsing got, which is often empty. The progress
 * dialog stays up for the whole request.
 */
package renviRex;

import ModelClasses.CountryModel;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import controller.GlobalClass;
import controller.PreferenceUtils;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import utilities.TransparentProgressDialog;

public class RegistrationCountries extends AsyncTask<String, Void, Integer> {


    /**
     * Must be set before the task completes, since onPostExecute calls it for every result code.
     */
    private OnLoadCountriesCompleted onLoadCountriesComplete;

    String responseString;
    int code = 0;
    Activity _activity ;
    TransparentProgressDialog tpd;
    /**
     * Filled by setListData on the worker thread and read on the UI thread only after
     * doInBackground returns.
     */
    ArrayList<CountryModel> countryList;
    public RegistrationCountries(Activity activity) {
        _activity = activity;
        tpd = new TransparentProgressDialog(_activity);
        countryList = new ArrayList<CountryModel>();
    }
    public void setLoadCountriesListener(OnLoadCountriesCompleted onLoadCountriesComplete) {
        this.onLoadCountriesComplete = onLoadCountriesComplete;
    }
    @SuppressWarnings("deprecation")
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        tpd.show();
    }
    @SuppressWarnings("deprecation")
    @Override
    protected Integer doInBackground(String... params) {

        HttpClient client = new DefaultHttpClient();
        try {

            new PreferenceUtils(_activity.getApplicationContext());
            String url = "https://app.example/api/sync/get_countries?api_token=YOUR_API_TOKEN&locale="+GlobalClass.sDefSystemLanguage  ;
            HttpGet httpget = new HttpGet(url);
            // The connection attempt gives up after 10 seconds; no timeout is set here for reading
            // the response.
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);

            HttpResponse httpResponse = client.execute(httpget);
            code = httpResponse.getStatusLine().getStatusCode();

            HttpEntity resEntity = httpResponse.getEntity();
            responseString = EntityUtils.toString(resEntity);

            Log.e("Cart upload result","CountryAPI result="+ url+"\n"+code+"\n"+responseString);
            // Parsing runs for any status code; a body that is not a JSON array makes setListData
            // stop quietly and leaves the list empty.
            setListData(responseString);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }
        return code;
    }
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Both branches pass the same list, so a non-200 response still delivers whatever was
        // parsed.
        if(result==200)
        {
            onLoadCountriesComplete.setLoadCountriesComplete(countryList);
        }else{
              onLoadCountriesComplete.setLoadCountriesComplete(countryList);
        }
        tpd.dismiss();
    }

    /**
     * Expects a JSON array of objects with "id" and "name". A missing key in one entry stops
     * parsing there but keeps earlier entries; for example, if entry 3 lacks "name", entries 0 to
     * 2 are kept.
     */
    public void setListData(String resultData) {
        try {
            JSONArray jArray = new JSONArray(resultData);
            // An empty array skips the loop and leaves an empty list.
            if(jArray.length()!=0){
                for(int i=0 ; i < jArray.length() ; i++)
                {
                    JSONObject countryObj = jArray.getJSONObject(i);
                    CountryModel country = new CountryModel(countryObj.getString("id"), countryObj.getString("name") );
                    countryList.add(country);
                }
            }
        }catch (Exception e){

        }
    }

    public interface OnLoadCountriesCompleted {
        public void setLoadCountriesComplete(ArrayList<CountryModel> countries);
    }
}
