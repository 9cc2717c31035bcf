/*
 * Shows a list of bloggers in a RecyclerView. When its view is built, the fragment wires up the
 * list, progress bar and message text, then starts one GetFriendListAsync request. The listener
 * set on that task turns the JSON reply into UserModel rows for a BloggersAdapter. It shows a
 * no-results message instead when the reply is exactly "[]" or cannot be parsed. PAGE_BLOGGER is a
 * static counter raised once per reply other than "[]".
 */
package fragments;

import ModelClasses.UserModel;

import adapterClasses.BloggersAdapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import renviRex.GetFriendListAsync;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import utilities.GetTypeface;

import lannorix.epicurio.R;

public class Bloggers extends Fragment {

    RecyclerView recyclerView;
    BloggersAdapter bloggerListAdapter;
    /**
     * Static, so one counter is shared by every Bloggers instance and keeps its value when the
     * fragment is rebuilt in the same process.
     */
    public static int PAGE_BLOGGER = 1;
    ProgressBar progressBar2;
    TextView txtMsg;
    public Bloggers() {
        // Required empty public constructor
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_invite_friend_fragment, container, false);

        recyclerView = view.findViewById(R.id.rvFriends);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        progressBar2 = view.findViewById(R.id.progressBar2);
        txtMsg = view.findViewById(R.id.txtMsg);
        txtMsg.setTypeface(new GetTypeface(getContext()).DinProMedium);
        // Runs after the views are found, because the reply listener writes to recyclerView,
        // progressBar2 and txtMsg.
        getBloggers();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void getBloggers(){
        GetFriendListAsync getFriend = new GetFriendListAsync(getActivity(), "blogger", 1);
        getFriend.execute();

        getFriend.setFriendListCompleteListener(new GetFriendListAsync.OnFriendListCompleted() {
            @Override
            public void setFriendListComplete(String s) {

                // The check is an exact string match: a reply such as "[ ]" takes the parse path,
                // yields an empty list and shows an empty list with no message.
                if(!"[]".equals(s)){
                    try{

                        // Jackson builds an ArrayList for a List target by default, which is why
                        // the raw cast holds.
                        ArrayList<UserModel> bloggersList = (ArrayList) new ObjectMapper().readValue(s, new TypeReference<List<UserModel>>() {
                        });
                        Log.e("FriendList", "Total Bloggers: "+String.valueOf(bloggersList.size()));

                            bloggerListAdapter = new BloggersAdapter(bloggersList, getActivity(), "blogger");
                            recyclerView.setVisibility(View.VISIBLE);
                            progressBar2.setVisibility(View.GONE);
                            recyclerView.setAdapter(bloggerListAdapter);

                    } catch (Exception e){
                        Log.e("FriendList", "Could not read bloggers reply", e);
                        txtMsg.setVisibility(View.VISIBLE);
                        txtMsg.setText(R.string.no_results);
                        progressBar2.setVisibility(View.GONE);
                    }
                    // This runs for every non-"[]" reply, including one whose parse failed. After
                    // a failed parse the progress bar is hidden and a message is shown.
                    PAGE_BLOGGER++;
                }else{
                    // No more results
                    txtMsg.setVisibility(View.VISIBLE);
                    txtMsg.setText(R.string.no_results);
                    // Here the progress bar becomes INVISIBLE, keeping its space, while the parse
                    // paths use GONE.
                    progressBar2.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);

                }

            }
            });
        }
}
