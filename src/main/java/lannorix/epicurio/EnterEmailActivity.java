/*
 * Registration step where the user enters an email address, which is validated and saved through
 * PreferenceUtils before moving on. The RequestFrom extra read in init picks the path. From the
 * Facebook login or a wrong-email retry, goToNext runs RegisterNewUser and pushes a signup event
 * on status 200. From any other source it opens CreatePasswordActivity. Only the Facebook source
 * also changes the heading texts. The keyboard Done key and the Next button both go through
 * goToNext. Leaving with back also logs out of Facebook.
 */
package lannorix.epicurio;

import ModelClasses.TagLinkArguments;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import renviRex.RegisterNewUser;

import com.facebook.login.LoginManager;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import utilities.ConnectionDetector;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.Validation;

public class EnterEmailActivity extends AppCompatActivity {

    GetTypeface typeface;
    TextView txtAlreadyAccCap, txtEasyToStart, txtUtilCaption, txtTerms, txtLoginInstead;
    EditText editEmail;
    Button btnNext;
    /**
     * init overwrites this with the extra, which may be null.
     */
    String RequestedPage = "";

    private static final String SCREEN_NAME ="Registration : email";

    private DataLayer mDataLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_email);
        init();
    }

    public void init() {

        Intent intent = getIntent();  // get the intent
        // getExtras() is dereferenced directly, so callers must start this activity with extras. A
        // missing RequestFrom key gives null, which the later equals checks tolerate because the
        // string literal is the receiver.
        RequestedPage = intent.getExtras().getString("RequestFrom");// fetch the calling page from the intent

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        typeface = new GetTypeface(getApplicationContext());

        txtEasyToStart = (TextView) findViewById(R.id.txtEasyToStart);
        txtEasyToStart.setTypeface(typeface.QuattrocentoSansBold);

        txtAlreadyAccCap = (TextView) findViewById(R.id.txtAlreadyAccCap);
        txtAlreadyAccCap.setTypeface(typeface.QuattrocentoSansRegular);

        txtUtilCaption = (TextView) findViewById(R.id.txtEmailUtilCaption);
        txtUtilCaption.setTypeface(typeface.DinProRegular);

        TextView txtTermsMsg = (TextView) findViewById(R.id.txtTermsMsg);
        txtTermsMsg.setTypeface(typeface.QuattrocentoSansRegular);

        TextView txtNoNeedEnterAgain = (TextView) findViewById(R.id.txtNoNeedEnterAgain);
        txtNoNeedEnterAgain.setTypeface(typeface.QuattrocentoSansRegular);

        txtTerms = (TextView) findViewById(R.id.txtTerms);
        txtTerms.setTypeface(typeface.QuattrocentoSansRegular);

        editEmail = (EditText) findViewById(R.id.editEmail);
        editEmail.setTypeface(typeface.HelveticaneueMedium);

        txtLoginInstead = (TextView) findViewById(R.id.txtLoginInstead);
        txtLoginInstead.setTypeface(typeface.MyRiadProRegular);

        btnNext = (Button) findViewById(R.id.btnNext);
        // Next is sized to 60% of the screen width, e.g. 1080 * 60 / 100 = 648 pixels on a
        // 1080-pixel-wide screen.
        btnNext.getLayoutParams().width = (width * 60) / 100;
        btnNext.requestLayout();
        btnNext.setTypeface(typeface.HelveticaneueMedium);

        // adjust the texts when coming from the Facebook login
        if ("FBLoginMainActivity".equals(RequestedPage)) {
            // The wrong-email source keeps the default texts but still takes the registration path
            // in goToNext.
            txtNoNeedEnterAgain.setVisibility(View.VISIBLE);
            txtEasyToStart.setText(getString(R.string.fb_email_title));
            txtUtilCaption.setText(getString(R.string.fb_email_description));
        }

        editEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is consumed. Returning false for any other action leaves it
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    goToNext();
                    handled = true;
                }
                return handled;
            }
        });
        // to show terms url in webview
        txtTerms.setTag(new TagLinkArguments("Terms of use", "https://wineshop.example/term-of-use"));
        // The click handler reads the URL and title back from the view's tag, so the tag set just
        // above must stay a TagLinkArguments.
        txtTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                    Intent myIntent = new Intent(EnterEmailActivity.this, ReadMoreWebView.class);
                    // The web view screen receives the URL and title as extras. Offline, only a
                    // dialog is shown.
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    TagLinkArguments arg = (TagLinkArguments) v.getTag();
                    myIntent.putExtra("WebURL", arg._url);
                    myIntent.putExtra("Title", arg._title);
                    startActivity(myIntent);
                } else
                    new SweetAlertDialog(EnterEmailActivity.this).setTitleText(getResources().getString(R.string.no_internet_msg)).show();

            }
        });
        txtLoginInstead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNext();
            }
        });
    }

    public void goToNext() {

        // An address that fails isEmailAddress ends the method with nothing saved or started.
        if (Validation.isEmailAddress(editEmail, true)) {

            PreferenceUtils preferenceUtils = new PreferenceUtils(getApplicationContext());
            // The address is saved before the branch, so it is stored even when the connectivity
            // check below fails and no request is sent.
            preferenceUtils.setEmail(editEmail.getText().toString());
            // choose the target depending on the calling page
            // check for connectivity
            if ("FBLoginMainActivity".equals(RequestedPage) || "WrongEmailWhileRegistration".equals(RequestedPage)) {
                if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                    // Registration runs only when online. The completion listener is attached
                    // right after execute() and receives an Integer status code.
                    RegisterNewUser registerNewUser = new RegisterNewUser(EnterEmailActivity.this, 1);
                    registerNewUser.execute();
                    registerNewUser.setRegisterUserCompleteListener(new RegisterNewUser.OnRegisterUserCompleted() {
                        @Override
                        public void setRegisterUserComplete(Integer StatusCode) {
                            // StatusCode is unboxed here, so the check compares by value. Any code
                            // other than 200 pushes no event in this listener.
                            if (StatusCode == 200) {
                                    /*GTM */
                                DataLayer mDataLayer = TagManager.getInstance(EnterEmailActivity.this).getDataLayer();
                                mDataLayer.pushEvent(GTMEvents.SIGNUP,
                                        DataLayer.mapOf(
                                                "signup_type", "Facebook",
                                                "signup_user", "Normal",
                                                "signup_plateform", "AppAndroid",
                                                "signup_source","Menu"
                                        )
                                );
                            }
                        }
                    });
                } else
                    new SweetAlertDialog(EnterEmailActivity.this).setTitleText(getResources().getString(R.string.no_internet_msg)).show();

            } else {
                // Any other source goes straight to password creation, with no network check at
                // this step.
                Intent intent = new Intent(EnterEmailActivity.this, CreatePasswordActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

    mDataLayer = TagManager.getInstance(this).getDataLayer();
        // A page-view event is pushed every time the screen becomes visible.
        Log.e("WineList", "OnStart"+mDataLayer);

        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE,
                DataLayer.mapOf("page_type", "HOME","page_title",
                        SCREEN_NAME,"page_country", "SG"));

    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    // on cancel, also log out of Facebook
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Back finishes the screen and then logs out of Facebook, so leaving registration this way
        // does not keep the Facebook session.
        LoginManager loginManager = LoginManager.getInstance();
        if (loginManager != null)
            loginManager.logOut();
    }
}
