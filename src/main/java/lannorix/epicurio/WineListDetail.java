/*
 * Shows one wine list as a header description row followed by its wines in a RecyclerView, with a
 * floating menu and header buttons that open other screens. onCreate calls init, which wires the
 * views and calls newIntent. newIntent reads the list id from a VIEW deep link or from intent
 * extras, seeds listItems, attaches the adapter and calls loadPage. loadPage fetches the list
 * through WineListDetailAsync and merges the parsed response into the same listItems the adapter
 * holds, so each change is followed by notifyDataSetChanged. Guest users who tap profile, settings
 * or cart are offered login instead.
 */
package lannorix.epicurio;

import ModelClasses.UserModel;
import ModelClasses.WineListDetailDescription;
import ModelClasses.WineListDetailModel;

import adapterClasses.WineListDetailAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import renviRex.UploadCart;
import renviRex.WineListDetailAsync;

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

import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.StaticDataStore;

public class WineListDetail extends AppCompatActivity{

    //for google analytics
    private static final String SCREEN_NAME = "Wine List : ";
    /**
     * Assigned in onStart and used there to push the page-view event to Tag Manager.
     */
    private DataLayer mDataLayer;

    FloatingActionMenu floatingMenu;
    private FloatingActionButton fab_menu_search, fbProfile, fbSetting, fbScan, fbNews, fbWineList, fbInvite;
    /**
     * item_id and user_id are the two values handed to WineListDetailAsync. user_id is filled only
     * for personal lists and otherwise stays "".
     */
    String user_id = "", userFollowed = "", item_id = "", itemName = "", itemDescription = "";
    String itemPic = "abc.abc";
    /**
     * Read from the "isPersonalList" extra. It decides whether the header row carries a UserModel,
     * and it is passed to the adapter.
     */
    boolean isPersonalList = false;
    RecyclerView recyclerView;
    WineListDetailAdapter adapter;
    DataBaseHandler dataBaseHandler;
    GetTypeface typeface;
    TextView txtTitle, txtCart;
    String userFname, userLName, userRole, userCountry, userAvtar, userFriendCount, userWineNoteCount, userRating, userFriendshipStatus;

