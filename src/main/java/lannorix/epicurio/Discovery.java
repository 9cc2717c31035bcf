/*
 * Runs the discovery home screen: onCreate binds the layout, wires the floating menu, search
 * field, invite and cart controls to other screens, and, when a connection is found, starts three
 * background loads. The discovery load fills the banner, image slider and wine styles with their
 * tags; the food-wine load fills a three-column grid; the community load fills a paged list of
 * wines. Each load's listener writes straight into the views bound in onCreate, so onCreate must
 * run first. Profile, settings and cart are guarded for guest users by a dialog that leads to
 * login. onResume refreshes the cart count from the local database, and onStart pushes a page-view
 * event to the Tag Manager data layer.
 */
package lannorix.epicurio;

import ModelClasses.TagModel;
import ModelClasses.UserModel;
import ModelClasses.WineListModel;
import ModelClasses.WineTypeDiscoveryModel;

import adapterClasses.DiscoveryPagerAdapter;
import adapterClasses.FoodWineAdpater;
import adapterClasses.FromCommunityAdapter;
import adapterClasses.ShopByStyleAdapter;
import adapterClasses.StyleTagAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import renviRex.DiscoveryAsync;
import renviRex.FoodWineAsync;
import renviRex.UploadCart;
import renviRex.WineListAsync;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import controller.DataBaseHandler;
import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import customFloatingButton.FloatingActionButton;
import customFloatingButton.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.ConnectionDetector;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.StaticDataStore;

public class Discovery extends AppCompatActivity {

    DataBaseHandler dataBaseHandler;

    // Data members
    private static final String SCREEN_NAME = "Discovery";
    ViewPager viewPager;
    TextView txtFoodWine, txtShopByStyle, txtFromCommunity, txtMessage;
    TextView txtInvite, txtCart;
    List<String> banners = new ArrayList<>();
    List<WineListModel> wineArrayList = new ArrayList<>();
    private DataLayer mDataLayer;
    private FloatingActionButton fab_menu_search;
    FloatingActionMenu floatingMenu;
    private FloatingActionButton fbProfile, fbSetting, fbScan, fbNews, fbInvite, fbWineList;
    NestedScrollView nestedScroll;
    FrameLayout framePager, frameSuggList, fvInvite;
    LinearLayout linearProgress;
    RecyclerView rvStyle, rvFoodWines, rvStyleTag;
    ProgressBar progressBar;
    ImageView imgBanner;
    ViewPager pagerCommunity;
    CirclePageIndicator indicator;
    FrameLayout linearParent;
    /**
     * Screen height in pixels, read from the default display in onCreate.
     */
    int height=0;
    GetTypeface typeface;
    EditText etSearch;
    private static int currentPage = 0;
    PreferenceUtils preferenceUtils;


    // Life cycle methods
    // onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below, otherwise every lookup returns
        // null.
        setContentView(R.layout.activity_discovery);
        typeface = new GetTypeface(getApplicationContext());
        dataBaseHandler = new DataBaseHandler(getApplicationContext());

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        height = size.y;

        preferenceUtils = new PreferenceUtils(getApplicationContext());

        floatingMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
        nestedScroll = (NestedScrollView) findViewById(R.id.nestedScroll);
        framePager = (FrameLayout) findViewById(R.id.framePager);
        frameSuggList = (FrameLayout) findViewById(R.id.frameSuggList);
        linearProgress = (LinearLayout) findViewById(R.id.progress);
        rvStyle = (RecyclerView) findViewById(R.id.rvStyle);
        rvStyleTag = (RecyclerView) findViewById(R.id.rvStyleTag);
        rvFoodWines = (RecyclerView) findViewById(R.id.rvFoodWines);
        fvInvite = (FrameLayout) findViewById(R.id.fvInvite);
        txtShopByStyle = (TextView) findViewById(R.id.txtShopByStyle);
        txtFoodWine = (TextView) findViewById(R.id.txtFoodWine);
        txtFromCommunity = (TextView) findViewById(R.id.txtFromCommunity);
        txtMessage = (TextView) findViewById(R.id.txtMessage);
        txtInvite = (TextView) findViewById(R.id.txtInvite);
        txtCart = (TextView) findViewById(R.id.txtCart);
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerCommunity = (ViewPager) findViewById(R.id.pagerCommunity);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        linearParent = (FrameLayout) findViewById(R.id.framePager);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        imgBanner = (ImageView) findViewById(R.id.imgBanner);

        txtShopByStyle.setTypeface(typeface.DinProBold);
        txtFoodWine.setTypeface(typeface.DinProBold);
        txtFromCommunity.setTypeface(typeface.DinProBold);
        txtMessage.setTypeface(typeface.DinProBold);
        txtInvite.setTypeface(typeface.DinProBold);

