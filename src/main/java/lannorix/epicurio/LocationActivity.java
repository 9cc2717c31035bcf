/*
 * Lets the user choose a country during registration, either by confirming a detected location or
 * by picking from a list. onCreate inflates the layout, sets the top margin and starts
 * RegistrationCountries. init runs only when that list arrives, so no buttons are wired before the
 * countries load. The shared fields selectedCountryId and selectedCountryName are written by the
 * location callbacks and the picker, and read by goToNext. goToNext saves the country and then,
 * depending on the RequestFrom extra, either registers the user, pushing a signup event on status
 * 200, or opens EligibilityActivity.
 */
package lannorix.epicurio;

import ModelClasses.CountryModel;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renviRex.GetUserLocation;
import renviRex.RegisterNewUser;
import renviRex.RegistrationCountries;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import java.util.ArrayList;

import org.json.JSONObject;

import utilities.ConnectionDetector;
import utilities.CountryPicker;
import utilities.GTMEvents;
import utilities.GetTypeface;

public class LocationActivity extends AppCompatActivity {

    TextView txtChooseLocation, txtLocationUtilCaption;
    Button btnGetLocation, btnSelectCountry, btnNext;
    /**
     * An empty selectedCountryId means no country is chosen yet; goToNext and the location button
     * both test for that.
     */
    String selectedCountryId = "", selectedCountryName = "", RequestedPage;
    /**
     * These hold the display size in pixels from onCreate. init uses the width to size btnNext.
     */
    int width = 0, height = 0;
    /**
     * This list stays empty until RegistrationCountries delivers its result, which replaces it.
     */
    ArrayList<CountryModel> countryList = new ArrayList<CountryModel>();
    PreferenceUtils preferenceUtils;
    private static final String SCREEN_NAME = "Registration : country";
    private DataLayer mDataLayer;
    GetTypeface typeface;
    ConnectionDetector cd;
    public static final String TAG = "LocationActivity";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        preferenceUtils=new PreferenceUtils(getApplicationContext());
        final LinearLayout linearContent = (LinearLayout) findViewById(R.id.linearContent);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearContent.getLayoutParams();
        // The top margin is 20% of the display height. For example, a 1280 px tall display gives
        // 256 px.
        params.setMargins(0, (height * 20) / 100, 0, 0);
        linearContent.setLayoutParams(params);
        linearContent.requestLayout();

