/*
 * Shows the wine lists that the server returns for the type and id passed in the launching intent,
 * and hosts the floating navigation menu, the cart count and referral sharing. onCreate wires up
 * each button and then calls refreshContent. That method starts WineListAsync for page 1 and, when
 * it reports back, parses the JSON through getParseArrayList into wineArrayList and binds a new
 * WineListAdapter. A guest who taps profile, settings or cart gets a warning whose confirm button
 * clears credentials and opens login. A counter kept in PreferenceUtils decides when the referral
 * popup appears, and its Facebook, email and SMS callbacks set the maximum counter to 10 when a
 * share starts.
 */
package lannorix.epicurio;

import ModelClasses.UserModel;
import ModelClasses.WineListModel;

import adapterClasses.WineListAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import renviRex.UploadCart;
import renviRex.WineListAsync;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.DataBaseHandler;
import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import customFloatingButton.FloatingActionButton;
import customFloatingButton.FloatingActionMenu;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.ConnectionDetector;
import utilities.DividerItemDecoration;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.ReferalPopup;
import utilities.StaticDataStore;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.SEND_SMS;

public class WineList extends AppCompatActivity {

    private static final String SCREEN_NAME = "Wine List";
    FloatingActionMenu floatingMenu;
    LinearLayout linearProgress;
    GetTypeface typeface;
    private FloatingActionButton fbProfile, fbSetting, fbInvite, fbNews, fbWineList,fbScan,fab_menu_search;
    ImageButton ibSearch;
    TextView txtTitle, txtMessage, txtCart;
    DataBaseHandler dataBaseHandler;
    RecyclerView listView;
    LinearLayoutManager layoutManager;
    private DataLayer mDataLayer;
    WineListAdapter wineListAdapter;
    /**
     * Emptied and then replaced by the parsed list on each load in refreshContent; each new
     * WineListAdapter receives whichever list instance this field holds at that moment.
     */
    List<WineListModel> wineArrayList = new ArrayList<WineListModel>();
    ImageView imgBack;
    PreferenceUtils preferenceUtils;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set back to 2 each time refreshContent requests page 1.
     */
    int PAGE = 2;
    /**
     * Set back to true on every pull-to-refresh, just before the reload.
     */
    boolean has_feed = true;
    ConnectionDetector cd;
    static String tag = "WineList";
    /**
     * Facebook share dialog tied to this activity; it is built in onCreate so that
     * onFacebookListner can show it when the referral popup is tapped.
     */
    ShareDialog dialog;
    /**
     * Delay in milliseconds passed to postDelayed before the referral popup shows, so 2000 means
     * two seconds after onCreate.
     */
    private final int REFREAL_POPUP_DISPLAY_LENGTH = 2000;
    /**
     * Passed unchanged to WineListAsync. They stay empty strings when the intent has no extras,
     * but become null if extras exist and lack the key.
     */
    String type = "", id = "";
    /**
     * Request code for the contact picker; onActivityResult acts only on results carrying this
     * code.
     */
    static final int PICK_CONTACT = 1;
    /**
     * Request code for the contacts-and-SMS permission request, matched in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wine_list);

        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            type = extra.getString("type");
            id = extra.getString("id");
        }

        // Built up front so the share dialog already exists when the delayed referral popup's
        // Facebook button is pressed.
        dialog = new ShareDialog(WineList.this);
        cd = new ConnectionDetector(getApplicationContext());
        floatingMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
        linearProgress = (LinearLayout) findViewById(R.id.progress);
        typeface = new GetTypeface(getApplicationContext());
        preferenceUtils = new PreferenceUtils(getApplicationContext());
        ibSearch = (ImageButton) findViewById(R.id.ibSearch);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        txtCart = (TextView) findViewById(R.id.txtCart);
        txtMessage = (TextView) findViewById(R.id.txtMessage);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface.DinProMedium);
        txtMessage.setTypeface(typeface.DinProBold);
        txtTitle.setText(getString(R.string.favourite_list));
        dataBaseHandler = new DataBaseHandler(getApplicationContext());
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        // Pull-to-refresh stays off until refreshContent binds a non-empty list, so it cannot be
        // triggered before the first load has produced rows.
        mSwipeRefreshLayout.setEnabled(false);
        listView = (RecyclerView) findViewById(R.id.listFavorite);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new DividerItemDecoration(getResources().
                getDrawable(R.drawable.profile_list_divider)));

        fab_menu_search = (FloatingActionButton) findViewById(R.id.fab_menu_search);
        fbProfile = (FloatingActionButton) findViewById(R.id.fab_menu_profile);
        fbSetting = (FloatingActionButton) findViewById(R.id.fab_menu_setting);
        fbScan = (FloatingActionButton) findViewById(R.id.fab_menu_scan);
        fbNews = (FloatingActionButton) findViewById(R.id.fab_menu_news);
        fbWineList = (FloatingActionButton) findViewById(R.id.fab_menu_winelist);
        fbWineList.setVisibility(View.GONE);
        fbProfile.setEnabled(true);
        fbInvite = (FloatingActionButton) findViewById(R.id.fab_menu_invite);
        // Invite opens FriendList; the back arrow below leads to the same screen.
        fbInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),FriendList.class));
            }
        });

        fab_menu_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),SearchResult.class));
            }
        });

        fbProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests get a warning dialog instead of Profile. The same dialog is built for the
                // settings and cart buttons.
                if (!preferenceUtils.getIsGuest()) {
                    startActivity(new Intent(getApplicationContext(), Profile.class));
                } else {
                    new SweetAlertDialog(WineList.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText(WineList.this.getResources().getString(R.string.guest_warning))
                            .setCancelText(WineList.this.getResources().getString(R.string.cancel))
                            .setConfirmText(WineList.this.getResources().getString(R.string.login))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // Credentials are cleared before LoginActivity starts, and
                                    // finish() removes this screen, so going back from login does
                                    // not return to the guest's list.
                                    new PreferenceUtils(WineList.this.getApplicationContext()).clearCredentials();
                                    Intent in = new Intent(WineList.this,
                                            LoginActivity.class);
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
                            }).show();
                }
            }
        });

        fbSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!preferenceUtils.getIsGuest()) {
                    startActivity(new Intent(WineList.this, Settings.class));
                } else {

                    new SweetAlertDialog(WineList.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText(WineList.this.getResources().getString(R.string.guest_warning))
                            .setCancelText(WineList.this.getResources().getString(R.string.cancel))
                            .setConfirmText(WineList.this.getResources().getString(R.string.login))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    new PreferenceUtils(WineList.this.getApplicationContext()).clearCredentials();
                                    Intent in = new Intent(WineList.this,
                                            LoginActivity.class);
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
                            }).show();
                }
            }
        });

        fbNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WineList.this, NewsFeed.class));

            }
        });

        fbScan = (FloatingActionButton) findViewById(R.id.fab_menu_scan);
        fbScan.setVisibility(View.VISIBLE);
        fbScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WineList.this,ScanWine.class));
            }
        });

        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WineList.this,SearchResult.class));
            }
        });
        // The first load passes false as the isRefreshing flag for WineListAsync; a swipe passes
        // true.
        refreshContent(false);
        txtCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!preferenceUtils.getIsGuest()) {
                    // Uploads the local cart. Only a 200 status converts the reply into
                    // StaticDataStore and opens CartList; any other status produces nothing
                    // visible here.
                    UploadCart uploadCart = new UploadCart(WineList.this);
                    uploadCart.execute();
                    uploadCart.setUploadCompleteListener(new UploadCart.OnUploadCompleted() {
                        @Override
                        public void setUploadComplete(int status_code, String result) {
                            if (status_code == 200) {
                                try {
                                    // A reply that fails conversion is logged and its message
                                    // shown in a dialog, and CartList is not opened.
                                    StaticDataStore.convertJsonToCartResponse(result);
                                    startActivity(new Intent(getApplicationContext(), CartList.class));
                                } catch (Exception e) {
                                    Log.e("WineList", "Cart conversion exception: " + e.getMessage());
                                    new SweetAlertDialog(WineList.this)
                                            .setTitleText("Exception")
                                            .setContentText(e.getMessage())
                                            .show();
                                }

                            }
                        }
                    });
                } else {

                    new SweetAlertDialog(WineList.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText(WineList.this.getResources().getString(R.string.guest_warning))
                            .setCancelText(WineList.this.getResources().getString(R.string.cancel))
                            .setConfirmText(WineList.this.getResources().getString(R.string.login))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    new PreferenceUtils(WineList.this.getApplicationContext()).clearCredentials();
                                    Intent in = new Intent(WineList.this,
                                            LoginActivity.class);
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
                            }).show();

                }
            }
        });

        // The back arrow opens FriendList rather than finishing this activity.
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),FriendList.class));
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // A swipe rebinds the RecyclerView with a fresh layout manager, drops the
                        // adapter reference and sets has_feed before reloading with isRefreshing
                        // true; the new adapter is created when the reload completes.
                        listView = null;
                        listView = (RecyclerView) findViewById(R.id.listFavorite);
                        layoutManager = new LinearLayoutManager(getApplicationContext());
                        listView.setLayoutManager(layoutManager);
                        wineListAdapter = null;
                        has_feed = true;

                        refreshContent(true);
                    }
                }
        );

        // Every max-counter'th opening offers the referral popup, a moment after the screen shows.
        int referalCounter = preferenceUtils.getReferalCounter() + 1;
        // Example: with a maximum of 10 and a stored count of 9, the count becomes 10, which meets
        // the maximum, so it resets to 0 and the popup is scheduled; a stored 3 becomes 4 and no
        // popup appears.
        if (referalCounter >= preferenceUtils.getReferalMaxCounter()) {
            referalCounter = 0;
            // The Handler posts to the thread that runs onCreate, so the popup is built on the UI
            // thread after the delay, anchored to listView.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new ReferalPopup(WineList.this, onFacebookListner, onEmailListner, onSMSListner).show(listView);
                }
            }, REFREAL_POPUP_DISPLAY_LENGTH);
        }
        // The count is saved on every opening, including the reset to 0 after a popup.
        preferenceUtils.setReferalCounter(referalCounter);
    }

    /**
     * Loads page 1 when a connection is reported, otherwise shows the no-internet dialog and stops
     * the spinner. isRefreshing is passed through to WineListAsync, and the list is rebuilt inside
     * the completion callback.
     */
    public void refreshContent(boolean isRefreshing)
    {
        if (cd.isConnectingToInternet()) {
            PAGE = 2;
            // Only page 1 is requested here, for the type and id taken from the intent.
            WineListAsync wineListAsync = new WineListAsync(WineList.this, type, id, 1, isRefreshing);
            wineListAsync.execute();
            wineListAsync.setWineListCompleteListener(new WineListAsync.OnWineListCompleted() {
                @Override
                public void setWineListComplete(String result) {
                    // Clearing first means that a failed parse below leaves an empty list, which
                    // then falls into the empty-message branch.
                    wineArrayList.clear();
                    linearProgress.setVisibility(View.GONE);
                    try {
                        // getParseArrayList throws a RuntimeException on any malformed element. It
                        // is caught here, its message is shown in a dialog, and wineArrayList
                        // keeps the emptied contents.
                        wineArrayList = getParseArrayList(result);
                        Log.e("WINE LIST", "Page: 1 Total item:" + String.valueOf(wineArrayList.size()));
                    } catch (Exception e) {

                        new SweetAlertDialog(WineList.this)
                                .setTitleText("Exception")
                                .setContentText(e.getMessage())
                                .show();

                        Log.e("WineList", "Exception:after async" + e.getMessage());
                    }
                    // An empty result shows txtMessage and leaves the swipe layout's enabled state
                    // alone, so after an empty first load pull-to-refresh stays off.
                    if (wineArrayList.size() == 0) {
                        txtMessage.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setRefreshing(false);

                    } else {

                        listView.setVisibility(View.VISIBLE);

                        // A new adapter is built on each successful load and given listView as
                        // well as the list.
                        wineListAdapter = new WineListAdapter(WineList.this, wineArrayList,false, listView);
                        listView.setAdapter(wineListAdapter);
                        // The first non-empty load is what turns pull-to-refresh on.
                        mSwipeRefreshLayout.setEnabled(true);

                        mSwipeRefreshLayout.setRefreshing(false);

                    }
                }
            });
        } else {
            new SweetAlertDialog(this)
                    .setContentText(getResources().getString(R.string.no_internet_msg))
                    .show();
            // Stops a spinner that a swipe may have started, since no async call will complete to
            // stop it.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The menu is closed, and the cart count is re-read from the local database on every
        // return, so items added on other screens show up here.
        floatingMenu.close(true);
        if(dataBaseHandler!=null)
        {
            txtCart.setText(String.valueOf(dataBaseHandler.getTotalCartItems()));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open floating menu first; only a second back press leaves the screen.
        if (floatingMenu.isOpened()) {
            floatingMenu.close(true);
        } else {
            super.onBackPressed();
        }
    }


    /*
    *
    * Method to parse the wine list returned by the server
    * params result is response from server
    *
    * */
    public List<WineListModel> getParseArrayList(String result) {

        List<WineListModel> winelist = new ArrayList<WineListModel>();

        try {

            JSONArray jsonArray = new JSONArray(result);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                // getting object of user
                JSONObject userObj = obj.getJSONObject("user");

                // creating user model to nested parse
                 UserModel user = new UserModel(userObj.getString("id"),
                        userObj.getString("status"), userObj.getString("friendship_status"),
                        userObj.getString("country"),userObj.getString("role"),
                        userObj.getString("friend_count"),userObj.getString("first_name"),
                        userObj.getString("last_name"), userObj.getString("avatar"),
                        userObj.getString("wine_note_count"),
                        userObj.getString("rating"),
                        userObj.getString("followed"));

                // creating wine list model
                WineListModel wineListModel=new WineListModel(

                        obj.getString("id"),
                        obj.getString("description"),
                        obj.getString("name"),
                        obj.getString("picture"),
                        user
                        );

                // Elements are added in array order, so the adapter shows them in the order the
                // server sent them.
                winelist.add(wineListModel);
            }

        } catch (Exception e) {
            Log.e("WINE LIST", "Parsing Exception: " + e.getMessage());
            // Wrapping in RuntimeException hands the failure to the caller; refreshContent catches
            // it and shows the message.
            throw new RuntimeException(e);
        }
        return winelist;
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
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Only PICK_CONTACT results are handled, and only when the picker returned RESULT_OK.
        super.onActivityResult(reqCode, resultCode, data);

        switch (reqCode) {
            case (PICK_CONTACT):
                if (resultCode == Activity.RESULT_OK) {

                    String number="";
                    Uri contactData = data.getData();
                    // Queries the contact picked by the user; if the cursor has no first row,
                    // nothing is sent.
                    Cursor c = managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                        String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        // HAS_PHONE_NUMBER is "1" when the contact has at least one number;
                        // otherwise number stays "" and the send step below is skipped.
                        if (hasPhone.equalsIgnoreCase("1")) {
                            // Looks up phone rows for the picked contact id. Only the first row's
                            // data1 column, which holds the number, is used.
                            Cursor phones = getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{id}, null);
                            phones.moveToFirst();
                            number = phones.getString(phones.getColumnIndex("data1"));
                            System.out.println("number is:" + number);
                            phones.close();
                        }
                        String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                        // Sends one text containing the referral code from PreferenceUtils to that
                        // number. The sent and delivery intents are null, so no result comes back
                        // to this screen.
                        if (number != null && !number.isEmpty()) {
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(number, null, "Join me on epicurio wine & spirits app! Download it now.\nhttps://referral-host.example/referred?locale=en&source=sms&via=" + preferenceUtils.getReferalCode(), null, null);
                        }
                    }
                }
                break;
        }
    }


    /**
     * Computes a SHA-1 digest of each signing certificate of the lannorix.epicurio package and
     * logs it in Base64. A missing package or digest algorithm ends the method without output.
     */
    public static void showHashKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "lannorix.epicurio",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }



    @Override
    public void onStart() {
        // Each start, including a return from another screen, pushes a fresh page-view event. The
        // country value is fixed as "SG".
        super.onStart();
        // Push a page-view event to the Tag Manager data layer.
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("WineList","OnStart" + mDataLayer);
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE, DataLayer.mapOf(
                "page_type","HOME", "page_title","Wine List","page_country","SG"));


    }



    /**
     * True only when both READ_CONTACTS and SEND_SMS are granted; the SMS referral needs one to
     * pick a contact and the other to send.
     */
    private boolean checkPermission() {

        int result = ContextCompat.checkSelfPermission(getApplicationContext(), READ_CONTACTS);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), SEND_SMS);
        if (result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED) {

            return true;

        } else {

            return false;

        }
    }

    /**
     * Asks for both permissions in one request; the answer arrives in onRequestPermissionsResult
     * under PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {

        ActivityCompat.requestPermissions(this, new String[]{READ_CONTACTS,SEND_SMS}, PERMISSION_REQUEST_CODE);

    }


    // check results of contact and message permission

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults follows the order of the request: index 0 is READ_CONTACTS and index 1 is
        // SEND_SMS. An empty array, as when the request is interrupted, does nothing.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {

                    boolean STORAGE_READ_CONTACTS = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean STORAGE_SEND_SMS = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    // With both permissions granted, the maximum counter is set to 10 and the
                    // contact picker opens, continuing the SMS referral the user began.
                    if (STORAGE_READ_CONTACTS && STORAGE_SEND_SMS) {
                        preferenceUtils.setReferalMaxCounter(10);
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, PICK_CONTACT);

                    } else {

                        // If a permission is refused and the system would still show a rationale
                        // for SEND_SMS, an explanation is shown whose OK asks again. Without a
                        // rationale the refusal passes silently.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (shouldShowRequestPermissionRationale(SEND_SMS)) {
                                showMessageOKCancel(getResources().getString(R.string.contact_permission_needed),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            if(Build.VERSION.SDK_INT>=23)
                                            {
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

    /**
     * A plain two-button dialog. Cancel has no listener, so it only dismisses, while OK runs the
     * given listener.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(WineList.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * The maximum counter is set to 10 before the canShow check, so it changes even when the share
     * dialog cannot be shown.
     */
    ReferalPopup.OnFacebookListner onFacebookListner = new ReferalPopup.OnFacebookListner() {
        @Override
        public void facebookClick(View view) {
            preferenceUtils.setReferalMaxCounter(10);
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                // The shared link carries the user's referral code with the source marked as
                // facebook.
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("https://referral-host.example/referred?locale=en&source=facebook&via=" + preferenceUtils.getReferalCode()))
                        .setContentTitle("Epicurio")
                        .setContentDescription("Join me on epicurio wine & spirits app! Download it now.")
                        .build();
                dialog.show(linkContent);
            }
        }
    };

    /**
     * Builds a plain-text share with the referral link, then asks the PackageManager which
     * activities accept it.
     */
    ReferalPopup.OnEmailListner onEmailListner = new ReferalPopup.OnEmailListner() {
        @Override
        public void emailClick(View view) {
            preferenceUtils.setReferalMaxCounter(10);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Epicurio");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Join me on epicurio wine & spirits app! Download it now.\nhttps://referral-host.example/referred?locale=en&source=email&via=" + preferenceUtils.getReferalCode());

            final PackageManager pm = getPackageManager();
            final List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
            for (final ResolveInfo app : activityList) {
                // Launches the first handler whose activity class name contains "android.gm" and
                // stops looking. If none matches, no activity starts, but the maximum counter was
                // already set to 10.
                if ((app.activityInfo.name).contains("android.gm")) {
                    final ActivityInfo activity = app.activityInfo;
                    final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                    shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // The new-task flags start the chosen app in its own task, so it opens apart
                    // from this app's back stack.
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    shareIntent.setComponent(name);
                    startActivity(shareIntent);
                    break;
                }
            }
        }
    };

    /**
     * Before API 23, permissions come from the manifest, so the picker opens at once. From 23 on,
     * both runtime permissions are checked, and a missing one sends the flow through
     * requestPermission and onRequestPermissionsResult.
     */
    ReferalPopup.OnSMSListner onSMSListner = new ReferalPopup.OnSMSListner() {
        @Override
        public void smsListClick(View view) {

            if (Build.VERSION.SDK_INT >= 23) {
                if (checkPermission()) {
                    preferenceUtils.setReferalMaxCounter(10);
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, PICK_CONTACT);

                } else {
                    requestPermission();
                }
            } else {
                preferenceUtils.setReferalMaxCounter(10);
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, PICK_CONTACT);

            }
        }
    };


}
