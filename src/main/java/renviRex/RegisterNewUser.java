/*
 * Sends the sign-up form held in preferences as a multipart POST, then acts on the HTTP status on
 * the UI thread. On 200 it stores the returned user, marks the session logged in, registers the
 * device for push messages and opens the discovery screen. On 403 it offers a choice between
 * changing the email and logging in. On any other code it logs out of Facebook, clears stored
 * credentials and offers the login screen. Device registration reuses a GCM id saved in the
 * "GCMToken" preferences for the current app version, or asks GCM for a new one on a second
 * background task, saves it and passes it on through GCMAsync.
 */
package renviRex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import controller.GlobalClass;
import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.TransparentProgressDialog;

import lannorix.epicurio.Discovery;
import lannorix.epicurio.EnterEmailActivity;
import lannorix.epicurio.LoginActivity;
import lannorix.epicurio.MainActivity;
import lannorix.epicurio.R;

public class RegisterNewUser extends AsyncTask<Void,Void,Integer>{
    /**
     * Notified with the status code in onPostExecute before any branch runs, and a second time on
     * 200 after the user JSON is stored; it must be set before the task completes.
     */
    private OnRegisterUserCompleted _onRegisterUserComplete;
    /**
     * Created on the first background GCM registration and reused by later registrations on this
     * object.
     */
    GoogleCloudMessaging gcmObj;
    /**
     * Body of the registration response; it is parsed only when the status is 200 and stays null
     * if the request fails before reading it.
     */
    String responseBody ;
    String serverResponseCode = "";
    /**
     * Current GCM registration id. registerDevice fills it from preferences and the background GCM
     * registration overwrites it; storeRegistrationId reads it when it passes the id on.
     */
    String regid  = "";
    /**
     * Chooses the screen opened after a successful sign-up: 1 opens Discovery on its news fragment
     * and 2 opens Discovery with no extra. Any other value opens nothing and only finishes the
     * activity.
     */
    int proceedTo=1 ;
    Activity activity;
    String TAG ;
    TransparentProgressDialog pDialog;
    PreferenceUtils register;
    /**
     * Preference key for the app version code stored next to the GCM id, so an id saved by an
     * older build can be rejected.
     */
    private static final String APP_VERSION = "appVersion";

