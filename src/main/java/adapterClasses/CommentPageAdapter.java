/*
 * Feeds a RecyclerView from one mixed list, in which a feed object at index 0 becomes a header row
 * and each CommentsModel becomes a comment row. getItemViewType picks the row kind from each
 * element's runtime class. onCreateViewHolder and onBindViewHolder then branch on that kind, and
 * for the header also on feed_type: the tasting-note layout is filled from a FeedModel and the
 * general layout from a FeedDetailHelper. Both header binders read items.get(0) rather than the
 * bound position, so the header object must stay first. The list given to a constructor is kept by
 * reference, so the add and remove methods also change the caller's list.
 */
package adapterClasses;

import ModelClasses.CommentsModel;
import ModelClasses.FeedDetailHelper;
import ModelClasses.FeedModel;
import ModelClasses.NewsFeedWineNote;
import ModelClasses.WineModel;
import ModelClasses.WriterModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import customDialog.SweetAlertDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import utilities.ConnectionDetector;
import utilities.GetDateTime;
import utilities.GetTypeface;
import utilities.RoundedCornerImageView;
import utilities.StaticDataStore;

import lannorix.epicurio.FriendProfile;
import lannorix.epicurio.R;
import lannorix.epicurio.VideoPlayer;
import lannorix.epicurio.WinePage;

