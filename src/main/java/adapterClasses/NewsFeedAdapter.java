/*
 * Shows a paged feed of mixed posts in a RecyclerView and turns taps on them into analytics
 * pushes, background requests and new screens. getItemViewType maps each item's type string to a
 * view type, onCreateViewHolder inflates one of four holders for it, and onBindViewHolder fills
 * it, passing tasting rows to setTestingFeed. Shared click listeners read a FeedModel, WriterModel
 * or LikeTag back from the clicked view's tag, which binding sets. Like, favourite and cellar taps
 * edit feedList in place before their requests finish. A scroll listener asks the host for the
 * next page, and asks again only after setLoaded.
 */
package adapterClasses;

import ModelClasses.CartModel;
import ModelClasses.CartVintageModel;
import ModelClasses.FeedModel;
import ModelClasses.FeedTypeModel;
import ModelClasses.NewsFeedWineNote;
import ModelClasses.WriterModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renviRex.AddToCellarAsync;
import renviRex.AddToFavAsync;
import renviRex.LikeUnlikeAsync;
import renviRex.RemoveCellarAsync;
import renviRex.RemoveFromFavAsync;
import renviRex.RequestPriceAsync;
import renviRex.UploadCart;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.squareup.picasso.Picasso;

import controller.DataBaseHandler;
import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import utilities.AddToListPopup;
import utilities.CheckoutPopup;
import utilities.ChooseVintage;
import utilities.ConnectionDetector;
import utilities.GTMEvents;
import utilities.GetDateTime;
import utilities.GetTypeface;
import utilities.RoundedCornerImageView;
import utilities.StaticDataStore;

import lannorix.epicurio.CartList;
import lannorix.epicurio.CommentPage;
import lannorix.epicurio.FriendProfile;
import lannorix.epicurio.LoginActivity;
import lannorix.epicurio.MyWineList;
import lannorix.epicurio.NewsFeed;
import lannorix.epicurio.R;
import lannorix.epicurio.ReadMoreWebView;
import lannorix.epicurio.VideoPlayer;
import lannorix.epicurio.WinePage;

/**
 * One adapter serves every post kind. Per-row state lives in the FeedModel items and in view tags,
 * not in the adapter, so the only adapter-level mutable state is the paging bookkeeping (loading,
 * lastVisibleItem, totalItemCount) and the list itself.
 */