    /**
     * Preference key for the stored GCM id in the "GCMToken" preferences file.
     */
    public static final String REG_ID = "regId";
    /**
     * Uses the activity's local class name as the log tag; every registration field is read later
     * from the PreferenceUtils built on this activity.
     */
    public RegisterNewUser(Activity _activity, int _proceedTo ) {
        activity= _activity;
        TAG     = activity.getLocalClassName();
        pDialog = new TransparentProgressDialog(activity);
        register = new PreferenceUtils(activity);
        proceedTo=_proceedTo ;
    }
    public void setRegisterUserCompleteListener(OnRegisterUserCompleted onRegisterUserComplete) {
        this._onRegisterUserComplete = onRegisterUserComplete;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.e(TAG,"Registering user started ");
        pDialog.show();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Integer doInBackground(Void... params) {
        // Stays 0 if anything throws before the status line is read, which sends onPostExecute to
        // its default branch.
        int code = 0;
        HttpClient httpclient   = new DefaultHttpClient();
        try {
            String url = "https://app.example/api/users";
            HttpPost httppost       = new HttpPost(url);

            // Candidate avatar image at a fixed path under external storage; it is attached only
            // when it exists and the avatar flag is set.
            File fileImage = new File(Environment.getExternalStorageDirectory().getPath()+"/Epicurio/" ,"new_user.jpg");
            MultipartEntity mpEntity = new MultipartEntity();
            // The FileBody is built before the existence check, but it is added to the request
            // only when the file exists.
            ContentBody cbImageFile = new FileBody(fileImage, "image/jpeg");

            Log.e("Registration", "Register details- \n Email: " + register.getEmail() +
                    "\n Google ID-"+  register.getGoogleID()+"\n LinkedIn ID-"+register.getLinkedinId() +
                    "\n First Name-" + register.getFirstName() + "\n Last Name-" + register.getLastName() +
                    "\n Country ID-" + register.getCountryID() + "\n Gender-" + register.getGender() +
                    "\n Facebook ID-" + register.getFacebookID() + "\n Referral Code-" +register.getReferalCode() +
                    "\n Avatar selected-"+register.getAvatarForReg()
            );
            // Each field is sent as a text part named in the user[...] form, with values taken
            // from the preferences filled during sign-up.
            mpEntity.addPart("user[email]", new StringBody(register.getEmail()));
            mpEntity.addPart("user[password]", new StringBody(register.getPassword()));
            mpEntity.addPart("user[first_name]", new StringBody(register.getFirstName()));
            mpEntity.addPart("user[last_name]", new StringBody(register.getLastName()));
            mpEntity.addPart("user[country_id]", new StringBody(register.getCountryID()));
            mpEntity.addPart("user[gender]", new StringBody(register.getGender()));
            mpEntity.addPart("user[facebook_id]", new StringBody(register.getFacebookID()));
            mpEntity.addPart("user[google_id]", new StringBody(register.getGoogleID()));
            mpEntity.addPart("user[linkedin_id]", new StringBody(register.getLinkedinId()));
            mpEntity.addPart("api_token", new StringBody("YOUR_API_TOKEN"));
            mpEntity.addPart("referal_code", new StringBody(register.getReferalCode()));
            mpEntity.addPart("device_type", new StringBody("android"));
            mpEntity.addPart("locale", new StringBody(GlobalClass.sDefSystemLanguage));

            // Without an image, the avatar part is still sent as an empty text part, so the form
            // always contains the field.
            if (fileImage.exists()  && register.getAvatarForReg())
                mpEntity.addPart("user[avatar]", cbImageFile);
            else
                mpEntity.addPart("user[avatar]", new StringBody(""));

            httppost.setEntity(mpEntity);
            HttpResponse response1 = httpclient.execute(httppost);

            code = response1.getStatusLine().getStatusCode();
            HttpEntity resEntity = response1.getEntity();
            // Kept for onPostExecute, which parses it as the user JSON on 200.
            responseBody = EntityUtils.toString(resEntity);

            Log.e(TAG,"Registration response- \n code:"+code);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Releases the connection whether the request succeeded or threw.
            httpclient.getConnectionManager().shutdown();
        }
        return code;
    }
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        String title , errorMessage ;
        // The listener hears the status for every outcome, before any navigation or dialog.
        _onRegisterUserComplete.setRegisterUserComplete(result);

        switch (result){
            case 200:
                // Clears stored credentials before the returned user JSON overwrites the profile
                // fields.
                register.clearCredentials();

                // The success steps run only when no session is already marked logged in;
                // otherwise this case only clears credentials.
                if (!register.getLoginStatus()) {
                    try {

                        // If parsing or storing throws, the error is only logged and the login
                        // flag stays unset, yet device registration and navigation below still
                        // run.
                        JSONObject obj = new JSONObject(responseBody);
                        storeUser(register, obj);

                        register.setLoginStatus(true);
                        // Joins first and last name with a space, so "Ana" and "Lee" give "Ana
                        // Lee".
                        register.setFullName(obj.getString("first_name") + " " + obj.getString("last_name"));
                        _onRegisterUserComplete.setRegisterUserComplete(result);

                    } catch (Exception e) {
                        Log.e("Registration", String.valueOf(e.getMessage()));
                    }
                    // Runs after the store attempt, whether that attempt succeeded or failed.
                    registerDevice();

                    switch (proceedTo) {
                        case 1:
                            Intent intent = new Intent(activity,Discovery.class);
                            intent.putExtra("fragment","news");
                            // NEW_TASK with CLEAR_TOP closes any activities above an existing
                            // Discovery instance instead of stacking a new one over them.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                            activity.finish();
                            break;
                        case 2:
                            Intent intent1 = new Intent(activity, Discovery.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent1);
                            activity.finish();
                            break;
                    }
                    // Finishes the activity for every proceedTo value, including values the switch
                    // does not match.
                    activity.finish();
                }
                break;
            case 403:
                // The message shows the submitted email above the already-registered text.
                errorMessage = register.getEmail()+" \n"+activity.getString(R.string.email_already_registered)+"" ;
                // Passing 403 makes the cancel button, labelled change email, open the email entry
                // screen; the confirm button, labelled login, opens LoginActivity.
                showdialog(errorMessage,403 ,false,activity.getString(R.string.change_email),activity.getString(R.string.login));
                break;
           case 400:
                // Initializes the Facebook SDK before LoginManager is used, so a Facebook session
                // behind the failed sign-up is logged out.
                FacebookSdk.sdkInitialize(activity.getApplicationContext());
                if (LoginManager.getInstance() != null)
                    LoginManager.getInstance().logOut();

                // Clears stored credentials so the values from the failed attempt are not kept.
                register.clearCredentials();

                errorMessage = activity.getString(R.string.api_failed);
                title = activity.getString(R.string.registration_failure_heading) ;
                // Confirm opens LoginActivity; the cancel button has no listener set here.
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(title)
                        .setContentText(errorMessage)
                        .setConfirmText(activity.getString(R.string.ok)).showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                Intent in=new Intent(activity,LoginActivity.class);
                                activity.startActivity(in);
                                sDialog.cancel();
                            }
                        })
                        .show();

                break;
            default:
                // Handles every other status, including 0 when the request threw, with the same
                // steps as the 400 case.
                FacebookSdk.sdkInitialize(activity.getApplicationContext());
                if (LoginManager.getInstance() != null)
                   LoginManager.getInstance().logOut();

                register.clearCredentials();

                errorMessage = activity.getString(R.string.api_failed);
                title = activity.getString(R.string.registration_failure_heading) ;

                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(title)
                        .setContentText(errorMessage)
                        .setConfirmText(activity.getString(R.string.ok)).showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                Intent in=new Intent(activity,LoginActivity.class);
                                activity.startActivity(in);
                                sDialog.cancel();
                            }
                        })
                        .show();
                break;
        }
        // The progress dialog is dismissed last, after any navigation or dialog has been started.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
    /**
     * Stores the user JSON that registration and log-in answer (LoginActivity stores it too).
     * getString throws when a key is missing, and the fields after it are not stored.
     */
    public static void storeUser(PreferenceUtils register, JSONObject obj) throws JSONException {
        register.setAuthenticationToken(obj.getString("authentication_token"));
        register.setUserId(obj.getString("id"));
        register.setAvatar(obj.getString("avatar"));
        register.setFirstName(obj.getString("first_name"));
        register.setLastName(obj.getString("last_name"));
        register.setCountryCode(obj.getString("country_id"));
        register.setCountryName(obj.getString("country_name"));
        register.setFacebookId(obj.getString("facebook_id"));
        register.setGender(obj.getString("gender"));
        register.setEmail(obj.getString("email"));
        register.setDOB(obj.getString("birth_date"));
        register.setLevel(obj.getString("level"));
        register.setReferalCode(obj.getString("referal_code"));
        register.setFriendCount(obj.getString("friend_count"));
        register.setPendingCredit(obj.getString("pending_credits"));
        register.setEarnnedCredit(obj.getString("earned_credits"));
        register.setWineNoteCount(obj.getString("wine_note_count"));
        register.setRating(obj.getString("rating"));
        register.setScore(obj.getString("score"));

        // getString on a JSON null yields the text "null", so that case is skipped and any phone
        // already stored is kept.
        if (obj.getString("phone")!=null && !"null".equals(obj.getString("phone")))
            register.setPhone(obj.getString("phone"));

        // The price range array is stored as its JSON text; for example [10,50] becomes "[10,50]".
        register.setPriceRange(obj.getJSONArray("price_range").toString());
    }
    /**
     * Registers this device for the logged-in user's pushes, after a sign-up and after a log-in.
     * Reuses a GCM id stored for the current app version. An empty result means there is none,
     * or the app version changed, so a new registration starts.
     */
    public void registerDevice() {
        regid = getRegistrationId(activity.getApplicationContext());
        if (regid.isEmpty()) {
            RegisterUser();
        } else {
            // A stored id is passed on through GCMAsync directly, without asking GCM again.
            GCMAsync gcm = new GCMAsync(activity, regid);
            gcm.execute();
            // The completion listener here only logs.
            gcm.setGCMCompleteListener(new GCMAsync.OnGCMCompleted() {
                @Override
                public void setGCMComplete(String result) {
                    Log.e(TAG, "Register to epicurio for GCM if Reg Id Exist");
                }
            });
        }
    }
    /**
     * Callback that receives the HTTP status of the registration request.
     */
    public interface OnRegisterUserCompleted {
        public void setRegisterUserComplete(Integer result);
    }
    /**
     * Returns "" when no id is stored or when it was stored under a different app version code. It
     * reads the activity's preferences rather than the passed context.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = activity.getSharedPreferences("GCMToken", Context.MODE_PRIVATE);

        String registrationId = prefs.getString(REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }

        // A stored id is only valid for the app version it was registered with
        int registeredVersion = prefs.getInt(APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(activity.getApplicationContext());
        // An id saved under version code 5 while the app is now at 6 returns "" and forces a new
        // registration. A missing saved version defaults to Integer.MIN_VALUE, which never equals
        // a real version code.
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }
    /**
     * Reads the installed package's versionCode; failure to find the app's own package is rethrown
     * as a RuntimeException.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("RegisterActivity", "I never expected this! Going down, going down!" + e);
            throw new RuntimeException(e);
        }
    }
    /**
     * A new GCM registration starts only when Play services are available.
     */
    public void RegisterUser() {
        if (checkPlayServices()) {
            registerInBackground();
        }
    }
    /**
     * Returns false when Play services are missing or unusable. A recoverable error shows Google's
     * resolution dialog with request code 1; otherwise a toast is shown and the activity is
     * finished.
     */
    private boolean checkPlayServices() {
        boolean c= true ;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 1).show();
            } else {
                Toast.makeText(activity.getApplicationContext(),
                        "This device doesn't support Play services, App will not work normally",
                        Toast.LENGTH_LONG).show();
                activity.finish();
            }
            c= false ;
        }
        return c;
    }
    /**
     * Asks GCM for a new id off the UI thread; onPostExecute saves a non-empty id with the current
     * version and passes it on.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
             protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (gcmObj == null) {
                        gcmObj = GoogleCloudMessaging.getInstance(activity.getApplicationContext());
                    }
                    // regid is written on the worker thread and read in onPostExecute on the UI
                    // thread, after doInBackground has returned.
                    regid = gcmObj.register("YOUR_GCM_SENDER_ID");
                    msg = "Registration ID :" + regid;
                } catch (IOException ex) {
                    // On IOException regid keeps its previous value, which on the path from
                    // registerDevice is "", so nothing is stored.
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                Log.e(TAG, " GCM reg result: " + msg);
                // Only a non-empty id is saved and passed on.
                if (!TextUtils.isEmpty(regid)) {
                    storeRegistrationId(activity.getApplicationContext(), regid);
                    Log.e(TAG, "Registered for GCM ");
                } else {
                    Log.e(TAG, "Reg ID Creation Failed." +
                            "nnEither you haven't enabled Internet or GCM server is busy right now ");
                }
            }
        }.execute(null, null, null);
    }
    /**
     * Saves the id and the version code together, so getRegistrationId can reject the id after an
     * update, then sends the id through GCMAsync.
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = activity.getSharedPreferences( "GCMToken", Context.MODE_PRIVATE);
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(REG_ID, regId);
        editor.putInt(APP_VERSION, appVersion);
        // commit writes synchronously, so the id is on disk before GCMAsync starts.
        editor.commit();

        // Uses the regid field, which holds the same value that registerInBackground passes as
        // regId.
        GCMAsync gcm1 = new GCMAsync(activity, regid);
        gcm1.execute();
        gcm1.setGCMCompleteListener(new GCMAsync.OnGCMCompleted() {
            @Override
            public void setGCMComplete(String result) {
                Log.e(TAG, "Registered for to epicurio GCM ");
            }
        });

    }
    /**
     * acceptText labels the cancel button and cancelText the confirm button. The confirm button
     * always opens LoginActivity, and the cancel button's target depends on response.
     */
    public void showdialog(String message, final int response , boolean singleButton, String acceptText , String cancelText) {

        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(activity.getString(R.string.registration_failure_heading))
                .setContentText(message)
                .setCancelText(acceptText)
                .setConfirmText(cancelText)
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        Intent in=new Intent(activity,LoginActivity.class);
                        activity.startActivity(in);
                        sDialog.cancel();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // 403 opens the email entry screen, marked as coming from a wrong email
                        // during registration; 400 opens MainActivity; any other code only closes
                        // the dialog.
                        if (response == 403) {
                            Intent intent = new Intent(activity,EnterEmailActivity.class);
                            intent.putExtra("RequestFrom", "WrongEmailWhileRegistration");
                            activity.startActivity(intent);
                        }
                        if (response == 400) {
                            Intent intent = new Intent(activity, MainActivity.class);
                            activity.startActivity(intent);
                        }
                        sDialog.cancel();
                    }
                })
                .show();
    }

}
