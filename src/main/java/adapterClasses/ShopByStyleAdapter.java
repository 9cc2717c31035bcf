/*
 * Shows wine styles as tappable tabs, each with its name and an icon chosen by type id, and marks
 * the selected one with an indicator. Tapping a tab makes it the only selected type and puts a
 * StyleTagAdapter with that type's tags on the RecyclerView given to the constructor. Selection
 * state lives in the WineTypes objects themselves, so setSelected changes those objects and then
 * refreshes every row.
 */
package adapterClasses;

import ModelClasses.WineTypes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import utilities.GetTypeface;

import lannorix.epicurio.R;

public class ShopByStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only VIEW_ITEM is ever returned by getItemViewType, so every row inflates the style layout.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    Context context;
    List<WineTypes> wineTypes;
    GetTypeface typeface;
    /**
     * Target for the tag list: its adapter is replaced on every tab tap.
     */
    RecyclerView recyclerView;

    public ShopByStyleAdapter(Context context, List<WineTypes> wineTypes, RecyclerView recyclerView) {
        this.context = context;
        this.wineTypes = wineTypes;
        typeface = new GetTypeface(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_style_type, parent, false);

        RecyclerView.ViewHolder vh = new ItemViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            final WineTypes wineType = wineTypes.get(position);

            ItemViewHolder holder = (ItemViewHolder) viewHolder;

            // INVISIBLE rather than GONE keeps the indicator's space, so rows don't change height
            // when the selection moves.
            if (wineType.isSelected()) {
                holder.viewIndicator.setVisibility(View.VISIBLE);
            } else {
                holder.viewIndicator.setVisibility(View.INVISIBLE);
            }

            holder.txtType.setTypeface(typeface.CabinMedium);
            holder.txtType.setText(wineType.getName());

            // String.valueOf and trim let the id match whatever its stored type, so an id read as
            // " 27 " still hits case "27". Ids 28 and 29 share a drawable, as do 32 and 40, and
            // unmatched ids use the same drawable as 15.
            switch (String.valueOf(wineType.getId()).trim()) {
                case "15":// red wine
                    holder.txtType.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.red_winee, 0, 0);
                    break;
                case "26"://rose
                    holder.txtType.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.rose_wine, 0, 0);
                    break;

                case "27"://white
                    holder.txtType.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.white_wine, 0, 0);
                    break;

                case "28"://sparkling
                    holder.txtType.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.sparkling_red, 0, 0);
                    break;

                case "29"://sparkling rose
                    holder.txtType.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.sparkling_red, 0, 0);
                    break;
                case "30"://sparkling white
                    holder.txtType.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.sparkling_white, 0, 0);
                    break;
                case "32":
                    holder.txtType.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.sherry, 0, 0);
                    break;
                case "33"://spirit
                    holder.txtType.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.spirits, 0, 0);
                    break;
                case "34"://fruit
                    holder.txtType.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.fruit_spirit, 0, 0);
                    break;
                case "40":
                    holder.txtType.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.sherry, 0, 0);
                    break;

                default:
                    holder.txtType.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.red_winee, 0, 0);
                    break;
            }

            // position is captured at bind time, so it stays correct only while the list isn't
            // reordered without a rebind. A new StyleTagAdapter is built on every tap, even on the
            // tab that is already selected.
            holder.llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelected(position);

                    StyleTagAdapter styleTagAdapter = new StyleTagAdapter(context, wineType.getTags());
                    recyclerView.setAdapter(styleTagAdapter);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return wineTypes.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txtType;
        LinearLayout llParent;
        View viewIndicator;

        public ItemViewHolder(View itemView) {
            super(itemView);
            txtType = (TextView) itemView.findViewById(R.id.txtType);
            viewIndicator = itemView.findViewById(R.id.tabIndicator);
            llParent = (LinearLayout) itemView.findViewById(R.id.llParent);
        }
    }

    /**
     * Clears every flag before setting one, so exactly one type is selected afterwards; with three
     * types, tapping index 1 leaves false, true, false. A position outside the list throws after
     * the flags are already cleared.
     */
    public void setSelected(int position) {
        for (int i = 0; i < wineTypes.size(); i++) {
            wineTypes.get(i).setSelected(false);
        }

        notifyDataSetChanged();
        wineTypes.get(position).setSelected(true);
        notifyDataSetChanged();
    }
}
