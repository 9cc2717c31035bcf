/*
 * Shows pending friend requests in a ListView, one UserModel per row, with a name, an avatar and
 * Accept and Ignore buttons. getView reuses row views through a ViewHolder kept in the view tag.
 * Accept or Ignore hides both buttons at once and runs InviteUnDoApproveIgnoreFriendAsync with
 * "approve" or "ignore" and the user's id. On status 200 the user is removed from the shared list
 * one second later, and that list is also written to FriendList.pending_request_list. Any other
 * status brings up a warning dialog that restores the row. Tapping the name or avatar opens
 * FriendProfile.
 */
package adapterClasses;

import ModelClasses.UserModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import renviRex.InviteUnDoApproveIgnoreFriendAsync;

import com.squareup.picasso.Picasso;

import customDialog.SweetAlertDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import utilities.GetTypeface;
import utilities.StaticDataStore;

import lannorix.epicurio.FriendList;
import lannorix.epicurio.FriendProfile;
import lannorix.epicurio.R;

public class FriendInviteAdapter extends ArrayAdapter<UserModel> {

    Activity activity;
    private Context context;
    private int layoutResource;
    private ArrayList<UserModel> data;
    GetTypeface typeface;
    /**
     * Caption strings are filled once by getCaption from the constructor, before any row is bound.
     */
    String FriendRequests, AcceptedRequest, IgnoredRequest, Accept, Ignore, ProblemOccured, InternetMsg;

    public FriendInviteAdapter(Activity activity, int m_layoutResource, ArrayList<UserModel> m_data) {
        // The superclass receives the same list, but getItem and getCount are overridden to read
        // data directly.
        super(activity, m_layoutResource, m_data);
        layoutResource = m_layoutResource;
        data = m_data;
        this.activity = activity;
        context = activity.getApplicationContext();
        typeface = new GetTypeface(context);
        getCaption();
    }

