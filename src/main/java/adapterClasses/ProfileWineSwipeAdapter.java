/*
 * Binds a list of wine entries to swipeable RecyclerView rows. A null entry is shown as a spinner
 * row, and an entry with an empty id is shown as a single message row. onCreateViewHolder picks
 * the layout from getItemViewType, and onBindViewHolder fills the row, wires taps that open the
 * wine page or the tasting-note editor, and sets up a right-edge swipe that reveals add and delete
 * actions. The add action calls AddTo, which opens a popup whose callbacks start background tasks,
 * update the entry's flags, refresh the adapter and push Tag Manager events. Every step works on
 * the one list passed to the constructor, so removals and flag changes are visible to anyone else
 * holding that list.
 */
package adapterClasses;

import ModelClasses.WineModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import renviRex.AddToCellarAsync;
import renviRex.AddToFavAsync;
import renviRex.RemoveCellarAsync;
import renviRex.RemoveFromFavAsync;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.squareup.picasso.Picasso;

import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import java.util.ArrayList;

import utilities.AddToListPopup;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.RoundedCornerImageView;

import lannorix.epicurio.MyWineList;
import lannorix.epicurio.R;
import lannorix.epicurio.TastingNote;
import lannorix.epicurio.WinePage;

/**
 * Rows extend RecyclerSwipeAdapter, whose mItemManger tracks which swipe layouts are open;
 * getSwipeLayoutResourceId tells it which view in each row is the SwipeLayout.
 */
