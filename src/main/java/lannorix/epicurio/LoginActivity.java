/*
 * Logs a user in with email and password through RequestLogin, or through Facebook, and ends both
 * routes in loggedIn. The Facebook steps are static so the landing screen can reuse them:
 * facebookLogin builds the SDK callback, and checkFacebookUser asks the server through CheckFbUser
 * whether the Facebook id is known. A known user goes to loggedIn; otherwise the Facebook first
 * name, last name and gender are fetched, saved with the id in preferences, and EnterEmailActivity
 * opens. loggedIn stores the user, calls removeGuest, sets the login flag, registers the device,
 * starts Discovery and finishes the calling screen. The SDK is initialized and the CallbackManager
 * registered in init, and onActivityResult forwards results to that manager so the Facebook login
 * can complete.
 */
package lannorix.epicurio;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import renviRex.CheckFbUser;
import renviRex.RegisterNewUser;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.GlobalClass;
import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import utilities.ConnectionDetector;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.TransparentProgressDialog;
import utilities.Validation;

/**
 * Login with email and password or Facebook. ForgotPassword is started for a result: 100 means
 * the reset mail was sent.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Request code for ForgotPassword, checked in onActivityResult together with result code 100.
     */
    static final int FORGOT_PASSWORD = 1;
    GetTypeface typeface;
    TextView txtLoginCap, txtForgotPwd, txtSignupInstead;
    EditText editEmail, editPassword;
    Button btnLogin, btnFbLogin;
    private CallbackManager callbackManager;
    private DataLayer mDataLayer;
    private static final String SCREEN_NAME = "Login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    public void init() {
        typeface = new GetTypeface(getApplicationContext());
        txtLoginCap = (TextView) findViewById(R.id.txtLoginCap);
        txtLoginCap.setTypeface(typeface.QuattrocentoSansBold);
        editEmail = (EditText) findViewById(R.id.editEmail);
        editEmail.setTypeface(typeface.HelveticaneueMedium);
        editPassword = (EditText) findViewById(R.id.editPassword);
        editPassword.setTypeface(typeface.HelveticaneueMedium);

        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setTypeface(typeface.HelveticaneueMedium);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // && short-circuits, so the password is only validated once the email has passed.
                if (Validation.isEmailAddress(editEmail, true) && Validation.isValidPassword(editPassword, true)) {
                    // The email is trimmed but the password is sent exactly as typed, so leading
                    // or trailing spaces count as part of it.
                    if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet())
                        new RequestLogin().execute(editEmail.getText().toString().trim(), editPassword.getText().toString());
                    else
                        new SweetAlertDialog(LoginActivity.this).setTitleText(getString(R.string.no_internet_msg)).show();
                }
            }
        });

        txtForgotPwd = (TextView) findViewById(R.id.txtForgotPwd);
        txtForgotPwd.setTypeface(typeface.MyRiadProRegular);
        txtForgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LoginActivity.this, ForgotPassword.class), FORGOT_PASSWORD);
            }
        });

        txtSignupInstead = (TextView) findViewById(R.id.txtSignupInstead);
        txtSignupInstead.setTypeface(typeface.MyRiadProRegular);
        txtSignupInstead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, EnterEmailActivity.class);
                // The extra key is spelled "RequestFrom", unlike the "requestFrom" key the address
                // screens use.
                intent.putExtra("RequestFrom", "LoginActivity");
                startActivity(intent);
            }
        });

        // The SDK is initialized before the CallbackManager is created and registered with
        // LoginManager.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // facebookLogin(this) binds the callback to this activity, which loggedIn finishes after a
        // successful login.
        LoginManager.getInstance().registerCallback(callbackManager, facebookLogin(this));
        btnFbLogin = (Button) findViewById(R.id.btnFbLogin);
        btnFbLogin.setTypeface(typeface.HelveticaneueMedium);
        btnFbLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login result comes back through onActivityResult and is handed to
                // callbackManager there.
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("email", "public_profile", "user_birthday"));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any FORGOT_PASSWORD result other than 100, such as a cancel, falls to the else branch
        // and is handed to the Facebook manager like every other result.
        if (requestCode == FORGOT_PASSWORD && resultCode == 100)
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(getString(R.string.reset_password_success_heading))
                    .setContentText(getString(R.string.reset_password_success_message))
                    .show();
        else
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The Facebook login's answer, on this screen and on the landing screen: a success goes on to
     * checkFacebookUser.
     */
    static FacebookCallback<LoginResult> facebookLogin(final Activity activity) {
        return new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Only the user id is passed on; the access token is read again later through
                // AccessToken.getCurrentAccessToken.
                checkFacebookUser(activity, loginResult.getAccessToken().getUserId());
            }

            @Override
            public void onCancel() {
                // A cancel and an error are only logged; the user stays on the screen with no
                // dialog.
                Log.e(activity.getLocalClassName(), "Facebook login cancelled");
            }

            @Override
            public void onError(FacebookException e) {
                Log.e(activity.getLocalClassName(), "FacebookException: " + e.getMessage());
            }
        };
    }

    /**
     * A Facebook user the server knows is logged in. A new one goes on to registration, which
     * asks for the email and sends the Facebook id, name and gender stored here from the
     * Facebook profile.
     */
    static void checkFacebookUser(final Activity activity, final String facebookId) {
        CheckFbUser checkFbUser = new CheckFbUser();
        checkFbUser.execute(facebookId);
        checkFbUser.setOnCheckFbUserCompleted(new CheckFbUser.OnCheckFbUserCompleted() {
            @Override
            public void setCheckFbUserComplete(Integer responseCode, String responseString) {
                // Every status except 200, including 0 when CheckFbUser got no response, is
                // treated as an unknown user and leads to registration.
                if (responseCode == 200) {
                    loggedIn(activity, responseString);
                } else {
                    // The Graph request uses the token stored by the successful Facebook login.
                    GraphRequest me = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject profile, GraphResponse response) {
                            PreferenceUtils preferences = new PreferenceUtils(activity);
                            // A null profile skips the names, but the id is still stored and
                            // registration still opens; optString stores "" for a missing field,
                            // such as a profile without gender.
                            if (profile != null) {
                                preferences.setFirstName(profile.optString("first_name"));
                                preferences.setLastName(profile.optString("last_name"));
                                preferences.setGender(profile.optString("gender"));
                            }
                            preferences.setFacebookId(facebookId);
                            Intent intent = new Intent(activity, EnterEmailActivity.class);
                            intent.putExtra("RequestFrom", "FBLoginMainActivity");
                            activity.startActivity(intent);
                        }
                    });
                    Bundle fields = new Bundle();
                    // Only these three fields are requested; the email is asked for on
                    // EnterEmailActivity.
                    fields.putString("fields", "first_name,last_name,gender");
                    me.setParameters(fields);
                    me.executeAsync();
                }
            }
        });
    }

    /**
     * Stores the user JSON and registers the device for pushes through RegisterNewUser, as a
     * registration does, then opens Discovery.
     */
    static void loggedIn(Activity activity, String response) {
        PreferenceUtils register = new PreferenceUtils(activity);
        try {
            // A response that is not JSON or lacks first_name or last_name throws here; the catch
            // logs it and returns before the login flag is set or the device registered, and
            // whatever storeUser already wrote stays.
            JSONObject obj = new JSONObject(response);
            RegisterNewUser.storeUser(register, obj);
            // A first name "Ann" and last name "Lee" give "Ann Lee".
            register.setFullName(obj.getString("first_name") + " " + obj.getString("last_name"));
            register.removeGuest();
            register.setLoginStatus(true);
        } catch (Exception e) {
            Log.e("Login", String.valueOf(e.getMessage()));
            return;
        }
        // Reached only after the user was stored without error.
        new RegisterNewUser(activity, 0).registerDevice();
        Intent intent = new Intent(activity, Discovery.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, a Discovery already in the task is brought forward and the
        // screens above it are removed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // The calling screen, this one or the landing screen, is closed after Discovery starts.
        activity.finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        // The event carries fixed values, with only the page title naming this screen.
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE, DataLayer.mapOf("page_type", "HOME",
                "page_title", SCREEN_NAME, "page_country", "SG"));
    }

    /**
     * params are the e-mail and the password. A 200 answers the user JSON, as registration does.
     */
    class RequestLogin extends AsyncTask<String, Void, Integer> {

        /**
         * Filled by doInBackground and read by onPostExecute; stays null when the request throws
         * before the body is read.
         */
        String responseString;
        TransparentProgressDialog pDialog = new TransparentProgressDialog(LoginActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Stays 0 when no response arrives, which onPostExecute reports as a connection
            // problem.
            int code = 0;
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost("https://app.example/api/users/sign_in");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("email", params[0]));
                nameValuePairs.add(new BasicNameValuePair("password", params[1]));
                nameValuePairs.add(new BasicNameValuePair("api_token", "YOUR_API_TOKEN"));
                nameValuePairs.add(new BasicNameValuePair("locale", GlobalClass.sDefSystemLanguage));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                code = httpResponse.getStatusLine().getStatusCode();
                // The body is read for every status but only used on a 200.
                responseString = EntityUtils.toString(httpResponse.getEntity());
                Log.e("==Login==", "code=" + code);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and after an exception alike, so each task's client is shut
                // down.
                httpclient.getConnectionManager().shutdown();
            }
            return code;
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            pDialog.dismiss();
            // 200 logs in; 0, when the request threw, shows the no-internet text; any other
            // status, for example 401, shows the wrong email or password text.
            if (code == 200)
                loggedIn(LoginActivity.this, responseString);
            else if (code == 0)
                new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.login_failed))
                        .setContentText(getString(R.string.no_internet_msg))
                        .show();
            else
                new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.login_failed))
                        .setContentText(getString(R.string.email_pwd_wrong))
                        .show();
        }
    }
}
