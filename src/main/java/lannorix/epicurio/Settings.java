/*
 * Builds the account settings screen. onCreate wires the Facebook login callback, binds and styles
 * the views from stored preferences, and builds a Google API client with app indexing and email
 * sign-in. A toggle controls Facebook linking. Checking it starts a Facebook login, whose success
 * callback sends a link request, may offer to merge with another account, and then sets the toggle
 * from the reply code. Unchecking it sends an unlink request. Logout hands the push registration
 * id to LogOutDevice, ends the third-party sessions, and wipes stored credentials, static checkout
 * state and the local cart. Results reach the Facebook callback only because onActivityResult
 * forwards them, and the Google client connects in onStart and disconnects in onStop.
 */
package lannorix.epicurio;

import ModelClasses.TagLinkArguments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import renviRex.LinkAndMergeToFB;
import renviRex.LogOutDevice;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.linkedin.platform.LISessionManager;

import controller.DataBaseHandler;
import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import java.util.Arrays;

import org.json.JSONObject;

import utilities.ConnectionDetector;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.StaticDataStore;

/**
 * The activity is also the connection-failure listener passed to enableAutoManage when the Google
 * client is built in onCreate.
 */
public class Settings extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    TextView txtTitle, txtPointCapLeft, txtPointCapRight, txtEarnedCaption, txtEarned, txtPendingCaption, txtPending, rankingCaption, rankingStatus, captionCredit, captionFacebook, txtAccountCaption, txtUserName, shareFBCaption, captionProfile, captionPurchaseInfo, txtReferralCode,txtYourReferralCode ,txtCountryCap , txtCountry;
    TextView ranking;
    Button btnInviteFriend, btnMyDeails, btnShippingDetails, btnPaymentsMethods, btnPreviousOrders, btnUpcomingEvents, btnSendFeedbacks, btnRateTheApp, btnGoToEpicurio, btnTermsOfUse, btnPrivacyPolicy, btnLogout,btnCopy,btnPayCashless;
    ToggleButton toggleShareFB;
    GetTypeface typeface;
    ImageView imgBack;
    LinearLayout linearProgress;
    PreferenceUtils preferenceUtils;
    /**
     * Read once in initViews, and used only to choose the toggle's starting state; later link and
     * unlink results change the preference, not this field.
     */
    String facebookID;
    LoginManager fbLoginManager;
    /**
     * Built once in initViews from the referral code stored at that moment, so the copy button
     * always copies that value.
     */
    ClipData myClip;
    private CallbackManager callbackManager;
    /**
     * Key of the push registration id inside the "GCMToken" preferences read by getRegistrationId.
     */
    public static final String REG_ID = "regId";
    /**
     * Key of the version code saved next to the registration id; getRegistrationId compares it
     * with the running version.
     */
    private static final String APP_VERSION = "appVersion";
    String referalCode,Settings_2;
    private static final String SCREEN_NAME = "Settings : ";
    /**
     * Built at the end of onCreate, connected in onStart and disconnected in onStop; logout passes
     * it to the Google sign-out call.
     */
    private GoogleApiClient client;
    /**
     * Used only by linkClick, to decide between opening the web view and showing the no-internet
     * dialog.
     */
    ConnectionDetector cd;

    /**
     * Fetched again on every onStart, before the page-view event is pushed.
     */
    private DataLayer mDataLayer;

    /**
     * onCreate has already built client by the time this runs, so connect() has a client to work
     * on. The view event always carries the same page type and country values, whatever the user's
     * stored country.
     */
    @Override
    public void onStart() {
        super.onStart();
        client.connect();

        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("WineList", "OnStart" + mDataLayer);
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE, DataLayer.mapOf("page_type", "HOME", "page_title", SCREEN_NAME, "page_country", "SG"));
    }

    /**
     * The order of steps matters. The Facebook SDK is initialised before the callback manager and
     * login manager are used. The callback is registered before any login can start. initViews
     * needs the layout set above. The Google client is built last, and is only used later by
     * onStart and the logout button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        fbLoginManager = LoginManager.getInstance();
        fbLoginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            // The stored id is written before the link request. The failure branches below reset
            // it to an empty string, and initViews treats an empty string as "not linked".
            @Override
            public void onSuccess(final LoginResult loginResult) {

                Log.e("Settings", "Login success: facebook ID " + loginResult.getAccessToken().getUserId());

                preferenceUtils.setFacebookId(loginResult.getAccessToken().getUserId());

                // A "link" request takes no account id, so an empty string is passed as the third
                // argument.
                final LinkAndMergeToFB linkAndMergeToFB = new LinkAndMergeToFB(Settings.this, "link", "");
                linkAndMergeToFB.execute();

                linkAndMergeToFB.setMergeFBCompleteListener(new LinkAndMergeToFB.OnMergeFBCompleted() {
                    @Override
                    public void setMergeFBComplete(Integer code, final String result) {
                        // The reply code selects the outcome. 200 means linked. 400 means the
                        // Facebook account already belongs to another user, and the body names
                        // that user. 403 and every other code turn the toggle off.
                        switch (code) {
                            case 200:
                                toggleShareFB.setChecked(true);
                                new SweetAlertDialog(Settings.this, SweetAlertDialog.SUCCESS_TYPE).
                                        setContentText(getString(R.string.linked_with_fb) + "!")
                                        .show();
                                break;
                            case 403:
                                toggleShareFB.setChecked(false);
                                new SweetAlertDialog(Settings.this, SweetAlertDialog.ERROR_TYPE).
                                        setContentText(getString(R.string.sudden_problem) + "!")
                                        .show();
                                break;
                            case 400:
                                try {
                                    // A 400 body must be JSON with "user_id" and "message". If it
                                    // is not, the catch below logs out of Facebook and no dialog
                                    // is shown.
                                    JSONObject resultJson = new JSONObject(result);
                                    final String oldID = resultJson.getString("user_id");
                                    new SweetAlertDialog(Settings.this, SweetAlertDialog.WARNING_TYPE)
                                            .setContentText(resultJson.getString("message") + "\n" + getString(R.string.want_to_merge))
                                            .setCancelText(getResources().getString(R.string.cancel))
                                            .setConfirmText(getResources().getString(R.string.ok))
                                            .showCancelButton(true)
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.cancel();
                                                    // A "merge" request carries the other account's
                                                    // user_id taken from the 400 body, so that account
                                                    // can be joined with the current one.
                                                    final LinkAndMergeToFB linkAndMergeToFB = new LinkAndMergeToFB(Settings.this, "merge", oldID);
                                                    linkAndMergeToFB.execute();
                                                    linkAndMergeToFB.setMergeFBCompleteListener(new LinkAndMergeToFB.OnMergeFBCompleted() {
                                                        @Override
                                                        public void setMergeFBComplete(Integer code, String result) {
                                                            // Anything but 200 from the merge turns the toggle
                                                            // off and clears the stored id, just as if the user
                                                            // had declined the merge.
                                                            if (code == 200) {
                                                                toggleShareFB.setChecked(true);
                                                                new SweetAlertDialog(Settings.this, SweetAlertDialog.SUCCESS_TYPE).
                                                                        setContentText(getString(R.string.account_merged) + "! ")
                                                                        .show();
                                                            } else {
                                                                toggleShareFB.setChecked(false);
                                                                preferenceUtils.setFacebookId("");
                                                                new SweetAlertDialog(Settings.this, SweetAlertDialog.ERROR_TYPE).
                                                                        setContentText(getString(R.string.sudden_problem) + "! ")
                                                                        .show();
                                                            }
                                                        }
                                                    });
                                                }
                                            })
                                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    // Declining the merge undoes the optimistic state:
                                                    // the toggle goes off and the stored id is cleared.
                                                    sDialog.cancel();
                                                    toggleShareFB.setChecked(false);
                                                    preferenceUtils.setFacebookId("");
                                                }
                                            })
                                            .show();
                                } catch (Exception e) {
                                    // The SDK is initialised again before LoginManager is used,
                                    // and the logout runs only when an instance is returned. The
                                    // toggle and stored id stay as they were.
                                    FacebookSdk.sdkInitialize(getApplicationContext());
                                    if (LoginManager.getInstance() != null)
                                        LoginManager.getInstance().logOut();
                                }
                                break;
                            // Codes other than 200, 400 and 403 turn the toggle off and also clear
                            // the Facebook id stored in onSuccess.
                            default:
                                toggleShareFB.setChecked(false);
                                preferenceUtils.setFacebookId("");
                                break;
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                Log.e("Settings", "Login Cancel ");
                toggleShareFB.setChecked(false);
            }

            @Override
            public void onError(FacebookException e) {
                Log.e("Settings", "FacebookException: " + e.getMessage());
                toggleShareFB.setChecked(false);
            }
        });

        initViews();

        // The sign-in options ask for the user's email on top of the default sign-in.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connection to this activity's lifecycle and sends
        // failures to onConnectionFailed. The logout handler depends on this client for Google
        // sign-out.
        client = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(AppIndex.API)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Must run after setContentView, or findViewById returns nothing. It also creates
     * preferenceUtils and cd, which the Facebook callbacks, logout and linkClick use later.
     */
    public void initViews() {
        cd = new ConnectionDetector(getApplicationContext());
        preferenceUtils = new PreferenceUtils(getApplicationContext());
        facebookID = preferenceUtils.getFacebookID();
        typeface = new GetTypeface(getApplicationContext());
        linearProgress = (LinearLayout) findViewById(R.id.linearProgress);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface.DINMedium);

        btnInviteFriend = (Button) findViewById(R.id.btnInviteFriend);
        btnMyDeails = (Button) findViewById(R.id.btnMyDeails);
        toggleShareFB = (ToggleButton) findViewById(R.id.toggleShareFB);
        btnShippingDetails = (Button) findViewById(R.id.btnShippingDetails);
        btnPaymentsMethods = (Button) findViewById(R.id.btnPaymentsMethods);
        btnPreviousOrders = (Button) findViewById(R.id.btnPreviousOrders);
        btnUpcomingEvents = (Button) findViewById(R.id.btnUpcomingEvents);
        btnSendFeedbacks = (Button) findViewById(R.id.btnSendFeedbacks);
        btnRateTheApp = (Button) findViewById(R.id.btnRateTheApp);
        btnGoToEpicurio = (Button) findViewById(R.id.btnGoToEpicurio);
        btnTermsOfUse = (Button) findViewById(R.id.btnTermsOfUse);
        btnPrivacyPolicy = (Button) findViewById(R.id.btnPrivacyPolicy);
        btnLogout = (Button) findViewById(R.id.btnLogout);
        btnCopy =  (Button) findViewById(R.id.btnCopy);
        btnPayCashless = (Button) findViewById(R.id.btnPayCashless);

        btnInviteFriend.setTypeface(typeface.DINMedium);
        btnMyDeails.setTypeface(typeface.DINRegularAlternate);
        btnShippingDetails.setTypeface(typeface.DINRegularAlternate);
        btnPaymentsMethods.setTypeface(typeface.DINRegularAlternate);
        btnPreviousOrders.setTypeface(typeface.DINRegularAlternate);
        btnUpcomingEvents.setTypeface(typeface.DINMedium);
        btnSendFeedbacks.setTypeface(typeface.DINMedium);
        btnRateTheApp.setTypeface(typeface.DINMedium);
        btnGoToEpicurio.setTypeface(typeface.DINMedium);
        btnTermsOfUse.setTypeface(typeface.DINMedium);
        btnPrivacyPolicy.setTypeface(typeface.DINMedium);
        btnLogout.setTypeface(typeface.DINMedium);
        btnCopy.setTypeface(typeface.DINMedium);
        btnPayCashless.setTypeface(typeface.DINMedium);

        // An empty string, null and the literal text "null" all count as not linked; any other
        // stored id starts the toggle checked.
        if (!"".equals(facebookID) && facebookID != null && !"null".equals(facebookID)) {
            toggleShareFB.setChecked(true);
        } else {
            Log.e("Setting", "Facebook ID " + facebookID);
            toggleShareFB.setChecked(false);
        }

        // The clipboard is looked up once here and captured by the copy listener below.
        ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        referalCode = preferenceUtils.getReferalCode();
        myClip = ClipData.newPlainText("referal", referalCode);
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.referral_code_copied), Toast.LENGTH_SHORT).show();
            }
        });

        btnMyDeails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.this, MyDetail.class);
                startActivity(intent);
            }
        });

        // Logout asks for confirmation first. Cancelling only dismisses the dialog; every clearing
        // step runs in the confirm branch.
        btnLogout.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {

                new SweetAlertDialog(Settings.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getResources().getString(R.string.log_out))
                        .setContentText(getResources().getString(R.string.are_you_sure_logout))
                        .setConfirmText(getResources().getString(R.string.ok))
                        .setCancelText(getResources().getString(R.string.cancel))
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(final SweetAlertDialog sDialog) {

                                // getRegistrationId returns an empty string when no id is stored
                                // or when it was saved under another app version. Only a non-empty
                                // id is handed to LogOutDevice.
                                if (!"".equals(getRegistrationId(getApplicationContext()))) {
                                    new LogOutDevice().execute(getRegistrationId(getApplicationContext()));
                                }

                                // Each sign-in provider is ended in turn: LinkedIn, then Facebook,
                                // then Google.
                                LISessionManager.getInstance(getApplicationContext()).clearSession();

                                // The Facebook SDK is initialised again so that LoginManager can
                                // be used even when no Facebook login ran in this session.
                                FacebookSdk.sdkInitialize(getApplicationContext());
                                if (LoginManager.getInstance() != null)
                                    LoginManager.getInstance().logOut();

                                // The sign-out result is ignored, and the code goes on clearing
                                // local state without waiting for it.
                                Auth.GoogleSignInApi.signOut(client).setResultCallback(
                                        new ResultCallback<Status>() {
                                            @Override
                                            public void onResult(Status status) {
                                            }
                                        });

                                // Stored credentials are cleared before the static checkout state
                                // and the cart, so the login screen starts with no signed-in user.
                                preferenceUtils.clearCredentials();

                                // Every checkout value kept in StaticDataStore is reset: the
                                // discount code and nonce go to empty strings, the models go to
                                // null, and NEXT_STATUS goes to 0. None of it can carry over to
                                // the next account.
                                StaticDataStore.setDiscount_code("");
                                StaticDataStore.setNonce("");
                                StaticDataStore.setPaymentArguement(null);
                                StaticDataStore.setContactModel(null);
                                StaticDataStore.setCartResponseModel(null);
                                StaticDataStore.setSelectItemModel(null);
                                StaticDataStore.setSelectedSlotModel(null);
                                StaticDataStore.setSelectedDateModel(null);
                                StaticDataStore.setPickupPointSelectModel(null);
                                StaticDataStore.NEXT_STATUS = 0;
                                // The cart lives in the local database, so it is emptied there as
                                // well.
                                DataBaseHandler dbHandler = new DataBaseHandler(getApplicationContext());
                                dbHandler.emptyTheCart();

                                // finish() takes this screen off the back stack, so Back on the
                                // login screen cannot return to settings.
                                sDialog.dismiss();
                                startActivity(new Intent(Settings.this, LoginActivity.class));
                                finish();

                            }
                        })
                        .show();
            }
        });

        // A ToggleButton flips its checked state before calling the click listener. So "checked"
        // here means the user has just asked to link, and "unchecked" means the user has asked to
        // unlink.
        toggleShareFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggleShareFB.isChecked()) {
                    // The login result comes back through onActivityResult to callbackManager, and
                    // from there to onSuccess, onCancel or onError registered in onCreate.
                    fbLoginManager.logInWithReadPermissions(Settings.this, Arrays.asList("email", "public_profile", "user_birthday"));
                } else {

                    // An "unlink" request, like "link", takes no account id.
                    final LinkAndMergeToFB linkAndMergeToFB = new LinkAndMergeToFB(Settings.this, "unlink", "");
                    linkAndMergeToFB.execute();

                    linkAndMergeToFB.setMergeFBCompleteListener(new LinkAndMergeToFB.OnMergeFBCompleted() {
                        @Override
                        public void setMergeFBComplete(Integer code, String result) {
                            // Only a 200 reply clears the stored id and shows success. For any
                            // other code the toggle is set back to linked and an error is shown.
                            if (code == 200) {
                                preferenceUtils.setFacebookId("");
                                toggleShareFB.setChecked(false);
                                new SweetAlertDialog(Settings.this, SweetAlertDialog.SUCCESS_TYPE).
                                        setContentText(getString(R.string.unlink_account_success) + "! ")
                                        .show();
                            } else {
                                toggleShareFB.setChecked(true);
                                new SweetAlertDialog(Settings.this, SweetAlertDialog.ERROR_TYPE).
                                        setContentText(getString(R.string.sudden_problem) + "! ")
                                        .show();
                            }
                        }
                    });
                }
            }
        });

        // The "requestFrom" extra tells the payment screen that settings opened it; the shipping
        // and previous-order buttons pass the same extra.
        btnPaymentsMethods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.this, PaymentMethod.class);
                intent.putExtra("requestFrom","Settings");
                startActivity(intent);
            }
        });
        btnShippingDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.this, AddressActivity.class);
                intent.putExtra("requestFrom","Settings");
                startActivity(intent);
            }
        });

        // The cashless-pay button opens the Donate screen without any extras.
        btnPayCashless.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.this, Donate.class);
                startActivity(intent);
            }
        });

        btnInviteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.this, FriendList.class));
            }
        });

        btnPreviousOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.this, PreviousOrders.class).putExtra("requestFrom", "Settings"));
            }
        });
        // Each button that uses linkClick gets a TagLinkArguments tag right after its listener,
        // because linkClick casts the view's tag to that type.
        btnUpcomingEvents.setOnClickListener(linkClick);
        btnUpcomingEvents.setTag(new TagLinkArguments("Upcoming events", "https://www.facebook.com/winehouse/events"));

        btnSendFeedbacks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feedback form opens straight in an external browser, with no connectivity
                // check, unlike the buttons that go through linkClick.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://winehouse.typeform.com/to/FORM_ID"));
                startActivity(browserIntent);
            }
        });

        btnRateTheApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: scheme opens this package's store listing in whatever app handles
                // that scheme.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=lannorix.epicurio"));
                startActivity(browserIntent);
            }
        });

        btnGoToEpicurio.setOnClickListener(linkClick);
        btnGoToEpicurio.setTag(new TagLinkArguments("Go to winehouse", "https://winehouse.example/"));

        btnTermsOfUse.setOnClickListener(linkClick);
        btnTermsOfUse.setTag(new TagLinkArguments("Terms of use", "https://winehouse.example/term-of-use"));

        btnPrivacyPolicy.setOnClickListener(linkClick);
        btnPrivacyPolicy.setTag(new TagLinkArguments("Privacy Policy", "https://winehouse.example/privacy-policy"));

        captionCredit = (TextView) findViewById(R.id.captionCredit);
        txtEarnedCaption = (TextView) findViewById(R.id.txtEarnedCaption);
        txtEarned = (TextView) findViewById(R.id.txtEarned);
        txtPointCapLeft = (TextView) findViewById(R.id.txtPointCapLeft);
        txtPendingCaption = (TextView) findViewById(R.id.txtPendingCaption);
        txtPending = (TextView) findViewById(R.id.txtPending);
        txtPointCapRight = (TextView) findViewById(R.id.txtPointCapRight);
        rankingCaption = (TextView) findViewById(R.id.rankingCaption);
        ranking = (TextView) findViewById(R.id.ranking);
        rankingStatus = (TextView) findViewById(R.id.rankingStatus);
        captionFacebook = (TextView) findViewById(R.id.captionFacebook);
        txtAccountCaption = (TextView) findViewById(R.id.txtAccountCaption);
        txtUserName = (TextView) findViewById(R.id.txtUserName);
        shareFBCaption = (TextView) findViewById(R.id.shareFBCaption);
        captionProfile = (TextView) findViewById(R.id.captionProfile);
        captionPurchaseInfo = (TextView) findViewById(R.id.captionPurchaseInfo);
        txtReferralCode = (TextView) findViewById(R.id.txtReferralCode);
        txtYourReferralCode = (TextView) findViewById(R.id.txtYourReferralCode);
        txtCountryCap = (TextView) findViewById(R.id.txtCountryCaption);
        txtCountry = (TextView) findViewById(R.id.txtCountry);

        captionCredit.setTypeface(typeface.DINMedium);
        txtEarnedCaption.setTypeface(typeface.DINMedium);
        txtEarned.setTypeface(typeface.DINRegularAlternate);
        txtPointCapLeft.setTypeface(typeface.DINMedium);
        txtPendingCaption.setTypeface(typeface.DINMedium);
        txtPending.setTypeface(typeface.DINRegularAlternate);
        txtPointCapRight.setTypeface(typeface.DINMedium);
        rankingCaption.setTypeface(typeface.DINMedium);
        ranking.setTypeface(typeface.DINRegularAlternate);
        rankingStatus.setTypeface(typeface.DINMedium);
        txtReferralCode.setTypeface(typeface.DINRegularAlternate);
        txtYourReferralCode.setTypeface(typeface.DINMedium);
        captionFacebook.setTypeface(typeface.DINMedium);
        txtAccountCaption.setTypeface(typeface.DINMedium);
        txtUserName.setTypeface(typeface.DINRegularAlternate);
        shareFBCaption.setTypeface(typeface.DINMedium);
        captionProfile.setTypeface(typeface.DINMedium);
        captionPurchaseInfo.setTypeface(typeface.DINMedium);
        txtCountryCap.setTypeface(typeface.DINRegularAlternate);
        txtCountry.setTypeface(typeface.DINRegularAlternate);

        imgBack = (ImageView) findViewById(R.id.imgBack);
        // Earned and pending credit are shown as the stored number followed by the localised word
        // for points.
        txtEarned.setText(preferenceUtils.getEarnnedCredit() + " " + getResources().getString(R.string.points));
        txtPending.setText(preferenceUtils.getPendingCredit() + " " + getResources().getString(R.string.points));
        // The score is shown with a superscript ordinal suffix, so 12 shows as 12th and 21 as 21st.
        ranking.setText(Html.fromHtml(preferenceUtils.getScore() + "<sup><small>" + ordinalSuffix(String.valueOf(preferenceUtils.getScore())) + "</small></sup>"));
        // The user name and referral code are read from preferences once here and are not
        // refreshed on resume.
        txtUserName.setText(preferenceUtils.getUsername());
        txtReferralCode.setText(preferenceUtils.getReferalCode());

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.this.onBackPressed();
            }
        });

        // The progress layout is hidden only after every view has been filled in.
        linearProgress.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The country is read in onResume rather than in initViews, so every return to this screen
     * shows the current stored value.
     */
    @Override
    protected void onResume() {
        super.onResume();
        txtCountry.setText(preferenceUtils.getCountryName());
    }

    /**
     * Without this forwarding, a Facebook login started from the toggle would never reach the
     * callbacks registered in onCreate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Reads the "GCMToken" preferences in private mode. It returns the stored id only when the
     * saved version code matches getAppVersion, and an empty string otherwise. A missing version
     * key reads as Integer.MIN_VALUE. For example, an id saved under version 5 while version 6 is
     * running comes back as an empty string.
     */
    private String getRegistrationId(Context context) {

        final SharedPreferences prefs = getSharedPreferences("GCMToken", 0);
        String registrationId = prefs.getString(REG_ID, "");

        if (registrationId.isEmpty()) {
            Log.i("Setting", "Registration not found.");
            registrationId = "";
        } else {
            // A registration id stored by an older app version is treated as invalid
            int registeredVersion = prefs.getInt(APP_VERSION, Integer.MIN_VALUE);
            int currentVersion = getAppVersion(getApplicationContext());
            if (registeredVersion != currentVersion) {
                Log.i("Setting", "App version changed.");
                registrationId = "";
            }
        }
        return registrationId;
    }

    /**
     * Looks up this app's own package and returns its versionCode. A NameNotFoundException is
     * logged and rethrown as an unchecked exception, so callers never get a fallback value.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("RegisterActivity",
                    "I never expected this! Going down, going down!" + e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the English ordinal suffix for an integer written as text. The sign is dropped and
     * the trimmed text is parsed. Any remainder mod 100 from 11 to 13 gives "th"; otherwise the
     * last digit decides. Examples: 112 has remainder 12, so "th". 23 ends in 3, so "rd". 101 ends
     * in 1, so "st". -2 becomes 2, so "nd". Text that is not a number, or too large for an int,
     * gives "th".
     */
    private static String ordinalSuffix(String value) {
        try {
            int n = Math.abs(Integer.parseInt(value.trim()));
            if (n % 100 >= 11 && n % 100 <= 13) {
                return "th";
            }
            switch (n % 10) {
                case 1:
                    return "st";
                case 2:
                    return "nd";
                case 3:
                    return "rd";
                default:
                    return "th";
            }
        } catch (NumberFormatException e) {
            return "th";
        }
    }

    /**
     * Builds an app-indexing view action for the settings page with a fixed custom-scheme URI,
     * already marked completed.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Settings Page")
                .setUrl(Uri.parse("lists://barterappforbooklist"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * Shared by the buttons that open a page inside the app. It checks connectivity first and
     * shows the no-internet dialog when offline. When online, it reads the URL and title from the
     * clicked view's TagLinkArguments tag and passes them to ReadMoreWebView as "WebURL" and
     * "Title". The launch intent carries FLAG_ACTIVITY_NEW_TASK.
     */
    View.OnClickListener linkClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (cd.isConnectingToInternet()) {

                Intent myIntent = new Intent(Settings.this, ReadMoreWebView.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                TagLinkArguments arg = (TagLinkArguments) v.getTag();

                myIntent.putExtra("WebURL", arg._url);
                myIntent.putExtra("Title", arg._title);

                startActivity(myIntent);
            } else {
                new SweetAlertDialog(Settings.this).setContentText(getResources().getString(R.string.no_internet_msg)).show();
            }
        }
    };

    /**
     * The disconnect pairs with the connect in onStart, so the client is connected only while the
     * activity is visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        client.disconnect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

}
