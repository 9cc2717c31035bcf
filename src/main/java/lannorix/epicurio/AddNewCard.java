/*
 * Collects a payment card, either typed in or scanned with card.io, turns it into a Braintree
 * payment-method nonce and hands a short card summary back to the calling screen. onCreate sets up
 * Braintree with the client token from StaticDataStore, or restores a saved instance, and wires
 * the month and year pickers and buttons. The Done button runs AddCard, which validates the form
 * and asks Braintree to tokenize the card. The nonce arrives in a listener that either returns the
 * summary at once or, when the caller passed "Settings" as requestFrom, first posts it to the
 * server through SaveNewCard. mBraintree, _paymentMethodNonce, the progress dialog and the Done
 * button are state shared by these callbacks, and mBraintree is set to null once a nonce is
 * handled.
 */
package lannorix.epicurio;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import renviRex.GetClientToken;

import com.braintreepayments.api.Braintree;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.models.CardBuilder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.ConnectionDetector;
import utilities.FourDigitCardFormatWatcher;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.MonthPicker;
import utilities.StaticDataStore;
import utilities.YearPicker;

/**
 * Returns to its caller with result code 2 and a "CardDetailWithNounce" extra holding a JSON
 * object with card_id 0, holder_name, the last four characters of the card field as card_no, and
 * is_selected true; leaving through back calls no setResult here.
 */
public class AddNewCard extends AppCompatActivity {

