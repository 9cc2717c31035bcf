/*
 * Shows a swipeable list of saved addresses in a RecyclerView, where a null entry renders as a
 * progress row instead of an address. Tapping a row makes it the only selected entry and publishes
 * it through StaticDataStore as the current choice. Swiping right reveals a delete button, which
 * starts DeleteAddressAsync for that address id and drops the entry from the list. The list passed
 * in is held by reference, so removals and inserts here change the caller's list too. Swiping is
 * turned off when isDeletable is false.
 */
package adapterClasses;

import ModelClasses.SelectItemModel;
import ModelClasses.ShippingItemModel;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import controller.PreferenceUtils;

import java.util.List;

import utilities.GetTypeface;
import utilities.StaticDataStore;

import lannorix.epicurio.R;

public class AddressListAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType: 1 for an address row, 0 for a loading row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private List<SelectItemModel> addressModelList;
    Activity activity;
    private Context mContext;
    GetTypeface typeface;
    boolean isDeletable;
    SelectItemModel selectItem = null;

    public AddressListAdapter(Activity activity, List<SelectItemModel> objects,boolean isDeletable) {
        this.addressModelList = objects;
        this.activity = activity;
        this.mContext = activity.getApplicationContext();
        this.typeface = new GetTypeface(mContext);
        this.isDeletable = isDeletable;
        // Reads the size at once, so the list passed in must not be null.
        Log.e("AddressAdapter","Size: "+String.valueOf(addressModelList.size()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_address_item, parent, false);
            vh = new ItemViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_bar, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Any exception while binding is caught and logged, so one bad row is left unfilled
        // instead of stopping the list.
        try {
            if (viewHolder instanceof ItemViewHolder) {
                final ItemViewHolder holder = (ItemViewHolder) viewHolder;
                final SelectItemModel selectItemModel = addressModelList.get(position);
                final ShippingItemModel shippingItemModel = selectItemModel.getShippingItemModel();
                holder.tvDelete.setTypeface(typeface.DinProMedium);
                holder.txtReciverName.setTypeface(typeface.DinProMedium);
                holder.txtAddressLine1.setTypeface(typeface.DinProRegular);
                holder.txtAddressLine2.setTypeface(typeface.DinProRegular);
                holder.txtAddressLine3.setTypeface(typeface.DinProRegular);

                // The title is the first name, a space, the last name and the suffix "'s Address";
                // the third line joins country name and postal code with a line break between
                // them.
                holder.txtReciverName.setText(shippingItemModel.getFirst_name()+" "+shippingItemModel.getLast_name()+"'s Address");
                holder.txtAddressLine1.setText(shippingItemModel.getStreet());
                holder.txtAddressLine2.setText(shippingItemModel.getUnit());
                holder.txtAddressLine3.setText(shippingItemModel.getCountry_name()+" \n "+shippingItemModel.getPostal_code());
                // The check box mirrors the model's selected flag and is made not clickable, so
                // only a tap on the row changes the selection.
                if(selectItemModel.isSelected()){
                    holder.cbAddress.setChecked(true);
                }else{
                    holder.cbAddress.setChecked(false);
                }
                holder.cbAddress.setClickable(false);
                holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Delete runs in this order: start the server delete, clear the stored
                        // selection when the id check matches, detach the swipe layout from the
                        // item manager, remove the entry, notify the removal and the shift of
                        // later rows, then close any open swipe. The list changes at once, without
                        // waiting for the async result.
                        new DeleteAddressAsync(new PreferenceUtils(mContext),shippingItemModel.getId()).execute();
                        if(StaticDataStore.getSelectItemModel() != null && StaticDataStore.getSelectItemModel().getShippingItemModel().getId() == shippingItemModel.getId()){
                            StaticDataStore.setSelectItemModel(null);
                        }
                        mItemManger.removeShownLayouts(holder.swipeLayout);
                        addressModelList.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, addressModelList.size());
                        mItemManger.closeAllItems();
                    }
                });
                //setShowMode method is set to pullout.
                holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                holder.swipeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears every row's flag and marks this one, then publishes the entry
                        // through StaticDataStore.
                        AddressListAdapter.this.setSelected(position);
                        StaticDataStore.setSelectItemModel(addressModelList.get(position));
                        Log.e("AddressActivity","Selected: "+ addressModelList.get(position).getShippingItemModel().getFirst_name()+"'s Address");
                    }
                });

                // With isDeletable false, the row cannot be swiped open, so the delete button
                // stays hidden.
                if(!isDeletable){
                    holder.swipeLayout.setSwipeEnabled(false);
                }
                //add drag edge.
                holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.bottom_wrapper));

                //to set a Drag listener.
                if (!holder.swipeListenerAdded) {
                // Holders are reused across positions, so this flag keeps the swipe listener from
                // being added again on each rebind.
                holder.swipeListenerAdded = true;
                holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                    //when the SurfaceView totally cover the BottomView.
                    @Override
                    public void onClose(SwipeLayout layout) {

                    }

                    //you are swiping.
                    @Override
                    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                    }

                    @Override
                    public void onStartOpen(SwipeLayout layout) {

                    }

                    @Override
                    public void onOpen(SwipeLayout layout) {

                    }

                    @Override
                    public void onStartClose(SwipeLayout layout) {

                    }

                    //when user's hand released.
                    @Override
                    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                    }
                });
                }

                // Lets the item manager restore the open or closed swipe state for the position
                // this row now shows.
                mItemManger.bindView(viewHolder.itemView, position);
            } else {
                ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
            }
        } catch (Exception e) {
            Log.e("AddressAdapetr", "Exception: " + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return addressModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry yields VIEW_PROG, so a caller can append null to show a loading row at that
        // spot.
        return addressModelList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The item manager finds each row's SwipeLayout by this id.
        return R.id.swipe;
    }

    /**
     * Afterwards only the entry at position is selected: every flag is cleared first, then that
     * one is set. The position must be in range or get throws.
     */
    public void setSelected(int position){
        for(int i=0;i< addressModelList.size();i++){
            addressModelList.get(i).setSelected(false);
        }
        notifyDataSetChanged();
        addressModelList.get(position).setSelected(true);
        notifyItemChanged(position);
        notifyDataSetChanged();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvDelete;
        SwipeLayout swipeLayout;
        CheckBox cbAddress;
        boolean swipeListenerAdded;

        TextView txtReciverName;
        TextView txtAddressLine1;
        TextView txtAddressLine2;
        TextView txtAddressLine3;

        public ItemViewHolder(View vi) {
            super(vi);
            tvDelete = (TextView) vi.findViewById(R.id.tvDelete);
            txtReciverName = (TextView) vi.findViewById(R.id.txtTitle);
            txtAddressLine1 = (TextView) vi.findViewById(R.id.txtAddressLine1);
            txtAddressLine2 = (TextView) vi.findViewById(R.id.txtAddressLine2);
            txtAddressLine3= (TextView) vi.findViewById(R.id.txtAddressLine3);
            swipeLayout = (SwipeLayout) vi.findViewById(R.id.swipe);
            cbAddress = (CheckBox)vi.findViewById(R.id.cbAddress);

        }
    }


    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Inserts the new address at the top and clears the selected flag on every existing entry. The
     * new entry keeps whatever flag it arrived with, and StaticDataStore is not updated here.
     */
    public void addNewItem(SelectItemModel selectItemModel){
        for(int i=0;i< addressModelList.size();i++){
            addressModelList.get(i).setSelected(false);
        }
        addressModelList.add(0,selectItemModel);
        notifyItemInserted(0);
        notifyDataSetChanged();
        Log.e("==AddressListadapter==","New Address added ");
    }
}
