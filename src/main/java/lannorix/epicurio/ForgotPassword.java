/*
 * Asks the server to send a password reset for an e-mail address. init sizes the layout from the
 * display and sends both the button tap and the keyboard's Go action to makeRequest. makeRequest
 * validates the address, checks connectivity and starts RequestResetPassword. That task sends a
 * GET request and returns the status code as a string, or "" on failure, which onPostExecute turns
 * into a result or a dialog. onStart pushes a page-view event to the Tag Manager data layer each
 * time the screen becomes visible.
 */
package lannorix.epicurio;

import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.GlobalClass;

import customDialog.SweetAlertDialog;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import utilities.ConnectionDetector;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.TransparentProgressDialog;
import utilities.Validation;

public class ForgotPassword extends AppCompatActivity {

    Button btnSendReq;
    EditText editEmail;
    ConnectionDetector cd;
    TextView txtForgotPwd;
    GetTypeface typeface;
    private DataLayer mDataLayer;
    /**
     * Sent as the page title in the page-view event.
     */
    private final static String SCREEN_NAME = "Forgot password";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        init();
    }


    public void init() {
        typeface = new GetTypeface(getApplicationContext());
        LinearLayout linearContent = (LinearLayout) findViewById(R.id.linearLoginType);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearContent.getLayoutParams();
        // The bottom margin is 20% of the screen height; for a height of 1920 px, 1920 * 20 / 100
        // gives 384 px.
        params.setMargins(0, 0, 0, height * 20 / 100);
        linearContent.setLayoutParams(params);
        linearContent.requestLayout();

        txtForgotPwd = (TextView) findViewById(R.id.txtForgotPwdCap);
        editEmail = (EditText) findViewById(R.id.editEmail);
        btnSendReq = (Button) findViewById(R.id.btnSendRequest);

        txtForgotPwd.setText(getResources().getString(R.string.forget_password));
        txtForgotPwd.setTypeface(typeface.QuattrocentoSansBold);

        editEmail.setHint(getResources().getString(R.string.email_placeholder));
        editEmail.setTypeface(typeface.HelveticaneueMedium);

        btnSendReq.setText(getResources().getString(R.string.submit));
        btnSendReq.setTypeface(typeface.HelveticaneueMedium);
        // The button is 60% of the screen width; multiplying before dividing keeps the integer
        // result exact, so 1080 px gives 648 px.
        btnSendReq.getLayoutParams().width = width * 60 / 100;
        btnSendReq.requestLayout();

        cd = new ConnectionDetector(getApplicationContext());


        editEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Go action is consumed; returning false for any other action leaves its
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_GO) {

                    makeRequest();
                    handled = true;
                }
                return handled;
            }
        });

        btnSendReq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeRequest();
            }
        });
    }

    public void makeRequest() {
        // Nothing is sent, and no dialog is shown here, unless the field passes the e-mail check.
        if (utilities.Validation.isEmailAddress(editEmail, true)) {
            if (cd.isConnectingToInternet()) {
                new RequestResetPassword().execute(editEmail.getText().toString());
            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(ForgotPassword.this);
                dialog.setTitleText(getResources().getString(R.string.no_internet_msg)).show();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Fetched on every onStart, just before the event is pushed.
        mDataLayer = TagManager.getInstance(ForgotPassword.this).getDataLayer();
        Log.e("WineList", "OnStart" + mDataLayer);

        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE, DataLayer.mapOf(
                "page_type", "HOME",
                "page_title", SCREEN_NAME,
                "page_country", "SG"));

    }

    class RequestResetPassword extends AsyncTask<String, Void, String> {

        /**
         * Stays "" when the request throws, which onPostExecute reads as a connection failure.
         */
        String serverResponseCode = "";
        /**
         * Created with each task instance, so every execution shows and dismisses its own dialog.
         */
        TransparentProgressDialog pDialog = new TransparentProgressDialog(ForgotPassword.this);

        public RequestResetPassword() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            try {

                String url = "https://shop.example/api/users/request_password_reset";
                // The e-mail is encoded so characters such as '+' or '&' reach the server unchanged
                String edited_url = url + "?email=" + URLEncoder.encode(params[0], "UTF-8") + "&api_token=YOUR_API_TOKEN&locale=" + GlobalClass.sDefSystemLanguage;
                HttpGet httpGet = new HttpGet(edited_url);
                HttpResponse httpResponse = httpclient.execute(httpGet);
                int code = httpResponse.getStatusLine().getStatusCode();
                // Any status is kept as text; for example, 404 becomes "404", which matches none
                // of the checks in onPostExecute.
                serverResponseCode = String.valueOf(code);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs in finally, so the client's connections are released even when the request
                // fails.
                httpclient.getConnectionManager().shutdown();
            }
            return serverResponseCode;
        }

        @Override
        protected void onPostExecute(String result) {
            // The e-mail field is cleared and the dialog dismissed whatever the outcome. "" shows
            // the connection message; codes other than 200 and 201 show nothing.
            super.onPostExecute(result);
            editEmail.setText("");
            pDialog.dismiss();
            if ("200".equals(result)) {
                // A caller that started this screen for a result receives the code 100 when the
                // request succeeds.
                setResult(100);
                finish();
            }
            if ("".equals(result)) {
                new SweetAlertDialog(ForgotPassword.this)
                        .setTitleText(getResources().getString(R.string.no_internet_msg))
                        .show();
            }
            if ("201".equals(serverResponseCode)) {
                new SweetAlertDialog(ForgotPassword.this, SweetAlertDialog.WARNING_TYPE)
                        .setContentText(getResources().getString(R.string.invalid_email_heading) + getResources().getString(R.string.invalid_email_message))
                        .show();
            }
        }
    }

}
