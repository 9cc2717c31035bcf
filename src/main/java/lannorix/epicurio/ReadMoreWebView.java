/*
 * Opens a page given by the caller in an in-app WebView under a title bar with a back button.
 * onCreate reads the URL and title from the launching intent, turns on JavaScript and installs
 * WebClientClass. That client toggles the progress layout for each page load and keeps followed
 * links in the same view. Back walks the WebView history first and closes the activity only when
 * the history is empty.
 */
package lannorix.epicurio;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import utilities.GetTypeface;

/**
 * Shows the page of the "WebURL" extra in a WebView under the "Title" extra (info pages, feed
 * links, partner stores, terms of use).
 */
public class ReadMoreWebView extends AppCompatActivity {

    TextView txtTitle;
    ImageView imgBack;
    WebView webView;
    LinearLayout linearProgress;
    GetTypeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_more_web_view);

        typeface = new GetTypeface(getApplicationContext());
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        webView = (WebView) findViewById(R.id.webView);
        linearProgress = (LinearLayout) findViewById(R.id.linearProgress);

        // The URL and the title come only from the intent extras; no default is applied.
        String url = getIntent().getStringExtra("WebURL");
        txtTitle.setText(getIntent().getStringExtra("Title"));
        txtTitle.setTypeface(typeface.DINMedium);
        Log.e("ReadMoreWebView", "URL: " + url);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebClientClass());
        webView.loadUrl(url);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Shows the progress view while a page loads and keeps link navigation inside this WebView.
     */
    public class WebClientClass extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Runs for every page that starts, including links followed inside, so the progress
            // view shows again on each navigation.
            linearProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            linearProgress.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the url here and returning true stops the system from handing links to an
            // outside browser.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the pages opened inside, then closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
