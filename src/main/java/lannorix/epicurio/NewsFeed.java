/*
 * Shows the global news feed as the home screen, with a floating menu and a custom action bar for
 * search and the cart. loadList fetches page 1 through NewsFeedAsync, replaces feedList, builds a
 * new NewsFeedAdapter and installs a fresh endless-scroll listener. That listener adds a null
 * placeholder row and calls loadNextDataFromApi, which appends later pages and removes the
 * placeholder. These steps share two fields: previous keeps a page from being fetched twice, and
 * flag allows only one placeholder at a time. Guest users get a login prompt instead of profile,
 * settings or the cart.
 */
package lannorix.epicurio;

import ModelClasses.FeedModel;

import adapterClasses.NewsFeedAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import renviRex.NewsFeedAsync;
import renviRex.UploadCart;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.DataBaseHandler;
import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import customFloatingButton.FloatingActionButton;
import customFloatingButton.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

import utilities.ConnectionDetector;
import utilities.DividerItemDecoration;
import utilities.EndlessRecyclerViewScrollListener;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.StaticDataStore;

public class NewsFeed extends AppCompatActivity
{
    //Checks Internet
    ConnectionDetector cd;

    //GA SCREEN NAME
    private static final String SCREEN_NAME = "Feeds";

    LinearLayout linearProgress;
    RecyclerView rvNewsFeed;
    /**
     * Rows of the feed; a null entry at the end stands for the loading row while a next page is
     * being fetched.
     */
    List<FeedModel> feedList = new ArrayList<>();
    DataBaseHandler dataBaseHandler;
    NewsFeedAdapter adapter;
    Button btnMessage;
    SwipeRefreshLayout mSwipeRefreshLayout;
    EndlessRecyclerViewScrollListener viewScrollListener;
    /**
     * Only written to the log in loadNextDataFromApi; the page actually fetched comes from the
     * scroll listener's argument.
     */
    int page = 2;
    /**
     * True when no placeholder row is pending; cleared when onLoadMore adds one and set again when
     * a page reply removes it.
     */
    boolean flag = true;
    /**
     * Highest page requested so far; reset to 1 whenever page 1 is shown again by loadList.
     */
    int previous = 1;
    Toolbar toolbar;
    TextView txtCart;

    /*GUEST USER CHECK*/
    PreferenceUtils preferenceUtils;

    /*FLOATING MENU BUTTONS*/
    FloatingActionMenu floatingMenu;
    private FloatingActionButton fbInvite, fbScan, fbWineList, fbSetting, fbProfile, fbNews, fab_menu_search;

    /*GTM*/
    private DataLayer mDataLayer;

    /**
     * Wires the floating menu, the feed list and the custom action bar, and requests the first
     * page once per creation; onResume only refreshes the cart count and does not reload the feed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_feed);
        preferenceUtils = new PreferenceUtils(getApplicationContext());

        /*FLOATING ACTION BUTTON*/
        floatingMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
        fab_menu_search = (FloatingActionButton) findViewById(R.id.fab_menu_search);
        fbProfile = (FloatingActionButton) findViewById(R.id.fab_menu_profile);
        fbSetting = (FloatingActionButton) findViewById(R.id.fab_menu_setting);
        fbScan = (FloatingActionButton) findViewById(R.id.fab_menu_scan);
        fbNews = (FloatingActionButton) findViewById(R.id.fab_menu_news);
        fbWineList = (FloatingActionButton) findViewById(R.id.fab_menu_winelist);
        // On this screen the news entry is hidden and the scan entry is made visible, whatever the
        // layout declares.
        fbNews.setVisibility(View.GONE);
        fbProfile.setEnabled(true);


        fbScan = (FloatingActionButton) findViewById(R.id.fab_menu_scan);
        fbScan.setVisibility(View.VISIBLE);

