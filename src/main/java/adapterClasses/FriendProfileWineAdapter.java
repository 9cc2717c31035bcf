/*
 * Shows a friend's wines in a RecyclerView that loads more as the user scrolls. A null entry in
 * the list is drawn as a progress spinner row, and every other entry as a wine card. The
 * constructor adds a scroll listener, but only when the layout manager is a LinearLayoutManager.
 * That listener calls the registered OnLoadMoreListener once the end of the list comes near, then
 * sets loading so it does not fire again until the caller invokes setLoaded. A wine with an empty
 * id becomes a message card with no details and no tap action. Other wines show their details, a
 * buy/price or not-in-stock label and a type icon, and open WinePage when tapped.
 */
package adapterClasses;

import ModelClasses.WineModel2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import controller.PreferenceUtils;

import java.util.List;

import utilities.GetTypeface;
import utilities.RoundedCornerImageView;

import lannorix.epicurio.R;
import lannorix.epicurio.WinePage;

public class FriendProfileWineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes: getItemViewType returns them and onCreateViewHolder switches on them to
     * pick the layout.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    GetTypeface typeface;
    Context context;
    Activity activity;
    RecyclerView recyclerView;

    private List<WineModel2> items;

    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * Number of rows from the end at which loading more is triggered, used in the scroll
     * listener's comparison.
     */
    private int visibleThreshold = 2;
    /**
     * Blocks repeated onLoadMore calls while a page is being fetched; only setLoaded clears it.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    public FriendProfileWineAdapter(List<WineModel2> myModels, Activity mActivity, RecyclerView recyclerView) {
        activity = mActivity;
        items = myModels;
        activity = mActivity;
        // The application context serves typefaces, resources and Picasso, while activity is kept
        // for starting WinePage and reading screen size.
        context = activity.getApplicationContext();

        this.recyclerView = recyclerView;
        typeface = new GetTypeface(context);

        // With any other layout manager no scroll listener is attached, so onLoadMore is never
        // called and the list never grows by scrolling.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: 20 items with last visible position 18 gives 20 <= 18 + 2, so one
                    // load is requested; at position 17 it gives 20 <= 19, which is false, so
                    // nothing happens.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Loading is set even when no listener is registered, so a listener added
                        // later gets no call until setLoaded resets the flag.
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder vh;
        // Any other view type, in practice VIEW_PROG for a null entry, gets the progress bar
        // layout.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_wine_list_item_non_swipe_friend, parent, false);

            vh = new WineViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_bar, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WineViewHolder) {
            final WineViewHolder viewHolder = (WineViewHolder) holder;
            // The entry is non-null here because getItemViewType returned VIEW_ITEM for this
            // position.
            final WineModel2 item = items.get(position);

            viewHolder.txtWineTitle.setTypeface(typeface.DinProMedium);
            viewHolder.txtWineName.setTypeface(typeface.DinProRegular);
            viewHolder.txtWinery.setTypeface(typeface.DinProRegular);
            viewHolder.txtCountry.setTypeface(typeface.DinProLight);
            viewHolder.txtColor.setTypeface(typeface.DinProLight);
            viewHolder.txtRating.setTypeface(typeface.CabinBold);
            viewHolder.txtBuy.setTypeface(typeface.DinProRegular);
            viewHolder.txtPrice.setTypeface(typeface.DinProRegular);

            viewHolder.imgPic.setCornerRadius((float) 15);
            Picasso.with(context).load(item.getPicture()).placeholder(R.mipmap.wine_default).error(R.mipmap.wine_default).into(viewHolder.imgPic);
            // Image height is 20 percent of the second value from getDeviceHeightWidth, computed
            // with integers by multiplying first; for example, 1920 gives 1920 * 20 / 100 = 384
            // px. requestLayout makes the changed height take effect.
            viewHolder.imgPic.getLayoutParams().height = PreferenceUtils.getDeviceHeightWidth(activity)[1] * 20 / 100;
            viewHolder.imgPic.requestLayout();

            // Holders are recycled, so each branch sets visibility, text, size and colour
            // explicitly; otherwise a reused card would keep the other branch's state.
            if ("".equals(item.getId())) {
                viewHolder.linearPrice.setVisibility(View.GONE);
                viewHolder.txtWineTitle.setText(context.getResources().getString(R.string.matching_msg));
                viewHolder.txtWineTitle.setTextColor(context.getResources().getColor(R.color.purple));
                viewHolder.txtWineTitle.setTextSize(24);
                viewHolder.txtWineName.setText("");
                viewHolder.txtColor.setVisibility(View.GONE);
                viewHolder.txtRating.setVisibility(View.GONE);
                viewHolder.txtWinery.setVisibility(View.GONE);
                viewHolder.txtCountry.setVisibility(View.GONE);
            } else {
                viewHolder.linearPrice.setVisibility(View.VISIBLE);
                viewHolder.txtColor.setVisibility(View.VISIBLE);
                viewHolder.txtRating.setVisibility(View.VISIBLE);
                viewHolder.txtWinery.setVisibility(View.VISIBLE);
                viewHolder.txtCountry.setVisibility(View.VISIBLE);
                viewHolder.linearPrice.setVisibility(View.VISIBLE);
                viewHolder.txtWineTitle.setTextSize(18);
                viewHolder.txtWineTitle.setText(item.getWinery());
                viewHolder.txtWineTitle.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.txtWineName.setText(item.getName());
                viewHolder.txtWinery.setText(item.getTitle().toUpperCase());
                viewHolder.txtCountry.setText(item.getRegion() + " - " + item.getCountry());
                viewHolder.txtColor.setText(item.getType());
                viewHolder.txtRating.setText(item.getWorld_rating());
                // The price stays hidden unless the buy branch below finds a nonzero price.
                viewHolder.txtPrice.setVisibility(View.GONE);

                // Availability strategy logic. If available price is not 0 then show price
                if (item.getBuy_with_epicurio() == 1 || !item.isProduct_found()) {
                    // The price is shown only when buy_with_epicurio is 1 or the product was not
                    // found, and the wine is available for the user, and its price is nonzero;
                    // every other path shows not-in-stock. Example: available, price 25 gives "buy
                    // " plus currency sign followed by 25.
                    if (item.isAvailable_for_user()) {

                        // mPrice ends equal to getPrice in every case, so a price of 0 lands in
                        // the not-in-stock branch.
                        int mPrice = 0;
                        if (item.getPrice() != 0)
                            mPrice = item.getPrice();
                        if (mPrice == 0) {
                            viewHolder.txtBuy.setText(context.getString(R.string.not_in_stock));

                        } else {
                            viewHolder.txtBuy.setText(context.getString(R.string.buy) + " ");
                            viewHolder.txtPrice.setVisibility(View.VISIBLE);
                            viewHolder.txtPrice.setText(item.getCurrency_sign() + String.valueOf(mPrice));

                        }
                    } else {
                        viewHolder.txtBuy.setText(context.getString(R.string.not_in_stock));

                    }
                } else {
                    viewHolder.txtBuy.setText(context.getString(R.string.not_in_stock));

                }

                // Select icon according to Wine type
                switch (item.getType_id().trim()) {
                    // The trimmed type id string picks the icon beside the type text; 40 and 32
                    // share the sherry drawable, and any unlisted id falls back to the same
                    // drawable as 15.
                    case "15":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.red_winee, 0, 0, 0);
                        break;
                    case "27":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.white_wine, 0, 0, 0);
                        break;
                    case "26":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.rose_wine, 0, 0, 0);
                        break;
                    case "28":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sparkling_red, 0, 0, 0);
                        break;
                    case "30":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sparkling_white, 0, 0, 0);
                        break;
                    case "29":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sparkling_rose, 0, 0, 0);
                        break;
                    case "40":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sherry, 0, 0, 0);
                        break;
                    case "32":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sherry, 0, 0, 0);
                        break;
                    case "33":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.spirits, 0, 0, 0);
                        break;
                    case "34":
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.fruit_spirit, 0, 0, 0);
                        break;
                    default:
                        viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.red_winee, 0, 0, 0);
                        break;
                }
            }


            // A new listener replaces the old one on each bind, so a recycled card opens the wine
            // now bound to it. The empty-id check keeps the message card inert.
            viewHolder.linearParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!item.getId().isEmpty()) {
                        Intent i = new Intent(activity, WinePage.class);
                        i.putExtra("DEFAULT_BACK", true);
                        i.putExtra("WINE_ID", item.getId());
                        i.putExtra("WINERY", item.getWinery());
                        i.putExtra("WINE_NAME", item.getName());
                        i.putExtra("TYPE", item.getType());
                        i.putExtra("TYPE_ID", item.getType_id());
                        i.putExtra("WINE_IMAGE", item.getPicture());
                        // Region and country are joined with a bare "-" here, unlike the " - "
                        // used on the card.
                        i.putExtra("REGION_COUNTRY", item.getRegion() + "-" + item.getCountry());
                        activity.startActivity(i);
                    }

                }
            });

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in items stands for the loading row at that position.
        return items.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public int getItemCount() {
        // The count includes any null progress entries.
        return items.size();
    }

    /**
     * Call this once a requested page has been added, so a later scroll near the end can trigger
     * the next load.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Only one listener is held; setting another replaces it.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public static class WineViewHolder extends RecyclerView.ViewHolder {

        RoundedCornerImageView imgPic;
        TextView txtWineTitle, txtWineName, txtWinery, txtCountry, txtColor, txtRating, txtBuy, txtPrice;
        RelativeLayout linearParent;
        LinearLayout linearPrice;
        TextView txtRole;

        public WineViewHolder(View itemView) {
            super(itemView);

            linearPrice = (LinearLayout) itemView.findViewById(R.id.linearPrice);
            linearParent = (RelativeLayout) itemView.findViewById(R.id.linearParent);
            txtWineTitle = (TextView) itemView.findViewById(R.id.txtWineTitle);
            txtWineName = (TextView) itemView.findViewById(R.id.txtWineName);
            txtWinery = (TextView) itemView.findViewById(R.id.txtWinery);
            txtCountry = (TextView) itemView.findViewById(R.id.txtCountry);
            txtColor = (TextView) itemView.findViewById(R.id.txtColor);
            txtRating = (TextView) itemView.findViewById(R.id.txtRating);
            txtBuy = (TextView) itemView.findViewById(R.id.txtBuy);
            txtPrice = (TextView) itemView.findViewById(R.id.txtPrice);
            imgPic = (RoundedCornerImageView) itemView.findViewById(R.id.imgWinePic);

        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Callback fired from the scroll listener when the list nears its end while not already
     * loading.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

}
