/*
 * Shows paged wine search results in a RecyclerView and asks for more pages as the user scrolls.
 * Each non-null list entry binds to a result card built from its wine and purchase data, and each
 * null entry binds to a spinner row. A scroll listener added in the constructor calls the
 * load-more listener when the end nears and raises a loading flag. The caller must call setLoaded
 * after its page arrives, or no further request fires. Tapping a card opens WinePage with the
 * wine's details as extras.
 */
package adapterClasses;

import ModelClasses.SearchResultModel;
import ModelClasses.StorePurchaseModel;
import ModelClasses.WineSearchModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import utilities.GetTypeface;

import lannorix.epicurio.R;
import lannorix.epicurio.WinePage;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any code
     * other than VIEW_ITEM gets the spinner layout.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    /**
     * Rows from the end at which loading starts. With 20 items and the last visible row at
     * position 18, 20 <= 18 + 2 triggers a load; at position 17, 20 <= 19 is false and nothing
     * happens.
     */
    private int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;
    /**
     * Set true once a load is requested and cleared only by setLoaded, so further scrolling asks
     * for at most one page at a time.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Read by reference and never changed here, so entries the caller adds show up after the
     * caller notifies the adapter.
     */
    List<SearchResultModel> searchResultModels;
    Activity activity;
    RecyclerView recyclerView;
    Context context;
    GetTypeface typeface;

    public SearchResultAdapter(Activity activity, List<SearchResultModel> searchResultModels, RecyclerView recyclerView) {
        this.searchResultModels = searchResultModels;
        this.activity = activity;
        this.recyclerView = recyclerView;
        // The application context serves resources and strings; the activity itself is used only
        // to start WinePage from a card click.
        context = activity.getApplicationContext();
        typeface = new GetTypeface(context);

        // The RecyclerView must already have a LinearLayoutManager when the adapter is built,
        // since the cast happens here and the listener keeps this one instance even if the layout
        // manager is later replaced.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Raised whether or not a listener is set, so scrolling stays quiet until
                    // setLoaded is called.
                    loading = true;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;
        // Layout choice follows getItemViewType: a result card for real entries, the progress_bar
        // layout for null placeholders.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_wine_search_result_item, parent, false);

            vh = new ViewHolderItem(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_bar, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Spinner rows have a null model, so the model is read only for item holders; calling
        // getWine on a null entry would throw.
        if (holder instanceof ViewHolderItem) {
            SearchResultModel searchResultModel = searchResultModels.get(position);
            final WineSearchModel wine = searchResultModel.getWine();
            final StorePurchaseModel purchase = searchResultModel.getPurchase();

            ViewHolderItem viewHolder = (ViewHolderItem) holder;

            // Typefaces are reapplied on every bind because holders are recycled across rows.
            viewHolder.txtYear.setTypeface(typeface.HelveticaneueMedium);
            viewHolder.txtBuy.setTypeface(typeface.DinProMedium);
            viewHolder.txtWinery.setTypeface(typeface.DinProMedium);
            viewHolder.txtWineName.setTypeface(typeface.DinProRegular);
            viewHolder.txtRating.setTypeface(typeface.DinProBold);
            viewHolder.txtPrice.setTypeface(typeface.HelveticaneueBold);
            viewHolder.txtWineGrape.setTypeface(typeface.DinProRegular);
            viewHolder.txt100.setTypeface(typeface.DinProMedium);

            // An empty year shows NA; the year must be non-null, as isEmpty is called on it.
            if (!purchase.getYear().isEmpty()) {
                viewHolder.txtYear.setText(purchase.getYear());
            } else {
                viewHolder.txtYear.setText("NA");
            }

            viewHolder.txtWinery.setText(wine.getWinery().toUpperCase());

            // String.valueOf turns a null name into "null", so both a missing name and the literal
            // text "null" show only the type, for example "T" instead of "T - null".
            if ("".equals(wine.getName()) || "null".equals(String.valueOf(wine.getName()))) {
                viewHolder.txtWineName.setText(wine.getType());
            } else {
                viewHolder.txtWineName.setText(wine.getType() + " - " + wine.getName());
            }

            viewHolder.txtWineGrape.setText(wine.getRegion() + " - " + wine.getCountry());

            String rate = "";

            // Empty, dash or "null" ratings display as "-". Any other value must parse as a double
            // and is truncated, so "87.9" shows "87"; non-numeric text throws
            // NumberFormatException.
            if ("".equals(wine.getRating()) || "-".equals(wine.getRating()) || "null".equals(wine.getRating())) {
                rate = "-";
            } else {
                rate = String.valueOf((int) (Double.parseDouble(wine.getRating())));
            }

            viewHolder.txtRating.setText(rate);

            // The type id picks the icon drawable; ids 32 and 40 share one drawable, and an
            // unmatched id falls back to the same icon as 15.
            switch (wine.getType_id()) {
                case "15":// red wine
                    viewHolder.wine_color.setImageDrawable(context.getResources().getDrawable(R.mipmap.red_winee));
                    break;
                case "26"://rose
                    viewHolder.wine_color.setImageDrawable(context.getResources().getDrawable(R.mipmap.rose_wine));
                    break;

                case "27"://white
                    viewHolder.wine_color.setImageDrawable(context.getResources().getDrawable(R.mipmap.white_wine));
                    break;

                case "28"://sparkling
                    viewHolder.wine_color.setImageDrawable(context.getResources().getDrawable(R.mipmap.sparkling_red));
                    break;

                case "29"://sparkling rose
                    viewHolder.wine_color.setImageDrawable(context.getResources().getDrawable(R.mipmap.sparkling_rose));
                    break;
                case "30"://sparkling white
                    viewHolder.wine_color.setImageDrawable(context.getResources().getDrawable(R.mipmap.sparkling_white));
                    break;
                case "32":
                    viewHolder.wine_color.setImageDrawable(context.getResources().getDrawable(R.mipmap.sherry));
                    break;
                case "33"://spirit
                    viewHolder.wine_color.setImageDrawable(context.getResources().getDrawable(R.mipmap.spirits));
                    break;
                case "34"://fruit
                    viewHolder.wine_color.setImageDrawable(context.getResources().getDrawable(R.mipmap.fruit_spirit));
                    break;
                case "40":
                    viewHolder.wine_color.setImageDrawable(context.getResources().getDrawable(R.mipmap.sherry));
                    break;


                default:
                    viewHolder.wine_color.setImageDrawable(context.getResources().getDrawable(R.mipmap.red_winee));
                    break;

            }

            // Replaces the rating typeface set above with the same font in bold style.
            viewHolder.txtRating.setTypeface(typeface.DinProBold, Typeface.BOLD);

            // A zero price leaves the field blank. Otherwise the price is truncated and prefixed
            // with the currency, so 24.99 with currency EUR shows "EUR 24".
            if (purchase.getPrice() == 0.00 || "null".equals(purchase.getPrice())) {
                viewHolder.txtPrice.setText("");
            } else {
                int p = (int) purchase.getPrice();
                viewHolder.txtPrice.setText(purchase.getCurrency() + " " + String.valueOf(p));
                viewHolder.txtPrice.setTypeface(null, Typeface.BOLD);
            }

            // Only an entry that is both buyable in-app and in stock gets the yellow buy button;
            // every other combination shows the same not-in-stock text and styling.
            if (purchase.isBuy_with_epicurio()) {
                if (purchase.isIn_stock()) {
                    viewHolder.txtBuy.setText(context.getString(R.string.buy) + " " + context.getString(R.string.with_epicurio));
                    viewHolder.txtBuy.setTextColor(context.getResources().getColor(R.color.yellow));
                    viewHolder.txtBuy.setBackground(context.getResources().getDrawable(R.drawable.search_buy_button));
                } else {
                    viewHolder.txtBuy.setText(context.getString(R.string.not_in_stock));
                    viewHolder.txtBuy.setTextColor(context.getResources().getColor(R.color.black));
                    viewHolder.txtBuy.setBackground(context.getResources().getDrawable(R.drawable.search_buy_not_stock));
                }
            } else {
                viewHolder.txtBuy.setText(context.getString(R.string.not_in_stock));
                viewHolder.txtBuy.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.txtBuy.setBackground(context.getResources().getDrawable(R.drawable.search_buy_not_stock));
            }

            // The listener captures this row's wine and purchase, so a recycled holder gets a
            // fresh listener on each bind. REGION_COUNTRY joins with "-" and no spaces, unlike the
            // " - " shown on the card.
            viewHolder.linearParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(activity, WinePage.class);
                    i.putExtra("DEFAULT_BACK", true);
                    i.putExtra("WINE_ID", wine.getId());
                    i.putExtra("WINERY", wine.getWinery());
                    i.putExtra("WINE_NAME", wine.getName());
                    i.putExtra("TYPE", wine.getType());
                    i.putExtra("TYPE_ID", wine.getType_id());
                    i.putExtra("WINE_IMAGE", purchase.getPicture());
                    i.putExtra("REGION_COUNTRY", wine.getRegion() + "-" + wine.getCountry());
                    activity.startActivity(i);
                }
            });

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry at any position renders as a spinner row instead of a result card.
        return searchResultModels.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public int getItemCount() {
        return searchResultModels.size();
    }

    /**
     * Must be called after each requested page is handled; until then the scroll listener requests
     * nothing more.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);

            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Holds the views of one result card; the btnBuy view is used as a text label, and the parent
     * layout takes the click that opens WinePage.
     */
    static class ViewHolderItem extends RecyclerView.ViewHolder {
        TextView txtYear, txtBuy, txtWinery, txtWineName, txtWineGrape, txtRating, txtPrice, txt100;
        ImageView wine_color;
        LinearLayout linearParent;

        public ViewHolderItem(View convertView) {
            super(convertView);

            txtYear = (TextView) convertView.findViewById(R.id.txtYear);
            txtBuy = (TextView) convertView.findViewById(R.id.btnBuy);
            txtWinery = (TextView) convertView.findViewById(R.id.txtWinery);
            txtWineName = (TextView) convertView.findViewById(R.id.txtWineName);
            txtWineGrape = (TextView) convertView.findViewById(R.id.txtWineGrape);
            txtRating = (TextView) convertView.findViewById(R.id.txtRating);
            txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
            txt100 = (TextView) convertView.findViewById(R.id.txt100);
            wine_color = (ImageView) convertView.findViewById(R.id.wine_color);
            linearParent = (LinearLayout) convertView.findViewById(R.id.parent);
        }
    }

    /**
     * Implemented by the screen that fetches the next page; invoked from the scroll listener at
     * most once per loading cycle.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
