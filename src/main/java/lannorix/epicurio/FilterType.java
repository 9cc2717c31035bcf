/*
 * Shows a list of choices for one search filter and returns the user's picks to the calling
 * activity. The "FilterType" intent extra picks the filter. onCreate wires the views and calls
 * setListAdapter, which builds FilterModel rows from the local database, a JSON price-range
 * preference or fixed entries. It pre-selects rows whose ids match the selections already held in
 * SearchResult's static collections, then installs a FilterItemAdapter. Row taps only toggle
 * selection inside that adapter. Done copies the selected rows into two parallel string arrays and
 * finishes with result code 100, while Cancel leaves through onBackPressed without setting a
 * result.
 */
package lannorix.epicurio;

import ModelClasses.FilterModel;
import ModelClasses.GrapeVarietyModel;
import ModelClasses.SearchCountryModel;
import ModelClasses.VolumeModel;
import ModelClasses.WineTypeModel;

import adapterClasses.FilterItemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.DataBaseHandler;
import controller.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import utilities.GTMEvents;
import utilities.GetTypeface;

public class FilterType extends AppCompatActivity {

    ListView listFilter;
    /**
     * Starts empty and is overwritten in onCreate from the "FilterType" extra before
     * setListAdapter uses it.
     */
    String filterType = "";
    Button btnCancel, btnDone;
    DataBaseHandler dbHandler;
    GetTypeface typeface;
    /**
     * Replaced on every call to setListAdapter; the row-click and Done handlers always act on
     * whichever adapter is current, so it holds all selection state for the screen.
     */
    FilterItemAdapter adapter;
    /**
     * Each of these values selects one branch of setListAdapter; the match is an exact string
     * switch, so SORT must be passed with its space ("sort by").
     */
    public static final String TYPE = "type";
    public static final String COUNTRY = "country";
    public static final String GRAPE = "grape";
    public static final String PRICE = "price";
    public static final String AVAILABILITY = "availability";
    public static final String VOLUME = "volume";
    public static final String SORT = "sort by";

    /**
     * Sent as page_title in the page-view event pushed from onStart.
     */
    private static final String SCREEN_NAME = "FilterType : ";
    private DataLayer mDataLayer;
    PreferenceUtils preferenceUtils;

