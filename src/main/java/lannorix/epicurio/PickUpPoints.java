/*
 * Lets the user choose either a pickup point on a map or a pickup address from a list, as the step
 * before contact details or checkout. onCreate reads requestFrom and requestFor from the intent.
 * For "pick_up_point" it shows the map and a zip field and waits for the keyboard Go action;
 * otherwise it loads at once with an empty zip. getPickupPoint runs PickPointAsync with the
 * delivery date held in StaticDataStore, parses the JSON reply and fills the RecyclerView, and for
 * pickup points the map as well. The next-step button reads the selection back from
 * StaticDataStore, and the static map field is reset on create and destroy.
 */
package lannorix.epicurio;

import ModelClasses.PickUpPointModel;
import ModelClasses.PickupPointSelectModel;
import ModelClasses.SelectItemModel;
import ModelClasses.SelectedDateModel;
import ModelClasses.ShippingItemModel;

import adapterClasses.AddressListAdapter;
import adapterClasses.PickUpPointAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import renviRex.PickPointAsync;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import customDialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import utilities.DividerItemDecoration;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.StaticDataStore;

public class PickUpPoints extends AppCompatActivity
{
    EditText etZip;
    Button btnCancel, btnBack,btnNextStep;
    String requestFor, requestFrom;
    RecyclerView rvPickupAddress;
    GetTypeface typeface;
    /**
     * Static, so it outlives this activity and is shared by every instance; onCreate and onDestroy
     * set it to null so a new screen requests its own map instead of reusing an earlier one.
     */
    public static GoogleMap map;
    private DataLayer mDataLayer;
    /**
     * Sent as page_title in the page-view event pushed from onStart.
     */
    private static final String SCREEN_NAME = "PickUpPoints : ";
    FrameLayout frameMap;

