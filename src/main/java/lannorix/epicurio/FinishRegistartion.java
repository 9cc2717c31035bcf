/*
 * Final registration screen offering three ways to finish: invite friends, submit a referral code,
 * or skip. init styles and sizes the views and tags each button with INVITE_PAGE, REFRRAL_CODE or
 * NEWS_FEED. The shared finishClick listener reads that tag to pick a branch. Each branch needs a
 * network connection and then starts a RegisterNewUser task, with argument 1 for the referral
 * branch and 2 otherwise. When the task reports HTTP status 200, the branch pushes a Tag Manager
 * signup event. The referral branch also validates the text field and stores the code in
 * preferences before starting its task.
 */
package lannorix.epicurio;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import renviRex.RegisterNewUser;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import utilities.ConnectionDetector;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.Validation;

public class FinishRegistartion extends AppCompatActivity {
    static final String TAG = "Finish registration";
    TextView txtConnectToFrnd, txtConnectToFrndSub, txtUseFrndsReferrel, txtUseFrndsReferrelSub;
    EditText editReferrel;
    Button btnFinishInvite, btnFinishConfirm, btnSkipFinish;
    GetTypeface typeface;

    /**
     * Button tags read back by finishClick; NEWS_FEED has no case of its own, so the skip button
     * is handled by the default branch.
     */
    static final int INVITE_PAGE = 1;
    static final int NEWS_FEED = 2;
    static final int REFRRAL_CODE = 3;
    /**
     * Sent as page_title in the page-view event pushed from onStart.
     */
    private static final String SCREEN_NAME = "FinishRegistration : ";

