/*
 * Landing screen with four routes: Facebook login through the callback shared from LoginActivity,
 * email sign-up through EnterEmailActivity, the login screen, and guest access into Discovery. The
 * Facebook SDK is initialized and the CallbackManager registered before the buttons are wired, and
 * onActivityResult hands every result to that manager so the Facebook login can complete. On
 * success LoginActivity's static methods either log the user in, finishing this screen, or
 * continue to registration. Each start pushes a page-view event to the Tag Manager data layer.
 */
package lannorix.epicurio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import java.util.Arrays;

import utilities.ConnectionDetector;
import utilities.GTMEvents;
import utilities.GetTypeface;

/**
 * Landing screen for logged-out users and guests: sign up with email or Facebook, log in, or
 * visit as a guest.
 */
public class MainActivity extends AppCompatActivity {

    GetTypeface typeface;
    Button btnFbLogin, btnRegister, btnLogin;
    TextView txtVisitAsGuest;
    private CallbackManager callbackManager;
    private DataLayer mDataLayer;
    private static final String SCREEN_NAME = "Landing page";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
    }

    public void init() {
        typeface = new GetTypeface(getApplicationContext());

        // The SDK must be initialized before the CallbackManager is created and registered below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // A successful Facebook login ends in checkFacebookUser, so a known user lands in
        // Discovery and this screen is finished.
        LoginManager.getInstance().registerCallback(callbackManager, LoginActivity.facebookLogin(this));

        btnFbLogin = (Button) findViewById(R.id.btnFbLogin);
        btnFbLogin.setTypeface(typeface.HelveticaneueMedium);
        btnFbLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Of the four routes, only the Facebook login checks connectivity here; the other
                // buttons just open screens.
                if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet())
                    LoginManager.getInstance().logInWithReadPermissions(MainActivity.this, Arrays.asList("email", "public_profile", "user_birthday"));
                else
                    new SweetAlertDialog(MainActivity.this).setTitleText(getString(R.string.no_internet_msg)).show();
            }
        });

        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnRegister.setTypeface(typeface.HelveticaneueMedium);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, EnterEmailActivity.class);
                // "MainActivity" tells EnterEmailActivity the sign-up came from here, as
                // "LoginActivity" and "FBLoginMainActivity" mark the other routes.
                intent.putExtra("RequestFrom", "MainActivity");
                startActivity(intent);
            }
        });

        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setTypeface(typeface.HelveticaneueMedium);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
            }
        });

        txtVisitAsGuest = (TextView) findViewById(R.id.txtVisitAsGuest);
        txtVisitAsGuest.setTypeface(typeface.MyRiadProRegular);
        txtVisitAsGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest flag is set before Discovery opens; a later login through loggedIn
                // calls removeGuest.
                new PreferenceUtils(getApplicationContext()).isGuest(true);
                startActivity(new Intent(MainActivity.this, Discovery.class));
                // Finishing removes the landing screen from the back stack, so Back from Discovery
                // does not return to it.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Facebook callback registered in init would never be called.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        // The event carries fixed values, with only the page title naming this screen.
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE, DataLayer.mapOf("page_type", "HOME",
                "page_title", SCREEN_NAME, "page_country", "SG"));
    }
}