        RegistrationCountries regCountry = new RegistrationCountries(this);
        regCountry.execute();
        regCountry.setLoadCountriesListener(new RegistrationCountries.OnLoadCountriesCompleted() {
            @Override
            public void setLoadCountriesComplete(ArrayList<CountryModel> countries) {
                countryList = countries;
                // init is called only from this callback, so if the country load never completes,
                // the screen's buttons never get listeners.
                init();
            }
        });
    }

    public void init() {
        Intent getIntet = getIntent();
        // The launching intent must carry extras; getExtras() returning null would throw here. A
        // missing RequestFrom value leaves RequestedPage null.
        RequestedPage = getIntet.getExtras().getString("RequestFrom");
        // goToNext uses cd, so it relies on init having run; all its callers are listeners wired
        // in this method.
        cd = new ConnectionDetector(getApplicationContext());
        typeface = new GetTypeface(getApplicationContext());
        txtChooseLocation = (TextView) findViewById(R.id.txtChooseLocation);
        txtChooseLocation.setTypeface(typeface.QuattrocentoSansBold);

        txtLocationUtilCaption = (TextView) findViewById(R.id.txtLocationUtilCaption);
        txtLocationUtilCaption.setTypeface(typeface.DinProRegular);

        btnGetLocation = (Button) findViewById(R.id.btnGetLocation);
        btnGetLocation.setTypeface(typeface.HelveticaneueMedium);

        btnSelectCountry = (Button) findViewById(R.id.btnSelectCountry);
        btnSelectCountry.setTypeface(typeface.HelveticaneueMedium);

        btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setTypeface(typeface.HelveticaneueMedium);

        GetUserLocation getLocation = new GetUserLocation(this);
        getLocation.execute();
        getLocation.setGetUserLocationCompleteListener(new GetUserLocation.OnGetUserLocationCompleted() {
            @Override
            public void setGetUserLocationComplete(String response) {
                try {
                    // The response must be JSON with "id" and "name" strings. On any parse error,
                    // the previous selection and button label stay unchanged.
                    JSONObject locationObj = new JSONObject(response);
                    selectedCountryId = locationObj.getString("id");
                    selectedCountryName = locationObj.getString("name");
                    btnGetLocation.setText(selectedCountryName);
                } catch (Exception ex) {

                }
            }
        });

        // Next is sized to 60% of the display width. For example, 1080 px gives 648 px.
        btnNext.getLayoutParams().width = width * 60 / 100;
        btnNext.requestLayout();

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNext();
            }
        });

        // The picker is built with the list loaded before init, so it shows exactly those
        // countries.
        final CountryPicker countryPicker = new CountryPicker(this, countryList);
        countryPicker.build(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selectedCountryId = countryPicker.getSelectedCountryID();
                selectedCountryName = countryPicker.getSelectedCountryName();
                btnSelectCountry.setText(countryPicker.getSelectedCountryName());
                // Resetting this label to localize_label makes the next tap on the location button
                // detect the location again instead of confirming.
                btnGetLocation.setText(getResources().getString(R.string.localize_label));
                goToNext();
            }
        }, null);

        btnSelectCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the country list is empty.
                if (countryList.size() > 0) {
                    countryPicker.show();
                }
            }
        });

        btnGetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                if (cd.isConnectingToInternet()) {
                    // The confirm branch needs a chosen id and a button label other than
                    // localize_label. For example, after "Singapore" is detected, a tap confirms
                    // it; after a picker choice has reset the label, a tap detects again.
                    if (!"".equals(selectedCountryId) && !getResources().getString(R.string.localize_label).equals(btnGetLocation.getText().toString())) {
                        // The country is saved before the dialog opens, so it stays saved even if
                        // the user cancels.
                        preferenceUtils.setCountryName(selectedCountryName);
                        preferenceUtils.setCountryCode(selectedCountryId);
                        btnSelectCountry.setText(getResources().getString(R.string.enter_country_label));
                        btnGetLocation.setText(selectedCountryName);
                        SweetAlertDialog sDialog = new SweetAlertDialog(LocationActivity.this, 0)
                                .setTitleText(getString(R.string.country))
                                .setContentText(getString(R.string.we_detected_your_country_as)+" '" + selectedCountryName + "' \n " + getString(R.string.proceed)+"?")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        goToNext();
                                        sweetAlertDialog.dismiss();
                                    }
                                }).setConfirmText(getString(R.string.next_step)).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                }).setCancelText(getString(R.string.cancel));
                        sDialog.show();
                    } else {
                        // A fresh detection updates the fields and the label, so the next tap
                        // takes the confirm branch.
                        GetUserLocation getLocation = new GetUserLocation(LocationActivity.this);
                        getLocation.execute();
                        getLocation.setGetUserLocationCompleteListener(new GetUserLocation.OnGetUserLocationCompleted() {
                            @Override
                            public void setGetUserLocationComplete(String response) {
                                try {
                                    JSONObject locationObj = new JSONObject(response);
                                    selectedCountryId = locationObj.getString("id");
                                    selectedCountryName = locationObj.getString("name");
                                    btnGetLocation.setText(selectedCountryName);
                                } catch (Exception ex) {

                                }
                            }
                        });
                    }
                } else {
                    new SweetAlertDialog(LocationActivity.this).setTitleText(getResources().getString(R.string.no_internet_msg)).show();
                }


            }
        });
    }

    public void goToNext() {

        // The comparison is exact, and a null RequestedPage also takes this first branch.
        if (!"OrdinayReq".equals(RequestedPage)) {
            if (!selectedCountryId.isEmpty()) {
                preferenceUtils.setCountryName(selectedCountryName);
                preferenceUtils.setCountryCode(selectedCountryId);
                // The location flag and the country are stored before the connectivity check, so
                // they are kept even when offline.
                preferenceUtils.setIsLocationPresent(true);
                if (cd.isConnectingToInternet()) {
                    RegisterNewUser registerNewUser = new RegisterNewUser(LocationActivity.this, 1);
                    registerNewUser.execute();
                    registerNewUser.setRegisterUserCompleteListener(new RegisterNewUser.OnRegisterUserCompleted() {
                        @Override
                        public void setRegisterUserComplete(Integer status) {
                            // Only status 200 pushes the signup event; any other status does
                            // nothing here.
                            if (status == 200) {
                                DataLayer mgrDataLayer=TagManager.getInstance(LocationActivity.this).getDataLayer();
                                mgrDataLayer.pushEvent(GTMEvents.SIGNUP,
                                        DataLayer.mapOf("signup_type", "Manual", "signup_user", "Normal","signup_plateform", "AppAndroid", "signup_source", "Menu"));
                            }
                        }
                    });
                } else {
                    new SweetAlertDialog(LocationActivity.this).setContentText(getResources().getString(R.string.no_internet_msg)).show();
                }
            } else {
                new SweetAlertDialog(LocationActivity.this).setContentText(getResources().getString(R.string.select_country)).show();
            }
        } else {
            // This branch needs no connection; it saves the country and opens EligibilityActivity.
            if (!selectedCountryId.isEmpty()) {
                preferenceUtils.setCountryName(selectedCountryName);
                preferenceUtils.setCountryCode(selectedCountryId);
                preferenceUtils.setIsLocationPresent(true);
                Intent intent = new Intent(LocationActivity.this, EligibilityActivity.class);
                startActivity(intent);
            } else {
                new SweetAlertDialog(LocationActivity.this).setContentText(getResources().getString(R.string.select_country)).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onStart() {
        super.onStart();
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e(SCREEN_NAME, "OnStart" + mDataLayer);
        // This pushes the page-view event with SCREEN_NAME as the title.
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE,
                DataLayer.mapOf("page_type", "HOME", "page_title", SCREEN_NAME, "page_country", "SG"));

    }
}
