/*
 * Age gate for registration: tapping the eligible button opens the terms of use in a popup
 * WebView, and accepting them leads on to GenderActivity. popupTermsCondition builds the popup,
 * and WebClientClass drives it. The client shows the progress bar while a page loads and enables
 * Accept only when loading finishes. The two share the linearProgress and btnAccept fields.
 * onStart pushes a page-view event to the Tag Manager data layer each time the screen becomes
 * visible.
 */
package lannorix.epicurio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import utilities.ConnectionDetector;
import utilities.GTMEvents;
import utilities.GetTypeface;

public class EligibilityActivity extends AppCompatActivity {

    GetTypeface typeface;
    ConnectionDetector cd;
    TextView txtIsLegalAge, txtEligibilityCaption;
    Button btnEligible, btnNotEligible;
    WebView webviewTerms;
    PopupWindow pwindow;
    Button btncancel, btnAccept;
    LinearLayout linearProgress;

    /*Google Tag Manager data layer*/
    private static final String SCREEN_NAME = "Registration : age";
    /**
     * Fetched in onStart, not in onCreate.
     */
    private DataLayer mDataLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eligibility);
        init();
    }

    public void init() {

        typeface = new GetTypeface(getApplicationContext());
        cd = new ConnectionDetector(getApplicationContext());

        txtIsLegalAge = (TextView) findViewById(R.id.txtIsLegalAge);
        txtIsLegalAge.setTypeface(typeface.QuattrocentoSansBold);

        txtEligibilityCaption = (TextView) findViewById(R.id.txtEligibilityCaption);
        txtEligibilityCaption.setTypeface(typeface.DinProRegular);

        btnEligible = (Button) findViewById(R.id.btnEligible);
        btnEligible.setTypeface(typeface.HelveticaneueMedium);

        btnNotEligible = (Button) findViewById(R.id.btnNotEligible);
        btnNotEligible.setTypeface(typeface.HelveticaneueMedium);

        LinearLayout linearContent = (LinearLayout) findViewById(R.id.linearContent);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        // The top margin of the content block is a quarter of the screen height. On a
        // 1920-pixel-tall display that is 1920 * 25 / 100 = 480 pixels. Multiplying before
        // dividing keeps integer math from truncating the result to zero.
        height = height * 25 / 100;
        // The cast assumes linearContent sits in a RelativeLayout; any other parent type would
        // throw ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearContent.getLayoutParams();
        params.setMargins(0, height, 0, 0);
        linearContent.setLayoutParams(params);//causes layout update
        linearContent.requestLayout();

        btnEligible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupTermsCondition();
            }
        });

        btnNotEligible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Works on the popup's views through activity fields. linearProgress and btnAccept are
     * assigned in popupTermsCondition, and these callbacks read them.
     */
    public class WebClientClass extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
            // The progress bar shows for every page load, including links followed inside the
            // popup.
            linearProgress.setVisibility(View.VISIBLE);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            linearProgress.setVisibility(View.GONE);
            // Accept becomes usable only once a page has fully loaded, so the terms are on screen
            // before they can be accepted.
            btnAccept.setClickable(true);

        }

        /**
         * Loads every link in this same WebView and returns true, so the system does not hand the
         * URL to an outside app.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    public void popupTermsCondition() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.popup_eligibility_webview, (ViewGroup) findViewById(R.id.parentLayout));

        TextView txtHeading = (TextView) layout.findViewById(R.id.txtHeading);
        webviewTerms = (WebView) layout.findViewById(R.id.webViewTerms);
        linearProgress = (LinearLayout) layout.findViewById(R.id.linearProgress);

        txtHeading.setText(getResources().getString(R.string.t_n_c));
        txtHeading.setTypeface(typeface.QuattrocentoSansBold);

        String urlTerms = "https://wineshop.example/term-of-use";

        Log.e("Eligibility", "Terms URL: " + urlTerms);

        webviewTerms.loadUrl(urlTerms);
        // When offline, the method returns before any buttons or popup are set up. It only
        // dismisses a popup left over from an earlier call and shows no message.
        if (cd.isConnectingToInternet()) {

            WebClientClass webViewClient = new WebClientClass();
            webviewTerms.setWebViewClient(webViewClient);
            // Calling the override directly loads the terms URL again, now with this client
            // attached, so the progress and Accept callbacks fire.
            webViewClient.shouldOverrideUrlLoading(webviewTerms, urlTerms);

        } else {
            if (pwindow != null) {
                pwindow.dismiss();
            }
            return;
        }

        btncancel = (Button) layout.findViewById(R.id.btnCancel);

        btnAccept = (Button) layout.findViewById(R.id.btnAccept);

        btnAccept.setTypeface(typeface.DinProMedium);
        btncancel.setTypeface(typeface.DinProMedium);
        btncancel.setText(getResources().getString(R.string.cancel));
        btnAccept.setText(getResources().getString(R.string.accept));
        // Accept starts disabled; onPageFinished in WebClientClass turns it on.
        btnAccept.setClickable(false);

        Rect displayRectangle = new Rect();
        layout.setMinimumWidth((int) (displayRectangle.width() * 0.8f));
        layout.setMinimumHeight((int) (displayRectangle.height() * 0.8f));
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int heig = getWindowManager().getDefaultDisplay().getHeight();
        // The popup is 95% of the display width by 80% of its height. For 1080 x 1920 that is 1026
        // x 1536 pixels.
        heig = heig * 80 / 100;
        width = width * 95 / 100;

        // Passing true makes the popup focusable so it takes touches and keys. It is kept in
        // pwindow so both buttons and a later offline call can dismiss it.
        pwindow = new PopupWindow(layout, width, heig, true);
        pwindow.showAtLocation(layout, Gravity.CENTER, 0,
                0);

        pwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        btncancel.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                pwindow.dismiss();
            }
        });

        // when user choose to accept terms condition
        btnAccept.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // The popup is closed before GenderActivity starts; this activity stays on the
                // back stack.
                pwindow.dismiss();

                Intent intent = new Intent(EligibilityActivity.this, GenderActivity.class);
                startActivity(intent);
            }
        });
        // Setting a click listener makes the button clickable, so it is made unclickable again.
        btnAccept.setClickable(false);

    }

    @Override
    public void onStart() {
        super.onStart();

        // Because this runs in onStart, the page-view event below is pushed on every return to the
        // screen, not just the first.
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("WineList", "OnStart" + mDataLayer);

        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE,
                DataLayer.mapOf("page_type", "HOME","page_title",
                        SCREEN_NAME,"page_country", "SG"));

    }

}
