/*
 * Shows the global news feed with pull-to-refresh and paging, for any user. onCreateView sets up
 * the views and the connection check, loads page 1 through loadList, and makes a swipe call
 * loadList again. A 200 reply to page 1 replaces feedList, builds a new NewsFeedAdapter and
 * registers a load-more listener. That listener appends a null loading row, asks NewsFeedAsync for
 * page PAGE, then removes the row and appends the parsed items. A 204 reply hides the list and
 * shows a no-results message.
 */
package fragments;

import ModelClasses.FeedModel;

import adapterClasses.NewsFeedAdapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import renviRex.NewsFeedAsync;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import customDialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import utilities.ConnectionDetector;
import utilities.DividerItemDecoration;
import utilities.GetTypeface;

import lannorix.epicurio.R;

public class GlobalNewsFragment extends Fragment {

    ConnectionDetector cd;
    LinearLayout linearProgress;
    RecyclerView rvNewsFeed;
    NewsFeedAdapter adapter;
    /**
     * Held by the adapter and read by the load-more callbacks; null entries stand for the loading
     * row.
     */
    List<FeedModel> feedList = new ArrayList<>();
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page number for the next load-more request. Page 1 comes from loadList, so this starts at 2,
     * and a 200 reply to loadList sets it back to 2.
     */
    int PAGE = 2;

    Button btnMessage;

    public GlobalNewsFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_global_news, container, false);

        btnMessage = view.findViewById(R.id.btnMessage);
        btnMessage.setTypeface(new GetTypeface(getActivity()).DinProMedium);

        rvNewsFeed = (RecyclerView)view.findViewById(R.id.rv_global_feed);
        rvNewsFeed.setLayoutManager(new LinearLayoutManager(getContext()));
        rvNewsFeed.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.news_feed_divider)));

        linearProgress = (LinearLayout) view.findViewById(R.id.progress);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);

        // cd must exist before loadList, which checks the connection first.
        cd = new ConnectionDetector(getContext());
        loadList(false);

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A swipe reloads page 1 and rebuilds the adapter, which resets paging.
                        loadList(true);
                    }
                }
        );
        return view;
    }

    public void loadList(boolean isRefreshing){

        // When offline, a dialog is shown and the refresh spinner stops. The progress view stays
        // as it was.
        if (cd.isConnectingToInternet()) {
            // Always page 1; later pages come through the load-more listener.
            NewsFeedAsync newsFeedAsync = new NewsFeedAsync(getActivity(), 1, "global");
            newsFeedAsync.execute();
            newsFeedAsync.setNewsLoadListener(new NewsFeedAsync.OnNewsLoadCompleted() {
                @Override
                public void setNewsLoadComplete(String s, int responseCode) {
                    // A reply that comes after the user left the screen is dropped.
                    if (!isAdded())
                        return;
                    // These are hidden and stopped for any response code.
                    linearProgress.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);

                    if (responseCode == 200) {
                        try {
                            // The list is replaced, so a refresh drops pages loaded earlier. If
                            // parsing throws, the catch only logs and the old adapter and PAGE
                            // stay.
                            feedList = (List) new ObjectMapper().readValue(s, new TypeReference<List<FeedModel>>() {
                            });
                            // A fresh adapter per 200 reply carries its own load-more listener,
                            // set just below.
                            adapter = new NewsFeedAdapter(getActivity(), feedList, rvNewsFeed);
                            rvNewsFeed.setAdapter(adapter);
                            // Reset so the first load-more after a refresh asks for page 2 again.
                            PAGE = 2;
                            // A feed that was empty before is shown again.
                            rvNewsFeed.setVisibility(View.VISIBLE);
                            btnMessage.setVisibility(View.GONE);

                            adapter.setOnLoadMoreListener(new NewsFeedAdapter.OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    // The null entry is the loading row, appended at the end and
                                    // so notified at size - 1.
                                    feedList.add(null);
                                    adapter.notifyItemInserted(feedList.size() - 1);

                                    //load more data
                                    if (cd.isConnectingToInternet()) {
                                        // PAGE is read when the request is built: 2 after a 200 to
                                        // loadList, 3 after the first load-more reply.
                                        NewsFeedAsync newsFeedAsync = new NewsFeedAsync(getActivity(), PAGE, "global");
                                        newsFeedAsync.execute();
                                        newsFeedAsync.setNewsLoadListener(new NewsFeedAsync.OnNewsLoadCompleted() {
                                            @Override
                                            public void setNewsLoadComplete(String s, int responseCode) {
                                                    // Every reply here, whatever its response code,
                                                    // removes the loading row and raises PAGE; a body
                                                    // that fails to parse adds no items.
                                                    feedList.remove(feedList.size() - 1);
                                                    adapter.notifyItemRemoved(feedList.size());
                                                    // Logged before PAGE++, so the page shown is the one
                                                    // just received.
                                                    Log.e("NEWSFEED LIST", "Page:" + PAGE + " Total item:" + String.valueOf(feedList.size()));

                                                    PAGE++;
                                                    // Taken after the removal, so it counts only real
                                                    // items: with 20 items the new page is inserted from
                                                    // position 20.
                                                    int curSize = adapter.getItemCount();
                                                    try {
                                                        List<FeedModel> newList = (List) new ObjectMapper().readValue(s, new TypeReference<List<FeedModel>>() {
                                                        });
                                                        feedList.addAll(newList);
                                                        adapter.notifyItemRangeInserted(curSize, newList.size());
                                                        // Follows the range notice with a full refresh, so
                                                        // all rows are redrawn.
                                                        adapter.notifyDataSetChanged();
                                                    }catch (Exception e){
                                                    }
                                                    // Runs after every reply, parsed or not, so another
                                                    // load-more can start.
                                                    adapter.setLoaded();
                                                }
                                        });

                                    } else {
                                        // The loading row goes again, and load-more is enabled
                                        // again.
                                        feedList.remove(feedList.size() - 1);
                                        adapter.notifyItemRemoved(feedList.size());
                                        adapter.setLoaded();
                                        new SweetAlertDialog(getActivity())
                                                .setTitleText(getResources().getString(R.string.no_internet_msg))
                                                .show();
                                    }
                                }
                            });

                        } catch (Exception e) {
                            Log.e("Global Fragment", String.valueOf(e.getMessage()));
                        }
                    }

                    // A separate if: any code other than 200 and 204 leaves the list and message
                    // as they were.
                    if (responseCode == 204) {
                        rvNewsFeed.setVisibility(View.GONE);
                        btnMessage.setVisibility(View.VISIBLE);
                        btnMessage.setText(getResources().getString(R.string.no_results));
                    }
                }
            });
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            new SweetAlertDialog(getActivity())
                    .setTitleText(getResources().getString(R.string.no_internet_msg))
                    .show();
        }
    }
}
