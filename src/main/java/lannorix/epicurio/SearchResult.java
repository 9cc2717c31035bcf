/*
 * Runs the wine search screen: a search box backed by saved suggestions, a list of preset popular
 * searches, a filter popup with seven categories, and a paged result list. Every way of searching
 * ends in refreshContent: a typed search, a suggestion tap, a popular preset, the filter Apply
 * button, or an "id" tag passed in the intent. refreshContent sends the query and the comma-joined
 * filter id strings to SearchWineAsync for page 1, then fetches later pages through the result
 * adapter's load-more callback. Filter choices live in static FilterModel lists. filterpopup turns
 * those lists back into id strings and counters, and onActivityResult rewrites one category after
 * the FilterType screen returns. Each completed search also pushes analytics events to the data
 * layer set in onStart.
 */
package lannorix.epicurio;

import ModelClasses.FilterModel;
import ModelClasses.SearchModel;
import ModelClasses.SearchResultModel;

import adapterClasses.AutocompleteCustomArrayAdapter;
import adapterClasses.SearchResultAdapter;
import adapterClasses.SearchWineAsync;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renviRex.UploadCart;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.DataBaseHandler;
import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import utilities.ConnectionDetector;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.StaticDataStore;
import utilities.Validation;

public class SearchResult extends AppCompatActivity{
    ImageButton btnBack;
    /**
     * txtFilterCount shows totalfilter and opens the filter popup when tapped. txtCartCount shows
     * the local cart item count, which onResume refreshes, and opens the cart when tapped.
     */
    TextView txtCartCount,txtFilterCount;
    /**
     * Each filter row has a counter holding the number of selected items and a "Next" text holding
     * the selected names. These views live inside the popup, so they stay null until filterpopup
     * has bound them.
     */
    TextView txtTypeCounter,txtTypeNext;
    TextView txtCountryCounter,txtCountryNext;
    TextView txtGrapeCounter,txtGrapeNext;
    TextView txtPriceCounter,txtPriceNext;
    TextView txtAvalabilityCounter,txtAvailabilityNext;
    TextView txtVolumeCounter,txtVolumeNext;
    TextView txtSortCounter,txtSortNext;

    /**
     * listSuggestion shows history entries that match the typed text. listPopular shows the fixed
     * presets below an inflated header, and the header takes list position 0.
     */
    ListView listSuggestion,listPopular;
    public AutocompleteCustomArrayAdapter myAdapter;
    SearchResultAdapter adapter;
    /**
     * Holds the array that listSuggestion currently shows, because the suggestion click handler
     * indexes it by the tapped position. The text watcher reassigns it together with the
     * suggestion adapter so the two stay in step.
     */
    SearchModel[] suggestionObjs;
    RecyclerView rvSearchResult;
    public EditText myAutoComplete;
    GetTypeface typeface;

    /**
     * Holds the rows for rvSearchResult. While a further page is loading, its last element is null
     * and serves as the progress row. refreshContent clears it, and a successful first page
     * replaces it with a freshly parsed list.
     */
    List<SearchResultModel> searchResultList=new ArrayList<>();
    /**
     * Holds the next page number for load-more. refreshContent always requests page 1 itself, so
     * it resets this to 2, and each later page that returns 200 increments it. Example: once pages
     * 1 and 2 are loaded, PAGE is 3.
     */
    int PAGE=2;
    private PopupWindow mPopupWindow1;
    public DataBaseHandler databaseH;

    RelativeLayout relType,relCountry,relGrape,relPrice,relAvailability,relVolume,relSort;
    /**
     * These selections are static, so every instance of this activity shares them and they outlive
     * it for the life of the process. filterpopup rebuilds the id strings from them,
     * onActivityResult and selectPopular overwrite them, and clearFilters empties most of them.
     * Availability is a single model instead of a list.
     */
    public static List<FilterModel> typeModel=new ArrayList<>();
    public static List<FilterModel> countryModel=new ArrayList<>();
    public static List<FilterModel> grapeModel=new ArrayList<>();
    public static List<FilterModel> priceModel=new ArrayList<>();
    public static FilterModel availabilityModel=new FilterModel();
    public static List<FilterModel> sortModel=new ArrayList<>();
    public static List<FilterModel> volumeModel=new ArrayList<>();

    /**
     * Holds the filter total shown in txtFilterCount, which is the sum of the per-category counts.
     * It starts at 1 because availability always counts as one selection.
     */
    static int totalfilter=1;

    /**
     * Each count mirrors the size of its model list whenever that list is rebuilt. availCount is 1
     * wherever it is set, since availability always carries a value.
     */
    public int typeCount=0,grapeCount=0,countryCount=0,priceCount=0,availCount=1,sortCount=0,volumeCount=0;

    /**
     * The query and these id strings go to SearchWineAsync in a fixed order, and an empty string
     * means no filter for that category. The default availability "epicurio" is the same id
     * clearFilters restores. selectedFilter records which popup row opened FilterType. tag comes
     * from the intent's "id" extra and is cleared by filterpopup and clearFilters.
     */
    String query="",type="",grape="",availability="epicurio",
            volume="",sort_by="",country="",price="",selectedFilter="",tag="";

    /**
     * These constants serve twice: as the "FilterType" extra sent to FilterType, and as the case
     * labels in onActivityResult. They can be case labels because they are compile-time String
     * constants.
     */
    public static final String TYPE = "type";
    public static final String COUNTRY= "country";
    public static final String GRAPE= "grape";
    public static final String PRICE= "price";
    public static final String AVAILABILITY= "availability";
    public static final String VOLUME= "volume";
    public static final String SORT= "sort by";

    /**
     * Assigned in onStart. The search reply callbacks push their analytics events through it.
     */
    private DataLayer mDataLayer;
    private static final String SCREEN_NAME = "Search Result";

    /**
     * These names of the selected types, countries and volumes feed only the search analytics
     * event. Grape, price and sort keep no name list.
     */
    public List<String> country_name=new ArrayList<>();
    public List<String> type_name=new ArrayList<>();
    public List<String> volume_name=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        typeface=new GetTypeface(getApplicationContext());
        // A non-empty "id" extra becomes tag. It makes onCreate search at once instead of first
        // building the filter popup.
        Bundle extra=getIntent().getExtras();
        if(extra!=null){
            tag=extra.getString("id");
            Log.e("SearchResult","===Tag=== "+tag);
        }
        btnBack=(ImageButton)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The back button is wired to onBackPressed but hidden, so leaving the screen goes through
        // the system back key.
        btnBack.setVisibility(View.GONE);

        txtFilterCount=(TextView)findViewById(R.id.txtFilterCount);
        txtFilterCount.setVisibility(View.VISIBLE);

