/*
 * Fills a list view with the vintages of a cart product, one row per CartVintageModel. Each row
 * shows year, volume, availability and price from the entry's OtherProductModel, with a check box
 * for the chosen vintage. selectView marks one vintage and records it, and getView keeps
 * selectedItem in step with the selected flags as rows are drawn. getSelectedItem returns that
 * record.
 */
package adapterClasses;

import ModelClasses.CartVintageModel;
import ModelClasses.OtherProductModel;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import utilities.GetTypeface;

import lannorix.epicurio.R;

public class AllVintagesListAdapter extends ArrayAdapter<CartVintageModel> {
    GetTypeface typeface;
    /**
     * Updated by selectView and during each getView pass, so it follows the flags only for rows
     * that have actually been drawn.
     */
    CartVintageModel selectedItem;

    private Context context;
    private int layoutResource;
    private List<CartVintageModel> data;

    LayoutInflater inflater;

    public AllVintagesListAdapter(final Context context, int m_layoutResource, List<CartVintageModel> m_data) {
        super(context, m_layoutResource, m_data);
        this.context = context;
        this.layoutResource = m_layoutResource;
        this.data = m_data;
        this.typeface = new GetTypeface(this.context);
        inflater = LayoutInflater.from(this.context);
    }

    public CartVintageModel getItem(int position) {
        return this.data.get(position);
    }

    /**
     * Uses the position as the id, so ids shift when entries are added or removed.
     */
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    public CartVintageModel getSelectedItem() {
        return selectedItem;
    }

    public List<CartVintageModel> getVintageList(){
        return data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Views are inflated once and reused. The holder keeps the found views and the volume
        // text's original size, so later binds need no lookups.
        if (convertView == null) {
            convertView = inflater.inflate(this.layoutResource, null);

            holder = new ViewHolder();
            holder.txtVintageYear = (TextView)convertView.findViewById(R.id.txtVintageYear);
            holder.txtVintagePrice = (TextView)convertView.findViewById(R.id.txtPrice);
            holder.txtAvailability = (TextView)convertView.findViewById(R.id.txtAvailability);
            holder.txtVolume = (TextView)convertView.findViewById(R.id.txtVolume);
            holder.defaultVolumeSize = holder.txtVolume.getTextSize();
            holder.cbChecked = (CheckBox)convertView.findViewById(R.id.checkBox);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        final OtherProductModel log = data.get(position).getOtherProductModel();


        holder.txtAvailability.setTypeface(typeface.HelveticaneueMedium);
        holder.txtAvailability.setText(log.getAvailability());
        holder.txtVolume.setTypeface(typeface.HelveticaneueMedium);
        // Disable Checkbox touch event
        holder.cbChecked.setClickable(false);
        holder.txtVintageYear.setText(log.getYear());

        // The size is reset on every bind because a recycled row may still carry the smaller size
        // set for a long volume.
        holder.txtVolume.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultVolumeSize);
        // An empty volume shows "NV". A volume longer than ten characters, for example eleven,
        // drops to 9 scaled pixels; otherwise the default size restored above stays.
        if(!"".equals(log.getVolume())){
            holder.txtVolume.setText(log.getVolume());

            if(log.getVolume().length() > 10){
                holder.txtVolume.setTextSize(9);
            }
        }else{
            holder.txtVolume.setText("NV");

        }
        holder.txtVintageYear.setTypeface(typeface.HelveticaneueMedium);
        holder.txtVintagePrice.setTypeface(typeface.DinProMedium);
        // The price reads as the currency sign, a space, then the price.
        holder.txtVintagePrice.setText(log.getCurrency_sign() + " " + log.getPrice());


        if (data.get(position).isSelected()){
            holder.cbChecked.setChecked(true);
            selectedItem = data.get(position);

        } else {
            holder.cbChecked.setChecked(false);
            // Only clear the selection if this row held it
            if (selectedItem == data.get(position)) {
                selectedItem = null;
            }
        }

        return convertView;
    }

    /**
     * Clears every flag, sets the one at position, stores it and redraws. It returns true whenever
     * the entry at position is not null.
     */
    public boolean selectView(int position) {

        boolean isSelected = false;
        for(int i=0; i< data.size(); i++) {
            data.get(i).setSelected(false);
        }
        data.get(position).setSelected(true);
        selectedItem = data.get(position);
        if(selectedItem!=null)
            isSelected = true;
        notifyDataSetChanged();
        return isSelected;
    }

    class ViewHolder {
        TextView txtVintageYear;
        TextView txtVintagePrice;
        CheckBox cbChecked;
        TextView txtAvailability;
        TextView txtVolume;
        float defaultVolumeSize;
    }


}
