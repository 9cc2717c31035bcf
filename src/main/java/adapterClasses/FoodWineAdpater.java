/*
 * Shows a list of TagModel entries in a RecyclerView, each row with the entry's name in a bold
 * typeface and an image loaded by Picasso. onCreateViewHolder inflates layout_food_wine, the
 * ViewHolder looks up its three views once, and onBindViewHolder fills them for each position.
 * Tapping a row opens FoodWineDetail with type "categories" plus the entry's id and name.
 */
package adapterClasses;

import ModelClasses.TagModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import utilities.GetTypeface;

import lannorix.epicurio.FoodWineDetail;
import lannorix.epicurio.R;

public class FoodWineAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "FoodWineAdpater";

    Context context;
    Activity activity;
    GetTypeface typefaces;


    List<TagModel> items;

    public FoodWineAdpater(Activity activity, List<TagModel> arrayList) {
        this.activity = activity;
        // The application context is kept for Picasso and for building the detail Intent, so the
        // adapter does not use the Activity for those.
        context = activity.getApplicationContext();
        Log.d(TAG, "Total Items= " + String.valueOf(arrayList.size()));
        typefaces = new GetTypeface(context);
        this.items = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_food_wine, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position) {

        try {
            final ViewHolder holder = (ViewHolder) vh;
            final TagModel item = items.get(position);

            holder.txtName.setTypeface(typefaces.DinProBold);
            holder.txtName.setText(item.getName());

            String icon = item.getIcon();
            // A null, empty or whitespace-only icon is turned into null, so Picasso shows
            // wine_default instead of requesting an empty path.
            Picasso.with(context).load(icon == null || icon.trim().isEmpty() ? null : icon).placeholder(R.mipmap.wine_default).error(R.mipmap.wine_default).into(holder.imgBg);

            holder.relativeParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Intent is built with the application context but started from the
                    // clicked view's context.
                    Intent intent = new Intent(context, FoodWineDetail.class);
                    intent.putExtra("type", "categories");
                    intent.putExtra("id", item.getId());
                    intent.putExtra("name", item.getName());
                    v.getContext().startActivity(intent);
                }
            });


        } catch (Exception e) {
            // Any failure while binding, such as a holder of another type or a bad item, is only
            // logged, and the row keeps whatever a recycled holder last showed.
            Log.e(TAG, "Exception " + e.getMessage());
        }

    }

    @Override
    public int getItemCount() {
        // The count reads the list passed to the constructor, which is shared rather than copied,
        // so changes made to it elsewhere must be followed by a notify call.
        return items.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        ImageView imgBg;
        RelativeLayout relativeParent;


        public ViewHolder(View convertView) {
            super(convertView);
            txtName = (TextView) convertView.findViewById(R.id.txtName);
            imgBg = (ImageView) convertView.findViewById(R.id.imgBg);
            relativeParent = (RelativeLayout) convertView.findViewById(R.id.relativeParent);

        }
    }
}