public class NewsFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is stored as given and not copied. Entries may be null, which
     * getItemViewType turns into a progress row. The like, favourite and cellar handlers write
     * changed items back into it by position, so the caller sees those edits.
     */
    List<FeedModel> feedList;
    /**
     * Type strings compared against FeedTypeModel.getType(), both in getItemViewType and inside
     * the bind branches. A post whose type matches none of these six strings is drawn as a
     * progress row.
     */
    static final String TESTING = "Testing";
    static final String VIDEO = "Video";
    static final String TEXT = "Text";
    static final String LINK = "Link";
    static final String IMAGE = "Image";
    static final String FRIENDSHIP = "Friendship";
    static final String TAG = "NewsFeedAdapter";
    /**
     * View type ids returned by getItemViewType. Video, Image and Friendship share the image
     * layout, and Link and Text share the link layout. Keeping distinct ids still makes
     * RecyclerView pool their holders apart, so visibility changes made for one kind, such as the
     * hidden image on Text rows or the play icon on Video rows, are not carried into a row of
     * another kind.
     */
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_TESTING = 2;
    private static final int TYPE_LINK = 3;
    private static final int TYPE_IMAGE = 4;
    private static final int TYPE_TEXT = 5;
    private static final int TYPE_FRIENDSHIP = 6;
    /**
     * Used both for null entries and for any unrecognised type string, so neither case can reach a
     * content holder.
     */
    private static final int TYPE_PROGRESS = 0;
    /**
     * Built once per adapter. Every bind sets the fonts again because holders are recycled between
     * items.
     */
    GetTypeface typeface;
    /**
     * The application context, used for strings, resources, Picasso and some activity starts.
     * Dialogs and most launches go through activity instead, because a dialog needs an activity
     * window.
     */
    Context context;
    Activity activity;
    /**
     * Consulted before the network-backed actions. When it reports no connection, most handlers
     * show the no-internet dialog and do nothing else.
     */
    ConnectionDetector cd;
    GetDateTime gdt;
    /**
     * Local cart store. The buy flow asks it which product variants are already in the cart, then
     * writes the new or updated item there before uploading the cart.
     */
    DataBaseHandler dbHandler;
    RecyclerView recyclerView;
    PreferenceUtils preferenceUtils;
    /**
     * Tag Manager data layer, fetched once in the constructor and used by the share, link, like,
     * comment and save handlers for their event pushes.
     */
    DataLayer mDataLayer;
    /**
     * Both are refreshed from the layout manager on every scroll event and are only compared with
     * each other plus visibleThreshold.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a page is requested until setLoaded() is called. While it is true,
     * scrolling requests nothing.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * How close to the end the last visible row may get before the next page is requested. With 20
     * items, scrolling until row 18 is the last visible one gives 20 <= 18 + 2, so the request
     * fires; at row 17 it does not.
     */
    private int visibleThreshold = 2;
    boolean expandable = true, expand = false;
    /**
     * Passed to AddToListPopup as the favourite and cellar status. ADD means the wine is not yet
     * in that list; REMOVE means it already is.
     */
    public static final int ADD = 1;
    public static final int REMOVE = 2;

    /**
     * The recycler view must already have its layout manager set. The load-more listener is
     * attached only when that manager is a LinearLayoutManager, and a GridLayoutManager also
     * qualifies because it is a subclass. With any other manager, paging never triggers.
     */
    public NewsFeedAdapter(Activity activity, List<FeedModel> feedList, final RecyclerView recyclerView) {
        this.feedList = feedList;
        this.activity = activity;

        mDataLayer = TagManager.getInstance(activity).getDataLayer();

        typeface = new GetTypeface(activity.getApplicationContext());
        // The application context is kept instead of the activity for the helpers below, so they
        // do not hold a reference to the activity.
        context = activity.getApplicationContext();
        preferenceUtils = new PreferenceUtils(context);
        cd = new ConnectionDetector(context);
        gdt = new GetDateTime(context);
        dbHandler = new DataBaseHandler(context);
        this.recyclerView = recyclerView;

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            // The layout manager reports the count the adapter gives through
                            // getItemCount, so null progress entries are counted too.
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                // Set even when no listener is registered, and before the
                                // listener runs, so a listener that can't load may call
                                // setLoaded() at once. Otherwise no further load is requested
                                // until setLoaded() is called.
                                loading = true;

                                // Near the end of the list: ask for the next page
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }

                            }
                        }
                    });
        }
    }

    /**
     * Replaces one item and rebinds the whole list rather than just that row. The position must be
     * a valid index into feedList, otherwise List.set throws.
     */
    public void updateDataAt(int position, FeedModel feedModel) {
        feedList.set(position, feedModel);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case TYPE_PROGRESS:
                // The spinner row is shown for null entries and for unknown types.
                vh = new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_bar, parent, false));
                break;
            case TYPE_VIDEO:
                vh = new ImageTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_news_feed_image, parent, false));
                break;
            case TYPE_TESTING:
                vh = new TastingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_news_feed_testing, parent, false));
                break;
            case TYPE_LINK:
                vh = new LinkTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_news_feed_link, parent, false));
                break;
            case TYPE_IMAGE:
                vh = new ImageTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_news_feed_image, parent, false));
                break;
            case TYPE_TEXT:
                vh = new LinkTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_news_feed_link, parent, false));
                break;
            case TYPE_FRIENDSHIP:
                vh = new ImageTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_news_feed_image, parent, false));
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
        // For a progress row this item is null. Only the progress branch at the end matches that
        // holder, so feed is not dereferenced there.
        final FeedModel feed = feedList.get(position);
        // Exactly one of the instanceof branches below matches. The four holder classes are
        // unrelated, and each view type always gets the same class in onCreateViewHolder.
        if (viewholder instanceof TastingViewHolder) {
            Log.e(TAG, "Instance of: Tasting");
            TastingViewHolder holder = (TastingViewHolder) viewholder;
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

            // The tags carry what the shared listeners read back. profileClick casts the tag to
            // WriterModel, likeClick and AddToClick to LikeTag, and the comment, share and
            // read-more handlers to FeedModel. A listener whose view lacks the right tag would
            // fail on that cast.
            holder.layoutHeader.setTag(feed.getWriter());
            holder.layoutHeader.setOnClickListener(profileClick);

            holder.btnLike.setTag(new LikeTag(feed, position));
            // Votes arrive as a numeric string. A count below 2 takes the singular label, so 0
            // shows "0 like" and 1 shows "1 like", while 5 shows "5 likes". A non-numeric string
            // would make parseInt throw during binding.
            if (Integer.parseInt(feed.getFeed().getVotes()) < 2)
                holder.btnLike.setText(feed.getFeed().getVotes() + " " + context.getString(R.string.like));
            else
                holder.btnLike.setText(feed.getFeed().getVotes() + " " + context.getString(R.string.likes));

            // The icon reflects whether the current user has voted. Both branches set it, so a
            // recycled holder cannot keep the heart of the previous item.
            if (feed.getFeed().isVoted()) {
                Drawable drawableTop = context.getResources().getDrawable(R.mipmap.like_red);
                holder.btnLike.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
            } else {
                Drawable drawableTop = context.getResources().getDrawable(R.mipmap.like_black);
                holder.btnLike.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
            }

            // The LikeTag set above must come first, because likeClick reads the feed and its
            // position from it.
            holder.btnLike.setOnClickListener(likeClick);

            holder.btnComment.setTag(feed);
            // The comment count follows the same rule as likes: below 2 is singular, otherwise
            // plural.
            if (Integer.parseInt(feed.getFeed().getComments()) < 2)
                holder.btnComment.setText(feed.getFeed().getComments() + " " + context.getString(R.string.comment));
            else
                holder.btnComment.setText(feed.getFeed().getComments() + " " + context.getString(R.string.comments));

            // The comment button opens the comment page through readMoreClick, which reads the
            // FeedModel tag set on it just above.
            holder.btnComment.setOnClickListener(readMoreClick);

            holder.btnShare.setTag(feed);
            holder.btnShare.setOnClickListener(localShareClick);
            // The wine header, price, buy button, image and rating are filled in setTestingFeed.
            // Fonts and the footer counts are handled here first.
            setTestingFeed((TastingViewHolder) viewholder, feed, position);
        }

        if (viewholder instanceof LinkTypeViewHolder) {
            Log.e(TAG, "Instance of: Text&Link");
            LinkTypeViewHolder holder = (LinkTypeViewHolder) viewholder;

            // Hidden here and set to GONE again further down, so the rated label takes no space on
            // text and link rows.
            holder.txtRated.setVisibility(View.INVISIBLE);
            WriterModel writer = feed.getWriter();
            // First names of up to 10 characters are shown whole; longer ones are cut to their
            // first 9, so the 11-letter "Christopher" becomes "Christoph". A last name that is
            // neither empty nor "null" shrinks to its upper-cased initial plus a period. The role
            // follows in a coloured font tag that Html.fromHtml renders as styled text.
            if (writer.getFirst_name().length() <= 10) {
                holder.txtUserName.setTypeface(typeface.DinProMedium);

                // The literal string "null" is treated the same as an empty last name. Only the
                // non-empty path calls charAt(0), so that call cannot hit an empty string.
                if (("null".equals(writer.getLast_name()) || "".equals(writer.getLast_name()))) {
                    holder.txtUserName.setText(Html.fromHtml("<b>" + writer.getFirst_name() + " <font color='#A18205'>" + writer.getRole() + "</font> </b>"));
                } else {
                    holder.txtUserName.setText(Html.fromHtml("<b>" + writer.getFirst_name() + " " + String.valueOf(writer.getLast_name().charAt(0)).toUpperCase() + ". <font color='#A18205'>" + writer.getRole() + "</font> </b>"));
                }
            } else {
                if (("null".equals(writer.getLast_name()) || "".equals(writer.getLast_name()))) {
                    holder.txtUserName.setText(Html.fromHtml("<b>" + writer.getFirst_name().substring(0, 9) + " <font color='#A18205'>" + writer.getRole() + "</font> </b> "));
                } else {
                    holder.txtUserName.setText(Html.fromHtml("<b>" + writer.getFirst_name().substring(0, 9) + " " + String.valueOf(writer.getLast_name().charAt(0)).toUpperCase() + ".<font color='#A18205'>" + writer.getRole() + "</font> </b>"));
                }
            }
            // Size and font are set on every bind because the name view is recycled.
            holder.txtUserName.setTextSize(16);
            holder.layoutHeader.setTag(writer);
            holder.layoutHeader.setOnClickListener(profileClick);

            // The placeholder and the error image are both the default avatar. Without a usable
            // avatar, a fixed non-empty path is loaded instead of an empty one, because Picasso
            // throws on an empty path. That load fails, which leaves the default avatar showing.
            if (!"null".equals(writer.getAvatar()) && !"".equals(writer.getAvatar()))
                Picasso.with(context).load(writer.getAvatar()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(holder.imgAvatar);
            else
                Picasso.with(context).load("abc.abc").placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(holder.imgAvatar);
            holder.txtWineName.setVisibility(View.VISIBLE);
            // On link and text rows, the wine-name line is reused to show the post's full date
            // from GetDateTime, in black regular type.
            holder.txtWineName.setText(gdt.getWholeDate(feed.getFeed().getTimestamp()));
            holder.txtWineName.setTextSize(16);
            holder.txtWineName.setTextColor(context.getResources().getColor(R.color.black));
            holder.txtWineName.setTypeface(typeface.DinProRegular);

            // The rated label and the short timestamp are removed from the layout on these rows,
            // since the full date already sits in the wine-name line.
            holder.txtRated.setVisibility(View.GONE);
            holder.txtTimeStamp.setVisibility(View.GONE);

            holder.btnLike.setTypeface(typeface.DinProMedium);
            holder.btnComment.setTypeface(typeface.DinProMedium);
            holder.btnShare.setTypeface(typeface.DinProMedium);

            if (Integer.parseInt(feed.getFeed().getVotes()) < 2)
                holder.btnLike.setText(feed.getFeed().getVotes() + " " + context.getString(R.string.like));
            else
                holder.btnLike.setText(feed.getFeed().getVotes() + " " + context.getString(R.string.likes));

            // The same voted and unvoted icon choice as for tasting rows, so recycled link holders
            // show the right state.
            if (feed.getFeed().isVoted()) {
                Drawable drawableTop = context.getResources().getDrawable(R.mipmap.like_red);
                holder.btnLike.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
            } else {
                Drawable drawableTop = context.getResources().getDrawable(R.mipmap.like_black);
                holder.btnLike.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
            }
            // likeClick writes the changed item back at this stored position, so it must still be
            // the item's index in feedList when the button is tapped.
            holder.btnLike.setTag(new LikeTag(feed, position));
            holder.btnLike.setOnClickListener(likeClick);

            holder.btnComment.setTag(feed);
            if (Integer.parseInt(feed.getFeed().getComments()) < 2)
                holder.btnComment.setText(feed.getFeed().getComments() + " " + context.getString(R.string.comment));
            else
                holder.btnComment.setText(feed.getFeed().getComments() + " " + context.getString(R.string.comments));

            // Sharing reads the FeedModel from this tag to build the share intent and the
            // analytics event.
            holder.btnShare.setTag(feed);
            holder.btnShare.setOnClickListener(localShareClick);

            holder.btnComment.setOnClickListener(readMoreClick);

            // Only Link and Text posts reach this holder, so at most one of the two blocks below
            // runs.
            final FeedTypeModel feedype = feed.getFeed();
            if (LINK.equals(feed.getFeed().getType())) {
                Log.e(TAG, "Type of: Link");
                holder.txtContentTitle.setTypeface(typeface.DinProBold);

                holder.txtContentDescription.setTypeface(typeface.HelveticaneueLight);

                holder.txtContentTitle.setVisibility(View.VISIBLE);
                holder.txtContentDescription.setVisibility(View.VISIBLE);
                // The title is upper-cased. An empty or "null" title hides the view. It was made
                // visible just before, so a recycled holder shows it again for the next titled
                // item.
                if ("null".equals(feedype.getTitle()) || "".equals(feedype.getTitle()))
                    holder.txtContentTitle.setVisibility(View.GONE);
                else
                    holder.txtContentTitle.setText(feedype.getTitle().toUpperCase());

                // Descriptions longer than 200 characters are cut to 200 plus "...", so a
                // 250-character text shows as 203 characters, while one of exactly 200 is shown
                // whole.
                if ("null".equals(feedype.getDescription()) || "".equals(feedype.getDescription())) {
                    holder.txtContentDescription.setVisibility(View.GONE);
                } else {
                    if (!"null".equals(feedype.getDescription())) {
                        if (feedype.getDescription().length() > 200)
                            holder.txtContentDescription.setText(feedype.getDescription().substring(0, 200) + "...");
                        else
                            holder.txtContentDescription.setText(feedype.getDescription());
                    }
                }
                // The preview image comes from the frame detail and is fitted into the rounded
                // view. Tapping either the image or the read-more button opens the link through
                // linkClick, which needs the FeedModel tags set next.
                Picasso.with(context).load(feedype.getFrame_detail().getImage()).fit().placeholder(R.mipmap.default_article).error(R.mipmap.default_article).into(holder.contentImageView);
                holder.contentImageView.setCornerRadius(20);
                holder.btnReadMore.setTag(feed);
                holder.contentImageView.setTag(feed);

                holder.contentImageView.setOnClickListener(linkClick);
                holder.btnReadMore.setOnClickListener(linkClick);
            }

            // Text posts hide the image and show their content field as the body, not the
            // description.
            if (TEXT.equals(feed.getFeed().getType())) {
                Log.e(TAG, "Type of: Text");
                holder.txtContentTitle.setTypeface(typeface.DinProBold);
                holder.txtContentDescription.setTypeface(typeface.HelveticaneueLight);
                holder.contentImageView.setVisibility(View.GONE);
                // With a null typeface and the BOLD style, TextView falls back to the default font
                // in bold, so this replaces the DinProBold set two lines earlier.
                holder.txtContentTitle.setTypeface(null, Typeface.BOLD);
                holder.txtContentTitle.setVisibility(View.VISIBLE);
                if ("null".equals(feedype.getTitle()) || "".equals(feedype.getTitle()))
                    holder.txtContentTitle.setVisibility(View.GONE);
                else
                    holder.txtContentTitle.setText(feedype.getTitle().toUpperCase());

                // String.valueOf turns a null content into "null", so both a null content and the
                // literal string give an empty body. Longer text follows the same 200-character
                // cut as link descriptions.
                if (!"null".equals(String.valueOf(feedype.getContent()))) {
                    String InitialDes = feedype.getContent();
                    String des;
                    if (InitialDes.length() > 200) {
                        des = InitialDes.substring(0, 200) + "...";
                    } else {
                        des = InitialDes;
                    }
                    holder.txtContentDescription.setText(des);
                } else {
                    holder.txtContentDescription.setText("");
                }
                // Read more on text rows goes to the comment page through readMoreClick, not to
                // the web view used for links.
                holder.btnReadMore.setText(context.getString(R.string.read_more));
                holder.btnReadMore.setTypeface(typeface.HelveticaneueLight);

                holder.btnReadMore.setTag(feed);
                holder.btnReadMore.setOnClickListener(readMoreClick);
            }
        }

        // Shared by Image, Friendship and Video rows. The header and footer are filled the same
        // way as on link rows, then one of three type blocks fills the content area.
        if (viewholder instanceof ImageTypeViewHolder) {
            ImageTypeViewHolder holder = (ImageTypeViewHolder) viewholder;

            holder.txtRated.setVisibility(View.INVISIBLE);
            WriterModel writer = feed.getWriter();
            if (writer.getFirst_name().length() <= 10) {
                holder.txtUserName.setTypeface(typeface.DinProMedium);

                if (("null".equals(writer.getLast_name()) || "".equals(writer.getLast_name()))) {
                    holder.txtUserName.setText(Html.fromHtml("<b>" + writer.getFirst_name() + " <font color='#A18205'>" + writer.getRole() + "</font> </b>"));
                } else {
                    holder.txtUserName.setText(Html.fromHtml("<b>" + writer.getFirst_name() + " " + String.valueOf(writer.getLast_name().charAt(0)).toUpperCase() + ". <font color='#A18205'>" + writer.getRole() + "</font> </b>"));
                }
            } else {
                if (("null".equals(writer.getLast_name()) || "".equals(writer.getLast_name()))) {
                    holder.txtUserName.setText(Html.fromHtml("<b>" + writer.getFirst_name().substring(0, 9) + " <font color='#A18205'>" + writer.getRole() + "</font> </b> "));
                } else {
                    holder.txtUserName.setText(Html.fromHtml("<b>" + writer.getFirst_name().substring(0, 9) + " " + String.valueOf(writer.getLast_name().charAt(0)).toUpperCase() + ".<font color='#A18205'>" + writer.getRole() + "</font> </b>"));
                }
            }
            holder.txtUserName.setTextSize(16);
            holder.layoutHeader.setTag(writer);
            holder.layoutHeader.setOnClickListener(profileClick);

            if (!"null".equals(writer.getAvatar()) && !"".equals(writer.getAvatar()))
                Picasso.with(context).load(writer.getAvatar()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(holder.imgAvatar);
            else
                Picasso.with(context).load("abc.abc").placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(holder.imgAvatar);
            holder.txtWineName.setVisibility(View.VISIBLE);
            holder.txtWineName.setText(gdt.getWholeDate(feed.getFeed().getTimestamp()));
            holder.txtWineName.setTextSize(16);
            holder.txtWineName.setTextColor(context.getResources().getColor(R.color.black));
            holder.txtWineName.setTypeface(typeface.DinProRegular);

            holder.txtRated.setVisibility(View.GONE);
            holder.txtTimeStamp.setVisibility(View.GONE);

            if (Integer.parseInt(feed.getFeed().getVotes()) < 2)
                holder.btnLike.setText(feed.getFeed().getVotes() + " " + context.getString(R.string.like));
            else
                holder.btnLike.setText(feed.getFeed().getVotes() + " " + context.getString(R.string.likes));

            if (feed.getFeed().isVoted()) {
                Drawable drawableTop = context.getResources().getDrawable(R.mipmap.like_red);
                holder.btnLike.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
            } else {
                Drawable drawableTop = context.getResources().getDrawable(R.mipmap.like_black);
                holder.btnLike.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
            }
            // Fonts for the footer buttons are set after the icons on these rows; the order does
            // not change the result because both are set before display.
            holder.btnLike.setTypeface(typeface.DinProMedium);
            holder.btnComment.setTypeface(typeface.DinProMedium);
            holder.btnShare.setTypeface(typeface.DinProMedium);
            holder.btnLike.setTag(new LikeTag(feed, position));
            holder.btnLike.setOnClickListener(likeClick);

            holder.btnComment.setTag(feed);
            if (Integer.parseInt(feed.getFeed().getComments()) < 2)
                holder.btnComment.setText(feed.getFeed().getComments() + " " + context.getString(R.string.comment));
            else
                holder.btnComment.setText(feed.getFeed().getComments() + " " + context.getString(R.string.comments));

            holder.btnComment.setOnClickListener(readMoreClick);

            holder.btnShare.setTag(feed);
            holder.btnShare.setOnClickListener(localShareClick);

            // Title, description and read-more styling are applied before the type blocks, so each
            // kind starts from the same fonts and label.
            final FeedTypeModel feedype = feed.getFeed();
            holder.txtContentTitle.setTypeface(typeface.DinProBold);
            holder.txtContentDescription.setTypeface(typeface.HelveticaneueLight);
            holder.btnReadMore.setTypeface(typeface.HelveticaneueLight);
            holder.btnReadMore.setText(context.getString(R.string.read_more));

            // Set before the type blocks so every kind gets the rounded corners; the friendship
            // block sets the same radius again.
            holder.contentImageView.setCornerRadius(15f);
            if (IMAGE.equals(feed.getFeed().getType())) {
                holder.txtContentTitle.setVisibility(View.VISIBLE);
                holder.txtContentDescription.setVisibility(View.VISIBLE);
                if ("null".equals(feedype.getTitle()) || "".equals(feedype.getTitle()))
                    holder.txtContentTitle.setVisibility(View.GONE);
                else
                    holder.txtContentTitle.setText(feedype.getTitle().toUpperCase());

                // Image and video descriptions use a 250-character cut. Below 250, the full text
                // shows and read more is hidden. At 250 or more, the first 250 plus "..." show
                // with read more visible, so a text of exactly 250 characters still gets the
                // ellipsis and the button.
                if ("null".equals(feedype.getDescription()) || "".equals(feedype.getDescription())) {
                    holder.txtContentDescription.setVisibility(View.GONE);
                } else {
                    if (feedype.getDescription().length() < 250) {
                        holder.btnReadMore.setVisibility(View.GONE);
                        holder.txtContentDescription.setText(feedype.getDescription());
                    } else {
                        holder.btnReadMore.setVisibility(View.VISIBLE);
                        holder.txtContentDescription.setText(feedype.getDescription().substring(0, 250) + "...");
                    }
                }

                holder.btnReadMore.setTag(feed);
                holder.btnReadMore.setOnClickListener(readMoreClick);
                // For image posts the content field holds the image location. Tapping the image or
                // read more opens the comment page through readMoreClick, which reads the
                // FeedModel tags set here.
                Picasso.with(context).load(feedype.getContent()).placeholder(R.mipmap.default_article).fit().error(R.mipmap.default_article).into(holder.contentImageView);

                holder.contentImageView.setTag(feed);
                holder.contentImageView.setOnClickListener(readMoreClick);
            }

            // Friendship rows hide the description, show the writer's new friend's name after the
            // is-now-friend-with string in upper case, and put the friend's avatar where the post
            // image would be.
            if (FRIENDSHIP.equals(feedype.getType())) {
                holder.txtContentDescription.setVisibility(View.GONE);
                holder.txtContentTitle.setText((context.getString(R.string.is_now_friend_with) + feed.getFriend().getFirst_name() + " " + feed.getFriend().getLast_name()).toUpperCase());
                // An empty avatar is passed as null rather than an empty string. Picasso throws on
                // an empty path, but for null it only shows the placeholder, here the default
                // avatar.
                Picasso.with(context).load("".equals(feed.getFriend().getAvatar()) ? null : feed.getFriend().getAvatar()).fit().placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(holder.contentImageView);
                holder.contentImageView.setCornerRadius(15f);
            }

            if (VIDEO.equals(feedype.getType())) {
                // Only video binds make the play icon visible. Video holders are pooled apart from
                // image and friendship holders, so the icon does not leak onto those rows.
                holder.thumbnail_play.setVisibility(View.VISIBLE);
                holder.txtContentTitle.setVisibility(View.VISIBLE);
                holder.txtContentDescription.setVisibility(View.VISIBLE);
                if ("null".equals(feedype.getTitle()) || "".equals(feedype.getTitle()))
                    holder.txtContentTitle.setVisibility(View.GONE);
                else
                    holder.txtContentTitle.setText(feedype.getTitle().toUpperCase());

                if ("null".equals(feedype.getDescription()) || "".equals(feedype.getDescription())) {
                    holder.txtContentDescription.setVisibility(View.GONE);
                } else {
                    if (feedype.getDescription().length() < 250) {
                        holder.btnReadMore.setVisibility(View.GONE);
                        holder.txtContentDescription.setText(feedype.getDescription());
                    } else {
                        holder.btnReadMore.setVisibility(View.VISIBLE);
                        holder.txtContentDescription.setText(feedype.getDescription().substring(0, 250) + "...");
                    }
                }
                // The video id is the v query parameter of the content URL, so a URL whose query
                // holds v=abc123 yields abc123. Without that parameter the id is null, and the
                // thumbnail URL then contains the text null.
                String videoID = Uri.parse(feedype.getContent()).getQueryParameter("v");
                holder.contentImageView.setTag(videoID);
                Picasso.with(context).load("http://img.youtube.com/vi/" + videoID + "/mqdefault.jpg").fit().
                        placeholder(R.mipmap.default_article)
                        .error(R.mipmap.default_article).into(holder.contentImageView);

                // The id is read back from the view tag set above. When the tag is null, as it is
                // when the URL had no v parameter, a fixed fallback id is sent to VideoPlayer
                // instead.
                holder.contentImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, VideoPlayer.class);
                        if (v != null && v.getTag() != null)
                            intent.putExtra("videoId", v.getTag().toString());
                        else
                            intent.putExtra("videoId", "xxxx");
                        // Launched through the activity, so no new-task flag is needed here.
                        activity.startActivity(intent);
                    }
                });
                // Read more on video rows opens the comment page like image rows do, while the
                // thumbnail itself opens the player.
                holder.btnReadMore.setTag(feed);
                holder.btnReadMore.setOnClickListener(readMoreClick);

            }
        }
        // Progress rows carry no data; the bar only needs to be set to indeterminate.
        if (viewholder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) viewholder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (feedList.get(position) != null) {
            switch (feedList.get(position).getFeed().getType()) {
                case VIDEO:
                    viewType = TYPE_VIDEO;
                    break;
                case TESTING:
                    viewType = TYPE_TESTING;
                    break;
                case LINK:
                    viewType = TYPE_LINK;
                    break;
                case IMAGE:
                    viewType = TYPE_IMAGE;
                    break;
                case TEXT:
                    viewType = TYPE_TEXT;
                    break;
                case FRIENDSHIP:
                    viewType = TYPE_FRIENDSHIP;
                    break;
                default:
                    viewType = TYPE_PROGRESS;
                    break;
            }
        } else {
            viewType = TYPE_PROGRESS;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // Counts null progress entries as well, so the scroll listener's end check includes them.
        return feedList.size();
    }

    /**
     * The host must call this after each page request has finished, whether it succeeded or not.
     * Until then, the scroll listener requests no further page.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Implemented by the host to fetch the next page. It is called from onScrolled after loading
     * has been set to true.
     */
    public static interface OnLoadMoreListener {
        public void onLoadMore();
    }

    /**
     * Only one listener is kept; setting another one replaces it.
     */
    public void setOnLoadMoreListener(
            OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Fills the wine-note parts of a tasting row: avatar, year, price, type icon, buy button,
     * origin line, image, name, timestamp, save button and rating. The click handlers created here
     * capture this wine note and holder, so a tap acts on the item bound most recently.
     */
    public void setTestingFeed(final TastingViewHolder holder, final FeedModel log, final int position) {
        final FeedTypeModel feedTypeModel = log.getFeed();
        final NewsFeedWineNote wineNote = feedTypeModel.getWine_note();
        final WriterModel writer = log.getWriter();
        String userAvatar = writer.getAvatar();
        // Same avatar rule as the other rows: a fixed non-empty path replaces an empty or "null"
        // avatar, so Picasso falls back to the default avatar instead of throwing.
        if (!"null".equals(userAvatar) && !"".equals(userAvatar))
            Picasso.with(context).load(userAvatar).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(holder.imgAvatar);
        else
            Picasso.with(context).load("abc.abc").placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(holder.imgAvatar);
        // The name and the avatar also open the writer's profile, on top of the header tag set in
        // onBindViewHolder.
        holder.txtUserName.setTag(log.getWriter());
        holder.txtUserName.setOnClickListener(profileClick);
        holder.imgAvatar.setTag(log.getWriter());
        holder.imgAvatar.setOnClickListener(profileClick);

        // The year is shown only when it is non-empty, not "null" and at most 4 characters long. A
        // four-digit year appears as is; a missing year, or anything of 5 or more characters,
        // shows NV.
        if (!"".equals(wineNote.getYear()) && !"null".equals(wineNote.getYear()) && wineNote.getYear().length() < 5) {
            holder.txtYear.setText(wineNote.getYear());
        } else {
            holder.txtYear.setText("NV");
        }

        // The price is compared as a number. Any non-zero value is shown with the currency sign
        // after it, in bold at 22sp; zero hides the view.
        if (!"".equals(wineNote.getPrice()) && wineNote.getPrice() != 0) {
            holder.txtPrice.setVisibility(View.VISIBLE);
            holder.txtPrice.setText(wineNote.getPrice() + " " + wineNote.getCurrency_sign());
            holder.txtPrice.setTypeface(typeface.DinProBold);
            holder.txtPrice.setTextSize(22);

        } else {
            holder.txtPrice.setVisibility(View.GONE);
        }

        // The type id is turned into a trimmed string, so both numeric and string ids match the
        // cases. Each listed id picks a left drawable for the origin line, and 40 and 32 share
        // one. Any other id, including a null one (which String.valueOf turns into "null"), gets
        // the same drawable as 15.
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
        // The label starts as request price. The three checks below run in order, and a later
        // match overrides an earlier one. A buyable, in-stock wine with price 0, for example,
        // first matches the request-price check, then the add-to-cart check, and ends up showing
        // add to cart.
        holder.btnBuy.setText(context.getString(R.string.request_price));
        holder.btnBuy.setTypeface(typeface.HelveticaneueMedium);

        if ((!wineNote.isBuy_with_epicurio() && !wineNote.isIn_stock())
                ||
                (wineNote.isIn_stock() && (wineNote.getPrice() == 0 || "null".equals(wineNote.getPrice())))
                ||
                (wineNote.isBuy_with_epicurio() && !wineNote.isIn_stock()) ||
                "".equals(wineNote.getThird_party_url()) && "null".equals(wineNote.getThird_party_url())) {
            holder.btnBuy.setText(context.getString(R.string.request_price));
            holder.btnBuy.setBackground(context.getResources().getDrawable(R.drawable.button_add_to_fav_bg));
            holder.btnBuy.setTextColor(context.getResources().getColor(R.color.yellow_tab));
        }
        // Only a wine that is both buyable and in stock gets the add-to-cart label with the filled
        // style. Every other combination of the two flags ends on request price with the outlined
        // yellow style.
        if (wineNote.isBuy_with_epicurio() && wineNote.isIn_stock()) {
            holder.btnBuy.setText(context.getString(R.string.add_to_cart));
            holder.btnBuy.setBackground(context.getResources().getDrawable(R.drawable.buy_button_bg));
            holder.btnBuy.setTextColor(context.getResources().getColor(R.color.white));
        }

        if (wineNote.isBuy_with_epicurio() == false && wineNote.isIn_stock()) {
            holder.btnBuy.setText(context.getString(R.string.request_price));
            holder.btnBuy.setBackground(context.getResources().getDrawable(R.drawable.button_add_to_fav_bg));
            holder.btnBuy.setTextColor(context.getResources().getColor(R.color.yellow_tab));
        }
        // Made visible on every bind, whatever label it ended with.
        holder.btnBuy.setVisibility(View.VISIBLE);

        // With all three parts present, the line reads "winery- region- country". When some parts
        // are the literal "null", the checks below run in order and the last one that matches
        // wins, so with only the region missing the line becomes "winery- country".
        if (!"null".equals(wineNote.getCountry()) && !"null".equals(wineNote.getRegion()) && !"null".equals(wineNote.getWinery())) {
            // winery - region - country
            holder.txtContentTitle.setText(wineNote.getWinery() + "- " + wineNote.getRegion() + "- " + wineNote.getCountry());
        } else {
            if ("null".equals(wineNote.getRegion()))
                holder.txtContentTitle.setText(wineNote.getWinery() + "- " + wineNote.getCountry());
            if ("null".equals(wineNote.getCountry()))
                holder.txtContentTitle.setText(wineNote.getWinery() + "- " + wineNote.getRegion());
            if ("null".equals(wineNote.getWinery()))
                holder.txtContentTitle.setText(wineNote.getRegion() + "- " + wineNote.getCountry());
        }

        // The wine image is rounded a little more than the image rows' 15.
        holder.contentImageView.setCornerRadius(20);
        Picasso picasso = Picasso.with(context);

        // An empty image path is replaced with a fixed non-empty one so Picasso does not throw.
        // Placeholder and error are both the default wine image, and the load is fitted and
        // centre-cropped either way.
        if (!"".equals(wineNote.getImage())) {
            picasso.load(wineNote.getImage()).fit().centerCrop().placeholder(R.mipmap.wine_default).error(R.mipmap.wine_default).into(holder.contentImageView);
        } else {
            picasso.load("abc.abc").placeholder(R.mipmap.wine_default).fit().centerCrop().error(R.mipmap.wine_default).into(holder.contentImageView);
        }

        holder.contentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wine page is opened only when online; otherwise the no-internet dialog is
                // shown.
                if (cd.isConnectingToInternet()) {
                    Intent intent = new Intent(context.getApplicationContext(), WinePage.class);
                    intent.putExtra("DEFAULT_BACK", true);
                    intent.putExtra("WINE_ID", wineNote.getWine_id());
                    intent.putExtra("NEWS_TYPE", "community");
                    intent.putExtra("WINERY", wineNote.getWinery());
                    intent.putExtra("WINE_NAME", wineNote.getName());
                    intent.putExtra("WINE_IMAGE", wineNote.getImage());
                    intent.putExtra("TYPE_ID", wineNote.getType_id());
                    intent.putExtra("TYPE", wineNote.getType());
                    // Region and country are joined as "region - country" only when neither is
                    // "null"; otherwise NA is passed.
                    if (!"null".equals(wineNote.getRegion()) && !"null".equals(wineNote.getCountry())) {
                        intent.putExtra("REGION_COUNTRY", wineNote.getRegion() + " - " + wineNote.getCountry());
                    } else {
                        intent.putExtra("REGION_COUNTRY", "NA");
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Log.e(TAG, "WINE Id:" + wineNote.getWine_id() + "\n WINERY:" + wineNote.getWinery() + "\n WINE_NAME" + wineNote.getName() + "\n WINE_IMAGE" + wineNote.getImage());
                    activity.startActivity(intent);
                } else {
                    new SweetAlertDialog(activity)
                            .setContentText(context.getResources().getString(R.string.no_internet_msg))
                            .show();
                }
            }
        });

        if (writer.getFirst_name().length() <= 10) {
            if ("null".equals(writer.getLast_name()) || "".equals(writer.getLast_name())) {
                holder.txtUserName.setText(Html.fromHtml("<b>" + writer.getFirst_name() + "</b>"));
            } else {
                holder.txtUserName.setText(Html.fromHtml("<b>" + writer.getFirst_name() + " " + writer.getLast_name() + "</b> "));
            }
        } else {
            if ("null".equals(writer.getLast_name()) || "".equals(writer.getLast_name())) {
                holder.txtUserName.setText(Html.fromHtml("<b>" + writer.getFirst_name() + "</b>"));
            } else {
                holder.txtUserName.setText(Html.fromHtml("<b>" + writer.getFirst_name() + " " + writer.getLast_name() + "</b> "));
            }
        }

        // The timestamp is always written. An "EX " prefix marks that the first product has
        // express delivery.
        if (wineNote.getOther_products_of_wine().size() != 0) {
            if (wineNote.getOther_products_of_wine().get(0).is_express_delivery()) {
                holder.txtTimeStamp.setText("EX " + gdt.getTimeStamp(log.getFeed().getTimestamp()));
            } else {
                holder.txtTimeStamp.setText(gdt.getTimeStamp(log.getFeed().getTimestamp()));
            }
        } else {
            holder.txtTimeStamp.setText(gdt.getTimeStamp(log.getFeed().getTimestamp()));
        }

        holder.btnWishList.setText(context.getResources().getString(R.string.save));
        holder.btnWishList.setBackground(context.getResources().getDrawable(R.drawable.wish_added_bg));
        holder.btnWishList.setTextColor(context.getResources().getColor(R.color.white));

        holder.btnWishList.setTag(new LikeTag(log, position));
        holder.btnWishList.setOnClickListener(AddToClick);

        holder.btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests, judged by the login status, get a prompt. Confirming it clears the
                // stored credentials, opens the login screen and finishes the current activity;
                // cancel only closes the dialog.
                if (!preferenceUtils.getLoginStatus()) {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setContentText(context.getResources().getString(R.string.guest_warning))
                            .setCancelText(context.getResources().getString(R.string.cancel))
                            .setConfirmText(context.getResources().getString(R.string.login))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    PreferenceUtils preferenceUtils = new PreferenceUtils(context);
                                    preferenceUtils.clearCredentials();
                                    Intent in = new Intent(activity, LoginActivity.class);
                                    activity.startActivity(in);
                                    activity.finish();
                                    sDialog.cancel();

                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .show();
                } else {
                    // Logged-in users need a connection. The same two flags as the label then
                    // decide between a price request and the cart flow.
                    if (cd.isConnectingToInternet()) {
                        // Any wine that is not in stock matches here, because the first and third
                        // alternatives together cover every out-of-stock case, buyable or not.
                        // Such a wine gets a price request instead of the cart.
                        if ((!wineNote.isBuy_with_epicurio() && !wineNote.isIn_stock())
                                ||
                                (wineNote.isIn_stock() && ("".equals(wineNote.getPrice()) || "null".equals(wineNote.getPrice())))
                                ||
                                (wineNote.isBuy_with_epicurio() && !wineNote.isIn_stock()) ||
                                "".equals(wineNote.getThird_party_url()) && "null".equals(wineNote.getThird_party_url())
                                ) {
                            RequestPrice(wineNote.getWine_id());
                        }
                        if (wineNote.isBuy_with_epicurio() && wineNote.isIn_stock()) {
                            Log.e("==Wine Page==", "buy true,in_stock true");
                            // The cart flow needs a non-zero price and at least one product
                            // variant. Without them the tap does nothing further.
                            if (wineNote.getPrice() != 0 && wineNote.getOther_products_of_wine().size() > 0) {
                                int price = wineNote.getPrice();
                                int selectedID = 0, tempIndex = -1;
                                List<CartVintageModel> vintageModelList = new ArrayList<>();
                                // Wraps every variant for the picker, unselected, and notes which
                                // one is already in the local cart. If several are, the last one
                                // in list order wins: with variants A, B and C where B and C are
                                // in the cart, selectedID becomes C's id and tempIndex 2.
                                for (int i = 0, vintageSize = wineNote.getOther_products_of_wine().size(); i < vintageSize; i++) {
                                    vintageModelList.add(new CartVintageModel(wineNote.getOther_products_of_wine().get(i), false));
                                    // Variant ids are parsed as integers, so each must be a
                                    // numeric string or parseInt throws before any popup opens.
                                    if (dbHandler.checkIfItemExistInCart(Integer.parseInt(wineNote.getOther_products_of_wine().get(i).getId()))) {
                                        selectedID = Integer.parseInt(wineNote.getOther_products_of_wine().get(i).getId());
                                        tempIndex = i;

                                    }
                                }

                                // A selectedID other than 0 means a variant is already in the
                                // cart. The picker is then skipped and the checkout popup opens in
                                // update mode on that variant.
                                if (selectedID != 0) {
                                    // The wine id and the note id are parsed here and must be
                                    // numeric strings. Region and country are joined with a plain
                                    // hyphen for the cart line.
                                    CartModel cartItem = new CartModel(wineNote.getWinery(),
                                            wineNote.getName(),
                                            wineNote.getRegion() + "-" + wineNote.getCountry(),
                                            wineNote.getYear(),
                                            wineNote.getCurrency(),
                                            wineNote.getCurrency_sign(),
                                            "2",
                                            wineNote.getImage(), "",
                                            wineNote.getType(),
                                            wineNote.getType_id(),
                                            0,
                                            Integer.parseInt(wineNote.getWine_id()),
                                            Integer.parseInt(wineNote.getId()),
                                            price, vintageModelList.get(tempIndex));
                                    // The true flag opens the popup for an existing cart row. Only
                                    // the add-to-cart listener is passed, and the checkout
                                    // listener is null.
                                    final CheckoutPopup checkoutPopup = new CheckoutPopup(context, cartItem, true, null, new CheckoutPopup.OnAddToCartListener() {
                                        @Override
                                        public void addToCart(View view, CartModel cartModel, boolean isUpdate) {
                                            // The row is written to the local cart first. Only
                                            // when that succeeds does the dialog appear and the
                                            // cart count refresh.
                                            boolean flag = dbHandler.addToCartItem(cartModel, isUpdate);
                                            if (flag) {
                                                // The message adds a literal "d" to the update
                                                // string after the winery name.
                                                new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                                                        .setContentText(cartModel.getWinery() + " " + context.getResources().getString(R.string.update) + "d")
                                                        .setCancelText(context.getResources().getString(R.string.close))
                                                        .setConfirmText(context.getResources().getString(R.string.go_to_cart))
                                                        .showCancelButton(true)
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                // Going to the cart uploads the local cart first.
                                                                // The cart screen opens only on a 200 response whose
                                                                // body parses; a parse failure is caught and
                                                                // ignored, so the user stays on the feed.
                                                                UploadCart uploadCart = new UploadCart(activity);
                                                                uploadCart.execute();
                                                                uploadCart.setUploadCompleteListener(new UploadCart.OnUploadCompleted() {
                                                                    @Override
                                                                    public void setUploadComplete(int code, String result) {
                                                                        if (code == 200) {
                                                                            try {
                                                                                StaticDataStore.convertJsonToCartResponse(result);
                                                                                activity.startActivity(new Intent(activity, CartList.class));
                                                                            } catch (Exception e) {
                                                                            }
                                                                        }
                                                                    }
                                                                });
                                                                sDialog.cancel();

                                                                DataLayer dataLayer = TagManager.getInstance(activity).getDataLayer();
                                                                // Event Value is quantity times unit price, so 3
                                                                // units at 45 give 135. The ecommerce block repeats
                                                                // the product, with its volume as the variant and a
                                                                // fixed currency code.
                                                                dataLayer.push(DataLayer.mapOf("event", "addToCart", "Event Category", "Cart", "Event Action",
                                                                        "Add to Cart", "Event Label", "Added to Cart :" + cartModel.getProduct_id() + "-" + cartModel.getQuantity(), "Event Value", (cartModel.getQuantity() * cartModel.getPricePerUnit()),
                                                                        "ecommerce", DataLayer.mapOf("currencyCode", "SGD", "add",
                                                                                DataLayer.mapOf("products", DataLayer.listOf(DataLayer.mapOf(
                                                                                        "name", cartModel.getTitle(),
                                                                                        "id", cartModel.getWine_id(),
                                                                                        "price", String.valueOf(cartModel.getPricePerUnit()),
                                                                                        "brand", cartModel.getWinery(),
                                                                                        "category", cartModel.getType(),
                                                                                        "variant", cartModel.getCartVintageModel().getOtherProductModel().getVolume(),
                                                                                        "quantity", String.valueOf(cartModel.getQuantity())
                                                                                )))
                                                                        )));
                                                            }
                                                        })
                                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.cancel();
                                                            }
                                                        })
                                                        .show();

                                                // Casting the host to NewsFeed means this flow only
                                                // works when the adapter lives in that activity; any
                                                // other host would throw ClassCastException here.
                                                NewsFeed newsFeed = (NewsFeed) activity;
                                                newsFeed.setCartCount(dbHandler.getTotalCartItems());
                                            }
                                        }
                                    });
                                    // The popup is anchored to this row's buy button, captured
                                    // when the row was bound.
                                    checkoutPopup.show(holder.btnBuy);
                                } else {
                                    // No variant is in the cart yet, so the whole variant list
                                    // goes to ChooseVintage. The checkout popup opens only after a
                                    // variant has been picked.
                                    CartModel cartItem = new CartModel(wineNote.getWinery(),
                                            wineNote.getName(),
                                            wineNote.getRegion() + "-" + wineNote.getCountry(),
                                            wineNote.getYear(),
                                            wineNote.getCurrency(),
                                            wineNote.getCurrency_sign(),
                                            "2",
                                            wineNote.getImage(), "",
                                            wineNote.getType(),
                                            wineNote.getType_id(),
                                            0,
                                            Integer.parseInt(wineNote.getWine_id()),
                                            Integer.parseInt(wineNote.getId()),
                                            price, vintageModelList);
                                    // fire EE
                                    DataLayer mDataLayer = TagManager.getInstance(activity).getDataLayer();
                                    // Step 2 of the add-to-cart funnel is pushed as the picker
                                    // opens. Step 3 is pushed when a variant is chosen, and the
                                    // completion event after the local cart write succeeds.
                                    mDataLayer.pushEvent(GTMEvents.INITIATE_ADD_TO_CART, DataLayer.mapOf("addtocart_step", "Step2-SelectProduct", "product_price",
                                            String.valueOf(cartItem.getPricePerUnit()), "product_id", cartItem.getProduct_id(), "label_id", "", "label_name", cartItem.getTitle(), "label_brand",
                                            cartItem.getWinery(), "label_type", cartItem.getType(), "label_region", cartItem.getRegionCountry()));
                                    ChooseVintage chooseVintage = new ChooseVintage(activity, cartItem, new ChooseVintage.OnNextListener() {
                                        @Override
                                        public void proceedNext(View view, CartModel cartModel) {
                                            // fire EE
                                            DataLayer mDataLayer = TagManager.getInstance(activity).getDataLayer();
                                            mDataLayer.pushEvent(GTMEvents.INITIATE_ADD_TO_CART, DataLayer.mapOf("addtocart_step", "Step3-SelectQuantity", "product_price",
                                                    String.valueOf(cartModel.getPricePerUnit()), "product_id", cartModel.getProduct_id(), "label_id", "", "label_name", cartModel.getTitle(), "label_brand",
                                                    cartModel.getWinery(), "label_type", cartModel.getType(), "label_region", cartModel.getRegionCountry()));
                                            // This popup has two listeners. Checkout adds the item
                                            // as a new row and starts the upload straight away.
                                            // Add-to-cart may update an existing row and first
                                            // asks whether to go to the cart.
                                            final CheckoutPopup checkoutPopup = new CheckoutPopup(activity, cartModel, false, new CheckoutPopup.OnCheckoutListener() {
                                                @Override
                                                public void checkout(View view, CartModel cartModel) {
                                                    // Added as a new row, not an update. The cart count
                                                    // refreshes and the upload starts with no prompt,
                                                    // and the cart screen opens if the upload returns
                                                    // 200.
                                                    boolean flag = dbHandler.addToCartItem(cartModel, false);
                                                    if (flag) {
                                                        NewsFeed newsFeed = (NewsFeed) activity;
                                                        newsFeed.setCartCount(dbHandler.getTotalCartItems());
                                                        UploadCart uploadCart = new UploadCart(activity);
                                                        uploadCart.execute();
                                                        uploadCart.setUploadCompleteListener(new UploadCart.OnUploadCompleted() {
                                                            @Override
                                                            public void setUploadComplete(int code, String result) {
                                                                if (code == 200) {
                                                                    try {
                                                                        StaticDataStore.convertJsonToCartResponse(result);
                                                                        activity.startActivity(new Intent(activity, CartList.class));
                                                                    } catch (Exception e) {
                                                                    }
                                                                }
                                                            }
                                                        });
                                                        // fire GTM
                                                        DataLayer dataLayer = TagManager.getInstance(activity).getDataLayer();
                                                        // The add-to-cart event uses the same value rule as
                                                        // the update path, quantity times unit price,
                                                        // followed by the enhanced-ecommerce completion
                                                        // event carrying vintage year and volume.
                                                        dataLayer.push(DataLayer.mapOf("event", "addToCart", "Event Category", "Cart", "Event Action",
                                                                "Add to Cart", "Event Label", "Added to Cart :" + cartModel.getProduct_id() + "-" + cartModel.getQuantity(), "Event Value", (cartModel.getQuantity() * cartModel.getPricePerUnit()),
                                                                "ecommerce", DataLayer.mapOf("currencyCode", "SGD", "add",
                                                                        DataLayer.mapOf("products", DataLayer.listOf(DataLayer.mapOf(
                                                                                "name", cartModel.getTitle(),
                                                                                "id", cartModel.getWine_id(),
                                                                                "price", String.valueOf(cartModel.getPricePerUnit()),
                                                                                "brand", cartModel.getWinery(),
                                                                                "category", cartModel.getType(),
                                                                                "variant", cartModel.getCartVintageModel().getOtherProductModel().getVolume(),
                                                                                "quantity", String.valueOf(cartModel.getQuantity())
                                                                        )))
                                                                )));
                                                        // fire EE
                                                        dataLayer.pushEvent(GTMEvents.ADD_TO_CART, DataLayer.mapOf("addtocart_step", "Complete",
                                                                "product_price", String.valueOf(cartModel.getPricePerUnit()), "product_id", cartModel.getProduct_id(),
                                                                "product_vintage", cartModel.getCartVintageModel().getOtherProductModel().getYear(),
                                                                "product_volume", cartModel.getCartVintageModel().getOtherProductModel().getVolume(),
                                                                "label_id", cartModel.getCartVintageModel().getOtherProductModel().getVolume(),
                                                                "label_name", cartModel.getTitle(),
                                                                "label_brand", cartModel.getWinery(),
                                                                "label_type", cartModel.getType(),
                                                                "label_region", cartModel.getRegionCountry())
                                                        );
                                                    }
                                                }
                                            }, new CheckoutPopup.OnAddToCartListener() {
                                                @Override
                                                public void addToCart(View view, CartModel cartModel, boolean isUpdate) {
                                                    // The update flag comes from the popup, so this path
                                                    // can either add a row or change an existing one.
                                                    boolean flag = dbHandler.addToCartItem(cartModel, isUpdate);
                                                    if (flag) {
                                                        NewsFeed newsFeed = (NewsFeed) activity;
                                                        newsFeed.setCartCount(dbHandler.getTotalCartItems());
                                                        // On success the cart count is refreshed before the
                                                        // dialog, so the badge is up to date even if the
                                                        // user closes the dialog.
                                                        new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                                                                .setContentText(cartModel.getWinery() + " " + context.getResources().getString(R.string.update) + "d")
                                                                .setCancelText(context.getResources().getString(R.string.close))
                                                                .setConfirmText(context.getResources().getString(R.string.go_to_cart))
                                                                .showCancelButton(true)
                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                    @Override
                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                        UploadCart uploadCart = new UploadCart(activity);
                                                                        uploadCart.execute();
                                                                        uploadCart.setUploadCompleteListener(new UploadCart.OnUploadCompleted() {
                                                                            @Override
                                                                            public void setUploadComplete(int code, String result) {
                                                                                if (code == 200) {
                                                                                    try {
                                                                                        StaticDataStore.convertJsonToCartResponse(result);
                                                                                        activity.startActivity(new Intent(activity, CartList.class));
                                                                                    } catch (Exception e) {
                                                                                    }
                                                                                }
                                                                            }
                                                                        });
                                                                        sDialog.cancel();
                                                                    }
                                                                })
                                                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                    @Override
                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                        sDialog.cancel();
                                                                    }
                                                                })
                                                                .show();
                                                    } else {
                                                        // A failed local write shows the select-vintage
                                                        // message instead of the success dialog.
                                                        new SweetAlertDialog(activity)
                                                                .setTitleText(context.getResources().getString(R.string.select_vintage))
                                                                .show();
                                                    }
                                                }
                                            });
                                            checkoutPopup.show(view);
                                        }
                                    });
                                    // The picker is anchored to this row's buy button; the
                                    // checkout popup that follows is anchored to the view the
                                    // picker reports.
                                    chooseVintage.show(holder.btnBuy);
                                }
                            }

                        }
                        // Wines that are in stock but not buyable through the cart always get a
                        // price request. The third-party URL is only logged, because both branches
                        // make the same call.
                        if (wineNote.isBuy_with_epicurio() == false && wineNote.isIn_stock()) {
                            Log.e("Partner URL-->", wineNote.getThird_party_url());
                            if (!"".equals(wineNote.getThird_party_url()) && !"null".equals(wineNote.getThird_party_url())) {
                                RequestPrice(wineNote.getWine_id());
                            } else {
                                RequestPrice(wineNote.getWine_id());
                            }

                        }
                    } else {
                        // Offline taps by logged-in users only show the no-internet dialog; no
                        // request is queued.
                        new SweetAlertDialog(activity)
                                .setTitleText(context.getResources().getString(R.string.no_internet_msg))
                                .show();
                    }
                }
            }
        });

        // The rated label is visible in both cases below, and the rating text is what changes.
        holder.txtRated.setText(context.getResources().getString(R.string.rated));

        // A rating that is empty or "null" prints a dash instead of a value.
        if (!"".equals(wineNote.getRating()) && !"null".equals(wineNote.getRating())) {
            holder.txtRated.setVisibility(View.VISIBLE);
            holder.txtRating.setText(wineNote.getRating());
        } else {
            holder.txtRated.setVisibility(View.VISIBLE);
            holder.txtRating.setText("-");
        }

        holder.txtWineName.setVisibility(View.VISIBLE);
        // Winery names longer than 18 characters are cut to their first 17, so a 19-character name
        // loses two while one of exactly 18 is shown whole. A "null" winery leaves the line empty.
        if (!"null".equals(wineNote.getWinery())) {
            if (wineNote.getWinery().length() > 18)
                holder.txtWineName.setText(wineNote.getWinery().substring(0, 17));
            else
                holder.txtWineName.setText(wineNote.getWinery());
        } else {
            holder.txtWineName.setText("");
        }

        // Purple is set again after the text because the same view is black on the other row
        // kinds' layouts.
        holder.txtWineName.setTextColor(context.getResources().getColor(R.color.purple));

    }

    //----------------------code for request price in feed-----------------------------------//
    public void RequestPrice(String wine_id) {
        // Starts the price request in the background for the given wine id. A success dialog
        // appears only when the result is 200; any other result is silent.
        RequestPriceAsync requestPrice = new RequestPriceAsync(activity, wine_id, "Request Price");
        requestPrice.execute();
        requestPrice.setRequestPriceListener(new RequestPriceAsync.OnRequestCompleted() {
            @Override
            public void setRequestComplete(int result) {
                if (result == 200) {
                    new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                            .setContentText(context.getResources().getString(R.string.request_price_msg))
                            .show();
                }
            }
        });
    }

    /**
     * Pairs a feed item with the adapter position it was bound at, so likeClick and AddToClick can
     * write the changed item back into feedList at that index.
     */
    public class LikeTag {
        FeedModel feedModel;
        int position;

        public LikeTag(FeedModel feedModel, int position) {
            this.feedModel = feedModel;
            this.position = position;
        }
    }

    /**
     * Looks up the tasting layout's views once. Header and footer children are searched inside
     * their own containers, which must exist in the layout or those lookups throw.
     */
    public static class TastingViewHolder extends RecyclerView.ViewHolder {
        TextView txtTimeStamp, txtRated, txtRating, txtUserName, txtWineName, txtYear, txtPrice, txtContentTitle;
        Button btnLike, btnComment, btnShare, btnWishList, btnReadMore;
        TextView btnBuy;
        CircleImageView imgAvatar;
        RoundedCornerImageView contentImageView;
        RoundedCornerImageView thumbnail;
        RelativeLayout layoutHeader, layoutFooter;

        TextView txtContentDescription;

        public TastingViewHolder(View convertView) {
            super(convertView);
            layoutHeader = (RelativeLayout) convertView.findViewById(R.id.layoutHeader);
            layoutFooter = (RelativeLayout) convertView.findViewById(R.id.layoutFooter);

            txtContentTitle = (TextView) convertView.findViewById(R.id.txtContentTitle);

            contentImageView = (RoundedCornerImageView) convertView.findViewById(R.id.contentImage);

            txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
            txtYear = (TextView) convertView.findViewById(R.id.txtYear);

            // Found as a Button but held as a TextView, so only TextView methods are used on it.
            btnBuy = (Button) convertView.findViewById(R.id.btnBuy);
            btnWishList = (Button) convertView.findViewById(R.id.btnWishList);

            txtUserName = (TextView) layoutHeader.findViewById(R.id.txtUserName);
            txtTimeStamp = (TextView) layoutHeader.findViewById(R.id.txtTimeStamp);
            txtRated = (TextView) layoutHeader.findViewById(R.id.txtRated);
            txtWineName = (TextView) layoutHeader.findViewById(R.id.txtWineName);
            txtRating = (TextView) layoutHeader.findViewById(R.id.txtRating);
            imgAvatar = (CircleImageView) layoutHeader.findViewById(R.id.profile_image);

            btnLike = (Button) layoutFooter.findViewById(R.id.btnLike);
            btnComment = (Button) layoutFooter.findViewById(R.id.btnComment);
            btnShare = (Button) layoutFooter.findViewById(R.id.btnShare);
        }
    }

    /**
     * Used for Link and Text rows. The image is made visible when the holder is created, and Text
     * binds hide it again. Because Link and Text holders sit in separate pools, Link rows keep it
     * visible.
     */
    public static class LinkTypeViewHolder extends RecyclerView.ViewHolder {
        TextView txtUserName, txtWineName, txtTimeStamp, txtRated, txtRating;
        TextView txtContentTitle, txtContentDescription;
        Button btnWishList, btnReadMore;
        Button btnLike, btnComment, btnShare;
        CircleImageView imgAvatar;
        RoundedCornerImageView contentImageView;
        RelativeLayout layoutHeader, layoutFooter;

        public LinkTypeViewHolder(View convertView) {
            super(convertView);
            layoutFooter = (RelativeLayout) convertView.findViewById(R.id.layoutFooter);
            layoutHeader = (RelativeLayout) convertView.findViewById(R.id.layoutHeader);
            txtContentTitle = (TextView) convertView.findViewById(R.id.txtContentTitle);
            txtContentDescription = (TextView) convertView.findViewById(R.id.txtContentDescription);

            contentImageView = (RoundedCornerImageView) convertView
                    .findViewById(R.id.imgLinkLogo);
            contentImageView.setVisibility(View.VISIBLE);

            txtUserName = (TextView) layoutHeader.findViewById(R.id.txtUserName);
            txtWineName = (TextView) layoutHeader.findViewById(R.id.txtWineName);
            imgAvatar = (CircleImageView) layoutHeader.findViewById(R.id.profile_image);
            txtTimeStamp = (TextView) layoutHeader.findViewById(R.id.txtTimeStamp);
            txtRated = (TextView) layoutHeader.findViewById(R.id.txtRated);
            txtRating = (TextView) layoutHeader.findViewById(R.id.txtRating);

            btnReadMore = (Button) convertView.findViewById(R.id.btnReadMore);

            btnLike = (Button) layoutFooter.findViewById(R.id.btnLike);
            btnComment = (Button) layoutFooter.findViewById(R.id.btnComment);
            btnShare = (Button) layoutFooter.findViewById(R.id.btnShare);
            // Hidden once at creation; the link and text binds do not show it.
            txtRating.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Used for Image, Video and Friendship rows. Only the video bind makes thumbnail_play visible,
     * and video holders are pooled apart from the other two kinds.
     */
    public static class ImageTypeViewHolder extends RecyclerView.ViewHolder {
        TextView txtUserName, txtWineName, txtTimeStamp, txtRated, txtRating;
        TextView txtContentTitle, txtContentDescription;
        Button btnWishList, btnReadMore;
        CircleImageView imgAvatar;
        RoundedCornerImageView contentImageView;
        RelativeLayout layoutHeader, layoutFooter;
        Button btnLike, btnComment, btnShare;
        ImageView thumbnail_play;

        public ImageTypeViewHolder(View convertView) {
            super(convertView);
            layoutFooter = (RelativeLayout) convertView.findViewById(R.id.layoutFooter);
            layoutHeader = (RelativeLayout) convertView.findViewById(R.id.layoutHeader);

            thumbnail_play = (ImageView) convertView.findViewById(R.id.thumbnail_play);
            txtContentTitle = (TextView) convertView.findViewById(R.id.txtContentTitle);
            txtContentDescription = (TextView) convertView.findViewById(R.id.txtContentDescription);

            txtUserName = (TextView) layoutHeader.findViewById(R.id.txtUserName);
            txtWineName = (TextView) layoutHeader.findViewById(R.id.txtWineName);
            imgAvatar = (CircleImageView) layoutHeader.findViewById(R.id.profile_image);
            txtTimeStamp = (TextView) layoutHeader.findViewById(R.id.txtTimeStamp);
            txtRated = (TextView) layoutHeader.findViewById(R.id.txtRated);
            txtRating = (TextView) layoutHeader.findViewById(R.id.txtRating);

            btnReadMore = (Button) convertView.findViewById(R.id.btnReadMore);

            contentImageView = (RoundedCornerImageView) convertView.findViewById(R.id.contentImage);

            btnLike = (Button) layoutFooter.findViewById(R.id.btnLike);
            btnComment = (Button) layoutFooter.findViewById(R.id.btnComment);
            btnShare = (Button) layoutFooter.findViewById(R.id.btnShare);
            // Hidden once at creation, like on link rows, because the image, video and friendship
            // binds leave it untouched.
            txtRating.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holds only the spinner shown for null or unknown entries.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Shares the post's share URL as plain text with its title as the subject, through the system
     * chooser. When offline it shows the no-internet dialog instead.
     */
    final View.OnClickListener localShareClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (cd.isConnectingToInternet()) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                FeedModel feed = (FeedModel) v.getTag();
                String label_id = "", label_name = "", label_brand = "", label_region = "", label_type = "";
                // Wine label fields are filled only for tasting posts; for every other kind they
                // stay empty strings in the event.
                if (TESTING.equals(feed.getFeed().getType())) {
                    label_id = feed.getFeed().getWine_note().getWine_id();
                    label_name = feed.getFeed().getWine_note().getName();
                    label_brand = feed.getFeed().getWine_note().getWinery();
                    label_region = feed.getFeed().getWine_note().getRegion();
                    label_type = feed.getFeed().getWine_note().getType();
                }
                mDataLayer.pushEvent(GTMEvents.SOCIAL_ENGAGEMENT, DataLayer.mapOf("engagement_type", "Share",
                        "feed_type", feed.getFeed().getType(),
                        "feed_tittle", feed.getFeed().getTitle(),
                        "engagement_user", preferenceUtils.getUserID(),
                        "feed_id", feed.getFeed().getId(),
                        "feed_user", feed.getWriter().getId(),
                        "label_id", label_id,
                        "label_name", label_name,
                        "label_brand", label_brand,
                        "label_region", label_region,
                        "label_type", label_type));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, feed.getFeed().getShare_url());
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, feed.getFeed().getTitle());
                // The new-task flag is set on the inner send intent; the chooser itself is
                // launched from the activity.
                sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
            } else {
                new SweetAlertDialog(activity)
                        .setContentText(context.getResources().getString(R.string.no_internet_msg))
                        .show();
            }

        }
    };

    /**
     * Opens the post's content as a URL in ReadMoreWebView, with the title. The event pushed
     * before the launch carries the Like engagement type.
     */
    final View.OnClickListener linkClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (cd.isConnectingToInternet()) {
                FeedModel feed = (FeedModel) v.getTag();
                String label_id = "", label_name = "", label_brand = "", label_region = "", label_type = "";
                if (TESTING.equals(feed.getFeed().getType())) {
                    label_id = feed.getFeed().getWine_note().getWine_id();
                    label_name = feed.getFeed().getWine_note().getName();
                    label_brand = feed.getFeed().getWine_note().getWinery();
                    label_region = feed.getFeed().getWine_note().getRegion();
                    label_type = feed.getFeed().getWine_note().getType();
                }

                mDataLayer.pushEvent(GTMEvents.SOCIAL_ENGAGEMENT, DataLayer.mapOf("engagement_type", "Like",
                        "feed_type", feed.getFeed().getType(),
                        "feed_tittle", feed.getFeed().getTitle(),
                        "engagement_user", preferenceUtils.getUserID(),
                        "feed_id", feed.getFeed().getId(),
                        "feed_user", feed.getWriter().getId(),
                        "label_id", label_id,
                        "label_name", label_name,
                        "label_brand", label_brand,
                        "label_region", label_region,
                        "label_type", label_type));

                Intent myIntent = new Intent(activity, ReadMoreWebView.class);
                // Started from the application context, and launching an activity from a
                // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myIntent.putExtra("WebURL", feed.getFeed().getContent());
                myIntent.putExtra("Title", feed.getFeed().getTitle());
                context.startActivity(myIntent);
            } else {
                new SweetAlertDialog(activity)
                        .setContentText(context.getResources().getString(R.string.no_internet_msg))
                        .show();
            }
        }
    };

    /**
     * Opens the save popup for a tasting row's wine, offering favourite, cellar and other lists.
     * Guests, judged by the login status, get the login prompt instead.
     */
    View.OnClickListener AddToClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!preferenceUtils.getLoginStatus()) {
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setContentText(context.getResources().getString(R.string.guest_warning))
                        .setCancelText(context.getResources().getString(R.string.cancel))
                        .setConfirmText(context.getResources().getString(R.string.login))
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                PreferenceUtils preferenceUtils = new PreferenceUtils(context);
                                preferenceUtils.clearCredentials();
                                Intent in = new Intent(activity, LoginActivity.class);
                                activity.startActivity(in);
                                activity.finish();
                                sDialog.cancel();

                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .show();
            } else {
                // The tapped view must be the save button carrying a LikeTag, as set in
                // setTestingFeed.
                final Button btn = (Button) v;
                final LikeTag likeTag = (LikeTag) btn.getTag();
                final FeedModel log = likeTag.feedModel;
                final int position = likeTag.position;
                Log.e(TAG, "Is favourite:" + String.valueOf(log.getFeed().getWine_note().isFavourite()));
                int favStatus, cellarStatus;
                // Each list's action is REMOVE when the wine is already in it and ADD when it is
                // not, so the popup can label both options from the current flags.
                if (log.getFeed().getWine_note().isFavourite())
                    favStatus = REMOVE;
                else
                    favStatus = ADD;

                if (log.getFeed().getWine_note().isCellar())
                    cellarStatus = REMOVE;
                else
                    cellarStatus = ADD;
                //*****************GTM Add to Wishlist**************//
                mDataLayer.pushEvent(GTMEvents.INITIATE_SAVE_IT, DataLayer.mapOf("saveit_source", "News Feed",
                        "label_id", String.valueOf((log.getFeed().getWine_note().isIn_stock()) ? "In-Stock" : "Not In-Stock"),
                        "label_name", log.getFeed().getId(),
                        "label_brand", log.getFeed().getWine_note().getName(),
                        "label_type", log.getFeed().getWine_note().getType(),
                        "label_region", log.getFeed().getWine_note().getRegion()));

                // Three listeners cover the popup's options: toggling favourite, toggling cellar,
                // and opening the other lists screen.
                AddToListPopup addToListPopup = new AddToListPopup(activity, favStatus, cellarStatus, new AddToListPopup.OnWishListListener() {
                    @Override
                    public void wishListClick(View view) {
                        if (!log.getFeed().getWine_note().isFavourite()) {
                            // The favourite flag is flipped locally and the list redrawn before
                            // the request runs. The result only decides whether the analytics
                            // event is pushed, so a non-200 result leaves the local flag as
                            // changed.
                            AddToFavAsync addToFav = new AddToFavAsync(activity, log.getFeed().getWine_note().getWine_id());
                            log.getFeed().getWine_note().setFavourite(true);
                            // The same object is written back at the stored position, so this
                            // relies on that index still holding this item.
                            feedList.set(position, log);
                            notifyDataSetChanged();
                            Log.e(TAG, "Add Clicked-> Is favourite:" + String.valueOf(feedList.get(position).getFeed().getWine_note().isFavourite()));
                            addToFav.execute();
                            addToFav.setMyTaskCompleteListener(new AddToFavAsync.OnAddFavCompleted() {
                                @Override
                                public void setMyTaskComplete(String result) {
                                    if ("200".equals(result)) {
                                        DataLayer dataLayer = TagManager.getInstance(activity).getDataLayer();
                                        dataLayer.push(DataLayer.mapOf("event", "addToFav", "Event Category", "Feed", "Event Action",
                                                "Add to Fav", "Event Label", "Added to Fav: " + log.getFeed().getWine_note().getId()));
                                    }
                                }
                            });

                            //*****************GTM SAVED button**************//
                            mDataLayer.pushEvent(GTMEvents.SAVED_IT, DataLayer.mapOf("saveit_source", "WishList",
                                    "label_id", log.getFeed().getWine_note().getId(),
                                    "label_name", log.getFeed().getWine_note().getName(),
                                    "label_brand", log.getFeed().getWine_note().getWinery(),
                                    "label_type", log.getFeed().getWine_note().getType(),
                                    "label_region", log.getFeed().getWine_note().getRegion()));
                        } else {
                            // Removal follows the same order: local flag first, redraw, then the
                            // request, with analytics only on a "200" result.
                            RemoveFromFavAsync removeFromFav = new RemoveFromFavAsync(activity, log.getFeed().getWine_note().getWine_id());
                            log.getFeed().getWine_note().setFavourite(false);
                            feedList.set(position, log);
                            notifyDataSetChanged();
                            Log.e(TAG, "Remove Clicked-> Is favourite:" + String.valueOf(feedList.get(position).getFeed().getWine_note().isFavourite()));
                            removeFromFav.execute();
                            removeFromFav.setMyTaskCompleteListener(new RemoveFromFavAsync.OnRemoveFavCompleted() {
                                @Override
                                public void setMyTaskComplete(String result) {
                                    if ("200".equals(result)) {
                                        DataLayer dataLayer = TagManager.getInstance(activity).getDataLayer();
                                        dataLayer.push(DataLayer.mapOf("event", "removeFromFav", "Event Category", "Feed", "Event Action",
                                                "Remove from Fav", "Event Label", "Remove from Favourite: " + log.getFeed().getWine_note().getId()));
                                    }
                                }
                            });
                        }
                    }
                }, new AddToListPopup.OnCellarListener() {
                    @Override
                    public void cellarClick(View view) {
                        // Cellar uses the same optimistic order as favourites, but its request
                        // result arrives as an Integer compared with 200.
                        if (!log.getFeed().getWine_note().isCellar()) {
                            log.getFeed().getWine_note().setCellar(true);
                            feedList.set(position, log);
                            notifyDataSetChanged();
                            AddToCellarAsync addToCellar = new AddToCellarAsync(activity, log.getFeed().getWine_note().getWine_id());
                            addToCellar.execute();
                            addToCellar.setAddToCellarCompleteListener(new AddToCellarAsync.OnAddToCellarCompleted() {
                                @Override
                                public void setAddToCellarComplete(Integer result) {
                                    if (result == 200) {
                                        DataLayer dataLayer = TagManager.getInstance(activity).getDataLayer();
                                        dataLayer.push(DataLayer.mapOf("event", "addToCellar", "Event Category", "Feed", "Event Action",
                                                "Add to Cellar", "Event Label", "Added to Cellar: " + log.getFeed().getWine_note().getId()));
                                    }
                                }
                            });
                            //*****************GTM SAVED button**************//
                            mDataLayer.pushEvent(GTMEvents.SAVED_IT, DataLayer.mapOf("saveit_source", "Cellar",
                                    "label_id", log.getFeed().getWine_note().getId(),
                                    "label_name", log.getFeed().getWine_note().getName(),
                                    "label_brand", log.getFeed().getWine_note().getWinery(),
                                    "label_type", log.getFeed().getWine_note().getType(),
                                    "label_region", log.getFeed().getWine_note().getRegion()));
                        } else {
                            // Removing from the cellar clears the flag and redraws before the
                            // request starts.
                            log.getFeed().getWine_note().setCellar(false);
                            feedList.set(position, log);
                            notifyDataSetChanged();
                            RemoveCellarAsync removeCellar = new RemoveCellarAsync(activity, log.getFeed().getWine_note().getWine_id());
                            removeCellar.execute();
                            removeCellar.setRemoveCellarCompleteListener(new RemoveCellarAsync.OnRemoveCellarCompleted() {
                                @Override
                                public void setRemoveCellarComplete(Integer result) {
                                    if (result == 200) {
                                        DataLayer dataLayer = TagManager.getInstance(activity).getDataLayer();
                                        dataLayer.push(DataLayer.mapOf("event", "removeFromCellar", "Event Category", "Feed", "Event Action",
                                                "Remove from Cellar", "Event Label", "Remove from Cellar: " + log.getFeed().getWine_note().getId()));
                                    }
                                }
                            });
                        }
                    }
                }, new AddToListPopup.OnYourListListener() {
                    @Override
                    public void yourListClick(View view) {
                        //*****************GTM YOUR LIST button**************//
                        mDataLayer.pushEvent(GTMEvents.SAVED_IT, DataLayer.mapOf("saveit_source", "OtherList",
                                "label_id", log.getFeed().getWine_note().getId(),
                                "label_name", log.getFeed().getWine_note().getName(),
                                "label_brand", log.getFeed().getWine_note().getWinery(),
                                "label_type", log.getFeed().getWine_note().getType(),
                                "label_region", log.getFeed().getWine_note().getRegion()));

                        // Other lists are managed on MyWineList, which receives only the wine id.
                        Intent intent = new Intent(activity, MyWineList.class);
                        intent.putExtra("wine_id", log.getFeed().getWine_note().getWine_id());
                        activity.startActivity(intent);
                    }
                });
                // The popup is anchored to the tapped save button.
                addToListPopup.show(btn);
            }
        }
    };

    /**
     * Toggles the current user's vote on any post kind. Guests are judged by getIsGuest here
     * rather than the login status used by the save and buy handlers.
     */
    View.OnClickListener likeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (preferenceUtils.getIsGuest()) {
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setContentText(context.getResources().getString(R.string.guest_warning))
                        .setCancelText(context.getResources().getString(R.string.cancel))
                        .setConfirmText(context.getResources().getString(R.string.login))
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                PreferenceUtils preferenceUtils = new PreferenceUtils(context);
                                preferenceUtils.clearCredentials();
                                Intent in = new Intent(activity, LoginActivity.class);
                                activity.startActivity(in);
                                activity.finish();
                                sDialog.cancel();

                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .show();
            } else {
                final Button btn = (Button) v;
                // The position comes from the LikeTag set at bind time, and the changed item is
                // written back there.
                final LikeTag likeTag = (LikeTag) btn.getTag();
                final FeedModel log = likeTag.feedModel;
                final int position = likeTag.position;
                DataLayer dataLayer = TagManager.getInstance(activity).getDataLayer();
                // Unliking changes the flag, the count and the icon at once, and the request
                // follows. A count of 2 drops to 1 and the label becomes "1 like".
                if (log.getFeed().isVoted()) {
                    log.getFeed().setVoted(false);

                    dataLayer.push(DataLayer.mapOf("event", "feedUnliked", "Event Category", "Feed", "Event Action",
                            "Feed unliked", "Event Label", "Feed unliked : " + log.getFeed().getId()));

                    // The votes string must parse as an integer. The decremented count is stored
                    // back as a string so the next bind reads it the same way.
                    int votes = Integer.parseInt(log.getFeed().getVotes());
                    votes--;
                    log.getFeed().setVotes(String.valueOf(votes));
                    feedList.set(position, log);
                    // The button is also updated directly, so the change shows before the rebind
                    // that notifyDataSetChanged schedules.
                    notifyDataSetChanged();
                    Drawable drawableTop = activity.getResources().getDrawable(
                            R.mipmap.like_black);
                    btn.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop,
                            null, null);
                    if (Integer.parseInt(log.getFeed().getVotes()) < 2)
                        btn.setText(log.getFeed().getVotes() + " " + context.getString(R.string.like));
                    else
                        btn.setText(log.getFeed().getVotes() + " " + context.getString(R.string.likes));

                    // The constructor flag and the third execute argument are opposites in both
                    // branches: unlike passes true with "false", like passes false with "true".
                    LikeUnlikeAsync like = new LikeUnlikeAsync(context, true);
                    like.execute(log.getFeed().getId(), log.getFeed().getType(), "false");
                    like.setLikeCompleteListener(new LikeUnlikeAsync.OnLikeCompleted() {
                        @Override
                        public void setLikeComplete(Integer result) {
                            if (result == 200) {
                                Log.e("NewsFeed", "Unlike success");
                            }
                        }
                    });
                } else {
                    log.getFeed().setVoted(true);
                    String label_id = "", label_name = "", label_brand = "", label_region = "", label_type = "";
                    if (TESTING.equals(log.getFeed().getType())) {
                        label_id = log.getFeed().getWine_note().getWine_id();
                        label_name = log.getFeed().getWine_note().getName();
                        label_brand = log.getFeed().getWine_note().getWinery();
                        label_region = log.getFeed().getWine_note().getRegion();
                        label_type = log.getFeed().getWine_note().getType();
                    }

                    mDataLayer.pushEvent(GTMEvents.SOCIAL_ENGAGEMENT, DataLayer.mapOf("engagement_type", "Like",
                            "feed_type", log.getFeed().getType(),
                            "feed_tittle", log.getFeed().getTitle(),
                            "engagement_user", preferenceUtils.getUserID(),
                            "feed_id", log.getFeed().getId(),
                            "feed_user", log.getWriter().getId(),
                            "label_id", label_id,
                            "label_name", label_name,
                            "label_brand", label_brand,
                            "label_region", label_region,
                            "label_type", label_type));

                    dataLayer.push(DataLayer.mapOf("event", "feedLiked", "Event Category", "Feed",
                            "Event Action", "Feed liked", "Event Label", "Feed liked : " + log.getFeed().getId()));

                    int votes = Integer.parseInt(log.getFeed().getVotes());
                    // Liking adds one: 0 votes become 1 and still read "1 like", while 1 becomes 2
                    // and reads "2 likes".
                    votes++;
                    log.getFeed().setVotes(String.valueOf(votes));
                    feedList.set(position, log);
                    notifyDataSetChanged();
                    Drawable drawableTop = context.getResources()
                            .getDrawable(R.mipmap.like_red);
                    btn.setCompoundDrawablesWithIntrinsicBounds(null,
                            drawableTop, null, null);
                    if (Integer.parseInt(log.getFeed().getVotes()) < 2)
                        btn.setText(log.getFeed().getVotes() + " " + context.getString(R.string.like));
                    else
                        btn.setText(log.getFeed().getVotes() + " " + context.getString(R.string.likes));

                    LikeUnlikeAsync like = new LikeUnlikeAsync(context, false);
                    // The result only decides whether a success line is logged; the local state
                    // already changed and is not reverted.
                    like.execute(log.getFeed().getId(), log.getFeed().getType(), "true");
                    like.setLikeCompleteListener(new LikeUnlikeAsync.OnLikeCompleted() {
                        @Override
                        public void setLikeComplete(Integer result) {
                            if (result == 200)
                                Log.e(TAG, "Like success");
                        }
                    });
                }
            }
        }
    };

    /**
     * Shared by comment buttons, read-more buttons and image taps. All of them open CommentPage
     * with the post's fields and the comment-scroll flag.
     */
    View.OnClickListener readMoreClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FeedModel log = (FeedModel) view.getTag();
            //*********************GTM*************************//
            String label_id = "", label_name = "", label_brand = "", label_region = "", label_type = "";
            if (TESTING.equals(log.getFeed().getType())) {
                label_id = log.getFeed().getWine_note().getWine_id();
                label_name = log.getFeed().getWine_note().getName();
                label_brand = log.getFeed().getWine_note().getWinery();
                label_region = log.getFeed().getWine_note().getRegion();
                label_type = log.getFeed().getWine_note().getType();
            }
            // The analytics event is pushed before the connection check, so it is sent even
            // offline. When offline the tap then does nothing and shows no dialog.
            mDataLayer.pushEvent(GTMEvents.SOCIAL_ENGAGEMENT, DataLayer.mapOf("engagement_type", "Comment",
                    "feed_type", log.getFeed().getType(),
                    "feed_tittle", log.getFeed().getTitle(),
                    "engagement_user", preferenceUtils.getUserID(),
                    "feed_id", log.getFeed().getId(),
                    "feed_user", log.getWriter().getId(),
                    "label_id", label_id,
                    "label_name", label_name,
                    "label_brand", label_brand,
                    "label_region", label_region,
                    "label_type", label_type));
            if (cd.isConnectingToInternet()) {
                Intent intent = new Intent(context, CommentPage.class);
                intent.putExtra("FEED_ID", log.getFeed().getId());
                intent.putExtra("NEWS_TYPE", "global");
                intent.putExtra("FEED_TYPE", log.getFeed().getType());
                intent.putExtra("USER", log.getWriter().getFirst_name() + " " + log.getWriter().getLast_name());
                intent.putExtra("ROLE", log.getWriter().getRole());
                intent.putExtra("TIMESTAMP", log.getFeed().getTimestamp());
                intent.putExtra("TITLE", log.getFeed().getTitle());
                intent.putExtra("DESCRIPTION", log.getFeed().getDescription());
                intent.putExtra("USER_AVATAR", log.getWriter().getAvatar());
                intent.putExtra("IMAGE", log.getFeed().getContent());
                // Set to true for every entry point, including read more and image taps.
                intent.putExtra("COMMENT_SCROLL", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }
    };

    /**
     * Reads the WriterModel tag set at bind time on the header, the name or the avatar, and passes
     * its profile fields to FriendProfile under the StaticDataStore keys.
     */
    View.OnClickListener profileClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            WriterModel log = (WriterModel) view.getTag();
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
            // The activity context does not require the new-task flag; it is added either way, so
            // the profile opens in its own task when the manifest allows it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    };
}
