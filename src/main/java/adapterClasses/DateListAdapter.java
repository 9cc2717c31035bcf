/*
 * RecyclerView adapter for the delivery dates, each row showing day number, day name and month
 * from the date's DeliveryInfoArray. Selection lives in the SelectedDateModel items themselves:
 * setSelected clears all of them, marks one and rebinds every row, and onBindViewHolder colours
 * the marked row yellow and shows its background image. A tap also stores the date in
 * StaticDataStore, clears the stored slot and hands the activity a fresh list of that date's
 * slots, so the activity passed in must be a DeliverySlotActivity.
 */
package adapterClasses;

import ModelClasses.DeliveryInfoArray;
import ModelClasses.SelectedDateModel;
import ModelClasses.SlotItemModel;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import utilities.GetTypeface;
import utilities.StaticDataStore;

import lannorix.epicurio.DeliverySlotActivity;
import lannorix.epicurio.R;

/**
 * Horizontal date list of the delivery slot screen, with single selection. Tapping a date stores
 * it, drops the stored slot and has the screen show that date's slots, all unchecked.
 */
public class DateListAdapter extends RecyclerView.Adapter<DateListAdapter.ViewHolder> {

    Activity activity;
    Context context;
    GetTypeface typeface;
    List<SelectedDateModel> data;

    public DateListAdapter(Activity activity, List<SelectedDateModel> data) {
        this.activity = activity;
        // Fonts and colours come from the application context; the activity is kept only for the
        // callback to the slot screen.
        context = activity.getApplicationContext();
        typeface = new GetTypeface(context);
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_date_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        DeliveryInfoArray log = data.get(position).getDeliveryInfoArray();
        holder.txtDate.setTypeface(typeface.DinProMedium);
        holder.txtDay.setTypeface(typeface.DinProMedium);
        holder.txtDate.setText(log.getDay_number());
        holder.txtDay.setText(log.getDay_tr());
        holder.txtMonth.setText(log.getMonth());

        // Colour and background are set in both cases because rows are recycled: a row that last
        // showed the selected date must be reset when it binds an unselected one.
        int colour = data.get(position).isSelected() ? R.color.yellow_tab : R.color.darkGrey;
        holder.txtDate.setTextColor(context.getResources().getColor(colour));
        holder.txtDay.setTextColor(context.getResources().getColor(colour));
        holder.txtMonth.setTextColor(context.getResources().getColor(colour));
        holder.imgBg.setVisibility(data.get(position).isSelected() ? View.VISIBLE : View.INVISIBLE);

        holder.relativeParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(position);
                // The stored slot belonged to the previously chosen date, so the user has to pick
                // a slot again.
                StaticDataStore.setSelectedDateModel(data.get(position));
                StaticDataStore.setSelectedSlotModel(null);
                List<SlotItemModel> slotItemModel = data.get(position).getDeliveryInfoArray().getSlots();
                List<SelectedSlotModel> slotModelList = new ArrayList<>();
                // Each slot is wrapped unchecked, so no check carries over between dates; a date
                // with three slots gives the screen three SelectedSlotModel entries, all false.
                for (int i = 0; i < slotItemModel.size(); i++) {
                    slotModelList.add(new SelectedSlotModel(slotItemModel.get(i), false));
                }
                ((DeliverySlotActivity) activity).setSlots(slotModelList, data.get(position).getDeliveryInfoArray().getDay_tr());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public SelectedDateModel getItem(int position) {
        return data.get(position);
    }

    /**
     * Clears every date, then marks the one at position.
     */
    public void setSelected(int position) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setSelected(false);
        }
        data.get(position).setSelected(true);
        // A full refresh rather than two item updates, since the position selected before is not
        // tracked.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtDate, txtDay, txtMonth;
        ImageView imgBg;
        RelativeLayout relativeParent;

        public ViewHolder(View vi) {
            super(vi);
            txtDate = (TextView) vi.findViewById(R.id.txtDate);
            txtDay = (TextView) vi.findViewById(R.id.txtDay);
            txtMonth = (TextView) vi.findViewById(R.id.txtMonth);
            imgBg = (ImageView) vi.findViewById(R.id.imgBg);
            relativeParent = (RelativeLayout) vi.findViewById(R.id.relativeParent);
        }
    }
}