    @Override
    public UserModel getItem(int position) {
        return data.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes for later rows whenever a request is removed.
        return position;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        final UserModel selected = data.get(position);
        // A new row is inflated and its holder cached in the tag only when no recycled view is
        // offered. The request box is made visible only at inflation time.
        if (convertView == null) {

            LayoutInflater layoutInflator = LayoutInflater.from(context);
            convertView = layoutInflator.inflate(layoutResource, parent, false);
            holder = new ViewHolder();
            holder.txtName = (TextView) convertView.findViewById(R.id.txtPendingFriendName);
            holder.imgAvatar = (CircleImageView) convertView.findViewById(R.id.profile_image);
            holder.btnAccept = (Button) convertView.findViewById(R.id.btnPendingAccept);
            holder.btnIgnore = (Button) convertView.findViewById(R.id.btnPendingIgnore);
            holder.linearPendingRequestBox = (LinearLayout) convertView.findViewById(R.id.linearPendingRequestBox);
            holder.linearPendingRequestBox.setVisibility(View.VISIBLE);
            convertView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Long names are shortened to the first name plus the last name's initial
        String name = selected.getFirst_name() + " " + selected.getLast_name();
        // Names of 17 or more characters are shortened, so "Alexander Whitfield" (19) becomes
        // "Alexander W." while "Ann Lee" stays as is. A null or empty last name skips shortening,
        // which also keeps charAt(0) from running on an empty string.
        if (selected.getLast_name() == null || "".equals(selected.getLast_name()) || name.length() < 17)
            holder.txtName.setText(name);
        else
            holder.txtName.setText(selected.getFirst_name() + " " + selected.getLast_name().toUpperCase().charAt(0) + ".");

        // Tagging both views with the user lets the single shared profileClick listener find the
        // user for this row.
        holder.txtName.setTag(selected);
        holder.imgAvatar.setTag(selected);

        holder.txtName.setOnClickListener(profileClick);
        holder.imgAvatar.setOnClickListener(profileClick);

        holder.btnAccept.setTypeface(typeface.DinProRegular);
        holder.btnIgnore.setTypeface(typeface.DinProRegular);
        holder.btnAccept.setText(Accept);
        holder.btnIgnore.setText(Ignore);
        // Both buttons are made visible again because a recycled row may still have them hidden
        // from an earlier tap.
        holder.btnAccept.setVisibility(View.VISIBLE);
        holder.btnIgnore.setVisibility(View.VISIBLE);

        final ViewHolder finalHolder = holder;
        holder.btnAccept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The row changes at once to the "accepted" caption and loses its buttons before
                // the server answers.
                finalHolder.btnAccept.setVisibility(View.GONE);
                finalHolder.btnIgnore.setVisibility(View.GONE);
                finalHolder.txtName.setText(AcceptedRequest + " " + selected.getFirst_name());


                InviteUnDoApproveIgnoreFriendAsync accept = new InviteUnDoApproveIgnoreFriendAsync(
                        activity, "approve", selected.getId());
                accept.execute();

                // The task reports its HTTP-style status through this listener, which is attached
                // right after execute().
                accept.setFriendListCompleteListener(new InviteUnDoApproveIgnoreFriendAsync.OnFriendRequestCompleted() {


                    @Override
                    public void setFriendRequestComplete(int status) {

                        // Only 200 counts as success. Every other status is handled as a failure.
                        if (status == 200) {

                            // The 1000 ms delay keeps the confirmation text on screen before the
                            // row disappears. Handler() posts to the looper of the thread that
                            // runs this callback.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // The user is removed by equality from the adapter's list. The
                                    // same list object is then stored in FriendList's static field
                                    // so that screen sees the removal.
                                    data.remove(selected);
                                    FriendList.pending_request_list = data;
                                    notifyDataSetChanged();
                                }
                            }, 1000);

                        } else {

                            // When the dialog is confirmed, both buttons come back and the name is
                            // rebuilt with the same 17-character shortening rule, so the request
                            // can be tried again.
                            new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                    .setContentText(ProblemOccured)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            finalHolder.btnIgnore.setVisibility(View.VISIBLE);
                                            finalHolder.btnAccept.setVisibility(View.VISIBLE);

                                            String name = selected.getFirst_name() + " " + selected.getLast_name();
                                            if (selected.getLast_name() == null || "".equals(selected.getLast_name()) || name.length() < 17)
                                                finalHolder.txtName.setText(name);
                                            else
                                                finalHolder.txtName.setText(selected.getFirst_name() + " " + selected.getLast_name().toUpperCase().charAt(0) + ".");
                                            notifyDataSetChanged();
                                        }
                                    })
                                    .show();
                        }
                    }
                });
            }
        });

        // Ignore mirrors Accept, differing only in the "ignore" action and the IgnoredRequest
        // caption.
        holder.btnIgnore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finalHolder.btnAccept.setVisibility(View.GONE);
                finalHolder.btnIgnore.setVisibility(View.GONE);
                finalHolder.txtName.setText(IgnoredRequest + " " + selected.getFirst_name());


                InviteUnDoApproveIgnoreFriendAsync accept = new InviteUnDoApproveIgnoreFriendAsync(
                        activity, "ignore", selected.getId());
                accept.execute();

                accept.setFriendListCompleteListener(new InviteUnDoApproveIgnoreFriendAsync.OnFriendRequestCompleted() {


                    @Override
                    public void setFriendRequestComplete(int status) {

                        if (status == 200) {

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    data.remove(selected);
                                    FriendList.pending_request_list = data;
                                    notifyDataSetChanged();
                                }
                            }, 1000);

                        } else {

                            new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                    .setContentText(ProblemOccured)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            finalHolder.btnIgnore.setVisibility(View.VISIBLE);
                                            finalHolder.btnAccept.setVisibility(View.VISIBLE);

                                            String name = selected.getFirst_name() + " " + selected.getLast_name();
                                            if (selected.getLast_name() == null || "".equals(selected.getLast_name()) || name.length() < 17)
                                                finalHolder.txtName.setText(name);
                                            else
                                                finalHolder.txtName.setText(selected.getFirst_name() + " " + selected.getLast_name().toUpperCase().charAt(0) + ".");
                                            notifyDataSetChanged();
                                        }
                                    })
                                    .show();
                        }
                    }
                });
            }
        });

        // Typefaces are applied on every bind, so recycled rows always get the regular font.
        holder.txtName.setTypeface(typeface.DinProRegular);
        holder.btnAccept.setTypeface(typeface.DinProRegular);
        holder.btnIgnore.setTypeface(typeface.DinProRegular);
        // The avatar URL loads into the circular view, with default_avatar used both while loading
        // and on error.
        Picasso.with(context).load(selected.getAvatar()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(holder.imgAvatar);


        return convertView;
    }

    /**
     * One listener serves every row: it reads the UserModel stored in the tapped view's tag and
     * copies its profile fields into extras under StaticDataStore keys.
     */
    View.OnClickListener profileClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            UserModel log = (UserModel) view.getTag();

            Intent intent = new Intent(activity, FriendProfile.class);
            intent.putExtra(StaticDataStore.FRIEND_ID, log.getId());
            intent.putExtra(StaticDataStore.FIRST_NAME, log.getFirst_name());
            intent.putExtra(StaticDataStore.LAST_NAME, log.getLast_name());
            intent.putExtra(StaticDataStore.AVATAR, log.getAvatar());
            intent.putExtra(StaticDataStore.FRIENDS, log.getFriend_count());
            intent.putExtra(StaticDataStore.TASTING_NOTE, log.getWine_note_count());
            intent.putExtra(StaticDataStore.AVERAGE_RATING, log.getRating());
            intent.putExtra(StaticDataStore.ROLE, log.getRole());
            intent.putExtra(StaticDataStore.FRIENDSHIP_STATUS, log.getFriendship_status());
            intent.putExtra(StaticDataStore.COUNTRY, log.getCountry());
            // FLAG_ACTIVITY_NEW_TASK is added even though the launch goes through the Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    };

    public class ViewHolder {
        TextView txtName;
        CircleImageView imgAvatar;
        Button btnAccept, btnIgnore;
        LinearLayout linearPendingRequestBox;
    }

    /**
     * Reads the localized captions from the application context's resources. The constructor calls
     * it so the fields are set before getView uses them.
     */
    public void getCaption() {
        FriendRequests = context.getString(R.string.friends_request);
        AcceptedRequest = context.getString(R.string.accept_friend_request);
        IgnoredRequest = context.getString(R.string.ignore_friend_request);
        Accept = context.getString(R.string.accept);
        Ignore = context.getString(R.string.ignore);
        ProblemOccured = context.getString(R.string.sudden_problem);
        InternetMsg = context.getString(R.string.connection_message);
    }

}
