/*
 * Collects the checkout contact phone number and an order note, then moves on to the checkout or
 * payment-method screen. onCreate wires the back and cancel buttons, reads the "requestFrom" extra
 * into request and calls init. init starts a background fetch of a client token into
 * StaticDataStore and fills the fields, first from the saved phone preference and then from any
 * ContactModel already held in StaticDataStore. goToNext validates the input and stores a new
 * ContactModel. It then pushes analytics to the data layer captured in onStart and picks the next
 * activity from request.
 */
package lannorix.epicurio;

import ModelClasses.ContactModel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.GlobalClass;
import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import utilities.ConnectionDetector;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.StaticDataStore;
import utilities.Validation;

public class ContactActivity extends AppCompatActivity {

    GetTypeface typeface;
    Button btnBack, btnCancel;
    EditText editMobile, editInstruction;
    ConnectionDetector cd;
    PreferenceUtils preferenceUtils;
    private DataLayer mDataLayer;
    /**
     * Sent as page_title in the page-view event pushed from onStart.
     */
    private static final String SCREEN_NAME = "ContactActivity : ";
    TextView txtTitle;

    /**
     * Stays "" when the intent has no extras. Only the exact value "Checkout" routes to Checkout;
     * any other value, including null from a missing key, routes to PaymentMethod.
     */
    String request = "";

    @Override
    public void onStart() {
        super.onStart();
        // Refetched on every start and kept in mDataLayer for goToNext. onStart runs before the
        // user can tap anything, so the field is set by the time goToNext reads it.
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("WineList", "OnStart" + mDataLayer);
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE, DataLayer.mapOf("page_type",
                "HOME", "page_title", SCREEN_NAME, "page_country", "SG"));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        preferenceUtils = new PreferenceUtils(getApplicationContext());
        typeface = new GetTypeface(getApplicationContext());
        btnBack = (Button) findViewById(R.id.btnBack);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        txtTitle = (TextView) findViewById(R.id.txtTitle);

        txtTitle.setTypeface(typeface.DinProMedium);
        btnCancel.setTypeface(typeface.DinProMedium);

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                onBackPressed();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Closes this screen, then starts CartList with CLEAR_TOP, so any activities above
                // an existing CartList in the task are removed as well.
                finish();
                Intent intent = new Intent(getApplicationContext(), CartList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        cd = new ConnectionDetector(getApplicationContext());

        Intent i = getIntent();

        Bundle extra = i.getExtras();
        // getExtras returns null when the intent carries no extras, so request keeps its empty
        // default.
        if (extra != null) {
            request = extra.getString("requestFrom");
        }
        init();
    }

