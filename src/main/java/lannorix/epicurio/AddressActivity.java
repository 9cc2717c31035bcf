/*
 * Shows the user's shipping addresses and shares the chosen one with other screens through
 * StaticDataStore. onCreate reads requestFrom, wires the buttons and the RecyclerView, then calls
 * getAddresses, whose AddressListAsync result Jackson parses into ShippingItemModel rows wrapped
 * as SelectItemModel. The stored selection drives three places: getAddresses marks the row whose
 * id matches it, the next-step button refuses to go on while nothing is stored, and
 * onActivityResult appends the address AddNewAddress left there. requestFrom decides which buttons
 * show, what AddNewAddress is told and where the next step leads, and onStart pushes a page-view
 * event to the Tag Manager data layer.
 */
package lannorix.epicurio;

import ModelClasses.SelectItemModel;
import ModelClasses.ShippingItemModel;

import adapterClasses.AddressListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import renviRex.AddressListAsync;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import customDialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import utilities.DividerItemDecoration;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.StaticDataStore;

/**
 * Lists the user's shipping addresses (a row swiped open can be deleted), adds one through
 * AddNewAddress and keeps the choice in StaticDataStore. In checkout the next step is the contact
 * screen, or Checkout itself when opened from there; from Settings it only manages the list.
 */
public class AddressActivity extends AppCompatActivity
{
    Button btnCancel, btnBack, btnNextStep, btnAddNewAddress;
    /**
     * Stays empty when the intent has no extras; with extras but no requestFrom key it becomes
     * null, which is why every comparison below puts the string literal first.
     */
    String requestFrom = "";
    RecyclerView rvAddress;
    GetTypeface typeface;
    /**
     * The adapter holds this list by reference, so loaded and added addresses go into it.
     */
    List<SelectItemModel> addressList = new ArrayList<SelectItemModel>();
    AddressListAdapter adapter;
    private DataLayer mDataLayer;
    private static final String SCREEN_NAME = "AddressActivity : ";
    /**
     * Matched in onActivityResult to pick out the AddNewAddress result.
     */
    private static final int ADD_ADDRESS_REQUEST = 1;

    @Override
    public void onStart() {
        super.onStart();
        // Fetched on every start, so each return to this screen pushes another page-view event.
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
        setContentView(R.layout.activity_address);
        typeface = new GetTypeface(getApplicationContext());

        Bundle extra = getIntent().getExtras();
        if(extra != null)
        {
            requestFrom = extra.getString("requestFrom");
        }

        TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface.DinProMedium);
        btnNextStep = (Button)findViewById(R.id.btnNextContact);
        btnNextStep.setTypeface(typeface.DinProMedium);
        // The label is built from two string resources joined by ": ".
        btnNextStep.setText(getResources().getString(R.string.next_step)+": "+getResources().getString(R.string.contact));
        btnAddNewAddress = (Button)findViewById(R.id.btnAddNewAddress);
        btnAddNewAddress.setTypeface(typeface.DinProRegular);
        btnBack = (Button)findViewById(R.id.btnBack);
        btnCancel = (Button)findViewById(R.id.btnCancel);
        btnCancel.setTypeface(typeface.DinProMedium);

        // Settings only manages the list, so there is no next step and no cart to go back to.
        if("Settings".equals(requestFrom))
        {
            btnNextStep.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
        }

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
                // With FLAG_ACTIVITY_CLEAR_TOP, a CartList already in the task is brought forward
                // and the screens above it are removed instead of a second one being stacked.
                finish();
                Intent intent = new Intent(getApplicationContext(),CartList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        rvAddress = (RecyclerView)findViewById(R.id.rvAddress);
        rvAddress.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvAddress.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.address_divider)));
        // The adapter gets addressList itself, so rows added to the list show after a notify call.
        adapter = new AddressListAdapter(AddressActivity.this, addressList, true);
        rvAddress.setAdapter(adapter);

        btnAddNewAddress.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // AddNewAddress knows the checkout flow as "Cart".
                Intent intent = new Intent(AddressActivity.this, AddNewAddress.class);
                // "delivery_slot" is passed on as "Cart"; any other value, such as "Settings" or
                // "Checkout", is passed unchanged.
                intent.putExtra("requestFrom", "delivery_slot".equals(requestFrom) ? "Cart" : requestFrom);
                // The result comes back to onActivityResult under ADD_ADDRESS_REQUEST.
                startActivityForResult(intent, ADD_ADDRESS_REQUEST);
            }
        });

        btnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store is checked, not the list, so an address chosen on an earlier visit
                // lets the user go on even before the list has loaded.
                if(StaticDataStore.getSelectItemModel() == null)
                {
                    SweetAlertDialog dialog = new SweetAlertDialog(AddressActivity.this,SweetAlertDialog.WARNING_TYPE);
                    dialog.setContentText(getResources().getString(R.string.select_address));
                    dialog.show();
                }
                else
                {
                    Intent intent;
                    // "Checkout" goes back to Checkout with no extra; every other source,
                    // including "delivery_slot" and an empty value, goes to ContactActivity marked
                    // "address".
                    if("Checkout".equals(requestFrom))
                        intent = new Intent(AddressActivity.this,Checkout.class);
                    else
                    {
                        intent = new Intent(getApplicationContext(),ContactActivity.class);
                        intent.putExtra("requestFrom","address");
                    }
                    startActivity(intent);
                }
            }
        });

        // getAddresses appends to addressList without clearing it; here it runs once per onCreate.
        getAddresses();
    }

    //get the saved addresses, the one held in StaticDataStore shown as selected
    public void getAddresses()
    {
        AddressListAsync addressListAsync = new AddressListAsync(AddressActivity.this);
        addressListAsync.execute();
        addressListAsync.setAddressLoadListener(new AddressListAsync.OnAddressLoadCompleted() {
            @Override
            public void setAddressLoadComplete(String result)
            {
                try
                {
                    // The result must be a JSON array of addresses; a parse failure lands in the
                    // catch below and leaves the list as it was.
                    List<ShippingItemModel> shipping_info = new ObjectMapper().readValue(result,
                            new TypeReference<List<ShippingItemModel>>() {
                            });
                    SelectItemModel selected = StaticDataStore.getSelectItemModel();
                    for(int i=0; i<shipping_info.size(); i++)
                    {
                        // With a stored address of id 7, only the row with id 7 starts selected;
                        // with nothing stored, every row starts unselected.
                        boolean isSelected = selected != null && selected.getShippingItemModel().getId() == shipping_info.get(i).getId();
                        addressList.add(new SelectItemModel(shipping_info.get(i), isSelected));
                    }
                    // One notify after the loop redraws all the appended rows at once.
                    adapter.notifyDataSetChanged();
                }
                catch (Exception e)
                {
                    Log.e("AddressActivity","Exception- "+e.getMessage());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // AddNewAddress hands the new address over in StaticDataStore, already selected.
        if(requestCode == ADD_ADDRESS_REQUEST && resultCode == RESULT_OK)
        {
            // A cancelled AddNewAddress, or a result for another request code, adds nothing.
            adapter.addNewItem(StaticDataStore.getSelectItemModel());
        }
    }
}
