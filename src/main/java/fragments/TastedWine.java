/*
 * Shows one user's wines for the type and query given in the fragment arguments. A type of
 * "tasted" parses WineModel2 rows into a ProfileTastedAdapter; any other non-empty type parses
 * WineModel rows into a ProfileWineSwipeAdapter. onCreateView requests page 1 from
 * GetUsersWineAsyncTask, and its callback installs the adapter plus an endless scroll listener.
 * The listener then asks for page PAGE, with a null placeholder row at the end of the list while
 * the request runs. PAGE and flag are shared by both paths: PAGE is the next page to fetch, and
 * flag lets only one page request run at a time.
 */
package fragments;

import ModelClasses.WineModel;
import ModelClasses.WineModel2;

import adapterClasses.ProfileTastedAdapter;
import adapterClasses.ProfileWineSwipeAdapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import renviRex.GetUsersWineAsyncTask;

import com.daimajia.swipe.util.Attributes;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import utilities.ConnectionDetector;
import utilities.DividerItemDecoration;
import utilities.EndlessRecyclerViewScrollListener;

import lannorix.epicurio.R;

public class TastedWine extends Fragment {
    private RecyclerView mRecyclerView;
    /**
     * Bundle keys for the type and query arguments that newInstance stores and onCreateView reads
     * back.
     */
    public static String TYPE = "type";
    public static String QUERY = "query";

    /**
     * Replaced by the parsed page 1, then grown by appending later pages; it can briefly end with
     * a null placeholder while a page loads.
     */
    ArrayList<WineModel2> tastedWineArrayList = new ArrayList<>();
    ArrayList<WineModel> restCategoryList = new ArrayList<>();
    ProfileTastedAdapter profileTastedAdapter;
    ProfileWineSwipeAdapter mAdapter;

    TextView tvEmptyView;
    LinearLayout loading;

    /**
     * Stays empty when no arguments are set, and then onCreateView starts no request at all.
     */
    String type = "";
    String query = "";
    /**
     * Next page to request. Page 1 comes from onCreateView, so scrolling starts at 2, and the
     * value rises only after a non-empty page arrives.
     */
    int PAGE = 2;
    /**
     * Gate for load-more. It is cleared while a request is in flight and after an empty page, and
     * set again after a non-empty page or a parse exception.
     */
    boolean flag = true;
    ConnectionDetector cd;
    EndlessRecyclerViewScrollListener tastedScrollListener, restScrollListener;

    public TastedWine() {
    }

    /**
     * param1 becomes type, so passing "tasted" selects the tasted-wine path in the load callback.
     */
    public static TastedWine newInstance(String param1, String query) {
        TastedWine fragment = new TastedWine();
        Bundle args = new Bundle();
        args.putString(TYPE, param1);
        args.putString(QUERY, query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the tasted path's onLoadMore can check connectivity before it requests
        // another page.
        cd = new ConnectionDetector(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("TastedWineFragment", String.valueOf("Arguements: " + getArguments()));

        if (getArguments() != null) {
            type = getArguments().getString(TYPE);
            query = getArguments().getString(QUERY);
        }

        Log.e("TastedWineFragment", "Type: " + type + " Query:" + query);

        View view = inflater.inflate(R.layout.fragment_tasted_wine, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.wine_recycler_view);
        tvEmptyView = (TextView) view.findViewById(R.id.tvEmptyView);
        loading = (LinearLayout) view.findViewById(R.id.progressBar);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.profile_list_divider)));

        // Both fields are reset so that a view created again for the same instance starts paging
        // from page 2 with the gate open.
        if (!type.isEmpty()) {
            PAGE = 2;
            flag = true;
            GetUsersWineAsyncTask getUsersWineAsyncTask =
                    new GetUsersWineAsyncTask(getActivity(), new
                            PreferenceUtils(getActivity()).getUserID(), type, query, 1);
            getUsersWineAsyncTask.execute();
            getUsersWineAsyncTask.setMyTaskCompleteListener
                    (new GetUsersWineAsyncTask.OnWineLoadCompleted() {
                        @Override
                        public void setWineLoadComplete(String result) {
                            // The match is exact and case-sensitive, so every other non-empty
                            // type, including "Tasted", goes to restCategory.
                            if ("tasted".equals(type))
                                tastedWine(result);
                            else
                                restCategory(result);
                        }
                    });
        }