    public void init() {

        // The token request runs concurrently with the rest of setup. It runs on each init, and
        // its result lands in StaticDataStore at some later point.
        GetClientTokenInBG();

        Button btnNextDelivery = (Button) findViewById(R.id.btnNextDelivery);
        btnNextDelivery.setTypeface(typeface.DinProMedium);
        btnNextDelivery.setText(getResources().getString(R.string.next_step) + ": " + getResources().getString(R.string.payment_method));

        TextView txtContactTitle = (TextView) findViewById(R.id.txtContactTitle);
        txtContactTitle.setTypeface(typeface.DinProRegular);

        TextView txtMobileTitle = (TextView) findViewById(R.id.txtMobileTitle);
        txtMobileTitle.setTypeface(typeface.DinProRegular);

        TextView txtInstruction = (TextView) findViewById(R.id.txtInstruction);
        txtInstruction.setTypeface(typeface.DinProRegular);

        editMobile = (EditText) findViewById(R.id.etMobile);
        editInstruction = (EditText) findViewById(R.id.etInstruction);

        editMobile.setTypeface(typeface.HelveticaneueMedium);
        editInstruction.setTypeface(typeface.DinProRegular);

        editMobile.setText(new PreferenceUtils(getApplicationContext()).getPhone());

        if (StaticDataStore.getContactModel() != null) {
            editMobile.setText(StaticDataStore.getContactModel().getPhone());
            editInstruction.setText(StaticDataStore.getContactModel().getInstruction());
        }

        editInstruction.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                // Done only hides the keyboard here; it does not submit the form.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editInstruction.getWindowToken(), 0);

                    handled = true;
                }
                return handled;
            }
        });

        btnNextDelivery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                goToNext();
            }
        });
    }

    public void goToNext() {

        // The checks run in order: phone not empty, phone format, note length. The first failure
        // shows its error and stops. An empty phone and an invalid phone both show the same
        // "mandatory" message.
        if (!"".equals(editMobile.getText().toString())) {
            if (Validation.isPhoneNumber(editMobile, true)) {

                // The length is counted before newlines are stripped. For example, 98 characters
                // plus 3 newlines is 101 and is rejected, even though the stored note would be 98
                // characters.
                if(editInstruction.getText().toString().length() <= 100){

                    String res =editInstruction.getText().toString().replace("\n", "");
                    ContactModel contactModel = new ContactModel(editMobile.getText().toString(), res);
                    // The model is saved before the connectivity check, so the entered values
                    // survive even when the offline dialog is shown instead of navigating.
                    StaticDataStore.setContactModel(contactModel);

                    if (cd.isConnectingToInternet()) {

                        // contact_name is always sent empty; the cart id comes from the shared
                        // StaticDataStore field.
                        mDataLayer.pushEvent(GTMEvents.CHECKOUT_CONTACT, DataLayer.mapOf(
                                "contact_name", "",
                                "contact_number", contactModel.getPhone(),
                                "contact_ordernote", contactModel.getInstruction(),
                                "cart_id", StaticDataStore.cart_id));

                        // A second, separate push records this as checkout step 3, together with
                        // the stored user id.
                        final DataLayer dataLayer = TagManager.getInstance(this).getDataLayer();
                        dataLayer.push(DataLayer.mapOf(
                                "event", "checkout",
                                "Event Category", "Cart",
                                "Event Action", "Contact & Instruction",
                                "Event Label", "Checkout Step 3",
                                "uid", preferenceUtils.getUserID(),
                                "ecommerce", DataLayer.mapOf(
                                        "checkout_option", DataLayer.mapOf(
                                                "actionField", DataLayer.mapOf(
                                                        "step", 3
                                                ))
                                )
                        ));

                        Intent intent;
                        if ("Checkout".equals(request)) {
                            intent = new Intent(this, Checkout.class);

                        } else {
                            intent = new Intent(this, PaymentMethod.class);
                        }
                        startActivity(intent);
                    } else {
                        new SweetAlertDialog(this).setTitleText(getResources().getString(R.string.no_internet_msg)).show();
                    }
                }else {
                    // The error text is wrapped in a white font tag so it renders white in the
                    // error popup.
                    editInstruction.setError(Html.fromHtml("<font color='#ffffff'>" + getString(R.string.message_length_exceeded) + "</font>"));
                }
            } else {
                editMobile.requestFocus();
                editMobile.setError(Html.fromHtml("<font color='#ffffff'>" + getString(R.string.mandatory) + "</font>"));
            }
        } else {
            editMobile.requestFocus();
            editMobile.setError(Html.fromHtml("<font color='#ffffff'>" + getString(R.string.mandatory) + "</font>"));
        }
    }




    public void GetClientTokenInBG() {

        // A plain thread that is not tied to the activity lifecycle, so it keeps running if the
        // screen closes first.
        new Thread(new Runnable() {
            public void run() {
                try {

                    HttpClient httpclient = new DefaultHttpClient();

                    String url = "https://shop.example/api/sync/get_brain_tree_client_token?locale=" + GlobalClass.sDefSystemLanguage;
                    Log.e("Client Token", url);
                    HttpGet httpget = new HttpGet(url);

                    // Both variables are assigned inside the inner try. If execute or reading the
                    // body throws, the finally block still shuts down the connection manager and
                    // the exception jumps to the outer catch, so the lines below only run with
                    // both values set.
                    int code;
                    String responseBody;
                    try {
                        HttpResponse response = httpclient.execute(httpget);
                        code = response.getStatusLine().getStatusCode();
                        HttpEntity resEntity = response.getEntity();
                        responseBody = EntityUtils.toString(resEntity);
                    } finally {
                        httpclient.getConnectionManager().shutdown();
                    }

                    Log.e("Client Token", url + "\n Result code= " + String.valueOf(code));

                    // Only a 200 response replaces the stored token. Any other status leaves the
                    // previous StaticDataStore value as it was.
                    if (code==200) {
                        StaticDataStore.setClient_token(responseBody);
                    }



                } catch (Exception e) {

                    // Failures are only printed, and no token is stored.
                    e.printStackTrace();

                }
            }
        }).start();


    }
}
