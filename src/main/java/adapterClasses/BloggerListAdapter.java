/*
 * Displays a list of users, either bloggers or friends depending on type, in a ListView, followed
 * by a trailing null entry that renders as a "load more" row. getView inflates one of two layouts
 * according to getItemViewType and then binds it: item rows show the name, role, a Picasso-loaded
 * avatar and a follow button styled by friendship_status. Tapping the load-more row fetches the
 * next page with GetFriendListAsync, swaps the null sentinel for the results plus a new sentinel,
 * and advances the static page counter in FriendList. The follow button changes its look at once,
 * sends an invite or undo request, and commits the new status to the row only when the result is
 * 200.
 */
package adapterClasses;

import ModelClasses.ButtonTag;
import ModelClasses.UserModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import renviRex.GetFriendListAsync;
import renviRex.InviteUnDoApproveIgnoreFriendAsync;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;

import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import utilities.GetTypeface;
import utilities.StaticDataStore;

import lannorix.epicurio.FriendList;
import lannorix.epicurio.FriendProfile;
import lannorix.epicurio.R;

public class BloggerListAdapter extends BaseAdapter {

    /**
     * Backing rows. A null entry is the load-more sentinel, and callers append it themselves with
     * addItem(null), as the page callback does.
     */
    private ArrayList<UserModel> mData = new ArrayList<>();
    private LayoutInflater mInflater;

    /**
     * View type ids. ListView uses them as indices into its recycle bins, so they must stay within
     * 0 to getViewTypeCount() - 1.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Captions resolved once by getCaptions. Of these, only Follow, Followed and Friend are read
     * when binding and handling clicks.
     */
    String InternetHeading, InternetMsg, ProblemOccured,Follow,Followed,Friend,MyFriend;
    GetTypeface typeface;
    Context context;
    String userId;
    /**
     * "blogger" selects the blogger page counter, caption and drawable; any other value uses the
     * friend variants.
     */
    String type;
    Activity activity;
    Drawable drawableMoreBlogger;

