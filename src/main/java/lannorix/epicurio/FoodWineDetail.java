/*
 * Shows the wine lists and wines paired with one food entry, chosen by the id passed in the
 * launching intent. onCreate reads the extras, binds the views and, when a connection is found,
 * starts two FoodWineAsync requests with the same id. The first fills the ViewPager with wine
 * lists parsed by getParseArrayList, and the second fills the RecyclerView with wines mapped by
 * Jackson. Each callback swaps in a message view when its data is empty or its request fails. The
 * cart counter is reread from DataBaseHandler on every resume, and tapping it either uploads the
 * cart and opens CartList or, for guests, offers to log in.
 */
package lannorix.epicurio;

import ModelClasses.UserModel;
import ModelClasses.WineListModel;
import ModelClasses.WineModel;

import adapterClasses.FromCommunityAdapter;
import adapterClasses.WineListDetailAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import renviRex.FoodWineAsync;
import renviRex.UploadCart;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import controller.DataBaseHandler;
import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.ConnectionDetector;
import utilities.GetTypeface;
import utilities.StaticDataStore;

public class FoodWineDetail extends AppCompatActivity {

    ImageView imgBack;
    ImageButton ibSearch;
    /**
     * Filled from the intent extras; when the activity starts without extras they stay null, the
     * title is set to null and the null id is passed to both requests.
     */
    String name, type, id;
    ViewPager vpCategory;

    // Recycler View
    RecyclerView rvCategoryWines;

    /**
     * Holds WineModel objects typed as Object; the wine request's callback replaces the whole list
     * rather than adding to it.
     */
    List<Object> listItems = new ArrayList<>();
    /**
     * Replaced by the list getParseArrayList returns, which is empty rather than null when nothing
     * could be parsed.
     */
    List<WineListModel> wineCategory = new ArrayList<>();

    TextView txtCart, txtMsg, txtMsg2;

    TextView txtBestWine, txtSuggWineList;
    GetTypeface typeface;
    ProgressBar progressBar;