    /**
     * Fetched again on every onStart, so it is set before the event push that follows.
     */
    private DataLayer mDataLayer;
    private static final String SCREEN_NAME = "AddNewCard : ";
    @Override
    public void onStart() {
        super.onStart();

        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("WineList", "OnStart" + mDataLayer);

        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE, DataLayer.mapOf(
                "page_type", "HOME",
                "page_title", SCREEN_NAME,
                "page_country","SG"));
    }
    /**
     * Passed to startActivityForResult in onScanPress and matched in onActivityResult; results
     * with any other request code leave the form untouched.
     */
    private int MY_SCAN_REQUEST_CODE = 100;
    /**
     * Expiry kept as strings; empty means not chosen yet, which AddCard rejects, and the month is
     * always two digits, e.g. "03".
     */
    String expYear ="",expMon="";
    /**
     * Non-null only between a successful setup or restore and the handling of a nonce; AddCard
     * refuses to tokenize while it is null.
     */
    Braintree mBraintree;
    EditText editCardNo,editFname,editLname,editCVV;
    Button btnScancard,btnDone,btnMonth,btnYear;
    ImageButton btnBack;
    ConnectionDetector cd;
    String client_token;

    /**
     * Set by whichever nonce listener runs first, and read by SaveNewCard on its background thread
     * when the request is built.
     */
    public String _paymentMethodNonce = "";
    ProgressDialog progressDialog ;

    /**
     * request comes from the "requestFrom" extra and stays "" when there are no extras; month
     * names and validation messages are filled by getCaption.
     */
    String request="",January,February,March,April,May,June,July,August,September,October,November,December,Select,Done,Cancel,EnterValidCardNo,MandatoryField,Min3Digit,Month;
    GetTypeface typeface;
    /**
     * Rebuilt in every onCreate; index 0 holds the January caption, so a 1-based month m is shown
     * as MONTHS[m - 1].
     */
    static String[] MONTHS;
    /** The listeners that setup adds to mBraintree, removed when the screen is destroyed. */
    Braintree.PaymentMethodNonceListener nonceListener;
    Braintree.ErrorListener errorListener;

    /**
     * On success stores the instance and attaches the nonce, created and error listeners. onCreate
     * also calls it directly with a restored instance, so both paths attach the same listeners.
     */
    Braintree.BraintreeSetupFinishedListener brainTreeListner = new Braintree.BraintreeSetupFinishedListener() {
        @Override
        public void onBraintreeSetupFinished(boolean setupSuccessful, Braintree braintree, String errorMessage, Exception exception) {
            if(setupSuccessful){
                mBraintree = braintree;
                mBraintree.addListener(nonceListener = new Braintree.PaymentMethodNonceListener() {
                    @Override
                    public void onPaymentMethodNonce(String paymentMethodNonce) {
                        // Both this listener and paymentMethodNonceListener can be registered; the
                        // first to run sets mBraintree to null, so the other returns here and the
                        // card is not saved or returned twice.
                        if (mBraintree == null) return;
                        _paymentMethodNonce = paymentMethodNonce;
                        StaticDataStore.setNonce(_paymentMethodNonce);
                        mBraintree = null;
                        // On this path the progress dialog stays visible; SaveNewCard's
                        // onPostExecute dismisses it once the server answers.
                        if("Settings".equals(request)){
                            Log.e("Add new card", "From Setting");
                            new SaveNewCard(editCardNo.getText().toString(),editFname.getText().toString(),editLname.getText().toString()).execute();
                        }
                        else {
                            Log.e("Add new card", "Else adding ");
                            progressDialog.dismiss();
                            // AddCard only tokenizes text longer than 13 characters, so the start
                            // index is never negative; for example "4111 1111 1111 1111" gives
                            // "1111".
                            String card_no = editCardNo.getText().toString().substring(editCardNo.getText().toString().length()-4, editCardNo.getText().toString().length());
                            JSONObject obj = new JSONObject();
                            try {
                                // On a fresh object each accumulate stores a single value, so the
                                // keys behave as plain puts.
                                obj.accumulate("card_id", 0);
                                obj.accumulate("holder_name",editFname.getText().toString() + " " + editLname.getText().toString() );
                                obj.accumulate("card_no", card_no);
                                obj.accumulate("is_selected", true);
                            }
                            catch (JSONException e) {
                                Log.e("Add new card", "Exception: "+e.getMessage());
                                e.printStackTrace();
                            }
                            Intent intent = new Intent();
                            intent.putExtra("CardDetailWithNounce",obj.toString());
                            // The caller reads the JSON string from this extra; code 2 is the only
                            // result this screen sets.
                            setResult(2, intent);
                            finish();
                        }
                    }
                });

                mBraintree.addListener(new Braintree.PaymentMethodCreatedListener() {

                    @Override
                    public void onPaymentMethodCreated(com.braintreepayments.api.models.PaymentMethod paymentMethod) {
                    }
                });
                // Undoes what AddCard did before tokenizing: hides the spinner and re-enables Done
                // so the user can try again after the alert.
                mBraintree.addListener(errorListener = new Braintree.ErrorListener() {
                    @Override
                    public void onRecoverableError(ErrorWithResponse error) {
                        Log.e("Add new card", "==Braintree Error==");
                        progressDialog.dismiss();
                        enableDoneButton();
                        new SweetAlertDialog(AddNewCard.this)
                                .setContentText(getResources().getString(R.string.sudden_problem))
                                .show();

                        // Errors returned when the sdk created the credit card
                        ErrorWithResponse.BraintreeError cardErrors = error.errorFor("creditCard");
                        // Card-specific errors are only logged; the user sees the same generic
                        // message either way.
                        if (cardErrors != null) {
                            Log.e("Add new card", "Braintree ErrorWithResponse");
                        }
                    }
                    @Override
                    public void onUnrecoverableError(Throwable throwable) {
                        // Same recovery as for recoverable errors: dialog hidden, Done re-enabled,
                        // generic alert.
                        progressDialog.dismiss();
                        enableDoneButton();
                        new SweetAlertDialog(AddNewCard.this)
                                .setContentText(getResources().getString(R.string.sudden_problem))
                                .show();
                    }
                });
            }else{
                // A failed setup leaves mBraintree null, so a later press of Done shows the dialog
                // that offers to fetch a new token.
                Log.e("Add new card", String.valueOf(setupSuccessful)+" Setup status");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters below: getCaption must fill the month captions before MONTHS is built from
        // them.
        setContentView(R.layout.activity_add_new_card);


        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            request = extra.getString("requestFrom");
        }
        // Not cancelable, so the spinner stays up while tokenizing or saving; it is dismissed by a
        // nonce listener, the error listener or SaveNewCard.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.payment_processing));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        getCaption();
        
        typeface = new GetTypeface(getApplicationContext());
        // paymentMethodNonceListener clears this shared token after a nonce arrives.
        client_token = StaticDataStore.getClient_token();
        // An instance restored after recreation, for example on rotation, gets this screen's
        // listeners.
        mBraintree = Braintree.restoreSavedInstanceState(this,savedInstanceState);

        if(mBraintree == null) {
            Log.e("<==ClientToken==>", "Setting up Braintree");
            Braintree.setup(this, client_token, brainTreeListner);
        } else {
            // Calls the setup listener directly so the restored instance gets this screen's nonce
            // and error listeners.
            brainTreeListner.onBraintreeSetupFinished(true, mBraintree, null, null);
        }

        cd = new ConnectionDetector(getApplicationContext());

        // Built after getCaption, so each entry is a localized month name rather than null.
        MONTHS = new String[]{January,February,March,April,May,June,July,August,September,October,November,December};
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface.DinProRegular);

        editCardNo = (EditText)findViewById(R.id.editCardNo);
        editCardNo.setTypeface(typeface.DinProRegular);
        // AddCard's length check counts every character this watcher leaves in the field.
        editCardNo.addTextChangedListener(new FourDigitCardFormatWatcher());

        editFname = (EditText)findViewById(R.id.editFName);
        editFname.setTypeface(typeface.DinProRegular);

        editLname = (EditText)findViewById(R.id.editLName);
        editLname.setTypeface(typeface.DinProRegular);

        editCVV = (EditText)findViewById(R.id.editCVV);
        editCVV.setTypeface(typeface.DinProRegular);

        btnScancard = (Button)findViewById(R.id.btnScanCard);
        btnScancard.setTypeface(typeface.DinProMedium);

        btnDone = (Button)findViewById(R.id.btnDone);
        btnDone.setTypeface(typeface.DinProMedium);

        btnBack =(ImageButton)findViewById(R.id.btnBack);

        btnYear = (Button)findViewById(R.id.btnYear);
        btnYear.setTypeface(typeface.DinProRegular);

        btnMonth = (Button)findViewById(R.id.btnMonth);
        btnMonth.setTypeface(typeface.DinProRegular);


        //**************** Date picker control
        YearPicker yp = new YearPicker(this);
        yp.build(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores the chosen year as text and colours the button to show a value was
                // picked.
                expYear = String.valueOf(yp.getSelectedYear());
                btnYear.setText(expYear);
                btnYear.setTextColor(getResources().getColor(R.color.purple));
            }
        },null);

        final MonthPicker mp = new MonthPicker(this);
        mp.build(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The picker's month is 0-based; e.g. index 2 gives "3", padded to "03", while
                // index 10 gives "11" unchanged.
                if(String.valueOf(mp.getSelectedMonth()+1).length()==1){
                    expMon = "0"+String.valueOf(mp.getSelectedMonth()+1);
                }
                else{
                    expMon = String.valueOf(mp.getSelectedMonth()+1);
                }
                btnMonth.setText(mp.getSelectedMonthShortName());
                btnMonth.setTextColor(getResources().getColor(R.color.purple));
            }
        },null);

        btnMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mp.show();
            }
        });
        btnYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                yp.show();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        // All submission goes through AddCard; scanning only fills the form.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                AddCard();

            }
        });

    }
    /**
     * Checks the card number, first name, last name, CVV, expiry month, expiry year, connectivity
     * and Braintree readiness in that order, and reports only the first failure, either as a field
     * error or a dialog. When every check passes it shows the spinner, builds the card and
     * tokenizes it; the result comes back through the nonce or error listeners.
     */
    public void AddCard(){

        if(!"".equals(editCardNo.getText().toString())) {

            // Needs 14 or more characters in the field; a 13-character entry is rejected with the
            // invalid-number message.
            if (editCardNo.getText().length() > 13) {
                if(!"".equals(editFname.getText().toString())){

                    if(!"".equals(editLname.getText().toString())){


                        if(!"".equals(editCVV.getText().toString())) {
                            // Accepts only 3 or 4 characters; 2 or 5 show the minimum-digit error.
                            if(editCVV.getText().length()>=3 && editCVV.getText().length()<=4){
                                if(!"".equals(expMon)) {
                                    if(!"".equals(expYear)){
                                        // Checked before Braintree so no tokenize request starts
                                        // while offline.
                                        if(cd.isConnectingToInternet()) {
                                            Log.e("AddNewCard", " Braintree "+mBraintree+"\n Year-" + expYear + "\n Month-" + expMon);
                                            if(mBraintree != null) {
                                                progressDialog.show();
                                                final CardBuilder cardBuilder = new CardBuilder()
                                                        .cardNumber(editCardNo.getText().toString())
                                                        .expirationYear(expYear)
                                                        .cvv(editCVV.getText().toString())
                                                        .expirationMonth(expMon)
                                                        .firstName(editFname.getText().toString())
                                                        .lastName(editLname.getText().toString());
                                                // tokenize runs 300 ms later on this thread's
                                                // looper, after the spinner is shown.
                                                Handler handler = new Handler();
                                                Runnable runner = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mBraintree.tokenize(cardBuilder);
                                                    }
                                                };
                                                handler.postDelayed(runner, 300);

                                                btnDone.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_register_button));
                                                // Done is made unclickable at once, so a second
                                                // press during the delay or the request does
                                                // nothing; enableDoneButton restores it on failure.
                                                btnDone.setClickable(false);
                                                btnDone.setTextColor(getResources().getColor(R.color.purple));
                                            }
                                            else {
                                                // Offers to fetch a fresh client token; only a 200
                                                // reply reruns setup, and any other code leaves
                                                // mBraintree null.
                                                new SweetAlertDialog(this)
                                                        .setContentText(getResources().getString(R.string.payment_method_not_initialize))
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                GetClientToken getClientToken = new GetClientToken();
                                                                getClientToken.execute();
                                                                getClientToken.setClientTokenCompleteListener(new GetClientToken.OnClientTokenCompleted() {
                                                                    @Override
                                                                    public void setClientTokenComplete(Integer code) {
                                                                        if(code.intValue()==200){
                                                                            client_token = StaticDataStore.getClient_token();
                                                                            Braintree.setup(getApplicationContext(), client_token, brainTreeListner);
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        })
                                                        .show();
                                            }
                                        }
                                        else{
                                            // Shown when ConnectionDetector reports no connection;
                                            // nothing is sent.
                                            new SweetAlertDialog(this)
                                                    .setContentText(getResources().getString(R.string.no_internet_msg))
                                                    .show();
                                        }
                                    }
                                    else{
                                        // The year and month checks test only that a choice
                                        // exists, not whether the date has passed.
                                        new SweetAlertDialog(this)
                                                .setContentText(getResources().getString(R.string.select_card_expiry)+" "+getResources().getString(R.string.year))
                                                .show();
                                    }
                                }
                                else{
                                    new SweetAlertDialog(this)
                                            .setContentText(getResources().getString(R.string.select_card_expiry)+" "+getResources().getString(R.string.month))
                                            .show();
                                }
                            }
                            else{
                                // setError marks the field; the user fixes it and presses Done
                                // again.
                                editCVV.setError(Min3Digit);
                                editCVV.setFocusable(true);
                            }
                        }
                        else {
                            editCVV.setError(MandatoryField);
                            editCVV.setFocusable(true);
                        }

                    }
                    else{
                        editLname.setError(MandatoryField);
                        editLname.setFocusable(true);
                    }

                }
                else{
                    editFname.setError(MandatoryField);
                    editFname.setFocusable(true);
                }
            }
            else
            {
                editCardNo.setError(EnterValidCardNo);
                editCardNo.setFocusable(true);
            }
        }
        else
        {
            editCardNo.setError(MandatoryField);
            editCardNo.setFocusable(true);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onPause() {
        super.onPause();

        if (mBraintree != null) {
            mBraintree.lockListeners();
            mBraintree.removeListener(paymentMethodNonceListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mBraintree != null) {
            mBraintree.addListener(paymentMethodNonceListener);
            mBraintree.unlockListeners();
        }
    }
    /**
     * Requires an expiry from card.io but not a CVV or postal code; the result arrives in
     * onActivityResult with MY_SCAN_REQUEST_CODE.
     */
    public void onScanPress(View v) {
        // Starts card.io to scan a card
        final Intent scanIntent = new Intent(this, CardIOActivity.class);

        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);

        startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mBraintree != null) {
            mBraintree.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the two listeners that setup attached; paymentMethodNonceListener was already
        // removed in onPause.
        super.onDestroy();
        if (mBraintree != null) {
            mBraintree.removeListener(nonceListener);
            mBraintree.removeListener(errorListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String resultDisplayStr = "";
        if (requestCode == MY_SCAN_REQUEST_CODE) {
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                // Never log a raw card number
                resultDisplayStr = "Card Number: " + scanResult.getRedactedCardNumber() + "\n";

                if (scanResult.getFormattedCardNumber() != null) {
                    resultDisplayStr += "Card Formatted .\n";
                    // The formatted number replaces whatever the field held and passes through the
                    // format watcher.
                    editCardNo.setText(scanResult.getFormattedCardNumber());
                }
                if(scanResult.cardholderName!=null){
                    resultDisplayStr += "CardHolder "+scanResult.cardholderName+" .\n";
                }

                // Expiry is used only when card.io reports it valid; e.g. expiryMonth 7 gives
                // expMon "07" and the button shows MONTHS[6], the July caption.
                if (scanResult.isExpiryValid()) {
                    if(String.valueOf(scanResult.expiryMonth).length()==1){
                        expMon = "0"+String.valueOf(scanResult.expiryMonth);
                    }
                    else{
                        expMon = String.valueOf(scanResult.expiryMonth);
                    }
                    expYear = String.valueOf(scanResult.expiryYear);

                    btnMonth.setText(MONTHS[scanResult.expiryMonth-1]);
                    btnYear.setText(expYear);
                    btnMonth.setTextColor(getResources().getColor(R.color.purple));
                    btnYear.setTextColor(getResources().getColor(R.color.purple));
                    resultDisplayStr += "Expiration Date: " + MONTHS[scanResult.expiryMonth-1] + " "+ expMon +"/" + expYear +"\n";
                }

                if (scanResult.cvv != null) {
                    // Never log or display a CVV
                    resultDisplayStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
                }

                if (scanResult.postalCode != null) {
                    resultDisplayStr += "Postal Code: " + scanResult.postalCode + "\n";
                }
            }
            else {
                // A missing result or missing scan extra both count as a cancelled scan.
                resultDisplayStr = "Scan was canceled.";
            }
        }
        Log.e("AddNewCard", resultDisplayStr);
    }

    /**
     * Registered in onResume and removed in onPause; unlike the listener attached in setup it also
     * clears the stored client token. The null check makes whichever listener runs first the only
     * one that acts.
     */
    Braintree.PaymentMethodNonceListener paymentMethodNonceListener = new Braintree.PaymentMethodNonceListener() {
        @Override
        public void onPaymentMethodNonce(String paymentMethodNonce) {
            if (mBraintree == null) return;
            _paymentMethodNonce = paymentMethodNonce;
            StaticDataStore.setNonce(_paymentMethodNonce);
            // Cleared both in StaticDataStore and locally, so the token is not reused for a later
            // setup on this screen.
            StaticDataStore.setClient_token("");
            client_token = "";
            mBraintree = null;

            // Same branching as the setup listener: "Settings" saves to the server first, any
            // other request returns the summary at once.
            if("Settings".equals(request)){
                Log.e("Add new card", "From Setting");
                new SaveNewCard(editCardNo.getText().toString(),editFname.getText().toString(),editLname.getText().toString()).execute();
            }
            else {
                Log.e("Add new card", "Else adding ");
                progressDialog.dismiss();
                String card_no = editCardNo.getText().toString().substring(editCardNo.getText().toString().length()-4, editCardNo.getText().toString().length());
                JSONObject obj = new JSONObject();
                try {
                    obj.accumulate("card_id", 0);
                    obj.accumulate("holder_name",editFname.getText().toString() + " " + editLname.getText().toString() );
                    obj.accumulate("card_no", card_no);
                    obj.accumulate("is_selected", true);
                }
                catch (JSONException e) {
                    Log.e("Add new card", "Exception: "+e.getMessage());
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.putExtra("CardDetailWithNounce",obj.toString());
                setResult(2, intent);
                finish();
            }
        }
    };

    /**
     * Posts the card summary and nonce to the server off the main thread, then returns the same
     * result as the direct path on 200 or shows an error otherwise.
     */
    class SaveNewCard extends AsyncTask<Void, String, Integer> {
        /**
         * Stays 0 if the request throws, which onPostExecute treats as a generic failure.
         */
        int serverResponse=0;
        String first_name="",last_name="",card_no="";
        String responseBody="";

        /**
         * Takes the card number first, then first and last name.
         */
        public SaveNewCard(  String card_no,String first_name, String last_name) {
            this.card_no = card_no;
            this.first_name = first_name;
            this.last_name = last_name;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // A new client per task, shut down in the finally block whether or not the request
            // succeeds.
            HttpClient httpclient = new DefaultHttpClient();

            PreferenceUtils keyValues = new PreferenceUtils(getApplicationContext());
            // The signed-in user's token from stored preferences identifies whose card list
            // receives the card.
            String user_token = keyValues.getAuthenticationToken();


            String url = "https://shop.example/api/credit_cards";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
            nameValuePairs.add(new BasicNameValuePair("api_token","YOUR_API_TOKEN"));
            nameValuePairs.add(new BasicNameValuePair("user_token", user_token));
            // The card itself reaches the server only as the nonce; the number is cut to its last
            // four digits, which the saved-card list shows.
            nameValuePairs.add(new BasicNameValuePair("card_number", card_no.substring(card_no.length() - 4)));
            nameValuePairs.add(new BasicNameValuePair("customer",first_name+" "+last_name));
            // Read from the outer field at the time the request is built, after the nonce listener
            // stored it.
            nameValuePairs.add(new BasicNameValuePair("nonce",_paymentMethodNonce));

            HttpPost httppost = new HttpPost(url);
            Log.e("==URL==",url);

            try {

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                HttpResponse response = httpclient.execute(httppost);

                int code = response.getStatusLine().getStatusCode();
                HttpEntity resEntity = response.getEntity();
                // The body is kept so the 400 branch can read the server's message from it.
                responseBody = EntityUtils.toString(resEntity);
                serverResponse = code;

                Log.e("==Add New card==","Response_code:"+serverResponse+"\n Response_string:"+responseBody);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            // Returns the HTTP status, or 0 when no response was received.
            return serverResponse;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            
            progressDialog.dismiss();

            switch (result){
                // Builds the result from the current form fields rather than the copies this task
                // holds, then finishes with code 2.
                case 200:
                    Intent intent = new Intent();

                    try {
                        String card_no = editCardNo.getText().toString().substring(editCardNo.getText().toString().length()-4, editCardNo.getText().toString().length());
                        JSONObject obj = new JSONObject();
                        try {
                            obj.accumulate("card_id", 0);
                            obj.accumulate("holder_name",editFname.getText().toString() + " " + editLname.getText().toString() );
                            obj.accumulate("card_no", card_no);
                            obj.accumulate("is_selected", true);
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }

                        intent.putExtra("CardDetailWithNounce",obj.toString());
                        setResult(2, intent);
                        finish();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Expects a JSON body with a "message" key; a non-JSON body or a missing key falls
                // back to the generic message.
                case 400:
                    try{
                        enableDoneButton();

                        JSONObject json = new JSONObject(responseBody);
                        new SweetAlertDialog(AddNewCard.this)
                                .setContentText(json.getString("message"))
                                .show();
                    }
                    catch (Exception e){
                        new SweetAlertDialog(AddNewCard.this)
                                .setContentText(getResources().getString(R.string.sudden_problem))
                                .show();
                    }
                    break;

                // Covers every other status, including 0 from a failed request; Done is re-enabled
                // so the user can retry.
                default:
                    enableDoneButton();
                    new SweetAlertDialog(AddNewCard.this)
                            .setContentText(getResources().getString(R.string.sudden_problem))
                            .show();
                    break;
            }

        }
    }

    /**
     * Restores the look and clickability that AddCard removed before tokenizing.
     */
    private void enableDoneButton() {
        btnDone.setClickable(true);
        btnDone.setBackgroundDrawable(getResources().getDrawable(R.drawable.cart_continue));
        btnDone.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Must run before MONTHS is built in onCreate and before AddCard uses the validation messages.
     */
    public void getCaption(){
        January = getResources().getString(R.string.january);
        February = getResources().getString(R.string.february);
        March = getResources().getString(R.string.march);
        April = getResources().getString(R.string.april);
        May = getResources().getString(R.string.may);
        June = getResources().getString(R.string.june);
        July = getResources().getString(R.string.july);
        August = getResources().getString(R.string.august);
        September = getResources().getString(R.string.september);
        October = getResources().getString(R.string.october);
        November = getResources().getString(R.string.november);
        December = getResources().getString(R.string.december);
        Min3Digit = getResources().getString(R.string.min_3_digit);
        EnterValidCardNo = getResources().getString(R.string.enter_valid_card_no);
        MandatoryField = getResources().getString(R.string.mandatory);
    }
}
