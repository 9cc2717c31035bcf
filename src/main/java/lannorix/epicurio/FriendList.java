/*
 * Lets a logged-in user find people to connect with. One tabbed list switches between bloggers,
 * device contacts, Facebook friends who are also members, and the user's own friends, alongside an
 * action-bar search and a card for incoming friend requests. Choosing a tab goes through
 * selectButton. It either reuses that tab's cached adapter or starts a background load:
 * GetFriendListAsync for server lists, a Graph request followed by GetFriendListAsync for
 * Facebook, or LoadContacts for the phone book. Server replies are JSON arrays parsed with Jackson
 * into UserModel lists and shown in the single RecyclerView listFriends. Pending requests live in
 * a static list whose first entry fills the card until it is accepted, ignored or closed.
 */
package lannorix.epicurio;

import ModelClasses.DeviceContact;
import ModelClasses.UserModel;

import adapterClasses.BloggersAdapter;
import adapterClasses.ContactAdapter;
import adapterClasses.FacebookFriendAdapter;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renviRex.GetFriendListAsync;
import renviRex.InviteUnDoApproveIgnoreFriendAsync;
import renviRex.SearchFriend;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.squareup.picasso.Picasso;

import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

import utilities.ConnectionDetector;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.TransparentProgressDialog;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.SEND_SMS;

/**
 * The adapter fields act as per-tab caches. Once one is non-null, selecting its tab again shows it
 * directly, without a new network request or contacts read, for as long as this activity instance
 * lives.
 */
public class FriendList extends AppCompatActivity {

    /**
     * Each tab button carries a string tag, and the shared SelectFriendType listener passes that
     * tag to selectButton to pick the matching switch case.
     */
    Button btnContact, btnFacebook, btnYourFriend, btnBlogger, btnTwitter;
    Button btnAccept, btnIgnore;
    private CallbackManager callbackManager;
    private DataLayer mDataLayer;
    /**
     * Each tab has a normal and a selected icon, loaded once in init so that switching tabs only
     * swaps existing drawables instead of decoding resources again.
     */
    Drawable drawableBlogger, drawableBloggerSelected, drawableYourFriend, drawableYourFriendSelected, drawableContact, drawableContactSelected,
            drawableFacebook, drawableFacebookSelected, drawableTwitter, drawableTwitterSelected, drawableMoreBlogger, drawableMoreFriend;

    /**
     * EMAIL and PHONE are passed into each DeviceContact built in readContacts to mark whether its
     * value is an email address or a digits-only phone number.
     */
    public static final int EMAIL = 1;
    public static final int PHONE = 0;
    /**
     * Sent as the page_title value in the page-view event pushed from onStart.
     */
    private static final String SCREEN_NAME = "Invite friends";

    /**
     * Swapped onto the search menu item so it shows a close icon while the search bar is open and
     * a search icon otherwise.
     */
    private Drawable mIconOpenSearch, mIconCloseSearch;

    TextView txtMsg, txtName, txtMoreRequest;

    ProgressBar progressBar2;

    ContactAdapter contactListAdapter;
    /**
     * Set when a LoadContacts task is built and cleared in its onPostExecute, so getContacts
     * returns early instead of starting a second read while the first is still running.
     */
    private boolean contactsLoading;
    /**
     * Static, so it is shared by every instance of this screen. onCreate reloads it from the SDK's
     * current token, and a successful login replaces it.
     */
    public static AccessToken accessToken;
    /**
     * Holds the Graph paging "before" cursor of the last non-empty friends page; in this class it
     * is only written and logged.
     */
    public static String before;
    BloggersAdapter bloggerListAdapter, yourFriendAdapter;
    FacebookFriendAdapter fbListAdapter;
    CircleImageView imgAvatar;
    TransparentProgressDialog pd;
    ConnectionDetector cd;
    GetTypeface typeface;
    RecyclerView listSearchResult, listFriends;
    RelativeLayout relativeMainContent;
    /**
     * Grows with every friends page fetched, each id followed by "$|". A later page therefore
     * sends the ids gathered so far plus the new ones.
     */
    StringBuffer facebookIds = new StringBuffer();
    /**
     * Static paging counters that survive across instances of this screen. PAGE_BLOGGER and
     * PAGE_YOUR_FRIEND each advance by one after every non-empty response handled here, and
     * PAGE_FB is sent with the Facebook-matched friends request.
     */
    public static int PAGE_BLOGGER = 1, PAGE_FB = 1, PAGE_YOUR_FRIEND = 1;
    public static long CURSOR_TWITTER = -1;
    /**
     * An empty string means the first friends page has not been paged past; otherwise
     * getFacebookFriend sends it as the "after" cursor.
     */
    public static String fbNextPage = "";

    LoginManager fbLoginManager;
    /**
     * Matched in onRequestPermissionsResult to recognise the combined contacts and SMS permission
     * request.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    private String mSearchQuery;
    /**
     * Static list of incoming requests. Index 0 is always the one drawn on the card, and the
     * accept and ignore handlers remove that entry once the server confirms.
     */
    public static ArrayList<UserModel> pending_request_list = new ArrayList<>();
    LinearLayout linearPendingRequestBox;
    FrameLayout framePendingRequest;
    ImageView close_button;
    String friendListURL = "";
    /**
     * True while the action bar shows the search field. It is saved with the instance state so a
     * recreated screen reopens the search bar.
     */
    private boolean mSearchOpened;
    private MenuItem mSearchAction;
    private EditText mSearchEt;
    /**
     * Bundle keys used by onSaveInstanceState and read back in onCreate.
     */
    public static final String SEARCH_OPENED = "Opened";
    public static final String SEARCH_QUERY = "Query";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        listSearchResult = (RecyclerView)findViewById(R.id.listSearchResult);
        relativeMainContent = (RelativeLayout)findViewById(R.id.relativeMainContent);
        // The title is hidden and the up arrow shown, so onOptionsItemSelected receives
        // android.R.id.home and treats it as back.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On a fresh start the search bar is closed with an empty query; after recreation both
        // values come from the saved bundle.
        if (savedInstanceState == null) {
            mSearchOpened = false;
            mSearchQuery = "";
        } else {
            mSearchOpened = savedInstanceState.getBoolean(SEARCH_OPENED);
            mSearchQuery = savedInstanceState.getString(SEARCH_QUERY);
        }

