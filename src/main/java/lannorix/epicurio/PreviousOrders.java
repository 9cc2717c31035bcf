/*
 * Shows the user's past orders in a paged list with swipe-to-refresh and load-more. refreshContent
 * fetches page 1 through PreviousOrdersAsync, replaces orderList with the parsed reply, builds a
 * new adapter and registers a load-more listener on it. Each load-more appends a null placeholder,
 * fetches page PAGE and swaps the placeholder for the parsed orders. orderList,
 * previousOrderAdapter and PAGE are shared between these callbacks, and an identity check on
 * orderList keeps a late page out of a list that a refresh has since replaced.
 */
package lannorix.epicurio;

import ModelClasses.PreviousOrderModel;

import adapterClasses.PreviousOrderAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import renviRex.PreviousOrdersAsync;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import customDialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import utilities.ConnectionDetector;
import utilities.GTMEvents;
import utilities.GetTypeface;

public class PreviousOrders extends AppCompatActivity
{
    RecyclerView recyclerView;
    /**
     * Next page to request for load-more. It starts at 2 because the first load always fetches
     * page 1. refreshContent resets it to 2 once page 1 has loaded again.
     */
    int PAGE = 2;
    /**
     * Replaced as a whole on each successful refresh; load-more appends to it in place.
     */
    List<PreviousOrderModel> orderList;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private DataLayer mDataLayer;
    private static final String SCREEN_NAME = "PreviousOrders : ";
    GetTypeface typeface;
    TextView txtWarn;
    /**
     * Screen this one was opened from, read from the intent; onBackPressed checks it.
     */
    String request ="";
    PreviousOrderAdapter previousOrderAdapter;

    @Override
    public void onStart() {
        super.onStart();
        // Fetched on every start, so each return to the screen pushes another page-view event with
        // fixed page type and country.
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("WineList", "OnStart"+mDataLayer);
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE, DataLayer.mapOf(
                "page_type","HOME",
                "page_title",SCREEN_NAME,
                "page_country","SG"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_orders);

        Intent intent  = getIntent();
        Bundle extra = intent.getExtras();
        if(extra!= null)
        {
            request = extra.getString("requestFrom");
        }

        recyclerView = (RecyclerView) findViewById(R.id.listPreviousOrder);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mSwipeRefreshLayout =(SwipeRefreshLayout)findViewById(R.id.swipeRefresh);
        orderList =  new ArrayList<PreviousOrderModel>();

        typeface = new GetTypeface(getApplicationContext());

        TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.previous_orders);
        txtTitle.setTypeface(typeface.DinProMedium);

        txtWarn = (TextView)findViewById(R.id.txtWarn);
        txtWarn.setTypeface(typeface.HelveticaneueMedium);


        TextView txtCart = (TextView)findViewById(R.id.txtCart);
        txtCart.setVisibility(View.GONE);

        ImageView btnBack = (ImageView)findViewById(R.id.imgBack);
        btnBack.setImageResource(R.mipmap.back);

