/*
 * Backs a list of user rows from a social network, where a null entry in the data is drawn as a
 * trailing "load more" row with a progress bar. getView picks one of two layouts by view type,
 * fills user rows with a shortened name, role, avatar and a button whose caption follows the row's
 * friendship status, and tags views so two shared click listeners can find their row. A button tap
 * shows the expected caption at once and starts an invite or undo request; only a 200 result flips
 * the stored status and redraws. Tapping the load-more row fetches the next Graph API page of
 * friends, using cursors held in static FriendList fields, and appends the users it resolves to.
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

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;

import controller.PreferenceUtils;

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

public class FacebookListAdapter extends BaseAdapter {
	GetTypeface typeface;
	Context context;
	private LayoutInflater mInflater;
	Drawable drawableMoreFriend;
	/**
	 * Rows in display order; a null entry is rendered as the load-more row rather than a user
	 * card.
	 */
	private ArrayList<UserModel> mData = new ArrayList<>();
	/**
	 * listType is matched against "fb" and "twitter" in getView to decide which tags each row
	 * gets.
	 */
	String user_token, listType;
	String MyFriend, Follow, Followed, MoreFriend, InternetHeading, InternetMsg, ProblemOccured;
	Activity activity;
	int pos;
	/**
	 * These two values are view types and are also stored in ProfileTag, where VIEW_ITEM means the
	 * profile may open and VIEW_PROG means it may not.
	 */
	private final int VIEW_ITEM = 1;
	private final int VIEW_PROG = 0;
	String Invite;
	String Invited;
	String Friend;
	/**
	 * Set when a friend page request starts and cleared on completion, on an empty page or on an
	 * exception, so repeated taps cannot start overlapping fetches.
	 */
	private boolean loadingFacebookFriends;

	/**
	 * The application context serves the inflater, resources and preferences, while the activity
	 * is kept for requests, dialogs and starting activities.
	 */
	public FacebookListAdapter(Activity _activity, String _listType) {

		activity = _activity;
		context = _activity.getApplicationContext();
		typeface = new GetTypeface(context);
		mInflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

		listType = _listType;
		user_token = new PreferenceUtils(context).getAuthenticationToken();

		drawableMoreFriend = context.getResources().getDrawable(
				R.mipmap.invite_more_friend);
		// Captions are read once here and must be loaded before getView or the click listeners use
		// them.
		getCaptions();

	}

	@Override
	public int getViewTypeCount() {
		// Two types match VIEW_PROG (0) and VIEW_ITEM (1), so ListView only hands getView a
		// recycled view of the same layout.
		return 2;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	/**
	 * None of the add or update methods call notifyDataSetChanged, so callers must do so, as
	 * getFacebookFriend does after addAll.
	 */
	public void addAll(List<UserModel> item) {
		mData.addAll(item);
	}

	@Override
	public int getItemViewType(int position) {

		// A null row is the load-more row; every other row is a user card.
		return mData.get(position) != null ? VIEW_ITEM : VIEW_PROG;

	}

	public void addItemAt(int position, UserModel item) {
		mData.add(position, item);
	}

	public void addItem(UserModel item) {
		mData.add(item);
	}

	@Override
	public UserModel getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void updateDataAtPosition(int newIndex, UserModel profile) {
		mData.set(newIndex, profile);
	}

	/**
	 * One holder class serves both layouts; only the fields of the inflated layout are set, and
	 * the rest stay null.
	 */
	public class ContactHolder {
		TextView txtUserName, txtComment, txtRole, txtMoreBloggers;
		CircleImageView imgAvatar;
		Button btnFollow;
		/**
		 * Saved at inflation so a recycled row can go back to the plain background after a
		 * "friend" row gave it another drawable.
		 */
		Drawable defaultFollowBg;
		ProgressBar progressBar;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Null for the load-more row, so it is only dereferenced in the VIEW_ITEM branch.
		final UserModel log = mData.get(position);

		ContactHolder holder = null;
		if (convertView == null) {
			try {

				holder = new ContactHolder();
				switch (getItemViewType(position)) {
				case VIEW_PROG:
					convertView = mInflater.inflate(
							R.layout.layout_more_blogger, null);
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.progressBar);
					holder.txtMoreBloggers = (TextView) convertView
							.findViewById(R.id.txtMoreBloggers);
					holder.txtMoreBloggers
							.setTypeface(typeface.DinProRegular);

					// The tag lets a recycled view hand its holder back without repeating the
					// findViewById lookups.
					convertView.setTag(holder);
					break;
				case VIEW_ITEM:

					convertView = mInflater.inflate(
							R.layout.layout_blogger_list, null);
					holder.txtUserName = (TextView) convertView
							.findViewById(R.id.txtUserName);
					holder.txtComment = (TextView) convertView
							.findViewById(R.id.txtComment);
					holder.txtRole = (TextView) convertView
							.findViewById(R.id.txtRole);
					holder.imgAvatar = (CircleImageView) convertView
							.findViewById(R.id.imgUser);
					holder.btnFollow = (Button) convertView
							.findViewById(R.id.btnFollow);
					holder.defaultFollowBg = holder.btnFollow.getBackground();

					convertView.setTag(holder);

					break;

				}
			} catch (Exception e) {
			}
		} else {

			holder = (ContactHolder) convertView.getTag();

		}

		
		switch (getItemViewType(position)) {

		case VIEW_PROG:

			holder.txtMoreBloggers.setText(context.getString(R.string.invite_more_friends));
			holder.txtMoreBloggers.setCompoundDrawablesWithIntrinsicBounds(drawableMoreFriend, null, null, null);
			holder.txtMoreBloggers.setTextColor(context.getResources()
					.getColor(R.color.yellow_tab));
			// A final copy is needed because the anonymous listener captures it.
			final ContactHolder finalHolder = holder;
			
			// The whole row is the tap target, and each tap starts the next page fetch.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getFacebookFriend(finalHolder);
				}
			});
			
			break;

		case VIEW_ITEM:

		
			holder.txtRole.setText(log.getRole());
			// Names longer than 16 characters are shortened; "Alexandra Montgomery" (20 chars)
			// with a non-empty last name shows as "Alexandra M.".
			String name=log.getFirst_name()+" "+log.getLast_name();
			if (log.getLast_name()!=null && !"".equals(log.getLast_name()) && name.length()>16) {
				holder.txtUserName.setText(log.getFirst_name()+" "+log.getLast_name().toUpperCase().charAt(0)+ ".");
			}else {
				// With no usable last name or a short combined name: a first name under 16 chars
				// shows the full name, or only the first name when the last name is null; a first
				// name of 18 chars is cut to its first 16 plus ".".
				if (log.getFirst_name().length()<16) {
					holder.txtUserName.setText(log.getLast_name()!=null ? name : log.getFirst_name());	
				}else {
					
					holder.txtUserName.setText(log.getFirst_name().substring(0,16)+".");	
				}
				
			}
			
			// Facebook rows tag their profile views with VIEW_ITEM so profileClick opens a
			// profile; Twitter rows use VIEW_PROG, so profileClick ignores them. ButtonTag carries
			// the row, its position and its source for buttonClick.
			switch (listType) {
			case "fb":
				holder.txtUserName.setTag(new ProfileTag(VIEW_ITEM, log));
				holder.imgAvatar.setTag(new ProfileTag(VIEW_ITEM, log));
				holder.btnFollow.setTag(new ButtonTag(mData.get(position),
						position, "fb"));
				break;
			case "twitter":
				holder.txtUserName.setTag(new ProfileTag(VIEW_PROG, log));
				holder.imgAvatar.setTag(new ProfileTag(VIEW_PROG, log));
				holder.btnFollow.setTag(new ButtonTag(mData.get(position),
						position, "twitter"));

				break;
			}

			// The caption comes from the stored status: "friend" gets the filled drawable, while
			// "follow" and "followed" get the saved default background back.
			switch (log.getFriendship_status()) {
			case "follow":

				holder.btnFollow.setText(Invite);
				holder.btnFollow.setBackground(holder.defaultFollowBg);
				break;
			case "followed":
				holder.btnFollow.setText(Invited);
				holder.btnFollow.setBackground(holder.defaultFollowBg);
				break;
			case "friend":
				holder.btnFollow.setText(Friend);
				holder.btnFollow.setBackground(context.getResources()
						.getDrawable(R.drawable.buy_button_bg));

				break;
			}
			holder.btnFollow.setTypeface(typeface.DinProRegular);
			holder.txtUserName.setOnClickListener(profileClick);
			holder.imgAvatar.setOnClickListener(profileClick);
			holder.txtUserName.setTypeface(typeface.DinProRegular);
			holder.txtRole.setTypeface(typeface.DinProLight);
			holder.txtComment.setTypeface(typeface.DinProLight);
			// The default avatar shows while the image loads and also if loading fails.
			Picasso.with(context).load(log.getAvatar())
					.placeholder(R.mipmap.default_avatar)
					.error(R.mipmap.default_avatar).into(holder.imgAvatar);

			holder.btnFollow.setOnClickListener(buttonClick);
			break;


		}
		return convertView;
	}

	/**
	 * The row's stored status is left unchanged until the request succeeds, so inside the callback
	 * getFriendship_status() still returns the status from before the tap.
	 */
	View.OnClickListener buttonClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ButtonTag buttonTag = (ButtonTag) v.getTag();
			Button button = (Button) v;
			InviteUnDoApproveIgnoreFriendAsync doRequest = null;

			if (("twitter").equals(buttonTag.getType())) {
				// twitter rows send no request
				return;

			} else if (("fb").equals(buttonTag.getType())) {

				// Facebook rows: "follow" sends an invite and shows Invited; "followed" and
				// "friend" both send undoInvite and show Invite.
				switch (buttonTag.getRow().getFriendship_status()) {
				case "follow":
					doRequest = new InviteUnDoApproveIgnoreFriendAsync(
							activity, "invite", buttonTag.getRow().getId());
					button.setText(Invited);
					break;
				case "followed":

					doRequest = new InviteUnDoApproveIgnoreFriendAsync(
							activity, "undoInvite", buttonTag.getRow().getId());

					button.setText(Invite);

					break;
				case "friend":
					doRequest = new InviteUnDoApproveIgnoreFriendAsync(
							activity, "undoInvite", buttonTag.getRow().getId());
					button.setText(Invite);
					break;
				}


			} else {
				// Rows whose type is neither "fb" nor "twitter" use Follow/Followed captions and
				// also restyle the button's color and background.
				switch (buttonTag.getRow().getFriendship_status()) {
				case "follow":
					doRequest = new InviteUnDoApproveIgnoreFriendAsync(
							activity, "invite", buttonTag.getRow().getId());

					button.setTextColor(context.getResources().getColor(
							R.color.white));
					button.setBackground(context.getResources().getDrawable(
							R.drawable.frame_link_bg));

					button.setText(Followed);
					break;
				case "followed":
					doRequest = new InviteUnDoApproveIgnoreFriendAsync(
							activity, "undoInvite", buttonTag.getRow().getId());

					button.setTextColor(context.getResources().getColor(
							R.color.white));
					button.setBackground(context.getResources().getDrawable(
							R.drawable.frame_link_bg));

					button.setText(Follow);

					break;
				case "friend":

					doRequest = new InviteUnDoApproveIgnoreFriendAsync(
							activity, "undoInvite", buttonTag.getRow().getId());
					button.setText(Follow);
					button.setTextColor(context.getResources().getColor(
							R.color.yellow));
					button.setBackground(context.getResources().getDrawable(
							R.drawable.frame_link_bg));

					break;
				}

			}
			doRequest.execute();
			doRequest
					.setFriendListCompleteListener(new InviteUnDoApproveIgnoreFriendAsync.OnFriendRequestCompleted() {

						@Override
						public void setFriendRequestComplete(int result) {

							// Only a result of 200 changes the stored status; any other result
							// restores the caption for the unchanged status.
							if (result == 200) {
								// The status is mapped to a code and then to its new value: follow
								// becomes followed, while followed and friend both become follow.
								int type = 0;
								
								switch (buttonTag.getRow()
										.getFriendship_status()) {
								case "follow":
								
									type = 0;
									break;
								case "followed":
									type = 1;

									break;
								case "friend":
									type = 2;

									break;
								default:
									type = -1;
									break;
								}
								
							switch (type) {
							case 0:
								buttonTag.getRow().setFriendship_status(
										"followed");
								break;
							case 1:
								buttonTag.getRow().setFriendship_status(
										"follow");
								break;
							case 2:
								buttonTag.getRow().setFriendship_status(
										"follow");

								break;

							}

								// Writing the row back and redrawing lets getView set the caption
								// again from the new status.
								updateDataAtPosition(buttonTag.position,
										buttonTag.getRow());
								
								notifyDataSetChanged();
								Log.e("Friend List", "List Button click Result:"+result);
								
							} else {
								// Reverts the optimistic caption to the one matching the unchanged
								// status, using the same per-source styles as getView and the
								// click branch.
								if (("fb").equals(buttonTag.getType())) {
									switch (buttonTag.getRow().getFriendship_status()) {
		
									case "follow":
							
										button.setText(Invite);
										break;
									case "followed":
										button.setText(Invited);
		
										break;
									case "friend":
							
										button.setText(Friend);
										
										break;
									}
								} else {
									switch (buttonTag.getRow().getFriendship_status()) {
		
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
								}
							}

						}
					});

		}
	};

	View.OnClickListener profileClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Only views carrying a ProfileTag reach here; the name and avatar listeners are set
			// only in the VIEW_ITEM branch, which tags them first.
			ProfileTag profileTag = (ProfileTag) view.getTag();
			
			UserModel log = profileTag.row;
			int type = profileTag.itemType;

				
				// Only Facebook rows (itemType VIEW_ITEM) open FriendProfile, with the row's
				// fields passed as extras.
				if (type == VIEW_ITEM) {
					
				
				Intent intent = new Intent(activity, FriendProfile.class);
				intent.putExtra(StaticDataStore.FRIEND_ID, log.getId());
				intent.putExtra(StaticDataStore.FIRST_NAME, log.getFirst_name());
				intent.putExtra(StaticDataStore.LAST_NAME, log.getLast_name());
				intent.putExtra(StaticDataStore.AVATAR, log.getAvatar());
				intent.putExtra(StaticDataStore.FRIENDS, log.getFriend_count());
				intent.putExtra(StaticDataStore.TASTING_NOTE,
						log.getWine_note_count());
				intent.putExtra(StaticDataStore.AVERAGE_RATING, log.getRating());
				intent.putExtra(StaticDataStore.ROLE, log.getRole());
				intent.putExtra(StaticDataStore.FRIENDSHIP_STATUS,
						log.getFriendship_status());
				intent.putExtra(StaticDataStore.COUNTRY, log.getCountry());
				
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
				
		}
	};

	/**
	 * Pairs a row with a type flag that decides whether tapping the name or avatar opens a
	 * profile.
	 */
	class ProfileTag {
		UserModel row;
		int itemType;

		public ProfileTag(int _itemType, UserModel _row) {
			itemType = _itemType;
			row = _row;
		}
	}

	/****************
	 * Facebook
	 ********************/
	public void getFacebookFriend(final ContactHolder holder) {

		// Returns at once while a page is loading; every completion path below clears the flag so
		// the next tap can fetch.
		if (loadingFacebookFriends) {
			return;
		}
		loadingFacebookFriends = true;

		// The label is swapped for a spinner until the fetch finishes.
		holder.txtMoreBloggers.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.VISIBLE);
		StringBuffer facebookIds = new StringBuffer();
		Log
				.e("FriendList", "Before Token:"+FriendList.before+"\n After token:"+FriendList.fbNextPage);
		// The first fetch asks for /me/friends; later fetches pass the stored "after" cursor to
		// get the next page. fbNextPage must not be null, since isEmpty is called on it.
		String friendListURL = "/me/friends";
		if (!FriendList.fbNextPage.isEmpty()) {
			friendListURL = "/me/friends?after=" + FriendList.fbNextPage;

		}

		GraphRequest request = new GraphRequest(FriendList.accessToken,
				friendListURL, null, HttpMethod.GET,
				new GraphRequest.Callback() {
					public void onCompleted(GraphResponse response) {
						try {
							Log.e("FriendList", "Facebook Response-"+response);
							JSONArray frndArray = response.getJSONObject()
									.getJSONArray("data");
							// An empty data array means no more friends: the label comes back and
							// a dialog says so.
							if (frndArray.length() != 0) {

								// Both cursors are saved in static FriendList fields so the next
								// tap continues from this page.
								FriendList.before = response.getJSONObject()
										.getJSONObject("paging")
										.getJSONObject("cursors")
										.getString("before");
								FriendList.fbNextPage = response.getJSONObject()
										.getJSONObject("paging")
										.getJSONObject("cursors")
										.getString("after");
								// Each id gets "$|" appended; ids 11 and 22 give "11$|22$|", and
								// the substring below drops only the last character, giving
								// "11$|22$", which is then URL-encoded as UTF-8.
								for (int i = 0; i < frndArray.length(); i++) {
									facebookIds.append(frndArray
											.getJSONObject(i).getString("id")
											+ "$|");
								}
								
								// The joined ids go to GetFriendListAsync as a "facebook" lookup
								// together with FriendList.PAGE_FB.
								final GetFriendListAsync getMyFriend = new GetFriendListAsync(
										activity,
										"facebook",
										URLEncoder
												.encode(facebookIds
														.toString()
														.substring(
																0,
																facebookIds
																		.toString()
																		.length() - 1),"UTF-8"), "", FriendList.PAGE_FB);
								getMyFriend.execute();
								getMyFriend
										.setFriendListCompleteListener(new GetFriendListAsync.OnFriendListCompleted() {

											@Override
											public void setFriendListComplete(
													String result) {
												// The loading state is cleared on every result,
												// before the body is checked.
												loadingFacebookFriends = false;
												holder.txtMoreBloggers
														.setVisibility(View.VISIBLE);
												holder.progressBar
														.setVisibility(View.GONE);
												Log
														.d("FriendList", "Facebook Response-"+result);
												// "[]" means no matching users; any other body is
												// parsed with Jackson into UserModel rows, which are
												// appended and redrawn.
												if (!"[]".equals(result)) {

													try {
														ObjectMapper objectMapper = new ObjectMapper();
														List<UserModel> bloggersList = objectMapper
																.readValue(
																		result,
																		new TypeReference<List<UserModel>>() {
																		});

														Log.e("FriendList", "Total Facebook friends: "+String.valueOf(bloggersList.size()));
														addAll(bloggersList);

														notifyDataSetChanged();

													} catch (Exception e) {
														// A parse failure is only logged, and the list stays
														// as it was.
														Log.e("FriendList", "Facebook Friend Exception: "+e.getMessage());
													}

												}
											}
										});

							} else {
								loadingFacebookFriends = false;
								holder.txtMoreBloggers
								.setVisibility(View.VISIBLE);
		holder.progressBar
													.setVisibility(View.GONE);
								new SweetAlertDialog(activity,
										3)
										.setContentText(
												context.getResources()
														.getString(
																R.string.no_more_friends))
										.show();
							}
						} catch (Exception e) {
							// Clearing the flag lets a later tap try again after a failed or
							// malformed response.
							loadingFacebookFriends = false;
							e.printStackTrace();
						}

					}
				});

		request.executeAsync();

		/* Friend List End */
	}

	/**
	 * Loads localized captions; Invite, Invited and Friend label Facebook buttons, and Follow,
	 * Followed and Friend label buttons of other sources.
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
