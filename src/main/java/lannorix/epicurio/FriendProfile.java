/*
 * Shows another user's profile: name, avatar, counts, country, a follow/friend button and a tabbed
 * list of that user's wines. onCreate calls newIntent to fill the profile fields, then builds a
 * custom action bar, then calls init to bind the views. newIntent takes the fields from intent
 * extras or, for a VIEW link, from an async user-info request keyed by the id at the end of the
 * link. The fields are shared state: init copies them into views, the follow button reads and
 * updates friendship_status, and each tab tap swaps the FriendTastedWine fragment through
 * replaceFragment, which only does so while a connection is present. onStart reports a page view
 * to Tag Manager.
 */
package lannorix.epicurio;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import renviRex.GetUserInfoAsync;
import renviRex.InviteUnDoApproveIgnoreFriendAsync;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.squareup.picasso.Picasso;

import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import fragments.FriendTastedWine;

import org.json.JSONObject;

import utilities.ConnectionDetector;
import utilities.GTMEvents;
import utilities.GetTypeface;

public class FriendProfile extends AppCompatActivity {
    CircleImageView imgAvatar;
    TextView txtTitle, txtAvgRating, txtAvgRatingCount, txtFriend, txtFriendCount, txtTastingNote, txtTastingNoteCount, txtRole, txtCountry;
    Button btnAll, btnTasted, btnCellar, btnPurchased, btnWishlist, btnFriend;

    Button btnInviteFriend;

    /**
     * Checked before every fragment swap; an offline device gets a dialog instead of a new list.
     */
    ConnectionDetector cd;
    /**
     * Read only on the link path, to decide between loading the profile and sending the user to
     * login.
     */
    PreferenceUtils preferenceUtils;

    private DataLayer mDataLayer;

    /**
     * Sent unchanged as page_title in the page-view event pushed from onStart.
     */
    private static final String SCREEN_NAME = "Profile View: ";

    /**
     * Extra keys a launching screen must use; each one fills the same-named field below.
     */
    static String FRIEND_ID = "friend_id";
    static String FIRST_NAME = "first_name";
    static String LAST_NAME = "last_name";
    static String AVATAR = "avatar";
    static String TASTING_NOTE = "tasting_note";
    static String FRIENDS = "friend";
    static String AVERAGE_RATING = "average_rating";
    static String ROLE = "role";
    static String FRIENDSHIP_STATUS = "friendship_status";
    static String COUNTRY = "country";

    /**
     * On the link path these defaults hold until the user-info reply arrives. An empty
     * friendship_status matches no case in init or in the button handler, so until it is set the
     * button keeps its layout label and taps do nothing.
     */
    String friend_id = "", first_name = "", last_name = "", avatar = "abc.abc", tasting_note = "", friend = "", average_rating = "", role = "", friendship_status = "", country = "";


    GetTypeface typeface;