        txtCartCount=(TextView)findViewById(R.id.txtCart);
        txtCartCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A registered user's local cart is uploaded first. Only a 200 reply is parsed
                // into StaticDataStore and opens CartList. Any other code, or an exception while
                // parsing, leaves the user on this screen with no message.
                if(!new PreferenceUtils(getApplicationContext()).getIsGuest()){
                    UploadCart uploadCart=new UploadCart(SearchResult.this);
                    uploadCart.execute();

                    uploadCart.setUploadCompleteListener(new UploadCart.OnUploadCompleted() {
                        @Override
                        public void setUploadComplete(int code, String result) {
                            if(code==200){
                                try {
                                    StaticDataStore.convertJsonToCartResponse(result);
                                    startActivity(new Intent(getApplicationContext(),CartList.class));
                                }catch (Exception e){}
                            }
                        }
                    });
                }else{
                    // A guest gets a warning dialog instead. Confirming it clears the stored
                    // credentials, opens LoginActivity and finishes this screen, so back does not
                    // return here. Cancel only closes the dialog.
                    new SweetAlertDialog(SearchResult.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText(getResources().getString(R.string.guest_warning))
                            .setCancelText(getResources().getString(R.string.cancel))
                            .setConfirmText(getResources().getString(R.string.login))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    new PreferenceUtils(getApplicationContext()).clearCredentials();
                                    Intent in = new Intent(SearchResult.this, LoginActivity.class);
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

        rvSearchResult=(RecyclerView)findViewById(R.id.rvSearchResult);
        rvSearchResult.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The database handler stores suggestion history, counts cart items for onResume, and
        // looks up the names behind the preset ids in selectPopular.
        databaseH=new DataBaseHandler(this);

        myAutoComplete=(EditText)findViewById(R.id.searchAutocomplete);

        txtFilterCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first. A fresh popup is then built on every tap, so its
                // counters and names reflect the latest static selections before it is shown at
                // the bottom of the window.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(txtFilterCount.getWindowToken(), 0);

                filterpopup();
                mPopupWindow1.showAtLocation(txtFilterCount, Gravity.BOTTOM, 0, 0);
            }
        });
        this.listSuggestion=(ListView)findViewById(R.id.listSuggestion);
        this.listPopular=(ListView)findViewById(R.id.listPopular);

        // This one-slot array, with its slot left null, only gives the suggestion adapter an array
        // to start with. The text watcher replaces it once text is typed.
        SearchModel[] ObjectItemData = new SearchModel[1];
        // The order of these presets matters. selectPopular subtracts the header from the clicked
        // position and uses the result as its case index, so entry k here is handled by case k
        // there. Example: "Fresh Rose Wine" is entry 3, shows at list position 4, and runs case 3.
        SearchModel[] popularData=new SearchModel[]{
            new SearchModel("1","New World Red Wine","",""),
            new SearchModel("2","Light Red Burgundy and Pinot Noirs","",""),
            new SearchModel("3","Full Body Red Wines","",""),
            new SearchModel("4","Fresh Rose Wine","",""),
            new SearchModel("5","Liquors & Spirits","",""),
            new SearchModel("6","Best Chardonnay","",""),
            new SearchModel("7","Bordeaux Blend","",""),
            new SearchModel("8","Refreshing Chablis, Sancerre","",""),
            new SearchModel("9","Sweet White Wines","",""),
            new SearchModel("10","Pinot Gris, Riesling & Gewurztraminer","",""),
            new SearchModel("11","New Zealand Sauvignon Blanc","",""),
            new SearchModel("12","Californian and US Wines","",""),
            new SearchModel("13","Best value for money","",""),
            new SearchModel("14","Best rated wines and Spirits","",""),
        };
        AutocompleteCustomArrayAdapter popularAdapter=new AutocompleteCustomArrayAdapter(this,R.layout.layout_suggestion_row,
                popularData,true);
        listPopular.setAdapter(popularAdapter);
        myAdapter = new AutocompleteCustomArrayAdapter(this,R.layout.layout_suggestion_row,
                ObjectItemData);
        listSuggestion.setAdapter(myAdapter);

        listSuggestion.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos,long id) {
                // Tapping a suggestion hides both lists and stores the tapped entry in the history
                // again. It then searches the entry's term, which must first go into the search
                // box.
                listSuggestion.setVisibility(View.GONE);
                listPopular.setVisibility(View.GONE);

                SearchModel SuggestionObj = suggestionObjs[pos];
                databaseH.create(SuggestionObj,"suggestionHistory");
                query=SuggestionObj.getTerm();
                // refreshContent reads the query from the search box
                myAutoComplete.setText(query);
                refreshContent(false);
            }
        });

        listPopular.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPopular(position);
            }
        });

        // The header is added after the adapter and occupies position 0, so every preset's click
        // position is one higher than its array index.
        ViewGroup header = (ViewGroup)getLayoutInflater().inflate(R.layout.header, listPopular, false);
        listPopular.addHeaderView(header);

        // With a tag, the first search runs immediately and carries the tag. Otherwise filterpopup
        // builds the popup without showing it, deriving the filter strings and total from the
        // static models. filterpopup also clears tag, which is why it is not called before a
        // tagged first search.
        if(!tag.isEmpty()){
            refreshContent(false);
        }else{
            filterpopup();
        }
        myAutoComplete.addTextChangedListener(new TextWatcher(){

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // onTextChanged also fires for setText calls made in code, so refreshContent,
                // clearFilters and selectPopular all pass through this watcher.
                myAdapter.notifyDataSetChanged();
                if(!"".equals(myAutoComplete.getText().toString()))
                {
                    listSuggestion.setVisibility(View.VISIBLE);
                    listPopular.setVisibility(View.VISIBLE);
                    rvSearchResult.setVisibility(View.GONE);

                    // The history is queried on every keystroke with the whole current text. A new
                    // adapter is built each time, and suggestionObjs is updated alongside it so
                    // that later taps index the array on screen.
                    suggestionObjs= databaseH.readSuggestion(cs.toString());
                    myAdapter = new AutocompleteCustomArrayAdapter(SearchResult.this,
                            R.layout.layout_suggestion_row,
                            suggestionObjs
                    );
                    listSuggestion.setAdapter(myAdapter);

                    rvSearchResult.setVisibility(View.GONE);

                }else{
                    listSuggestion.setVisibility(View.GONE);

                    // An empty box gets an adapter over a single blank SearchModel, and the
                    // results show again. listPopular keeps whatever visibility it had.
                    SearchModel[] ObjectItemData = new SearchModel[1];
                    SearchModel myObject = new SearchModel("","","","");
                    ObjectItemData[0]=myObject;
                    myAdapter = new AutocompleteCustomArrayAdapter(SearchResult.this,
                            R.layout.layout_suggestion_row,
                            ObjectItemData
                    );
                    listSuggestion.setAdapter(myAdapter);
                    rvSearchResult.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,	int arg3) {

            }
            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        myAutoComplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with non-empty text triggers a search. The term is also
                // saved to the suggestion history, with the current UTC time as its dates.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !"".equals(myAutoComplete.getText().toString())) {
                    query=myAutoComplete.getText().toString();
                    refreshContent(false);
                    SearchModel[] ObjectRecentData = new SearchModel[]{
                        new SearchModel("0",myAutoComplete.getText().toString(),Validation.getUTCTime(),Validation.getUTCTime())
                    };
                    SearchModel suggestion=ObjectRecentData[0];
                    databaseH.create(suggestion,"suggestionHistory");
                    // Returning true consumes the search action. Any other action, or a search
                    // with an empty box, returns false and is left to the default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Resets paging and the result list, then requests page 1 for the current text and filter
     * strings. After a successful first page it installs the load-more handler that fetches each
     * following page.
     */
    public void refreshContent(boolean isRefreshing){
        PAGE=2;
        // The query is always re-read from the search box, so callers that search a term of their
        // own must put it there first, as the suggestion tap and selectPopular do.
        query=myAutoComplete.getText().toString();
        // setText fires the text watcher. For non-empty text the watcher shows the suggestion
        // lists and hides the results, so the visibility calls below must run after it to undo
        // that.
        myAutoComplete.setText(query);
        // Nulling the adapter makes a still-pending load-more reply from the previous search fail
        // its adapter check. The new adapter is created only when this search's first reply
        // arrives.
        adapter=null;
        searchResultList.clear();
        rvSearchResult.setVisibility(View.VISIBLE);
        listSuggestion.setVisibility(View.GONE);
        listPopular.setVisibility(View.GONE);
        // When offline, no request is sent and only the no-internet dialog appears. The earlier
        // results have already been cleared above.
        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            SearchWineAsync searchWineAsync = new SearchWineAsync(this, 1);
            // The arguments always follow this order: query, country, price, type, grape,
            // availability, volume, sort_by, tag. The load-more request below repeats it exactly.
            searchWineAsync.execute(query, country, price, type, grape, availability, volume, sort_by, tag);

            searchWineAsync.setSearchCompleteListener(new SearchWineAsync.OnSearchCompleted() {
                @Override
                public void setSearchComplete(String result, int code) {
                    // The analytics events are pushed for every completed search, whatever its
                    // reply code. They read the filter fields and name lists as they stand when
                    // the reply arrives, not when the request was sent.
                    Log.e("SearchResult","GTM Event: Type Name "+type_name +"filter_country "+country_name +"filter_availability "+availabilityModel.getName()+"filter_volume "+volume_name);
                    mDataLayer.pushEvent(GTMEvents.SEARCH, DataLayer.mapOf("search_query", query,"search_vintage", "","filter_type",type_name,
                        "filter_region","","filter_country",country_name,"filter_price",price,"filter_availability",availabilityModel.getName(),"filter_volume",volume_name,
                        "search_sorting",sort_by));
                    mDataLayer.push(DataLayer.mapOf("event", "Searched","Event Category", "Search", "Event Action", "Searched","Event Label", query));

                    // On 200 the body is parsed by Jackson as a JSON array of SearchResultModel,
                    // and that array replaces searchResultList. If parsing throws, the error is
                    // logged and the method returns, so no adapter and no load-more handler are
                    // installed.
                    if (code== 200){
                        try {
                            ObjectMapper mapper = new ObjectMapper();
                            searchResultList = mapper.readValue(result, new TypeReference<List<SearchResultModel>>() {
                            });
                            Log.e("SearchResult", "Result size " + String.valueOf(searchResultList.size()));
                            adapter = new SearchResultAdapter(SearchResult.this, searchResultList, rvSearchResult);
                            rvSearchResult.setAdapter(adapter);
                        }catch (Exception e){
                            Log.e("SearchResult", String.valueOf(e.getMessage()));
                            return;
                        }
                        adapter.setOnLoadMoreListener(new SearchResultAdapter.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                Log.e("SearchResult","Load More calling...");
                                // The adapter is null between a new refreshContent and that
                                // search's first reply, and a load-more call in that window does
                                // nothing.
                                if(adapter!=null){
                                    final SearchResultAdapter loadAdapter=adapter;
                                    // Any null progress rows left in the list are removed before a
                                    // new one is added.
                                    for(int i=0;i<searchResultList.size();i++){
                                        if(searchResultList.get(i)==null){
                                            searchResultList.remove(i);
                                        }
                                    }
                                    // Both handlers are created on the same thread, so they share
                                    // its looper and their runnables run in the order posted,
                                    // after this callback returns. The removal is announced first,
                                    // then a fresh null progress row is appended and announced.
                                    android.os.Handler handler2 = new android.os.Handler();
                                    final Runnable r2 = new Runnable() {
                                        public void run() {
                                            adapter.notifyItemRemoved(searchResultList.size());
                                            adapter.notifyDataSetChanged();
                                        }
                                    };
                                    handler2.post(r2);

                                    // a null entry shows the progress row
                                    android.os.Handler handler = new android.os.Handler();
                                    final Runnable r = new Runnable() {
                                        public void run() {
                                            searchResultList.add(null);
                                            adapter.notifyItemInserted(searchResultList.size() - 1);
                                        }
                                    };
                                    handler.post(r);

                                    // The next page uses PAGE and the filter fields as they stand
                                    // now, in the same argument order as page 1.
                                    SearchWineAsync searchWineAsync=new SearchWineAsync(SearchResult.this,PAGE);
                                    searchWineAsync.execute(query,country,price, type, grape, availability, volume, sort_by,tag);
                                    searchWineAsync.setSearchCompleteListener(new SearchWineAsync.OnSearchCompleted() {
                                        @Override
                                        public void setSearchComplete(String result, int code) {
                                            // A reply that belongs to an earlier search is ignored.
                                            if(adapter!=loadAdapter) return;
                                            // The reply first drops the progress row that was
                                            // appended as the list's last element and announces
                                            // its removal.
                                            searchResultList.remove(searchResultList.size() - 1);
                                            adapter.notifyItemRemoved(searchResultList.size());

                                            // A reply other than 200 leaves PAGE unchanged and
                                            // does not call setLoaded.
                                            if (code == 200) {
                                                Log.e("WINE LIST", "Page:" + PAGE + " Total item:" + String.valueOf(searchResultList.size()));
                                                // PAGE is incremented before parsing, so a 200 reply
                                                // whose body fails to parse still advances it, and
                                                // that exception is swallowed.
                                                PAGE++;
                                                // The count is taken after the progress row was
                                                // removed, so it is the index where the new rows
                                                // begin. Example: with 20 rows loaded and 20
                                                // arriving, rows 20 to 39 are announced as inserted.
                                                int curSize = adapter.getItemCount();
                                                try {
                                                    ObjectMapper mapper = new ObjectMapper();
                                                    List<SearchResultModel> newList = mapper.readValue(result, new TypeReference<List<SearchResultModel>>() {
                                                    });
                                                    // An empty page appends nothing and shows the
                                                    // no-more-results dialog instead.
                                                    if(newList.size()!=0){
                                                        searchResultList.addAll(newList);

                                                        adapter.notifyItemRangeInserted(curSize, newList.size());
                                                        adapter.notifyDataSetChanged();
                                                        // Only a page with results allows the next
                                                        // load-more; after the last page the relayout
                                                        // would ask for the following one at once.
                                                        adapter.setLoaded();
                                                    }else{
                                                        new SweetAlertDialog(SearchResult.this)
                                                                .setTitleText(SearchResult.this.getResources().getString(R.string.no_more_results))
                                                                .show();
                                                    }
                                                }catch (Exception e){}
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }else{
                        // A first page other than 200 makes the list invisible while keeping its
                        // layout space, and shows the no-results dialog.
                        rvSearchResult.setVisibility(View.INVISIBLE);
                        new SweetAlertDialog(SearchResult.this)
                                .setContentText(SearchResult.this.getResources().getString(R.string.no_results))
                                .show();
                    }
                }
            });
        }else{
            new SweetAlertDialog(SearchResult.this)
                    .setContentText(getResources().getString(R.string.no_internet_msg))
                    .show();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The cart count is refreshed every time the screen comes back to the front, for example
        // after returning from CartList.
        if(databaseH!=null){
            txtCartCount.setText(String.valueOf(databaseH.getTotalCartItems()));
        }
    }
    @Override
    public void onBackPressed() {
        // The hidden back button's listener also calls this.
        super.onBackPressed();
    }
    /**
     * Builds a new popup window on every call, binds the filter row views, and rebuilds each
     * category's id string, names and counter from the static models. It then clears tag and
     * recomputes the total. It does not show the popup, and callers that want it visible call
     * showAtLocation themselves.
     */
    public void filterpopup() {
        View popupView1 = getLayoutInflater().inflate(R.layout.layout_popup_filter, null);
        // The last argument makes the popup focusable, which lets its content view receive the key
        // events the listener below handles.
        mPopupWindow1 = new PopupWindow(popupView1, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,true);
        mPopupWindow1.setTouchable(true);
        mPopupWindow1.setOutsideTouchable(true);
        // The bitmap-less drawable draws nothing. It gives the window a background, which
        // PopupWindow needs on older platform versions before outside touches dismiss it.
        mPopupWindow1.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        mPopupWindow1.setAnimationStyle(R.style.PopupAnimation);
        mPopupWindow1.getContentView().setFocusableInTouchMode(true);
        mPopupWindow1.getContentView().setFocusable(true);
        mPopupWindow1.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the first key-down of the menu key, with no repeats, is handled, and it
                // dismisses the popup if it is showing. The key is consumed even when the popup is
                // not showing.
                if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mPopupWindow1 != null && mPopupWindow1.isShowing()) {
                        mPopupWindow1.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        final Button btnApply=(Button)popupView1.findViewById(R.id.btnApply);
        btnApply.setTypeface(typeface.DinProRegular);
        Button btnReset=(Button)popupView1.findViewById(R.id.btnReset);
        btnReset.setTypeface(typeface.DinProRegular);

        txtTypeCounter=(TextView)popupView1.findViewById(R.id.txtTypeCounter);
        txtTypeNext=(TextView)popupView1.findViewById(R.id.txtTypeNext);
        txtTypeNext.setTypeface(typeface.DinProRegular);

        txtCountryCounter=(TextView)popupView1.findViewById(R.id.txtCountryCounter);
        txtCountryNext=(TextView)popupView1.findViewById(R.id.txtCountryNext);
        txtCountryNext.setTypeface(typeface.DinProRegular);

        txtGrapeCounter=(TextView)popupView1.findViewById(R.id.txtGrapeCounter);
        txtGrapeNext=(TextView)popupView1.findViewById(R.id.txtGrapeNext);
        txtGrapeNext.setTypeface(typeface.DinProRegular);

        txtPriceCounter=(TextView)popupView1.findViewById(R.id.txtPriceCounter);
        txtPriceNext=(TextView)popupView1.findViewById(R.id.txtPriceNext);
        txtPriceNext.setTypeface(typeface.DinProRegular);

        txtAvalabilityCounter=(TextView)popupView1.findViewById(R.id.txtAvalabilityCounter);
        txtAvailabilityNext=(TextView)popupView1.findViewById(R.id.txtAvailabilityNext);
        txtAvailabilityNext.setTypeface(typeface.DinProRegular);

        txtVolumeCounter=(TextView)popupView1.findViewById(R.id.txtVolumeCounter);
        txtVolumeNext=(TextView)popupView1.findViewById(R.id.txtVolumeNext);
        txtVolumeNext.setTypeface(typeface.DinProRegular);

        txtSortCounter=(TextView)popupView1.findViewById(R.id.txtSortCounter);
        txtSortNext=(TextView)popupView1.findViewById(R.id.txtSortNext);
        txtSortNext.setTypeface(typeface.DinProRegular);

        relType=(RelativeLayout)popupView1.findViewById(R.id.relType);
        relCountry=(RelativeLayout)popupView1.findViewById(R.id.relCountry);
        relGrape=(RelativeLayout)popupView1.findViewById(R.id.relGrape);
        relPrice=(RelativeLayout)popupView1.findViewById(R.id.relPrice);
        relAvailability=(RelativeLayout)popupView1.findViewById(R.id.relAvailability);
        relVolume=(RelativeLayout)popupView1.findViewById(R.id.relVolume);
        relSort=(RelativeLayout)popupView1.findViewById(R.id.relSort);

        Button btnType=(Button)popupView1.findViewById(R.id.btnType);
        Button btnCountry=(Button)popupView1.findViewById(R.id.btnCountry);
        Button btnGrape=(Button)popupView1.findViewById(R.id.btnGrapeVariety);
        Button btnPrice=(Button)popupView1.findViewById(R.id.btnPrice);
        Button btnAvailability=(Button)popupView1.findViewById(R.id.btnAvailability);
        Button btnVolume=(Button)popupView1.findViewById(R.id.btnVolume);
        Button btnSort=(Button)popupView1.findViewById(R.id.btnSort);

        btnType.setTypeface(typeface.DinProMedium);
        btnCountry.setTypeface(typeface.DinProMedium);
        btnGrape.setTypeface(typeface.DinProMedium);
        btnPrice.setTypeface(typeface.DinProMedium);
        btnAvailability.setTypeface(typeface.DinProMedium);
        btnVolume.setTypeface(typeface.DinProMedium);
        btnSort.setTypeface(typeface.DinProMedium);

        // All seven rows share one listener, which tells them apart by view id.
        relType.setOnClickListener(filterClick);
        relCountry.setOnClickListener(filterClick);
        relGrape.setOnClickListener(filterClick);
        relPrice.setOnClickListener(filterClick);
        relAvailability.setOnClickListener(filterClick);
        relVolume.setOnClickListener(filterClick);
        relSort.setOnClickListener(filterClick);

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFilters();
            }
        });
        // Apply hides the keyboard, dismisses the popup and searches with the current strings.
        // Reset only clears the filters and does not search.
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(btnApply.getWindowToken(), 0);

                mPopupWindow1.dismiss();
                refreshContent(false);
            }
        });
        //If filter models have selections then fill data
        if(typeModel.size()!=0){
            StringBuilder selectedName = new StringBuilder();
            StringBuilder selectedId = new StringBuilder();
            type_name.clear();
            for (int i=0;i<typeModel.size();i++){
                type_name.add(typeModel.get(i).getName());
                selectedName.append(typeModel.get(i).getName()+",");
                selectedId.append(typeModel.get(i).getId().trim()+",");
            }
            type=selectedId.toString().substring(0,selectedId.length()-1);
            Log.e("SearchResult","selected types ids-"+type);
            typeCount=typeModel.size();
            txtTypeCounter.setVisibility(View.VISIBLE);
            txtTypeNext.setText(selectedName.toString().substring(0,selectedName.length()-1));
            txtTypeCounter.setText(String.valueOf(typeCount));
        }
        // Grape follows the same joining as type, but fills no name list for analytics.
        if(grapeModel.size()!=0){
            StringBuilder selectedName = new StringBuilder();
            StringBuilder selectedId = new StringBuilder();
            for (int i=0;i<grapeModel.size();i++){
                selectedName.append(grapeModel.get(i).getName()+",");
                selectedId.append(grapeModel.get(i).getId().trim()+",");
            }
            grape=selectedId.toString().substring(0,selectedId.length()-1);
            Log.e("SearchResult","selected grape ids-"+grape);
            grapeCount=grapeModel.size();
            txtGrapeNext.setText(selectedName.toString().substring(0,selectedName.length()-1));
            txtGrapeCounter.setVisibility(View.VISIBLE);
            txtGrapeCounter.setText(String.valueOf(grapeCount));
        }
        Log.e("SearchResult","Popup Country Model Size: "+String.valueOf(countryModel.size()));
        if(countryModel.size()!=0){
            StringBuilder selectedName = new StringBuilder();
            StringBuilder selectedId = new StringBuilder();
            country_name.clear();
            for (int i=0;i<countryModel.size();i++){
                country_name.add(countryModel.get(i).getName());
                selectedName.append(countryModel.get(i).getName()+",");
                selectedId.append(countryModel.get(i).getId().trim()+",");
            }
            country=selectedId.toString().substring(0,selectedId.length()-1);
            Log.e("SearchResult","selected country ids-"+country);
            countryCount=countryModel.size();
            txtCountryNext.setText(selectedName.toString().substring(0,selectedName.length()-1));
            txtCountryCounter.setVisibility(View.VISIBLE);
            txtCountryCounter.setText(String.valueOf(countryCount));
        }
        // Price ids are comma-joined, but the names are concatenated with no separator before
        // being shown.
        if(priceModel.size()!=0){
            StringBuilder selectedName = new StringBuilder();
            StringBuilder selectedId = new StringBuilder();
            for (int i=0;i<priceModel.size();i++){
                selectedName.append(priceModel.get(i).getName());
                selectedId.append(priceModel.get(i).getId().trim()+",");
            }
            price=selectedId.toString().substring(0,selectedId.length()-1);
            priceCount=priceModel.size();
            txtPriceNext.setText(selectedName.toString());
            txtPriceCounter.setVisibility(View.VISIBLE);
            txtPriceCounter.setText(String.valueOf(priceCount));
        }
        // Availability is a single model. Its trimmed id replaces the availability string only
        // when it is not empty, and its counter is always 1.
        if(availabilityModel!=null){
            StringBuilder selectedName = new StringBuilder();
            StringBuilder selectedId = new StringBuilder();
            selectedName.append(availabilityModel.getName());
            selectedId.append(availabilityModel.getId().trim());

            if(selectedId.length()!=0) availability=selectedId.toString();
            availCount=1;
            txtAvailabilityNext.setText(""+selectedName);
            txtAvalabilityCounter.setVisibility(View.VISIBLE);
            txtAvalabilityCounter.setText(String.valueOf(availCount));
        }
        else{
            totalfilter=0;
        }
        // Volume ids are comma-joined, names are concatenated with no separator, and each name
        // also goes into volume_name for analytics.
        if(volumeModel.size()!=0){
            StringBuilder selectedName = new StringBuilder();
            StringBuilder selectedId = new StringBuilder();
            volume_name.clear();
            for (int i=0;i<volumeModel.size();i++){
                volume_name.add(volumeModel.get(i).getName());
                selectedName.append(volumeModel.get(i).getName());
                selectedId.append(volumeModel.get(i).getId().trim()+",");
            }
            volume=selectedId.toString().substring(0,selectedId.length()-1);
            volumeCount=volumeModel.size();
            txtVolumeNext.setText(selectedName.toString());
            txtVolumeCounter.setVisibility(View.VISIBLE);
            txtVolumeCounter.setText(String.valueOf(volumeCount));
        }
        // Sort follows the same joining as price: comma-joined ids, names concatenated with no
        // separator.
        if(sortModel.size()!=0){
            StringBuilder selectedName = new StringBuilder();
            StringBuilder selectedId = new StringBuilder();
            for (int i=0;i<sortModel.size();i++){
                selectedName.append(sortModel.get(i).getName());
                selectedId.append(sortModel.get(i).getId().trim()+",");
            }
            sort_by=selectedId.toString().substring(0,selectedId.length()-1);
            sortCount=sortModel.size();
            txtSortNext.setText(selectedName.toString());
            txtSortCounter.setVisibility(View.VISIBLE);
            txtSortCounter.setText(String.valueOf(sortCount));
        }
        // Once the popup has been built, tag is cleared, so only searches made before that carry
        // the intent's tag.
        tag="";
        // Example: two types, three countries and the default availability give a total of 2 + 3 +
        // 1 = 6.
        totalfilter=typeCount+grapeCount+countryCount+priceCount+availCount+volumeCount+sortCount;
        txtFilterCount.setText(String.valueOf(totalfilter));
    }
    /**
     * Records which category was tapped, so onActivityResult knows where to store the reply, and
     * opens FilterType for it with request code 2.
     */
    View.OnClickListener filterClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent=new Intent(SearchResult.this, FilterType.class);
            switch (v.getId()){
                case R.id.relType:
                    intent.putExtra("FilterType",TYPE);
                    selectedFilter=TYPE;
                    break;
                case R.id.relCountry:
                    intent.putExtra("FilterType",COUNTRY);
                    selectedFilter=COUNTRY;
                    break;
                case R.id.relGrape:
                    intent.putExtra("FilterType",GRAPE);
                    selectedFilter=GRAPE;
                    break;
                case R.id.relPrice:
                    intent.putExtra("FilterType", PRICE);
                    selectedFilter=PRICE;
                    break;
                case R.id.relAvailability:
                    intent.putExtra("FilterType", AVAILABILITY);
                    selectedFilter=AVAILABILITY;
                    break;
                case R.id.relVolume:
                    intent.putExtra("FilterType", VOLUME);
                    selectedFilter=VOLUME;
                    break;
                case R.id.relSort:
                    intent.putExtra("FilterType", SORT);
                    selectedFilter=SORT;
                    break;
            }
            startActivityForResult(intent,2);
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==100){
            Bundle b=data.getExtras();
            String[] selectedItemName=b.getStringArray("selectedItemName");
            String[] selectedItemId=b.getStringArray("selectedItemId");
            StringBuilder selectedName = new StringBuilder();
            StringBuilder selectedId = new StringBuilder();
            // The switch compares strings with equals. An empty selectedFilter, as left by
            // selectPopular and clearFilters, matches no case, and only the total is recomputed.
            switch (selectedFilter){
                case TYPE:
                    if(selectedItemId.length!=0){
                        typeModel.clear();
                        type_name.clear();
                        for (int i=0;i<selectedItemId.length;i++){
                            type_name.add(selectedItemName[i]);
                            selectedName.append(selectedItemName[i]+",");
                            selectedId.append(selectedItemId[i].trim()+",");
                            typeModel.add(new FilterModel(selectedItemId[i], selectedItemName[i], true));
                        }
                        typeCount=typeModel.size();
                        type=selectedId.toString().substring(0,selectedId.length()-1);
                        txtTypeCounter.setVisibility(View.VISIBLE);
                        txtTypeNext.setText(selectedName.toString().substring(0,selectedName.length()-1));
                        txtTypeCounter.setText(String.valueOf(typeCount));
                        Log.e("SearchResult","selected types ids-"+type);
                    }
                    break;
                case COUNTRY:
                    if(selectedItemId.length!=0){
                        countryModel.clear();
                        country_name.clear();
                        for (int i=0;i<selectedItemId.length;i++){
                            country_name.add(selectedItemName[i]);
                            selectedName.append(selectedItemName[i]+",");
                            selectedId.append(selectedItemId[i].trim()+",");
                            countryModel.add(new FilterModel(selectedItemId[i], selectedItemName[i], true));
                        }
                        countryCount=countryModel.size();
                        country=selectedId.toString().substring(0,selectedId.length()-1);
                        txtCountryNext.setText(selectedName.toString().substring(0,selectedName.length()-1));
                        txtCountryCounter.setVisibility(View.VISIBLE);
                        txtCountryCounter.setText(String.valueOf(countryCount));
                        Log.e("SearchResult","selected country ids-"+country);
                    }
                    break;
                case GRAPE:
                    if(selectedItemId.length!=0){
                        grapeModel.clear();
                        for (int i=0;i<selectedItemId.length;i++){
                            selectedName.append(selectedItemName[i]+",");
                            selectedId.append(selectedItemId[i].trim()+",");
                            grapeModel.add(new FilterModel(selectedItemId[i], selectedItemName[i], true));
                        }
                        grapeCount=grapeModel.size();
                        grape=selectedId.toString().substring(0,selectedId.length()-1);
                        txtGrapeNext.setText(selectedName.toString().substring(0,selectedName.length()-1));
                        txtGrapeCounter.setVisibility(View.VISIBLE);
                        txtGrapeCounter.setText(String.valueOf(grapeCount));
                    }
                    break;
                case PRICE:
                    if(selectedItemId.length!=0){
                        priceModel.clear();
                        for (int i=0;i<selectedItemId.length;i++){
                            selectedName.append(selectedItemName[i]);
                            selectedId.append(selectedItemId[i].trim()+",");
                            priceModel.add(new FilterModel(selectedItemId[i], selectedItemName[i], true));
                        }
                        priceCount=priceModel.size();
                        price=selectedId.toString().substring(0,selectedId.length()-1);
                        txtPriceNext.setText(selectedName.toString());
                        txtPriceCounter.setVisibility(View.VISIBLE);
                        txtPriceCounter.setText(String.valueOf(priceCount));
                    }
                    break;
                case AVAILABILITY:
                    if(selectedItemId.length!=0){
                        // Only the first returned id and name are used, since availability holds a
                        // single choice.
                        availabilityModel =null;

                        selectedName.append(selectedItemName[0]);
                        selectedId.append(selectedItemId[0].trim());
                        availabilityModel=new FilterModel(selectedItemId[0],selectedItemName[0],true);
                        availCount=1;
                        availability=selectedId.toString();
                        txtAvailabilityNext.setText(selectedName.toString());
                        txtAvalabilityCounter.setVisibility(View.VISIBLE);
                        txtAvalabilityCounter.setText(String.valueOf(availCount));
                    }
                    break;
                case VOLUME:
                    if(selectedItemId.length!=0){
                        volumeModel.clear();
                        volume_name.clear();
                        for (int i=0;i<selectedItemId.length;i++){
                            volume_name.add(selectedItemName[i]);
                            selectedName.append(selectedItemName[i]);
                            selectedId.append(selectedItemId[i].trim()+",");
                            volumeModel.add(new FilterModel(selectedItemId[i], selectedItemName[i], true));
                        }
                        volumeCount=volumeModel.size();
                        volume=selectedId.toString().substring(0,selectedId.length()-1);
                        txtVolumeNext.setText(selectedName.toString());
                        txtVolumeCounter.setVisibility(View.VISIBLE);
                        txtVolumeCounter.setText(String.valueOf(volumeCount));
                    }
                    break;
                case SORT:
                    if(selectedItemId.length!=0){
                        sortModel.clear();
                        for (int i=0;i<selectedItemId.length;i++){
                            selectedName.append(selectedItemName[i]);
                            selectedId.append(selectedItemId[i].trim()+",");
                            sortModel.add(new FilterModel(selectedItemId[i], selectedItemName[i], true));
                        }
                        sortCount=sortModel.size();
                        sort_by=selectedId.toString().substring(0,selectedId.length()-1);
                        txtSortNext.setText(selectedName.toString());
                        txtSortCounter.setVisibility(View.VISIBLE);
                        txtSortCounter.setText(String.valueOf(sortCount));
                    }
                    break;
            }
            // Recomputed after any category change, in the same way filterpopup and clearFilters
            // compute it.
            totalfilter=typeCount+grapeCount+countryCount+priceCount+availCount+volumeCount+sortCount;
            txtFilterCount.setText(String.valueOf(totalfilter));
        }
    }

    /**
     * Resets the popup rows, the static models, the counts, the query and the filter strings to
     * their defaults, so the total becomes 1 for availability alone. Availability is set back to
     * the in-stock label with the id "epicurio" rather than being emptied.
     */
    public void clearFilters(){
        txtTypeCounter.setVisibility(View.INVISIBLE);
        txtTypeNext.setText("");
        txtCountryCounter.setVisibility(View.INVISIBLE);
        txtCountryNext.setText("");
        txtGrapeCounter.setVisibility(View.INVISIBLE);
        txtGrapeNext.setText("");
        txtPriceCounter.setVisibility(View.INVISIBLE);
        txtPriceNext.setText("");
        txtAvalabilityCounter.setVisibility(View.VISIBLE);
        txtAvalabilityCounter.setText("1");
        txtAvailabilityNext.setText(getString(R.string.in_stock));
        txtSortCounter.setVisibility(View.INVISIBLE);
        txtSortNext.setText("");
        txtVolumeCounter.setVisibility(View.INVISIBLE);
        txtVolumeNext.setText("");

        typeModel.clear();
        countryModel.clear();
        grapeModel.clear();
        priceModel.clear();
        sortModel.clear();
        // An existing availability model is changed in place. If it is null, it stays null.
        if(availabilityModel!=null){
            availabilityModel.setSelected(true);
            availabilityModel.setName(getString(R.string.in_stock));
            availabilityModel.setId("epicurio");
        }

        typeCount=0;grapeCount=0;countryCount=0;priceCount=0;availCount=1;sortCount=0;volumeCount=0;
        query="";type="";grape="";availability="epicurio";
        sort_by="";volume="";country="";price="";selectedFilter="";tag="";
        totalfilter=typeCount+grapeCount+countryCount+priceCount+availCount+volumeCount+sortCount;
        // Emptying the box fires the text watcher's empty branch, which hides the suggestions and
        // shows the result list. The old results stay on screen until the next search.
        myAutoComplete.setText("");
        txtFilterCount.setText(String.valueOf(totalfilter));
    }

    /**
     * Applies one preset popular search and runs it immediately. Each case resets the query, every
     * filter string and the static models, then sets that preset's ids. It also builds the
     * matching FilterModels, using names looked up in the local database, and sets each count by
     * hand to match the model sizes.
     */
    public void selectPopular(int position){
        Log.e("Search result","Position "+String.valueOf(position));
        // The header occupies position 0, so subtracting 1 turns a preset's list position into its
        // array index. A tap on the header gives -1, which matches no case, so the current filters
        // are searched unchanged.
        switch (position-1){
            case 0:
                query="";
                type="15";
                grape="";
                // Each case replaces the default availability "epicurio" with the id "2" and
                // labels it with the in_stock string.
                availability="2";
                sort_by="";
                // The comma string and the countryIds array below list the same ids in the same
                // order and must be kept in step. countryCount is set to 12, which is that array's
                // length.
                country="14,15,67,19,20,52,53,79,95,56,12,23";
                price="";
                volume="";

                volumeModel.clear();
                volumeCount=0;

                typeModel.clear();
                countryModel.clear();
                grapeModel.clear();
                priceModel.clear();
                sortModel.clear();

                // The model is nulled here and recreated after the lookups. Until then the null
                // check below finds nothing to change.
                availabilityModel =null;
                if(availabilityModel!=null){
                    availabilityModel.setSelected(true);
                    availabilityModel.setName(getString(R.string.in_stock));
                    availabilityModel.setId("epicurio");
                }

                String[] countryIds = new String[]{"14","15","67","19","20","52","53","79","95","56","12","23"};
                for(int i=0;i<countryIds.length;i++){
                    countryModel.add(new FilterModel(countryIds[i],
                            databaseH.getCountryById(countryIds[i]).getName(),true));
                }

                // Each preset id doubles as the FilterModel id, and its display name comes from
                // the local database.
                typeModel.add(new FilterModel(type,databaseH.getWineTypeById(type).getName(),true));
                availabilityModel=new FilterModel(availability,getString(R.string.in_stock),true);

                typeCount=1;
                grapeCount=0;
                countryCount=12;
                priceCount=0;
                availCount=1;
                sortCount=0;
                break;
            case 1:
                query="";
                type="";
                grape="39";
                availability="2";
                sort_by="2";
                country="";
                price="";
                volume="";

                volumeModel.clear();
                volumeCount=0;

                typeModel.clear();
                countryModel.clear();
                grapeModel.clear();
                priceModel.clear();
                sortModel.clear();

                availabilityModel =null;

                grapeModel.add(new FilterModel(grape,databaseH.getGrapeVarietyById(grape).getName(),true));
                // The sort model's label is written out here rather than looked up in the
                // database.
                sortModel.add(new FilterModel(sort_by,"Sort by Price",true));
                availabilityModel=new FilterModel(availability,getString(R.string.in_stock),true);

                typeCount=0;
                grapeCount=1;
                countryCount=0;
                priceCount=0;
                availCount=1;
                sortCount=1;
                break;
            case 2:
                query="";
                type="";
                // The comma string and the grapeIds array hold the same five ids, which matches
                // grapeCount 5.
                grape="27,79,109,29,118";
                availability="2";
                sort_by="";
                country="";
                price="";
                volume="";

                volumeModel.clear();
                volumeCount=0;

                typeModel.clear();
                countryModel.clear();
                grapeModel.clear();
                priceModel.clear();
                sortModel.clear();

                availabilityModel =null;
                availabilityModel=new FilterModel(availability,getString(R.string.in_stock),true);

                String[] grapeIds = new String[]{"27","79","109","29","118"};
                for(int i=0;i<grapeIds.length;i++){
                    grapeModel.add(new FilterModel(grapeIds[i],
                            databaseH.getGrapeVarietyById(grapeIds[i]).getName(),true));
                }

                typeCount=0;
                grapeCount=5;
                countryCount=0;
                priceCount=0;
                availCount=1;
                sortCount=0;
                break;
            case 3:
                query="";
                type="26";
                grape="";
                availability="2";
                sort_by="";
                country="";
                price="";
                volume="";

                volumeModel.clear();
                volumeCount=0;

                typeModel.clear();
                countryModel.clear();
                grapeModel.clear();
                priceModel.clear();
                sortModel.clear();

                availabilityModel =null;
                availabilityModel=new FilterModel(availability,getString(R.string.in_stock),true);

                typeModel.add(new FilterModel(type,databaseH.getWineTypeById(type).getName(),true));

                typeCount=1;
                grapeCount=0;
                countryCount=0;
                priceCount=0;
                availCount=1;
                sortCount=0;
                break;
            case 4:
                query="";
                type="33";
                grape="";
                availability="2";
                sort_by="";
                country="";
                price="";
                volume="";

                volumeModel.clear();
                volumeCount=0;

                typeModel.clear();
                countryModel.clear();
                grapeModel.clear();
                priceModel.clear();
                sortModel.clear();

                availabilityModel =null;
                availabilityModel=new FilterModel(availability,getString(R.string.in_stock),true);

                typeModel.add(new FilterModel(type,databaseH.getWineTypeById(type).getName(),true));

                typeCount=1;
                grapeCount=0;
                countryCount=0;
                priceCount=0;
                availCount=1;
                sortCount=0;
                break;
            case 5:
                query="";
                type="";
                grape="21";
                availability="2";
                sort_by="";
                country="";
                price="";
                volume="";

                volumeModel.clear();
                volumeCount=0;

                typeModel.clear();
                countryModel.clear();
                grapeModel.clear();
                priceModel.clear();
                sortModel.clear();

                availabilityModel =null;
                availabilityModel=new FilterModel(availability,getString(R.string.in_stock),true);

                grapeModel.add(new FilterModel(grape,databaseH.getGrapeVarietyById(grape).getName(),true));

                typeCount=0;
                grapeCount=1;
                countryCount=0;
                priceCount=0;
                availCount=1;
                sortCount=0;
                break;
            case 6:
                query="";
                type="";
                // The comma string and grapeIds2 hold the same three ids, which matches grapeCount
                // 3.
                grape="109,29,18";
                availability="2";
                sort_by="";
                country="";
                price="";
                volume="";

                volumeModel.clear();
                volumeCount=0;

                typeModel.clear();
                countryModel.clear();
                grapeModel.clear();
                priceModel.clear();
                sortModel.clear();

                availabilityModel =null;
                availabilityModel=new FilterModel(availability,getString(R.string.in_stock),true);

                String[] grapeIds2 = new String[]{"109","29","18"};
                for(int i=0;i<grapeIds2.length;i++){
                    grapeModel.add(new FilterModel(grapeIds2[i],
                            databaseH.getGrapeVarietyById(grapeIds2[i]).getName(),true));
                }

                typeCount=0;
                grapeCount=3;
                countryCount=0;
                priceCount=0;
                availCount=1;
                sortCount=0;
                break;
            case 7:
                // This preset and the next search by query text only. Apart from availability they
                // build no filter models, and the query reaches the search through the search box
                // below.
                query="Chablis Sancerre";
                type="";
                grape="";
                availability="2";
                sort_by="";
                country="";
                price="";
                volume="";

                volumeModel.clear();
                volumeCount=0;

                typeModel.clear();
                countryModel.clear();
                grapeModel.clear();
                priceModel.clear();
                sortModel.clear();

                availabilityModel =null;

                typeCount=0;
                grapeCount=0;
                countryCount=0;
                priceCount=0;
                availCount=1;
                sortCount=0;

                availabilityModel=new FilterModel(availability,getString(R.string.in_stock),true);
                break;
            case 8:
                query="Sauternes Sweet ice SPATLESE AUSLESE BEERENAUSLESE TROCKENBEERENAUSLESE";
                type="";
                grape="";
                availability="2";
                sort_by="";
                country="";
                price="";
                volume="";

                volumeModel.clear();
                volumeCount=0;

                typeModel.clear();
                countryModel.clear();
                grapeModel.clear();
                priceModel.clear();
                sortModel.clear();

                availabilityModel =null;

                typeCount=0;
                grapeCount=0;
                countryCount=0;
                priceCount=0;
                availCount=1;
                sortCount=0;

                availabilityModel=new FilterModel(availability,getString(R.string.in_stock),true);
                break;
            case 9:
                query="";
                type="";
                // The comma string and grapeIds3 hold the same four ids, which matches grapeCount
                // 4. This preset also sorts with id "1", labelled "Sort by Rating".
                grape="41,129,131,26";
                availability="2";
                sort_by="1";
                country="";
                price="";
                volume="";

                volumeModel.clear();
                volumeCount=0;

                typeModel.clear();
                countryModel.clear();
                grapeModel.clear();
                priceModel.clear();
                sortModel.clear();

                availabilityModel =null;
                availabilityModel=new FilterModel(availability,getString(R.string.in_stock),true);

                String[] grapeIds3 = new String[]{"41","129","131","26"};
                for(int i=0;i<grapeIds3.length;i++){
                    grapeModel.add(new FilterModel(grapeIds3[i],
                            databaseH.getGrapeVarietyById(grapeIds3[i]).getName(),true));
                }
                sortModel.add(new FilterModel(sort_by,"Sort by Rating",true));

                typeCount=0;
                grapeCount=4;
                countryCount=0;
                priceCount=0;
                availCount=1;
                sortCount=1;
                break;
            case 10:
                query="";
                // A preset with a single type, grape and country. Each gets one model and a count
                // of 1.
                type="27";
                grape="44";
                availability="2";
                sort_by="";
                country="95";
                price="";
                volume="";

                volumeModel.clear();
                volumeCount=0;

                typeModel.clear();
                countryModel.clear();
                grapeModel.clear();
                priceModel.clear();
                sortModel.clear();

                availabilityModel =null;
                availabilityModel=new FilterModel(availability,getString(R.string.in_stock),true);

                typeModel.add(new FilterModel(type,databaseH.getWineTypeById(type).getName(),true));
                countryModel.add(new FilterModel(country,databaseH.getCountryById(country).getName(),true));
                grapeModel.add(new FilterModel(grape,databaseH.getGrapeVarietyById(grape).getName(),true));

                typeCount=1;
                grapeCount=1;
                countryCount=1;
                priceCount=0;
                availCount=1;
                sortCount=0;
                break;
            case 11:
                query="";
                type="";
                grape="";
                availability="2";
                sort_by="";
                country="23";
                price="";
                volume="";

                volumeModel.clear();
                volumeCount=0;

                typeModel.clear();
                countryModel.clear();
                grapeModel.clear();
                priceModel.clear();
                sortModel.clear();

                availabilityModel =null;
                availabilityModel=new FilterModel(availability,getString(R.string.in_stock),true);

                countryModel.add(new FilterModel(country,databaseH.getCountryById(country).getName(),true));

                typeCount=0;
                grapeCount=0;
                countryCount=1;
                priceCount=0;
                availCount=1;
                sortCount=0;
                break;
            case 12:
                query="";
                type="";
                grape="";
                availability="2";
                sort_by="2";
                country="";
                // The price model's name is element 1 of the price-range JSON array stored in
                // preferences. If reading or parsing that array throws, the exception is swallowed
                // and priceModel stays empty, while price stays "1" and priceCount is 1.
                price="1";
                volume="";

                volumeModel.clear();
                volumeCount=0;

                typeModel.clear();
                countryModel.clear();
                grapeModel.clear();
                priceModel.clear();
                sortModel.clear();

                availabilityModel =null;
                availabilityModel=new FilterModel(availability,getString(R.string.in_stock),true);

                try {
                    JSONArray array = new JSONArray(new PreferenceUtils(getApplicationContext()).getPriceRange());
                    priceModel.add(new FilterModel(String.valueOf(1), array.getString(1), true));
                }catch (Exception e){}
                sortModel.add(new FilterModel(sort_by,"Sort by Price",true));

                typeCount=0;
                grapeCount=0;
                countryCount=0;
                priceCount=1;
                availCount=1;
                sortCount=1;
                break;
            case 13:
                query="";
                type="";
                grape="";
                availability="2";
                sort_by="1";
                country="";
                price="";
                volume="";

                volumeModel.clear();
                volumeCount=0;

                typeModel.clear();
                countryModel.clear();
                grapeModel.clear();
                priceModel.clear();
                sortModel.clear();

                availabilityModel =null;
                availabilityModel=new FilterModel(availability,getString(R.string.in_stock),true);

                sortModel.add(new FilterModel(sort_by,"Sort by Rating",true));

                typeCount=0;
                grapeCount=0;
                countryCount=0;
                priceCount=0;
                availCount=1;
                sortCount=1;
                break;
        }
        // Clearing selectedFilter means a late FilterType result falls through onActivityResult's
        // switch without touching any category.
        selectedFilter="";
        // Sums every count except volumeCount, which each case sets to zero. Example for case 0: 1
        // type + 0 + 12 countries + 0 + 1 availability + 0 = 14.
        totalfilter=typeCount+grapeCount+countryCount+priceCount+availCount+sortCount;
        txtFilterCount.setText(String.valueOf(totalfilter));
        // The preset is searched at once, with no trip through the filter popup. refreshContent
        // reads the query from the search box, so the preset's query is put there.
        myAutoComplete.setText(query);
        refreshContent(false);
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
    public void onStart() {
        super.onStart();
        // The data layer is fetched on every start, before the page-view event is pushed. The
        // search reply callbacks also push to this instance.
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("WineList","OnStart"+mDataLayer);
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE, DataLayer.mapOf("page_type", "HOME","page_title", SCREEN_NAME,"page_country", "SG"));
    }
}