        etSearch = (EditText) findViewById(R.id.etSearch);
        etSearch.setTypeface(typeface.DinProRegular);

        if (etSearch != null) {
            // Hides any soft keyboard already open for this window, so the screen starts without
            // one.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
        // Keeps the keyboard hidden while this window has focus. The search field's touch handler
        // switches this mode to visible just before leaving, and onResume switches it back.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Touching the search field opens the search screen instead of editing in place
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns true for every event except ACTION_UP. This consumes the down and move
                // events, so the field's own touch handling never runs for them. On ACTION_UP the
                // keyboard mode is set to visible, SearchResult is started and false is returned.
                boolean isCut = true;
                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    Intent searchIntent = new Intent(getApplicationContext(), SearchResult.class);
                    startActivity(searchIntent);
                    isCut = false;
                }
                return isCut;
            }
        });


        txtCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only signed-in users upload the cart; guests get the login dialog below.
                if (!preferenceUtils.getIsGuest()) {
                    // Upload Cart

                    UploadCart uploadCart = new UploadCart(Discovery.this);
                    uploadCart.execute();
                    uploadCart.setUploadCompleteListener(new UploadCart.OnUploadCompleted() {
                        @Override
                        public void setUploadComplete(int status, String result) {
                            if(status == 200){
                                //upload Complete
                                try {
                                    // The response is parsed into StaticDataStore before CartList
                                    // opens. If parsing throws, the exception is swallowed and no
                                    // screen opens, and any non-200 status is ignored the same
                                    // way.
                                    StaticDataStore.convertJsonToCartResponse(result);
                                    Intent cartListIntent = new Intent(getApplicationContext(), CartList.class);
                                    startActivity(cartListIntent);
                                }catch (Exception e){
                                    //JsonException
                                }
                            }
                        }
                    });
                }else {
                    // Guest prompt. Confirm clears the stored credentials, opens LoginActivity and
                    // finishes this activity, so back will not return here. Cancel only dismisses
                    // the dialog. The profile and settings buttons repeat the same dialog.
                    new SweetAlertDialog(Discovery.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText(getResources().getString(R.string.guest_warning))
                            .setCancelText(getResources().getString(R.string.cancel))
                            .setConfirmText(getResources().getString(R.string.login))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    new PreferenceUtils(getApplicationContext()).clearCredentials();
                                    Intent in = new Intent(Discovery.this, LoginActivity.class);
                                    startActivity(in);
                                    finish(); // finish current activity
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

        fab_menu_search = (FloatingActionButton) findViewById(R.id.fab_menu_search);
        fbProfile = (FloatingActionButton) findViewById(R.id.fab_menu_profile);
        fbSetting = (FloatingActionButton) findViewById(R.id.fab_menu_setting);
        fbScan = (FloatingActionButton) findViewById(R.id.fab_menu_scan);
        fbNews = (FloatingActionButton) findViewById(R.id.fab_menu_news);
        fbWineList = (FloatingActionButton) findViewById(R.id.fab_menu_winelist);
        // The wine-list entry of the floating menu is not offered on this screen.
        fbWineList.setVisibility(View.GONE);
        fbProfile.setEnabled(true);

        fbInvite = (FloatingActionButton) findViewById(R.id.fab_menu_invite);
        fbInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invite menu button, the invite text and the invite frame all open
                // FriendList.
                Intent intent = new Intent(getApplicationContext(), FriendList.class);
                startActivity(intent);
            }
        });

        txtInvite.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), FriendList.class);
                startActivity(intent);
            }
        });

        fab_menu_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SearchResult.class);
                startActivity(intent);
            }
        });

        fbProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Profile opens only for signed-in users; guests get the same login prompt as the
                // cart.
                if(!preferenceUtils.getIsGuest()) {
                    Intent intent = new Intent(getApplicationContext(), Profile.class);
                    startActivity(intent);
                }else{
                new SweetAlertDialog(Discovery.this, SweetAlertDialog.WARNING_TYPE)
                        .setContentText(getResources().getString(R.string.guest_warning))
                        .setCancelText(getResources().getString(R.string.cancel))
                        .setConfirmText(getResources().getString(R.string.login))
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                new PreferenceUtils(getApplicationContext()).clearCredentials();
                                Intent in = new Intent(Discovery.this, LoginActivity.class);
                                startActivity(in);
                                finish(); // finish current activity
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

        fbSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings follows the same guest rule as profile.
                if(!preferenceUtils.getIsGuest()) {
                    Intent intent = new Intent(Discovery.this, Settings.class);
                    startActivity(intent);
                }else{
                    new SweetAlertDialog(Discovery.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText(getResources().getString(R.string.guest_warning))
                            .setCancelText(getResources().getString(R.string.cancel))
                            .setConfirmText(getResources().getString(R.string.login))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    new PreferenceUtils(getApplicationContext()).clearCredentials();
                                    Intent in = new Intent(Discovery.this, LoginActivity.class);
                                    startActivity(in);
                                    finish(); // finish current activity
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

        fbNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Discovery.this, NewsFeed.class);
                startActivity(intent);
            }
        });

        // The scan button is looked up again by the same id and forced visible before its click
        // handler is attached.
        fbScan = (FloatingActionButton) findViewById(R.id.fab_menu_scan);
        fbScan.setVisibility(View.VISIBLE);
        fbScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Discovery.this, ScanWine.class);
                startActivity(intent);
            }
        });


        fvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), FriendList.class);
                startActivity(intent);
            }
        });


        // Passes false up through the pager's parents, so they may keep intercepting touches on
        // it.
        viewPager.requestDisallowInterceptTouchEvent(false);
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        // Offline, no load starts. The progress view is hidden, the no-internet text is shown, and
        // nestedScroll keeps the visibility the layout gives it, because only a successful
        // discovery load makes it visible.
        if (cd.isConnectingToInternet()) {
            getSliderBanner();
            loadFromCommunity();
        } else {
            linearProgress.setVisibility(View.GONE);
            txtMessage.setVisibility(View.VISIBLE);
            txtMessage.setText(getString(R.string.no_internet_msg));
        }
    }

    /**
     * Starts two independent background loads: discovery data and food-wine tags. Their listeners
     * may fire in either order, and each touches only its own views, so neither depends on the
     * other.
     */
    public void getSliderBanner() {
        DiscoveryAsync discoveryAsync = new DiscoveryAsync(getApplicationContext());
        discoveryAsync.execute();
        discoveryAsync.setDiscoveryListener(new DiscoveryAsync.OnDiscoveryCompleted() {
            @Override
            public void setDiscoveryComplete(Integer status, String result) {
                // The progress view is hidden whatever the status, so a failure never leaves the
                // spinner showing.
                linearProgress.setVisibility(View.GONE);
                if (status == 200) {
                    // Content becomes visible before parsing. If anything in the try block throws,
                    // the exception is only logged, and the sections after the failing step stay
                    // unset.
                    nestedScroll.setVisibility(View.VISIBLE);
                    try {

                        WineTypeDiscoveryModel wineTypeDiscoveryModel;
                        ObjectMapper objectMapper = new ObjectMapper();
                        // Jackson maps the whole response onto WineTypeDiscoveryModel in one step.
                        wineTypeDiscoveryModel = objectMapper.readValue(result, WineTypeDiscoveryModel.class);

                        if (wineTypeDiscoveryModel.getBanner() != null) {
                            // An empty avatar string is turned into null, because Picasso rejects
                            // an empty path but accepts null, which loads no image.
                            Picasso.with(getApplicationContext())
                                    .load("".equals(wineTypeDiscoveryModel.getBanner().getAvatar()) ? null : wineTypeDiscoveryModel.getBanner().getAvatar())
                                    .into(imgBanner);
                        }

                        // A non-empty slider list feeds the pager and links the dot indicator to
                        // it. An empty list hides the whole pager frame.
                        if(wineTypeDiscoveryModel.getSlider_images().size() != 0) {
                            DiscoveryPagerAdapter customPagerAdapter = new DiscoveryPagerAdapter(getApplicationContext(), wineTypeDiscoveryModel.getSlider_images());
                            viewPager.setAdapter(customPagerAdapter);
                            indicator.setViewPager(viewPager);
                        }else{
                            framePager.setVisibility(View.GONE);
                        }

                        // The indicator radius is 3 dp converted to pixels; for example, a density
                        // of 2.0 gives 6 px.
                        final float density = getResources().getDisplayMetrics().density;
                        indicator.setRadius(3 * density);
                        LinearLayoutManager layoutManager_h = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                        LinearLayoutManager layoutManager_v = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        rvStyle.setLayoutManager(layoutManager_h);
                        rvStyleTag.setLayoutManager(layoutManager_v);

                        (wineTypeDiscoveryModel.getWine_types().get(0)).setSelected(true);
                        ShopByStyleAdapter shopByStyleAdapter = new ShopByStyleAdapter(getApplicationContext(), wineTypeDiscoveryModel.getWine_types(), rvStyleTag);
                        rvStyle.setAdapter(shopByStyleAdapter);

                        StyleTagAdapter styleTagAdapter = new StyleTagAdapter(getApplicationContext(), wineTypeDiscoveryModel.getWine_types().get(0).getTags());
                        rvStyleTag.setAdapter(styleTagAdapter);
                        // With nested scrolling off, the vertical tag list scrolls as part of the
                        // NestedScrollView instead of on its own.
                        rvStyleTag.setNestedScrollingEnabled(false);


                    } catch (Exception e) {
                        Log.e("DiscoveryActivity", "Exception: " + e.getMessage());
                    }
                }else{
                    // On a non-200 status only the message view is shown. Its text is not set
                    // here, so it shows whatever text it already has.
                    txtMessage.setVisibility(View.VISIBLE);
                }
            }
        });

        // The food-wine load runs alongside the discovery load. A non-200 result leaves the grid
        // empty and shows nothing to the user.
        FoodWineAsync foodWineAsync = new FoodWineAsync(getApplicationContext());
        foodWineAsync.execute();
        foodWineAsync.setFoodWineListener(new FoodWineAsync.OnFoodWineCompleted() {
            @Override
            public void setFoodWineComplete(Integer status, String result) {
                if(status == 200){

                    try{
                        ObjectMapper objectMapper = new ObjectMapper();
                        // A TypeReference is needed because a generic List type cannot be given to
                        // Jackson as a plain class.
                        List<TagModel> foodWineModelList = objectMapper.readValue(result, new TypeReference<List<TagModel>>(){} );
                        FoodWineAdpater foodWineAdpater = new FoodWineAdpater(Discovery.this, foodWineModelList);
                        // Three columns; for example, 7 tags fill 3 rows, the last holding one
                        // item.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
                        rvFoodWines.setLayoutManager(gridLayoutManager);
                        rvFoodWines.setAdapter(foodWineAdpater);

                    }catch (Exception e){
                        Log.e("Discovery: FoodWine", "Exception: "+ e.getMessage());
                    }
                }
            }
        });

    }

    // From Community
    public void loadFromCommunity() {

        // Loads the community wine list in the background. The listener receives only the response
        // text, with no status, so every result is handed to the parser.
        WineListAsync wineListAsync = new WineListAsync(Discovery.this, "", "", 1, false);
        wineListAsync.execute();
        wineListAsync.setWineListCompleteListener(new WineListAsync.OnWineListCompleted() {
            @Override
            public void setWineListComplete(String result) {
                try {
                    // Replaces the field. The parser never returns null but may return a partial
                    // or empty list.
                    wineArrayList = getParseArrayList(result);
                    // An empty list hides both the community frame and its heading, so no empty
                    // section shows.
                    if(wineArrayList.size() != 0) {
                        FromCommunityAdapter adapter = new FromCommunityAdapter(Discovery.this, wineArrayList);
                        pagerCommunity.setAdapter(adapter);
                        // Pages are 12 pixels apart. Turning off child clipping lets the pager's
                        // children draw past their own bounds.
                        pagerCommunity.setPageMargin(12);
                        pagerCommunity.setClipChildren(false);
                    }else{
                        frameSuggList.setVisibility(View.GONE);
                        txtFromCommunity.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.e("Discovery", "loadFromCommunity Exception: " + e.getMessage());
                }
            }
        });
    }

    // getParseArrayList
    public List<WineListModel> getParseArrayList(String result){

        List<WineListModel> winelist = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(result);
            for(int i=0;i<jsonArray.length(); i++){
                JSONObject obj = jsonArray.getJSONObject(i);
                JSONObject userObj = obj.getJSONObject("user");

                // The user fields are all read as strings, in the fixed order the UserModel
                // constructor takes them.
                UserModel user = new UserModel(userObj.getString("id"),
                        userObj.getString("status"), userObj.getString("friendship_status"), userObj.getString("country"),
                        userObj.getString("role"), userObj.getString("friend_count"), userObj.getString("first_name"),
                        userObj.getString("last_name"), userObj.getString("avatar"), userObj.getString("wine_note_count"),
                        userObj.getString("rating"), userObj.getString("followed"));

                // Each wine model holds its own id, description, name and picture together with
                // the user built just above.
                WineListModel wineListModel = new WineListModel(obj.getString("id"), obj.getString("description"),
                        obj.getString("name"), obj.getString("picture"),user);
                winelist.add(wineListModel);
            }
        }catch (Exception e){
            Log.e("Discovery", "Parsing Exception: "+ e.getMessage());
        }

        return winelist;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Closes the floating menu with animation, so it never reappears open after returning from
        // a screen it launched.
        floatingMenu.close(true);
        // Restores the hidden keyboard mode that the search field touch changes on this window.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if(dataBaseHandler != null){
            // The cart count is read from the local database on every resume, so it reflects
            // changes made in CartList or other screens before returning here.
            txtCart.setText(String.valueOf(dataBaseHandler.getTotalCartItems()));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open floating menu; only a second back leaves the screen.
        if (floatingMenu.isOpened()) {
            floatingMenu.close(true);
        } else {
            super.onBackPressed();
        }
    }

    // Tag Manager page view
    @Override
    protected void onStart() {
        super.onStart();
        // Google Tag Manager DataLayer
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE, DataLayer.mapOf("page_type"   , "HOME",
                "page_title"  , SCREEN_NAME,
                "page_country", "SG"));

    }
}