        return view;
    }

    /**
     * Parses page 1, shows either the list or tvEmptyView, and installs the adapter and scroll
     * listener. With a "[]" response, tvEmptyView is shown and the list hidden, but the adapter
     * and listener are still attached.
     */
    public void tastedWine(String result) {
        try {
            // If parsing fails, control jumps to the catch at the end, before loading is hidden
            // and before any adapter is attached.
            tastedWineArrayList = (ArrayList<WineModel2>) new ObjectMapper().readValue(result, new TypeReference<List<WineModel2>>() {
            });
            Log.e("TastedWine", "tastedWineArrayList " + tastedWineArrayList);
            loading.setVisibility(View.GONE);
            if (tastedWineArrayList.isEmpty()) {
                mRecyclerView.setVisibility(View.GONE);
                tvEmptyView.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                tvEmptyView.setVisibility(View.GONE);
            }
            profileTastedAdapter = new ProfileTastedAdapter(getActivity(), tastedWineArrayList);
            // Single mode in the swipe library lets only one row be swiped open at a time.
            profileTastedAdapter.setMode(Attributes.Mode.Single);
            mRecyclerView.setAdapter(profileTastedAdapter);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            tastedScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {

                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // When offline, only a warning is shown; flag and PAGE are left as they are,
                    // so a later scroll can try the same page again.
                    if (cd.isConnectingToInternet()) {
                        if (flag) {
                            // The null row is the placeholder for the page in flight. It must
                            // still be last when the callback removes it.
                            tastedWineArrayList.add(null);
                            profileTastedAdapter.notifyDataSetChanged();
                            flag = false;

                            GetUsersWineAsyncTask getUsersWineAsyncTask =
                                    new GetUsersWineAsyncTask(getActivity(), new PreferenceUtils(getActivity()).getUserID(), type, query, PAGE);
                            getUsersWineAsyncTask.execute();
                            getUsersWineAsyncTask.setMyTaskCompleteListener
                                    (new GetUsersWineAsyncTask.OnWineLoadCompleted() {
                                        @Override
                                        public void setWineLoadComplete(String result) {
                                            // If anything here throws after the null entry is
                                            // removed, the error is logged and flag is set again
                                            // so a later scroll can retry.
                                            try {
                                                // Removes the placeholder. With 10 wines plus the
                                                // null, size goes from 11 to 10, and position 10 is
                                                // reported as removed, which is the null's old
                                                // index.
                                                tastedWineArrayList.remove(tastedWineArrayList.size() - 1);
                                                profileTastedAdapter.notifyItemRemoved(tastedWineArrayList.size());
                                                ArrayList<WineModel2> newWineArrayList
                                                        = (ArrayList<WineModel2>) new ObjectMapper().readValue(result, new TypeReference<List<WineModel2>>() {
                                                });
                                                if (!newWineArrayList.isEmpty()) {
                                                    // PAGE advances only for a non-empty page, so an
                                                    // exception retries the same page number on the next
                                                    // scroll.
                                                    PAGE++;
                                                    // The count is read before addAll so the inserted
                                                    // range begins after the old rows: 10 existing and 5
                                                    // new report positions 10 to 14.
                                                    int curSize = profileTastedAdapter.getItemCount();
                                                    tastedWineArrayList.addAll(newWineArrayList);
                                                    profileTastedAdapter.notifyItemRangeInserted(curSize, newWineArrayList.size());
                                                    profileTastedAdapter.notifyDataSetChanged();
                                                    // more pages may follow
                                                    flag = true;
                                                } else {
                                                    // An empty page keeps the gate closed, so this
                                                    // listener makes no further requests.
                                                    flag = false;
                                                }
                                            } catch (Exception ex) {
                                                Log.e("TastedWine", "Exception " + ex.getMessage());
                                                flag = true;
                                            }
                                        }
                                    });
                        }
                        // Logs on every onLoadMore call, including calls where the gate is closed.
                        Log.e("NewsfeedActivity", "size" + tastedWineArrayList.size());
                    } else {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setContentText(getResources().getString(R.string.no_internet_msg))
                                .show();
                    }
                }
            };
            // Adds the scroll listener to RecyclerView
            mRecyclerView.addOnScrollListener(tastedScrollListener);

        } catch (Exception e) {
            Log.e("Tasted wine", "Exception " + e.getMessage());
        }

    }

    /**
     * Mirrors tastedWine for other categories, using WineModel and ProfileWineSwipeAdapter. Its
     * onLoadMore makes no connectivity check before requesting.
     */
    public void restCategory(String result) {

        try {
            restCategoryList = (ArrayList<WineModel>) new ObjectMapper().readValue(result, new TypeReference<List<WineModel>>() {
            });
            Log.e("TastedWine", "wineArrayList " + restCategoryList);
            loading.setVisibility(View.GONE);
            if (restCategoryList.isEmpty()) {
                mRecyclerView.setVisibility(View.GONE);
                tvEmptyView.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                tvEmptyView.setVisibility(View.GONE);
            }
            mAdapter = new ProfileWineSwipeAdapter(getActivity(), restCategoryList);
            mAdapter.setMode(Attributes.Mode.Single);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(mAdapter);

            restScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {

                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // This is the same flag the tasted path uses, so one closed gate blocks
                    // loading in both paths.
                    if (flag) {
                        restCategoryList.add(null);
                        // The placeholder is reported at its own index: with 10 rows, the null
                        // goes to position 10.
                        mAdapter.notifyItemInserted(restCategoryList.size() - 1);
                        flag = false;

                        GetUsersWineAsyncTask getUsersWineAsyncTask =
                                new GetUsersWineAsyncTask(getActivity(), new PreferenceUtils(getActivity()).getUserID(), type, query, PAGE);
                        getUsersWineAsyncTask.execute();
                        getUsersWineAsyncTask.setMyTaskCompleteListener
                                (new GetUsersWineAsyncTask.OnWineLoadCompleted() {
                                    @Override
                                    public void setWineLoadComplete(String result) {
                                        try {

                                            // Drops the placeholder before the new rows are added,
                                            // so it never sits between two pages.
                                            restCategoryList.remove(restCategoryList.size() - 1);
                                            mAdapter.notifyItemRemoved(restCategoryList.size());
                                            ArrayList<WineModel> newWineArrayList = (ArrayList<WineModel>) new ObjectMapper().readValue(result, new TypeReference<List<WineModel>>() {
                                            });
                                            // A non-empty page advances PAGE and reopens the gate.
                                            // An empty page keeps it closed, ending paging.
                                            if (!newWineArrayList.isEmpty()) {
                                                PAGE++;
                                                int curSize = mAdapter.getItemCount();
                                                restCategoryList.addAll(newWineArrayList);
                                                mAdapter.notifyItemRangeInserted(curSize, newWineArrayList.size());
                                                mAdapter.notifyDataSetChanged();
                                                // more pages may follow
                                                flag = true;
                                            } else {
                                                flag = false;
                                            }
                                        } catch (Exception ex) {
                                            Log.e("TastedWine", "Exception " + ex.getMessage());
                                            // A failed parse reopens the gate without changing
                                            // PAGE, so the next scroll asks for the same page
                                            // again.
                                            flag = true;
                                        }

                                    }
                                });
                    }
                }
            };
            // Adds the scroll listener to RecyclerView
            mRecyclerView.addOnScrollListener(restScrollListener);

        } catch (Exception e) {
            Log.e("Tasted wine", "Exception " + e.getMessage());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Hides the soft keyboard using the root view's window token. getView is set here because
        // onCreateView always returns the inflated view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }



}
