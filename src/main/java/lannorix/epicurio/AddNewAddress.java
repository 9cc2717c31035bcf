/*
 * Collects a shipping address and sends it to the server. `onCreate` starts the
 * `RegistrationCountries` loader, whose callback fills `countryList` and builds the
 * `CountryPicker`, and preselects the user's saved country from preferences. Submit checks the
 * required fields in order, then runs `AddAddress` with six strings in a fixed order. On HTTP 200
 * the task parses the reply, looks up the country name in `countryList`, stores a
 * `SelectItemModel` in `StaticDataStore` and finishes with `RESULT_OK`. Otherwise the caller tag
 * from the `requestFrom` extra decides whether the screen goes back, returns cancelled or stays
 * open. `CountryId` is shared between the picker, preferences, `onActivityResult` and the task.
 */
package lannorix.epicurio;

import ModelClasses.CountryModel;
import ModelClasses.SelectItemModel;
import ModelClasses.ShippingItemModel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import renviRex.RegistrationCountries;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.DataBaseHandler;
import controller.GlobalClass;
import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import utilities.ConnectionDetector;
import utilities.CountryPicker;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.StaticDataStore;

public class AddNewAddress extends AppCompatActivity {
    GetTypeface typeface;
    Button btnSubmitAddress,btnCountry;
    EditText editFirstName,editLastName,editZip,editStreet,editStreet2;
    /**
     * CountryId and CountryName hold the current country choice; request is the caller tag and
     * stays "" when the intent has no extras.
     */
    String CountryId,CountryName,selectedCounry="",request="";
    DataBaseHandler dataBaseHandler;
    /**
     * Starts empty and is replaced by the loader callback; until then the country button does
     * nothing.
     */
    ArrayList<CountryModel> countryList = new ArrayList<>();
    CountryPicker countryPicker;
    ConnectionDetector cd;
    private static final String SCREEN_NAME = "AddNewAddress : " ;
    private DataLayer mDataLayer;

    @Override
    public void onStart()
    {
        super.onStart();
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("WineList","OnStart"+mDataLayer);
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE, DataLayer.mapOf("page_type", "HOME", "page_title", SCREEN_NAME, "page_country", "SG"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);

        cd = new ConnectionDetector(getApplicationContext());
        dataBaseHandler = new DataBaseHandler(getApplicationContext());
        Intent intent = getIntent();
        Bundle extra = intent.getExtras();
        if (extra != null) {
            // This tag is what later decides what happens after a submit that does not succeed.
            request = extra.getString("requestFrom");
        }

        typeface = new GetTypeface(getApplicationContext());
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface.DinProRegular);
        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnSubmitAddress = (Button) findViewById(R.id.btnSubmitAddress);
        btnSubmitAddress.setTypeface(typeface.DinProMedium);
        btnCountry = (Button) findViewById(R.id.btnCountry);
        btnCountry.setTypeface(typeface.DinProRegular);
        editFirstName = (EditText) findViewById(R.id.editFname);
        editFirstName.setTypeface(typeface.DinProRegular);
        editLastName = (EditText) findViewById(R.id.editLname);
        editLastName.setTypeface(typeface.DinProRegular);
        editZip = (EditText) findViewById(R.id.editZip);
        editZip.setTypeface(typeface.HelveticaneueMedium);
        editStreet = (EditText) findViewById(R.id.editAddressLine1);
        editStreet.setTypeface(typeface.DinProRegular);
        editStreet2 = (EditText) findViewById(R.id.editAddressLine2);
        editStreet2.setTypeface(typeface.DinProRegular);

