/*
 * Shows a paged list of wines for one friend, chosen by the fragment arguments. newInstance stores
 * a type string and a friend id in the arguments. onCreateView reads them, asks
 * GetUsersWineAsyncTask for page 1, parses the WineModel2 JSON reply into wineArrayList, toggles
 * the list against an empty-view text and attaches a FriendProfileWineAdapter. Its load-more
 * listener appends a null loading row, requests page PAGE, then removes the row and appends the
 * parsed page.
 */
package fragments;

import ModelClasses.WineModel2;

import adapterClasses.FriendProfileWineAdapter;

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

import renviRex.GetUsersWineAsyncTask;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import utilities.DividerItemDecoration;

import lannorix.epicurio.R;

public class FriendTastedWine extends Fragment {

    private RecyclerView mRecyclerView;
    FriendProfileWineAdapter mAdapter;
    LinearLayoutManager layoutManager;
    ArrayList<WineModel2> wineArrayList = new ArrayList<>();

    TextView tvEmptyView;
    LinearLayout loading;

    String type = "";
    String friend_id = "";
    public static String TYPE = "type";
    public static String FRIEND_ID = "friend_id";
    /**
     * Next page for load-more. Page 1 comes from onCreateView, so counting starts at 2 and rises
     * by one per parsed page.
     */
    int PAGE = 2;

    public FriendTastedWine() {
        // Required empty public constructor
    }


    /**
     * Use this instead of the constructor so type and friend_id are carried in the arguments
     * Bundle, which Android restores when it recreates the fragment.
     */
    public static FriendTastedWine newInstance(String param1, String friend_id) {
        FriendTastedWine fragment = new FriendTastedWine();
        Bundle args = new Bundle();
        args.putString(TYPE, param1);
        args.putString(FRIEND_ID, friend_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tasted_wine, container, false);

        mRecyclerView = view.findViewById(R.id.wine_recycler_view);
        tvEmptyView = view.findViewById(R.id.tvEmptyView);
        loading = view.findViewById(R.id.progressBar);


        // With no arguments both stay empty strings. With arguments but a missing key,
        // Bundle.getString returns null.
        if(getArguments() != null) {
            type = getArguments().getString(TYPE);
            friend_id = getArguments().getString(FRIEND_ID);
        }

        Log.e("FriendTastedWine", "Type: "+type + " Friend ID:" +friend_id);


        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.profile_list_divider)));

        GetUsersWineAsyncTask getUsersWineAsyncTask = new GetUsersWineAsyncTask(getActivity(), friend_id, type, "", 1);
        getUsersWineAsyncTask.execute();
        getUsersWineAsyncTask.setMyTaskCompleteListener(new GetUsersWineAsyncTask.OnWineLoadCompleted() {
            @Override
            public void setWineLoadComplete(String s) {
                try {
                    // If parsing throws, the catch only logs: the loading view stays visible and
                    // no adapter is attached.
                    wineArrayList = (ArrayList) new ObjectMapper().readValue(s, new TypeReference<List<WineModel2>>() {});
                    loading.setVisibility(View.GONE);
                    // The adapter is still attached below for an empty list, so load-more is
                    // registered either way.
                    if (wineArrayList.isEmpty()) {
                        mRecyclerView.setVisibility(View.GONE);
                        tvEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        tvEmptyView.setVisibility(View.GONE);
                    }

                    mAdapter = new FriendProfileWineAdapter(wineArrayList, getActivity(), mRecyclerView);
                    mRecyclerView.setAdapter(mAdapter);

                    mAdapter.setOnLoadMoreListener(new FriendProfileWineAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // The null entry is the loading row; it sits at size - 1, which is the
                            // position notified.
                            wineArrayList.add(null);
                            mAdapter.notifyItemInserted(wineArrayList.size()-1);

                            GetUsersWineAsyncTask getUsersWineAsyncTask = new GetUsersWineAsyncTask(getActivity(), friend_id, type, "", PAGE);
                            getUsersWineAsyncTask.execute();
                            getUsersWineAsyncTask.setMyTaskCompleteListener(new GetUsersWineAsyncTask.OnWineLoadCompleted() {
                                @Override
                                public void setWineLoadComplete(String s) {


                                    try{
                                        // The row is removed first, inside the try, so even a
                                        // reply that fails to parse takes it away. Such a reply
                                        // leaves PAGE as it was and skips setLoaded.
                                        wineArrayList.remove(wineArrayList.size() - 1);
                                        mAdapter.notifyItemRemoved(wineArrayList.size());

                                        ArrayList<WineModel2> newWineArrayList = (ArrayList) new ObjectMapper().readValue(s, new TypeReference<List<WineModel2>>() {});

                                        PAGE++;
                                        // Read after the removal, so curSize is the count of real
                                        // items and the new page is inserted right after them:
                                        // five items mean insertion from position 5.
                                        int curSize = mAdapter.getItemCount();
                                        wineArrayList.addAll(newWineArrayList);
                                        mAdapter.notifyItemRangeInserted(curSize,newWineArrayList.size());
                                        mAdapter.notifyDataSetChanged();
                                        mAdapter.setLoaded();;
                                    } catch (Exception e){}
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    Log.e("Tasted wine", "Exception " + e.getMessage());
                }
            }
        });

        return view;
    }

    /**
     * Only calls through to the superclass; the list is not reloaded on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }
}