    @Override
    public void onStart() {
        super.onStart();
        // Fetched on every start, so each return to the screen pushes another page-view event;
        // page type and country are fixed values.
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
        setContentView(R.layout.activity_puck_up_points);
        typeface = new GetTypeface(getApplicationContext());

        // Either extra may be missing. A null requestFor falls into the else branch below, and the
        // switch in getPickupPoint then throws, which is only logged.
        Bundle extra = getIntent().getExtras();
        if(extra != null)
        {
            requestFrom = extra.getString("requestFrom");
            requestFor =  extra.getString("requestFor");
        }

        Log.e("PickupPoint","Request for:"+requestFor);

        // Clears any earlier pickup-point choice, so the next-step button needs a choice made
        // during this visit unless an address selection is still stored.
        StaticDataStore.setPickupPointSelectModel(null);
        map = null;

        frameMap = (FrameLayout)findViewById(R.id.frameMap);
        btnNextStep = (Button)findViewById(R.id.btnNextContact);
        btnNextStep.setTypeface(typeface.DinProMedium);
        btnNextStep.setText(getResources().getString(R.string.next_step)+": "+getResources().getString(R.string.contact));
        btnBack = (Button)findViewById(R.id.btnBack);

        btnCancel = (Button)findViewById(R.id.btnCancel);
        btnCancel.setTypeface(typeface.DinProMedium);

        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                onBackPressed();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel leaves this screen and opens the cart, instead of stepping back the way
                // btnBack does.
                finish();
                startActivity(new Intent(getApplicationContext(),CartList.class));
            }
        });

        etZip =(EditText)findViewById(R.id.etZip);

        rvPickupAddress = (RecyclerView)findViewById(R.id.rvPickupAddress);
        rvPickupAddress.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvPickupAddress.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.address_divider)));

        // Only the pickup-point mode searches by location, so it waits for a zip; the address mode
        // has nothing to search and loads right away with an empty zip.
        if("pick_up_point".equals(requestFor))
        {
            frameMap.setVisibility(View.VISIBLE);
            etZip.setVisibility(View.VISIBLE);
        }
        else
        {
            frameMap.setVisibility(View.GONE);
            etZip.setVisibility(View.GONE);
            getPickupPoint("");
        }


        etZip.setTypeface(typeface.DinProRegular);
        etZip.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean handled = false;
                // Only the Go key starts a search; other actions return false so the system
                // handles them. The keyboard is hidden first so the results are not covered.
                if (actionId == EditorInfo.IME_ACTION_GO)
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etZip.getWindowToken(), 0);
                    getPickupPoint(etZip.getText().toString());
                    handled = true;
                }

                return handled;
            }
        });

        btnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Either stored selection is enough to continue; with neither, a warning asks for
                // a pickup point and the screen stays.
                if(StaticDataStore.getPickupPointSelectModel() == null && StaticDataStore.getSelectItemModel() == null)
                {
                    SweetAlertDialog dialog = new SweetAlertDialog(PickUpPoints.this,SweetAlertDialog.WARNING_TYPE);
                    dialog.setContentText(getResources().getString(R.string.select_pickup_point));
                    dialog.show();
                }
                else
                {
                    // NEXT_STATUS 2 keeps the pickup point and drops the address selection, and 3
                    // does the reverse, so in those cases only one choice reaches the next screen;
                    // other values leave both as they are.
                    if(StaticDataStore.NEXT_STATUS == 2) {
                        StaticDataStore.setSelectItemModel(null);
                        Log.e("Pickup","Pickup Point selected");
                    }

                    if(StaticDataStore.NEXT_STATUS == 3)
                    {
                        StaticDataStore.setPickupPointSelectModel(null);
                        Log.e("Pickup","Pickup Address Selected");
                    }

                    Intent intent;
                    // Coming from Checkout returns there; any other source goes to
                    // ContactActivity, tagged with requestFrom "address".
                    if("Checkout".equals(requestFrom))
                     intent = new Intent(PickUpPoints.this,Checkout.class);
                    else
                    {
                     intent = new Intent(getApplicationContext(),ContactActivity.class);
                     intent.putExtra("requestFrom","address");
                    }
                    startActivity(intent);
                }
            }
        });
    }

    //get pickup point
    public void getPickupPoint(String zip)
    {
        // Needs a selected date model with delivery info in StaticDataStore; it is dereferenced
        // outside the try, so if it is missing the exception is not caught here.
        SelectedDateModel selectedDateModel = StaticDataStore.getSelectedDateModel();
        String delivery_date = selectedDateModel.getDeliveryInfoArray().getDate_full();

        Log.e("PickupPoint","Type:"+requestFor);

        // requestFor is passed to the task as well, so the same call returns pickup points or
        // addresses; the listener below receives the raw JSON body.
        PickPointAsync pickPointAsync = new PickPointAsync(PickUpPoints.this,delivery_date,zip,requestFor);
        pickPointAsync.execute();
        pickPointAsync.setPickPointListener(new PickPointAsync.OnPickPointCompleted() {
            @Override
            public void setPickPointComplete(String result)
            {
                try
                {
                    // A requestFor other than the two cases does nothing with the reply; a null
                    // one throws here and only reaches the log.
                    switch (requestFor)
                    {
                        case "pick_up_point": {

                            // Requests a map only if none is stored yet; the marker code below
                            // asks the fragment for the map again in any case.
                            setUpMapIfNeeded();

                            ObjectMapper objectMapper = new ObjectMapper();
                            List<PickUpPointModel> pickipList = null;
                            pickipList= objectMapper.readValue(result,
                                    new TypeReference<List<PickUpPointModel>>() {
                                    });

                            List<PickupPointSelectModel> pickupPointSelectModels = new ArrayList<PickupPointSelectModel>();

                            if(pickipList.size()!= 0)
                            {
                                Log.e("Pickup","Total Item- "+String.valueOf(pickipList.size()));

                                // Markers are built before the map is ready and handed to the
                                // callback, which is why the list is final.
                                final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
                                for (int i=0; i<pickipList.size(); i++)
                                {
                                    pickupPointSelectModels.add(new PickupPointSelectModel(pickipList.get(i),false));

                                    // Latitude and longitude arrive as strings; a value that is
                                    // not a number throws NumberFormatException before the adapter
                                    // is set, so the catch below logs it and the list and map stay
                                    // as they were.
                                    markers.add(new MarkerOptions()
                                            .position(new LatLng(Double.parseDouble(pickipList.get(i).getLatitude()),Double.parseDouble(pickipList.get(i).getLongitude())))
                                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker))
                                            .snippet(pickipList.get(i).getAddress1())
                                            .title(pickipList.get(i).getNom()));
                                }

                                PickUpPointAdapter adapter = new PickUpPointAdapter(PickUpPoints.this,pickupPointSelectModels);
                                rvPickupAddress.setVisibility(View.VISIBLE);
                                rvPickupAddress.setAdapter(adapter);

                                // The camera centres on the first entry of the reply, not on the
                                // zip searched or on the bounds of all points.
                                final LatLng first = new LatLng(Double.parseDouble(pickipList.get(0).getLatitude()), Double.parseDouble(pickipList.get(0).getLongitude()));
                                ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
                                    @Override
                                    public void onMapReady(GoogleMap googleMap) {
                                        map = googleMap;
                                        // Clearing first means a new zip search replaces the
                                        // markers of the previous one rather than adding to them.
                                        map.clear();
                                        for (MarkerOptions marker : markers) {
                                            map.addMarker(marker);
                                        }
                                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(first, 14.0f)); //set first marker to center
                                    }
                                });
                            }
                            else
                            {
                                // An empty reply only hides the list; the old adapter and any
                                // earlier map markers stay in place.
                                rvPickupAddress.setVisibility(View.INVISIBLE);
                            }

                            break;
                        }

                        case "pick_up_address" : {

                            List<ShippingItemModel> shipping_info = null;
                            ObjectMapper objectMapper = new ObjectMapper();
                            shipping_info= objectMapper.readValue(result,
                                        new TypeReference<List<ShippingItemModel>>() {
                                        });

                            List<SelectItemModel> addresList = new ArrayList<SelectItemModel>();

                            if(shipping_info.size() != 0)
                            {

                                Log.e("Pickup","Total Item- "+String.valueOf(shipping_info.size()));

                                for(int i=0; i<shipping_info.size(); i++) {
                                    addresList.add(new SelectItemModel(shipping_info.get(i), false));
                                }
                                AddressListAdapter adapter = new AddressListAdapter(PickUpPoints.this, addresList,false);
                                rvPickupAddress.setVisibility(View.VISIBLE);
                                rvPickupAddress.setAdapter(adapter);
                            }
                            else
                            {
                                rvPickupAddress.setVisibility(View.INVISIBLE);
                            }
                            break;
                        }
                    }
                }
                catch (Exception e)
                {
                    // Parse and coordinate errors end here; the list keeps its previous state and
                    // no dialog is shown.
                    Log.e("Pickup","Exception- "+e.getMessage());
                }
            }
        });
    }

    /**
     * Once this screen has received a map, later calls skip the request entirely.
     */
    private void setUpMapIfNeeded()
    {
        if (map == null) {
          ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                     map = googleMap;
                }
            });
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, so the map request starts as soon as the screen shows, before any
        // zip is searched, and also in address mode where the map frame is hidden.
        setUpMapIfNeeded();
    }

    @Override
    protected void onDestroy()
    {
        // Clears the static map before teardown so the next instance starts without it.
        map = null;
        super.onDestroy();
    }
}