        /** Get country List */
        RegistrationCountries countries = new RegistrationCountries(this);
        countries.execute();
        countries.setLoadCountriesListener(new RegistrationCountries.OnLoadCountriesCompleted() {
            @Override
            public void setLoadCountriesComplete(ArrayList<CountryModel> result) {
                // The picker's click listener copies the chosen ID and name into the activity
                // fields, so both submit and the task's name lookup see the new choice.
                countryList = result;
                countryPicker = new CountryPicker(AddNewAddress.this, countryList);
                countryPicker.build(new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        CountryId = countryPicker.getSelectedCountryID();
                        CountryName = countryPicker.getSelectedCountryName();
                        btnCountry.setText(countryPicker.getSelectedCountryName());
                        Log.e("AddNewAddress","Selected country: ID "+CountryId+" Name="+CountryName);
                    }
                }, null);
            }
        });

        /////// Set user current country as default country
        PreferenceUtils keyValues = new PreferenceUtils(getApplicationContext());
        // Preferences replace a value only when it is non-null and non-empty; without a saved ID,
        // CountryId stays null until the user picks one.
        if(keyValues.getCountryName()!=null && !"".equals(keyValues.getCountryName())){CountryName = keyValues.getCountryName();}
        if(keyValues.getCountryID()!=null && !"".equals(keyValues.getCountryID())){CountryId = keyValues.getCountryID();}
        btnCountry.setText(CountryName);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        btnSubmitAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(cd.isConnectingToInternet())
                {
                    // Checks run in order and only the first empty field gets an error on each
                    // tap; the last name is never checked, so it may be blank.
                    if(editFirstName.getText().toString().isEmpty())
                    {
                        // The error text is wrapped in a font tag so that it renders in white.
                        editFirstName.setError(Html.fromHtml("<font color='white'>"+getResources().getString(R.string.mandatory)+"</font>"));
                    }
                    else if(editStreet.getText().toString().isEmpty())
                    {
                        editStreet.setError(Html.fromHtml("<font color='white'>"+getResources().getString(R.string.mandatory)+"</font>"));
                    }
                    else if(editStreet2.getText().toString().isEmpty())
                    {
                        editStreet2.setError(Html.fromHtml("<font color='white'>"+getResources().getString(R.string.mandatory)+"</font>"));
                    }
                    else if(editZip.getText().toString().isEmpty())
                    {
                        editZip.setError(Html.fromHtml("<font color='white'>"+getResources().getString(R.string.mandatory)+"</font>"));
                    }
                    else if(CountryId == null)
                    {
                        btnCountry.setError(Html.fromHtml("<font color='white'>"+getResources().getString(R.string.mandatory)+"</font>"));
                    }
                    else
                    {
                        // pass address to server using asyncTask
                        new AddAddress(request).execute(editFirstName.getText().toString()
                                ,editLastName.getText().toString()
                                ,editZip.getText().toString()
                                ,editStreet.getText().toString()
                                ,editStreet2.getText().toString()
                                ,CountryId);
                    }
                }
                else
                {
                    new SweetAlertDialog(AddNewAddress.this, SweetAlertDialog.WARNING_TYPE).setContentText(getResources().getString(R.string.no_internet_msg)).show();
                }
            }
        });

        Log.e("AddNewAddress","Total country= "+String.valueOf(countryList.size()));
        btnCountry.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // The guard keeps a tap from reaching countryPicker before the loader callback has
                // created it.
                if(countryList.size()>0)
                {
                    countryPicker.show();
                }
            }
        });

    }

    /**
     * The request runs on a worker thread; onPostExecute runs on the main thread and reads the
     * activity's countryList and CountryId directly.
     */
    class AddAddress extends AsyncTask<String, Void, String> {
        String responseString;
        /**
         * Stays "" if the request throws, which sends onPostExecute down the non-success branch.
         */
        String serverResponseCode = "";
        String state = "";
        String requestFrom = "";

        public AddAddress(String _request) {
            requestFrom = _request;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            PreferenceUtils keyValues = new PreferenceUtils(getApplicationContext());
            HttpClient httpclient = null;
            try {
                HttpParams httpParameters = new BasicHttpParams();
                // The connect timeout is 5000 ms and the read timeout 10000 ms.
                int timeoutConnection = 5000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                int timeoutSocket = 10000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                httpclient = new DefaultHttpClient(httpParameters);
                // Prepare a request object
                String user_id = keyValues.getUserID();
                String user_token = keyValues.getAuthenticationToken();

                // The user-entered values are URL-encoded so spaces or ampersands cannot split the
                // query; the user ID, user token and locale are appended as they are. The second
                // address line, params[4], is sent as unit and params[3] as street.
                String url = "https://winecellar.example/api/sync/add_address?user_id=" + user_id +
                        "&first_name=" + URLEncoder.encode(params[0],"UTF-8") +
                        "&last_name=" + URLEncoder.encode(params[1],"UTF-8") +
                        "&postal_code=" + URLEncoder.encode(params[2],"UTF-8") +
                        "&unit=" + URLEncoder.encode(params[4],"UTF-8") +
                        "&street=" + URLEncoder.encode(params[3],"UTF-8") +
                        "&country_id=" + URLEncoder.encode(params[5],"UTF-8") +
                        "&api_token=YOUR_API_TOKEN" +
                        "&user_token=" + user_token +
                        "&locale="+GlobalClass.sDefSystemLanguage;

                HttpGet httpGet = new HttpGet(url);
                // tokens are part of the url, so only the endpoint is logged
                Log.e("==New Address Add==", "api/sync/add_address");
                HttpResponse httpResponse = httpclient.execute(httpGet);
                int code = httpResponse.getStatusLine().getStatusCode();
                HttpEntity resEntity = httpResponse.getEntity();
                responseString = EntityUtils.toString(resEntity);
                serverResponseCode = String.valueOf(code);
                Log.e("==Response==", responseString);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on both success and failure, so the client's connections are released
                // either way.
                if (httpclient != null) {
                    httpclient.getConnectionManager().shutdown();
                }
            }
            // Null when an exception happened before the body was read.
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // Only an exact "200" counts as success; any other code, or "" after an exception,
                // goes to the caller-tag branch.
                if ("200".equals(serverResponseCode)) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    ShippingItemModel shippingItemModel = objectMapper.readValue(result, ShippingItemModel.class);
                    String country_name ="";

                    Log.e("Add new address","Selected id: "+ CountryId);
                    // The loop does not break, so with duplicate IDs the last match wins; with no
                    // match, country_name stays "".
                    for(int i=0;i<countryList.size();i++)
                    {
                        Log.e("Add new address","Selected id: "+ CountryId+ " matching with "+ countryList.get(i).getCountryId());
                        if(CountryId.equals(countryList.get(i).getCountryId()) == true)
                        {
                            country_name = countryList.get(i).getCountryName();
                            Log.e("Add new address","match found id: "+ CountryId + " country: "+country_name);
                        }

                    }

                    shippingItemModel.setCountry_name(country_name);
                    SelectItemModel selectItemModel = new SelectItemModel(shippingItemModel, true);
                    // The caller has to pick the new address up from this store, because the
                    // RESULT_OK intent carries no extras.
                    StaticDataStore.setSelectItemModel(selectItemModel);
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Cart and Checkout simply go back, and Settings explicitly returns
                    // RESULT_CANCELED; any other tag leaves the screen open with no message.
                    switch (request) {
                        case "Cart":
                            onBackPressed();
                            break;
                        case "Settings":
                            Intent intent = new Intent();
                            setResult(RESULT_CANCELED, intent);
                            finish();
                            break;
                        case "Checkout":
                            onBackPressed();
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                // Reached when, for example, a 200 reply is not valid JSON for ShippingItemModel;
                // the user stays on the form.
                e.printStackTrace();
                new SweetAlertDialog(AddNewAddress.this, SweetAlertDialog.ERROR_TYPE).setContentText("Unable to read the server response.").show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for request code 2 supplies the country through extras. Names longer than 20
        // characters are cut to 18 characters plus "..", so a 25-character name is shown as 20
        // characters.
        if (requestCode == 2 && data != null) {
            Bundle extra = data.getExtras();
            CountryId = extra.getString("CountryID");
            String country = extra.getString("CountryName");
            if (country.length() > 20) {
                btnCountry.setText(country.substring(0, 18) + "..");
            } else {
                btnCountry.setText(country);
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
