/*
 * Shows a list of pickup points in a RecyclerView, each row with a name, an address, a seven-line
 * weekly schedule and a checkbox marking the chosen point. Selection state lives on each
 * PickupPointSelectModel in the shared list. Tapping a row clears every entry's flag, sets the
 * tapped one, asks the list to redraw and passes the chosen entry to StaticDataStore. Localized
 * weekday names are read once in the constructor and reused by every bind.
 */
package adapterClasses;

import ModelClasses.OperatingHoursModel;
import ModelClasses.PickUpPointModel;
import ModelClasses.PickupPointSelectModel;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import utilities.GetTypeface;
import utilities.StaticDataStore;

import lannorix.epicurio.R;

public class PickUpPointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    GetTypeface typeface;
    Activity activity;
    /**
     * Localized weekday labels, loaded once so that binding a row does not query resources again.
     */
    String sunday, monday, tuesday, wednesday, thursday, friday, saturday;

    /**
     * This list is shared with the caller, and setSelected changes its elements' selected flags in
     * place, so the caller's objects carry the same selection.
     */
    private List<PickupPointSelectModel> pickUpPointList;

    public PickUpPointAdapter(Activity activity, List<PickupPointSelectModel> pickUpPointList) {
        this.activity = activity;
        this.pickUpPointList = pickUpPointList;
        mContext = activity.getApplicationContext();
        typeface = new GetTypeface(mContext);
        sunday = mContext.getResources().getString(R.string.sunday);
        monday = mContext.getResources().getString(R.string.monday);
        tuesday = mContext.getResources().getString(R.string.tuesday);
        wednesday = mContext.getResources().getString(R.string.wednesday);
        thursday = mContext.getResources().getString(R.string.thursday);
        friday = mContext.getResources().getString(R.string.friday);
        saturday = mContext.getResources().getString(R.string.saturday);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pickup_point_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Any exception while binding is caught and logged, so a failing row is left partly filled
        // rather than stopping the list.
        try {
            if (viewHolder instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                PickupPointSelectModel pickupPointSelectModel = pickUpPointList.get(position);

                final PickUpPointModel item = pickupPointSelectModel.getPickUpPointModel();
                holder.txtTitle.setTypeface(typeface.DinProMedium);
                holder.txtAddressCap.setTypeface(typeface.DinProMedium);
                holder.txtAddress.setTypeface(typeface.DinProRegular);
                holder.txtOperatingHrsCap.setTypeface(typeface.DinProMedium);
                holder.txtOperatingHrs.setTypeface(typeface.DinProRegular);

                holder.txtTitle.setText(item.getNom());
                // The two address parts are joined with a single space, for example "12 Main St"
                // and "Unit 4" become "12 Main St Unit 4".
                holder.txtAddress.setText(item.getAddress1() + " " + item.getAddress2());

                // Each day starts as "Closed" and keeps that value unless the hours list has an
                // entry at that day's index. A list of three entries fills Saturday, Friday and
                // Thursday and leaves Wednesday, Tuesday, Monday and Sunday closed.
                String mon = "Closed";
                String tue = "Closed";
                String wed = "Closed";
                String thu = "Closed";
                String fri = "Closed";
                String sat = "Closed";
                String sun = "Closed";

                // Operating hours arrive ordered Saturday first, Sunday last
                for (int i = 0; item.getOperating_hours() != null && i < item.getOperating_hours().size(); i++) {
                    // Indexes 0 to 5 run backwards from Saturday to Monday, and 6 is Sunday.
                    // Entries past index 6 match no case and are ignored, and a null list skips
                    // the loop entirely.
                    switch (i) {
                        case 0:
                            sat = ((OperatingHoursModel) item.getOperating_hours().get(i)).getTime();
                            break;
                        case 1:
                            fri = ((OperatingHoursModel) item.getOperating_hours().get(i)).getTime();
                            break;
                        case 2:
                            thu = ((OperatingHoursModel) item.getOperating_hours().get(i)).getTime();
                            break;
                        case 3:
                            wed = ((OperatingHoursModel) item.getOperating_hours().get(i)).getTime();
                            break;
                        case 4:
                            tue = ((OperatingHoursModel) item.getOperating_hours().get(i)).getTime();
                            break;
                        case 5:
                            mon = ((OperatingHoursModel) item.getOperating_hours().get(i)).getTime();
                            break;
                        case 6:
                            sun = ((OperatingHoursModel) item.getOperating_hours().get(i)).getTime();
                            break;
                    }
                }

                // The display order is Monday to Sunday, one "Day: hours" line each, which differs
                // from the input order.
                holder.txtOperatingHrs.setText(monday + ": " + mon + "\n" + tuesday + ": " + tue + "\n" + wednesday + ": " + wed + "\n" + thursday + ": "
                        + thu + "\n" + friday + ": " + fri + "\n" + saturday + ": " + sat + "\n" + sunday + ": " + sun);

                // The checkbox is set on every bind, in both branches, because recycled holders
                // would otherwise keep a previous row's checked state.
                if (pickupPointSelectModel.isSelected()) {
                    holder.cbAddress.setChecked(true);
                } else {
                    holder.cbAddress.setChecked(false);
                }

                // The checkbox ignores direct taps, so the row click below is the only way to
                // change the selection.
                holder.cbAddress.setClickable(false);
                holder.linearParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This uses the position captured when the row was bound. The entry handed
                        // to the store is the same object that setSelected has just marked.
                        setSelected(position);
                        StaticDataStore.setPickupPointSelectModel(pickUpPointList.get(position));
                    }
                });
            }
        } catch (Exception e) {
            Log.e("PickUpPointAdapter", "Exception- " + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return pickUpPointList.size();
    }


    /**
     * Makes position the single selected entry: every flag is cleared first, so at most one stays
     * true. Then the target is set and the list is told to rebind, so each visible checkbox
     * reflects the new state. A position outside the list throws from get after the flags are
     * already cleared.
     */
    public void setSelected(int position) {
        for (int i = 0; i < pickUpPointList.size(); i++) {
            pickUpPointList.get(i).setSelected(false);
        }
        notifyDataSetChanged();
        pickUpPointList.get(position).setSelected(true);
        notifyItemChanged(position);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding reuses them without further
     * findViewById calls.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtAddressCap, txtAddress, txtOperatingHrsCap, txtOperatingHrs;
        CheckBox cbAddress;
        LinearLayout linearParent;

        public ItemViewHolder(View vi) {
            super(vi);
            txtTitle = vi.findViewById(R.id.txtTitle);
            txtAddressCap = vi.findViewById(R.id.txtAddressCap);
            txtAddress = vi.findViewById(R.id.txtAddress);
            txtOperatingHrsCap = vi.findViewById(R.id.txtOperatingHrsCap);
            txtOperatingHrs = vi.findViewById(R.id.txtOperatingHrs);
            cbAddress = vi.findViewById(R.id.cbAddress);
            linearParent = vi.findViewById(R.id.linearParent);
        }
    }
}
