/*
 * Backs a RecyclerView list of users. Each non-null entry becomes a row with a name, role, avatar
 * and follow button, and a null entry at the end becomes a "load more" row. A tap on the follow
 * button changes the button at once and sends an invite or undo request; the row's status changes
 * only when the request returns 200, and otherwise the button is put back. A tap on the load-more
 * row fetches the next page for the list's type, replaces the trailing null with that page plus a
 * new null, and advances the shared page counter held in FriendList. Every handler casts the
 * context to Activity, so the context must be one.
 */
package adapterClasses;

import ModelClasses.ButtonTag;
import ModelClasses.UserModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import renviRex.GetFriendListAsync;
import renviRex.InviteUnDoApproveIgnoreFriendAsync;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import customDialog.SweetAlertDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import utilities.GetTypeface;
import utilities.StaticDataStore;

import lannorix.epicurio.FriendList;
import lannorix.epicurio.FriendProfile;
import lannorix.epicurio.R;

public class BloggersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor stores the caller's list reference itself, so the caller and this adapter
     * see each other's changes. A null element is the load-more marker and is expected only in the
     * last slot.
     */
    private ArrayList<UserModel> mData = new ArrayList<>();
    Context context;
    /**
     * "blogger" selects the blogger list, and any other value selects the friends list. This
     * choice sets the footer caption, the footer icon, the request kind and which FriendList page
     * counter is used and advanced.
     */
    String type = "";

    /**
     * Left-side icon for the footer. It is shown only when type is "blogger" and cleared
     * otherwise.
     */
    Drawable drawableMoreBlogger;
    /**
     * Filled once by getCaptions. Follow, Followed and Friend label the follow button in its three
     * states and are reused when the button changes or is restored.
     */
    String InternetHeading, InternetMsg, Follow, Followed, Friend, ProblemOccured, MyFriend;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    GetTypeface typeface;

    /**
     * Typeface and captions are loaded here because every later bind and click reads them.
     */
    public BloggersAdapter(ArrayList<UserModel> mData, Context context, String type) {
        this.mData = mData;
        this.context = context;
        typeface = new GetTypeface(context);
        this.type = type;
        drawableMoreBlogger = context.getResources().getDrawable(R.mipmap.more_blogger);
        getCaptions();
    }

    /**
     * Appends without notifying RecyclerView, so the caller must notify afterwards, as the footer
     * handler does after adding the null marker.
     */
    public void addItem(UserModel userModel) {
        mData.add(userModel);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_blogger_list, parent, false);
            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_more_blogger, parent, false);
            vh = new ProgressHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder type mirrors getItemViewType, so a null entry never reaches
        // ViewHolder.setData.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setData(mData.get(position), position);
        } else
            ((ProgressHolder) (holder)).setData();
    }

    // A null entry marks the trailing "load more" row
    @Override
    public int getItemViewType(int position) {
        return mData.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public int getItemCount() {
        // The count includes the trailing null footer. For example, 10 users plus the marker gives
        // 11.
        return mData.size();
    }

    /**
     * Holds one user row. The name and avatar open the profile, and the button toggles the follow
     * state.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtUserName, txtComment, txtRole;
        CircleImageView imgAvatar;
        Button btnFollow;
        UserModel user;
        ProgressBar progressBar;

        public ViewHolder(View v) {
            super(v);
            txtUserName = (TextView) v.findViewById(R.id.txtUserName);
            txtComment = (TextView) v.findViewById(R.id.txtComment);
            txtRole = (TextView) v.findViewById(R.id.txtRole);
            imgAvatar = (CircleImageView) v.findViewById(R.id.imgUser);
            btnFollow = (Button) v.findViewById(R.id.btnFollow);
        }

        /**
         * Fills the row from the user. The position is stored in the button tag so that a later
         * successful request can write back to the same slot.
         */
        public void setData(UserModel user, int position) {
            this.user = user;
            txtRole.setText(user.getRole());
            Log.d("FriendList", "Role-" + user.getRole());
            // When the last name is null, the name keeps a trailing space after the first name.
            String name = user.getFirst_name() + " " + (user.getLast_name() != null ? user.getLast_name() : "");
            // Long names are shortened to the first name plus an initial, but only when a
            // non-empty last name exists. For example, "Alexandra Montgomery" has 20 characters,
            // which is over 16, so it becomes "Alexandra M.". A long first name with no last name
            // stays in full.
            if (user.getLast_name() != null && !"".equals(user.getLast_name()) && name.length() > 16) {
                txtUserName.setText(user.getFirst_name() + " " + user.getLast_name().toUpperCase().charAt(0) + ".");
            } else {
                txtUserName.setText(name);
            }
            txtUserName.setTypeface(typeface.DinProRegular);
            // profileClick reads the UserModel back from these tags.
            txtUserName.setTag(user);
            imgAvatar.setTag(user);
            txtUserName.setOnClickListener(profileClick);
            imgAvatar.setOnClickListener(profileClick);

            txtRole.setTypeface(typeface.DinProLight);
            txtComment.setTypeface(typeface.DinProLight);

            // An empty avatar string is turned into null, because Picasso rejects an empty path
            // but accepts null and shows the placeholder. NO_CACHE skips the memory cache, so a
            // changed image at the same URL is fetched again.
            Picasso.with(context)
                    .load("".equals(user.getAvatar()) ? null : user.getAvatar())
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar)
                    .into(imgAvatar);

            // The tag carries the row and its bind-time position to buttonClick.
            btnFollow.setTag(new ButtonTag(user, position));
            btnFollow.setTypeface(typeface.DinProRegular);
            btnFollow.setOnClickListener(buttonClick);

            // Any status other than these three leaves the button's text and colours as they
            // already were.
            switch (user.getFriendship_status()) {
                case "follow":
                    btnFollow.setText(Follow);
                    btnFollow.setTextColor(context.getResources().getColor(R.color.yellow));
                    btnFollow.setBackground(context.getResources().getDrawable(R.drawable.frame_link_bg));
                    break;
                case "friend":
                    btnFollow.setText(Friend);
                    btnFollow.setBackground(context.getResources().getDrawable(R.drawable.buy_button_bg));
                    btnFollow.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                case "followed":
                    btnFollow.setText(Followed);
                    btnFollow.setTextColor(context.getResources().getColor(R.color.yellow));
                    btnFollow.setBackground(context.getResources().getDrawable(R.drawable.frame_link_bg));
                    break;
            }
        }
    }

    /**
     * Changes the button first, to the state the request is meant to reach. The row's stored
     * status stays the same until the request succeeds, and the failure branch relies on that to
     * restore the old look.
     */
    View.OnClickListener buttonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final ButtonTag tag = (ButtonTag) v.getTag();

            final Button button = (Button) v;
            InviteUnDoApproveIgnoreFriendAsync doRequest = null;
            switch (tag.getRow().getFriendship_status()) {
                case "follow":
                    doRequest = new InviteUnDoApproveIgnoreFriendAsync((Activity) context, "invite", tag.getRow().getId());

                    button.setTextColor(context.getResources().getColor(R.color.yellow));
                    button.setBackground(context.getResources().getDrawable(R.drawable.frame_link_bg));
                    button.setText(Followed);
                    break;
                case "followed":
                    doRequest = new InviteUnDoApproveIgnoreFriendAsync((Activity) context, "undoInvite", tag.getRow().getId());

                    button.setTextColor(context.getResources().getColor(R.color.yellow));
                    button.setBackground(context.getResources().getDrawable(R.drawable.frame_link_bg));
                    button.setText(Follow);
                    break;
                // Removing a friend sends the same "undoInvite" request as cancelling a follow,
                // and the button shows Follow.
                case "friend":
                    doRequest = new InviteUnDoApproveIgnoreFriendAsync((Activity) context, "undoInvite", tag.getRow().getId());

                    button.setTextColor(context.getResources().getColor(R.color.yellow));
                    button.setBackground(context.getResources().getDrawable(R.drawable.frame_link_bg));
                    button.setText(Follow);
                    break;
            }
            // A status other than the three cases creates no request, and the button is left
            // unchanged.
            if (doRequest == null)
                return;
            doRequest.execute();
            doRequest.setFriendListCompleteListener(new InviteUnDoApproveIgnoreFriendAsync.OnFriendRequestCompleted() {
                @Override
                public void setFriendRequestComplete(int result) {
                    if (result != 200) {
                        // Request failed: restore the button to the row's unchanged status
                        switch (tag.getRow().getFriendship_status()) {
                            case "follow":
                                button.setText(Follow);
                                button.setTextColor(context.getResources().getColor(R.color.yellow));
                                button.setBackground(context.getResources().getDrawable(R.drawable.frame_link_bg));
                                break;
                            case "followed":
                                button.setText(Followed);
                                button.setTextColor(context.getResources().getColor(R.color.yellow));
                                button.setBackground(context.getResources().getDrawable(R.drawable.frame_link_bg));
                                break;
                            case "friend":
                                button.setText(Friend);
                                button.setTextColor(context.getResources().getColor(R.color.white));
                                button.setBackground(context.getResources().getDrawable(R.drawable.buy_button_bg));
                                break;
                        }
                    } else {
                        // On success the stored status is updated to match what the button already
                        // shows: follow becomes followed, followed becomes follow, and friend
                        // becomes follow.
                        switch (tag.getRow().getFriendship_status()) {
                            case "follow":
                                tag.getRow().setFriendship_status("followed");
                                break;
                            case "followed":
                                tag.getRow().setFriendship_status("follow");
                                break;
                            case "friend":
                                tag.getRow().setFriendship_status("follow");
                                break;

                        }
                        // Writes the row back at its bind-time position and redraws the list, so
                        // the row rebinds from the new status.
                        updateDataAtPosition(tag.position, tag.getRow());
                        Log.e("Friend List", "List Button click Result:" + result);
                    }
                }
            });
        }
    };

    /**
     * Replaces the entry at the position. notifyDataSetChanged then rebinds every visible row, not
     * only this one.
     */
    public void updateDataAtPosition(int position, UserModel data) {
        mData.set(position, data);
        notifyDataSetChanged();
    }

    /**
     * Reads the caption strings from resources. It must run before any bind or click uses them, as
     * the constructor ensures.
     */
    public void getCaptions() {
        InternetHeading = context.getString(R.string.connection_message);
        InternetMsg = context.getString(R.string.connection_message);
        Follow = context.getString(R.string.follow);
        Followed = context.getString(R.string.followed);
        Friend = context.getString(R.string.friend);
        ProblemOccured = context.getString(R.string.sudden_problem);
        MyFriend = context.getString(R.string.my_friends);
    }

    /**
     * Opens FriendProfile for the tapped user and passes the profile fields as extras under the
     * StaticDataStore keys.
     */
    View.OnClickListener profileClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            UserModel log = (UserModel) view.getTag();
            Intent i = new Intent(context, FriendProfile.class);
            i.putExtra(StaticDataStore.FRIEND_ID, log.getId());
            i.putExtra(StaticDataStore.FIRST_NAME, log.getFirst_name());
            i.putExtra(StaticDataStore.LAST_NAME, log.getLast_name());
            i.putExtra(StaticDataStore.AVATAR, log.getAvatar());
            i.putExtra(StaticDataStore.FRIENDS, log.getFriend_count());
            i.putExtra(StaticDataStore.TASTING_NOTE, log.getWine_note_count());
            i.putExtra(StaticDataStore.AVERAGE_RATING, log.getRating());
            i.putExtra(StaticDataStore.ROLE, log.getRole());
            i.putExtra(StaticDataStore.FRIENDSHIP_STATUS, log.getFriendship_status());
            i.putExtra(StaticDataStore.COUNTRY, log.getCountry());
            // Starts the profile screen with FLAG_ACTIVITY_NEW_TASK set.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Activity) context).startActivity(i);
        }
    };

    /**
     * The footer row. Its caption starts the next-page fetch, and the progress bar stands in for
     * the caption while the fetch runs.
     */
    public class ProgressHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ProgressBar progressBar;
        TextView txtMoreBloggers;

        public ProgressHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            txtMoreBloggers = (TextView) itemView.findViewById(R.id.txtMoreBloggers);
            txtMoreBloggers.setTypeface(typeface.DinProRegular);
            txtMoreBloggers.setOnClickListener(this);
        }

        /**
         * Shows the bloggers caption with its icon when type is "blogger", and the friends caption
         * with no icon otherwise.
         */
        public void setData() {
            if ("blogger".equals(type)) {
                txtMoreBloggers.setText(context.getString(R.string.discover_more_bloggers));
                txtMoreBloggers.setCompoundDrawablesWithIntrinsicBounds(drawableMoreBlogger, null, null, null);
            } else {
                txtMoreBloggers.setText(context.getString(R.string.more_friends));
                txtMoreBloggers.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            txtMoreBloggers.setTextColor(context.getResources().getColor(R.color.darkGrey));
        }

        @Override
        public void onClick(View v) {
            // Swaps the caption for the spinner until the completion callback swaps them back.
            txtMoreBloggers.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            GetFriendListAsync getFriend;
            if ("blogger".equals(type)) {
                // Passes the current static page number for the list's type. It advances only
                // after a page is parsed successfully.
                getFriend = new GetFriendListAsync((Activity) context, "blogger", FriendList.PAGE_BLOGGER);
            } else {
                getFriend = new GetFriendListAsync((Activity) context, "myfriend", FriendList.PAGE_YOUR_FRIEND);
            }
            getFriend.execute();
            getFriend.setFriendListCompleteListener(new GetFriendListAsync.OnFriendListCompleted() {
                @Override
                public void setFriendListComplete(final String result) {
                    // The caption and spinner are restored on every outcome: data, an empty page
                    // or a parse failure.
                    txtMoreBloggers.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    // Only the exact text "[]" counts as no more results. Any other text is handed
                    // to Jackson as a JSON array of users.
                    if (!"[]".equals(result)) {
                        try {
                            ObjectMapper mapper = new ObjectMapper();
                            List<UserModel> bloggersList = mapper.readValue(result, new TypeReference<List<UserModel>>() {
                            });
                            Log.e("FriendList", "Total Blogger result: " + String.valueOf(bloggersList.size()));
                            // Replace the trailing "load more" row, then append a new one after the page
                            mData.remove(getItemCount() - 1);
                            mData.addAll(bloggersList);
                            addItem(null);
                            notifyDataSetChanged();
                            // For example, with 10 users and the marker (11 items), removing index
                            // 10 and adding a page of 10 plus a new marker gives 21 items. Only
                            // then is the page counter incremented, so the next tap asks for the
                            // following page.
                            if ("blogger".equals(type)) {
                                FriendList.PAGE_BLOGGER = FriendList.PAGE_BLOGGER + 1;
                            } else {
                                FriendList.PAGE_YOUR_FRIEND = FriendList.PAGE_YOUR_FRIEND + 1;
                            }
                        } catch (Exception e) {
                            // On a parse failure the list and the page counter are left unchanged,
                            // so the next tap asks for the same page again.
                            Log.e("FriendList", "Could not load page", e);
                        }
                    } else {
                        // An empty page shows a warning dialog instead. The list and the page
                        // counter stay as they are.
                        if ("blogger".equals(type))
                            new SweetAlertDialog((Activity) context, SweetAlertDialog.WARNING_TYPE)
                                    .setContentText(context.getResources().getString(R.string.no_more_blogger))
                                    .show();
                        else
                            new SweetAlertDialog((Activity) context, SweetAlertDialog.WARNING_TYPE)
                                    .setContentText(context.getResources().getString(R.string.no_more_friends))
                                    .show();
                    }
                }
            });
        }
    }
}
