/*
 * Shows the user's wine lists, passing the wine id from the starting intent on to the list
 * adapter. On each resume it checks connectivity and fetches the lists through MyWineListAsync.
 * Jackson parses the JSON array into MyWineListModel objects, and when any come back they are
 * bound to a vertical RecyclerView through MyWineListAdapter. onStart reports a page view to Tag
 * Manager, the add button opens AddNewList, and the back image acts like the system back key.
 * Failed loads end with the progress view hidden, plus a warning dialog when there is no
 * connection.
 */
package lannorix.epicurio;

import ModelClasses.MyWineListModel;

import adapterClasses.MyWineListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import renviRex.MyWineListAsync;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import customDialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import utilities.ConnectionDetector;
import utilities.DividerItemDecoration;
import utilities.EndlessRecyclerViewScrollListener;
import utilities.GTMEvents;
import utilities.GetTypeface;

public class MyWineList extends AppCompatActivity
{
    //GA SCREEN NAME
    private static final String SCREEN_NAME = "MyWineList : ";

    //GTM
    private DataLayer mDataLayer;

    /*PROPERTIES*/
    ImageView imgBack;
    RecyclerView rvMyWine;
    MyWineListAdapter myWineListAdapter;
    LinearLayout linearProgress;
    EndlessRecyclerViewScrollListener scrollListener;
    Button btnAddNewList;

    /*VARIABLES*/
    int previous = 0;
    boolean flag = false;
    /**
     * Holds the parsed lists; replaced by a newly parsed list on each successful load.
     */
    ArrayList<MyWineListModel> myWines = new ArrayList<MyWineListModel>();

    //Wine id passed in with the intent, handed to the list adapter
    String wineID = "";

    //Checks Internet
    ConnectionDetector cd;


    /**
     * Runs every time the screen becomes visible, so coming back from another activity pushes
     * another page-view event with page_type HOME and page_country SG.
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

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wine_list);
        // The starting intent must carry extras, since getExtras() is used directly; a missing
        // wine_id key gives null, which reaches the adapter as it is.
        wineID = getIntent().getExtras().getString("wine_id");
        Log.e("MyWineList", "Wine ID- " + wineID);

        cd = new ConnectionDetector(getApplicationContext());
        linearProgress = (LinearLayout) findViewById(R.id.progress);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        rvMyWine = (RecyclerView) findViewById(R.id.rvMyWineList);
        btnAddNewList = (Button) findViewById(R.id.btnAddNewList);
        btnAddNewList.setTypeface(new GetTypeface(getApplicationContext()).DinProMedium);

        // Opens AddNewList on top of this screen; onResume reloads the list when the user returns,
        // so a newly added list shows up without extra code here.
        btnAddNewList.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getApplicationContext(), AddNewList.class);
                startActivity(intent);
            }
        });


        // The back image takes the same path as the hardware back key.
        imgBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

    }

    /*ASYNC TASK TO LOAD MY WINE LIST*/
    public void loadList()
    {
        // Called from onResume, so the lists are fetched again each time the activity returns to
        // the foreground; execute receives previous, set to 1 just below, as a string.
        if(cd.isConnectingToInternet())
        {
            previous = 1;
            flag = true;

            MyWineListAsync myWineListAsync = new MyWineListAsync(getApplicationContext());
            myWineListAsync.execute(String.valueOf(previous));
            // The callback gets a status code and the raw response text, and all display decisions
            // are made there.
            myWineListAsync.setMyWineListListener(new MyWineListAsync.OnMyWineListCompleted() {
                @Override
                public void setMyWineListComplete(Integer code, String response)
                {
                    // Only 200 parses the body; an empty array leaves the list view's visibility
                    // and adapter as they were before this load.
                    if(code == 200)
                    {
                        linearProgress.setVisibility(View.GONE);
                        myWines.clear();
                        try {
                            /**Deserialize json response to object**/
                            myWines = (ArrayList<MyWineListModel>) new ObjectMapper().readValue(response, new TypeReference<List<MyWineListModel>>() {
                            });

                            Log.e("MyWineList", "Total " + String.valueOf(myWines.size()));

                            if (myWines.size() != 0)
                            {
                                rvMyWine.setVisibility(View.VISIBLE);
                                rvMyWine.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.address_divider)));
                                // The adapter gets this activity as context, the parsed list and
                                // the wine id read from the intent in onCreate.
                                myWineListAdapter = new MyWineListAdapter(MyWineList.this, myWines, wineID);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                                rvMyWine.setLayoutManager(linearLayoutManager);

                                rvMyWine.setAdapter(myWineListAdapter);

                                scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager)
                                {
                                    @Override
                                    public void onLoadMore(int page, int totalItemsCount)
                                    {
                                    }
                                };
                            }

                        }catch(Exception e)
                        {
                            Log.e("BlogList, ", "Exception" + e.getMessage());
                        }
                    }
                    else
                    {
                        linearProgress.setVisibility(View.GONE);
                        // Code 0 shows the same no-internet warning as the offline branch; any
                        // other code only hides the progress view.
                        if(code == 0)
                        {
                            new SweetAlertDialog(MyWineList.this, SweetAlertDialog.WARNING_TYPE)
                                    .setContentText(getResources().getString(R.string.no_internet_msg)).show();
                        }
                    }
                }
            });
        }
        else
        {
            // Offline, nothing is requested: the progress view is hidden and a warning dialog is
            // shown.
            linearProgress.setVisibility(View.GONE);
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setContentText(getResources().getString(R.string.no_internet_msg)).show();
        }

    }

    //overriding OnResume() method
    @Override
    protected void onResume()
    {
        super.onResume();
        loadList();

    }

    /**
     * Adds nothing to the default back behaviour.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
}
