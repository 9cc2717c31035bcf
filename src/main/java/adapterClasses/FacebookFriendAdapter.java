/*
 * Shows a list of Facebook or Twitter friend rows in a RecyclerView, with a footer row that loads
 * the next page of Facebook friends. Rows come from a list in which a null entry stands for the
 * footer, and getItemViewType picks the row or footer layout from that. Tapping a row's button
 * sends an invite or undo request and changes the caption at once. On a 200 status the row's
 * friendship status is flipped and the list rebinds; any other status puts the old caption back.
 * Tapping the footer pages the Graph API friends endpoint using cursors kept in static FriendList
 * fields, sends the collected ids to the server, and inserts the returned users before the footer.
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

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import customDialog.SweetAlertDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import utilities.GetTypeface;
import utilities.StaticDataStore;

import lannorix.epicurio.FriendList;
import lannorix.epicurio.FriendProfile;
import lannorix.epicurio.R;

/**
 * The list type passed in ("fb" or "twitter") decides which tags each row gets, and so what taps
 * on its name, avatar and button do.
 */
public class FacebookFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Context context;

    /**
     * View type codes: getItemViewType returns VIEW_ITEM for a real user and VIEW_PROG for a null
     * entry, and onCreateViewHolder inflates by them.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    GetTypeface typeface;

    /**
     * Rows to show, where a null entry is the footer. The constructor replaces this empty list
     * with the caller's list object, so adds made by either side are seen by both.
     */
    private ArrayList<UserModel> mData = new ArrayList<>();

    String listType;

    /**
     * Captions are read once by getCaptions, so binding and clicks do not look up string resources
     * each time.
     */
    String InternetHeading, InternetMsg, Follow, Followed, Friend, ProblemOccured, MyFriend, Invite, Invited;

    /**
     * Icon drawn beside the footer text; it is loaded once here and shared by every footer bind.
     */
    Drawable drawableMoreFriend;

    public FacebookFriendAdapter(ArrayList<UserModel> mData, Context context, String type) {
        this.mData = mData;
        this.context = context;
        this.listType = type;
        typeface = new GetTypeface(context);
        drawableMoreFriend = context.getResources().getDrawable(R.mipmap.invite_more_friend);
        // Captions must be loaded before the first bind, because setData and the click handlers
        // read them.
        getCaptions();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Any type other than VIEW_ITEM gets the footer layout and holder.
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

        // Dispatch is on holder class rather than view type; the footer's setData needs no row
        // data.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setData(mData.get(position), position);
        } else {
            ((ProgressHolder) holder).setData();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: for [A, B, null], positions 0 and 1 are user rows and position 2 is the footer.
        return mData.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Appends at the end without notifying, so the caller must call a notify method before the new
     * row shows.
     */
    public void addItem(UserModel item) {
        mData.add(item);
    }

    /**
     * Tag for the name and avatar views: in profileClick, itemType 1 opens the profile screen and
     * 0 does nothing.
     */
    class ProfileTag {
        int itemType;
        UserModel row;

        public ProfileTag(int _itemType, UserModel _row) {
            this.itemType = _itemType;
            this.row = _row;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtUserName, txtComment, txtRole;
        CircleImageView imgAvatar;
        Button btnFollow;
        UserModel user;
        ProgressBar progressBar;
        /**
         * The button background as inflated, saved so that a recycled holder can drop the "friend"
         * background when it is rebound to another status.
         */
        Drawable defaultButtonBg;

        public ViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            txtUserName = (TextView) v.findViewById(R.id.txtUserName);
            txtComment = (TextView) v.findViewById(R.id.txtComment);
            txtRole = (TextView) v.findViewById(R.id.txtRole);
            imgAvatar = (CircleImageView) v.findViewById(R.id.imgUser);
            btnFollow = (Button) v.findViewById(R.id.btnFollow);
            defaultButtonBg = btnFollow.getBackground();

        }

        /**
         * Listeners and tags are set again on every bind, so they always point at the row and
         * position this holder now shows.
         */
        public void setData(UserModel log, int position) {
            user = log;
            txtRole.setText(log.getRole());

            // full_name is used only for its length test.
            String full_name = log.getFirst_name() + " " + log.getLast_name();
            // Example: "Alexandra" plus "Montgomery" is 20 characters, over 16, so the name shows
            // as "Alexandra M.". A first name of 16 or more characters with no usable last name is
            // cut to its first 16 characters plus a dot.
            if (log.getLast_name() != null && !log.getLast_name().equals("") && full_name.length() > 16)
                txtUserName.setText(log.getFirst_name() + " " + log.getLast_name().toUpperCase().charAt(0) + ".");
            else if (log.getFirst_name().length() < 16)
                txtUserName.setText(log.getFirst_name() + (log.getLast_name() != null ? " " + log.getLast_name() : ""));
            else
                txtUserName.setText(log.getFirst_name().substring(0, 16) + ".");

            // The position stored in ButtonTag is the index the click handler later uses to write
            // the updated row back.
            switch (listType) {

                case "fb":
                    txtUserName.setTag(new ProfileTag(1, log));
                    imgAvatar.setTag(new ProfileTag(1, log));
                    btnFollow.setTag(new ButtonTag(mData.get(position), position, "fb"));
                    break;

                case "twitter":
                    txtUserName.setTag(new ProfileTag(0, log));
                    imgAvatar.setTag(new ProfileTag(0, log));
                    btnFollow.setTag(new ButtonTag(mData.get(position), position, "twitter"));
                    break;
            }

            // Only these three statuses change the button. Any other status leaves the text and
            // background from the holder's previous bind.
            switch (log.getFriendship_status()) {
                case "follow":
                    btnFollow.setText(Invite);
                    // Restoring the saved background is needed because a recycled holder may still
                    // carry the "friend" background.
                    btnFollow.setBackground(defaultButtonBg);
                    break;

                case "followed":
                    btnFollow.setText(Invited);
                    btnFollow.setBackground(defaultButtonBg);

                    break;

                case "friend":
                    btnFollow.setText(Friend);
                    btnFollow.setBackground(context.getResources().getDrawable(R.drawable.buy_button_bg));
                    break;

            }

            btnFollow.setTypeface(typeface.DinProRegular);
            txtUserName.setOnClickListener(profileClick);
            imgAvatar.setOnClickListener(profileClick);
            txtUserName.setTypeface(typeface.DinProRegular);
            txtRole.setTypeface(typeface.DinProLight);
            txtComment.setTypeface(typeface.DinProLight);
            // An empty avatar URL is turned into null so Picasso shows the default avatar instead
            // of loading it. NO_CACHE skips the memory cache lookup, so a changed avatar is
            // fetched again.
            Picasso.with(context).load("".equals(log.getAvatar()) ? null : log.getAvatar()).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(imgAvatar);
            btnFollow.setOnClickListener(buttonClick);

        }

        /**
         * Taps on the row itself do nothing; only the name, avatar and button have working
         * listeners.
         */
        @Override
        public void onClick(View v) {

        }
    }

    /**
     * A single listener is shared by every row button. It reads the ButtonTag set during bind, so
     * it acts on whichever row the recycled button now shows.
     */
    View.OnClickListener buttonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final ButtonTag tag = (ButtonTag) view.getTag();
            Button btnFollow = (Button) view;
            InviteUnDoApproveIgnoreFriendAsync objFriend = null;

            // Twitter rows have no button action here
            if ("twitter".equals(tag.getType())) {
                return;
            }

            // Facebook rows change only the caption before the request goes out; the model status
            // stays as it is until the server answers.
            if ("fb".equals(tag.getType())) {

                // "follow" sends invite, while "followed" and "friend" both send undoInvite.
                switch (tag.getRow().getFriendship_status()) {
                    case "follow":
                        objFriend = new InviteUnDoApproveIgnoreFriendAsync((Activity) context, "invite", tag.getRow().getId());
                        btnFollow.setText(Invited);

                        break;

                    case "followed":
                        objFriend = new InviteUnDoApproveIgnoreFriendAsync((Activity) context, "undoInvite", tag.getRow().getId());
                        btnFollow.setText(Invite);
                        break;

                    case "friend":
                        objFriend = new InviteUnDoApproveIgnoreFriendAsync((Activity) context, "undoInvite", tag.getRow().getId());
                        btnFollow.setText(Invite);

                        break;

                }

            } else {

                // Rows of any type other than "fb" and "twitter" also restyle the button with the
                // link background and white text while the request runs.
                switch (tag.getRow().getFriendship_status()) {
                    case "follow":
                        objFriend = new InviteUnDoApproveIgnoreFriendAsync((Activity) context, "invite", tag.getRow().getId());
                        btnFollow.setTextColor(context.getResources().getColor(R.color.white));
                        btnFollow.setBackground(context.getResources().getDrawable(R.drawable.frame_link_bg));
                        btnFollow.setText(Followed);

                        break;

                    case "followed":
                        objFriend = new InviteUnDoApproveIgnoreFriendAsync((Activity) context, "undoInvite", tag.getRow().getId());
                        btnFollow.setTextColor(context.getResources().getColor(R.color.white));
                        btnFollow.setBackground(context.getResources().getDrawable(R.drawable.frame_link_bg));
                        btnFollow.setText(Follow);
                        break;

                    case "friend":
                        objFriend = new InviteUnDoApproveIgnoreFriendAsync((Activity) context, "undoInvite", tag.getRow().getId());
                        btnFollow.setText(Follow);
                        btnFollow.setTextColor(context.getResources().getColor(R.color.yellow));
                        btnFollow.setBackground(context.getResources().getDrawable(R.drawable.frame_link_bg));

                        break;

                }

            }

            // An unknown status creates no request, so nothing is sent and the button keeps its
            // look.
            if (objFriend == null) {
                return;
            }
            objFriend.execute();
            objFriend.setFriendListCompleteListener(new InviteUnDoApproveIgnoreFriendAsync.OnFriendRequestCompleted() {
                @Override
                public void setFriendRequestComplete(int status) {
                    // Only 200 counts as success; every other status goes to the restore branch.
                    if (status == 200) {

                        // The flip mirrors the request that was sent: follow becomes followed,
                        // while followed and friend both become follow. Example: a "friend" row
                        // that succeeds shows Invite after the rebind.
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

                        // Writes the same row object back at its bound position, then
                        // notifyDataSetChanged rebinds all rows so each caption follows its new
                        // status.
                        updateDataAtPosition(tag.position, tag.getRow());
                        notifyDataSetChanged();

                        Log.e("Friend List", "List Button click Result:" + status);

                    } else {

                        // Request failed: restore the button's previous look
                        if ("fb".equals(tag.getType())) {
                            // On failure the status was never changed, so switching on it again
                            // gives back the caption shown before the click.
                            switch (tag.getRow().getFriendship_status()) {
                                case "follow":
                                    btnFollow.setText(Invite);

                                    break;

                                case "followed":
                                    btnFollow.setText(Invited);
                                    break;

                                case "friend":
                                    btnFollow.setText(Friend);

                                    break;

                            }

                        } else {
                            // Non-Facebook rows also get their text colour and background reset to
                            // match that status.
                            switch (tag.getRow().getFriendship_status()) {
                                case "follow":
                                    btnFollow.setText(Follow);
                                    btnFollow.setTextColor(context.getResources().getColor(R.color.yellow));
                                    btnFollow.setBackground(context.getResources().getDrawable(R.drawable.frame_link_bg));
                                    break;

                                case "followed":
                                    btnFollow.setText(Followed);
                                    btnFollow.setTextColor(context.getResources().getColor(R.color.yellow));
                                    btnFollow.setBackground(context.getResources().getDrawable(R.drawable.frame_link_bg));
                                    break;

                                case "friend":
                                    btnFollow.setText(Friend);
                                    btnFollow.setTextColor(context.getResources().getColor(R.color.white));
                                    btnFollow.setBackground(context.getResources().getDrawable(R.drawable.buy_button_bg));
                                    break;

                            }

                        }

                    }

                }
            });

        }
    };

    /**
     * Opens the profile screen from a tap on the name or avatar, passing the row's fields as
     * intent extras.
     */
    View.OnClickListener profileClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ProfileTag tag = (ProfileTag) v.getTag();
            UserModel userModel = tag.row;
            switch (tag.itemType) {

                // Twitter rows (itemType 0) have no profile action, so the tap is ignored.
                case 0:
                    break;

                case 1:
                    Intent fbProfileIntent = new Intent((Activity) context, FriendProfile.class);
                    fbProfileIntent.putExtra(StaticDataStore.FRIEND_ID, userModel.getId());
                    fbProfileIntent.putExtra(StaticDataStore.FIRST_NAME, userModel.getFirst_name());
                    fbProfileIntent.putExtra(StaticDataStore.LAST_NAME, userModel.getLast_name());
                    fbProfileIntent.putExtra(StaticDataStore.AVATAR, userModel.getAvatar());
                    fbProfileIntent.putExtra(StaticDataStore.FRIENDS, userModel.getFriend_count());
                    fbProfileIntent.putExtra(StaticDataStore.TASTING_NOTE, userModel.getWine_note_count());
                    fbProfileIntent.putExtra(StaticDataStore.AVERAGE_RATING, userModel.getRating());
                    fbProfileIntent.putExtra(StaticDataStore.ROLE, userModel.getRole());
                    fbProfileIntent.putExtra(StaticDataStore.FRIENDSHIP_STATUS, userModel.getFriendship_status());
                    fbProfileIntent.putExtra(StaticDataStore.COUNTRY, userModel.getCountry());
                    // context is cast to Activity here and in the button handler, so the adapter
                    // must be built with an Activity context or these casts throw.
                    fbProfileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ((Activity) context).startActivity(fbProfileIntent);
                    break;


            }
        }
    };

    /**
     * Footer holder: the "invite more friends" text and a progress bar take turns while a page
     * loads.
     */
    public class ProgressHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtMoreBloggers;
        ProgressBar progressBar;

        public ProgressHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            txtMoreBloggers = (TextView) itemView.findViewById(R.id.txtMoreBloggers);
        }

        /**
         * Text, icon and colour are set on every bind because the footer view may be recycled.
         */
        public void setData() {
            txtMoreBloggers.setText(context.getString(R.string.invite_more_friends));
            txtMoreBloggers.setCompoundDrawablesWithIntrinsicBounds(drawableMoreFriend, null, null, null);
            txtMoreBloggers.setTextColor(context.getResources().getColor(R.color.yellow_tab));
            txtMoreBloggers.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Passes this footer's own views so the fetch can swap them back when it finishes.
            getFacebookFriend(txtMoreBloggers, progressBar);
        }
    }

    /**
     * Loads one page of Facebook friends through the Graph API, asks the server for the matching
     * users, and inserts them before the footer. Paging state lives in static FriendList fields,
     * so it carries across adapter instances and calls.
     */
    public void getFacebookFriend(final TextView txtMoreBloggers, final ProgressBar progressBar) {
        // The text is hidden while loading so it cannot be tapped again mid-request. It is shown
        // again when the server result arrives, when the page is empty, or on an exception.
        txtMoreBloggers.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        final StringBuffer fbids = new StringBuffer();
        String nextPage;

        Log.e("FriendList", "Access Token-" + FriendList.accessToken + "\n Before Token:" + FriendList.before + "\n After token:" + FriendList.fbNextPage);

        // An empty cursor means the first page; otherwise the stored after-cursor continues from
        // where the last page ended. fbNextPage must not be null here, or isEmpty throws.
        if (!FriendList.fbNextPage.isEmpty()) {
            nextPage = "/me/friends?after=" + FriendList.fbNextPage;
        } else {
            nextPage = "/me/friends";
        }
        GraphRequest request = new GraphRequest(
                FriendList.accessToken,
                nextPage,
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {

                            Log.e("FriendList", "Facebook Response-" + response);

                            // A response with no JSON body throws here and lands in the catch,
                            // which only restores the footer.
                            JSONArray frndArray = response.getJSONObject().getJSONArray("data");

                            if (frndArray.length() != 0) {
                                // Both cursors are stored only when the page has data. An empty
                                // page keeps the last cursor, so the next tap asks for the same
                                // position again.
                                FriendList.before = response.getJSONObject().getJSONObject("paging").getJSONObject("cursors").getString("before");
                                FriendList.fbNextPage = response.getJSONObject().getJSONObject("paging").getJSONObject("cursors").getString("after");

                                for (int i = 0; i < frndArray.length(); i++) {
                                    // Example: ids 11 and 22 build "11$|22$|". Dropping the last
                                    // character gives "11$|22$", which is URL-encoded as UTF-8
                                    // before being sent. The array is non-empty here, so the
                                    // substring end never goes negative.
                                    fbids.append(frndArray.getJSONObject(i).getString("id") + "$|");
                                }
                                GetFriendListAsync objFriends = new GetFriendListAsync((Activity) context, "facebook", URLEncoder.encode(fbids.toString().substring(0, fbids.toString().length() - 1), "UTF-8"), "", FriendList.PAGE_FB);
                                objFriends.execute();
                                objFriends.setFriendListCompleteListener(new GetFriendListAsync.OnFriendListCompleted() {
                                    @Override
                                    public void setFriendListComplete(String result) {
                                        txtMoreBloggers.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);

                                        Log.d("FriendList", "Facebook Response-" + result);

                                        // A result of "[]" adds nothing; the footer was already
                                        // restored above.
                                        if (!"[]".equals(result)) {
                                            try {

                                                List<UserModel> objServerUserList = new ObjectMapper().readValue(result, new TypeReference<List<UserModel>>() {
                                                });
                                                Log.e("FriendList", "Total Facebook friends: " + String.valueOf(objServerUserList.size()));
                                                // Inserting at the first null keeps the footer last.
                                                // Example: [A, B, null] plus [C, D] becomes [A, B,
                                                // C, D, null]; with no footer, the users are
                                                // appended at the end.
                                                int footerIndex = mData.indexOf(null);
                                                mData.addAll(footerIndex >= 0 ? footerIndex : mData.size(), objServerUserList);

                                                notifyDataSetChanged();

                                            } catch (Exception ex) {
                                                // Parse failures are only logged, and the list stays
                                                // unchanged.
                                                Log.e("FriendList", "Facebook Friend Exception: " + ex.getMessage());
                                            }
                                        }
                                    }
                                });
                            } else {
                                // With no friends left on this page, the footer is restored and
                                // the user gets a warning.
                                txtMoreBloggers.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                // dialog type 3: warning
                                new SweetAlertDialog((Activity) context, SweetAlertDialog.WARNING_TYPE)
                                        .setContentText(context.getResources().getString(R.string.no_more_friends))
                                        .show();
                            }


                        } catch (Exception e) {
                            // Any JSON or encoding error restores the footer so the user can tap
                            // again.
                            e.printStackTrace();
                            txtMoreBloggers.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }

                    }
                }
        );

        request.executeAsync();
    }

    /**
     * Replaces the row at index without notifying; buttonClick calls notifyDataSetChanged right
     * after. The index must be within mData, or set throws.
     */
    public void updateDataAtPosition(int index, UserModel item) {
        mData.set(index, item);
    }

    /**
     * Loads every caption from string resources; InternetHeading and InternetMsg read the same
     * resource.
     */
    public void getCaptions() {
        InternetHeading = context.getString(R.string.connection_message);
        InternetMsg = context.getString(R.string.connection_message);
        Follow = context.getString(R.string.follow);
        Followed = context.getString(R.string.followed);
        Friend = context.getString(R.string.friend);
        ProblemOccured = context.getString(R.string.sudden_problem);
        MyFriend = context.getString(R.string.my_friends);
        Invite = context.getString(R.string.invite);
        Invited = context.getString(R.string.invited);
    }
}