    private DataLayer mDataLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_registartion);
        init();
    }

    public void init() {
        // The display size is read once here and used only for the two button widths set at the
        // end of init.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The soft keyboard stays hidden on entry even though the screen holds a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        int width = size.x;
        typeface = new GetTypeface(getApplicationContext());
        txtConnectToFrnd = (TextView) findViewById(R.id.txtConnectToFrnd);
        txtConnectToFrnd.setTypeface(typeface.QuattrocentoSansBold);

        txtConnectToFrndSub = (TextView) findViewById(R.id.txtConnectToFrndSub);
        txtConnectToFrndSub.setTypeface(typeface.QuattrocentoSansRegular);

        txtUseFrndsReferrel = (TextView) findViewById(R.id.txtUseFrndsReferrel);
        txtUseFrndsReferrel.setTypeface(typeface.QuattrocentoSansBold);

        txtUseFrndsReferrelSub = (TextView) findViewById(R.id.txtUseFrndsReferrelSub);
        txtUseFrndsReferrelSub.setTypeface(typeface.QuattrocentoSansRegular);

        btnFinishInvite = (Button) findViewById(R.id.btnFinishInvite);
        // The int constant is stored boxed as an Integer; finishClick casts it back with (int)
        // before switching.
        btnFinishInvite.setTag(INVITE_PAGE);
        btnFinishInvite.setTypeface(typeface.HelveticaneueMedium);
        btnFinishInvite.setOnClickListener(finishClick);

        btnFinishConfirm = (Button) findViewById(R.id.btnFinishConfirm);
        btnFinishConfirm.setTag(REFRRAL_CODE);
        btnFinishConfirm.setTypeface(typeface.HelveticaneueMedium);
        btnFinishConfirm.setOnClickListener(finishClick);

        btnSkipFinish = (Button) findViewById(R.id.btnSkipFinish);
        // The skip label is built from two string resources joined with " & ".
        btnSkipFinish.setText(getString(R.string.skip_label) + " & " + getString(R.string.finish));
        btnSkipFinish.setTag(NEWS_FEED);
        btnSkipFinish.setTypeface(typeface.HelveticaneueMedium);
        btnSkipFinish.setOnClickListener(finishClick);

        editReferrel = (EditText) findViewById(R.id.editReferrelCode);
        editReferrel.setTypeface(typeface.HelveticaneueMedium);

        // Multiplying before dividing keeps integer arithmetic from losing the fraction: a
        // 1080-pixel width gives 1080*70/100 = 756, while width*(70/100) would give 0.
        // requestLayout applies the new width.
        btnFinishConfirm.getLayoutParams().width = width * 70 / 100;
        btnFinishConfirm.requestLayout();

        btnFinishInvite.getLayoutParams().width = width * 70 / 100;
        btnFinishInvite.requestLayout();
    }

    /**
     * One listener serves all three buttons and tells them apart by the tag set in init.
     */
    View.OnClickListener finishClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Connectivity is checked first; without a connection, only the dialog at the end is
            // shown and the tag is never read.
            if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                Log.e("Finish Registration", String.valueOf((int) view.getTag()));
                switch ((int) view.getTag()) {

                    case INVITE_PAGE:
                        // Argument 2 is shared with the default (skip) branch, which repeats this
                        // same call and signup event.
                        RegisterNewUser registerNewUser1 = new RegisterNewUser(FinishRegistartion.this, 2);
                        registerNewUser1.execute();
                        registerNewUser1.setRegisterUserCompleteListener(new RegisterNewUser.OnRegisterUserCompleted() {
                            @Override
                            public void setRegisterUserComplete(Integer httpStatusCode) {

                                // The Integer is unboxed for the comparison with 200; any other
                                // status pushes nothing, and this screen does nothing further.
                                if (httpStatusCode == 200) {
                                    DataLayer mDataLayer = TagManager.getInstance(FinishRegistartion.this).getDataLayer();
                                    mDataLayer.pushEvent("Signup", DataLayer.mapOf(
                                            "signup_type", "Manual",
                                            "signup_user", "Normal",
                                            "signup_plateform", "AppAndroid",
                                            "signup_source", "Menu"));
                                }
                            }
                        });
                        break;

                    case REFRRAL_CODE:
                        // When hasText fails, nothing is stored and no request is sent.
                        if (!Validation.hasText(editReferrel, getResources().getString(R.string.referral_code_placeholder))) {
                            break;
                        }
                        // The referral code is written to preferences before the request starts.
                        PreferenceUtils preferenceUtils = new PreferenceUtils(getApplicationContext());
                        preferenceUtils.setReferalCode(editReferrel.getText().toString());
                        Log.e("FinishReg", "Edittext.text=" + editReferrel.getText().toString());
                        // Argument 1 is used only on this branch, after the referral code has been
                        // saved.
                        RegisterNewUser registerNewUser = new RegisterNewUser(FinishRegistartion.this, 1);
                        registerNewUser.execute();
                        registerNewUser.setRegisterUserCompleteListener(new RegisterNewUser.OnRegisterUserCompleted() {
                            @Override
                            public void setRegisterUserComplete(Integer httpStatusCode) {

                                if (httpStatusCode == 200) {
                                    DataLayer mDataLayer = TagManager.getInstance(FinishRegistartion.this).getDataLayer();
                                    // Here the event name comes from GTMEvents.SIGNUP, while the
                                    // other two branches pass the literal "Signup".
                                    mDataLayer.pushEvent(GTMEvents.SIGNUP, DataLayer.mapOf(
                                            "signup_type", "Manual",
                                            "signup_user", "Normal",
                                            "signup_plateform", "AppAndroid",
                                            "signup_source", "Menu"));
                                }
                            }
                        });
                        break;
                    // Reached by the skip button's NEWS_FEED tag and by any other tag value.
                    default:
                        RegisterNewUser registerNewUser2 = new RegisterNewUser(FinishRegistartion.this, 2);
                        registerNewUser2.execute();
                        registerNewUser2.setRegisterUserCompleteListener(new RegisterNewUser.OnRegisterUserCompleted() {
                            @Override
                            public void setRegisterUserComplete(Integer httpStatusCode) {

                                if (httpStatusCode == 200) {
                                    DataLayer mDataLayer = TagManager.getInstance(FinishRegistartion.this).getDataLayer();
                                    mDataLayer.pushEvent("Signup", DataLayer.mapOf(
                                            "signup_type", "Manual",
                                            "signup_user", "Normal",
                                            "signup_plateform", "AppAndroid",
                                            "signup_source", "Menu"));
                                }
                            }
                        });
                        break;
                }
            } else {
                // Built with the activity as context so the dialog shows over this screen.
                SweetAlertDialog loginError = new SweetAlertDialog(FinishRegistartion.this)
                        .setContentText(getResources().getString(R.string.no_internet_msg));
                loginError.show();
            }
        }
    };

    /**
     * Pushes one page-view event each time the activity starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("WineList", "OnStart" + mDataLayer);
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE, DataLayer.mapOf(
                "page_type", "HOME",
                "page_title", SCREEN_NAME,
                "page_country", "SG"));
    }
}
