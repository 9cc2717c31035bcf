/*
 * Builds a RecyclerView list of device contacts with an invite button on each row, plus a footer
 * row that opens the system share chooser with an invite text. The caller fills the list through
 * addItem, where a null entry becomes the footer. getItemViewType tells contacts from the footer,
 * and onCreateViewHolder and onBindViewHolder use that type to build and fill the matching holder.
 * Every contact button shares one listener that reads the contact from the button's tag. By
 * content type, that listener either sends an SMS after a confirm dialog or opens a mail app with
 * the invite.
 */
package adapterClasses;

import ModelClasses.DeviceContact;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import customDialog.SweetAlertDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import utilities.GetTypeface;

import lannorix.epicurio.R;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    GetTypeface typeface;
    String InternetHeading;
    String InternetMsg;
    String Follow;
    String Followed;
    String Friend;
    String MyFriend;
    Drawable drawableMoreFriend;
    /**
     * Rows in display order; a null entry is the invite footer rather than a contact, as
     * getItemViewType decides.
     */
    private ArrayList<DeviceContact> mData = new ArrayList<>();
    /**
     * View type codes that getItemViewType returns and onCreateViewHolder switches on: VIEW_ITEM
     * for a contact and VIEW_PROG for the null footer entry.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    String ProblemOccured;
    /**
     * The argument must be an Activity, because the footer click and the SMS dialog cast context
     * to Activity. Any other Context fails with ClassCastException on those taps. Captions load
     * here, before any bind, because setData reads Follow.
     */
    public ContactAdapter(Context activity) {
        context = activity;
        typeface = new GetTypeface(context);
        drawableMoreFriend = context.getResources().getDrawable(R.mipmap.invite_more_friend);
        getCaptions();
    }

    /**
     * Picks the layout from the type given by getItemViewType. Each holder looks up its views once
     * here, so its setData only refills them.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh ;
        if (viewType == VIEW_ITEM) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_contact_list, parent, false);
            vh = new ViewHolder(v);
        }else{
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_more_blogger, parent, false);
            vh = new ProgressHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder class matches the type chosen for this position, so the cast is safe to make:
        // a ViewHolder gets the contact, and the footer holder needs no data.
        if(holder instanceof ViewHolder) {
            ((ViewHolder) holder).setData(mData.get(position));
        }else{
            ((ProgressHolder)holder).setData();
        }
    }

    @Override
    public int getItemViewType(int postition) {
        // For example, after addItem(a), addItem(b), addItem(null), positions 0 and 1 are
        // VIEW_ITEM and position 2 is VIEW_PROG.
        return (mData.get(postition) != null) ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtUserName, txtRole;
        Button btnFollow;
        DeviceContact deviceContact;
        CircleImageView imgAvatar;
        ProgressBar progressBar;
        public ViewHolder(View v) {
            super(v);
            txtUserName = (TextView) v.findViewById(R.id.txtUserName);
            txtRole = (TextView) v.findViewById(R.id.txtRole);
            imgAvatar = (CircleImageView) v.findViewById(R.id.imgUser);
            btnFollow = (Button) v.findViewById(R.id.btnFollow);

        }
        /**
         * Every view is refilled on each call because the holder is recycled across contacts. The
         * contact is stored as the button tag, which lets the shared buttonClick listener know
         * which contact was tapped. Picasso shows default_avatar while the avatar loads and also
         * when it fails.
         */
        public void setData(DeviceContact deviceContact){
            this.deviceContact = deviceContact;
            txtRole.setVisibility(View.VISIBLE);
            txtRole.setText(deviceContact.getContent());
            txtUserName.setText(deviceContact.getDisplay_name());
            txtUserName.setTypeface(typeface.DinProRegular);
            txtRole.setTypeface(typeface.DinProLight);
            Log.e("FriendList", "Contact Image: " + deviceContact.getAvatar());
            Picasso.with(context).load(deviceContact.getAvatar()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(imgAvatar);
            btnFollow.setText(Follow);
            btnFollow.setTag(deviceContact);
            btnFollow.setTypeface(typeface.DinProRegular);
            btnFollow.setOnClickListener(buttonClick);
        }
    }

    /**
     * Footer row, whose text view opens the share chooser with the invite text.
     */
    public class ProgressHolder extends  RecyclerView.ViewHolder implements View.OnClickListener{
        TextView txtMoreBloggers;
        ProgressBar progressBar;
        public ProgressHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            txtMoreBloggers = (TextView) itemView.findViewById(R.id.txtMoreBloggers);
        }

        /**
         * The click listener goes on the text view only, so taps elsewhere in the footer row do
         * nothing.
         */
        public void setData(){
            txtMoreBloggers.setText(context.getString(R.string.invite_more_friends));
            txtMoreBloggers.setCompoundDrawablesWithIntrinsicBounds(drawableMoreFriend,null,null,null);
            txtMoreBloggers.setTextColor(context.getResources().getColor(R.color.yellow_tab));
            txtMoreBloggers.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // ACTION_SEND with text/plain lets any app that accepts plain text take the invite,
            // and createChooser asks the user to pick one each time.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Epicurio");
            String shareBody = "Join me on epicurio wine & spirits app! Download it now.\nhttps://app.example";
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            ((Activity) context).startActivity(Intent.createChooser(intent, "Invite via"));
        }

    }

    /**
     * Loads localized captions into fields; Follow becomes the label of every contact's button.
     */
    public void getCaptions() {
        // getting alert messages from strings file
        InternetHeading = context.getString(R.string.connection_message);
        InternetMsg = context.getString(R.string.connection_message);
        Follow = context.getString(R.string.invite);
        Followed = context.getString(R.string.invited);
        Friend = context.getString(R.string.friend);
        ProblemOccured = context.getString(R.string.sudden_problem);
        MyFriend = context.getString(R.string.my_friends);
    }

    /**
     * Appends without notifying the RecyclerView, so the caller must call a notify method for the
     * row to appear. Passing null appends the invite footer.
     */
    public void addItem(DeviceContact item){
        mData.add(item);
    }


    /**
     * Shared by every contact button. It reads the DeviceContact from the tag set in setData and
     * branches on its content type: 0 confirms and then sends an SMS, and 1 opens a mail app
     * addressed to getContent(). Any other type does nothing.
     */
    View.OnClickListener buttonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final DeviceContact deviceContact = (DeviceContact) v.getTag();
            Log.e("ContactAdapter", "Contact Type "+String.valueOf(deviceContact.getContent_type()));
            switch (deviceContact.getContent_type()){
                case 0:
                    // The dialog shows the contact's number and the invite text. Only the confirm
                    // button sends, and cancel just closes the dialog.
                    SweetAlertDialog countryDilog = new SweetAlertDialog((Activity) context, 0)
                            .setTitleText(deviceContact.getContent()).setContentText("Join me on epicurio wine & spirits app! Download it now.\nhttps://app.example")
                            .setCancelText(context.getString(R.string.cancel)).setConfirmText(context.getString(R.string.ok))
                            .showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // No sent or delivery PendingIntents are passed, so the dialog
                                    // switches to the invited text without knowing whether the
                                    // message actually left the device.
                                    SmsManager smsManager = SmsManager.getDefault();
                                    smsManager.sendTextMessage(deviceContact.getContent(), null, "Join me on epicurio wine & spirits app! Download it now.\nhttps://app.example", null, null);
                                    sDialog.setTitleText(deviceContact.getContent())
                                            .setContentText(context.getString(R.string.invited))
                                            .setConfirmText("OK")
                                            .setConfirmClickListener(null).changeAlertType(2);
                                }
                            });
                    countryDilog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    });
                    countryDilog.show();
                    break;
                case 1:
                    final Button button = (Button) v;
                    // EXTRA_EMAIL takes an array of addresses; here it holds only the contact's
                    // content.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{deviceContact.getContent()});
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Epicurio");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Join me on epicurio wine & spirits app! Download it now.\nhttps://app.example");
                    PackageManager pm = context.getPackageManager();
                    // Lists the activities that accept this intent and launches the first whose
                    // class name contains android.gm. If none matches, the loop ends and nothing
                    // opens.
                    List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
                    // send directly through the Gmail app when it is installed
                    for(final ResolveInfo app : activityList) {
                        if ((app.activityInfo.name).contains("android.gm")) {
                            final ActivityInfo activity = app.activityInfo;
                            final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                            // setComponent pins the matched activity so no chooser appears.
                            // FLAG_ACTIVITY_NEW_TASK lets context start it even when context is
                            // not an Activity.
                            shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            shareIntent.setComponent(name);
                            context.startActivity(shareIntent);
                            break;
                        }
                    }
                    break;
            }
        }
    };
}