public class CommentPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row kind codes returned by getItemViewType; onCreateViewHolder and onBindViewHolder switch
     * only on HEADER and LIST.
     */
    private final int HEADER = 0;
    private final int LIST = 1;
    private final int PROGRESS = 2;
    /**
     * Holds header and comment objects together, so every read casts according to the element's
     * class or its index.
     */
    private List<Object> items;
    GetTypeface typeface;
    Context context;
    Activity activity;
    /**
     * Shared click handler that opens a friend's profile; any view it is attached to must carry a
     * WriterModel as its tag, or the cast in onClick fails.
     */
    View.OnClickListener profileClick;
    /**
     * Leaves feed_type as "", so the header is always bound through the general layout and must be
     * a FeedDetailHelper.
     */
    public CommentPageAdapter(Activity context, List<Object> items) {
        this.items = items;
        this.activity = context;
        // The application context serves resources, typefaces and Picasso, while the activity is
        // kept for starting screens and showing dialogs.
        this.context = activity.getApplicationContext();
        typeface = new GetTypeface(this.context);

        profileClick = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The tag is set by configureTastingHeader from the feed's writer just before this
                // listener is attached.
                WriterModel log = (WriterModel) arg0.getTag();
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

                // Adds NEW_TASK to the intent, which is started from the activity that was passed
                // in.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        };
    }

    /**
     * Only the exact value "Testing" selects the tasting layout and FeedModel binding; any other
     * value, including the default "", selects the general one.
     */
    String feed_type = "";
    /**
     * Same set-up as the two-argument constructor, plus the header type, which must match the
     * class of items.get(0): "Testing" needs a FeedModel, anything else a FeedDetailHelper.
     */
    public CommentPageAdapter(Activity context, List<Object> items, String type) {
        this.items = items;
        this.activity = context;
        this.context = activity.getApplicationContext();
        typeface = new GetTypeface(this.context);
        feed_type = type;

        profileClick = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                WriterModel log = (WriterModel) arg0.getTag();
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

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        };
    }

    /**
     * Appends after the existing rows and redraws every row, not just the new ones.
     */
    public void addAll(List<CommentsModel> item) {
        items.addAll(item);
        notifyDataSetChanged();
    }

    /**
     * Appends at the end and announces only that slot: a list of 4 grows to 5 and position 4 is
     * reported as inserted.
     */
    public void addItemAt(CommentsModel item) {
        items.add(items.size(), item);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * The int argument picks List.remove(int), so this removes by index, not by object, and then
     * rebinds all rows.
     */
    public void RemoveAt(int str) {
        items.remove(str);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case HEADER:
                View v2;
                // Tasting-note feeds use their own header layout
                if ("Testing".equals(feed_type)) {
                    // The holder class chosen here must match the cast in onBindViewHolder, which
                    // tests feed_type the same way.
                    v2 = inflater.inflate(R.layout.layout_news_feed_testing, parent, false);
                    viewHolder = new TastingViewHolder(v2);
                } else {
                    v2 = inflater.inflate(R.layout.layout_news_feed_image, parent, false);
                    viewHolder = new ViewHolderHeader(v2);
                }
                break;
            case LIST:
                View v1 = inflater.inflate(R.layout.layout_more_detail_comments_list, parent, false);
                viewHolder = new ViewHolderComment(v1);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Both header classes map to the same code, so which header layout is used is decided by
        // feed_type, not here.
        if (items.get(position) instanceof FeedDetailHelper || items.get(position) instanceof FeedModel) {
            return HEADER;
        } else if (items.get(position) instanceof CommentsModel) {
            return LIST;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Log.e("WineListDetailAdapter", "item type:" + String.valueOf(viewHolder.getItemViewType()));

        // Switches on the holder's own view type, which RecyclerView took from getItemViewType for
        // this position.
        switch (viewHolder.getItemViewType()) {
            case HEADER:
                if ("Testing".equals(feed_type)) {
                    Log.e("CommentAdapter", "Type: Tasting");
                    TastingViewHolder vh1 = (TastingViewHolder) viewHolder;
                    // The header binders take no position because they always read element 0.
                    configureTastingHeader(vh1);
                } else {
                    Log.e("CommentAdapter", "Type: Other");
                    ViewHolderHeader vh1 = (ViewHolderHeader) viewHolder;
                    configureHeader(vh1);
                }

                break;
            case LIST:
                ViewHolderComment vh2 = (ViewHolderComment) viewHolder;
                configureList(vh2, position);
                break;
        }
    }

    /**
     * Fills the general header from the FeedDetailHelper at index 0: user line, date, title,
     * description and a media area chosen by the feed type string.
     */
    public void configureHeader(final ViewHolderHeader holder) {
        final FeedDetailHelper log = (FeedDetailHelper) items.get(0);

        // Like, comment and share controls are hidden on this page.
        holder.layoutFooter.setVisibility(View.GONE);

        // Builds a bold line of the upper-cased user name, a dot and the role in a gold colour:
        // user "lee" with role "Chef" reads "LEE. Chef". String.valueOf turns a null name into
        // "null".
        holder.txtUserName.setText(Html.fromHtml("<b>" + String.valueOf(log.getUser_name()).toUpperCase() + ". <font color='#A18205'>" + log.getRole() + "</font> " + "</b>"));
        holder.txtUserName.setTypeface(typeface.DinProMedium);
        holder.txtUserName.setTextSize(16);

        // The wine-name view is reused here to show the post date. An empty timestamp leaves
        // whatever text the view already had.
        holder.txtWineName.setVisibility(View.VISIBLE);
        if(!"".equals(log.getTime_stamp()))
            holder.txtWineName.setText(new GetDateTime(context).getWholeDate(log.getTime_stamp()));
        holder.txtWineName.setTextSize(16);
        holder.txtWineName.setTextColor(context.getResources().getColor(R.color.black));
        holder.txtWineName.setTypeface(typeface.DinProRegular);

        holder.txtContentDescription.setText(log.getDescription());
        holder.txtContentTitle.setText(log.getTitle());
        holder.txtContentTitle.setTypeface(typeface.DinProBold);
        holder.txtContentDescription.setTypeface(typeface.HelveticaneueLight);

        // Ratings do not apply to these posts, so the rated label is removed and the rating hides
        // while keeping its space.
        holder.txtRated.setVisibility(View.GONE);
        holder.txtRating.setVisibility(View.INVISIBLE);

        holder.txtTimeStamp.setVisibility(View.GONE);

        Log.e("CommentAdapter", "Type: "+log.getFeed_type()+" Image:"+log.getImage());
        // For "Text" posts the image field holds the body, which replaces the description set
        // above, and no picture is loaded.
        if("Text".equals(log.getFeed_type())){
            holder.txtContentDescription.setText(log.getImage());
        } else if (!(log.getImage() == null || "".equals(log.getImage()))) {
            Picasso.with(context)
                    .load(log.getImage())
                    .placeholder(R.mipmap.default_avatar)
                    .fit()
                    .error(R.mipmap.default_avatar)
                    .into(holder.contentImageView);
        }

        // A "Link" post hides the content image, even if a load was started above.
        if("Link".equals(log.getFeed_type())){
            holder.contentImageView.setVisibility(View.GONE);
        }

        // An "Image" post forces the content view visible, because a recycled holder may have had
        // it hidden, and loads the image again.
        if("Image".equals(log.getFeed_type())){
            Log.e("CommentAdapter", "Type: Image-> :"+log.getImage());
            holder.contentImageView.setVisibility(View.VISIBLE);
            if (!(log.getImage() == null || "".equals(log.getImage()))) {
                Picasso.with(context)
                        .load(log.getImage())
                        .placeholder(R.mipmap.default_avatar)
                        .fit()
                        .error(R.mipmap.default_avatar)
                        .into(holder.contentImageView);
            }
        }

        // For video posts the content view shows a YouTube thumbnail under a play overlay, and a
        // click opens the in-app player.
        if("Video".equals(log.getFeed_type())){
            holder.contentImageView.setVisibility(View.VISIBLE);
            holder.thumbnail_play.setVisibility(View.VISIBLE);
            // The feed image holds a YouTube URL; its "v" parameter is the video id
            String videoID = Uri.parse(log.getImage()).getQueryParameter("v");
            // Stores the id on the view so the click listener can read it back without holding the
            // feed object.
            holder.contentImageView.setTag(videoID);

            Picasso.with(context)
                    .load("http://img.youtube.com/vi/" + videoID + "/mqdefault.jpg")
                    .fit()
                    .placeholder(R.mipmap.default_article)
                    .error(R.mipmap.default_article)
                    .into(holder.contentImageView);

            holder.contentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the id from the clicked view's tag to the player under the key
                    // "videoId".
                    Intent video = new Intent(context, VideoPlayer.class);
                    if (v != null && v.getTag() != null) {
                        video.putExtra("videoId", v.getTag().toString());
                    } else {
                        video.putExtra("videoId", "xxxx");
                    }

                    activity.startActivity(video);
                }
            });
        }

        // Maps an empty avatar URL to null, which Picasso treats as no request and shows the
        // placeholder instead.
        Picasso.with(context)
                .load("".equals(log.getAvatar()) ? null : log.getAvatar())
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .into(holder.imgAvatar);

        // Rounds the content image corners after the content type has been applied.
        holder.contentImageView.setCornerRadius(15);
    }

    /**
     * Fills the tasting-note header from the FeedModel at index 0: writer, wine note, year, price,
     * type icon, origin line, rating and a wine image that opens the wine page.
     */
    public void configureTastingHeader(final TastingViewHolder holder) {
        FeedModel log = (FeedModel) items.get(0);

        holder.layoutFooter.setVisibility(View.GONE);
        holder.txtTimeStamp.setTypeface(typeface.DinProRegular);
        holder.txtRated.setTypeface(typeface.DinProRegular);
        holder.txtRating.setTypeface(typeface.RobotoMedium);
        holder.txtUserName.setTypeface(typeface.DinProRegular);
        holder.txtWineName.setTypeface(typeface.DinProMedium);
        holder.txtYear.setTypeface(typeface.HelveticaneueMedium);
        holder.btnBuy.setTypeface(typeface.HelveticaneueMedium);
        holder.btnWishList.setTypeface(typeface.HelveticaneueMedium);
        holder.txtContentTitle.setTypeface(typeface.DinProRegular);
        holder.txtWineName.setTextColor(activity.getResources().getColor(R.color.purple));
        holder.btnLike.setTypeface(typeface.DinProMedium);
        holder.btnComment.setTypeface(typeface.DinProMedium);
        holder.btnShare.setTypeface(typeface.DinProMedium);

        // Tags the header with the writer so profileClick can read the profile fields from it.
        holder.layoutHeader.setTag(log.getWriter());
        holder.layoutHeader.setOnClickListener(profileClick);

        // Every field shown below comes from this nested wine note, apart from the writer's name
        // and avatar.
        final NewsFeedWineNote wineNote = log.getFeed().getWine_note();

        WriterModel writer = log.getWriter();

        String userAvatar = writer.getAvatar();

        // Treats the literal text "null" the same as an empty avatar.
        if (!("null".equals(userAvatar) || "".equals(userAvatar))) {
            Picasso.with(context).load(userAvatar).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(holder.imgAvatar);
        } else {
            Picasso.with(context).load("abc.abc").placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(holder.imgAvatar);
        }

        // A year is shown only when it is non-empty, not "null" and shorter than 5 characters, so
        // "2015" is shown while "" or "null" shows "NV".
        if (!"".equals(wineNote.getYear()) && !"null".equals(wineNote.getYear()) && wineNote.getYear().length() < 5) {
            holder.txtYear.setText(wineNote.getYear());
        } else {
            holder.txtYear.setText("NV");
        }

        // A non-zero price is shown as its value, a space and the currency sign, in large bold
        // text; otherwise txtPrice keeps its current visibility.
        if (!"".equals(wineNote.getPrice()) && wineNote.getPrice() != 0) {
            holder.txtPrice.setVisibility(View.VISIBLE);
            holder.txtPrice.setText(String.valueOf(wineNote.getPrice()) + " " + wineNote.getCurrency_sign());
            holder.txtPrice.setTypeface(typeface.DinProBold);
            holder.txtPrice.setTextSize(22);
        }

        // The type id, turned to text and trimmed, chooses the icon drawn left of the title; ids
        // not listed fall to the default icon.
        switch (String.valueOf(wineNote.getType_id()).trim()) {
            case "29":
                holder.txtContentTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sparkling_rose, 0, 0, 0);
                break;
            case "28":
                holder.txtContentTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sparkling_red, 0, 0, 0);
                break;
            case "30":
                holder.txtContentTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sparkling_white, 0, 0, 0);
                break;
            case "33":
                holder.txtContentTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.spirits, 0, 0, 0);
                break;
            case "34":
                holder.txtContentTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.fruit_spirit, 0, 0, 0);
                break;
            case "27":
                holder.txtContentTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.white_wine, 0, 0, 0);
                break;
            case "15":
                holder.txtContentTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.red_winee, 0, 0, 0);
                break;
            case "26":
                holder.txtContentTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.rose_wine, 0, 0, 0);
                break;
            case "40":
                holder.txtContentTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sherry, 0, 0, 0);
                break;
            case "32":
                holder.txtContentTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sherry, 0, 0, 0);
                break;
            default:
                holder.txtContentTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.red_winee, 0, 0, 0);
                break;
        }

        // Joins winery, region and country with "- ". When some are the text "null", the checks
        // below run in order and the last match wins: winery "W", region "null", country "C" gives
        // "W- C".
        if (!"null".equals(wineNote.getCountry()) && !"null".equals(wineNote.getRegion()) && !"null".equals(wineNote.getWinery())) {
            holder.txtContentTitle.setText(wineNote.getWinery() + "- " + wineNote.getRegion() + "- " + wineNote.getCountry());
        } else {
            if ("null".equals(wineNote.getRegion()))
                holder.txtContentTitle.setText(wineNote.getWinery() + "- " + wineNote.getCountry());
            if ("null".equals(wineNote.getCountry()))
                holder.txtContentTitle.setText(wineNote.getWinery() + "- " + wineNote.getRegion());
            if ("null".equals(wineNote.getWinery()))
                holder.txtContentTitle.setText(wineNote.getRegion() + "- " + wineNote.getCountry());
        }

        // The wine image uses a larger corner radius than the general header's content image.
        holder.contentImageView.setCornerRadius(20);
        Picasso picasso = Picasso.with(context);
        // An empty image field takes the else branch, which shows the same wine_default
        // placeholder and error image.
        if (!"".equals(wineNote.getImage())) {
            picasso.load(wineNote.getImage())
                    .fit()
                    .centerCrop()
                    .placeholder(R.mipmap.wine_default)
                    .error(R.mipmap.wine_default)
                    .into(holder.contentImageView);
        } else {
            picasso.load("abc.abc")
                    .placeholder(R.mipmap.wine_default)
                    .fit()
                    .centerCrop()
                    .error(R.mipmap.wine_default)
                    .into(holder.contentImageView);
        }

        // A tap opens the wine page with the note's details only when a network connection is
        // found; otherwise a dialog shows the no-internet message.
        holder.contentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (new ConnectionDetector(context).isConnectingToInternet()) {
                    Intent intent = new Intent(context.getApplicationContext(), WinePage.class);
                    intent.putExtra("DEFAULT_BACK", true);
                    intent.putExtra("WINE_ID", wineNote.getWine_id());
                    intent.putExtra("NEWS_TYPE", "community");
                    intent.putExtra("WINERY", wineNote.getWinery());
                    intent.putExtra("WINE_NAME", wineNote.getName());
                    intent.putExtra("WINE_IMAGE", wineNote.getImage());
                    intent.putExtra("TYPE_ID", wineNote.getType_id());
                    intent.putExtra("TYPE", wineNote.getType());
                    // Sends "NA" when either region or country is "null", else "Region - Country".
                    if ("null".equals(wineNote.getRegion()) || "null".equals(wineNote.getCountry()))
                        intent.putExtra("REGION_COUNTRY", "NA");
                    else
                        intent.putExtra("REGION_COUNTRY", wineNote.getRegion() + " - " + wineNote.getCountry());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } else {
                    SweetAlertDialog alertDialog = new SweetAlertDialog(activity);
                    alertDialog.setContentText(context.getResources().getString(R.string.no_internet_msg)).show();
                }
            }
        });

        if (!"null".equals(wineNote.getCountry()) && !"null".equals(wineNote.getRegion()) && !"null".equals(wineNote.getWinery())) {
            holder.txtContentTitle.setText(wineNote.getWinery() + "- " + wineNote.getRegion() + "- " + wineNote.getCountry());
        } else {
            if ("null".equals(wineNote.getRegion()))
                holder.txtContentTitle.setText(wineNote.getWinery() + "- " + wineNote.getCountry());
            if ("null".equals(wineNote.getCountry()))
                holder.txtContentTitle.setText(wineNote.getWinery() + "- " + wineNote.getRegion());
            if ("null".equals(wineNote.getWinery()))
                holder.txtContentTitle.setText(wineNote.getRegion() + "- " + wineNote.getCountry());
        }

        // Either branch of the length test shows the bold first name, plus the last name when it
        // is neither empty nor "null".
        if (writer.getFirst_name().length() <= 10) {
            if (!"null".equals(writer.getLast_name()) && !"".equals(writer.getLast_name())) {
                holder.txtUserName.setText(Html.fromHtml("<b>" + writer.getFirst_name() + " " +
                        writer.getLast_name() + "</b> "));
            } else {
                holder.txtUserName.setText(Html.fromHtml("<b>" + writer.getFirst_name() + "</b>"));
            }
        } else {
            if (!"null".equals(writer.getLast_name()) && !"".equals(writer.getLast_name())) {
                holder.txtUserName.setText(Html.fromHtml("<b>" + writer.getFirst_name() + " " +
                        writer.getLast_name() + "</b> "));
            } else {
                holder.txtUserName.setText(Html.fromHtml("<b>" + writer.getFirst_name() + "</b>"));
            }
        }

        // The rated label is always made visible below; only the rating text changes.
        holder.txtRated.setText(context.getResources().getString(R.string.rated));

        // A missing rating, empty or "null", shows "-".
        if (!"".equals(wineNote.getRating()) && !"null".equals(wineNote.getRating())) {
            holder.txtRated.setVisibility(View.VISIBLE);
            holder.txtRating.setText(wineNote.getRating());
        } else {
            holder.txtRated.setVisibility(View.VISIBLE);
            holder.txtRating.setText("-");
        }

        holder.txtWineName.setVisibility(View.VISIBLE);
        // A winery longer than 18 characters is cut to its first 17: a 19-character name shows 17,
        // while an 18-character one is shown whole.
        if (!"null".equals(wineNote.getWinery())) {
            if (wineNote.getWinery().length() > 18)
                holder.txtWineName.setText(wineNote.getWinery().substring(0, 17));
            else {
                holder.txtWineName.setText(wineNote.getWinery());
            }

        } else {
            holder.txtWineName.setText("");
        }

        // Sets the purple colour again after the text is set.
        holder.txtWineName.setTextColor(context.getResources().getColor(R.color.purple));
    }

    /**
     * Binds one comment row: the writer's first name, the body, the time converted to local time
     * and the avatar.
     */
    public void configureList(final ViewHolderComment viewComment, int position) {
        CommentsModel log = (CommentsModel) items.get(position);
        viewComment.txtUserName.setText(log.getWriter().getFirst_name());
        viewComment.txtUserName.setTypeface(typeface.DinProBold);

        viewComment.txtComment.setText(log.getComment().getBody());

        // Server timestamps are in UTC; convert them to the device time zone
        DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;

        try {
            // The "posting.." marker of a comment not yet saved is not parsed, so it is shown as
            // it is.
            if (!"posting..".equals(log.getComment().getTimestamp()))
                date = utcFormat.parse(log.getComment().getTimestamp());
        } catch (ParseException e) {
            // A parse failure leaves date null, so the raw timestamp text is shown.
            e.printStackTrace();
        }

        // Reformats the parsed instant in the device zone: a 10:00:00 UTC time becomes 12:00:00 on
        // a UTC+2 device before getAccurateTime formats it.
        DateFormat istFormat = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
        istFormat.setTimeZone(TimeZone.getDefault());

        String time = log.getComment().getTimestamp();

        if (date != null) {
            time = new GetDateTime(context).getAccurateTime(istFormat.format(date).toString());
        }
        viewComment.txtTimestamp.setText(time);

        // As in the header, an empty avatar URL becomes null so the placeholder is shown.
        Picasso.with(context)
                .load("".equals(log.getWriter().getAvatar()) ? null : log.getWriter().getAvatar())
                .fit()
                .centerCrop()
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .into(viewComment.avatar);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inserts at the given index and reports only that slot, so the rows after it shift down by
     * one.
     */
    public void add(WineModel item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Looks up the general header's views once per holder so binding does not search the view tree
     * again.
     */
    public static class ViewHolderHeader extends RecyclerView.ViewHolder {
        RelativeLayout layoutFooter;
        RelativeLayout layoutHeader;
        TextView txtContentTitle;
        TextView txtContentDescription;
        TextView txtUserName;
        TextView txtWineName;
        CircleImageView imgAvatar;
        TextView txtTimeStamp;
        TextView txtRated;
        TextView txtRating;
        Button btnReadMore;
        RoundedCornerImageView contentImageView;
        ImageView thumbnail_play;

        ViewHolderHeader(View convertView) {
            super(convertView);

            layoutFooter = (RelativeLayout) convertView.findViewById(R.id.layoutFooter);
            layoutHeader = (RelativeLayout) convertView.findViewById(R.id.layoutHeader);

            txtContentTitle = (TextView) convertView.findViewById(R.id.txtContentTitle);
            txtContentDescription = (TextView) convertView.findViewById(R.id.txtContentDescription);

            // These are searched inside layoutHeader, so the inflated layout must contain a
            // layoutHeader view.
            txtUserName = (TextView) layoutHeader.findViewById(R.id.txtUserName);
            txtWineName = (TextView) layoutHeader.findViewById(R.id.txtWineName);
            imgAvatar = (CircleImageView) layoutHeader.findViewById(R.id.profile_image);
            txtTimeStamp = (TextView) layoutHeader.findViewById(R.id.txtTimeStamp);
            txtRated = (TextView) layoutHeader.findViewById(R.id.txtRated);
            txtRating = (TextView) layoutHeader.findViewById(R.id.txtRating);

            btnReadMore = (Button) convertView.findViewById(R.id.btnReadMore);

            contentImageView = (RoundedCornerImageView) convertView.findViewById(R.id.contentImage);
            thumbnail_play = (ImageView) convertView.findViewById(R.id.thumbnail_play);
        }
    }

    /**
     * Holds the views of the tasting-note header layout, found once when the holder is created.
     */
    public static class TastingViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layoutHeader;
        RelativeLayout layoutFooter;
        TextView txtContentTitle;
        RoundedCornerImageView contentImageView;
        TextView txtPrice;
        TextView txtYear;
        TextView btnBuy;
        Button btnWishList;
        TextView txtUserName;
        TextView txtTimeStamp;
        TextView txtRated;
        TextView txtWineName;
        TextView txtRating;
        CircleImageView imgAvatar;
        Button btnLike;
        Button btnComment;
        Button btnShare;
        RoundedCornerImageView thumbnail;
        TextView txtContentDescription;
        Button btnReadMore;
        LinearLayout linearBuyButtons;


        public TastingViewHolder(View convertView) {
            super(convertView);

            layoutHeader = (RelativeLayout) convertView.findViewById(R.id.layoutHeader);
            layoutFooter = (RelativeLayout) convertView.findViewById(R.id.layoutFooter);

            txtContentTitle = (TextView) convertView.findViewById(R.id.txtContentTitle);
            contentImageView = (RoundedCornerImageView) convertView.findViewById(R.id.contentImage);
            txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
            txtYear = (TextView) convertView.findViewById(R.id.txtYear);

            btnBuy = (Button) convertView.findViewById(R.id.btnBuy);
            btnWishList = (Button) convertView.findViewById(R.id.btnWishList);

            // Header fields are searched inside layoutHeader and the action buttons inside
            // layoutFooter, so both must exist in the layout.
            txtUserName = (TextView) layoutHeader.findViewById(R.id.txtUserName);
            txtTimeStamp = (TextView) layoutHeader.findViewById(R.id.txtTimeStamp);
            txtRated = (TextView) layoutHeader.findViewById(R.id.txtRated);
            txtWineName = (TextView) layoutHeader.findViewById(R.id.txtWineName);
            txtRating = (TextView) layoutHeader.findViewById(R.id.txtRating);
            imgAvatar = (CircleImageView) layoutHeader.findViewById(R.id.profile_image);

            btnLike = (Button) layoutFooter.findViewById(R.id.btnLike);
            btnComment = (Button) layoutFooter.findViewById(R.id.btnComment);
            btnShare = (Button) layoutFooter.findViewById(R.id.btnShare);

            linearBuyButtons = (LinearLayout) convertView.findViewById(R.id.linearBuyButtons);
            // Hides the buy buttons when the holder is created; nothing in this adapter shows them
            // again.
            linearBuyButtons.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the name, body, time and avatar views of one comment row.
     */
    public static class ViewHolderComment extends RecyclerView.ViewHolder {
        TextView txtUserName;
        TextView txtComment;
        TextView txtTimestamp;
        CircleImageView avatar;

        public ViewHolderComment(View itemView) {
            super(itemView);
            txtUserName = (TextView) itemView.findViewById(R.id.txtUserName);
            txtComment = (TextView) itemView.findViewById(R.id.txtComment);
            txtTimestamp = (TextView) itemView.findViewById(R.id.txtTimestamp);
            avatar = (CircleImageView) itemView.findViewById(R.id.imgUser);
        }
    }
}
