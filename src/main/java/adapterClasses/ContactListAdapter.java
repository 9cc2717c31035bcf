/*
 * Shows device contacts with an invite button in a ListView, plus a footer row for inviting more
 * friends, using the BaseAdapter recycling pattern. Entries come in through addItem or addAll, and
 * a null entry marks the footer. getView inflates one of two layouts by view type, keeps its views
 * in a BloggerHolder tag and then fills them. One shared click listener reads the contact from the
 * button tag. It sends an SMS after a dialog for content type 0, or opens a mail app for type 1.
 * The Activity starts the chooser and the dialogs, while its application context serves inflation,
 * strings, resources and the mail launch.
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
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import utilities.GetTypeface;

import lannorix.epicurio.R;

public class ContactListAdapter extends BaseAdapter{
	Activity activity;
	Context context;
	/**
	 * A null entry here is the invite footer row, as getItemViewType decides.
	 */
	private ArrayList<DeviceContact> mData = new ArrayList<>();
	String InternetHeading;
	String InternetMsg;
	String Follow;
	String Followed;
    String Friend;
    int pos;
	String MyFriend;
	GetTypeface typeface;
	String userId;
	Drawable drawableMoreFriend;
	private LayoutInflater mInflater;
	private final int VIEW_ITEM = 1;
	private final int VIEW_PROG = 0;
	String ProblemOccured;



	/**
	 * The Activity is kept for showing dialogs and the share chooser. Its application context
	 * handles inflation, resources and the mail intent.
	 */
	public ContactListAdapter(Activity activity) {
		this.activity = activity;
		context = activity.getApplicationContext();
		typeface = new GetTypeface(context);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		userId = new PreferenceUtils(context).getUserID();
		drawableMoreFriend = context.getResources().getDrawable(R.mipmap.invite_more_friend);
		getCaptions();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public int getViewTypeCount() {
		// With two view types declared, ListView hands getView only a recycled view of the same
		// type. The holder taken from the tag relies on this to have the right fields filled.
		return 2;
	}

	/**
	 * Neither addItem nor addAll calls notifyDataSetChanged, so the caller must call it
	 * afterwards.
	 */
	public void addItem(DeviceContact item){
		mData.add(item);
	}

	public void addAll(List<DeviceContact> deviceContacts){
		mData.addAll(deviceContacts);
	}

	@Override
	public DeviceContact getItem(int arg0) {
		return mData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the ID, so an item's ID changes when rows are inserted before
		// it.
		return arg0;
	}

	@Override
	public int getItemViewType(int position) {
		// For example, with entries [a, b, null], positions 0 and 1 give VIEW_ITEM and position 2
		// gives VIEW_PROG.
		return (mData.get(position) != null ? VIEW_ITEM : VIEW_PROG);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		BloggerHolder holder = null;
		if (convertView == null) {
			try{
				holder = new BloggerHolder();
				switch (getItemViewType(position)) {
					case VIEW_PROG:
						// Inflating with a null parent means the layout's root layout_ attributes
						// are not applied.
						convertView = mInflater.inflate(R.layout.layout_more_blogger, null);
						holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
						holder.txtMoreBloggers = (TextView) convertView.findViewById(R.id.txtMoreBloggers);
						holder.txtMoreBloggers.setTypeface(typeface.DinProRegular);
						convertView.setTag(holder);

						break;
					case VIEW_ITEM:
						convertView = mInflater.inflate(R.layout.layout_contact_list, null);
						holder.txtUserName = (TextView) convertView.findViewById(R.id.txtUserName);
						holder.txtRole = (TextView) convertView.findViewById(R.id.txtRole);
						holder.imgAvatar = (CircleImageView) convertView.findViewById(R.id.imgUser);
						holder.btnFollow = (Button) convertView.findViewById(R.id.btnFollow);
						convertView.setTag(holder);
						break;
				}
			}catch(Exception o){}
		} else {
			// A recycled view keeps the holder that was created when it was first inflated.
			holder = (BloggerHolder) convertView.getTag();
		}

		try{
			switch (getItemViewType(position)) {
				case VIEW_PROG:
					Log.e("FriendList","Holder: "+holder);
					holder.txtMoreBloggers.setText(context.getString(R.string.invite_more_friends));
					holder.txtMoreBloggers.setCompoundDrawablesWithIntrinsicBounds(drawableMoreFriend,null,null,null);
					holder.txtMoreBloggers.setTextColor(context.getResources().getColor(R.color.yellow_tab));
					// A fresh listener goes on the whole footer row at each bind. It starts the
					// chooser through activity, not the application context.
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("text/plain");
							intent.putExtra(Intent.EXTRA_SUBJECT, "Epicurio");
							String shareBody = "Join me on epicurio wine & spirits app! Download it now.\nhttps://app.example";
							intent.putExtra(Intent.EXTRA_TEXT, shareBody);
							activity.startActivity(Intent.createChooser(intent, "Invite via"));

						}
					});
					break;
				case VIEW_ITEM:
					// Every view is refilled because convertView may have last shown a different
					// contact.
					holder.txtRole.setVisibility(View.VISIBLE);
					holder.txtRole.setText(mData.get(position).getContent());
					holder.txtUserName.setText(mData.get(position).getDisplay_name());
					holder.txtUserName.setTypeface(typeface.DinProRegular);
					holder.txtRole.setTypeface(typeface.DinProLight);
					Log.e("FriendList", "Contact Image: " + mData.get(position).getAvatar());
					Picasso.with(context).load(mData.get(position).getAvatar()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(holder.imgAvatar);
					holder.btnFollow.setText(Follow);
					// The contact becomes the button tag so the shared buttonClick can tell which
					// row was tapped.
					holder.btnFollow.setTag(mData.get(position));
					holder.btnFollow.setTypeface(typeface.DinProRegular);
					holder.btnFollow.setOnClickListener(buttonClick);
					break;
			}
		}catch(Exception o){
			Log.e("FriendList","Contact Exception: "+o.getMessage());
		}
		return convertView;
	}
	/**
	 * Loads localized captions once; Follow becomes the label on every contact's button.
	 */
	public void getCaptions() {
		//		 getting alert messages from strings file
		InternetHeading = context.getString(R.string.connection_message);
		InternetMsg = context.getString(R.string.connection_message);
		Follow = context.getString(R.string.invite);
		Followed = context.getString(R.string.invited);
		Friend = context.getString(R.string.friend);
		ProblemOccured = context.getString(R.string.sudden_problem);
		MyFriend = context.getString(R.string.my_friends);
	}


	/**
	 * One holder class serves both layouts. A footer holder fills only progressBar and
	 * txtMoreBloggers, a contact holder fills only the other four, and the rest stay null.
	 */
	public class BloggerHolder {

		Button btnFollow;
		TextView txtUserName, txtRole, txtMoreBloggers;
		ProgressBar progressBar;
		CircleImageView imgAvatar;
	}

	/**
	 * Shared by all contact buttons and branches on the tagged contact's content type. Type 0
	 * shows a confirm dialog and sends an SMS on confirm, type 1 opens a mail app, and other types
	 * do nothing.
	 */
	View.OnClickListener buttonClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			final DeviceContact deviceContact = (DeviceContact) v.getTag();
			Log.e("ContactListAdapter", "Contact Type "+String.valueOf(deviceContact.getContent_type()));
			switch (deviceContact.getContent_type()){
				case 0:
					SweetAlertDialog countryDilog = new SweetAlertDialog(activity, 0)
							.setTitleText(deviceContact.getContent()).setContentText("Join me on epicurio wine & spirits app! Download it now.\nhttps://app.example")
							.setCancelText(context.getString(R.string.cancel)).setConfirmText(context.getString(R.string.ok))
							.showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									// No sent or delivery PendingIntents are passed, so the
									// invited message appears without any send result.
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
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{deviceContact.getContent()});
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Epicurio");
					shareIntent.putExtra(Intent.EXTRA_TEXT, "Join me on epicurio wine & spirits app! Download it now.\nhttps://app.example");
					// The application context is used for the query and the launch, which is why
					// FLAG_ACTIVITY_NEW_TASK is set below.
					PackageManager packageManager = context.getPackageManager();
					List<ResolveInfo> activityList = packageManager.queryIntentActivities(shareIntent, 0);
					// send directly through the Gmail app when it is installed
					for(final ResolveInfo app : activityList) {
						// The first activity whose class name contains android.gm wins and is
						// pinned with setComponent. With no match, nothing opens.
						if ((app.activityInfo.name).contains("android.gm")) {
							final ActivityInfo activity = app.activityInfo;
							final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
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
