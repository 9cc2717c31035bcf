/*
 * Lets the signed-in user edit their profile and save it to the server. init fills the form from
 * PreferenceUtils, starts loading the country list in the background, and wires the country,
 * birthday, save and back controls. The fields countryId, countryName and dob carry the current
 * choices between those handlers, because neither the picker nor the date dialog keeps the choice
 * for the save. On save, UpdateDetails sends a PUT with the form values plus the stored user id
 * and token. On a 200 reply it writes the returned user back into PreferenceUtils and closes the
 * screen after a success dialog; any other outcome shows a generic error and leaves the form open.
 */
package lannorix.epicurio;

import ModelClasses.CountryModel;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import controller.GlobalClass;
import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import renviRex.RegistrationCountries;

import utilities.ConnectionDetector;
import utilities.CountryPicker;
import utilities.GetTypeface;
import utilities.TransparentProgressDialog;
import utilities.Validation;

/**
 * "My details" screen opened from Settings: edits the name, phone, birthday, gender and country
 * kept in PreferenceUtils, sends them to the server and stores what it answers.
 */
public class MyDetail extends AppCompatActivity {

    TextView txtTitle;
    ImageView imgBack;
    EditText editFname, editLname, editPhone;
    Button btnBirthday, btnCountry, btnUpdateDetails;
    RadioButton radioMale, radioFemale;
    GetTypeface typeface;
    ConnectionDetector cd;
    PreferenceUtils preferenceUtils;
    CountryPicker countryPicker;
    /**
     * The current country and birthday choices. They start from the stored profile, change through
     * the picker and date dialog, and are what the save sends, rather than the button texts.
     */
    String countryId, countryName, dob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_detail);
        init();
    }

    /**
     * Must run after setContentView, since every findViewById below reads the layout that onCreate
     * has just set.
     */
    public void init() {
        typeface = new GetTypeface(getApplicationContext());
        cd = new ConnectionDetector(getApplicationContext());
        preferenceUtils = new PreferenceUtils(getApplicationContext());

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        editFname = (EditText) findViewById(R.id.editFname);
        editLname = (EditText) findViewById(R.id.editLname);
        editPhone = (EditText) findViewById(R.id.editPhone);
        btnBirthday = (Button) findViewById(R.id.btnBirthday);
        btnCountry = (Button) findViewById(R.id.btnCountry);
        btnUpdateDetails = (Button) findViewById(R.id.btnUpdateDetails);
        radioMale = (RadioButton) findViewById(R.id.radioMale);
        radioFemale = (RadioButton) findViewById(R.id.radioFemale);

        txtTitle.setText(getResources().getString(R.string.my_details));
        txtTitle.setTypeface(typeface.DINMedium);
        btnUpdateDetails.setTypeface(typeface.DINMedium);

        editFname.setText(preferenceUtils.getFirstName());
        editLname.setText(preferenceUtils.getLastName());
        editPhone.setText(preferenceUtils.getPhone());
        // dob keeps the stored string exactly as it is. The birthday handler only parses it when
        // it has the yyyy-MM-dd shape.
        dob = preferenceUtils.getDOB();
        btnBirthday.setText(dob);
        // A stored gender other than exactly "male" or "female" leaves both radio buttons
        // unchecked. The save then sends an empty gender unless the user picks one.
        radioMale.setChecked("male".equals(preferenceUtils.getGender()));
        radioFemale.setChecked("female".equals(preferenceUtils.getGender()));
        countryId = preferenceUtils.getCountryID();
        countryName = preferenceUtils.getCountryName();
        btnCountry.setText(countryName);

        // The country button does nothing until the countries have loaded.
        RegistrationCountries countries = new RegistrationCountries(this);
        countries.execute();
        countries.setLoadCountriesListener(new RegistrationCountries.OnLoadCountriesCompleted() {
            @Override
            public void setLoadCountriesComplete(ArrayList<CountryModel> result) {
                // An empty list leaves countryPicker null, so the country button also stays inert
                // when loading returns no countries.
                if (result.isEmpty())
                    return;
                countryPicker = new CountryPicker(MyDetail.this, result);
                // The click callback copies the picked id and name into the fields. Only countryId
                // is sent on save; the name is shown on the button and is not sent.
                countryPicker.build(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        countryId = countryPicker.getSelectedCountryID();
                        countryName = countryPicker.getSelectedCountryName();
                        btnCountry.setText(countryName);
                    }
                }, null);
            }
        });

        btnCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countryPicker != null)
                    countryPicker.show();
            }
        });

        btnBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The birthday is kept as yyyy-MM-dd; the picker starts on it when one is set.
                int year = 1990, month = 0, day = 1;
                // Worked example: for "1985-07-23" the month parses as 7 and is lowered to 6,
                // because DatePickerDialog counts months from 0. A dob in any other form opens the
                // dialog on 1 January 1990.
                if (dob.matches("\\d{4}-\\d{2}-\\d{2}")) {
                    year = Integer.parseInt(dob.substring(0, 4));
                    month = Integer.parseInt(dob.substring(5, 7)) - 1;
                    day = Integer.parseInt(dob.substring(8, 10));
                }
                new DatePickerDialog(MyDetail.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int y, int m, int d) {
                        // m is 0-based, so m + 1 restores the calendar month: picking 5 March 2001
                        // gives m = 2 and the string "2001-03-05". Locale.US keeps the digits
                        // ASCII whatever the device language is.
                        dob = String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d);
                        btnBirthday.setText(dob);
                    }
                }, year, month, day).show();
            }
        });

        btnUpdateDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection check comes first. Only the first name then goes through
                // Validation.hasText; last name, phone, country and birthday are sent as they
                // stand.
                if (cd.isConnectingToInternet()) {
                    if (Validation.hasText(editFname)) {
                        // Female is tested before male, and with neither button checked an empty
                        // gender is sent. The six values must stay in the order UpdateDetails
                        // reads them by index.
                        new UpdateDetails().execute(editFname.getText().toString(), editLname.getText().toString(),
                                editPhone.getText().toString(), radioFemale.isChecked() ? "female" : radioMale.isChecked() ? "male" : "",
                                countryId, dob);
                    }
                } else {
                    new SweetAlertDialog(MyDetail.this).setContentText(getResources().getString(R.string.no_internet_msg)).show();
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * params: first name, last name, phone, gender, country id, birthday. A 200 answer is the
     * user as the server now holds it, and is stored with updateDetails.
     */
    class UpdateDetails extends AsyncTask<String, Void, Integer> {

        /**
         * Written on the background thread and read in onPostExecute. It stays "" when the request
         * throws.
         */
        String responseString = "";
        /**
         * Created along with the task, on the thread that builds it, so it exists before
         * onPreExecute shows it.
         */
        TransparentProgressDialog pDialog = new TransparentProgressDialog(MyDetail.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Stays 0 when anything throws. onPostExecute treats 0 like any other non-200 status.
            int code = 0;
            HttpClient httpclient = new DefaultHttpClient();
            try {
                // The user id goes in the path, while the tokens and fields travel in the request
                // body.
                String url = "https://app.example/api/users/" + preferenceUtils.getUserID();
                HttpPut httpPut = new HttpPut(url);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("api_token", "YOUR_API_TOKEN"));
                nameValuePairs.add(new BasicNameValuePair("user_token", preferenceUtils.getAuthenticationToken()));
                nameValuePairs.add(new BasicNameValuePair("user[first_name]", params[0]));
                nameValuePairs.add(new BasicNameValuePair("user[last_name]", params[1]));
                nameValuePairs.add(new BasicNameValuePair("user[phone]", params[2]));
                nameValuePairs.add(new BasicNameValuePair("user[gender]", params[3]));
                nameValuePairs.add(new BasicNameValuePair("user[country_id]", params[4]));
                nameValuePairs.add(new BasicNameValuePair("user[birth_date]", params[5]));
                nameValuePairs.add(new BasicNameValuePair("locale", GlobalClass.sDefSystemLanguage));
                // Form-encoded as UTF-8, so names with non-ASCII letters reach the server intact.
                httpPut.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse httpResponse = httpclient.execute(httpPut);
                code = httpResponse.getStatusLine().getStatusCode();
                responseString = EntityUtils.toString(httpResponse.getEntity());
                Log.e("MyDetail", "code=" + code + "\n response=" + responseString);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // A fresh client is made for each run and shut down in finally, so its connections
                // are released whether the request succeeds or throws.
                httpclient.getConnectionManager().shutdown();
            }
            return code;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // Only exactly 200 counts as success; any other status, including other 2xx codes,
            // takes the error path.
            if (result == 200) {
                try {
                    JSONObject obj = new JSONObject(responseString);
                    // Every getString throws if its key is missing. All the arguments are read
                    // before updateDetails runs, so a 200 reply lacking any field stores nothing
                    // and ends in the error dialog.
                    preferenceUtils.updateDetails(obj.getString("first_name"), obj.getString("last_name"),
                            obj.getString("phone"), obj.getString("avatar"), obj.getString("gender"),
                            obj.getString("country_id"), obj.getString("country_name"), obj.getString("birth_date"));
                    // The full name is rebuilt from the returned names with one space between
                    // them, e.g. "Ana" and "Lee" give "Ana Lee".
                    preferenceUtils.setFullName(obj.getString("first_name") + " " + obj.getString("last_name"));
                    new SweetAlertDialog(MyDetail.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setContentText(getResources().getString(R.string.details_updated))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    // The screen closes only after the user confirms the success
                                    // dialog.
                                    finish();
                                }
                            })
                            .show();
                    // Skips the error dialog below. That dialog is reached for any non-200 status,
                    // for a status of 0, and for a reply that fails to parse.
                    return;
                } catch (Exception e) {
                    Log.e("MyDetail", "Exception: " + e.getMessage());
                }
            }
            new SweetAlertDialog(MyDetail.this, SweetAlertDialog.ERROR_TYPE)
                    .setContentText(getResources().getString(R.string.sudden_problem))
                    .show();
        }
    }
}
