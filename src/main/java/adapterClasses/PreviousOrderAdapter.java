/*
 * Lists a user's past orders with endless scrolling. A scroll listener asks an OnLoadMoreListener
 * for more data once the user nears the end, and a null entry in the order list is drawn as a
 * progress-bar row. A loading flag lets the request fire once per page, and the caller must call
 * setLoaded after appending results before another request can fire. Each order row shows
 * formatted order and delivery dates, an "ORD-" number and a price.
 */
package adapterClasses;

import ModelClasses.PreviousOrderModel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import utilities.GetDateTime;
import utilities.GetTypeface;

import lannorix.epicurio.R;

public class PreviousOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    GetTypeface typeface;
    /**
     * This list is shared with the caller, who appends orders and null placeholders to it; the
     * adapter only reads it.
     */
    List<PreviousOrderModel> orderList;
    GetDateTime gdt;

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 2;
    /**
     * Both values are refreshed from the layout manager on every scroll event.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is requested until setLoaded is called; it blocks repeated
     * requests while a page is pending.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;


    public PreviousOrderAdapter(Context context, List<PreviousOrderModel> orderList, RecyclerView recyclerView) {
        this.context = context;
        this.orderList = orderList;
        typeface = new GetTypeface(this.context);
        gdt = new GetDateTime(context);
        // Paging needs a LinearLayoutManager; with any other manager no scroll listener is added,
        // so onLoadMore is never called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Fires when the last visible position is within visibleThreshold of the end.
                    // With 10 items and position 8 visible, 10 <= 8 + 2 triggers a load, while
                    // position 7 gives 10 <= 9 and does not.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // The flag is set even when no listener is registered, so a listener added
                        // later still waits for setLoaded.
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading footer row; any other entry is a real order.
        return orderList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_previous_orders, parent, false);
            vh = new ItemViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_bar, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            PreviousOrderModel previousOrderModel = orderList.get(position);
            ItemViewHolder holder = (ItemViewHolder) viewHolder;

            holder.txtOrderDate.setTypeface(typeface.CabinMedium);
            holder.txtDeliveryDate.setTypeface(typeface.CabinMedium);
            holder.txtPrice.setTypeface(typeface.DINLightAlternate);
            holder.txtOrderId.setTypeface(typeface.DinProRegular);

            // Calling equals on the literal keeps a null creation date from throwing here, and
            // null counts as not empty.
            if (!"".equals(previousOrderModel.getCreated_at())) {
                // Creation dates carry a time part, so they are parsed with a longer pattern than
                // the date-only delivery date below.
                holder.txtOrderDate.setText(gdt.getDayMonthYear(previousOrderModel.getCreated_at(), "yyyy-MM-dd HH:mm:ss"));
            } else {
                holder.txtOrderDate.setText("");
            }

            // The delivery date goes to the formatter as it is, with no empty check.
            holder.txtDeliveryDate.setText(gdt.getDayMonthYear(previousOrderModel.getDelivery_date(), "yyyy-MM-dd"));
            // Fixed prefix and suffix: order number 42 shows as "ORD-42", and a total of 12.5
            // shows as "12.5 $".
            holder.txtOrderId.setText("ORD-" + previousOrderModel.getOrder_no());
            holder.txtPrice.setText(previousOrderModel.getTotal_price() + " $");
        } else {
            ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * The caller must call this once new orders are in the list; until then the scroll listener
     * never requests another page.
     */
    public void setLoaded() {
        loading = false;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txtOrderDate, txtDeliveryDate, txtOrderId, txtPrice;

        public ItemViewHolder(View itemView) {
            super(itemView);
            txtOrderDate = itemView.findViewById(R.id.txtOrderDate);
            txtDeliveryDate = itemView.findViewById(R.id.txtDeliverydate);
            txtOrderId = itemView.findViewById(R.id.txtOrderId);
            txtPrice = itemView.findViewById(R.id.txtAmount);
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
     * The listener can be set after construction, because the scroll listener reads this field
     * each time it triggers.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
