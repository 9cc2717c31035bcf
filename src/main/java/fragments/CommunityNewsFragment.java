/*
 * Shows the community news feed with pull-to-refresh and paging. Guests get a button that clears
 * stored credentials and opens LoginActivity instead of the feed. Signed-in users get loadList,
 * which asks NewsFeedAsync for page 1, builds a fresh NewsFeedAdapter from the JSON reply and
 * registers a load-more listener that fetches later pages by PAGE. The feedList field is shared
 * between the adapter and the load-more callbacks, which append a null loading row, remove it, and
 * add parsed items. A 204 reply to page 1 hides the list and shows a no-results message.
 */
package fragments;

import ModelClasses.FeedModel;

import adapterClasses.NewsFeedAdapter;

import android.content.Intent;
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

import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import utilities.ConnectionDetector;
import utilities.DividerItemDecoration;
import utilities.GetTypeface;

import lannorix.epicurio.LoginActivity;
import lannorix.epicurio.R;

public class CommunityNewsFragment extends Fragment {
    ConnectionDetector cd;

    LinearLayout linearProgress;
    RecyclerView rvNewsFeed;
    NewsFeedAdapter adapter;
    /**
     * Shared by the adapter and the load-more callbacks. loadList replaces it with each parsed
     * page 1, and null entries in it stand for the loading row.
     */
    List<FeedModel> feedList = new ArrayList<>();
    SwipeRefreshLayout mSwipeRefreshLayout;
    PreferenceUtils preferenceUtils;
    /**
     * Page number sent by the next load-more request. It is raised only after a 200 reply to one,
     * and a 200 reply to loadList sets it back to the page after page 1.
     */
    int PAGE = 2;
    Button btnMessage;

    public CommunityNewsFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers are made here, before onCreateView, which reads preferenceUtils at once and
        // reaches cd through loadList.
        preferenceUtils = new PreferenceUtils(getContext());
        cd = new ConnectionDetector(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_comminty_news, container, false);

