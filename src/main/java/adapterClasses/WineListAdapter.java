/*
 * RecyclerView adapter for wine lists with endless scrolling. The constructor attaches a scroll
 * listener to the given RecyclerView when it uses a LinearLayoutManager; once the last visible row
 * is within visibleThreshold of the end, loadMore fetches page PAGE through WineListAsync, parses
 * it with Jackson into WineListModel items, appends them to the shared list and refreshes. The
 * loading and has_more flags keep at most one request pending and stop paging after an empty page;
 * each row opens WineListDetail with the list's fields and, for lists that are not personal, the
 * owner's profile.
 */
package adapterClasses;

import ModelClasses.UserModel;
import ModelClasses.WineListModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import renviRex.WineListAsync;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import utilities.GetTypeface;

import lannorix.epicurio.R;
import lannorix.epicurio.WineListDetail;

/**
 * Rows of wine lists (the same rows and click as FromCommunityAdapter). Scrolling near the end
 * loads the next page of wine lists and appends it, until a page comes back empty.
 */
public class WineListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "WineListAdapter";
    Activity activity;
    Context context;
    List<WineListModel> items;
    /**
     * Passed on to WineListDetail and decides whether the owner's profile extras are added to the
     * intent.
     */
    boolean isPersonalList;
    GetTypeface typeface;
    // Page 1 is loaded by the screen.
    int PAGE = 2;
    /**
     * loading blocks a second request while one is pending; has_more turns false for good once a
     * page comes back empty.
     */
    boolean loading = false, has_more = true;
    /**
     * How many rows before the end of the list the next page is requested.
     */
    private int visibleThreshold = 2;

    public WineListAdapter(Activity activity, List<WineListModel> items, boolean isPersonalList, RecyclerView recyclerView) {
        this.activity = activity;
        context = activity.getApplicationContext();
        this.items = items;
        this.isPersonalList = isPersonalList;
        typeface = new GetTypeface(context);

        // With any other layout manager no listener is added, so only the items given at
        // construction are ever shown.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Example: with 20 items and last visible position 18, 18 + 2 = 20 and 20 <=
                    // 20, so the next page loads; at position 17 the sum is 19 and nothing
                    // happens.
                    if (!loading && has_more
                            && linearLayoutManager.getItemCount() <= linearLayoutManager.findLastVisibleItemPosition() + visibleThreshold) {
                        loadMore();
                    }
                }
            });
        }
    }

    void loadMore() {
        loading = true;
        // Requests only by page number here, with both string arguments empty and the flag false.
        WineListAsync wineListAsync = new WineListAsync(activity, "", "", PAGE, false);
        wineListAsync.execute();
        wineListAsync.setWineListCompleteListener(new WineListAsync.OnWineListCompleted() {
            @Override
            public void setWineListComplete(String response) {
                try {
                    List<WineListModel> page = new ObjectMapper().readValue(response, new TypeReference<List<WineListModel>>() {
                    });
                    // An empty page still counts as a success: has_more goes false, nothing is
                    // appended and PAGE still advances.
                    has_more = page.size() != 0;
                    items.addAll(page);
                    PAGE++;
                    notifyDataSetChanged();
                } catch (Exception e) {
                    // On a parse failure nothing is appended and PAGE is unchanged, so the next
                    // qualifying scroll asks for the same page again.
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
                // Reset outside the try so a failed response does not block every later load.
                loading = false;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_fav_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        final WineListModel wineListModel = items.get(position);
        ViewHolder holder = (ViewHolder) vh;

        // The default list background covers loading and failed pictures.
        Picasso.with(context).load(wineListModel.getPicture()).placeholder(R.mipmap.winelist_bg).error(R.mipmap.winelist_bg).into(holder.imgMain);
        holder.txtListName.setTypeface(typeface.DinProMedium);
        holder.txtListName.setText(wineListModel.getName());
        holder.txtUserName.setTypeface(typeface.DinProRegular);
        holder.txtRole.setTypeface(typeface.DinProRegular);
        if (wineListModel.getUserModel() != null) {
            holder.txtUserName.setText(wineListModel.getUserModel().getFirst_name() + " " + wineListModel.getUserModel().getLast_name());
            holder.txtRole.setText(wineListModel.getUserModel().getRole());
            // An empty avatar is turned into null, which Picasso answers by skipping the request
            // and showing the placeholder, whereas an empty path would make it throw.
            Picasso.with(context).load("".equals(wineListModel.getUserModel().getAvatar()) ? null : wineListModel.getUserModel().getAvatar()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(holder.imgUser);
        } else {
            // A list without owner clears the texts and avatar so a recycled row shows nothing of
            // its previous list.
            holder.txtUserName.setText("");
            holder.txtRole.setText("");
            Picasso.with(context).cancelRequest(holder.imgUser);
            holder.imgUser.setImageResource(R.mipmap.default_avatar);
        }

        holder.linearParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, WineListDetail.class);
                i.putExtra("item_id", wineListModel.getId());
                i.putExtra("item_name", wineListModel.getName());
                i.putExtra("item_pic", wineListModel.getPicture());
                i.putExtra("isPersonalList", isPersonalList);
                i.putExtra("item_des", wineListModel.getDescription());
                // Profile extras go along only for someone else's list that has an owner; a
                // personal list passes just the list's own fields.
                if (!isPersonalList && wineListModel.getUserModel() != null) {
                    UserModel userModel = wineListModel.getUserModel();
                    i.putExtra("user_id", userModel.getId());
                    i.putExtra("user_fName", userModel.getFirst_name());
                    i.putExtra("user_lName", userModel.getLast_name());
                    i.putExtra("user_avatar", userModel.getAvatar());
                    i.putExtra("user_role", userModel.getRole());
                    i.putExtra("user_friend_count", userModel.getFriend_count());
                    i.putExtra("user_wine_note", userModel.getWine_note_count());
                    i.putExtra("user_rating", userModel.getRating());
                    i.putExtra("user_country", userModel.getCountry());
                    i.putExtra("user_friendship_status", userModel.getFriendship_status());
                    i.putExtra("user_follow", userModel.getFollowed());
                }
                activity.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearParent;
        CircleImageView imgUser;
        ImageView imgMain;
        TextView txtListName, txtUserName, txtRole;

        public ViewHolder(View itemView) {
            super(itemView);
            linearParent = (LinearLayout) itemView.findViewById(R.id.linearTop);
            imgUser = (CircleImageView) itemView.findViewById(R.id.imgUser);
            imgMain = (ImageView) itemView.findViewById(R.id.imgMain);
            txtListName = (TextView) itemView.findViewById(R.id.txtListName);
            txtUserName = (TextView) itemView.findViewById(R.id.txtUserName);
            txtRole = (TextView) itemView.findViewById(R.id.txtRole);
        }
    }
}