    /**
     * Starts as lowercase "all", matching the first fragment load, while tab taps store
     * capitalised names that are lowercased only for the fragment argument.
     */
    String selected = "all";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_profile);
        cd = new ConnectionDetector(getApplicationContext());
        preferenceUtils = new PreferenceUtils(getApplicationContext());
        // Runs before init so that, on the extras path, the fields already hold the profile when
        // init writes them into views; on the link path it may instead call finish() and open the
        // login screen.
        newIntent(getIntent());
        typeface = new GetTypeface(getApplicationContext());
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View view = getLayoutInflater().inflate(R.layout.layout_actionbar_setting, null);
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        ImageButton ibSearch = (ImageButton) view.findViewById(R.id.ibSearch);
        ibSearch.setVisibility(View.INVISIBLE);
        // On the link path the names are still empty here, so the title reads as a single space
        // until the reply sets it.
        txtTitle.setText(first_name + " " + last_name);
        txtTitle.setTypeface(typeface.DinProMedium);

        TextView txtCart = (TextView) view.findViewById(R.id.txtCart);
        txtCart.setVisibility(View.INVISIBLE);
        ImageView btnBack = (ImageView) view.findViewById(R.id.imgBack);
        btnBack.setImageResource(R.mipmap.back);
        ibSearch.setVisibility(View.GONE);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.actionbar_bg, null));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        init();
    }

    void newIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        String data = intent.getDataString();

        // Opened from a link: the friend id is the last path segment
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            // A logged-out user is sent to login with CLEAR_TOP and NEW_TASK and this activity
            // finishes, so no profile request is made.
            if (!preferenceUtils.getLoginStatus()) {
                Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(loginIntent);
                finish();
            } else {
                // For a link ending in "/profile/42" the id is "42"; with no slash lastIndexOf
                // gives -1, so the whole string becomes the id.
                friend_id = data.substring(data.lastIndexOf("/") + 1);
                GetUserInfoAsync getInfo = new GetUserInfoAsync(FriendProfile.this, friend_id);
                getInfo.execute();
                // The listener is attached after execute(). The callback writes to views that init
                // assigns later in onCreate, so it depends on the reply arriving after onCreate
                // has returned.
                getInfo.setGetUserInfoListener(new GetUserInfoAsync.OnGetUserInfo() {
                    @Override
                    public void setGetUserInfo(String result) {
                        // An empty reply is ignored and the defaults stay. A missing key throws
                        // JSONException, caught below; fields read before that key keep their new
                        // values, but no view is updated.
                        if (!"".equals(result)) {
                            try {
                                JSONObject obj = new JSONObject(result);
                                first_name = obj.getString("first_name");
                                last_name = obj.getString("last_name");
                                avatar = obj.getString("avatar");
                                friend = obj.getString("friend_count");
                                tasting_note = obj.getString("wine_note_count");
                                average_rating = obj.getString("rating");
                                role = "";
                                // The link path always starts as "follow", so the first tap sends
                                // an invite; role is absent from the reply and is cleared.
                                friendship_status = "follow";
                                country = obj.getString("country_name");

                                txtTitle.setText(first_name + " " + last_name);
                                txtAvgRatingCount.setText(average_rating);
                                txtTastingNoteCount.setText(tasting_note);
                                txtFriendCount.setText(friend);
                                txtRole.setText(role);
                                txtCountry.setText(country);
                                // An empty avatar is passed as null so Picasso shows the default
                                // avatar rather than requesting an empty path.
                                Picasso.with(getApplicationContext()).load("".equals(avatar) ? null : avatar).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(imgAvatar);
                            } catch (Exception ex) {
                                Log.e("FriendProfile", "Could not read profile info", ex);
                            }
                        }
                    }
                });
                Log.e("FriendProfile", "first_name" + first_name + "\n average_rating:" + average_rating + "\n tasting_note:" + tasting_note + "\n friend:" + friend);
                // The "all" list loads at once, alongside the profile request, because it needs
                // only friend_id.
                FriendTastedWine frag = new FriendTastedWine();
                Fragment fragment = frag.newInstance("all", friend_id);
                replaceFragment(fragment, "all");
            }
        } else {
            // Launching screens pass every profile value as a string extra under the keys declared
            // above.
            friend_id = bundle.getString(FRIEND_ID);
            first_name = bundle.getString(FIRST_NAME);
            last_name = bundle.getString(LAST_NAME);
            avatar = bundle.getString(AVATAR);
            tasting_note = bundle.getString(TASTING_NOTE);
            friend = bundle.getString(FRIENDS);
            average_rating = bundle.getString(AVERAGE_RATING);
            role = bundle.getString(ROLE);
            friendship_status = bundle.getString(FRIENDSHIP_STATUS);
            country = bundle.getString(COUNTRY);
            Log.e("FriendProfile", "first_name" + first_name + "\n average_rating:" + average_rating + "\n tasting_note:" + tasting_note + "\n friend:" + friend);
            FriendTastedWine frag = new FriendTastedWine();
            Fragment fragment = frag.newInstance("all", friend_id);
            replaceFragment(fragment, "all");
        }
    }

    /**
     * Binds views, applies fonts, writes the counts and sets the button state. It also wires the
     * tabs and the follow button, so the fields must already be filled.
     */
    void init() {
        imgAvatar = (CircleImageView) findViewById(R.id.profile_image);
        txtAvgRating = (TextView) findViewById(R.id.txtAvgRating);
        txtAvgRatingCount = (TextView) findViewById(R.id.txtAvgRatingCount);
        txtFriend = (TextView) findViewById(R.id.txtFriend);
        txtFriendCount = (TextView) findViewById(R.id.txtFriendCount);
        txtTastingNote = (TextView) findViewById(R.id.txtTastingNote);
        txtTastingNoteCount = (TextView) findViewById(R.id.txtTastingNoteCount);
        txtRole = (TextView) findViewById(R.id.txtRole);
        txtCountry = (TextView) findViewById(R.id.txtCountry);

        btnInviteFriend = (Button) findViewById(R.id.btnInvite);

        // Same empty-to-null handling as the link callback, so a missing avatar shows the default
        // image.
        Picasso.with(getApplicationContext()).load("".equals(avatar) ? null : avatar).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(imgAvatar);
        txtAvgRating.setTypeface(typeface.DinProRegular);
        txtAvgRatingCount.setTypeface(typeface.DinProBold);
        txtFriend.setTypeface(typeface.DinProRegular);
        txtFriendCount.setTypeface(typeface.DinProBold);
        txtTastingNote.setTypeface(typeface.DinProRegular);
        txtTastingNoteCount.setTypeface(typeface.DinProBold);
        btnInviteFriend.setTypeface(typeface.DinProMedium);
        txtCountry.setTypeface(typeface.DinProMedium);
        txtAvgRatingCount.setText(average_rating);
        txtTastingNoteCount.setText(tasting_note);
        txtFriendCount.setText(friend);
        txtRole.setText(role);
        txtCountry.setText(country);

        // "followed" and "follow" get yellow text on the outlined frame, while "friend" gets white
        // text on the filled button background. Any other value leaves the button as the layout
        // defines it.
        switch (friendship_status) {
            case "followed":
                btnInviteFriend.setText(R.string.followed);
                btnInviteFriend.setTextColor(getResources().getColor(R.color.yellow));
                btnInviteFriend.setBackground(getResources().getDrawable(R.drawable.frame_link_bg));
                break;
            case "follow":
                btnInviteFriend.setText(R.string.follow);
                btnInviteFriend.setTextColor(getResources().getColor(R.color.yellow));
                btnInviteFriend.setBackground(getResources().getDrawable(R.drawable.frame_link_bg));
                break;
            case "friend":
                btnInviteFriend.setText(R.string.friend);
                btnInviteFriend.setTextColor(getResources().getColor(R.color.white));
                btnInviteFriend.setBackground(getResources().getDrawable(R.drawable.buy_button_bg));
                break;
        }

        btnAll = (Button) findViewById(R.id.btnAll);
        btnTasted = (Button) findViewById(R.id.btnTasted);
        btnCellar = (Button) findViewById(R.id.btnCellar);
        btnWishlist = (Button) findViewById(R.id.btnWishList);
        btnPurchased = (Button) findViewById(R.id.btnPurchased);
        btnFriend = (Button) findViewById(R.id.btnFriend);

        btnAll.setTypeface(typeface.CabinMedium);
        btnCellar.setTypeface(typeface.CabinMedium);
        btnWishlist.setTypeface(typeface.CabinMedium);
        btnPurchased.setTypeface(typeface.CabinMedium);
        btnFriend.setTypeface(typeface.CabinMedium);
        btnTasted.setTypeface(typeface.CabinMedium);

        // Greys every tab and then darkens "All", matching the "all" fragment newIntent already
        // loaded.
        setButtonColor();
        btnAll.setTextColor(getResources().getColor(R.color.black));
        btnAll.setOnClickListener(tabClick);
        btnCellar.setOnClickListener(tabClick);
        btnWishlist.setOnClickListener(tabClick);
        btnPurchased.setOnClickListener(tabClick);
        btnFriend.setOnClickListener(tabClick);
        btnTasted.setOnClickListener(tabClick);

        btnInviteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is flipped to the next state before the request is sent, but
                // friendship_status itself changes only once the server confirms. For example,
                // tapping in state "follow" shows "followed" at once and sends "invite".
                InviteUnDoApproveIgnoreFriendAsync doRequest = null;
                switch (friendship_status) {
                    case "follow":
                        doRequest = new InviteUnDoApproveIgnoreFriendAsync(FriendProfile.this, "invite", friend_id);
                        btnInviteFriend.setTextColor(getResources().getColor(R.color.yellow));
                        btnInviteFriend.setBackground(getResources().getDrawable(R.drawable.frame_link_bg));
                        btnInviteFriend.setText(getString(R.string.followed));
                        break;
                    case "followed":
                        doRequest = new InviteUnDoApproveIgnoreFriendAsync(FriendProfile.this, "undoInvite", friend_id);
                        btnInviteFriend.setTextColor(getResources().getColor(R.color.yellow));
                        btnInviteFriend.setBackground(getResources().getDrawable(R.drawable.frame_link_bg));
                        btnInviteFriend.setText(getString(R.string.follow));
                        break;
                    // Tapping while "friend" sends the same "undoInvite" as unfollowing and shows
                    // "follow".
                    case "friend":
                        doRequest = new InviteUnDoApproveIgnoreFriendAsync(FriendProfile.this, "undoInvite", friend_id);
                        btnInviteFriend.setTextColor(getResources().getColor(R.color.yellow));
                        btnInviteFriend.setBackground(getResources().getDrawable(R.drawable.frame_link_bg));
                        btnInviteFriend.setText(getString(R.string.follow));
                        break;
                }

                // Status not known yet (e.g. profile still loading)
                if (doRequest == null) {
                    return;
                }
                doRequest.execute();
                doRequest.setFriendListCompleteListener(new InviteUnDoApproveIgnoreFriendAsync.OnFriendRequestCompleted() {
                    @Override
                    public void setFriendRequestComplete(int result) {
                        // On any code other than 200 the status is unchanged, so redrawing from it
                        // restores the look from before the tap. For example, "follow" shows
                        // "followed" on tap, and a 500 puts "follow" back.
                        if (result != 200) {
                            switch (friendship_status) {
                                case "follow":
                                    btnInviteFriend.setText(getString(R.string.follow));
                                    btnInviteFriend.setTextColor(getResources().getColor(R.color.yellow));
                                    btnInviteFriend.setBackground(getResources().getDrawable(R.drawable.frame_link_bg));
                                    break;
                                case "followed":
                                    btnInviteFriend.setText(getString(R.string.followed));
                                    btnInviteFriend.setTextColor(getResources().getColor(R.color.yellow));
                                    btnInviteFriend.setBackground(getResources().getDrawable(R.drawable.frame_link_bg));
                                    break;
                                case "friend":
                                    btnInviteFriend.setText(getString(R.string.friend));
                                    btnInviteFriend.setTextColor(getResources().getColor(R.color.white));
                                    btnInviteFriend.setBackground(getResources().getDrawable(R.drawable.buy_button_bg));
                                    break;
                            }

                        } else {
                            // On 200 the change is committed: "follow" becomes "followed", while
                            // both "followed" and "friend" become "follow". The label repeats the
                            // one already shown on tap.
                            switch (friendship_status) {
                                case "follow":
                                    friendship_status = "followed";
                                    btnInviteFriend.setTextColor(getResources().getColor(R.color.yellow));
                                    btnInviteFriend.setBackground(getResources().getDrawable(R.drawable.frame_link_bg));
                                    btnInviteFriend.setText(getString(R.string.followed));
                                    break;
                                case "followed":
                                    friendship_status = "follow";
                                    btnInviteFriend.setTextColor(getResources().getColor(R.color.yellow));
                                    btnInviteFriend.setBackground(getResources().getDrawable(R.drawable.frame_link_bg));
                                    btnInviteFriend.setText(getString(R.string.follow));
                                    break;
                                case "friend":
                                    friendship_status = "follow";
                                    btnInviteFriend.setTextColor(getResources().getColor(R.color.yellow));
                                    btnInviteFriend.setBackground(getResources().getDrawable(R.drawable.frame_link_bg));
                                    btnInviteFriend.setText(getString(R.string.follow));
                                    break;
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * One listener serves all six tabs. It greys them all, darkens the tapped one, records its
     * name and reloads the list.
     */
    View.OnClickListener tabClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btnAll:
                    setButtonColor();
                    btnAll.setTextColor(getResources().getColor(R.color.black));
                    selected = "All";
                    break;
                case R.id.btnTasted:
                    setButtonColor();
                    btnTasted.setTextColor(getResources().getColor(R.color.black));
                    selected = "Tasted";
                    break;
                case R.id.btnWishList:
                    setButtonColor();
                    btnWishlist.setTextColor(getResources().getColor(R.color.black));
                    selected = "Wishlist";
                    break;
                case R.id.btnPurchased:
                    setButtonColor();
                    btnPurchased.setTextColor(getResources().getColor(R.color.black));
                    selected = "Purchased";
                    break;
                case R.id.btnFriend:
                    setButtonColor();
                    btnFriend.setTextColor(getResources().getColor(R.color.black));
                    selected = "Friend";
                    break;
                case R.id.btnCellar:
                    setButtonColor();
                    btnCellar.setTextColor(getResources().getColor(R.color.black));
                    selected = "Cellar";
                    break;
            }
            // The fragment gets the lowercased name as its filter, so "Wishlist" becomes
            // "wishlist", while the tag keeps "Wishlist". An unmatched id leaves selected as it
            // was and reloads the same list.
            FriendTastedWine frag = new FriendTastedWine();
            Fragment fragment = frag.newInstance(selected.toLowerCase(), friend_id);
            replaceFragment(fragment, selected);
        }
    };

    /**
     * When offline, only a dialog appears and the current fragment stays. Exceptions from the
     * transaction are logged and dropped; one example is the IllegalStateException commit throws
     * once state has been saved.
     */
    public void replaceFragment(Fragment fragment, String tag) {
        if (cd.isConnectingToInternet()) {
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.fragment_friend_list, fragment, tag).commit();
            } catch (Exception ex) {
                Log.d("FriendProfile", ex.toString());
            }
        } else {
            new SweetAlertDialog(this).setContentText(getResources().getString(R.string.no_internet_msg)).show();
        }
    }

    /**
     * Resets all six tabs to grey; each caller then darkens one, so exactly one tab appears
     * selected.
     */
    public void setButtonColor() {
        btnTasted.setTextColor(getResources().getColor(R.color.grey));
        btnWishlist.setTextColor(getResources().getColor(R.color.grey));
        btnCellar.setTextColor(getResources().getColor(R.color.grey));
        btnFriend.setTextColor(getResources().getColor(R.color.grey));
        btnPurchased.setTextColor(getResources().getColor(R.color.grey));
        btnAll.setTextColor(getResources().getColor(R.color.grey));
    }

    /**
     * These lifecycle overrides only forward to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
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

    @Override
    public void onStart() {
        super.onStart();
        // The data layer is fetched and a page-view event is pushed on every start, including a
        // return from another activity. page_type, page_title and page_country are fixed values.
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("WineList", "OnStart" + mDataLayer);
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE, DataLayer.mapOf(
                "page_type", "HOME",
                "page_title", SCREEN_NAME,
                "page_country", "SG"));
    }


}
