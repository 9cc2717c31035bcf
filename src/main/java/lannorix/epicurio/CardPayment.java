/*
 * Takes card details, typed or scanned with card.io, and turns them through Braintree into a
 * payment method nonce, then pays the order with PayCashlessAsync. onCreate restores or sets up
 * Braintree, and brainTreeListner attaches a nonce listener and an error listener to it. PayNow
 * validates the fields, shows a progress dialog and tokenizes the card. The nonce listener stores
 * the nonce in StaticDataStore and starts the payment; a successful result opens
 * OrderConfirmation. The pickers and the scan result share expMon and expYear with PayNow, and
 * every error path except one re-enables btnDone.
 */
package lannorix.epicurio;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import renviRex.PayCashlessAsync;

import com.braintreepayments.api.Braintree;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.models.CardBuilder;

import customDialog.SweetAlertDialog;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.json.JSONObject;

import utilities.ConnectionDetector;
import utilities.FourDigitCardFormatWatcher;
import utilities.GetTypeface;
import utilities.MonthPicker;
import utilities.StaticDataStore;
import utilities.YearPicker;

public class CardPayment extends AppCompatActivity {

    EditText editCardNo, editFname, editLname, editCVV;
    TextView txtNewCard;
    Button btnYear, btnMonth, btnDone, btnScancard;
    ImageButton btnBack;
    /**
     * Empty until a picker or a scan fills them, and PayNow treats empty as not chosen; expMon is
     * always two digits, for example "03".
     */
    String expYear = "", expMon = "";
    /**
     * Filled by getCaption; the month captions must be loaded before MONTHS is built, or the array
     * would hold nulls.
     */
    String Select, Cancel, Done, January, February, March, April, May, June, July, August, September, October, November, December,
            Month, MandatoryField = "", Min3Digit = "", EnterValidCardNo;
    /**
     * Rebuilt on each onCreate and indexed with expiryMonth - 1 in onActivityResult, so index 0 is
     * the January caption.
     */
    static String[] MONTHS;
    private int MY_SCAN_REQUEST_CODE = 100;
    Braintree mBraintree;
    /** This screen's listeners on mBraintree, removed when the screen is destroyed. */
    Braintree.PaymentMethodNonceListener nonceListener;
    Braintree.ErrorListener errorListener;

    /**
     * Holds the latest nonce from tokenize; the same value is also copied to StaticDataStore.
     */
    public String _paymentMethodNonce = "";
    String client_token, request = "";
    ProgressDialog progressDialog;

    ConnectionDetector cd;
    GetTypeface typeface;

