/*
 * Shows one promotional notification and opens a matching screen when its image is tapped.
 * `newIntent` reads the launching intent into the shared fields `id`, `body`, `picture` and
 * `page`, so it has to run before the title and image are filled from them. On the deep-link path
 * only `id` is set: `body` and `page` keep their empty defaults and `picture` keeps its initial
 * value, and a user who is not logged in is sent to `LoginActivity`. The image click builds an
 * intent from `page` and `id`, and `onStart` pushes a page-view event to the Tag Manager data
 * layer.
 */
package lannorix.epicurio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.squareup.picasso.Picasso;

import controller.PreferenceUtils;

import utilities.GTMEvents;
import utilities.GetTypeface;

public class AdNotification extends AppCompatActivity
{
    ImageView imgAd;
    TextView txtTitle;
    Button btnCancel,btnBack;
    Intent myintent;
    /**
     * Defaults stay in place on the deep-link path, which assigns only id; an empty page makes a
     * tap open the news feed.
     */
    String  id = "",body = "",page="",picture = "abc.abc";
    private static final String SCREEN_NAME = "AdNotification : " ;
    private DataLayer mDataLayer;

    @Override
    public void onStart()
    {
        super.onStart();
        // Fetched on every start, so each time the screen becomes visible another view-page event
        // is pushed with fixed type, title and country values.
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("WineList", "OnStart" + mDataLayer);
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE, DataLayer.mapOf("page_type", "HOME", "page_title", SCREEN_NAME, "page_country", "SG"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_notification);

        txtTitle = (TextView) findViewById(R.id.txtTitle);

        btnBack = (Button) findViewById(R.id.btnBack);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        // Both header buttons are hidden, which leaves the image as the only control on the
        // screen.
        btnBack.setVisibility(View.INVISIBLE);
        btnCancel.setVisibility(View.INVISIBLE);
        txtTitle.setTypeface(new GetTypeface(getApplicationContext()).DinProRegular);
        txtTitle.setVisibility(View.VISIBLE);

        // Must come before the title text and image load below, because it fills body and picture,
        // which they read.
        newIntent(getIntent());

        Log.e("AdNotification",body);
        txtTitle.setText(body);

        imgAd = (ImageView) findViewById(R.id.imgAd);
        // The same default drawable is shown while loading and again if the picture cannot be
        // loaded.
        Picasso.with(getApplicationContext()).load(picture).placeholder(R.mipmap.default_bg).error(R.mipmap.default_bg).into(imgAd);

        imgAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Lowercasing lets "News" or "WINE" match the same case; any other value,
                // including the empty deep-link default, falls through to the news feed.
                switch (page.toLowerCase())
                {
                    case "news":
                        myintent = new Intent(getApplicationContext(), CommentPage.class);
                        // Only the id carries data; the other extras are filled with empty, false
                        // or zero-like defaults.
                        myintent.putExtra("FEED_ID", id);
                        myintent.putExtra("NEWS_TYPE", "community");
                        myintent.putExtra("FEED_TYPE", "");
                        myintent.putExtra("COMMENT_SCROLL", false);
                        myintent.putExtra("USER", "");
                        myintent.putExtra("ROLE", "");
                        myintent.putExtra("TIMESTAMP", "");
                        myintent.putExtra("TITLE", "");
                        Log.e("==GCM message==","  Feed ID= "+id);
                        break;

                    case "wine":
                        myintent = new Intent(getApplicationContext(), WinePage.class);
                        myintent.putExtra("DEFAULT_BACK", true);
                        myintent.putExtra("WINE_ID", id);
                        myintent.putExtra("NEWS_TYPE", "community");
                        myintent.putExtra("WINERY", "");
                        myintent.putExtra("WINE_NAME", "");
                        myintent.putExtra("WINE_IMAGE", "abc.abc");
                        myintent.putExtra("TYPE_ID", "0");
                        myintent.putExtra("TYPE", "");
                        myintent.putExtra("REGION_COUNTRY", "NA");
                        break;

                    case "list":
                        myintent = new Intent(getApplicationContext(), WineListDetail.class);
                        myintent.putExtra("item_id", id);
                        myintent.putExtra("item_name", "");
                        myintent.putExtra("item_des", "");
                        myintent.putExtra("item_pic", "abc.abc");
                        myintent.putExtra("isPersonalList", false);
                        myintent.putExtra("user_id", "");
                        myintent.putExtra("user_fName", "");
                        myintent.putExtra("user_lName", "");
                        myintent.putExtra("user_avatar", "abc.abc");
                        myintent.putExtra("user_role", "");
                        myintent.putExtra("user_friend_count", "0");
                        myintent.putExtra("user_wine_note", "0");
                        myintent.putExtra("user_rating", "0");
                        myintent.putExtra("user_country", "");
                        break;

                    case "profile":
                        myintent = new Intent(getApplicationContext(), Profile.class);
                        myintent.putExtra("requestFrom", "GCM");
                        break;

                    case "friend" : myintent = new Intent(getApplicationContext(), FriendList.class);break;

                    default: myintent = new Intent(getApplicationContext(), NewsFeed.class);break;
                }
                // CLEAR_TOP reuses an existing instance of the target in the task and removes the
                // activities above it.
                myintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myintent);
            }
        });
    }

    /**
     * Accepts the launching intent in one of two shapes: ACTION_VIEW with a data URI, or extras
     * keyed id, body, picture and page.
     */
    public void newIntent(Intent intent)
    {
        /* CHECK FOR DEEP LINK */
        String action = intent.getAction();
        String data = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            // The id is the text after the last slash, so "…/wine/42" gives "42"; with no slash,
            // lastIndexOf returns -1 and the whole string is used.
            id = data.substring(data.lastIndexOf("/") + 1);
            Boolean isLoggedIn = new PreferenceUtils(getApplicationContext()).getLoginStatus();
            // finish() does not stop onCreate, so the rest of the setup still runs after this
            // returns, before the activity closes.
            if(isLoggedIn==false)
            {
                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        }
        else
        {
            // A key that is absent from the bundle leaves its field null.
            Bundle b = intent.getExtras();
            id = b.getString("id");
            body = b.getString("body");
            picture = b.getString("picture");
            page = b.getString("page");
        }
    }

}
