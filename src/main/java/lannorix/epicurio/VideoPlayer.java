package lannorix.epicurio;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays the YouTube video whose id comes in the "videoId" extra, in the embedded player page.
 */
public class VideoPlayer extends AppCompatActivity {

    WebView webViewVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        String videoId = getIntent().getStringExtra("videoId");
        webViewVideo = (WebView) findViewById(R.id.webViewVideo);
        // The embedded player needs JavaScript, and the chrome client for full screen.
        webViewVideo.getSettings().setJavaScriptEnabled(true);
        webViewVideo.setWebChromeClient(new WebChromeClient());
        Log.e("VideoPlayer", "videoId " + videoId);
        webViewVideo.loadUrl("https://www.youtube.com/embed/" + videoId);
    }
}