    /**
     * These stay "" when the intent has no extras and are passed unchanged to PayCashlessAsync and
     * OrderConfirmation; a missing key in a present bundle gives null from Bundle.getString.
     */
    String fName = "", lName = "", amount = "", orderNo = "", email = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_payment);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            request = bundle.getString("requestFrom");
            fName = bundle.getString("f_name");
            lName = bundle.getString("l_name");
            amount = bundle.getString("amount");
            orderNo = bundle.getString("order_no");
            email = bundle.getString("email");
        }

        // Non-cancelable, so the user can't dismiss it; PayNow shows it, and only the nonce
        // listener or an error listener dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.payment_processing));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Must run before MONTHS is built below and before PayNow reads MandatoryField, Min3Digit
        // or EnterValidCardNo.
        getCaption();
        typeface = new GetTypeface(getApplicationContext());
        // Kept for the retry path; the setup call below reads StaticDataStore again rather than
        // this field.
        client_token = StaticDataStore.getClient_token();

        // After recreation, for example on rotation, the instance saved in onSaveInstanceState
        // comes back here and gets this screen's listeners. Only when there is none is a new setup
        // started. That setup sets mBraintree asynchronously, so it stays null until the listener
        // runs.
        mBraintree = Braintree.restoreSavedInstanceState(this, savedInstanceState);
        if (mBraintree == null) {
            Log.e("<==ClientToken==>", "Setting up Braintree with stored client token");
            Braintree.setup(this, StaticDataStore.getClient_token(), brainTreeListner);
        } else {
            brainTreeListner.onBraintreeSetupFinished(true, mBraintree, null, null);
        }

        cd = new ConnectionDetector(getApplicationContext());
        // Ordered to match card.io's 1-based expiryMonth after subtracting one.
        MONTHS = new String[]{January, February, March, April, May, June, July, August, September, October, November, December};

        TextView txtNewCard = (TextView) findViewById(R.id.txtNewCard);
        txtNewCard.setTypeface(typeface.DinProMedium);

        editCardNo = (EditText) findViewById(R.id.editCardNo);
        editCardNo.setTypeface(typeface.DinProRegular);
        editCardNo.addTextChangedListener(new FourDigitCardFormatWatcher());

        editFname = (EditText) findViewById(R.id.editFName);
        editFname.setTypeface(typeface.DinProRegular);

        editLname = (EditText) findViewById(R.id.editLName);
        editLname.setTypeface(typeface.DinProRegular);

        editCVV = (EditText) findViewById(R.id.editCVV);
        editCVV.setTypeface(typeface.DinProRegular);

        btnScancard = (Button) findViewById(R.id.btnScanCard);
        btnScancard.setTypeface(typeface.DinProMedium);

        btnDone = (Button) findViewById(R.id.btnDone);
        btnDone.setTypeface(typeface.DinProMedium);

        btnBack = (ImageButton) findViewById(R.id.btnBack);

        btnYear = (Button) findViewById(R.id.btnYear);
        btnYear.setTypeface(typeface.DinProRegular);

        btnMonth = (Button) findViewById(R.id.btnMonth);
        btnMonth.setTypeface(typeface.DinProRegular);

        // Each picker is built once here and reused on every tap; only its positive-click listener
        // copies the choice into the shared state.
        final YearPicker yp = new YearPicker(CardPayment.this);
        yp.build(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Stored as a plain number string, for example "2027", which is the form
                // CardBuilder receives.
                expYear = String.valueOf(yp.getSelectedYear());
                btnYear.setText(expYear);
                btnYear.setTextColor(getResources().getColor(R.color.purple));
            }
        }, null);

        final MonthPicker mp = new MonthPicker(CardPayment.this);
        mp.build(new DialogInterface.OnClickListener() {
            // Example: selected index 2 gives 3, so expMon becomes "03"; index 10 gives "11" with
            // no padding.
            public void onClick(DialogInterface dialog, int which) {

                    // the picker's month is zero-based; pad single-digit months
                    if (String.valueOf(mp.getSelectedMonth() + 1).length() == 1)
                        expMon = "0" + String.valueOf(mp.getSelectedMonth() + 1);
                    else
                        expMon = String.valueOf(mp.getSelectedMonth() + 1);

                    // The button shows the picker's short name, while expMon keeps the numeric
                    // form used for tokenizing.
                    btnMonth.setText(mp.getSelectedMonthShortName());
                    btnMonth.setTextColor(getResources().getColor(R.color.purple));
            }
        }, null);

        btnMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mp.show();
            }
        });

        btnYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yp.show();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayNow();
            }
        });
    }

    /**
     * Called by Braintree.setup from onCreate and from the retry in PayNow, and directly when an
     * instance is restored. A failed setup does nothing, so mBraintree stays null and PayNow goes
     * to its re-initialize branch. Each success adds a new listener pair, and the two fields then
     * refer only to the latest pair.
     */
    Braintree.BraintreeSetupFinishedListener brainTreeListner = new Braintree.BraintreeSetupFinishedListener() {
        public void onBraintreeSetupFinished(boolean setupSuccessful, Braintree braintree, String errorMessage, Exception exception) {
            if (setupSuccessful) {
                mBraintree = braintree;
                mBraintree.addListener(nonceListener = new Braintree.PaymentMethodNonceListener() {
                    public void onPaymentMethodNonce(String paymentMethodNonce) {
                        // Arrives after tokenize succeeds; the progress dialog is dismissed here,
                        // before the payment request starts.
                        _paymentMethodNonce = paymentMethodNonce;
                        progressDialog.dismiss();
                        StaticDataStore.setNonce(_paymentMethodNonce);

                        Log.e("CardPayment", "Braintree Setup- " + String.valueOf(setupSuccessful) + "\n BrainTree- " + mBraintree + "\n Nonce received");
                        // The result listener is attached after execute is called, so it is only
                        // seen if the result is delivered after this callback returns.
                        PayCashlessAsync payCashless = new PayCashlessAsync(CardPayment.this);
                        // Argument order is first name, last name, order number, amount, email,
                        // all taken from the launching intent.
                        payCashless.execute(fName, lName, orderNo, amount, email);
                        payCashless.setPayCashlessListener(new PayCashlessAsync.OnPayCashless() {
                            @Override
                            public void setPaymentDone(Integer code, String string) {

                                Log.e("PayCashlessAsync", "Result code:" + code + "\n Result String- " + string);

                                String message = "";
                                boolean isSuccess;

                                try {
                                    // Only code 200 has its body read; any other code shows a
                                    // generic error and makes Done clickable again for a retry.
                                    switch (code) {
                                        case 200:
                                            JSONObject jsonObject = new JSONObject(string);

                                            // If the body is not JSON or lacks either key, the
                                            // exception ends in the empty catch below, with no
                                            // dialog and Done left unclickable.
                                            isSuccess = jsonObject.getBoolean("success");
                                            message = jsonObject.getString("message");

                                            if (isSuccess) {
                                                Intent in = new Intent(getApplicationContext(), OrderConfirmation.class);
                                                in.putExtra("amount", amount);
                                                in.putExtra("order_no", orderNo);
                                                in.putExtra("pay_cashless", true);
                                                // CLEAR_TOP with NEW_TASK, plus finish(), keeps back
                                                // navigation from OrderConfirmation from landing on
                                                // this card screen.
                                                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(in);
                                                finish();
                                            } else {
                                                // A declined payment shows the server's message;
                                                // confirming it leaves the screen through
                                                // onBackPressed rather than re-enabling Done.
                                                new SweetAlertDialog(CardPayment.this, SweetAlertDialog.ERROR_TYPE)
                                                        .setContentText(message)
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.cancel();
                                                                onBackPressed();
                                                            }
                                                        })
                                                        .show();
                                            }
                                            break;
                                        default:
                                            new SweetAlertDialog(CardPayment.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setContentText(getResources().getString(R.string.sudden_problem))
                                                    .show();
                                            btnDone.setClickable(true);
                                            break;
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                });

                // Both callbacks undo PayNow's lock by dismissing the progress dialog and making
                // Done clickable. A recoverable error shows the Braintree message; an
                // unrecoverable one shows the generic text.
                mBraintree.addListener(errorListener = new Braintree.ErrorListener() {
                    public void onUnrecoverableError(Throwable throwable) {
                        progressDialog.dismiss();
                        btnDone.setClickable(true);
                        new SweetAlertDialog(CardPayment.this, SweetAlertDialog.ERROR_TYPE)
                                .setContentText(getResources().getString(R.string.sudden_problem))
                                .show();
                    }

                    public void onRecoverableError(ErrorWithResponse errorWithResponse) {
                        progressDialog.dismiss();
                        btnDone.setClickable(true);
                        new SweetAlertDialog(CardPayment.this, SweetAlertDialog.ERROR_TYPE)
                                .setContentText(errorWithResponse.getMessage())
                                .show();
                    }
                });
            }
        }
    };

    /**
     * Lets restoreSavedInstanceState in onCreate hand back the same instance; while setup is still
     * pending mBraintree is null, nothing is saved, and onCreate starts a new setup.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mBraintree != null) {
            mBraintree.onSaveInstanceState(outState);
        }
    }

    /**
     * Detaches this screen's listeners so a destroyed activity is not called back; the null check
     * covers a setup that never finished.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBraintree != null) {
            mBraintree.removeListener(nonceListener);
            mBraintree.removeListener(errorListener);
        }
    }

    /**
     * Runs its checks in this order and stops at the first failure: card number present and longer
     * than 13 characters, first name, last name, CVV present and at most 4 characters, month,
     * year, connectivity, Braintree ready. Example: a 12-character number shows EnterValidCardNo
     * on the card field.
     */
    public void PayNow() {
        if (!"".equals(editCardNo.getText().toString())) {
            // Strictly greater than 13, so at least 14 characters are needed, counting whatever
            // characters the field holds.
            if (editCardNo.getText().length() > 13) {

                if (!"".equals(editFname.getText().toString())) {

                    if (!"".equals(editLname.getText().toString())) {
                        if (!"".equals(editCVV.getText().toString())) {
                            // Only an upper bound is checked here; any non-empty CVV up to 4
                            // characters passes.
                            if (editCVV.getText().length() <= 4) {

                                if (!"".equals(expMon)) {

                                    if (!"".equals(expYear)) {

                                        if (cd.isConnectingToInternet()) {
                                            Log.e("CardPayment", " Braintree " + mBraintree + "\n Year-" + expYear + "\n Month-" + expMon);

                                            if (mBraintree != null) {

                                                // The dialog appears at once, while tokenize is
                                                // posted to run 300 ms later on this thread's
                                                // looper.
                                                progressDialog.show();
                                                final CardBuilder cardBuilder = new CardBuilder()
                                                        .cardNumber(editCardNo.getText().toString())
                                                        .expirationYear(expYear)
                                                        .cvv(editCVV.getText().toString())
                                                        .expirationMonth(expMon)
                                                        .firstName(editFname.getText().toString())
                                                        .lastName(editLname.getText().toString());

                                                Handler handler = new Handler();
                                                Runnable runner = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The outcome comes back through the nonce listener
                                                        // or the error listener attached in
                                                        // brainTreeListner, not as a return value.
                                                        mBraintree.tokenize(cardBuilder);
                                                    }
                                                };
                                                handler.postDelayed(runner, 300);

                                                // Done stays unclickable until an error listener or
                                                // a payment result other than 200 sets it clickable
                                                // again.
                                                btnDone.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_register_button));
                                                btnDone.setClickable(false);
                                                btnDone.setTextColor(getResources().getColor(R.color.purple));
                                            } else {
                                                // Without a set-up Braintree, the user is offered a
                                                // fresh client token fetch.
                                                // On a 200, Braintree is set up again with the same
                                                // listener, so a later Done tap can proceed.
                                                    new SweetAlertDialog(CardPayment.this)
                                                            .setContentText(getResources().getString(R.string.payment_method_not_initialize))
                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                    GetClientToken clientTokenAsync = new GetClientToken();
                                                                    clientTokenAsync.execute();
                                                                    clientTokenAsync.setClientTokenCompleteListener(new GetClientToken.OnClientTokenCompleted() {
                                                                        @Override
                                                                        public void setClientTokenComplete(Integer code) {
                                                                            // For any other code nothing more happens,
                                                                            // mBraintree stays null, and the next Done tap
                                                                            // offers the fetch again.
                                                                            if (code == 200) {
                                                                                client_token = StaticDataStore.getClient_token();
                                                                                // The client token is read again from
                                                                                // StaticDataStore, where the token fetch leaves it.
                                                                                Braintree.setup(getApplicationContext(), client_token, brainTreeListner);
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                            }).show();
                                            }
                                        } else {
                                            // Without connectivity only a message is shown; the
                                            // entered fields and the chosen expiry are kept.
                                            new SweetAlertDialog(CardPayment.this)
                                                    .setContentText(getResources().getString(R.string.no_internet_msg))
                                                    .show();
                                        }
                                    } else
                                        new SweetAlertDialog(CardPayment.this)
                                                .setContentText(getResources().getString(R.string.select_card_expiry) + " " + getResources().getString(R.string.year))
                                                .show();
                                } else
                                    new SweetAlertDialog(CardPayment.this)
                                            .setContentText(getResources().getString(R.string.select_card_expiry) + " " + getResources().getString(R.string.month))
                                            .show();
                            } else {
                                new SweetAlertDialog(CardPayment.this)
                                        .setContentText(Min3Digit)
                                        .show();
                                editCVV.setError(Min3Digit);
                                editCVV.setFocusable(true);
                            }
                        } else {
                            editCVV.setError(MandatoryField);
                            editCVV.setFocusable(true);
                        }
                    } else {
                        editLname.setError(MandatoryField);
                        editLname.setFocusable(true);
                    }
                } else {
                    editFname.setError(MandatoryField);
                    editFname.setFocusable(true);
                }
            } else {
                editCardNo.setError(EnterValidCardNo);
                editCardNo.setFocusable(true);
            }

        } else {
            editCardNo.setError(MandatoryField);
            editCardNo.setFocusable(true);
        }
    }


    /**
     * Loads the localized month names and validation messages into the caption fields that MONTHS
     * and PayNow read.
     */
    public void getCaption() {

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


    /**
     * Method that runs when scan button is clicked
     */
    public void onScanPress(View v) {
        // card.io is asked to require an expiry but not a CVV or postal code; the result returns
        // with MY_SCAN_REQUEST_CODE.
        Intent scanIntent = new Intent(this, CardIOActivity.class);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
    }

    /**
     * Writes the scanned number and expiry into the same field and state PayNow reads; the
     * cardholder name is only noted in the log text, never copied into the name fields. For any
     * other request code the logged string stays empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String resultDisplayStr = "";
        if (requestCode == MY_SCAN_REQUEST_CODE) {
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                // Never log a raw card number. Avoid displaying it, but if necessary use getFormattedCardNumber()
                resultDisplayStr = "Card Number: " + scanResult.getRedactedCardNumber() + "\n";
                if (scanResult.getFormattedCardNumber() != null) {
                    // Setting the text runs the card-number watcher as typing would.
                    editCardNo.setText(scanResult.getFormattedCardNumber());
                }
                if (scanResult.cardholderName != null)
                    resultDisplayStr += "CardHolder name present.\n";
                if (scanResult.isExpiryValid()) {

                    // expiryMonth is 1-based, so 7 gives "07", the same format the month picker
                    // produces from its zero-based index.
                    if ((String.valueOf(scanResult.expiryMonth)).length() == 1)
                        expMon = "0" + String.valueOf(scanResult.expiryMonth);
                    else
                        expMon = String.valueOf(scanResult.expiryMonth);

                    expYear = String.valueOf(scanResult.expiryYear);
                    // isExpiryValid guards this index; a month from 1 to 12 maps to MONTHS[0]
                    // through MONTHS[11].
                    btnMonth.setText(MONTHS[scanResult.expiryMonth - 1]);
                    btnYear.setText(expYear);

                    btnMonth.setTextColor(getResources().getColor(R.color.purple));
                    btnYear.setTextColor(getResources().getColor(R.color.purple));
                    resultDisplayStr += "Expiration Date: " + MONTHS[scanResult.expiryMonth - 1] + " " + expMon + "/" + expYear + "\n";
                }
                // Only the CVV length is recorded; the CVV itself is never placed in editCVV.
                if (scanResult.cvv != null) {
                    // Never log or display a CVV
                    resultDisplayStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
                }

                if (scanResult.postalCode != null) {
                    resultDisplayStr += "Postal Code: " + scanResult.postalCode + "\n";
                }
            } else {
                resultDisplayStr = "Scan was canceled.";
            }
        }

        // Logged at error level after every result, including a cancelled scan.
        Log.e("AddNewCard", resultDisplayStr);
    }

}
