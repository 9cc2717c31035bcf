/*
 * Shows the signed-in user's profile: a custom action bar with the username, a cart count and a
 * friends icon, a header filled from PreferenceUtils, a floating menu that opens other screens,
 * and a row of tabs that swap a list fragment into the fragment_List container. onCreate builds
 * the action bar, creates preferenceUtils and then calls init, which wires every view and loads
 * the "tasted" list. Six of the tabs share tabClick: it writes the tab name into `selected` and
 * builds a TastedWine fragment from that name and an empty query. searchWine builds the same
 * fragment with the typed text, and the YourList tab shows a different fragment and turns search
 * off. Every fragment swap goes through replaceFragment, which needs a network connection, and
 * onResume refreshes the cart count from the local database.
 */
package lannorix.epicurio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import renviRex.UploadCart;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.squareup.picasso.Picasso;

import controller.DataBaseHandler;
import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import customFloatingButton.FloatingActionButton;
import customFloatingButton.FloatingActionMenu;

import de.hdodenhof.circleimageview.CircleImageView;

import fragments.TastedWine;
import fragments.YourList;

import utilities.ConnectionDetector;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.StaticDataStore;

public class Profile extends AppCompatActivity {
    Button btnTasted, btnCellar, btnWishlist, btnPurchased, btnFriend, btnRated, btnYourList, btnSearch, btnInviteFriend;
    EditText etSearch;
    CircleImageView imgAvatar;
    /**
     * txtCart lives in the inflated action bar view, not in the activity layout, so onCreate looks
     * it up on that view; onResume and the cart listener need it set first.
     */
    TextView txtCart, txtAvgRating, txtAvgRatingCount, txtFriend, txtFriendCount, txtTastingNote, txtTastingNoteCount, txtRole;
    RelativeLayout relativeSearch;
    /**
     * This is the current tab name. It starts lowercase as "tasted", while tabClick stores
     * capitalised names; the fragments are built with it lowercased.
     */
    String selected = "tasted";
    FragmentManager manager;
    PreferenceUtils preferenceUtils;
    GetTypeface typeface;
    /**
     * Created in init; replaceFragment reads it, so no fragment can be shown before init has run.
     */
    ConnectionDetector cd;
    private DataLayer mDataLayer;
    /**
     * Sent as page_title with the page-view event in onStart.
     */
    private static final String SCREEN_NAME = "My Profile : ";
    FloatingActionMenu floatingMenu;
    private FloatingActionButton fab_menu_search, fbProfile, fbWineList, fbSetting, fbNews, fbInvite, fbScan;
    /**
     * Source of the cart badge number; onResume reads the item total from it each time the screen
     * returns.
     */
    DataBaseHandler dataBaseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        typeface = new GetTypeface(getApplicationContext());
        dataBaseHandler = new DataBaseHandler(getApplicationContext());
        getSupportActionBar().setTitle("");
        // Setting the options to DISPLAY_SHOW_CUSTOM alone clears the other display flags, so the
        // bar shows only the custom view set below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // Inflated with no parent because the action bar adopts it through setCustomView; the lint
        // warning about a null root is suppressed for that reason.
        @SuppressLint("InflateParams") View v = getLayoutInflater().inflate(R.layout.layout_actionbar_setting, null);
        TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
        // The layout's imgBack view is reused here as a friends shortcut: it is made visible and
        // opens FriendList instead of going back.
        ImageView imgInvite = (ImageView) v.findViewById(R.id.imgBack);
        imgInvite.setVisibility(View.VISIBLE);
        txtCart = (TextView) v.findViewById(R.id.txtCart);
        ImageButton ibSearch = (ImageButton) v.findViewById(R.id.ibSearch);
        // The action bar's search icon is hidden; this screen has its own search field and button
        // below the tabs.
        ibSearch.setVisibility(View.GONE);
        txtTitle.setText(new PreferenceUtils(getApplicationContext()).getUsername());
        txtTitle.setTypeface(typeface.DinProMedium);
        relativeSearch = (RelativeLayout) findViewById(R.id.relativeSearch);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.actionbar_bg, null));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        imgInvite.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), FriendList.class));
            }
        });

        manager = getSupportFragmentManager();
        // Must be created before init(), which reads the avatar, rating, note count, friend count
        // and level from it.
        preferenceUtils = new PreferenceUtils(getApplicationContext());
        init();

        txtCart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests never reach the upload; they get a warning dialog that offers to log in.
                if (!preferenceUtils.getIsGuest()) {
                    UploadCart uploadCart = new UploadCart(Profile.this);
                    uploadCart.execute();
                    uploadCart.setUploadCompleteListener(new UploadCart.OnUploadCompleted() {
                        @Override
                        public void setUploadComplete(int responseCode, String result) {
                            // Only a 200 response is acted on: the body is parsed into
                            // StaticDataStore and CartList is opened. Any other code does nothing,
                            // and if parsing throws, CartList is not opened and the error is only
                            // logged.
                            if (responseCode == 200) {
                                try {
                                    StaticDataStore.convertJsonToCartResponse(result);
                                    startActivity(new Intent(getApplicationContext(), CartList.class));

                                } catch (Exception e) {
                                    Log.e("Profile", "Cart open failed", e);
                                }
                            }
                        }
                    });
                }
                else{
                    new SweetAlertDialog(Profile.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText(getResources().getString(R.string.guest_warning))
                            .setCancelText(getResources().getString(R.string.cancel))
                            .setConfirmText(getResources().getString(R.string.login))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // Clears the stored guest credentials before opening
                                    // LoginActivity, and finish() removes this screen so Back does
                                    // not return to the guest profile.
                                    new PreferenceUtils(getApplicationContext()).clearCredentials();
                                    Intent in = new Intent(Profile.this, LoginActivity.class);
                                    startActivity(in);
                                    finish();
                                    sDialog.cancel();
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .show();
                }
            }
        });
    }


    /**
     * Must run after preferenceUtils and typeface are set in onCreate. It ends by loading the
     * "tasted" list, which matches the initial value of `selected` and the black Tasted button.
     */
    public void init() {
        cd = new ConnectionDetector(getApplicationContext());
        floatingMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
        fab_menu_search = (FloatingActionButton) findViewById(R.id.fab_menu_search);
        fbProfile = (FloatingActionButton) findViewById(R.id.fab_menu_profile);
        fbSetting = (FloatingActionButton) findViewById(R.id.fab_menu_setting);
        fbScan = (FloatingActionButton) findViewById(R.id.fab_menu_scan);
        fbNews = (FloatingActionButton) findViewById(R.id.fab_menu_news);
        fbWineList = (FloatingActionButton) findViewById(R.id.fab_menu_winelist);
        // On this screen the profile entry of the floating menu is hidden and the scan entry is
        // forced visible.
        fbProfile.setVisibility(View.GONE);

        fbWineList.setEnabled(true);
        fbInvite = (FloatingActionButton) findViewById(R.id.fab_menu_invite);
        fbInvite.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), FriendList.class));

            }
        });
        fab_menu_search.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SearchResult.class));
            }
        });
        fbWineList.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Profile.this, WineList.class));
            }
        });
        fbSetting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Profile.this, Settings.class));
            }
        });
        fbNews.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Profile.this, NewsFeed.class));
            }
        });
        fbScan.setVisibility(View.VISIBLE);
        fbScan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Profile.this, ScanWine.class));
            }
        });

        imgAvatar = (CircleImageView) findViewById(R.id.profile_image);
        txtAvgRating = (TextView) findViewById(R.id.txtAvgRating);
        txtAvgRatingCount = (TextView) findViewById(R.id.txtAvgRatingCount);
        txtFriend = (TextView) findViewById(R.id.txtFriend);
        txtFriendCount = (TextView) findViewById(R.id.txtFriendCount);
        txtTastingNote = (TextView) findViewById(R.id.txtTastingNote);
        txtTastingNoteCount = (TextView) findViewById(R.id.txtTastingNoteCount);
        txtRole = (TextView) findViewById(R.id.txtRole);
        btnInviteFriend = (Button) findViewById(R.id.btnInviteFriend);
        btnInviteFriend.setVisibility(View.VISIBLE);
        // An empty avatar string is mapped to null: Picasso rejects an empty path but accepts null
        // and then shows the placeholder. Load failures fall back to the same default avatar.
        Picasso.with(getApplicationContext()).load("".equals(preferenceUtils.getAvatar()) ? null : preferenceUtils.getAvatar()).fit().placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(imgAvatar);
        txtAvgRating.setTypeface(typeface.DinProRegular);
        txtAvgRatingCount.setTypeface(typeface.DinProBold);
        txtFriend.setTypeface(typeface.DinProRegular);
        txtFriendCount.setTypeface(typeface.DinProBold);
        txtTastingNote.setTypeface(typeface.DinProRegular);
        txtTastingNoteCount.setTypeface(typeface.DinProBold);
        txtAvgRatingCount.setText(preferenceUtils.getRating());
        txtTastingNoteCount.setText(preferenceUtils.getWineNoteCount());

        // getFriendCount must return a plain decimal integer string; Integer.parseInt throws
        // otherwise and onCreate would fail. Counts above 1000 are shown in whole thousands with a
        // plus sign: 2500 gives 2500 / 1000 = 2, shown as "2k+", while exactly 1000 shows "1000".
        int nof = Integer.parseInt(preferenceUtils.getFriendCount());
        if (nof > 1000) {
            int kthousands = nof / 1000;
            txtFriendCount.setText(kthousands + "k+");
        } else {
            txtFriendCount.setText(String.valueOf(nof));
        }

        txtRole.setTypeface(typeface.DinProRegular);
        txtRole.setText(preferenceUtils.getLevel());
        Log.e("==UserProfile==", "Role=" + preferenceUtils.getLevel());

        btnInviteFriend.setTypeface(typeface.DinProRegular);

        btnInviteFriend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Profile.this, FriendList.class);
                startActivity(intent);
            }
        });


        btnTasted = (Button) findViewById(R.id.btnTasted);
        btnCellar = (Button) findViewById(R.id.btnCellar);
        btnWishlist = (Button) findViewById(R.id.btnWishList);
        btnPurchased = (Button) findViewById(R.id.btnPurchased);
        btnFriend = (Button) findViewById(R.id.btnFriend);
        btnRated = (Button) findViewById(R.id.btnRated);
        btnYourList = (Button) findViewById(R.id.btnYourList);
        btnSearch = (Button) findViewById(R.id.btnSearch);


        btnTasted.setTypeface(typeface.CabinMedium);
        btnCellar.setTypeface(typeface.CabinMedium);
        btnWishlist.setTypeface(typeface.CabinMedium);
        btnPurchased.setTypeface(typeface.CabinMedium);
        btnFriend.setTypeface(typeface.CabinMedium);
        btnRated.setTypeface(typeface.CabinMedium);
        btnYourList.setTypeface(typeface.CabinMedium);
        btnSearch.setTypeface(typeface.CabinMedium);
        // All tabs are greyed first, then Tasted is marked black to match the fragment loaded at
        // the end of init.
        setButtonColor();
        btnTasted.setTextColor(getResources().getColor(R.color.black));
        btnTasted.setOnClickListener(tabClick);
        btnCellar.setOnClickListener(tabClick);
        btnWishlist.setOnClickListener(tabClick);
        btnPurchased.setOnClickListener(tabClick);
        btnFriend.setOnClickListener(tabClick);
        btnRated.setOnClickListener(tabClick);
        // YourList is the one tab not routed through tabClick. It disables the search field and
        // button because searchWine always builds a TastedWine fragment; tabClick turns them back
        // on.
        btnYourList.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setButtonColor();
                etSearch.setEnabled(false);
                btnSearch.setClickable(false);
                btnYourList.setTextColor(getResources().getColor(R.color.black));
                selected = "YourList";
                YourList selectedTab = new YourList();
                Fragment fragmentTab1 = YourList.newInstance("");
                replaceFragment(fragmentTab1, selected);
            }
        });

        // etSearch is assigned here, after the YourList listener that uses it was installed; that
        // listener only reads it when clicked, by which point init has finished.
        etSearch = (EditText) findViewById(R.id.editSearch);
        etSearch.setTypeface(typeface.DinProRegular);
        if (etSearch != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
        // Besides hiding the keyboard now, keeps it from opening on its own when the window gets
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        btnSearch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                searchWine();
            }
        });

        // The keyboard's Go action runs the same search as btnSearch. Returning true consumes only
        // that action; any other action is left to the default handling.
        etSearch.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    searchWine();
                    handled = true;
                }
                return handled;

            }
        });
        // The initial list is loaded through replaceFragment, so on a device without a connection
        // the screen starts with an empty list area and the no-internet dialog.
        TastedWine selectedTab = new TastedWine();
        Fragment fragmentTab1 = TastedWine.newInstance("tasted", "");
        replaceFragment(fragmentTab1, "tasted");

    }

    /**
     * Pairs the current tab with the typed text. For example, with selected = "Wishlist" and text
     * "merlot" it builds TastedWine.newInstance("wishlist", "merlot") tagged "Wishlist". Empty
     * text shows a prompt instead, but text of only spaces is not empty and is searched as typed.
     */
    public void searchWine() {
        if (!etSearch.getText().toString().isEmpty()) {
            TastedWine selectedTab = new TastedWine();
            Fragment fragmentTab1 = TastedWine.newInstance(selected.toLowerCase(), etSearch.getText().toString());
            replaceFragment(fragmentTab1, selected);
        } else {
            new SweetAlertDialog(Profile.this).setContentText(getResources().getString(R.string.search_wine)).show();
        }
    }

    /**
     * When offline, the current fragment stays and a dialog is shown. Any exception from the
     * transaction is logged and swallowed; for example, a commit after the state has been saved
     * throws IllegalStateException, and the old list then stays on screen.
     */
    public void replaceFragment(Fragment fragment1, String fragmentName) {
        if (cd.isConnectingToInternet()) {
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_List, fragment1, fragmentName).commit();
            } catch (Exception e) {
                Log.d("Profile", e.toString());
            }
        } else {
            new SweetAlertDialog(Profile.this).setContentText(getResources().getString(R.string.no_internet_msg)).show();
        }
    }

    /**
     * Shared by the Tasted, Cellar, Wishlist, Purchased, Friend and Rated buttons. Each case greys
     * all tabs, blackens the one clicked and records its capitalised name. The fragment is always
     * rebuilt with an empty query, so changing tabs drops any search filter, though the typed text
     * stays in the field.
     */
    OnClickListener tabClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Re-enables search, which the YourList tab disables.
            etSearch.setEnabled(true);
            btnSearch.setClickable(true);
            switch (v.getId()) {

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

                case R.id.btnRated:
                    setButtonColor();
                    btnRated.setTextColor(getResources().getColor(R.color.black));
                    selected = "Rated";
                    break;
            }
            // An id matched by no case leaves `selected` as it was but still rebuilds that tab's
            // list. The name is lowercased for the fragment: "Cellar" becomes "cellar", while the
            // transaction tag keeps "Cellar".
            TastedWine selectedTab = new TastedWine();
            Fragment fragmentTab1 = TastedWine.newInstance(selected.toLowerCase(), "");
            replaceFragment(fragmentTab1, selected);
        }
    };

    /**
     * Greys all seven tab buttons; each caller then paints only the active tab black, so exactly
     * one tab is highlighted.
     */
    public void setButtonColor() {
        btnTasted.setTextColor(getResources().getColor(R.color.grey));
        btnWishlist.setTextColor(getResources().getColor(R.color.grey));
        btnCellar.setTextColor(getResources().getColor(R.color.grey));
        btnFriend.setTextColor(getResources().getColor(R.color.grey));
        btnPurchased.setTextColor(getResources().getColor(R.color.grey));
        btnRated.setTextColor(getResources().getColor(R.color.grey));
        btnYourList.setTextColor(getResources().getColor(R.color.grey));
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open floating menu; only a second press leaves the activity.
        if (floatingMenu.isOpened()) {
            floatingMenu.close(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Closes the menu so it is not left open after returning from a screen it launched.
            // The cart count is re-read on every resume so changes made in CartList appear here.
            // An exception leaves the previous count and is only logged.
            floatingMenu.close(true);
            if (dataBaseHandler != null) {
                txtCart.setText(String.valueOf(dataBaseHandler.getTotalCartItems()));
            }
        } catch (Exception e) {
            Log.e("Profile", "Exception " + e.getMessage());
        }
    }

    /**
     * The framework calls these PersistableBundle overloads only for activities declared to
     * persist across reboots; both simply pass through to the superclass.
     */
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
        // Runs on every start, so each time the activity becomes visible again another page-view
        // event is pushed with SCREEN_NAME as its title.
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("Profile", "OnStart" + mDataLayer);
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE, DataLayer.mapOf("page_type", "HOME", "page_title", SCREEN_NAME, "page_country", "SG"));
    }

}
