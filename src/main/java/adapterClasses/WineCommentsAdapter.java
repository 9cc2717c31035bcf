/*
 * RecyclerView adapter for a wine's comments: each row shows the writer's full name in bold, the
 * text in a light font, an optional rating and the writer's avatar. onBindViewHolder chooses the
 * text source by whether the entry has a note and the avatar by whether the writer's avatar string
 * is empty, setting the views in both branches so a recycled row keeps nothing from its previous
 * entry.
 */
package adapterClasses;

import ModelClasses.CommentsModel;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import utilities.GetTypeface;

import lannorix.epicurio.R;

/**
 * Comments of a wine on its page. An entry carries either a tasting note (text and rating) or a
 * plain comment (text only).
 */
public class WineCommentsAdapter extends RecyclerView.Adapter<WineCommentsAdapter.ViewHolder> {

    List<CommentsModel> comments;
    Context context;
    GetTypeface typeface;

    /**
     * Only the application context is kept, for fonts and Picasso; the activity itself is not
     * stored.
     */
    public WineCommentsAdapter(Activity activity, List<CommentsModel> comments) {
        this.comments = comments;
        this.context = activity.getApplicationContext();
        typeface = new GetTypeface(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_wine_comments, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CommentsModel log = comments.get(position);
        // First and last name are joined with one space, so first name A and last name B give "A
        // B".
        holder.txtUserName.setText(log.getWriter().getFirst_name() + " " + log.getWriter().getLast_name());
        holder.txtUserName.setTypeface(typeface.DinProBold);
        holder.txtComment.setTypeface(typeface.HelveticaneueLight);

        // A note shows its rating; a plain comment has none, so the rating view is hidden
        if (log.getNote() != null) {
            holder.txtComment.setText(log.getNote().getComment());
            holder.txtRating.setText(log.getNote().getRating());
            // Made visible again explicitly, as a recycled row may come from a plain comment that
            // hid it.
            holder.txtRating.setVisibility(View.VISIBLE);
        } else {
            holder.txtComment.setText(log.getComment().getBody());
            holder.txtRating.setVisibility(View.GONE);
        }

        // Picasso refuses an empty path, so a writer without avatar keeps the default one
        if (!"".equals(log.getWriter().getAvatar())) {
            Picasso.with(context)
                    .load(log.getWriter().getAvatar())
                    .placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar)
                    .into(holder.avatar);
        } else {
            // Cancelling first stops an avatar request still running for the row's previous entry
            // from replacing the default image.
            Picasso.with(context).cancelRequest(holder.avatar);
            holder.avatar.setImageResource(R.mipmap.default_avatar);
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtUserName;
        TextView txtComment;
        TextView txtRating;
        CircleImageView avatar;

        public ViewHolder(View itemView) {
            super(itemView);
            txtUserName = (TextView) itemView.findViewById(R.id.txtUserName);
            txtComment = (TextView) itemView.findViewById(R.id.txtComment);
            txtRating = (TextView) itemView.findViewById(R.id.txtRating);
            avatar = (CircleImageView) itemView.findViewById(R.id.imgUser);
        }
    }
}
