/*
 * RecyclerView adapter with one text row per TagModel, naming the tag in DinProRegular; each bind
 * gives the row a click listener that holds the tag bound at that moment.
 */
package adapterClasses;

import ModelClasses.TagModel;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import utilities.GetTypeface;

import lannorix.epicurio.R;
import lannorix.epicurio.SearchResult;

/**
 * Lists the tags of the selected wine style. Tapping one opens SearchResult with the tag's id as
 * its "id" extra, which searches by that tag.
 */
public class StyleTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<TagModel> tags;
    GetTypeface typeface;

    /**
     * The context given here serves fonts and building the intent; the activity is started through
     * the clicked view instead.
     */
    public StyleTagAdapter(Context context, ArrayList<TagModel> tags) {
        this.context = context;
        this.tags = tags;
        typeface = new GetTypeface(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_style_tag, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Final so the click listener can read it; a recycled row gets a new listener with its new
        // tag on every bind, replacing the old one.
        final TagModel tag = tags.get(position);
        ViewHolder holder = (ViewHolder) vh;
        holder.txtTag.setTypeface(typeface.DinProRegular);
        holder.txtTag.setText(tag.getName());
        holder.txtTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchResult.class);
                intent.putExtra("id", tag.getId());
                // Started from the row's context (the activity), as the context given here is the
                // application's.
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * Holds the tag text view, looked up once per inflated row instead of on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTag;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTag = (TextView) itemView.findViewById(R.id.txtTag);
        }
    }
}