    /**
     * Runs on every start, including returns from another activity, so each return to this screen
     * pushes one more page-view event to the Tag Manager data layer.
     */
    @Override
    public void onStart() {
        super.onStart();
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("WineList", "OnStart" + mDataLayer);
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE, DataLayer.mapOf(
                "page_type", "HOME",
                "page_title", SCREEN_NAME,
                "page_country", "SG"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_type);

        // The helpers are built with the application context rather than the activity.
        dbHandler = new DataBaseHandler(getApplicationContext());
        typeface = new GetTypeface(getApplicationContext());
        preferenceUtils = new PreferenceUtils(getApplicationContext());
        // The caller must put a "FilterType" string in the intent extras; it decides which list is
        // built below.
        Bundle b = getIntent().getExtras();
        filterType = b.getString("FilterType");
        listFilter = (ListView) findViewById(R.id.listFilter);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnDone = (Button) findViewById(R.id.btnDone);

        btnCancel.setTypeface(typeface.DinProMedium);
        btnDone.setTypeface(typeface.DinProMedium);

        // Called only after listFilter is found, because setListAdapter ends by attaching its
        // adapter to that view.
        setListAdapter(filterType);

        listFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps change selection only inside the adapter; SearchResult is not touched here,
                // so leaving through Cancel discards them.
                adapter.toggleSelection(position);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fresh SparseArray is replaced at once by the adapter's own selection map.
                SparseArray<FilterModel> selected = new SparseArray<>();
                selected = adapter.getSelectedIds();
                Log.e("FilterType", "Total selected:" + String.valueOf(selected.size()));

                String[] selectedItemName = new String[selected.size()];
                String[] selectedItemIds = new String[selected.size()];
                // SparseArray is walked by index: keyAt(i) gives the key at position i, and that
                // entry's name and id go into slot i of both arrays, so the two arrays stay
                // aligned. For example, two picks give arrays of length 2, with name[0] and id[0]
                // taken from the same row. With no picks, both arrays are empty but are still
                // returned.
                for (int i = 0; i < selected.size(); i++) {
                    int key = 0;
                    key = selected.keyAt(i);
                    FilterModel data = selected.get(key);
                    selectedItemName[i] = data.getName();
                    selectedItemIds[i] = data.getId();
                }
                Intent intent = new Intent();
                Bundle b = new Bundle();
                // The keys are "selectedItemName" and "selectedItemId" (singular), and the caller
                // must read exactly these.
                b.putStringArray("selectedItemName", selectedItemName);
                b.putStringArray("selectedItemId", selectedItemIds);

                intent.putExtras(b);
                // Result code 100 is used instead of RESULT_OK, so the calling activity has to
                // test for 100 to accept the selection.
                setResult(100, intent);
                finish();
            }
        });
    }

    /**
     * Builds the rows for filerType and attaches a new adapter to listFilter. The database-backed
     * branches (TYPE, COUNTRY, GRAPE, VOLUME) follow one pattern. Each record becomes an
     * unselected FilterModel with the record's id and name. Then every stored selection in the
     * matching SearchResult collection whose id equals a row id flips that row to selected. This
     * is a nested loop costing rows times stored selections. PRICE, AVAILABILITY and SORT use the
     * four-argument adapter constructor with true; the database branches use the three-argument
     * one.
     */
    public void setListAdapter(String filerType) {
        List<FilterModel> list = new ArrayList<>();
        switch (filerType) {
            case TYPE:
                Log.e("FilterType", "Stored wine type: " + String.valueOf(SearchResult.typeModel.size()));
                List<WineTypeModel> typeModels = dbHandler.getAllWineType();
                for (int i = 0; i < typeModels.size(); i++) {
                    WineTypeModel typeModel = typeModels.get(i);
                    FilterModel filterModel = new FilterModel(typeModel.getId(), typeModel.getName(), false);
                    list.add(filterModel);
                }
                if (SearchResult.typeModel.size() != 0) {
                    for (int i = 0; i < SearchResult.typeModel.size(); i++) {
                        for (int j = 0; j < list.size(); j++) {
                            // Ids are compared with equals, so a stored selection must carry the
                            // same id string as the database record. A stored id with no matching
                            // row selects nothing and is not carried forward.
                            if (SearchResult.typeModel.get(i).getId().equals(list.get(j).getId())) {
                                list.get(j).setSelected(true);
                            }
                        }
                    }
                }
                adapter = new FilterItemAdapter(getApplicationContext(), R.layout.filter_list_item, list);
                break;
            case COUNTRY:
                List<SearchCountryModel> countryModels = dbHandler.getAllCountries();
                for (int i = 0; i < countryModels.size(); i++) {
                    SearchCountryModel countryModel = countryModels.get(i);
                    FilterModel filterModel = new FilterModel(countryModel.getId(), countryModel.getName(), false);
                    list.add(filterModel);
                }
                if (SearchResult.countryModel.size() != 0) {
                    for (int i = 0; i < SearchResult.countryModel.size(); i++) {
                        for (int j = 0; j < list.size(); j++) {
                            // Same id matching as for wine types, here against the stored country
                            // selections.
                            if (SearchResult.countryModel.get(i).getId().equals(list.get(j).getId())) {
                                list.get(j).setSelected(true);
                            }
                        }
                    }
                }
                adapter = new FilterItemAdapter(getApplicationContext(), R.layout.filter_list_item, list);
                break;
            case GRAPE:
                List<GrapeVarietyModel> grapes = dbHandler.getAllGrapesVariety();
                Log.e("FilterType", "Total Grape in DB " + String.valueOf(grapes.size()));
                for (int i = 0; i < grapes.size(); i++) {
                    GrapeVarietyModel grapeVarietyModel = grapes.get(i);
                    FilterModel filterModel = new FilterModel(grapeVarietyModel.getId(), grapeVarietyModel.getName(), false);
                    list.add(filterModel);
                }
                if (SearchResult.grapeModel.size() != 0) {
                    for (int i = 0; i < SearchResult.grapeModel.size(); i++) {
                        for (int j = 0; j < list.size(); j++) {
                            // Same id matching, against the stored grape selections.
                            if (SearchResult.grapeModel.get(i).getId().equals(list.get(j).getId())) {
                                list.get(j).setSelected(true);
                            }
                        }
                    }
                }
                adapter = new FilterItemAdapter(getApplicationContext(), R.layout.filter_list_item, list);
                break;
            case PRICE:
                try {
                    // The price preference is parsed as a JSON array of label strings. Each
                    // element becomes a row whose id is its index as a string, so an array of
                    // three labels yields ids "0", "1" and "2". Stored price selections are
                    // matched by that index, so if the preference's order changes, a restored
                    // selection points to a different label.
                    JSONArray jsonArray = new JSONArray(preferenceUtils.getPriceRange());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(new FilterModel(String.valueOf(i), jsonArray.getString(i), false));
                    }
                    if (SearchResult.priceModel.size() != 0) {
                        for (int i = 0; i < SearchResult.priceModel.size(); i++) {
                            for (int j = 0; j < list.size(); j++) {
                                if (SearchResult.priceModel.get(i).getId().equals(list.get(j).getId())) {
                                    list.get(j).setSelected(true);
                                }
                            }
                        }
                    }
                    adapter = new FilterItemAdapter(getApplicationContext(), R.layout.filter_list_item, list, true);
                    break;
                } catch (Exception e) {
                    Log.e("FilterType", "Exception- " + e.getMessage());
                    adapter = new FilterItemAdapter(getApplicationContext(), R.layout.filter_list_item, list, true);
                    break;
                }
            case AVAILABILITY:
                // All seven rows are added in the same order with the same ids in every case; only
                // the selected flag moves. The row whose id equals the stored availability id is
                // pre-selected. A stored id that matches no case, or a null availabilityModel,
                // selects the in_stock row instead.
                if (SearchResult.availabilityModel != null) {
                    switch (SearchResult.availabilityModel.getId()) {
                        case "all":
                            list.add(new FilterModel("all", getString(R.string.all_wines_spirit), true));
                            list.add(new FilterModel("epicurio", getString(R.string.in_stock), false));
                            list.add(new FilterModel("today", getString(R.string.available_today), false));
                            list.add(new FilterModel("tomorrow", getString(R.string.available_tomorrow), false));
                            list.add(new FilterModel("overmorrow", getString(R.string.available_two_days), false));
                            list.add(new FilterModel("epicruio", getString(R.string.available_later), false));
                            list.add(new FilterModel("express", getString(R.string.express_delivery), false));
                            break;
                        case "epicurio":
                            list.add(new FilterModel("all", getString(R.string.all_wines_spirit), false));
                            list.add(new FilterModel("epicurio", getString(R.string.in_stock), true));
                            list.add(new FilterModel("today", getString(R.string.available_today), false));
                            list.add(new FilterModel("tomorrow", getString(R.string.available_tomorrow), false));
                            list.add(new FilterModel("overmorrow", getString(R.string.available_two_days), false));
                            list.add(new FilterModel("epicruio", getString(R.string.available_later), false));
                            list.add(new FilterModel("express", getString(R.string.express_delivery), false));
                            break;

                        case "today":
                            list.add(new FilterModel("all", getString(R.string.all_wines_spirit), false));
                            list.add(new FilterModel("epicurio", getString(R.string.in_stock), false));
                            list.add(new FilterModel("today", getString(R.string.available_today), true));
                            list.add(new FilterModel("tomorrow", getString(R.string.available_tomorrow), false));
                            list.add(new FilterModel("overmorrow", getString(R.string.available_two_days), false));
                            list.add(new FilterModel("epicruio", getString(R.string.available_later), false));
                            list.add(new FilterModel("express", getString(R.string.express_delivery), false));
                            break;

                        case "tomorrow":
                            list.add(new FilterModel("all", getString(R.string.all_wines_spirit), false));
                            list.add(new FilterModel("epicurio", getString(R.string.in_stock), false));
                            list.add(new FilterModel("today", getString(R.string.available_today), false));
                            list.add(new FilterModel("tomorrow", getString(R.string.available_tomorrow), true));
                            list.add(new FilterModel("overmorrow", getString(R.string.available_two_days), false));
                            list.add(new FilterModel("epicruio", getString(R.string.available_later), false));
                            list.add(new FilterModel("express", getString(R.string.express_delivery), false));
                            break;

                        case "overmorrow":
                            list.add(new FilterModel("all", getString(R.string.all_wines_spirit), false));
                            list.add(new FilterModel("epicurio", getString(R.string.in_stock), false));
                            list.add(new FilterModel("today", getString(R.string.available_today), false));
                            list.add(new FilterModel("tomorrow", getString(R.string.available_tomorrow), false));
                            list.add(new FilterModel("overmorrow", getString(R.string.available_two_days), true));
                            list.add(new FilterModel("epicruio", getString(R.string.available_later), false));
                            list.add(new FilterModel("express", getString(R.string.express_delivery), false));
                            break;

                        case "epicruio":
                            list.add(new FilterModel("all", getString(R.string.all_wines_spirit), false));
                            list.add(new FilterModel("epicurio", getString(R.string.in_stock), false));
                            list.add(new FilterModel("today", getString(R.string.available_today), false));
                            list.add(new FilterModel("tomorrow", getString(R.string.available_tomorrow), false));
                            list.add(new FilterModel("overmorrow", getString(R.string.available_two_days), false));
                            list.add(new FilterModel("epicruio", getString(R.string.available_later), true));
                            list.add(new FilterModel("express", getString(R.string.express_delivery), false));
                            break;

                        case "express":
                            list.add(new FilterModel("all", getString(R.string.all_wines_spirit), false));
                            list.add(new FilterModel("epicurio", getString(R.string.in_stock), false));
                            list.add(new FilterModel("today", getString(R.string.available_today), false));
                            list.add(new FilterModel("tomorrow", getString(R.string.available_tomorrow), false));
                            list.add(new FilterModel("overmorrow", getString(R.string.available_two_days), false));
                            list.add(new FilterModel("epicruio", getString(R.string.available_later), false));
                            list.add(new FilterModel("express", getString(R.string.express_delivery), true));
                            break;

                        // An unrecognised stored id falls back to the same selection as the null
                        // case below.
                        default:
                            list.add(new FilterModel("all", getString(R.string.all_wines_spirit), false));
                            list.add(new FilterModel("epicurio", getString(R.string.in_stock), true));
                            list.add(new FilterModel("today", getString(R.string.available_today), false));
                            list.add(new FilterModel("tomorrow", getString(R.string.available_tomorrow), false));
                            list.add(new FilterModel("overmorrow", getString(R.string.available_two_days), false));
                            list.add(new FilterModel("epicruio", getString(R.string.available_later), false));
                            list.add(new FilterModel("express", getString(R.string.express_delivery), false));
                            break;
                    }
                } else {
                    list.add(new FilterModel("all", getString(R.string.all_wines_spirit), false));
                    list.add(new FilterModel("epicurio", getString(R.string.in_stock), true));
                    list.add(new FilterModel("today", getString(R.string.available_today), false));
                    list.add(new FilterModel("tomorrow", getString(R.string.available_tomorrow), false));
                    list.add(new FilterModel("overmorrow", getString(R.string.available_two_days), false));
                    list.add(new FilterModel("epicruio", getString(R.string.available_later), false));
                    list.add(new FilterModel("express", getString(R.string.express_delivery), false));
                }
                // Single-choice style lists such as availability, price and sort use the
                // constructor that takes the extra true argument.
                adapter = new FilterItemAdapter(getApplicationContext(), R.layout.filter_list_item, list, true);
                break;
            case VOLUME:
                List<VolumeModel> volumes = dbHandler.getAllVolume();
                Log.e("FilterType", "Total Volumes in DB " + String.valueOf(volumes.size()));
                for (int i = 0; i < volumes.size(); i++) {
                    VolumeModel volumeModel = volumes.get(i);
                    FilterModel filterModel = new FilterModel(volumeModel.getId(), volumeModel.getName(), false);
                    list.add(filterModel);
                }
                if (SearchResult.volumeModel.size() != 0) {
                    for (int i = 0; i < SearchResult.volumeModel.size(); i++) {
                        for (int j = 0; j < list.size(); j++) {
                            if (SearchResult.volumeModel.get(i).getId().equals(list.get(j).getId())) {
                                list.get(j).setSelected(true);
                            }
                        }
                    }
                }
                adapter = new FilterItemAdapter(getApplicationContext(), R.layout.filter_list_item, list);
                break;
            case SORT:
                // Only the first entry of sortModel is read. An id of "1" selects the Rating row
                // and any other id selects Price; an empty sortModel leaves both unselected. The
                // Price row (id "2") is always listed first.
                if (SearchResult.sortModel.size() != 0) {
                    if (SearchResult.sortModel.get(0).getId().equals("1")) {
                        list.add(new FilterModel("2", "Sort by Price", false));
                        list.add(new FilterModel("1", "Sort by Rating", true));
                    } else {
                        list.add(new FilterModel("2", "Sort by Price", true));
                        list.add(new FilterModel("1", "Sort by Rating", false));
                    }
                } else {
                    list.add(new FilterModel("2", "Sort by Price", false));
                    list.add(new FilterModel("1", "Sort by Rating", false));
                }
                adapter = new FilterItemAdapter(getApplicationContext(), R.layout.filter_list_item, list, true);
                break;
        }
        // Runs after whichever branch matched; if filerType matches no case, whatever adapter
        // already held (null on the first call) is attached.
        listFilter.setAdapter(adapter);
    }

    /**
     * Adds nothing to the default, so Cancel finishes the activity without calling setResult, and
     * the caller receives no selection arrays.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Pass-through lifecycle overrides with no extra work.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