public class ProfileWineSwipeAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    public final static String TAG = "ProfileWineSwipeAdapter";
    /**
     * View type code returned by getItemViewType for a non-null entry; VIEW_PROG below marks a
     * null entry.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Backing list, kept by reference from the constructor, so it is the same list object the
     * caller passed; null entries in it become spinner rows.
     */
    private ArrayList<WineModel> WineModelList;
    /**
     * Application context, used for resources, typefaces and Picasso; the activity field below is
     * used to start activities and to build dialogs and the popup.
     */
    private Context mContext;
    Activity activity;
    /**
     * ADD and REMOVE are passed to AddToListPopup to say, per list, whether the action will add
     * the wine or take it out.
     */
    public final static int ADD = 1;
    public final static int REMOVE = 2;
    /**
     * Built once in the constructor and reused on every bind, so fonts are not loaded per row.
     */
    GetTypeface typeface;

    public ProfileWineSwipeAdapter(Activity activity, ArrayList<WineModel> objects) {
        this.activity = activity;
        mContext = activity.getApplicationContext();
        this.WineModelList = objects;
        typeface = new GetTypeface(mContext);
    }

    /**
     * Looks up every row view by id once per holder, so binding a recycled row does not search the
     * view tree again.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        TextView txtRole;
        SwipeLayout swipeLayout;
        TextView tvDelete, tvAdd;
        LinearLayout linearPrice;
        TextView txtWineTitle, txtWineName, txtWinery, txtCountry, txtColor, txtRating,
                txtBuy, txtPrice, txtTastingCap;
        TextView txtWriteRating, txtTastingNote;
        ImageButton btnEdit;
        RoundedCornerImageView imgPic;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
            tvAdd = (TextView) itemView.findViewById(R.id.tvAdd);
            linearPrice = (LinearLayout) itemView.findViewById(R.id.linearPrice);
            txtWineTitle = (TextView) itemView.findViewById(R.id.txtWineTitle);
            txtWineName = (TextView) itemView.findViewById(R.id.txtWineName);
            txtWinery = (TextView) itemView.findViewById(R.id.txtWinery);
            txtCountry = (TextView) itemView.findViewById(R.id.txtCountry);
            txtColor = (TextView) itemView.findViewById(R.id.txtColor);
            txtRating = (TextView) itemView.findViewById(R.id.txtRating);
            txtBuy = (TextView) itemView.findViewById(R.id.txtBuy);
            txtPrice = (TextView) itemView.findViewById(R.id.txtPrice);
            txtTastingCap = (TextView) itemView.findViewById(R.id.txtTastingCap);
            txtWriteRating = (TextView) itemView.findViewById(R.id.txtWriteRating);
            txtTastingNote = (TextView) itemView.findViewById(R.id.txtTastingNote);
            btnEdit = (ImageButton) itemView.findViewById(R.id.btnEdit);
            imgPic = (RoundedCornerImageView) itemView.findViewById(R.id.imgWinePic);
        }
    }

    /**
     * viewType comes from getItemViewType: VIEW_ITEM inflates the wine row and any other value
     * inflates the progress bar layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_wine_list_item, parent, false);
            vh = new SimpleViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_bar, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // A null placed in the list shows as a spinner row instead of a wine row, and it still
        // counts toward getItemCount.
        return WineModelList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only wine rows get swipe setup and listeners; a ProgressViewHolder just has its bar set
        // to indeterminate.
        if (holder instanceof SimpleViewHolder) {
            final SimpleViewHolder viewHolder = (SimpleViewHolder)holder;
            final WineModel item = WineModelList.get(position);

            // Fonts are applied on every bind rather than in the holder, since the holder has no
            // access to the adapter's typeface set.
            viewHolder.txtWineTitle.setTypeface(typeface.DinProMedium);
            viewHolder.txtWineName.setTypeface(typeface.DinProRegular);
            viewHolder.txtWinery.setTypeface(typeface.DinProRegular);
            viewHolder.txtCountry.setTypeface(typeface.DinProLight);
            viewHolder.txtColor.setTypeface(typeface.DinProLight);
            viewHolder.txtRating.setTypeface(typeface.CabinBold);
            viewHolder.txtBuy.setTypeface(typeface.DinProRegular);
            viewHolder.txtPrice.setTypeface(typeface.DinProRegular);
            viewHolder.txtTastingCap.setTypeface(typeface.DinProRegular);
            viewHolder.txtWriteRating.setTypeface(typeface.DinProRegular);
            viewHolder.txtTastingNote.setTypeface(typeface.DinProRegular);
            viewHolder.imgPic.setCornerRadius(20);

            // Picasso shows the default wine image both while loading and when the load fails.
            Picasso.with(mContext).load(item.getPicture()).placeholder(R.mipmap.wine_default).
                    error(R.mipmap.wine_default).into(viewHolder.imgPic);
            // Image height is 20% of element 1 of the array from
            // PreferenceUtils.getDeviceHeightWidth, using integer division; for 1920 that is
            // 1920*20/100 = 384. requestLayout makes the new height take effect.
            viewHolder.imgPic.getLayoutParams().height = (PreferenceUtils.getDeviceHeightWidth(activity)[1])*20/100;
            viewHolder.imgPic.requestLayout();

            // An empty id marks the message row: detail views are hidden, the surface click is
            // cleared and the title shows the matching message in large purple text. Because
            // holders are recycled, both branches set every visibility, size and colour they
            // touch, so a message row's look does not carry over to a wine row and vice versa.
            if ("".equals(item.getId())) {
                viewHolder.linearPrice.setVisibility(View.GONE);
                viewHolder.txtWineName.setText("");
                viewHolder.swipeLayout.getSurfaceView().setOnClickListener(null);
                viewHolder.txtWineTitle.setText(mContext.getResources().getString(R.string.matching_msg));
                viewHolder.txtWineTitle.setTextColor(mContext.getResources().getColor(R.color.purple));
                viewHolder.txtWineTitle.setTextSize(22);
                viewHolder.txtColor.setVisibility(View.GONE);
                viewHolder.txtRating.setVisibility(View.GONE);
                viewHolder.txtWinery.setVisibility(View.GONE);
                viewHolder.txtCountry.setVisibility(View.GONE);

                Log.e(TAG, "WineNote " + item.getWine_note());

            } else {
                // Restores every view the message-row branch hid, since this holder may last have
                // shown a message row.
                viewHolder.linearPrice.setVisibility(View.VISIBLE);
                viewHolder.txtColor.setVisibility(View.VISIBLE);
                viewHolder.txtRating.setVisibility(View.VISIBLE);
                viewHolder.txtWinery.setVisibility(View.VISIBLE);
                viewHolder.txtCountry.setVisibility(View.VISIBLE);
                viewHolder.linearPrice.setVisibility(View.VISIBLE);
                // Resets the size and colour that the message branch changed to 22 and purple.
                viewHolder.txtWineTitle.setTextSize(16);
                viewHolder.txtWineTitle.setText(item.getTitle().toUpperCase());
                viewHolder.txtWineTitle.setTextColor(mContext.getResources().getColor(R.color.black));
                viewHolder.txtWineName.setText(item.getName());
                viewHolder.txtWinery.setText(item.getWinery());
                // Region and country are joined with a spaced dash, for example "Rioja - Spain".
                viewHolder.txtCountry.setText(item.getRegion() + " - " + item.getCountry());
                viewHolder.txtColor.setText(item.getType());
                viewHolder.txtRating.setText(item.getWorld_rating());
                // Price starts hidden and is shown only in the final branch below. The buy text
                // reads not-in-stock when the buy flag is not 1 and the product was found, when
                // the wine is not available for the user, or when the price is 0. Otherwise it
                // reads "Buy " beside the price, for example sign "$" and 25 giving "$25".
                viewHolder.txtPrice.setVisibility(View.GONE);

                //region Buy Price Text
                if ((item.getBuy_with_epicurio() != 1) && item.isProduct_found()) {
                    viewHolder.txtBuy.setText(mContext.getString(R.string.not_in_stock));
                } else if (!item.isAvailable_for_user()) {
                    viewHolder.txtBuy.setText(mContext.getString(R.string.not_in_stock));
                } else {
                    // availPrice ends up equal to getPrice in every case, with 0 leading to the
                    // not-in-stock text.
                    int availPrice = 0;

                    if (item.getPrice() != 0) {
                        availPrice = item.getPrice();
                    }

                    if (availPrice == 0) {
                        viewHolder.txtBuy.setText(mContext.getString(R.string.not_in_stock));

                    } else {
                        viewHolder.txtBuy.setText(mContext.getString(R.string.buy) + " ");
                        viewHolder.txtPrice.setVisibility(View.VISIBLE);
                        viewHolder.txtPrice.setText(item.getCurrency_sign() + String.valueOf(availPrice));
                    }

                }

                // The type id is trimmed first so padded values still match; any id not listed
                // falls to the default red icon, and "40" and "32" share one icon. The icon always
                // goes on the left of the type text.
                switch (item.getType_id().trim()) {

                    case "15":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.red_winee, 0, 0, 0); //Red Wine
                        break;

                    case "27":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.white_wine, 0, 0, 0); //White Wine
                        break;

                    case "26":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.rose_wine, 0, 0, 0); //Rose Wine
                        break;

                    case "28":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sparkling_red, 0, 0, 0); //Sparkling Red
                        break;

                    case "30":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sparkling_white, 0, 0, 0); //Sparkling White
                        break;

                    case "29":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sparkling_rose, 0, 0, 0); //Sparkling Rose
                        break;

                    case "40":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sherry, 0, 0, 0);
                        break;

                    case "32":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sherry, 0, 0, 0); //Sherry
                        break;

                    case "33":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.spirits, 0, 0, 0); //Spirits
                        break;

                    case "34":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.fruit_spirit, 0, 0, 0); //Fruit Spirit
                        break;

                    default:
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.red_winee, 0, 0, 0);
                        break;
                }

                //endregion

                viewHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens WinePage with the wine's details as extras; REGION_COUNTRY uses an
                        // unspaced dash, unlike the displayed text.
                        if (!item.getId().isEmpty()) {                          //if not 'No Match' item
                            Intent i = new Intent(activity, WinePage.class);
                            i.putExtra("DEFAULT_BACK", true);
                            i.putExtra("WINE_ID", item.getId());
                            i.putExtra("WINERY", item.getWinery());
                            i.putExtra("WINE_NAME", item.getName());
                            i.putExtra("TYPE", item.getType());
                            i.putExtra("TYPE_ID", item.getType_id());
                            i.putExtra("WINE_IMAGE", item.getPicture());
                            i.putExtra("REGION_COUNTRY", item.getRegion() + "-" + item.getCountry());
                            ProfileWineSwipeAdapter.this.activity.startActivity(i);
                        }
                    }
                });
            }

            // Drag From Right
            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            // Only the right edge can be dragged, revealing the bottom_wrapper view that holds the
            // add and delete actions.
            viewHolder.swipeLayout.setLeftSwipeEnabled(false);
            viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.bottom_wrapper));
            viewHolder.swipeLayout.setRightSwipeEnabled(true);
            // Every swipe lifecycle callback is empty; the listener exists only as a hook.
            viewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {

                }

                @Override
                public void onOpen(SwipeLayout layout) {

                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {

                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }
            });

            // Opens TastingNote in edit mode pre-filled with the entry's note; getWine_note() must
            // not be null here, and wineID is sent as an empty string with requestFrom set to
            // "profile".
            viewHolder.btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(activity, TastingNote.class);
                    i.putExtra("wineImage", item.getPicture());
                    i.putExtra("rating", item.getWine_note().getRating());
                    i.putExtra("comment", item.getWine_note().getComment());
                    i.putExtra("year", item.getWine_note().getYear());
                    i.putExtra("wine_note_id", item.getWine_note().getId());
                    i.putExtra("isEdit", true);
                    i.putExtra("requestFrom", "profile");
                    i.putExtra("wineID", "");
                    activity.startActivity(i);
                }
            });

            // The item is stored on the view so AddTo can read it back from the tag; this must
            // happen before AddTo runs.
            viewHolder.tvAdd.setTag(item);
            viewHolder.tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Message rows get a dialog with the matching message instead of the add
                    // popup.
                    if (!"".equals(item.getId())) {
                        AddTo(viewHolder.tvAdd, position);
                    } else {
                        final SweetAlertDialog alert = new SweetAlertDialog(activity);
                        alert.setContentText(mContext.getResources().getString(R.string.matching_msg)).show();
                    }
                }
            });

            viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The layout is dropped from the swipe manager before its entry is removed, so
                    // the manager does not keep it as an open layout.
                    mItemManger.removeShownLayouts(viewHolder.swipeLayout);
                    // Removes the entry from the shared list only; no background task is started
                    // here.
                    WineModelList.remove(position);
                    notifyItemRemoved(position);
                    // Rebinds the rows from this position on, so their listeners capture the
                    // shifted positions after the removal.
                    notifyItemRangeChanged(position, WineModelList.size());
                    // Closes any open swipe so no row stays pulled open after the list shifts.
                    mItemManger.closeAllItems();
                }
            });
            // Registers the row with the swipe manager so it can restore this position's open or
            // closed state when the holder is reused.
            mItemManger.bindView(holder.itemView, position);

        } else {
            ((ProfileWineSwipeAdapter.ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        // Counts every entry, null spinner entries included.
        return WineModelList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            // Looks up the bar in the progress_bar layout; onBindViewHolder sets it to
            // indeterminate.
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }


    //region AddTo Functionality

    public void AddTo(final TextView txtAddto, final int position) {

        // The tagged model and WineModelList.get(position) are the same object when the tag was
        // set from that position; the code below reads flags from both.
        final WineModel wineModel = (WineModel) txtAddto.getTag();

        //region initializing add to list popup
        int wishList = 0;                                           //set off initial
        // Each mode is REMOVE when the wine is already on that list and ADD otherwise; a favourite
        // wine not in the cellar gives wishList 2 and addToCellar 1.
        if (WineModelList.get(position).isFavourite()) {     //if already in favourite
            wishList = REMOVE;
        } else {
            wishList = ADD;
        }

        int addToCellar = 0;                                         //set off initial
        if (WineModelList.get(position).isCellar()) {     //if already in cellar
            addToCellar = REMOVE;
        } else {
            addToCellar = ADD;
        }

        // to get the listener and display the add to popup
        AddToListPopup addToListPopup = new AddToListPopup(activity, wishList, addToCellar, new AddToListPopup.OnWishListListener() {
            @Override
            public void wishListClick(View view) {
                if (WineModelList.get(position).isFavourite()) {        //if already in favourite

                }

                // Add or remove is chosen from the tagged model's favourite flag.
                if (!wineModel.isFavourite()) {                       //if not in favourite

                    //region WishList Add
                    AddToFavAsync addToFav = new AddToFavAsync(activity, WineModelList.get(position).getId());
                    // The favourite flag is set and the list refreshed before the request runs.
                    // The completion callback only pushes an event when the result is the string
                    // "200".
                    WineModelList.get(position).setFavourite(true);
                    notifyDataSetChanged();

                    Log.e("NewsFeedAdapter", "Add Clicked-> Is favourite:" + String.valueOf(WineModelList.get(position).isFavourite()));
                    addToFav.execute();
                    addToFav.setMyTaskCompleteListener(new AddToFavAsync.OnAddFavCompleted() {
                        @Override
                        public void setMyTaskComplete(String result) {
                            if ("200".equals(result)) {            // if code is 200
                                DataLayer dataLayer = TagManager.getInstance(activity).getDataLayer();
                                dataLayer.push(DataLayer.mapOf("event", "addToFav",
                                        "Event Category", "Feed",
                                        "Event Action", "Add to Fav",
                                        "Event Label", "Added to Fav: " + wineModel.getId()));
                            }
                        }
                    });

                    //region GTM Event - Add To Favotire
                    DataLayer dataLayer = TagManager.getInstance(activity).getDataLayer();
                    // This SAVED_IT event is pushed right after the task starts, without waiting
                    // for its result.
                    dataLayer.pushEvent(GTMEvents.SAVED_IT,
                            DataLayer.mapOf("saveit_source", "WishList",
                                    "label_id", WineModelList.get(position).getId(),
                                    "label_name", WineModelList.get(position).getName(),
                                    "label_brand", WineModelList.get(position).getWinery(),
                                    "label_type", WineModelList.get(position).getType(),
                                    "label_region", WineModelList.get(position).getRegion()));
                    //endregion

                    //endregion

                } else {                                                  //remove from wishList

                    //region WishList Remove
                    RemoveFromFavAsync removeFromFav = new RemoveFromFavAsync(activity, WineModelList.get(position).getId());
                    // Mirrors the add path: the flag is cleared and the list refreshed first, and
                    // an event is pushed only on "200".
                    WineModelList.get(position).setFavourite(false);
                    notifyDataSetChanged();

                    Log.e("NewsFeedAdapter", "Remove Clicked-> Is favourite:" + String.valueOf(WineModelList.get(position).isFavourite()));
                    removeFromFav.execute();
                    removeFromFav.setMyTaskCompleteListener(new RemoveFromFavAsync.OnRemoveFavCompleted() {
                        @Override
                        public void setMyTaskComplete(String result) {
                            if ("200".equals(result)) {            // if code is 200
                                DataLayer dataLayer = TagManager.getInstance(activity).getDataLayer();
                                dataLayer.push(DataLayer.mapOf("event", "removeFromFav",
                                        "Event Category", "Feed",
                                        "Event Action", "Remove from Fav",
                                        "Event Label", "Remove from Favourite: " + wineModel.getId()));
                            }
                        }
                    });
                    //endregion

                }
            }

        }, new AddToListPopup.OnCellarListener() {
            @Override
            public void cellarClick(View view) {
                int cellar = 1;

                Log.e(TAG, "Cellar " + String.valueOf(cellar));

                // Cellar action 1 adds and 2 removes, chosen from the entry's current cellar flag.
                if (WineModelList.get(position).isCellar()) {     //if already in cellar
                    cellar = 2;
                } else {
                    cellar = 1;
                }

                switch (cellar) {

                    case 1:
                        // Unlike favourites, the cellar flag changes only after the task reports
                        // the integer 200, followed by a refresh and an analytics event.
                        AddToCellarAsync addToCellar = new AddToCellarAsync(activity, wineModel.getId());

                        addToCellar.execute();
                        addToCellar.setAddToCellarCompleteListener(new AddToCellarAsync.OnAddToCellarCompleted() {
                            @Override
                            public void setAddToCellarComplete(Integer result) {
                                if (result == 200) {                     //if result is 200
                                    wineModel.setCellar(true);
                                    notifyDataSetChanged();

                                    DataLayer dataLayer = TagManager.getInstance(activity).getDataLayer();
                                    dataLayer.push(DataLayer.mapOf("event", "addToCellar",
                                            "Event Category", "Feed",
                                            "Event Action", "Add to Cellar",
                                            "Event Label", "Added to Cellar: " + wineModel.getId()));
                                }
                            }
                        });
                        break;

                    case 2:
                        // Removal follows the same rule: the flag is cleared only when the result
                        // is 200.
                        RemoveCellarAsync removeCellar = new RemoveCellarAsync(activity, wineModel.getId());

                        removeCellar.execute();
                        removeCellar.setRemoveCellarCompleteListener(new RemoveCellarAsync.OnRemoveCellarCompleted() {
                            @Override
                            public void setRemoveCellarComplete(Integer result) {
                                if (result == 200) {              //if result is 200
                                    wineModel.setCellar(false);
                                    notifyDataSetChanged();

                                    DataLayer dataLayer = TagManager.getInstance(activity).getDataLayer();
                                    dataLayer.push(DataLayer.mapOf("event", "removeFromCellar",
                                            "Event Category", "Feed",
                                            "Event Action", "Remove from Cellar",
                                            "Event Label", "Remove from Cellar: " + wineModel.getId()));
                                }
                            }
                        });
                        break;
                }
            }

        }, new AddToListPopup.OnYourListListener() {
            @Override
            public void yourListClick(View view) {
                // Opens MyWineList with this wine's id under the wine_id key.
                Intent intent = new Intent(activity, MyWineList.class);
                intent.putExtra("wine_id", wineModel.getId());
                activity.startActivity(intent);
            }
        });
        // The popup is anchored to the add text view that was tapped.
        addToListPopup.show(txtAddto);


    }
    //endregion
}
