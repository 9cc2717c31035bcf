/*
 * Collects a list name and posts it, with the stored user id and token and the system language, to
 * the server from a background task. Connectivity is checked first, then the field, so the request
 * only starts online and with a name. CreateList shows a progress dialog before the request and
 * dismisses it afterwards whatever the outcome; only a 200 status finishes the screen, and every
 * other status shows an error dialog.
 */
package lannorix.epicurio;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import controller.GlobalClass;
import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

import utilities.ConnectionDetector;
import utilities.GetTypeface;
import utilities.TransparentProgressDialog;
import utilities.Validation;

/**
 * Form for a new wine list of the user. On success it closes, and MyWineList reloads its lists
 * when it resumes.
 */
public class AddNewList extends AppCompatActivity {
    /**
     * Its trimmed text is the only parameter handed to CreateList.
     */
    EditText editListName;
    Button btnCreateList;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_list);

        // Created once and asked again on every click, so a connection that comes back while the
        // screen is open is noticed.
        cd = new ConnectionDetector(getApplicationContext());
        GetTypeface typeface = new GetTypeface(getApplicationContext());
        editListName = (EditText) findViewById(R.id.editListName);
        editListName.setTypeface(typeface.DinProRegular);
        btnCreateList = (Button) findViewById(R.id.btnCreateList);
        btnCreateList.setTypeface(typeface.DinProMedium);
        Button btnBack = (Button) findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnCreateList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before validation, so offline the warning shows even for
                // an empty name.
                if (!cd.isConnectingToInternet()) {
                    new SweetAlertDialog(AddNewList.this, SweetAlertDialog.WARNING_TYPE).setContentText(getResources().getString(R.string.no_internet_msg)).show();
                } else if (Validation.hasText(editListName, getResources().getString(R.string.mandatory))) {
                    // The name is trimmed before sending, so "  Reds  " goes out as "Reds".
                    new CreateList().execute(editListName.getText().toString().trim());
                }
            }
        });
    }

    /**
     * The result is the HTTP status, or 0 when no response was read.
     */
    class CreateList extends AsyncTask<String, Void, Integer> {
        TransparentProgressDialog tpd = new TransparentProgressDialog(AddNewList.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tpd.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Stays 0 if anything throws before a status is read, and onPostExecute treats that
            // like any other non-200 status.
            int code = 0;
            HttpClient client = new DefaultHttpClient();
            try {
                PreferenceUtils preferenceUtils = new PreferenceUtils(getApplicationContext());
                HttpPost httpPost = new HttpPost("https://wineshop.example/api/wine_lists");
                // Only the connect timeout of 10 seconds is set on the client.
                HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");

                // The capacity of 5 matches the five fields added below.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
                nameValuePairs.add(new BasicNameValuePair("api_token", "YOUR_API_TOKEN"));
                nameValuePairs.add(new BasicNameValuePair("user_id", preferenceUtils.getUserID()));
                nameValuePairs.add(new BasicNameValuePair("user_token", preferenceUtils.getAuthenticationToken()));
                nameValuePairs.add(new BasicNameValuePair("name", params[0]));
                nameValuePairs.add(new BasicNameValuePair("locale", GlobalClass.sDefSystemLanguage));
                // Encoded as UTF-8 so names outside ASCII reach the server intact.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                HttpResponse httpResponse = client.execute(httpPost);
                code = httpResponse.getStatusLine().getStatusCode();
                Log.e("AddNewList", "api/wine_lists Code=" + String.valueOf(code));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and after an exception alike, so each task's client is shut down
                // and never reused.
                client.getConnectionManager().shutdown();
            }
            return code;
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            tpd.dismiss();
            // Only an exact 200 closes the screen; a 201 or the 0 from a failed request shows the
            // error dialog.
            if (code == 200) {
                finish();
            } else {
                new SweetAlertDialog(AddNewList.this, SweetAlertDialog.ERROR_TYPE)
                        .setContentText(getResources().getString(R.string.sudden_problem))
                        .show();
            }
        }
    }
}