        rvNewsFeed = view.findViewById(R.id.rv_community_feed);
        rvNewsFeed.setLayoutManager(new LinearLayoutManager(getContext()));
        rvNewsFeed.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.news_feed_divider)));

        btnMessage = view.findViewById(R.id.btnMessage);
        btnMessage.setTypeface(new GetTypeface(getActivity()).DinProMedium);

        linearProgress = view.findViewById(R.id.progress);

        mSwipeRefreshLayout = view.findViewById(R.id.swipeContainer);

        // Guests never call loadList and get no refresh listener, so the feed is never requested
        // for them.
        if(preferenceUtils.getIsGuest()){

            Log.e("Community", "Guest");
            btnMessage.setVisibility(View.VISIBLE);
            btnMessage.setText(getResources().getString(R.string.guest_warning));
            linearProgress.setVisibility(View.GONE);
            rvNewsFeed.setVisibility(View.GONE);

            btnMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Credentials are cleared before LoginActivity starts, and finishing the host
                    // activity means back does not return to this screen.
                    preferenceUtils.clearCredentials();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }
            });

        } else {
            btnMessage.setVisibility(View.GONE);
            Log.e("Community", "Logged in as " + preferenceUtils.getFirstName());
            loadList(false);

            // The listener is attached only on the signed-in path. A swipe always asks for page 1
            // again and rebuilds the adapter.
            mSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            loadList(true);
                        }
                    });
        }
        return view;
    }

    /**
     * When offline, a dialog is shown and any refresh spinner stops. The progress view stays as it
     * was.
     */
    public void loadList(boolean isRefreshing){
        if(cd.isConnectingToInternet()) {
            // Always asks for page 1; later pages go through the load-more listener with PAGE.
            NewsFeedAsync newsFeedAsync = new NewsFeedAsync(getActivity(), 1, "community");
            newsFeedAsync.execute();
            newsFeedAsync.setNewsLoadListener(new NewsFeedAsync.OnNewsLoadCompleted() {
                @Override
                public void setNewsLoadComplete(String s, int responseCode) {
                    // A reply that comes after the user left the screen is dropped.
                    if (!isAdded())
                        return;
                    // These are hidden and stopped for every response code, before the code is
                    // checked.
                    linearProgress.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);

                    if (responseCode == 200) {
                        try {
                            // The whole list is replaced, not merged, so a refresh drops any pages
                            // loaded before. If parsing throws, the catch below only logs, and the
                            // old adapter, PAGE and view visibility stay as they were.
                            feedList = (List) new ObjectMapper().readValue(s, new TypeReference<List<FeedModel>>() {
                            });
                            // A new adapter is built for each 200 reply, so the load-more listener
                            // set below belongs to this adapter only.
                            adapter = new NewsFeedAdapter(getActivity(), feedList, rvNewsFeed);
                            rvNewsFeed.setAdapter(adapter);
                            // Reset here so the next load-more after a refresh asks for page 2,
                            // matching the new page 1 list.
                            PAGE = 2;
                            // A feed that was empty before is shown again.
                            rvNewsFeed.setVisibility(View.VISIBLE);
                            btnMessage.setVisibility(View.GONE);

                            adapter.setOnLoadMoreListener(new NewsFeedAdapter.OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    // A null entry is the trailing loading row. It is removed when
                                    // the next page comes back with 200, or at once when offline.
                                    feedList.add(null);
                                    // The position is size - 1 because the null was just appended
                                    // to the end.
                                    adapter.notifyItemInserted(feedList.size() - 1);

                                    //load more data
                                    if (cd.isConnectingToInternet()) {
                                        // PAGE is read when the request is built. Example: after a
                                        // 200 to loadList PAGE is 2, so the first load-more asks
                                        // for page 2, and its 200 reply raises PAGE to 3.
                                        NewsFeedAsync newsFeedAsync = new NewsFeedAsync(getActivity(), PAGE, "community");
                                        newsFeedAsync.execute();
                                        newsFeedAsync.setNewsLoadListener(new NewsFeedAsync.OnNewsLoadCompleted() {
                                            @Override
                                            public void setNewsLoadComplete(String s, int responseCode) {
                                                if (responseCode == 200) {
                                                    // The loading row is taken off before curSize is
                                                    // read, so curSize counts only real items. With ten
                                                    // items plus the null row, the size falls to 10 and
                                                    // the new items are inserted from position 10.
                                                    feedList.remove(feedList.size() - 1);
                                                    adapter.notifyItemRemoved(feedList.size());
                                                    // PAGE is logged before it is raised, so this shows
                                                    // the page just received.
                                                    Log.e("NEWSFEED LIST", "Page:" + PAGE + " Total item:" + String.valueOf(feedList.size()));

                                                    PAGE++;
                                                    int curSize = adapter.getItemCount();
                                                    try {
                                                        List<FeedModel> newList = (List) new ObjectMapper().readValue(s, new TypeReference<List<FeedModel>>() {
                                                        });
                                                        feedList.addAll(newList);
                                                        adapter.notifyItemRangeInserted(curSize, newList.size());
                                                        // This full refresh follows the range notice, so
                                                        // every row is redrawn anyway.
                                                        adapter.notifyDataSetChanged();
                                                    } catch (Exception e) {

                                                    }
                                                    // This re-enables load-more after any 200, even if
                                                    // its body failed to parse. A non-200 reply leaves
                                                    // it unset.
                                                    adapter.setLoaded();
                                                } else if (isAdded()) {
                                                    // getResources needs an attached fragment, hence the
                                                    // isAdded check before the dialog.
                                                    new SweetAlertDialog(getActivity()).setContentText(getResources().getString(R.string.no_more_results)).show();
                                                }
                                            }
                                        });
                                    } else {
                                        // The loading row goes again, and load-more is enabled
                                        // again.
                                        feedList.remove(feedList.size() - 1);
                                        adapter.notifyItemRemoved(feedList.size());
                                        adapter.setLoaded();
                                        new SweetAlertDialog(getActivity()).setTitleText(getResources().getString(R.string.no_internet_msg)).show();
                                    }
                                }
                            });

                        } catch (Exception e) {
                            Log.e("Global Fragment", String.valueOf(e.getMessage()));
                        }
                    }

                    // A separate if, not an else: any code other than 200 and 204 leaves the list
                    // and message as they were.
                    if (responseCode == 204) {
                        rvNewsFeed.setVisibility(View.GONE);
                        btnMessage.setVisibility(View.VISIBLE);
                        btnMessage.setText(getResources().getString(R.string.no_results));
                    }
                }
            });
        } else{
            mSwipeRefreshLayout.setRefreshing(false);
            new SweetAlertDialog(getActivity()).setTitleText(getResources().getString(R.string.no_internet_msg)).show();
        }
    }
}