        ImageView ibSearch = (ImageView)findViewById(R.id.ibSearch);
        ibSearch.setVisibility(View.GONE);

        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The first load passes false and the swipe listener passes true; both fetch page 1.
        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet())
          refreshContent(false);
        else {
            SweetAlertDialog alertDialog = new SweetAlertDialog(PreviousOrders.this);
            alertDialog.setContentText(getResources().getString(R.string.no_internet_msg));
            alertDialog.show();
        }

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent(true);
            }
        });
    }

        public void refreshContent(boolean isRefreshing)
        {
            if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet())
            {
                // Always page 1; isRefreshing is handed to the task.
                PreviousOrdersAsync previousOrdersAsync = new PreviousOrdersAsync(PreviousOrders.this, 1,isRefreshing);
                previousOrdersAsync.execute();
                previousOrdersAsync.setOrdersLoadListener(new PreviousOrdersAsync.OnOrdersLoadCompleted() {
                    @Override
                    public void setOrdersLoadComplete(String result) {
                        try {
                            ObjectMapper objectMapper = new ObjectMapper();
                            // A parse failure throws before this assignment, so orderList, the
                            // adapter and PAGE keep their earlier values.
                            orderList = objectMapper.readValue(result, new TypeReference<List<PreviousOrderModel>>() {});

                            Log.e("PreviousOrder", "Total Item:" + String.valueOf(orderList.size()));
                            previousOrderAdapter = new PreviousOrderAdapter(getApplicationContext(), orderList,recyclerView);
                            recyclerView.setAdapter(previousOrderAdapter);
                            // Reset only after page 1 has parsed, so the next load-more asks for
                            // page 2.
                            PAGE = 2;

                        } catch (Exception e) {
                            Log.e("PreviousOrder", "Exception:" + e.getMessage());
                        }
                        // Stops the swipe spinner whether or not parsing worked.
                        mSwipeRefreshLayout.setRefreshing(false);

                        // no adapter yet when the first page could not be parsed
                        if (previousOrderAdapter == null)
                            return;

                        // Registered after every refresh; when a refresh fails to parse, the
                        // existing adapter gets a fresh listener.
                        previousOrderAdapter.setOnLoadMoreListener(new PreviousOrderAdapter.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // Records which list this request belongs to, for the identity
                                // check when the page arrives.
                                final List<PreviousOrderModel> loadingList = orderList;
                                // The null entry is a placeholder at the end of the list while the
                                // page loads; it is removed before the new orders are added.
                                orderList.add(null);
                                previousOrderAdapter.notifyItemInserted(orderList.size() - 1);

                                // Uses PAGE as it is now; it moves on only once this reply parses.
                                PreviousOrdersAsync previousOrdersAsync = new PreviousOrdersAsync(PreviousOrders.this, PAGE,false);
                                previousOrdersAsync.execute();
                                previousOrdersAsync.setOrdersLoadListener(new PreviousOrdersAsync.OnOrdersLoadCompleted() {
                                    @Override
                                    public void setOrdersLoadComplete(String result) {
                                        // The list was replaced by a refresh meanwhile.
                                        if (loadingList != orderList)
                                            return;
                                        // Example: 10 orders plus the placeholder make 11 entries;
                                        // removing it leaves 10 and notifies position 10.
                                        orderList.remove(orderList.size() - 1);
                                        previousOrderAdapter.notifyItemRemoved(orderList.size());

                                        Log.e("WINE LIST", "Page:" + PAGE + " Total item:" + String.valueOf(orderList.size()));
                                        // Advances only after the page parses, so a page whose
                                        // body fails to parse is requested again.

                                        int curSize = previousOrderAdapter.getItemCount();

                                        try {
                                            ObjectMapper objectMapper = new ObjectMapper();
                                            List<PreviousOrderModel> newList = objectMapper.readValue(result, new TypeReference<List<PreviousOrderModel>>() {});

                                            orderList.addAll(newList);
                                            // An empty page also parses, so PAGE advances even
                                            // when nothing was added.
                                            PAGE++;
                                            previousOrderAdapter.notifyItemRangeInserted(curSize, newList.size());
                                            previousOrderAdapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            Log.e("PreviousOrder", "Exception:" + e.getMessage());
                                        }
                                        // Called after success and failure alike, so the adapter
                                        // can request more again; it is skipped when the list was
                                        // replaced.
                                        previousOrderAdapter.setLoaded();
                                    }
                                });
                            }
                        });
                    }
                });
            }
            else{
                // No request is made; here the message goes in the title, while onCreate puts it
                // in the content text.
                SweetAlertDialog alertDialog = new SweetAlertDialog(PreviousOrders.this);
                alertDialog.setTitleText(getResources().getString(R.string.no_internet_msg));
                alertDialog.show();
            }
        }

   @Override
   protected void onResume() {
      super.onResume();
   }

    @Override
   public void onBackPressed()
    {
        // When opened from order confirmation, back opens the cart list instead of the previous
        // screen on the back stack.
        if("OrderConfirmation".equals(request))
        {
            finish();
            startActivity(new Intent(getApplicationContext(),CartList.class));
        }
        else
        super.onBackPressed();
    }
}