        fbInvite = (FloatingActionButton) findViewById(R.id.fab_menu_invite);
        fbInvite.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(getApplicationContext(), FriendList.class));
            }
        });

        fbScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(NewsFeed.this, ScanWine.class));
            }
        });

        fab_menu_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(getApplicationContext(), SearchResult.class));
            }
        });

        fbProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Guests are not sent to Profile. Instead a dialog appears whose confirm button
                // clears the stored credentials, opens LoginActivity and finishes this activity,
                // so back does not return to the feed as a guest.
                if(!preferenceUtils.getIsGuest())
                {
                    startActivity(new Intent(getApplicationContext(), Profile.class));
                }
                else
                {
                    new SweetAlertDialog(NewsFeed.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText(getResources().getString(R.string.guest_warning))
                            .setCancelText(getResources().getString(R.string.cancel))
                            .setConfirmText(getResources().getString(R.string.login))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                            {
                                @Override
                                public void onClick(SweetAlertDialog sDialog)
                                {
                                    new PreferenceUtils(getApplicationContext()).clearCredentials();
                                    Intent in = new Intent(NewsFeed.this, LoginActivity.class);
                                    startActivity(in);
                                    finish();
                                    sDialog.cancel();
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
                            {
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
            public void onClick(View view)
            {
                // Same guest check and login dialog as the profile entry, here guarding Settings.
                if(!preferenceUtils.getIsGuest())
                {
                    startActivity(new Intent(NewsFeed.this, Settings.class));
                }
                else
                {
                    new SweetAlertDialog(NewsFeed.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText(getResources().getString(R.string.guest_warning))
                            .setCancelText(getResources().getString(R.string.cancel))
                            .setConfirmText(getResources().getString(R.string.login))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    new PreferenceUtils(getApplicationContext()).clearCredentials();
                                    Intent in = new Intent(NewsFeed.this, LoginActivity.class);
                                    startActivity(in);
                                    finish();
                                    sDialog.cancel();
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
                            {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .show();
                }
            }
        });

        fbWineList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(NewsFeed.this, WineList.class));
            }
        });


        // The local database supplies the cart total shown in the action bar from onResume.
        dataBaseHandler = new DataBaseHandler(getApplicationContext());

        btnMessage = (Button) findViewById(R.id.btnMessage);
        btnMessage.setTypeface(new GetTypeface(getApplicationContext()).DinProMedium);

        rvNewsFeed = (RecyclerView) findViewById(R.id.rv_global_feed);
        // The divider is added once here; reloads replace only the adapter and layout manager, so
        // dividers do not pile up on refresh.
        rvNewsFeed.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.news_feed_divider)));

        linearProgress = (LinearLayout) findViewById(R.id.progress);
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeContainer);
        cd = new ConnectionDetector(getApplicationContext());

        // The first load passes false and a swipe passes true; both fetch page 1 and rebuild the
        // list.
        loadList(false);

        /*REFRESH LISTENER ON SWIPE-REFRESH*/
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // A swipe reloads page 1 and replaces the whole list. The spinner is stopped in
                // the load callback whatever the result, or at once when offline.
                loadList(true);
            }
        });


        /*CUSTOM SEARCH VIEW IN ACTIONBAR*/
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // The action bar shows this inflated layout instead of a title; txtCart inside it is the
        // cart counter used by setCartCount and onResume.
        final View view = getLayoutInflater().inflate(R.layout.layout_search_actionbar, null);
        getSupportActionBar().setCustomView(view);
        txtCart = (TextView) view.findViewById(R.id.txtCart);

        ImageButton btnBack = (ImageButton)view.findViewById(R.id.btnBack);
        // The action bar's back button opens FriendList rather than closing this screen.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(getApplicationContext(), FriendList.class));
            }
        });

        EditText editSearch = (EditText) view.findViewById(R.id.searchAutocomplete);
        // The field works as a button. On finger lift it requests the keyboard, opens SearchResult
        // and returns false; every other touch action returns true and is consumed here.
        editSearch.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                boolean flag = true;
                if(motionEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    // The keyboard stays requested as always visible until onResume switches the
                    // mode back to always hidden.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    Log.e("News Feed", "Redirecting..");
                    startActivity(new Intent(getApplicationContext(), SearchResult.class));
                    flag = false;
                }
                return flag;
            }
        });

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.actionbar_bg, null));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);


        txtCart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A signed-in user's tap first uploads the cart with UploadCart; only a 200 reply
                // is parsed into StaticDataStore, after which CartList opens. Other codes do
                // nothing, and a parse failure is logged without opening the cart.
                if(!preferenceUtils.getIsGuest())
                {
                    UploadCart uploadCart = new UploadCart(NewsFeed.this);
                    uploadCart.execute();
                    uploadCart.setUploadCompleteListener(new UploadCart.OnUploadCompleted() {
                        @Override
                        public void setUploadComplete(int code, String result)
                        {
                            if (code == 200)
                            {
                                try
                                {
                                    StaticDataStore.convertJsonToCartResponse(result);
                                    startActivity(new Intent(getApplicationContext(), CartList.class));
                                } catch (Exception e)
                                {
                                    Log.e("NewsFeed", "Cart reply could not be opened", e);
                                }
                            }
                        }
                    });
                }
                else
                {
                    // Guests get the same login dialog as the profile and settings entries.
                    new SweetAlertDialog(NewsFeed.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText(getResources().getString(R.string.guest_warning))
                            .setCancelText(getResources().getString(R.string.cancel))
                            .setConfirmText(getResources().getString(R.string.login))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    new PreferenceUtils(getApplicationContext()).clearCredentials();
                                    Intent in = new Intent(NewsFeed.this, LoginActivity.class);
                                    startActivity(in);
                                    finish();
                                    sDialog.cancel();
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
                            {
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

    /*SET THE UPDATED CART TOTAL*/
    public void setCartCount(int itemCount)
    {
        // Writes the count into the action-bar counter; txtCart is only assigned in onCreate, so
        // this must not run before that.
        txtCart.setText(String.valueOf(itemCount));
    }


    /**
     * Returns a listener that moves the given ViewPager to the index of the chosen tab; unselect
     * and reselect events are ignored.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener(final ViewPager viewPager)
    {
        return new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        };
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // Closes the floating menu with animation, so it is not still open after returning from a
        // screen it launched. Also resets the keyboard mode that the search field set to always
        // visible.
        floatingMenu.close(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Reads the cart total from the local database each time the screen returns, picking up
        // changes made on other screens.
        if(dataBaseHandler != null)
        {
            txtCart.setText(String.valueOf(dataBaseHandler.getTotalCartItems()));
        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onBackPressed()
    {
        // The first back press closes an open floating menu; only when the menu is closed does
        // back leave the screen.
        if(floatingMenu.isOpened())
        {
            floatingMenu.close(true);
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Runs every time the screen becomes visible, pushing a page-view event with page_type HOME,
     * this screen's name and page_country SG.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        // Get the GTM DataLayer
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("WineList", "OnStart" + mDataLayer);

        // Send the openScreen event
        mDataLayer.pushEvent(
                GTMEvents.VIEW_PAGE,
                DataLayer.mapOf(
                        "page_type", "HOME",
                        "page_title", SCREEN_NAME,
                        "page_country", "SG"));
    }

    /**
     * Both the first load and a swipe refresh land here, and each requests page 1 of the global
     * feed.
     */
    public void loadList(boolean isRefreshing)
    {
        if (cd.isConnectingToInternet()) {


            NewsFeedAsync newsFeedAsync = new NewsFeedAsync(this, 1, "global");
            newsFeedAsync.execute();
            newsFeedAsync.setNewsLoadListener(new NewsFeedAsync.OnNewsLoadCompleted()
            {
                @Override
                public void setNewsLoadComplete(String result, int code)
                {
                    // Whatever the code, the progress view and the swipe spinner are cleared
                    // first, so a failed load never leaves either running.
                    linearProgress.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setEnabled(true);

                    if (code == 200) {
                        // The old rows are dropped before parsing; on success feedList then refers
                        // to the newly parsed list.
                        feedList.clear();

                        try {
                            /*DESERIALIZE JSON RESPONSE TO OBJECT*/

                            feedList = new ObjectMapper().readValue(result, new TypeReference<List<FeedModel>>() {
                            });

                            if (!feedList.isEmpty()) {
                                /*SHOW THE FEED ITEMS*/
                                adapter = new NewsFeedAdapter(NewsFeed.this, feedList, rvNewsFeed);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                                rvNewsFeed.setLayoutManager(linearLayoutManager);
                                rvNewsFeed.setAdapter(adapter);
                                rvNewsFeed.setVisibility(View.VISIBLE);
                                btnMessage.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);

                                /*AUTOLOAD DATA WHILE SCROLLING DOWN*/
                                // A reload shows page 1 again, so the later pages are asked for again.
                                previous = 1;
                                // The previous listener is removed so only one listener, bound to
                                // the current layout manager, can request pages.
                                if (viewScrollListener != null)
                                {
                                    rvNewsFeed.removeOnScrollListener(viewScrollListener);
                                }
                                viewScrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager)
                                {
                                    @Override
                                    public void onLoadMore(int page, int totalItemsCount)
                                    {
                                        if (cd.isConnectingToInternet())
                                        {

                                            // Only one placeholder row is added at a time. While
                                            // flag is false, a further scroll callback skips this
                                            // step and only asks for a page, which the previous
                                            // check in loadNextDataFromApi then filters.
                                            if (flag)
                                            {
                                                // For a feed of 10 rows this makes 11, the 11th
                                                // being null; the reply handler removes it again
                                                // before appending the new page.
                                                feedList.add(null);
                                                adapter.notifyDataSetChanged();
                                                flag = false;
                                            }

                                            Log.e("NewsfeedActivity", "size" + feedList.size());
                                            // The listener's page is raised by one: with previous
                                            // reset to 1, a call with page 1 asks for page 2.
                                            loadNextDataFromApi(page + 1);
                                        } else
                                        {
                                            // Offline, no placeholder is added and nothing is
                                            // requested; a warning appears each time the listener
                                            // fires.
                                            new SweetAlertDialog(NewsFeed.this, SweetAlertDialog.WARNING_TYPE).
                                                    setContentText(getResources().getString(R.string.no_internet_msg)).show();
                                        }
                                    }
                                };
                                rvNewsFeed.addOnScrollListener(viewScrollListener);
                            } else {
                                // An empty array hides the list and shows the no-results text in
                                // btnMessage instead.
                                rvNewsFeed.setVisibility(View.GONE);
                                btnMessage.setVisibility(View.VISIBLE);
                                btnMessage.setText(getResources().getString(R.string.no_results));
                            }
                        } catch (Exception e) {
                            // A parse failure is logged and the current adapter, if any, is asked
                            // to redraw; the scroll listener is left as it was.
                            Log.e("Global Fragment", String.valueOf(e.getMessage()));
                            if (adapter != null)
                            {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // 204 gets the same no-results display as an empty array; other non-200 codes
                    // only clear the progress view and spinner above.
                    if(code == 204)
                    {
                        rvNewsFeed.setVisibility(View.GONE);
                        btnMessage.setVisibility(View.VISIBLE);
                        btnMessage.setText(getResources().getString(R.string.no_results));
                    }
                }

            });
        } else
        {
            // Offline, the spinner stops at once and a dialog shows the no-internet text as its
            // title, leaving the current list in place.
            mSwipeRefreshLayout.setRefreshing(false);
            new SweetAlertDialog(this).setTitleText(getResources().getString(R.string.no_internet_msg)).show();
        }
    }


    /*Load Next page in recyclerView*/
    public void loadNextDataFromApi(int offset)
    {
        // previous only grows until a reload. With previous = 1, an offset of 2 fetches and sets
        // previous to 2, and any later call with 2 or less does nothing.
        if (previous < offset)
        {
            // previous is raised before the request is made, so a page whose request fails is not
            // asked for again until a reload resets it.
            previous = offset;

            adapter.getItemCount();
            // Requests the given page of the global feed; its reply is appended to the rows
            // already shown.
            NewsFeedAsync newsFeedAsync = new NewsFeedAsync(this, offset, "global");
            newsFeedAsync.execute();

            Log.e("", " Total item:" + String.valueOf(feedList.size()));
            Log.e("entered in onloadmore:", "page no=" + String.valueOf(page));
            newsFeedAsync.setNewsLoadListener(new NewsFeedAsync.OnNewsLoadCompleted()
            {
                @Override
                public void setNewsLoadComplete(String result, int code)
                {

                    Log.e("NewsfeedActivity", "size" + feedList.size());

                    //Remove the loading placeholder item added in onLoadMore
                    if (!feedList.isEmpty() && feedList.get(feedList.size() - 1) == null)
                    {
                        // The check on the last entry means nothing is removed when no placeholder
                        // is pending, and flag is re-armed only when one was actually removed.
                        feedList.remove(feedList.size() - 1);
                        adapter.notifyDataSetChanged();
                        flag = true;
                    }

                    // Only a 200 reply adds rows; the placeholder is removed above for every code,
                    // so a failed page leaves the list as it was before scrolling.
                    if (code == 200) {
                        List<FeedModel> li;

                        try {
                            li = new ObjectMapper().readValue(result, new TypeReference<List<FeedModel>>() {

                            });


                            Log.e("NewsAdapter", "Total news " + String.valueOf(feedList.size()));

                            // New rows go after the existing ones; an empty page adds nothing, and
                            // because previous was already raised, that page is not requested
                            // again.
                            if (li.size() != 0)
                            {
                                feedList.addAll(li);
                                adapter.notifyDataSetChanged();
                                // addAll has already put the entries into feedList, so clearing li
                                // does not remove them from the feed.
                                li.clear();
                            }

                        } catch (Exception e) {
                        }

                    }
                }
            });
        }
    }
}