    /**
     * Backing list shared with the adapter, so it holds mixed types. Index 0 is a
     * WineListDetailDescription header. Before loading, index 1 is a null placeholder; after
     * loading, the wine entries from the response follow the header.
     */
    List<Object> listItems = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wine_list_detail);
        // Created before init so that onResume, which runs after onCreate, can read the cart count
        // from it.
        dataBaseHandler = new DataBaseHandler(getApplicationContext());
        init();
    }

    public void init() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_wine_list_detail);

        // The layout manager must be set before newIntent, which attaches the adapter and starts
        // the load.
        LinearLayoutManager manager1 = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(manager1);

        newIntent(getIntent());

        ImageView imgViewBack = (ImageView) findViewById(R.id.imgBack);
        imgViewBack.setVisibility(View.INVISIBLE);
        floatingMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
        fab_menu_search = (FloatingActionButton) findViewById(R.id.fab_menu_search);
        fbProfile = (FloatingActionButton) findViewById(R.id.fab_menu_profile);
        fbSetting = (FloatingActionButton) findViewById(R.id.fab_menu_setting);
        fbScan = (FloatingActionButton) findViewById(R.id.fab_menu_scan);
        fbNews = (FloatingActionButton) findViewById(R.id.fab_menu_news);
        fbWineList = (FloatingActionButton) findViewById(R.id.fab_menu_winelist);

        fbWineList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WineListDetail.this, WineList.class));
            }
        });
        fab_menu_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SearchResult.class));
            }
        });
        fbNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), NewsFeed.class));

            }
        });
        // The scan button is looked up again here and forced visible before its click handler is
        // set.
        fbScan = (FloatingActionButton) findViewById(R.id.fab_menu_scan);
        fbScan.setVisibility(View.VISIBLE);
        fbScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WineListDetail.this, ScanWine.class));
            }
        });

        fbInvite = (FloatingActionButton) findViewById(R.id.fab_menu_invite);
        fbInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), FriendList.class));

            }
        });


        fbProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Non-guests go straight to Profile. Guests get a warning dialog: confirm clears
                // the stored credentials, opens LoginActivity and finishes this screen; cancel
                // only closes the dialog. The settings and cart handlers below use the same gate.
                if (!new PreferenceUtils(getApplicationContext()).getIsGuest()) {
                    startActivity(new Intent(getApplicationContext(), Profile.class));
                } else {
                    new SweetAlertDialog(WineListDetail.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText(getResources().getString(R.string.guest_warning))
                            .setCancelText(getResources().getString(R.string.cancel))
                            .setConfirmText(getResources().getString(R.string.login))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    (new PreferenceUtils(getApplicationContext())).clearCredentials();
                                    Intent in = new Intent(WineListDetail.this, LoginActivity.class);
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
        fbSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!new PreferenceUtils(getApplicationContext()).getIsGuest()) {
                    startActivity(new Intent(WineListDetail.this, Settings.class));
                } else {

                    new SweetAlertDialog(WineListDetail.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText(getResources().getString(R.string.guest_warning))
                            .setCancelText(getResources().getString(R.string.cancel))
                            .setConfirmText(getResources().getString(R.string.login))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    (new PreferenceUtils(getApplicationContext())).clearCredentials();
                                    Intent in = new Intent(WineListDetail.this, LoginActivity.class);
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

        typeface = new GetTypeface(getApplicationContext());
        ImageButton ibSearch = (ImageButton) findViewById(R.id.ibSearch);
        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WineListDetail.this, SearchResult.class));
            }
        });
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtCart = (TextView) findViewById(R.id.txtCart);
        txtCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For non-guests the local cart is sent by UploadCart. Only a 200 response is
                // parsed into StaticDataStore and followed by opening CartList. Any other code
                // leaves the user on this screen, and a parse failure is only logged.
                if (!new PreferenceUtils(getApplicationContext()).getIsGuest()) {
                    UploadCart uploadCart = new UploadCart(WineListDetail.this);
                    uploadCart.execute();
                    uploadCart.setUploadCompleteListener(new UploadCart.OnUploadCompleted() {
                        @Override
                        public void setUploadComplete(int code, String responseCode) {
                            if (code == 200) {
                                try {
                                    StaticDataStore.convertJsonToCartResponse(responseCode);
                                    startActivity(new Intent(getApplicationContext(), CartList.class));
                                } catch (Exception e) {
                                    Log.e("WineListdetail", "Exception " + e.getMessage(), e);
                                }
                            }
                        }
                    });
                } else {
                    new SweetAlertDialog(WineListDetail.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText(getResources().getString(R.string.guest_warning))
                            .setCancelText(getResources().getString(R.string.cancel))
                            .setConfirmText(getResources().getString(R.string.login))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    (new PreferenceUtils(getApplicationContext())).clearCredentials();
                                    Intent in = new Intent(WineListDetail.this, LoginActivity.class);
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
        // Starts from the item_name extra, which is empty for deep links. loadPage later replaces
        // it with the name returned by the server.
        txtTitle.setText(itemName);
        txtTitle.setTypeface(typeface.DinProMedium);


    }

    /**
     * Fetches the list for item_id and user_id asynchronously. The callback parses the JSON into
     * WineListDetailModel with Jackson and updates listItems in one of two ways, depending on
     * whether newIntent already seeded a header.
     */
    public void loadPage() {
        WineListDetailAsync wineListDetailAsync = new WineListDetailAsync(this, user_id, item_id);
        wineListDetailAsync.execute();
        wineListDetailAsync.setMyTaskCompleteListener(new WineListDetailAsync.OnWineDetailLoadCompleted() {
            @Override
            public void setWineDetailLoadComplete(String responseCode) {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    WineListDetailModel wineListDetailModel = mapper.readValue(responseCode, WineListDetailModel.class);
                    // A non-empty list means newIntent took the extras path and added a header
                    // plus a null placeholder. An empty list means the screen was opened from a
                    // deep link.
                    if (listItems.size() != 0) {
                        Log.e("WineListdetail", "Checking list size-"+String.valueOf(listItems.size()));
                        // Drops the null placeholder at index 1 so the wines appended below follow
                        // the header directly. Example: [header, null] becomes [header], and with
                        // three wines in the response it ends as [header, w1, w2, w3].
                        listItems.remove(1);
                        adapter.notifyDataSetChanged();

                        WineListDetailDescription description = (WineListDetailDescription) listItems.get(0);
                        // Only a header whose user has a non-empty id is rebuilt. The rebuilt
                        // header keeps the id, name, description and picture from the extras but
                        // takes the user from the response. A header created with a null user, as
                        // for non-personal lists, is left unchanged.
                        if (description.getUserModel() != null) {
                            Log.e("WineListdetail", "UserModel="+description.getUserModel().getId());
                            if (!"".equals(description.getUserModel().getId())) {
                                listItems.remove(0);

                                WineListDetailDescription model = new WineListDetailDescription(description.getId(), description.getName(), description.getDescription(), description.getPicture(), wineListDetailModel.getUser());
                                listItems.add(0, model);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        txtTitle.setText(wineListDetailModel.getName());
                        listItems.addAll(wineListDetailModel.getWines());
                        adapter.notifyDataSetChanged();
                    } else {
                        // Deep-link path: the header is built entirely from the response, then the
                        // wines are appended after it.
                        WineListDetailDescription model = new WineListDetailDescription(wineListDetailModel.getId(), wineListDetailModel.getName(), wineListDetailModel.getDescription(), wineListDetailModel.getPicture(), wineListDetailModel.getUser());
                        listItems.add(0, model);
                        txtTitle.setText(wineListDetailModel.getName());
                        listItems.addAll(wineListDetailModel.getWines());
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.e("WineListdetail", "Exception "+e.getMessage());

                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the floating menu is open, back only collapses it; a second press leaves the
        // screen.
        if (floatingMenu.isOpened()) {
            floatingMenu.close(true);

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen closes the menu and refreshes the cart count from the local
        // database, so items added on other screens are shown.
        floatingMenu.close(true);
        if (dataBaseHandler != null)
            txtCart.setText(String.valueOf(dataBaseHandler.getTotalCartItems()));
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Decides where the list id comes from, builds the initial rows, attaches the adapter and
     * starts loading. init calls it after recyclerView is configured.
     */
    public void newIntent(Intent intent) {
        final String action = intent.getAction();
        final String data = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            // The id is whatever follows the last slash. Example: data "a/b/57" gives item_id
            // "57". With no slash, lastIndexOf returns -1 and the whole string becomes the id.
            int firstParam = data.lastIndexOf("/");
            item_id = data.substring(firstParam + 1);
            // A deep link opened while logged out starts LoginActivity in a cleared task and
            // finishes this screen.
            if (!new PreferenceUtils(getApplicationContext()).getLoginStatus()) {
                Intent intent1 = new Intent(getApplicationContext(), LoginActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                finish();

            }
        } else {
            // Extras path: the list's id, name, description and picture come from the caller, so
            // the header can show before the server responds.
            Bundle bundle = intent.getExtras();
            item_id = intent.getExtras().getString("item_id");
            itemName = bundle.getString("item_name");
            itemDescription = bundle.getString("item_des");
            itemPic = bundle.getString("item_pic");
            isPersonalList = bundle.getBoolean("isPersonalList");
            Log.e("WineListDetail", "Ispersonal: "+String.valueOf(isPersonalList));

            if (isPersonalList) {
                user_id = getIntent().getExtras().getString("user_id");
                userFname = bundle.getString("user_fName");
                userLName = bundle.getString("user_lName");
                userAvtar = bundle.getString("user_avatar");
                userRole = bundle.getString("user_role");
                userFriendCount = bundle.getString("user_friend_count");
                userWineNoteCount = bundle.getString("user_wine_note");
                userRating = bundle.getString("user_rating");
                userCountry = bundle.getString("user_country");
                userFriendshipStatus = bundle.getString("user_friendship_status");
                // userFollowed is read from the same "user_friendship_status" key as
                // userFriendshipStatus.
                userFollowed = bundle.getString("user_friendship_status");

                // Personal lists get a header with a UserModel built from the owner extras.
                // loadPage later swaps that UserModel for the one in the response.
                listItems.add(0, new WineListDetailDescription(item_id, itemName, itemDescription, itemPic, new UserModel(user_id, "", userFriendshipStatus, userCountry, userRole, userFriendCount, userFname, userLName, userAvtar, userWineNoteCount, userRating, userFollowed)));

            } else {

                listItems.add(0, new WineListDetailDescription(item_id, itemName, itemDescription, itemPic, null));
            }
            // Null placeholder at index 1. loadPage removes it once the response arrives.
            listItems.add(null);
        }
        recyclerView.setVisibility(View.VISIBLE);
        // Adapter and activity share the same listItems instance, which is why loadPage only
        // mutates the list and notifies.
        adapter = new WineListDetailAdapter(listItems, WineListDetail.this,isPersonalList);
        recyclerView.setAdapter(adapter);
        loadPage();
    }

    //for google analytics
    @Override
    public void onStart() {
        super.onStart();
        // Each start pushes a page-view event with this screen's title to the Tag Manager data
        // layer.
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("WineList", "OnStart" + mDataLayer);
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE,
                DataLayer.mapOf("page_type", "HOME", "page_title", SCREEN_NAME, "page_country", "SG"));
    }
}
