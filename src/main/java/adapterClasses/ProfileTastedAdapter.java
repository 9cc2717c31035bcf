/*
 * Feeds a RecyclerView with the user's tasted wines, each shown as a swipeable row, plus a spinner
 * row for every null entry in the list. getItemViewType picks the row kind, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills a SimpleViewHolder from the WineModel2
 * at that position and wires its tap, edit, add and delete actions. The list passed to the
 * constructor is held by reference and shared: deleting a row removes it from that list, and
 * cellar changes made through AddTo update the model's flag and redraw all rows. Rows with an
 * empty id are shown as a message card with no price, details or open-on-tap action.
 */
package adapterClasses;

import ModelClasses.WineModel2;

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
import renviRex.RemoveCellarAsync;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.squareup.picasso.Picasso;

import controller.PreferenceUtils;

import java.util.ArrayList;

import utilities.AddToListPopup;
import utilities.GetTypeface;
import utilities.RoundedCornerImageView;

import lannorix.epicurio.R;
import lannorix.epicurio.TastingNote;
import lannorix.epicurio.WinePage;

public class ProfileTastedAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Log tag used for the error-level messages written in onBindViewHolder and in the cellar
     * click handler.
     */
    public static final String TAG = "ProfileWineSwipeAdapter";
    /**
     * Row kinds returned by getItemViewType: VIEW_ITEM for a real WineModel2, VIEW_PROG for a null
     * slot that shows the progress spinner.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * The activity is used to start WinePage and TastingNote and to host the popup; mContext is
     * its application context, used for resources, typefaces and Picasso loads.
     */
    Activity activity;
    private Context mContext;
    private ArrayList<WineModel2> WineModelList;
    GetTypeface typeface;
    /**
     * Action codes passed to AddToListPopup and used in the cellar switch: ADD when the wine is
     * not yet in that list, REMOVE when it already is.
     */
    public static final int ADD = 1;
    public static final int REMOVE = 2;

    /**
     * Keeps the caller's list itself rather than a copy, so the caller must call the notify
     * methods after changing it, and it sees rows that are deleted here. Typefaces are loaded once
     * here and reused by every bind.
     */
    public ProfileTastedAdapter(Activity activity, ArrayList<WineModel2> objects) {
        this.activity = activity;
        mContext = activity.getApplicationContext();
        this.WineModelList = objects;
        typeface = new GetTypeface(mContext);

    }

    /**
     * Inflates the full swipe row for VIEW_ITEM and the progress layout for any other view type;
     * the resulting holder class then decides which branch onBindViewHolder takes.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_user_wine_list_item, parent, false);
            vh = new SimpleViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_bar,
                    parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    /**
     * A null list entry marks a loading slot and any non-null entry is a wine row, so appending
     * null to the list shows a spinner at that position.
     */
    @Override
    public int getItemViewType(int position) {
        return WineModelList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * Rebinds every view on each call because holders are recycled: visibility, text size, colour
     * and listeners left by a previous row must all be overwritten here.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SimpleViewHolder) {

            final SimpleViewHolder viewHolder = (SimpleViewHolder) holder;
            final WineModel2 item = WineModelList.get(position);

            // Fonts are reapplied on every bind from the faces GetTypeface loaded in the
            // constructor.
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
            viewHolder.txtSwipeToSee.setTypeface(typeface.DinProMedium);

            // Picasso shows the default wine image while loading and again if the picture fails to
            // load.
            viewHolder.imgPic.setCornerRadius(20f);
            Picasso.with(mContext)
                    .load(item.getPicture())
                    .placeholder(R.mipmap.wine_default)
                    .error(R.mipmap.wine_default)
                    .into(viewHolder.imgPic);

            // Sets the image height to 20 percent of the second value returned by
            // getDeviceHeightWidth, using integer maths: for 1080 this gives 1080 * 20 / 100 = 216
            // pixels. requestLayout is needed so the changed params take effect.
            viewHolder.imgPic.getLayoutParams().height = PreferenceUtils.getDeviceHeightWidth(activity)[1] * 20 / 100;
            viewHolder.imgPic.requestLayout();

            // Comparing with the literal first also handles a null id. An empty id marks a message
            // row: the title shows the matching message in purple at size 22, the details are
            // hidden, and the surface click listener is removed so a listener left by a recycled
            // row cannot open a wine page.
            if ("".equals(item.getId())) {
                viewHolder.linearPrice.setVisibility(View.GONE);

                viewHolder.txtWineTitle.setText(mContext.getResources().getString(R.string.matching_msg));
                viewHolder.txtWineTitle.setTextColor(mContext.getResources().getColor(R.color.purple));
                viewHolder.txtWineTitle.setTextSize(22);
                viewHolder.txtColor.setVisibility(View.GONE);
                viewHolder.txtRating.setVisibility(View.GONE);
                viewHolder.txtWinery.setVisibility(View.GONE);
                viewHolder.txtCountry.setVisibility(View.GONE);
                viewHolder.swipeLayout.getSurfaceView().setOnClickListener(null);

                Log.e(TAG, "WineNote " + item.getWineNote());
            } else {
                // Real rows must make every part visible again, since the holder may last have
                // shown a message row that hid them.
                viewHolder.txtSwipeToSee.setVisibility(View.VISIBLE);
                viewHolder.linearPrice.setVisibility(View.VISIBLE);
                viewHolder.txtColor.setVisibility(View.VISIBLE);
                viewHolder.txtRating.setVisibility(View.VISIBLE);
                viewHolder.txtWinery.setVisibility(View.VISIBLE);
                viewHolder.txtCountry.setVisibility(View.VISIBLE);
                viewHolder.linearPrice.setVisibility(View.VISIBLE);

                viewHolder.txtWineTitle.setTextSize(16);
                viewHolder.txtWineTitle.setText(item.getTitle().toUpperCase());
                viewHolder.txtWineTitle.setTextColor(mContext.getResources().getColor(R.color.black));
                viewHolder.txtWineName.setText(item.getName());
                viewHolder.txtWinery.setText(item.getWinery());
                viewHolder.txtCountry.setText(item.getRegion() + " - " + item.getCountry());
                viewHolder.txtColor.setText(item.getType());
                viewHolder.txtRating.setText(item.getWorld_rating());

                // Price stays hidden unless a nonzero price is shown below. The buy label reads
                // not in stock when the product was found but buy_with_epicurio is not 1, when it
                // is not available for the user, or when the price is 0; otherwise it reads buy
                // and the price label shows the currency sign followed by the price, so sign € and
                // price 25 give €25.
                viewHolder.txtPrice.setVisibility(View.GONE);
                if (item.getBuy_with_epicurio() != 1 && item.isProduct_found()) {
                    viewHolder.txtBuy.setText(mContext.getString(R.string.not_in_stock));
                } else {
                    if (!item.isAvailable_for_user()) {
                        viewHolder.txtBuy.setText(mContext.getString(R.string.not_in_stock));
                    } else {
                        int price = 0;
                        if (item.getPrice() != 0)
                            price = item.getPrice();

                        if (price == 0) {
                            viewHolder.txtBuy.setText(mContext.getString(R.string.not_in_stock));

                        } else {
                            viewHolder.txtBuy.setText(mContext.getString(R.string.buy) + " ");

                            viewHolder.txtPrice.setVisibility(View.VISIBLE);
                            viewHolder.txtPrice.setText(item.getCurrency_sign() + String.valueOf(price));
                        }
                    }
                }

                // Chooses the left icon of the type label from the trimmed type id; "40" and "32"
                // share one icon, and any id not listed falls back to the same icon as "15".
                switch (item.getType_id().trim()) {
                    case "15":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.red_winee, 0, 0, 0);
                        break;

                    case "40":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sherry, 0, 0, 0);
                        break;

                    case "26":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.rose_wine, 0, 0, 0);
                        break;

                    case "33":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.spirits, 0, 0, 0);
                        break;

                    case "27":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.white_wine, 0, 0, 0);
                        break;

                    case "30":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sparkling_white, 0, 0, 0);

                        break;
                    case "32":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sherry, 0, 0, 0);

                        break;

                    case "28":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sparkling_red, 0, 0, 0);

                        break;

                    case "29":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sparkling_rose, 0, 0, 0);

                        break;

                    case "34":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.fruit_spirit, 0, 0, 0);

                        break;

                    default:
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.red_winee, 0, 0, 0);

                        break;

                }

                // Tapping the front of the row opens the wine page, but only for rows with a real
                // id. Placeholder rows have this listener cleared.
                viewHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The id is checked again at tap time; the extras carry the row's id,
                        // winery, name, type, type id, picture and a region-country string joined
                        // by a hyphen, with DEFAULT_BACK set to true.
                        if (!item.getId().isEmpty()) {
                            Intent i = new Intent(activity, WinePage.class);
                            i.putExtra("DEFAULT_BACK", true);
                            i.putExtra("WINE_ID", item.getId());
                            i.putExtra("WINERY", item.getWinery());
                            i.putExtra("WINE_NAME", item.getName());
                            i.putExtra("TYPE", item.getType());
                            i.putExtra("TYPE_ID", item.getType_id());
                            i.putExtra("WINE_IMAGE", item.getPicture());
                            i.putExtra("REGION_COUNTRY", item.getRegion() + "-" + item.getCountry());
                            activity.startActivity(i);
                        }
                    }
                });

            }

            // Both note fields are cleared first so a recycled holder never keeps a previous
            // wine's note; each is then filled only when the note exists and that value is
            // non-empty, with the rating shown out of 100, so 87 becomes 87/100.
            viewHolder.txtTastingNote.setText("");
            viewHolder.txtWriteRating.setText("");
            if (item.getWineNote() != null) {

                if (!"".equals(item.getWineNote().getComment())) {
                    viewHolder.txtTastingNote.setText(item.getWineNote().getComment());

                }
                if (!"".equals(item.getWineNote().getRating())) {
                    viewHolder.txtWriteRating.setText(item.getWineNote().getRating() + "/100");

                }
            }


            // PullOut slides the bottom wrapper in beside the surface; only a drag from the left
            // edge is enabled, and it reveals bottom_wrapper1.
            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            // Set the left swipe
            viewHolder.swipeLayout.setLeftSwipeEnabled(true);
            // Drag from the left edge reveals the bottom wrapper
            viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, viewHolder.swipeLayout.findViewById(R.id.bottom_wrapper1));

            // Disable the right swipe
            viewHolder.swipeLayout.setRightSwipeEnabled(false);

            // The flag lives on the holder, so the listener is attached once per holder rather
            // than once per bind; addSwipeListener adds to the layout's listeners instead of
            // replacing them, so rebinding would otherwise stack copies.
            if (!viewHolder.swipeListenerAdded) {
            viewHolder.swipeListenerAdded = true;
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
            }

            // Opens TastingNote in edit mode with the stored note's rating, comment, year and id,
            // marked with requestFrom set to profile and the wine's id.
            viewHolder.btnEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent i = new Intent(activity,
                            TastingNote.class);
                    i.putExtra("wineImage", item.getPicture());
                    i.putExtra("rating", item.getWine_note().getRating());
                    i.putExtra("comment", item.getWine_note().getComment());
                    i.putExtra("year", item.getWine_note().getYear());
                    i.putExtra("wine_note_id", item.getWine_note().getId());
                    i.putExtra("isEdit", true);
                    i.putExtra("requestFrom", "profile");
                    i.putExtra("wineID", item.getId());
                    activity.startActivity(i);
                }
            });
            // The tag carries this row's model to AddTo, which reads its id for the cellar
            // requests and updates its cellar flag.
            viewHolder.tvAdd.setTag(item);

            // Opens the add-to-list popup anchored on this label, for the position captured at
            // this bind.
            viewHolder.tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView txtAddto = viewHolder.tvAdd;
                    AddTo(txtAddto, position);
                }
            });

            // Removes the row from the shared list only; no request is sent.
            // notifyItemRangeChanged rebinds the rows after it so their listeners capture their
            // new positions, and removeShownLayouts plus closeAllItems clear the swipe manager's
            // record of open rows.
            viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemManger.removeShownLayouts(viewHolder.swipeLayout);
                    WineModelList.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, WineModelList.size());
                    mItemManger.closeAllItems();
                }
            });
            // Lets the swipe item manager restore whether the row at this position is open or
            // closed, since it tracks that state by position rather than by holder.
            mItemManger.bindView(viewHolder.itemView, position);

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Null spinner entries count as rows too.
     */
    @Override
    public int getItemCount() {
        return WineModelList.size();
    }

    /**
     * The swipe manager finds each row's SwipeLayout by this id, which must match the R.id.swipe
     * view looked up in SimpleViewHolder.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * Holds the spinner of the progress layout, which onBindViewHolder sets to indeterminate.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Looks up the row's views once when the holder is created, so binds only set their content;
     * swipeListenerAdded starts false and is set by the first bind.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView txtWineTitle, txtWineName, txtWinery, txtCountry, txtColor;
        TextView txtRating, txtBuy, txtPrice, txtTastingCap, txtWriteRating;
        TextView txtTastingNote, txtRole;
        TextView txtSwipeToSee, tvDelete, tvAdd;
        ImageButton btnEdit;
        LinearLayout linearPrice;
        boolean swipeListenerAdded;

        RoundedCornerImageView imgPic;

        public SimpleViewHolder(View itemView) {
            super(itemView);

            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            txtSwipeToSee = (TextView) itemView.findViewById(R.id.txtSwipeToSee);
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
     * Works out the popup's two modes from the model at position, REMOVE for a wine already in
     * favourites or the cellar and ADD otherwise, then builds AddToListPopup with its three click
     * callbacks and shows it.
     */
    public void AddTo(final TextView txtAddto, final int position) {

        // Same row as WineModelList.get(position) when bound; it supplies the id for the requests
        // and the object whose cellar flag is changed.
        final WineModel2 wineModel = (WineModel2) txtAddto.getTag();

        int fav = 0;
        if (WineModelList.get(position).isFavourite()) {
            fav = REMOVE;

        } else {
            fav = ADD;
        }

        int cell = 0;
        if (WineModelList.get(position).isCellar())
            cell = REMOVE;
        else
            cell = ADD;

        AddToListPopup addToListPopup = new AddToListPopup(activity, fav, cell,
                new AddToListPopup.OnWishListListener() {

                    @Override
                    public void wishListClick(View v) {


                        if (WineModelList.get(position).isFavourite()) {

                        }

                    }
                }, new AddToListPopup.OnCellarListener() {

            @Override
            public void cellarClick(View v) {

                // The cellar state is read again at click time, so a change that finished after
                // the popup opened still leads to the right request.
                int cellar = ADD;

                Log.e(TAG, "Cellar " + String.valueOf(cellar));
                if (WineModelList.get(position).isCellar()) {
                    cellar = REMOVE;

                } else {
                    cellar = ADD;
                }

                switch (cellar) {
                    case ADD:
                        // A 200 result sets the flag on the model and redraws every row, so the
                        // next popup offers the opposite action; any other result leaves the model
                        // unchanged.
                        AddToCellarAsync addToCellar = new AddToCellarAsync(activity, wineModel.getId());
                        addToCellar.execute();
                        addToCellar.setAddToCellarCompleteListener(new AddToCellarAsync.OnAddToCellarCompleted() {
                            @Override
                            public void setAddToCellarComplete(Integer result) {
                                if (result == 200) {
                                    wineModel.setCellar(true);
                                    ProfileTastedAdapter.this.notifyDataSetChanged();
                                }
                            }
                        });

                        break;
                    case REMOVE:
                        // Mirrors the add path: a 200 result clears the cellar flag and redraws
                        // every row.
                        RemoveCellarAsync removeCellar = new RemoveCellarAsync(activity, wineModel.getId());
                        removeCellar.execute();
                        removeCellar.setRemoveCellarCompleteListener(new RemoveCellarAsync.OnRemoveCellarCompleted() {
                            @Override
                            public void setRemoveCellarComplete(Integer result) {
                                if (result == 200) {
                                    wineModel.setCellar(false);
                                    ProfileTastedAdapter.this.notifyDataSetChanged();
                                }
                            }
                        });

                        break;
                }
            }
        }, new AddToListPopup.OnYourListListener() {

            @Override
            public void yourListClick(View v) {
            }
        });
        // The popup is shown relative to the tapped label.
        addToListPopup.show(txtAddto);


    }

    public interface OnLoadMoreListener {
        void onLoadMore();

    }

}