    // Shared preference
    PreferenceUtils preferenceUtils;
    DataBaseHandler dataBaseHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_wine_detail);

        // Get Content from bundle
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            type = extra.getString("type");
            id = extra.getString("id");
            name = extra.getString("name");
        }

        // Shared preferences
        preferenceUtils = new PreferenceUtils(getApplicationContext());
        // Created here because onResume, which runs after onCreate, reads the cart total from it.
        dataBaseHandler = new DataBaseHandler(getApplicationContext());


        // TypeFaces
        typeface = new GetTypeface(getApplicationContext());

        // Identifying
        ibSearch = (ImageButton) findViewById(R.id.ibSearch);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        vpCategory = (ViewPager) findViewById(R.id.vpCategory);
        rvCategoryWines = (RecyclerView) findViewById(R.id.rvCategoryWines);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        txtMsg = (TextView) findViewById(R.id.txtMsg);
        txtMsg2 = (TextView) findViewById(R.id.txtMsg2);

        // TextViews
        txtBestWine = (TextView) findViewById(R.id.txtBestWine);
        txtSuggWineList = (TextView) findViewById(R.id.txtSuggWineList);

        // Set Typeface
        txtBestWine.setTypeface(typeface.DinProRegular);
        txtSuggWineList.setTypeface(typeface.DinProRegular);
        txtMsg.setTypeface(typeface.DinProRegular);
        txtMsg2.setTypeface(typeface.DinProRegular);

        // Recycler view arrangement
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rvCategoryWines.setLayoutManager(layoutManager);
        // With nested scrolling off, the list moves with its parent's scrolling instead of running
        // its own nested scroll.
        rvCategoryWines.setNestedScrollingEnabled(false);

        txtCart = (TextView) findViewById(R.id.txtCart);

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface.DinProRegular);
        txtTitle.setVisibility(View.VISIBLE);

        txtTitle.setText(name);

        // Getting food wine response
        ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
        // Both requests start only when a connection is detected; otherwise the dialog's single
        // button closes the screen.
        if (connectionDetector.isConnectingToInternet()) {

            // Get Categories
            getCategory(id);
            // Get Category Top Wines...
            getCategoryWine(id);
        } else {

            SweetAlertDialog noNetwork = new SweetAlertDialog(this);
            noNetwork.setContentText(getResources().getString(R.string.no_internet_msg))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            onBackPressed();
                        }
                    }).show();
        }

        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going to Search results page
                startActivity(new Intent(FoodWineDetail.this, SearchResult.class));
            }
        });

        txtCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Guests never upload; they get the login prompt in the else branch instead.
                if (!preferenceUtils.getIsGuest()) {

                    UploadCart uploadCart = new UploadCart(FoodWineDetail.this);
                    uploadCart.execute();

                    uploadCart.setUploadCompleteListener(new UploadCart.OnUploadCompleted() {
                        @Override
                        public void setUploadComplete(int response, String result) {
                            // Only a 200 response stores the converted cart through
                            // StaticDataStore and opens CartList; any other code does nothing
                            // visible.
                            if (response == 200) {

                                try {

                                    StaticDataStore.convertJsonToCartResponse(result);
                                    startActivity(new Intent(getApplicationContext(), CartList.class));
                                } catch (Exception e) {
                                    // A conversion failure is only logged, and CartList is not
                                    // opened.
                                    Log.e("FoodWineDetail", "Exception: " + e.getMessage());
                                }
                            }

                        }
                    });
                } else {

                    new SweetAlertDialog(FoodWineDetail.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText(FoodWineDetail.this.getResources().getString(R.string.guest_warning))
                            .setCancelText(getResources().getString(R.string.cancel))
                            .setConfirmText(getResources().getString(R.string.login))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {

                                    // Credentials are cleared before LoginActivity starts, and
                                    // finish() removes this screen so Back does not lead back to
                                    // it.
                                    new PreferenceUtils(getApplicationContext()).clearCredentials();

                                    Intent in = new Intent(FoodWineDetail.this, LoginActivity.class);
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

    }

    private void getCategory(final String id) {
        FoodWineAsync foodWineAsync = new FoodWineAsync(this.getApplicationContext(), id);
        foodWineAsync.execute();
        foodWineAsync.setFoodWineListener(new FoodWineAsync.OnFoodWineCompleted() {
            @Override
            public void setFoodWineComplete(Integer response, String result) {
                // Hidden for every response code before the result is checked; only this request
                // controls the progress bar, not the wine request.
                progressBar.setVisibility(View.GONE);
                if (response == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing "wine_lists" key throws into the catch below, where it is only
                        // logged and no message view is shown.
                        JSONArray jsonArray = jsonObject.getJSONArray("wine_lists");
                        // The array is turned back into a string so that getParseArrayList can
                        // parse it again element by element.
                        wineCategory = getParseArrayList(jsonArray.toString());

                        // An empty result shows txtMsg in place of the pager, which keeps its
                        // layout visibility.
                        if (wineCategory.size() != 0) {
                            vpCategory.setVisibility(View.VISIBLE);
                            // VP Adapter
                            FromCommunityAdapter adapter = new FromCommunityAdapter(FoodWineDetail.this, wineCategory);
                            vpCategory.setAdapter(adapter);
                            // A 12 px gap between pages; with clipChildren off, the pager may draw
                            // its pages beyond its own bounds.
                            vpCategory.setPageMargin(12);
                            vpCategory.setClipChildren(false);
                        } else {
                            txtMsg.setVisibility(View.VISIBLE);
                        }


                    } catch (Exception e) {
                        Log.e("FoodWineDetail", "Exception: " + e.getMessage());
                    }
                } else {
                    txtMsg.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void getCategoryWine(String id) {

        // The extra true argument selects the second request, whose result is read under "wines"
        // rather than "wine_lists".
        FoodWineAsync foodWineAsync = new FoodWineAsync(this.getApplicationContext(), id, true);
        foodWineAsync.execute();
        foodWineAsync.setFoodWineListener(new FoodWineAsync.OnFoodWineCompleted() {
            @Override
            public void setFoodWineComplete(Integer response, String result) {
                if (response == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray jsonArray = jsonObject.getJSONArray("wines");
                        // Jackson maps each array element to a WineModel; the raw List cast is
                        // what lets the result fill a List<Object>.
                        listItems = (List) new ObjectMapper()
                                .readValue(jsonArray.toString(), new TypeReference<List<WineModel>>() {
                                });

                        WineListDetailAdapter adapter = new WineListDetailAdapter(listItems, FoodWineDetail.this, false);
                        rvCategoryWines.setAdapter(adapter);
                    } catch (Exception e) {
                        Log.e("FoodWineDetail", "Exception: " + e.getMessage());
                    }
                } else {
                    // A non-200 response hides the list and shows txtMsg2; a parse exception
                    // changes neither view.
                    rvCategoryWines.setVisibility(View.GONE);
                    txtMsg2.setVisibility(View.VISIBLE);
                }

            }
        });

    }


    /**
     * Builds one WineListModel with a nested UserModel per array element. Every field is read with
     * getString, so a missing key throws, and because the catch sits outside the loop, parsing
     * stops at the first bad element. For three elements where the second lacks "avatar", the
     * returned list holds only the first. Invalid JSON gives an empty list.
     */
    public List<WineListModel> getParseArrayList(String result) {
        List<WineListModel> winelist = new ArrayList<>();
        try {

            JSONArray jsonArray = new JSONArray(result);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                JSONObject userObj = obj.getJSONObject("user");
                UserModel user = new UserModel(userObj.getString("id"), userObj.getString("status"),
                        userObj.getString("friendship_status"), userObj.getString("country"),
                        userObj.getString("role"), userObj.getString("friend_count"),
                        userObj.getString("first_name"), userObj.getString("last_name"),
                        userObj.getString("avatar"), userObj.getString("wine_note_count"),
                        userObj.getString("rating"), userObj.getString("followed"));

                WineListModel wineListModel = new WineListModel(obj.getString("id"),
                        obj.getString("description"),
                        obj.getString("name"), obj.getString("picture"),
                        user);
                winelist.add(wineListModel);
            }

        } catch (Exception e) {
            Log.e("Discovery", "Parsing Exception: " + e.getMessage());
        }
        return winelist;
    }

    /**
     * Only delegates to the default behaviour; the back image and the no-network dialog both use
     * it to close the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from CartList shows the current item count.
        if (dataBaseHandler != null) {
            txtCart.setText(String.valueOf(dataBaseHandler.getTotalCartItems()));
        }
    }

    /**
     * Both PersistableBundle overloads only delegate; this screen keeps no state of its own across
     * recreation, and onCreate rereads the intent extras.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }
}
