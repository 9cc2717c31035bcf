/*
 * Collects a donation's payer name, order number, amount and optional email, checks them, and
 * passes them as string extras to CardPayment. Each time the screen resumes, it also starts a
 * background thread that requests a payment client token from the sync endpoint. On HTTP 200 it
 * stores the response body in StaticDataStore. The form path and the token fetch share no fields.
 * Their only link is that the token request fires from onResume while the form is on screen.
 */
package lannorix.epicurio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import controller.GlobalClass;

import customDialog.SweetAlertDialog;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import utilities.GetTypeface;
import utilities.StaticDataStore;
import utilities.Validation;

public class Donate extends AppCompatActivity {

    GetTypeface typeface;
    EditText editFName, editLname, editOrderNo, editAmount, editEmail;
    TextView txtCaption, txtFname, txtLname, txtOrderNo, txtAmount, txtEmail;
    Button btnContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate);

        typeface = new GetTypeface(getApplicationContext());

        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        Button btnBack = (Button) findViewById(R.id.btnBack);

        // Only the back button is used here; the cancel button that the layout also holds is
        // hidden.
        btnCancel.setVisibility(View.GONE);

        btnContinue = (Button) findViewById(R.id.btnContinue);

        editLname = (EditText) findViewById(R.id.editLname);
        editFName = (EditText) findViewById(R.id.editFName);
        editOrderNo = (EditText) findViewById(R.id.editOrderNo);
        editAmount = (EditText) findViewById(R.id.editAmount);
        editEmail = (EditText) findViewById(R.id.editEmail);

        txtCaption = (TextView) findViewById(R.id.txtCaption);
        txtFname = (TextView) findViewById(R.id.txtFname);
        txtLname = (TextView) findViewById(R.id.txtLname);
        txtOrderNo = (TextView) findViewById(R.id.txtOrderNo);
        txtAmount = (TextView) findViewById(R.id.txtAmount);
        txtEmail = (TextView) findViewById(R.id.txtEmail);

        //set type face
        txtCaption.setTypeface(typeface.DinProMedium);
        txtFname.setTypeface(typeface.DinProMedium);
        txtLname.setTypeface(typeface.DinProMedium);
        txtOrderNo.setTypeface(typeface.DinProMedium);
        txtAmount.setTypeface(typeface.DinProMedium);
        txtEmail.setTypeface(typeface.DinProMedium);
        editFName.setTypeface(typeface.DinProRegular);
        editLname.setTypeface(typeface.DinProRegular);
        editOrderNo.setTypeface(typeface.DinProRegular);
        editAmount.setTypeface(typeface.DinProRegular);
        editEmail.setTypeface(typeface.DinProRegular);
        btnContinue.setTypeface(typeface.DinProMedium);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The && chain stops at the first call that returns false, so later fields are not
                // checked on that tap. Last name is never checked and may be sent empty. Nothing
                // is started unless all three checks pass.
                if (Validation.hasText(editFName, getResources().getString(R.string.required_field)) &&
                        Validation.hasText(editOrderNo, getResources().getString(R.string.required_field)) &&
                        Validation.hasText(editAmount, getResources().getString(R.string.required_field))) {
                    // Email is optional. An empty box skips validation and sends an empty string.
                    // Any typed text must pass isEmailAddress, or a dialog is shown and nothing is
                    // started.
                    if (!editEmail.getText().toString().isEmpty()) {
                        if (Validation.isEmailAddress(editEmail, true)) {
                            Intent intent = new Intent(getApplicationContext(), CardPayment.class);
                            intent.putExtra("f_name", editFName.getText().toString());
                            intent.putExtra("l_name", editLname.getText().toString());
                            intent.putExtra("order_no", editOrderNo.getText().toString());
                            // The amount is passed as the raw typed string and is not parsed here,
                            // so "25.00" reaches the next screen exactly as entered.
                            intent.putExtra("amount", editAmount.getText().toString());
                            intent.putExtra("email", editEmail.getText().toString());

                            // Only this branch adds NEW_TASK and CLEAR_TOP, so a CardPayment
                            // already in the task is brought forward with the screens above it
                            // closed. The no-email branch below starts it with default flags.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else
                            new SweetAlertDialog(Donate.this).setTitleText(getResources().getString(R.string.validation_email)).show();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), CardPayment.class);
                        intent.putExtra("f_name", editFName.getText().toString());
                        intent.putExtra("l_name", editLname.getText().toString());
                        intent.putExtra("order_no", editOrderNo.getText().toString());
                        intent.putExtra("amount", editAmount.getText().toString());
                        intent.putExtra("email", "");
                        startActivity(intent);
                    }

                }
            }
        });
    }

    // fetch the payment client token in the background
    public void GetClientTokenInBG() {
        // A plain thread keeps the blocking HTTP call off the main thread. Nothing joins it or
        // reports back to the UI, and every call creates a new thread and a new client.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                HttpClient httpclient = new DefaultHttpClient();
                try {


                    // The locale query parameter comes from the global language setting, read at
                    // the moment the request is built.
                    String url = "https://wineshop.example/api/sync/get_brain_tree_client_token?locale=" + GlobalClass.sDefSystemLanguage;
                    Log.e("Client Token", url);

                    HttpGet httpget = new HttpGet(url);
                    HttpResponse response = httpclient.execute(httpget);
                    int ResultCode = response.getStatusLine().getStatusCode();
                    HttpEntity resEntity = response.getEntity();
                    // This holds the token body on success. The body is read
                    // whatever the status code is.
                    String responseBody = EntityUtils.toString(resEntity);

                    Log.e("Client Token", url + "\n Result code= " + String.valueOf(ResultCode));
                    // Only a 200 response replaces the stored token. Any other status, or an
                    // exception caught below, leaves StaticDataStore untouched, so an earlier
                    // token stays in place.
                    if (ResultCode == 200) {
                        StaticDataStore.setClient_token(responseBody);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    // Runs on success and failure alike, so the connections of this call's client
                    // are always released.
                    httpclient.getConnectionManager().shutdown();
                }
            }
        });
        t.start();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The token is fetched again on every resume: the first one after onCreate and each later
        // return to this screen.
        GetClientTokenInBG();
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