        mIconOpenSearch = getResources().getDrawable(R.mipmap.ic_search);
        mIconCloseSearch = getResources().getDrawable(R.mipmap.close_icon);

        // This can run before the options menu exists, so mSearchAction may still be null here;
        // onPrepareOptionsMenu later applies the close icon.
        if (mSearchOpened)
            openSearchBar(mSearchQuery);

        // The callback manager must exist before any Facebook login starts, because
        // onActivityResult forwards every result to it so the login callbacks can fire.
        callbackManager = CallbackManager.Factory.create();
        fbLoginManager = LoginManager.getInstance();
        // Null when no Facebook session exists; in that case selecting the Facebook tab starts a
        // login instead of a friends request.
        accessToken = AccessToken.getCurrentAccessToken();

        // init runs after setContentView because it looks up views and attaches adapters and
        // listeners to them.
        init();
    }

    public void init() {
        // Helpers for the progress dialog, the connectivity check used before network calls, and
        // the shared fonts applied to the buttons and labels below.
        pd = new TransparentProgressDialog(this);
        cd = new ConnectionDetector(getApplicationContext());
        typeface = new GetTypeface(getApplicationContext());
        linearPendingRequestBox = (LinearLayout) findViewById(R.id.FriendRequestLayout);
        drawableBlogger = getResources().getDrawable(R.mipmap.blogger_friend);
        drawableBloggerSelected = getResources().getDrawable(R.mipmap.blogger_friend_selected);
        drawableContact = getResources().getDrawable(R.mipmap.contact_friend);
        drawableContactSelected = getResources().getDrawable(R.mipmap.contact_friend_selected);
        drawableFacebook = getResources().getDrawable(R.mipmap.fb_friend);
        drawableFacebookSelected = getResources().getDrawable(R.mipmap.fb_friend_selected);
        drawableTwitter = getResources().getDrawable(R.mipmap.twitter_friend);
        drawableTwitterSelected = getResources().getDrawable(R.mipmap.twitter_friend_selected);
        drawableYourFriend = getResources().getDrawable(R.mipmap.your_friends);
        drawableYourFriendSelected = getResources().getDrawable(R.mipmap.your_friends_selected);
        drawableMoreBlogger = getResources().getDrawable(R.mipmap.more_blogger);
        drawableMoreFriend = getResources().getDrawable(R.mipmap.invite_more_friend);

        btnBlogger = (Button) findViewById(R.id.btnBlogger);
        // The tag strings must match the case labels in selectButton exactly, or a tap falls
        // through to the default case and does nothing.
        btnBlogger.setTag("blogger");
        btnBlogger.setOnClickListener(SelectFriendType);
        btnBlogger.setTypeface(typeface.DinProRegular);
        btnContact = (Button) findViewById(R.id.btnContact);
        btnContact.setTag("contact");
        btnContact.setOnClickListener(SelectFriendType);
        btnContact.setTypeface(typeface.DinProRegular);
        btnFacebook = (Button) findViewById(R.id.btnFacebook);
        btnFacebook.setTag("facebook");
        btnFacebook.setOnClickListener(SelectFriendType);
        btnFacebook.setTypeface(typeface.DinProRegular);
        btnTwitter = (Button) findViewById(R.id.btnTwitter);
        // The Twitter tab is wired like the others but hidden, so users cannot select it.
        btnTwitter.setVisibility(View.GONE);
        btnTwitter.setTag("twitter");
        btnTwitter.setOnClickListener(SelectFriendType);
        btnTwitter.setTypeface(typeface.DinProRegular);
        btnYourFriend = (Button) findViewById(R.id.btnYourFriend);
        btnYourFriend.setTag("your");
        btnYourFriend.setOnClickListener(SelectFriendType);
        btnYourFriend.setTypeface(typeface.DinProRegular);

        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        txtMsg = (TextView) findViewById(R.id.txtMsg);
        txtMsg.setTypeface(typeface.DinProMedium);
        txtName = (TextView) findViewById(R.id.txtPendingFriendName);
        txtName.setTypeface(typeface.DinProRegular);
        imgAvatar = (CircleImageView) findViewById(R.id.profile_image);
        btnAccept = (Button) findViewById(R.id.btnPendingAccept);
        btnAccept.setTypeface(typeface.DinProRegular);
        btnIgnore = (Button) findViewById(R.id.btnPendingIgnore);
        btnIgnore.setTypeface(typeface.DinProRegular);
        txtMoreRequest = (TextView) findViewById(R.id.txtMoreRequest);
        txtMoreRequest.setTypeface(typeface.DinProMedium);
        close_button = (ImageView) findViewById(R.id.close_button);
        framePendingRequest = (FrameLayout) findViewById(R.id.framePendingRequest);

        // The blogger tab is the starting selection, so its selected icon and black text are
        // applied here to match what selectBlogger shows.
        Drawable drawableBloggerSelected = getResources().getDrawable(R.mipmap.blogger_friend_selected);
        btnBlogger.setCompoundDrawablesWithIntrinsicBounds(null, drawableBloggerSelected, null, null);
        btnBlogger.setTextColor(getResources().getColor(R.color.black));
        listFriends = (RecyclerView) findViewById(R.id.lvFriends);
        // Both lists get their layout managers before any adapter is attached, because
        // RecyclerView needs one to lay out rows.
        listFriends.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        listSearchResult.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Bloggers and pending requests load only for a logged-in user; onResume sends anyone else
        // to the login screen.
        if (new PreferenceUtils(getApplicationContext()).getLoginStatus()) {
            getBloggers();
            getPendingRequest();
        }

        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the static list keeps the card hidden when onResume next calls
                // checkPendingRequest, because that method shows the card only while the list has
                // entries.
                pending_request_list.clear();
                txtMoreRequest.setVisibility(View.GONE);
                hideShowFriendRequestList(false);
            }
        });

        txtMoreRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the full list of pending requests, using request code 100.
                startActivityForResult(new Intent(FriendList.this, AllFriendRequest.class), 100);
            }
        });
    }

    /**
     * One listener shared by all tab buttons. It reads the tapped view's tag and lets selectButton
     * do the switching.
     */
    public View.OnClickListener SelectFriendType = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String friendType = v.getTag().toString();
            // Hides any earlier "no results" or error text before the new tab loads.
            txtMsg.setVisibility(View.GONE);
            selectButton(friendType);
        }
    };

    /**
     * Every handled case first highlights its own tab and greys the rest. Contacts, Facebook and
     * your-friends then hide the list, show the spinner and clear the adapter until their loader
     * or cached adapter fills it. For example, "contact" sets the contact icon to selected and
     * calls getContacts.
     */
    public void selectButton(String type) {
        switch (type) {
            case "blogger":
                // The adapter is cleared first so an old tab's rows never show while selectBlogger
                // restores the cached bloggers or fetches them.
                listFriends.setAdapter(null);
                selectBlogger();
                break;
            case "contact":
                btnBlogger.setCompoundDrawablesWithIntrinsicBounds(null, drawableBlogger, null, null);
                btnContact.setCompoundDrawablesWithIntrinsicBounds(null, drawableContactSelected, null, null);
                btnFacebook.setCompoundDrawablesWithIntrinsicBounds(null, drawableFacebook, null, null);
                btnTwitter.setCompoundDrawablesWithIntrinsicBounds(null, drawableTwitter, null, null);
                btnYourFriend.setCompoundDrawablesWithIntrinsicBounds(null, drawableYourFriend, null, null);

                btnBlogger.setTextColor(getResources().getColor(R.color.grey));
                btnContact.setTextColor(getResources().getColor(R.color.black));
                btnFacebook.setTextColor(getResources().getColor(R.color.grey));
                btnTwitter.setTextColor(getResources().getColor(R.color.grey));
                btnYourFriend.setTextColor(getResources().getColor(R.color.grey));
                listFriends.setVisibility(View.INVISIBLE);
                progressBar2.setVisibility(View.VISIBLE);
                listFriends.setAdapter(null);
                getContacts();
                break;
            case "facebook":
                btnBlogger.setCompoundDrawablesWithIntrinsicBounds(null, drawableBlogger, null, null);
                btnContact.setCompoundDrawablesWithIntrinsicBounds(null, drawableContact, null, null);
                btnFacebook.setCompoundDrawablesWithIntrinsicBounds(null, drawableFacebookSelected, null, null);
                btnTwitter.setCompoundDrawablesWithIntrinsicBounds(null, drawableTwitter, null, null);
                btnYourFriend.setCompoundDrawablesWithIntrinsicBounds(null, drawableYourFriend, null, null);

                btnBlogger.setTextColor(getResources().getColor(R.color.grey));
                btnContact.setTextColor(getResources().getColor(R.color.grey));
                btnFacebook.setTextColor(getResources().getColor(R.color.black));
                btnTwitter.setTextColor(getResources().getColor(R.color.grey));
                btnYourFriend.setTextColor(getResources().getColor(R.color.grey));
                listFriends.setVisibility(View.INVISIBLE);
                progressBar2.setVisibility(View.VISIBLE);
                listFriends.setAdapter(null);
                Log.e("FriendList", "Access Token-" + accessToken);
                // A Facebook list built earlier is reused as is, with no Graph or server request.
                if (fbListAdapter != null) {
                    listFriends.setVisibility(View.VISIBLE);
                    progressBar2.setVisibility(View.GONE);
                    listFriends.setAdapter(fbListAdapter);
                } else {
                    if (cd.isConnectingToInternet()) {
                        // With a token already present, friends are requested at once. Without
                        // one, a login with the user_friends permission starts and its result
                        // arrives through onActivityResult and the callback manager.
                        if (accessToken != null)
                            getFacebookFriend();
                        else {
                            fbLoginManager.logInWithReadPermissions(this, Arrays.asList("user_friends"));
                            // This reads the current token right after login is launched, before
                            // the login completes, so onSuccess takes the token from its result.
                            accessToken = AccessToken.getCurrentAccessToken();
                            friendListURL = "/me/friends";
                            // The callback is registered after the login launch; it fires when
                            // onActivityResult forwards the login result to callbackManager.
                            fbLoginManager.registerCallback(callbackManager,
                                    new FacebookCallback<LoginResult>() {
                                        @Override
                                        public void onSuccess(LoginResult loginResult) {
                                            // The token in the login result replaces the one read
                                            // earlier, and the friends request is then made with
                                            // it.
                                            accessToken = loginResult.getAccessToken();
                                            getFacebookFriend();
                                        }

                                        @Override
                                        public void onCancel() {
                                            // After a cancelled or failed login the session is
                                            // logged out and the blogger tab is reselected, so the
                                            // screen does not stay on an empty Facebook tab.
                                            if (LoginManager.getInstance() != null)
                                                LoginManager.getInstance().logOut();
                                            selectBlogger();
                                        }

                                        @Override
                                        public void onError(FacebookException error) {
                                            if (LoginManager.getInstance() != null)
                                                LoginManager.getInstance().logOut();
                                            new SweetAlertDialog(FriendList.this, SweetAlertDialog.ERROR_TYPE).setContentText(getResources().getString(R.string.sudden_problem)).show();
                                            selectBlogger();
                                        }
                                    });

                        }
                    } else {
                        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                .setContentText(getResources().getString(R.string.no_internet_msg)).show();
                    }
                }
                break;
            // This case only updates icons and text colours; it neither loads data nor changes the
            // list or spinner.
            case "twitter":
                btnBlogger.setCompoundDrawablesWithIntrinsicBounds(null, drawableBlogger, null, null);
                btnContact.setCompoundDrawablesWithIntrinsicBounds(null, drawableContact, null, null);
                btnFacebook.setCompoundDrawablesWithIntrinsicBounds(null, drawableFacebook, null, null);
                btnTwitter.setCompoundDrawablesWithIntrinsicBounds(null, drawableTwitterSelected, null, null);
                btnYourFriend.setCompoundDrawablesWithIntrinsicBounds(null, drawableYourFriend, null, null);

                btnBlogger.setTextColor(getResources().getColor(R.color.grey));
                btnContact.setTextColor(getResources().getColor(R.color.grey));
                btnFacebook.setTextColor(getResources().getColor(R.color.grey));
                btnTwitter.setTextColor(getResources().getColor(R.color.black));
                btnYourFriend.setTextColor(getResources().getColor(R.color.grey));
                break;
            // Same reset as the other tabs, followed by getYourFriend, which reuses its cached
            // adapter or fetches the list.
            case "your":
                btnBlogger.setCompoundDrawablesWithIntrinsicBounds(null, drawableBlogger, null, null);
                btnContact.setCompoundDrawablesWithIntrinsicBounds(null, drawableContact, null, null);
                btnFacebook.setCompoundDrawablesWithIntrinsicBounds(null, drawableFacebook, null, null);
                btnTwitter.setCompoundDrawablesWithIntrinsicBounds(null, drawableTwitter, null, null);
                btnYourFriend.setCompoundDrawablesWithIntrinsicBounds(null, drawableYourFriendSelected, null, null);

                btnBlogger.setTextColor(getResources().getColor(R.color.grey));
                btnContact.setTextColor(getResources().getColor(R.color.grey));
                btnFacebook.setTextColor(getResources().getColor(R.color.grey));
                btnTwitter.setTextColor(getResources().getColor(R.color.grey));
                btnYourFriend.setTextColor(getResources().getColor(R.color.black));
                listFriends.setVisibility(View.INVISIBLE);
                progressBar2.setVisibility(View.VISIBLE);
                listFriends.setAdapter(null);
                getYourFriend();
                break;
            default:
                break;
        }
    }

    /**
     * Also used as the fallback tab after a failed or cancelled Facebook login, a failed contacts
     * load and a refused contacts permission. It highlights the blogger tab, then shows the cached
     * bloggers if present, otherwise fetches them when online or shows a warning.
     */
    void selectBlogger() {
        btnBlogger.setCompoundDrawablesWithIntrinsicBounds(null, drawableBloggerSelected, null, null);
        btnContact.setCompoundDrawablesWithIntrinsicBounds(null, drawableContact, null, null);
        btnFacebook.setCompoundDrawablesWithIntrinsicBounds(null, drawableFacebook, null, null);
        btnTwitter.setCompoundDrawablesWithIntrinsicBounds(null, drawableTwitter, null, null);
        btnYourFriend.setCompoundDrawablesWithIntrinsicBounds(null, drawableYourFriend, null, null);

        btnBlogger.setTextColor(getResources().getColor(R.color.black));
        btnContact.setTextColor(getResources().getColor(R.color.grey));
        btnFacebook.setTextColor(getResources().getColor(R.color.grey));
        btnTwitter.setTextColor(getResources().getColor(R.color.grey));
        btnYourFriend.setTextColor(getResources().getColor(R.color.grey));
        if (bloggerListAdapter != null) {
            listFriends.setVisibility(View.VISIBLE);
            progressBar2.setVisibility(View.GONE);
            listFriends.setAdapter(bloggerListAdapter);
        } else {
            if (cd.isConnectingToInternet()) {
                getBloggers();
            } else {
                progressBar2.setVisibility(View.GONE);
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setContentText(getResources().getString(R.string.no_internet_msg)).show();
            }
        }
    }

    // Get Epicurio Bloggers

    public void getBloggers() {
        // The page is passed as the literal 1, so this fetch always asks for the first page,
        // whatever PAGE_BLOGGER holds.
        GetFriendListAsync getFriend = new GetFriendListAsync(FriendList.this, "blogger", 1);
        getFriend.execute();
        getFriend.setFriendListCompleteListener(new GetFriendListAsync.OnFriendListCompleted() {

            @Override
            public void setFriendListComplete(String result) {
                // An empty list arrives as exactly "[]", which shows the no-results message. Any
                // other text goes to the JSON parser, and a parse failure shows the generic
                // problem message instead.
                if (!"[]".equals(result)) {
                    try {
                        ObjectMapper om = new ObjectMapper();
                        // Jackson builds a plain list of UserModel from the JSON array. The cast
                        // relies on Jackson using ArrayList for List targets.
                        ArrayList<UserModel> bloggersList = (ArrayList<UserModel>) om.readValue(result, new TypeReference<List<UserModel>>() {
                        });
                        Log.e("FriendList", "Total Bloggers: " + String.valueOf(bloggersList.size()));
                        bloggerListAdapter = new BloggersAdapter(bloggersList, FriendList.this, "blogger");
                        // A null entry is appended after the data rows, so the adapter's item
                        // count is one more than the number of bloggers.
                        bloggerListAdapter.addItem(null);
                        listFriends.setVisibility(View.VISIBLE);
                        progressBar2.setVisibility(View.GONE);
                        listFriends.setAdapter(bloggerListAdapter);
                    } catch (Exception e) {
                        txtMsg.setVisibility(View.VISIBLE);
                        txtMsg.setText(R.string.sudden_problem);
                        progressBar2.setVisibility(View.INVISIBLE);
                        listFriends.setVisibility(View.INVISIBLE);
                    }
                    // The page counter advances on any non-empty reply, including one that failed
                    // to parse.
                    PAGE_BLOGGER++;
                } else {
                    txtMsg.setVisibility(View.VISIBLE);
                    txtMsg.setText(R.string.no_results);
                    progressBar2.setVisibility(View.INVISIBLE);
                    listFriends.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * Shows the contacts tab. The early return stops a second contacts read from starting while
     * one is still in progress.
     */
    public void getContacts() {
        if (contactsLoading)
            return;
        // From API 23 both permissions must be granted at runtime. On older versions they are
        // granted at install, so the check is skipped.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkPermission()) {
                // A finished contacts adapter is reused, so the device is read only once per
                // screen instance.
                if (contactListAdapter != null) {
                    listFriends.setVisibility(View.VISIBLE);
                    progressBar2.setVisibility(View.GONE);
                    listFriends.setAdapter(contactListAdapter);
                } else {
                    try {
                        new LoadContacts().execute();
                    } catch (Exception e) {
                        // If the task cannot start, the screen falls back to the blogger tab.
                        selectBlogger();
                    }
                }
            } else {
                // Nothing loads yet; onRequestPermissionsResult starts LoadContacts when both
                // permissions are granted.
                requestPermission();
            }
        } else {
            if (contactListAdapter != null) {
                listFriends.setVisibility(View.VISIBLE);
                progressBar2.setVisibility(View.GONE);
                listFriends.setAdapter(contactListAdapter);
            } else {
                try {
                    new LoadContacts().execute();
                } catch (Exception e1) {

                }
            }
        }
    }

    // Get Facebook All Friends

    public void getFacebookFriend() {
        // Fetches one page of the user's Facebook friends, sends their ids to the server to find
        // which are members, and shows the matches.
        Log.e("FriendList", "Access Token-" + accessToken + "\n Before Token:" + before + "\n After token:" + fbNextPage);

        // For example, fbNextPage "X" gives "/me/friends?after=X", while an empty cursor requests
        // the first page.
        if (!fbNextPage.isEmpty())
            friendListURL = "/me/friends?after=" + fbNextPage;
        else
            friendListURL = "/me/friends";

        GraphRequest request = new GraphRequest(accessToken, friendListURL, null, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                try {
                    Log.e("FriendList", "Facebook Response-" + response);
                    // A missing "data" array throws a JSON exception, which the catch below turns
                    // into a generic error dialog.
                    JSONArray frndArray = response.getJSONObject().getJSONArray("data");
                    if (frndArray.length() != 0) {
                        // The cursors are read only when the page has entries; the "after" value
                        // is stored so the next call continues from here.
                        before = response.getJSONObject().getJSONObject("paging").getJSONObject("cursors").getString("before");
                        fbNextPage = response.getJSONObject().getJSONObject("paging").getJSONObject("cursors").getString("after");
                        for (int i = 0; i < frndArray.length(); i++) {
                            // Each id is followed by "$|". Ids 11 and 22 give "11$|22$|"; the
                            // substring below drops the final character to "11$|22$", which
                            // URL-encoding turns into "11%24%7C22%24".
                            facebookIds.append(frndArray.getJSONObject(i).getString("id") + "$|");
                        }
                        GetFriendListAsync getMyFriend = new GetFriendListAsync(FriendList.this, "facebook",
                                URLEncoder.encode(facebookIds.toString().substring(0, facebookIds.toString().length() - 1), "UTF-8"), "", PAGE_FB);
                        getMyFriend.execute();
                        getMyFriend.setFriendListCompleteListener(new GetFriendListAsync.OnFriendListCompleted() {

                            @Override
                            public void setFriendListComplete(String result) {
                                Log.e("FriendList", "Epicurio FB Friend -" + result);
                                if (!"[]".equals(result)) {
                                    try {
                                        ObjectMapper om = new ObjectMapper();
                                        ArrayList<UserModel> bloggersList = (ArrayList<UserModel>) om.readValue(result, new TypeReference<List<UserModel>>() {
                                        });
                                        Log.e("FriendList", "Total Facebook friends: " + String.valueOf(bloggersList.size()));
                                        listFriends.setVisibility(View.VISIBLE);
                                        progressBar2.setVisibility(View.INVISIBLE);
                                        // The adapter is created only from the first non-empty
                                        // reply. An existing adapter is kept as is and only
                                        // receives another trailing null entry.
                                        if (fbListAdapter == null)
                                            fbListAdapter = new FacebookFriendAdapter(bloggersList, FriendList.this, "fb");
                                        fbListAdapter.addItem(null);
                                        listFriends.setAdapter(fbListAdapter);
                                    } catch (Exception e) {
                                        Log.e("FriendList", "Epicurio FB Friend Exception: " + e.getMessage());
                                    }

                                } else {
                                    txtMsg.setVisibility(View.VISIBLE);
                                    txtMsg.setText(R.string.no_results);
                                    progressBar2.setVisibility(View.INVISIBLE);
                                    listFriends.setVisibility(View.INVISIBLE);
                                }
                            }
                        });

                    } else {
                        // An empty page shows no-results. With no stored cursor the list is
                        // hidden; with one, a dialog says there are no more friends.
                        txtMsg.setVisibility(View.VISIBLE);
                        txtMsg.setText(R.string.no_results);
                        progressBar2.setVisibility(View.GONE);
                        if (fbNextPage.isEmpty())
                            listFriends.setVisibility(View.GONE);
                        else
                            new SweetAlertDialog(FriendList.this, SweetAlertDialog.WARNING_TYPE)
                                    .setContentText(getResources().getString(R.string.no_more_friends)).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("FriendList", "Facebook Friend Exception: " + e.getMessage());
                    progressBar2.setVisibility(View.GONE);
                    new SweetAlertDialog(FriendList.this, SweetAlertDialog.ERROR_TYPE).setContentText(getResources().getString(R.string.sudden_problem)).show();
                }
            }
        });

        // Sends the Graph request asynchronously; the callback above handles the response.
        request.executeAsync();
    }

    // Get Your Friends

    public void getYourFriend() {
        // Mirrors getBloggers for the "myfriend" list, but checks its cached adapter and the
        // connection first.
        if (yourFriendAdapter != null) {
            listFriends.setVisibility(View.VISIBLE);
            progressBar2.setVisibility(View.INVISIBLE);
            listFriends.setAdapter(yourFriendAdapter);
        } else {
            if (cd.isConnectingToInternet()) {
                GetFriendListAsync getMyFriend = new GetFriendListAsync(FriendList.this, "myfriend", 1);
                getMyFriend.execute();
                getMyFriend.setFriendListCompleteListener(new GetFriendListAsync.OnFriendListCompleted() {

                    @Override
                    public void setFriendListComplete(String result) {
                        if (!"[]".equals(result)) {
                            try {
                                ObjectMapper om = new ObjectMapper();
                                ArrayList<UserModel> bloggersList = (ArrayList<UserModel>) om.readValue(result, new TypeReference<List<UserModel>>() {
                                });
                                Log.e("FriendList", "Total Your friends: " + String.valueOf(bloggersList.size()));
                                listFriends.setVisibility(View.VISIBLE);
                                progressBar2.setVisibility(View.INVISIBLE);
                                yourFriendAdapter = new BloggersAdapter(bloggersList, FriendList.this, "myfriend");
                                yourFriendAdapter.addItem(null);
                                listFriends.setAdapter(yourFriendAdapter);
                            } catch (Exception e) {
                                txtMsg.setVisibility(View.VISIBLE);
                                txtMsg.setText(R.string.sudden_problem);
                                progressBar2.setVisibility(View.INVISIBLE);
                                listFriends.setVisibility(View.INVISIBLE);
                            }
                            // Like the blogger counter, this advances on any non-empty reply,
                            // whether or not it parsed.
                            PAGE_YOUR_FRIEND++;
                        } else {
                            txtMsg.setVisibility(View.VISIBLE);
                            txtMsg.setText(R.string.no_results);
                            progressBar2.setVisibility(View.INVISIBLE);
                            listFriends.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            } else {
                progressBar2.setVisibility(View.GONE);
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setContentText(getResources().getString(R.string.no_internet_msg)).show();
            }
        }

    }

    /**
     * Reads device contacts off the main thread into contactListAdapter and shows the list once
     * the read finishes.
     */
    class LoadContacts extends AsyncTask<Void, Void, Void> {

        public LoadContacts() {
            // The adapter is assigned when the task is built, before the background read starts.
            // While contacts are still loading, getContacts leaves the list to onPostExecute.
            contactListAdapter = new ContactAdapter(FriendList.this);
            contactsLoading = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a "fetching contacts" message while the device is read.
            txtMsg.setVisibility(View.VISIBLE);
            txtMsg.setText(R.string.fetching_contacts);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // readContacts adds rows to the adapter on the background thread; the list only gets
            // the adapter in onPostExecute.
            readContacts();
            // The trailing null entry is added only when at least one contact was found, so an
            // empty phone book keeps a count of zero.
            if (contactListAdapter.getItemCount() != 0)
                contactListAdapter.addItem(null);
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

            contactListAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Clearing the flag lets later tab switches through getContacts show this adapter
            // directly.
            contactsLoading = false;
            progressBar2.setVisibility(View.GONE);
            Log.e("FriendList", "Total Contact is RV " + contactListAdapter.getItemCount());
            // A non-zero count always includes the trailing null entry; zero means no phone number
            // or valid email was found.
            if (contactListAdapter.getItemCount() != 0) {
                txtMsg.setVisibility(View.GONE);
                listFriends.setVisibility(View.VISIBLE);
                listFriends.setAdapter(contactListAdapter);
            } else {
                txtMsg.setVisibility(View.VISIBLE);
                txtMsg.setText(R.string.no_results);
                listFriends.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Walks every device contact. It adds one row per distinct phone number when the contact has
     * any, then one per distinct valid email. Duplicates are dropped across all contacts by
     * comparing the normalised value.
     */
    public void readContacts() {
        // Holds every phone and email already added. Because contains scans the list, each check
        // grows with the number of entries.
        List<String> contact = new ArrayList<>();
        ContentResolver cr = getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cur.getCount() > 0) {
            while (cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex(
                        ContactsContract.Contacts._ID));
                String displayName = cur.getString(cur.getColumnIndex(
                        ContactsContract.Contacts.DISPLAY_NAME));

                // A fixed non-null placeholder is used when a contact has no thumbnail, so
                // DeviceContact receives a photo string either way.
                String photoUri = "abc.abc";
                if (cur.getString(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI)) != null)
                    photoUri = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));

                // HAS_PHONE_NUMBER is stored as text such as "0" or "1"; it is parsed to decide
                // whether to query phone rows.
                if (Integer.parseInt(cur.getString(
                        cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    // Selects only phone rows whose CONTACT_ID equals this contact's id, passed as
                    // a selection argument.
                    Cursor pCur = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);
                    while (pCur.moveToNext()) {
                        String phone = pCur.getString(pCur.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Strips every non-digit, so "+1 (555) 010-0199" becomes "15550100199",
                        // and a second contact with the same digits is skipped below.
                        phone = phone.replaceAll("[\\D]", "");

                        if (!contact.contains(phone)) {

                            Log.e("TAG", "Added phone: " + phone);
                            contact.add(phone);
                            contactListAdapter.addItem(new DeviceContact(id, displayName, photoUri, phone.trim(), PHONE));
                        }
                    }
                    // Each per-contact cursor is closed before moving on, so only one phone cursor
                    // is open at a time.
                    pCur.close();
                }

                // Emails are queried for every contact, whether or not it has a phone number.
                Cursor emailCur = cr.query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                        new String[]{id}, null);
                while (emailCur.moveToNext()) {
                    // This would allow you get several email addresses
                    String email = emailCur.getString(
                            emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    email = email.trim();
                    Log.e("TAG", " email: " + email);
                    // Only addresses that pass isValidMail and have not been seen before become
                    // rows.
                    if (isValidMail(email)) {
                        DeviceContact con = new DeviceContact(id, displayName, photoUri, email, EMAIL);
                        if (!contact.contains(email)) {
                            Log.e("TAG", "Added email: " + email);
                            contact.add(email);
                            contactListAdapter.addItem(con);
                        }
                    }
                }
                emailCur.close();
            }
        }
        // The outer cursor is closed whether or not it returned rows.
        cur.close();
    }

    /**
     * Reloads incoming requests from scratch. It clears the static list, fetches page 1 of
     * "pending", and for a non-empty reply fills the list, draws the first request and binds the
     * accept and ignore buttons.
     */
    public void getPendingRequest() {
        pending_request_list.clear();
        GetFriendListAsync getPendingRequest = new GetFriendListAsync(FriendList.this, "pending", 1);
        getPendingRequest.execute();
        getPendingRequest.setFriendListCompleteListener(new GetFriendListAsync.OnFriendListCompleted() {
            @Override
            public void setFriendListComplete(String result) {
                Log.e("FriendList", " Pending requests: " + result);
                if (!"[]".equals(result)) {
                    try {
                        ObjectMapper om = new ObjectMapper();
                        List<UserModel> pendingRequest = om.readValue(result, new TypeReference<List<UserModel>>() {
                        });
                        Log.e("FriendList", "Total Pending requests: " + String.valueOf(pendingRequest.size()));
                        pending_request_list.addAll(pendingRequest);
                        // Draws the request at index 0; the button handlers below always act on
                        // that same entry.
                        checkPendingRequest();
                        // Ignores the request on the card. The buttons hide and a short message
                        // shows; on status 200 the entry is removed after one second and the next
                        // request is drawn. Any other status shows a warning whose confirm button
                        // restores the buttons and full name.
                        btnIgnore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserModel friendRemoved = pending_request_list.get(0);
                                btnIgnore.setVisibility(View.GONE);
                                btnAccept.setVisibility(View.GONE);
                                txtName.setText(getString(R.string.ignore_friend_request) + " " + friendRemoved.getFirst_name());
                                InviteUnDoApproveIgnoreFriendAsync accept = new InviteUnDoApproveIgnoreFriendAsync(FriendList.this, "ignore", friendRemoved.getId());
                                accept.execute();
                                accept.setFriendListCompleteListener(new InviteUnDoApproveIgnoreFriendAsync.OnFriendRequestCompleted() {
                                    @Override
                                    public void setFriendRequestComplete(int result) {
                                        if (result == 200) {
                                            // The one-second delay keeps the confirmation text
                                            // visible before checkPendingRequest replaces it with
                                            // the next request or hides the card.
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                public void run() {
                                                    pending_request_list.remove(friendRemoved);
                                                    checkPendingRequest();
                                                }
                                            }, 1000);
                                        } else {
                                            new SweetAlertDialog(FriendList.this, SweetAlertDialog.WARNING_TYPE)
                                                    .setContentText(getResources().getString(R.string.sudden_problem))
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                            sweetAlertDialog.dismiss();
                                                            btnIgnore.setVisibility(View.VISIBLE);
                                                            btnAccept.setVisibility(View.VISIBLE);
                                                            txtName.setText(friendRemoved.getFirst_name() + " " + friendRemoved.getLast_name());
                                                        }
                                                    })
                                                    .show();
                                        }
                                    }
                                });
                            }
                        });

                        // Same flow as the ignore handler but sends "approve"; success removes the
                        // entry after one second and failure restores the card.
                        btnAccept.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserModel friendRemoved = pending_request_list.get(0);
                                btnIgnore.setVisibility(View.GONE);
                                btnAccept.setVisibility(View.GONE);
                                txtName.setText(getString(R.string.accept_friend_request) + " " + friendRemoved.getFirst_name());
                                InviteUnDoApproveIgnoreFriendAsync accept = new InviteUnDoApproveIgnoreFriendAsync(FriendList.this, "approve", friendRemoved.getId());
                                accept.execute();
                                accept.setFriendListCompleteListener(new InviteUnDoApproveIgnoreFriendAsync.OnFriendRequestCompleted() {
                                    @Override
                                    public void setFriendRequestComplete(int result) {
                                        if (result == 200) {
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                public void run() {
                                                    pending_request_list.remove(friendRemoved);
                                                    checkPendingRequest();
                                                }
                                            }, 1000);
                                        } else {
                                            new SweetAlertDialog(FriendList.this, SweetAlertDialog.WARNING_TYPE)
                                                    .setContentText(getResources().getString(R.string.sudden_problem))
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                            sweetAlertDialog.dismiss();
                                                            btnIgnore.setVisibility(View.VISIBLE);
                                                            btnAccept.setVisibility(View.VISIBLE);
                                                            txtName.setText(friendRemoved.getFirst_name() + " " + friendRemoved.getLast_name());
                                                        }
                                                    })
                                                    .show();
                                        }
                                    }
                                });

                            }
                        });
                    } catch (Exception e) {
                        // A parse failure only logs, so the card stays as it was and no button
                        // handlers are bound.
                        Log.e("FriendList", "Pending Exception " + e.getMessage());
                    }

                }
            }
        });
    }

    private boolean isValidMail(String email) {
        final String EMAIL_STRING = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        // The pattern is compiled again on every call, once per email row read.
        Pattern p = Pattern.compile(EMAIL_STRING);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to the callback manager is what delivers Facebook login results to the
        // callback registered in selectButton.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void hideSoftKeyboard() {

        // The search field exists only after openSearchBar has run, so before then there is no
        // keyboard to hide.
        if (mSearchEt != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    mSearchEt.getWindowToken(), 0
            );
        }

    }

    public void showSoftKeyboard(View view) {

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Focus is requested first because the keyboard attaches to the focused view.
        view.requestFocus();
        inputMethodManager.showSoftInput(view, 0);

    }

    /**
     * Replaces the action bar content with the search field, hides the tab content, shows an empty
     * result list and raises the keyboard. Pressing the keyboard's search action then runs
     * searchFriend.
     */
    private void openSearchBar(String queryText) {
        final ActionBar actionBar = getSupportActionBar();
        // Set custom view on action bar.
        // Search edit text field setup.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.search_bar);
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        listSearchResult.setVisibility(View.VISIBLE);
        relativeMainContent.setVisibility(View.GONE);
        listSearchResult.setAdapter(null);
        // The field is looked up inside the custom view just inflated by setCustomView.
        mSearchEt = (EditText) actionBar.getCustomView().findViewById(R.id.etSearch);
        mSearchEt.setTextColor(getResources().getColor(R.color.darkGrey));
        showSoftKeyboard(mSearchEt);
        mSearchEt.requestFocus();
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Log.e("FriendList", "Search query " + mSearchEt.getText().toString());
                    // Only a completely empty field is refused; a query of spaces is still sent.
                    if ("".equals(mSearchEt.getText().toString())) {
                        new SweetAlertDialog(FriendList.this, SweetAlertDialog.WARNING_TYPE)
                                .setContentText(getResources().getString(R.string.enter_search_query)).show();
                    } else
                        searchFriend(mSearchEt.getText().toString());
                    handled = true;
                }
                return handled;

            }
        });
        // Change search icon accordingly.
        if (mSearchAction != null)
            mSearchAction.setIcon(mIconCloseSearch);
        // Recorded so the menu toggle closes the bar next time and the state survives recreation.
        mSearchOpened = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.test, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item toggles the bar and is marked handled. Home calls onBackPressed but
        // stays unhandled, so super also receives it.
        boolean handled = false;
        int id = item.getItemId();
        if (id == R.id.action_search) {
            if (mSearchOpened) {

                closeSearchBar();

            } else {

                openSearchBar(mSearchQuery);

            }
            handled = true;
        } else if (id == android.R.id.home) {
            onBackPressed();
        }

        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Relies on mSearchAction having been set by onPrepareOptionsMenu, which holds because this
     * runs only from the menu.
     */
    private void closeSearchBar() {
        // Hide search box
        getSupportActionBar().setDisplayShowCustomEnabled(false);
        // Change search icon accordingly.
        mSearchAction.setIcon(mIconOpenSearch);
        mSearchOpened = false;
        hideSoftKeyboard();
        // Restores the tab content and hides search results, the reverse of openSearchBar.
        listSearchResult.setVisibility(View.GONE);
        relativeMainContent.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu item is captured here so openSearchBar and closeSearchBar can swap its icon
        // later.
        mSearchAction = menu.findItem(R.id.action_search);
        if (mSearchOpened)
            mSearchAction.setIcon(mIconCloseSearch);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the open flag and query under the keys that onCreate reads back.
        outState.putBoolean(SEARCH_OPENED, mSearchOpened);
        outState.putString(SEARCH_QUERY, mSearchQuery);
    }

    // On Search Action Listener

    public void searchFriend(String query) {
        // Sends the query to the server. A 200 reply with results shows them in a new adapter, an
        // empty "[]" reply shows a no-match warning, and any other code shows an error dialog.
        Log.e("FriendList", "Search friend started");
        SearchFriend searchFriend = new SearchFriend(FriendList.this, query);
        searchFriend.execute();
        searchFriend.setSearchCompletedListener(new SearchFriend.OnSearchCompleted() {
            @Override
            public void setSearchCompleted(int code, String result) {
                if (code == 200) {
                    if (!"[]".equals(result)) {
                        try {
                            ObjectMapper om = new ObjectMapper();
                            ArrayList<UserModel> bloggersList = (ArrayList<UserModel>) om.readValue(result, new TypeReference<List<UserModel>>() {
                            });
                            // A fresh adapter is built for every search with no trailing null
                            // entry, unlike the tab lists.
                            BloggersAdapter seacrhFriendAdapter = new BloggersAdapter(bloggersList, FriendList.this, "search");
                            Log.e("FriendList", "Total Searched friends: " + String.valueOf(bloggersList.size()));
                            listSearchResult.setVisibility(View.VISIBLE);
                            listSearchResult.setAdapter(seacrhFriendAdapter);
                        } catch (Exception e) {
                            Log.e("FriendList", "Search Friend Exception: " + e.getMessage());
                        }
                    } else {
                        new SweetAlertDialog(FriendList.this, SweetAlertDialog.WARNING_TYPE)
                                .setContentText(getResources().getString(R.string.no_friend_result)).show();
                    }
                } else {
                    new SweetAlertDialog(FriendList.this, SweetAlertDialog.ERROR_TYPE)
                            .setContentText(getResources().getString(R.string.sudden_problem)).show();
                }
            }
        });
    }

    /**
     * Draws the request at index 0 on the card, or hides the card when the list is empty.
     */
    public void checkPendingRequest() {
        if (pending_request_list.size() != 0) {
            hideShowFriendRequestList(true);
            UserModel friendArg = pending_request_list.get(0);
            linearPendingRequestBox.setVisibility(View.VISIBLE);
            String name = friendArg.getFirst_name() + " " + friendArg.getLast_name();
            Log.e("FriendList", "Request from " + name);
            // Long names are shortened. "Alexandria Montgomery" is 21 characters, over 16, so it
            // shows as "Alexandria M."; "Ann Lee" shows in full.
            if (friendArg.getLast_name() != null && !"".equals(friendArg.getLast_name()) && name.length() > 16) {
                txtName.setText(friendArg.getFirst_name() + " " + friendArg.getLast_name().toUpperCase().charAt(0) + ".");
            } else
                txtName.setText(friendArg.getFirst_name() + (friendArg.getLast_name() != null ? " " + friendArg.getLast_name() : ""));
            // An empty avatar string becomes null, which Picasso treats as no image, so the
            // default avatar placeholder shows.
            Picasso.with(getApplicationContext()).load("".equals(friendArg.getAvatar()) ? null : friendArg.getAvatar())
                    .placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(imgAvatar);
            // The shown request's model is stored as the tag of both the avatar and name views.
            imgAvatar.setTag(friendArg);
            txtName.setTag(friendArg);

        } else {
            hideShowFriendRequestList(false);
        }
    }

    public void hideShowFriendRequestList(boolean show) {
        if (show) {
            framePendingRequest.setVisibility(View.VISIBLE);
            linearPendingRequestBox.setVisibility(View.VISIBLE);
            btnAccept.setVisibility(View.VISIBLE);
            btnIgnore.setVisibility(View.VISIBLE);
            // The link to all requests appears only when more than the one shown request is
            // waiting.
            if (pending_request_list.size() > 1)
                txtMoreRequest.setVisibility(View.VISIBLE);
            else
                txtMoreRequest.setVisibility(View.GONE);
            close_button.setVisibility(View.VISIBLE);
        } else {
            framePendingRequest.setVisibility(View.GONE);
            linearPendingRequestBox.setVisibility(View.GONE);
            txtMoreRequest.setVisibility(View.GONE);
            close_button.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen redraws the card from the static list, which may have changed
        // elsewhere. A logged-out user is sent to login with the back stack cleared and this
        // screen finished.
        if (new PreferenceUtils(getApplicationContext()).getLoginStatus()) {
            checkPendingRequest();
        } else {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    // check permissions
    private boolean checkPermission() {
        // Both permissions must be granted; either one missing sends getContacts to
        // requestPermission.
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), READ_CONTACTS);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), SEND_SMS);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // Both permissions are requested together, so the results arrive in this order: contacts
        // first, then SMS.
        ActivityCompat.requestPermissions(this, new String[]{READ_CONTACTS, SEND_SMS}, PERMISSION_REQUEST_CODE);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    // The results follow the request order: index 0 is contacts and index 1 is
                    // SMS.
                    boolean contactAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean smsAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (contactAccepted && smsAccepted) {
                        // Starts the read directly rather than through getContacts, so the loading
                        // flag set by the task is the only guard.
                        new LoadContacts().execute();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Only the SMS rationale is checked. When it applies, the blogger tab
                            // is reselected and a dialog offers to ask for both permissions again.
                            if (shouldShowRequestPermissionRationale(SEND_SMS)) {
                               selectBlogger();
                                showMessageOKCancel(getResources().getString(R.string.contact_permission_needed),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{READ_CONTACTS, SEND_SMS},
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });


                            }
                        }
                    }
                }


                break;
        }
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        // OK runs the given listener; Cancel just dismisses the dialog.
        new AlertDialog.Builder(FriendList.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A page-view event with fixed page type and country values is pushed on every start,
        // including each return from another screen.
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("WineList", "OnStart" + mDataLayer);
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE, DataLayer.mapOf("page_type", "HOME", "page_title", SCREEN_NAME, "page_country",
                "SG"));
    }
}
