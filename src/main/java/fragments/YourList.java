/*
 * Lists the current user's wine lists, fetching page 1 through MyWineListAsync when the view is
 * created. A 200 response is parsed with Jackson into MyWineListModel rows, which a
 * MyWineListAdapter shows together with wine_id. Any other code hides the loading view, and code 0
 * also shows the no-internet warning. getParseArrayList separately turns a JSON array into
 * WineListModel objects, each with a nested UserModel.
 */
package fragments;

import ModelClasses.MyWineListModel;
import ModelClasses.UserModel;
import ModelClasses.WineListModel;

import adapterClasses.MyWineListAdapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import renviRex.MyWineListAsync;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import customDialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.ConnectionDetector;
import utilities.DividerItemDecoration;
import utilities.EndlessRecyclerViewScrollListener;

import lannorix.epicurio.R;

public class YourList extends Fragment {
    private RecyclerView mRecyclerView;

    ArrayList<MyWineListModel> myWines = new ArrayList<>();
    MyWineListAdapter myWineListAdapter;
    EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Set to true alongside previous just before the first request.
     */
    boolean flag = false;
    /**
     * Page number sent to MyWineListAsync; it is set to 1 before the first request.
     */
    int previous = 2;
    String wine_id = "";
    ConnectionDetector cd;
    LinearLayout loading;
    TextView tvEmptyView;
    /**
     * Although the field is named for the wine id, its Bundle key is the string "type".
     */
    public static String WINE_ID = "type";
    LinearLayoutManager layoutManager;

    public YourList() {
    }

    /**
     * The id is kept in the arguments and read back in onCreateView, then handed to the adapter.
     */
    public static YourList newInstance(String wine_id) {
        YourList fragment = new YourList();
        Bundle args = new Bundle();
        args.putString(WINE_ID, wine_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tasted_wine, container, false);

        // Created here because the scroll listener's offline check uses it.
        cd = new ConnectionDetector(getContext());

        if (getArguments() != null) {
            wine_id = getArguments().getString(WINE_ID);
        }

        mRecyclerView = (RecyclerView) view.findViewById(R.id.wine_recycler_view);
        tvEmptyView = (TextView) view.findViewById(R.id.tvEmptyView);
        loading = (LinearLayout) view.findViewById(R.id.progressBar);


        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.address_divider)));

        previous = 1;
        flag = true;
        MyWineListAsync myWineListAsync = new MyWineListAsync(getActivity());
        // The page number is passed to execute as a string.
        myWineListAsync.execute(String.valueOf(previous));
        myWineListAsync.setMyWineListListener(new MyWineListAsync.OnMyWineListCompleted() {
            @Override
            public void setMyWineListComplete(Integer code, String response) {
                // Only code 200 is treated as success; every other code goes to the branch that
                // hides loading.
                if (code == 200) {
                    loading.setVisibility(View.GONE);
                    // Clearing first means a failed parse leaves myWines empty rather than still
                    // holding an earlier result.
                    myWines.clear();
                    try {
                        myWines = (ArrayList<MyWineListModel>) new ObjectMapper().readValue(response, new TypeReference<List<MyWineListModel>>() {
                        });

                        Log.e("BlogList", "Total " + String.valueOf(myWines.size()));
                        // Only a non-empty result installs an adapter and scroll listener.
                        // tvEmptyView is shown only when the response cannot be parsed.
                        if (!(myWines.size() == 0)) {

                            // wine_id is handed to the adapter together with the parsed lists.
                            myWineListAdapter = new MyWineListAdapter(getActivity(), myWines, wine_id);
                            // The endless listener is built on this new manager, which is also the
                            // one set on the RecyclerView, so both track the same scroll
                            // positions.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                            mRecyclerView.setLayoutManager(linearLayoutManager);
                            mRecyclerView.setAdapter(myWineListAdapter);
                            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {

                                @Override
                                public void onLoadMore(int page, int totalItemsCount) {
                                    // Only the offline case acts: it hides the loading view and
                                    // shows the no-internet warning.
                                    if (cd.isConnectingToInternet()) {
                                    } else {
                                        loading.setVisibility(View.GONE);
                                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                                .setContentText(getResources().getString(R.string.no_internet_msg))
                                                .show();
                                    }
                                }
                            };
                            // Adds the scroll listener to RecyclerView
                            mRecyclerView.addOnScrollListener(scrollListener);


                        }

                    } catch (Exception e) {
                        Log.e("BlogList, ", "Exception" + e.getMessage());
                        tvEmptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    loading.setVisibility(View.GONE);
                    // Code 0 is taken to mean no connection. Other non-200 codes only hide the
                    // loading view.
                    if (code == 0) {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setContentText(getResources().getString(R.string.no_internet_msg))
                                .show();
                    }
                }

            }
        });
        return view;
    }


    /**
     * Reads fields by fixed key names, and every value is read as a string. A JSONException on a
     * missing key ends the loop, so the list parsed up to that point is returned. For example, 3
     * objects where the second lacks "avatar" give a list of 1 item.
     */
    public List<WineListModel> getParseArrayList(String result) {
        List<WineListModel> winelist = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                // Each element must hold a "user" object with all twelve keys read below, or
                // parsing stops at that element.
                JSONObject userObj = obj.getJSONObject("user");
                UserModel user = new UserModel(userObj.getString("id"), userObj.getString("status"),
                        userObj.getString("friendship_status"), userObj.getString("country"), userObj.getString("role"),
                        userObj.getString("friend_count"), userObj.getString("first_name"), userObj.getString("last_name"),
                        userObj.getString("avatar"), userObj.getString("wine_note_count"), userObj.getString("rating"),
                        userObj.getString("followed"));
                WineListModel wineListModel = new WineListModel(obj.getString("id"), obj.getString("description"),
                        obj.getString("name"), obj.getString("picture"), user);
                winelist.add(wineListModel);
            }
        } catch (Exception ex) {

        }
        return winelist;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Nothing else is done here, unlike TastedWine, which hides the keyboard at this step.
        super.onActivityCreated(savedInstanceState);


    }


}