    /**
     * The application context is used for resources and inflation, while the activity is kept for
     * async tasks, dialogs and starting FriendProfile. getCaptions must run after context is
     * assigned.
     */
    public BloggerListAdapter(Activity activity, String type) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.type = type;
        typeface = new GetTypeface(context);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        userId = new PreferenceUtils(context).getUserID();
        drawableMoreBlogger = context.getResources().getDrawable(R.mipmap.more_blogger);
        getCaptions();
    }

    /**
     * Two types, so ListView only hands getView a recycled view built from the same layout as the
     * row it is asked for.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Does not notify the list; the caller must call notifyDataSetChanged afterwards.
     */
    public void addItem(final UserModel item) {
        mData.add(item);

    }
    /**
     * Also does not notify, so the page callback calls notifyDataSetChanged once after adding the
     * results and the sentinel.
     */
    public void addAll(final List<UserModel> item) {
        mData.addAll(item);
    }

    // A null entry marks the "load more" row at the end of the list.
    @Override
    public int getItemViewType(int position) {
        return mData.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public UserModel getItem(int position) {
        return mData.get(position);
    }

    /**
     * Notifies immediately. It is used to drop the trailing sentinel before a new page is
     * appended.
     */
    public void removeAt(int pos) {
        mData.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Works in two passes: the first builds a holder for a new view or reads it from a recycled
     * one, and the second binds the row's data to that holder.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        BloggerHolder holder = null;
        if (convertView == null) {

            try {
                holder = new BloggerHolder();
                switch (getItemViewType(position)) {
                    case VIEW_PROG:
                        // Only load-more holders get progressBar and txtMoreBloggers; item holders
                        // leave them null.
                        convertView = mInflater.inflate(R.layout.layout_more_blogger, null);
                        holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                        holder.txtMoreBloggers = (TextView) convertView.findViewById(R.id.txtMoreBloggers);
                        holder.txtMoreBloggers.setTypeface(typeface.DinProRegular);
                        convertView.setTag(holder);
                        break;
                    case VIEW_ITEM:
                        convertView = mInflater.inflate(R.layout.layout_blogger_list, null);
                        holder = new BloggerHolder();
                        holder.txtUserName = (TextView) convertView.findViewById(R.id.txtUserName);
                        holder.txtComment = (TextView) convertView.findViewById(R.id.txtComment);
                        holder.txtRole = (TextView) convertView.findViewById(R.id.txtRole);
                        holder.imgAvatar = (CircleImageView) convertView.findViewById(R.id.imgUser);
                        holder.btnFollow = (Button) convertView.findViewById(R.id.btnFollow);
                        convertView.setTag(holder);
                        break;
                }
            } catch (Exception e) {
            }
        } else {
            // The recycled view's tag is the holder set when it was inflated, and it matches this
            // row's layout because of the view-type count.
            holder = (BloggerHolder) convertView.getTag();
        }

        try {
            switch (getItemViewType(position)) {
                case VIEW_PROG:
                    // Blogger lists show the discover caption with an icon. Other lists clear the
                    // compound drawable, because a recycled view may still carry it.
                    if("blogger".equals(type)) {
                        holder.txtMoreBloggers.setText(context.getString(R.string.discover_more_bloggers));
                        holder.txtMoreBloggers.setCompoundDrawablesWithIntrinsicBounds(drawableMoreBlogger, null, null, null);
                    }
                    else {
                        holder.txtMoreBloggers.setText(context.getString(R.string.more_friends));
                        holder.txtMoreBloggers.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null);
                    }
                    holder.txtMoreBloggers.setTextColor(context.getResources().getColor(R.color.darkGrey));
                    // Final copy so the click listener can reach this row's caption and spinner.
                    final BloggerHolder finalHolder = holder;
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hides the caption and shows the spinner until the page callback
                            // restores them.
                            finalHolder.txtMoreBloggers.setVisibility(View.GONE);
                            finalHolder.progressBar.setVisibility(View.VISIBLE);
                            GetFriendListAsync getFriend;
                            // The page number comes from FriendList's static counters, which are
                            // shared by everything that reads them, not kept per adapter.
                            if ("blogger".equals(type))
                            getFriend = new GetFriendListAsync(activity, "blogger", FriendList.PAGE_BLOGGER);
                            else
                            getFriend = new GetFriendListAsync(activity, "myfriend", FriendList.PAGE_YOUR_FRIEND);
                            getFriend.execute();
                            getFriend.setFriendListCompleteListener(new GetFriendListAsync.OnFriendListCompleted() {
                                @Override
                                public void setFriendListComplete(String response) {
                                    finalHolder.txtMoreBloggers.setVisibility(View.VISIBLE);
                                    finalHolder.progressBar.setVisibility(View.GONE);
                                    // "[]" means no further results: a warning dialog is shown and
                                    // the page counter is not advanced.
                                    if (!"[]".equals(response)) {
                                        try {
                                            ObjectMapper objectMapper = new ObjectMapper();
                                            List<UserModel> bloggersList = objectMapper.readValue(response, new TypeReference<List<UserModel>>() {
                                            });
                                            Log.e("FriendList", "Total result: " + String.valueOf(bloggersList.size()));
                                            // Example: rows [A, B, null] (size 3) become [A, B]
                                            // after removeAt(2), then [A, B, C, D] after
                                            // addAll([C, D]), then [A, B, C, D, null] once a new
                                            // sentinel is added.
                                            removeAt((getCount() - 1));
                                            addAll(bloggersList);
                                            addItem(null);
                                            notifyDataSetChanged();
                                        } catch (Exception ex) {
                                        }
                                        // Sits outside the try, so the counter advances even when
                                        // parsing the response throws.
                                        if ("blogger".equals(type))
                                            FriendList.PAGE_BLOGGER++;
                                        else
                                            FriendList.PAGE_YOUR_FRIEND++;
                                    } else {
                                        if ("blogger".equals(type))
                                            new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                                .setContentText(context.getResources().getString(R.string.no_more_blogger))
                                                .show();
                                        else
                                            new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                                    .setContentText(context.getResources().getString(R.string.no_more_friends))
                                                    .show();
                                    }
                                }
                            });
                        }
                    });
                    break;
                case VIEW_ITEM:
                    holder.txtRole.setText(mData.get(position).getRole());
                    Log.d("FriendList", "Role-" + mData.get(position).getRole());
                    // Long names are shortened to an initial. "Alexandra Montgomery" has 20
                    // characters, more than 16, so it shows "Alexandra M."; "Ann Lee" has 7 and is
                    // shown in full. When the last name is null or empty, only the first name is
                    // shown.
                    String name = mData.get(position).getFirst_name() + " " + mData.get(position).getLast_name();
                    if (mData.get(position).getLast_name() != null && !"".equals(mData.get(position).getLast_name()) && name.length() > 16)
                        holder.txtUserName.setText(mData.get(position).getFirst_name() + " " + mData.get(position).getLast_name().toUpperCase().charAt(0) + ".");
                    else
                        holder.txtUserName.setText(mData.get(position).getFirst_name() + (mData.get(position).getLast_name() != null ? " " + mData.get(position).getLast_name() : ""));
                    holder.txtUserName.setTypeface(typeface.DinProRegular);
                    // The row is stored as the tag on the name and avatar views so profileClick
                    // can read it back.
                    holder.txtUserName.setTag(mData.get(position));
                    holder.imgAvatar.setTag(mData.get(position));
                    holder.txtUserName.setOnClickListener(profileClick);
                    holder.imgAvatar.setOnClickListener(profileClick);
                    holder.txtRole.setTypeface(typeface.DinProLight);
                    holder.txtComment.setTypeface(typeface.DinProLight);
                    // The default avatar is shown while the image loads and also if loading fails.
                    Picasso.with(context)
                            .load(mData.get(position).getAvatar())
                            .placeholder(R.mipmap.default_avatar)
                            .error(R.mipmap.default_avatar)
                            .into(holder.imgAvatar);
                    // Pairs the row with its position so buttonClick can write the confirmed
                    // status back to the list.
                    holder.btnFollow.setTag(new ButtonTag(mData.get(position),position));
                    holder.btnFollow.setTypeface(typeface.DinProRegular);
                    holder.btnFollow.setOnClickListener(buttonClick);
                    // Switching on a null status throws NullPointerException, which the outer
                    // catch logs. Any status other than these three leaves the button styled as it
                    // was on a recycled view.
                    switch (mData.get(position).getFriendship_status()) {
                        case "follow":
                            holder.btnFollow.setText(Follow);
                            holder.btnFollow.setTextColor(context.getResources().getColor(R.color.yellow));
                            holder.btnFollow.setBackground(context.getResources().getDrawable(R.drawable.frame_link_bg));
                            break;
                        case "followed":
                            holder.btnFollow.setText(Followed);
                            holder.btnFollow.setTextColor(context.getResources().getColor(R.color.yellow));
                            holder.btnFollow.setBackground(context.getResources().getDrawable(R.drawable.frame_link_bg));
                            break;
                        case "friend":
                            holder.btnFollow.setText(Friend);
                            holder.btnFollow.setBackground(context.getResources().getDrawable(R.drawable.buy_button_bg));
                            holder.btnFollow.setTextColor(context.getResources().getColor(R.color.white));
                            break;
                    }
                    break;
            }
        }
        catch (Exception ex){
            // Any binding failure is only logged, and the row is returned partly bound.
            Log.e("FriendList","Contact Exception: "+ex.getMessage());
        }
        return convertView;
    }

    /**
     * Resolves the captions once. InternetHeading and InternetMsg both read the same
     * connection_message string.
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
     * Which fields are set depends on the view type the holder was inflated for.
     */
    public class BloggerHolder {
        TextView txtUserName, txtRole, txtComment,txtMoreBloggers;
        CircleImageView imgAvatar;
        Button btnFollow;
        ProgressBar progressBar;
    }

    /**
     * Optimistic toggle: the button shows the expected outcome at once, but the row's status
     * changes only after the request succeeds.
     */
    View.OnClickListener buttonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final ButtonTag tag = (ButtonTag) v.getTag();
            final Button button = ((Button) v);
            InviteUnDoApproveIgnoreFriendAsync doRequest = null;
            // The status is read from the row rather than from the button text, so it still holds
            // the value from before the click.
            switch (tag.getRow().getFriendship_status()) {
                case "follow":
                    // "follow" sends invite and shows Followed. Both "followed" and "friend" send
                    // undoInvite and show Follow.
                    doRequest = new InviteUnDoApproveIgnoreFriendAsync(activity, "invite", tag.getRow().getId());
                    button.setTextColor(context.getResources().getColor(R.color.yellow));
                    button.setBackground(context.getResources().getDrawable(R.drawable.frame_link_bg));
                    button.setText(Followed);
                    break;
                case "followed":
                    doRequest = new InviteUnDoApproveIgnoreFriendAsync(activity, "undoInvite", tag.getRow().getId());
                    button.setTextColor(context.getResources().getColor(R.color.yellow));
                    button.setBackground(context.getResources().getDrawable(R.drawable.frame_link_bg));
                    button.setText(Follow);
                    break;
                case "friend":
                    doRequest = new InviteUnDoApproveIgnoreFriendAsync(activity,"undoInvite", tag.getRow().getId());
                    button.setTextColor(context.getResources().getColor(R.color.yellow));
                    button.setBackground(context.getResources().getDrawable(R.drawable.frame_link_bg));
                    button.setText(Follow);
                    break;
            }
            // For any other status no request is sent and the button is left unchanged.
            if (doRequest == null)
                return;
            doRequest.execute();
            doRequest.setFriendListCompleteListener(new InviteUnDoApproveIgnoreFriendAsync.OnFriendRequestCompleted() {
                @Override
                public void setFriendRequestComplete(int result) {
                    // On failure the button is restored from the row's status, which has not been
                    // changed yet.
                    if (result!=200) {
                        // Request failed: restore the button to the unchanged status.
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
                        // On success the status is committed: follow becomes followed, while
                        // followed and friend both become follow.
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
                        // Writes the row back at the position captured when it was bound, so the
                        // next bind styles the button from the new status.
                        updateDataAtPosition(tag.position, tag.getRow());
                        notifyDataSetChanged();
                        Log.e("Friend List", "List Button click Result:" + result);
                    }
                }
            });
        }
    };

    /**
     * Replaces the row at index, which must be within 0 to getCount() - 1, and refreshes the list.
     */
    public void updateDataAtPosition(int index,UserModel user){
        mData.set(index,user);
        notifyDataSetChanged();
    }

    /**
     * Opens FriendProfile for the tapped user, passing the UserModel fields as extras keyed by
     * StaticDataStore constants.
     */
    View.OnClickListener profileClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the UserModel set as the tag in getView; only the name and avatar views get
            // this listener.
            UserModel userObj = (UserModel) v.getTag();
            Intent profileIntent = new Intent(activity, FriendProfile.class);
            profileIntent.putExtra(StaticDataStore.FRIEND_ID, userObj.getId());
            profileIntent.putExtra(StaticDataStore.FIRST_NAME, userObj.getFirst_name());
            profileIntent.putExtra(StaticDataStore.LAST_NAME, userObj.getLast_name());
            profileIntent.putExtra(StaticDataStore.AVATAR, userObj.getAvatar());
            profileIntent.putExtra(StaticDataStore.FRIENDS, userObj.getFriend_count());
            profileIntent.putExtra(StaticDataStore.TASTING_NOTE, userObj.getWine_note_count());
            profileIntent.putExtra(StaticDataStore.AVERAGE_RATING, userObj.getRating());
            profileIntent.putExtra(StaticDataStore.ROLE, userObj.getRole());
            profileIntent.putExtra(StaticDataStore.FRIENDSHIP_STATUS, userObj.getFriendship_status());
            profileIntent.putExtra(StaticDataStore.COUNTRY, userObj.getCountry());
            profileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(profileIntent);
        }
    };
}
