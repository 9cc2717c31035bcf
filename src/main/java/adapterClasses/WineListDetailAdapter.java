/*
 * Feeds a RecyclerView from one mixed list of objects, and the class of each element picks its row
 * type. A WineListDetailDescription becomes the header, a WineModel becomes a wine row, and
 * anything else becomes a loading spinner. getItemViewType chooses the type, onCreateViewHolder
 * inflates the matching layout into one of three holder classes, and onBindViewHolder passes the
 * holder to configureHeader or configureList. The list given to the constructor is kept by
 * reference and shared with the caller, and add and remove change it and notify the RecyclerView.
 * Tapping a wine row opens WinePage with the wine's details as intent extras.
 */
package adapterClasses;

import ModelClasses.ProductsModel;
import ModelClasses.UserModel;
import ModelClasses.WineListDetailDescription;
import ModelClasses.WineModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import com.squareup.picasso.Picasso;

import controller.PreferenceUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import utilities.GetTypeface;
import utilities.RoundedCornerImageView;

import lannorix.epicurio.R;
import lannorix.epicurio.WinePage;

public class WineListDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder, so they must stay distinct.
     */
    private final int HEADER = 0, LIST = 1, PROGRESS = 2;
    /**
     * context holds the application context, which is used for Picasso, resources and new views;
     * typeface supplies the fonts applied on each bind.
     */
    Context context; GetTypeface typeface;
    /**
     * isPersonalList decides in configureHeader whether the list owner's name, role and avatar are
     * shown. activity is kept for the device size lookup and for starting WinePage.
     */
    boolean isPersonalList; Activity activity;
    /**
     * Mixed rows. The header, if there is one, must sit at index 0, because configureHeader always
     * reads items.get(0).
     */
    private List<Object> items;

    public WineListDetailAdapter(List<Object> wineListDetailModel, Activity activity, boolean isPersonalList) {
        // Stores the caller's list without copying it, so any change the caller makes must be
        // followed by a notify call to keep the view in sync.
        this.items = wineListDetailModel; this.activity = activity;
        context = activity.getApplicationContext(); this.isPersonalList = isPersonalList;
        typeface = new GetTypeface(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null only for a view type outside the three codes, which getItemViewType never
        // produces.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        switch (viewType) {
            case HEADER:
                // attachToRoot is false because the RecyclerView adds the row view itself.
                View v2 = inflater.inflate(R.layout.layout_fav_list_detail_header, viewGroup, false);
                viewHolder = new ViewHolderHeader(v2);
                break;
            case LIST:
                View v1 = inflater.inflate(R.layout.layout_user_wine_list_item_non_swipe, viewGroup, false);
                viewHolder = new ViewHolder(v1);
                break;
            case PROGRESS:
                View v3 = inflater.inflate(R.layout.progress_bar, viewGroup, false);
                viewHolder = new ProgressViewHolder(v3);
                break;
        }
        return viewHolder;

    }

    @Override
    public int getItemViewType(int position) {
        // Checks the class of the element. WineListDetailDescription gives HEADER and WineModel
        // gives LIST. Any other object gives PROGRESS, and so does null, since instanceof is false
        // for null.
        return (items.get(position) instanceof WineListDetailDescription) ? HEADER:((items.get(position) instanceof WineModel) ?  LIST: PROGRESS);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Log.e("WineListDetailAdapter", "item type:" + String.valueOf(viewHolder.getItemViewType()));
        // Switches on the holder's own type, which is the type getItemViewType returned when the
        // holder was created, so each cast below targets the right holder class.
        switch (viewHolder.getItemViewType()) {
            case HEADER:
                ViewHolderHeader vh1 = (ViewHolderHeader) viewHolder;
                configureHeader(vh1);
                break;
            case LIST:
                ViewHolder vh2 = (ViewHolder) viewHolder;
                configureList(vh2, position);
                break;
            case PROGRESS:
                ProgressViewHolder vh3 = (ProgressViewHolder) viewHolder;
                // Progress rows carry no data; the bar only needs to spin.
                vh3.progressBar.setIndeterminate(true);
                break;
        }

    }

    /**
     * Fills the header from the element at index 0 whatever position is bound, so the header row
     * must be the first item in the list.
     */
    public void configureHeader(final ViewHolderHeader vh1 ) {

        WineListDetailDescription headerModel =(WineListDetailDescription)  items.get(0);
        UserModel user_model = headerModel.getUserModel();

        vh1.txtDescription.setTypeface(typeface.DinProRegular);
        vh1.btnReadMore.setTypeface(typeface.DinProMedium);
        vh1.txtUser.setTypeface(typeface.DinProRegular);
        vh1.txtRole.setTypeface(typeface.DinProRegular);
        vh1.btnReadMore.setVisibility(View.GONE);

        // The list background image serves as both placeholder and error image, so the header
        // never shows an empty image while loading or after a failed load.
        Picasso.with(context).load(headerModel.picture).placeholder(R.mipmap.winelist_bg).error(R.mipmap.winelist_bg).into(vh1.imgMain);
        // Sets the image height to 35 percent of the second value returned by
        // getDeviceHeightWidth, using integer division. For 1920 this gives 1920 * 35 / 100 = 672
        // pixels.
        vh1.imgMain.getLayoutParams().height = (PreferenceUtils.getDeviceHeightWidth(activity)[1] * 35) / 100;
        // The layout params were changed in place, so a new layout pass is requested to apply the
        // new height.
        vh1.imgMain.requestLayout();

        // Only a personal list shows who owns it; other lists hide the avatar, name and role.
        if (isPersonalList) {

            vh1.txtUser.setText(user_model.getFirst_name() + " " + user_model.getLast_name());
            vh1.txtRole.setText(user_model.getRole());

            Picasso.with(context).load(user_model.getAvatar()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(vh1.imguser_avatar);

        } else {
            vh1.imguser_avatar.setVisibility(View.GONE);
            vh1.txtUser.setVisibility(View.GONE);
            vh1.txtRole.setVisibility(View.GONE);
        }

        vh1.txtDescription.setText((headerModel.description));

        // The read more button appears only for descriptions of 150 characters or more. A
        // description of 149 characters hides it, and one of 150 shows it.
        if (headerModel.description.length() >= 150) {
            vh1.btnReadMore.setVisibility(View.VISIBLE);
        } else {
            vh1.btnReadMore.setVisibility(View.GONE);
        }

        // The description expands and collapses over 800 milliseconds, with an overshoot ease in
        // both directions.
        vh1.txtDescription.setAnimationDuration(800L);
        vh1.txtDescription.setInterpolator(new OvershootInterpolator());
        vh1.txtDescription.setExpandInterpolator(new OvershootInterpolator());
        vh1.txtDescription.setCollapseInterpolator(new OvershootInterpolator());

        // A new listener is set on each bind so that it refers to this holder's views.
        vh1.btnReadMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // toggle the expandable text view
                vh1.txtDescription.toggle();

                // show / hide the button-text accordingly
                vh1.btnReadMore.setText(vh1.txtDescription.isExpanded() ? R.string.read_more : R.string.read_less);
            }

        });

    }

    /**
     * Binds one WineModel row. Holders are reused, so every view the empty-id branch hides or
     * restyles is restored in the other branch.
     */
    public void configureList(final ViewHolder viewHolder, final int position) {

        final WineModel item = (WineModel) items.get(position);

        viewHolder.txtWineTitle.setTypeface(typeface.DinProMedium);
        viewHolder.txtWineName.setTypeface(typeface.DinProRegular);
        viewHolder.txtWinery.setTypeface(typeface.DinProRegular);
        viewHolder.txtCountry.setTypeface(typeface.DinProLight);
        viewHolder.txtColor.setTypeface(typeface.DinProLight);
        viewHolder.txtGrape.setTypeface(typeface.DinProLight);
        viewHolder.txtRating.setTypeface(typeface.CabinBold);
        viewHolder.txtAvailability.setTypeface(typeface.DinProRegular);
        viewHolder.txtPrice.setTypeface(typeface.DinProRegular);

        viewHolder.imgPic.setCornerRadius(12);
        // Loads the picture, with the default wine image as both placeholder and error image.
        Picasso.with(context).load(item.getPicture()).placeholder(R.mipmap.wine_default).error(R.mipmap.wine_default).into(viewHolder.imgPic);

        // An empty id marks a row that is not a real wine. It shows only a fixed purple title at
        // text size 24, hides the price, color, rating, winery, country and grapes, and empties
        // the name and the vintages.
        if ("".equals(item.getId())) {
            viewHolder.linearPrice.setVisibility(View.GONE);
            viewHolder.txtWineTitle.setText("TeamMatchingWine");
            viewHolder.txtWineTitle.setTextColor(context.getResources().getColor(R.color.purple));
            // setTextSize(float) uses scaled pixels, so this sets 24 sp.
            viewHolder.txtWineTitle.setTextSize(24);
            viewHolder.txtColor.setVisibility(View.GONE);
            viewHolder.txtRating.setVisibility(View.GONE);
            viewHolder.txtWinery.setVisibility(View.GONE);
            viewHolder.txtCountry.setVisibility(View.GONE);
            viewHolder.txtWineName.setText("");
            viewHolder.txtGrape.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the space the availability text takes in the
            // layout.
            viewHolder.txtAvailability.setVisibility(View.INVISIBLE);
            viewHolder.linearVintage.removeAllViews();
        } else {
            viewHolder.linearPrice.setVisibility(View.VISIBLE);
            viewHolder.txtColor.setVisibility(View.VISIBLE);
            viewHolder.txtRating.setVisibility(View.VISIBLE);
            viewHolder.txtWinery.setVisibility(View.VISIBLE);
            viewHolder.txtCountry.setVisibility(View.VISIBLE);

            viewHolder.linearPrice.setVisibility(View.VISIBLE);

            viewHolder.txtWineTitle.setText(item.getWinery().toUpperCase());
            viewHolder.txtWineTitle.setTextColor(context.getResources().getColor(R.color.black));
            // Restores the title size taken from the layout when the holder was built. getTextSize
            // returns pixels, so the unit must be COMPLEX_UNIT_PX, or the size would be scaled a
            // second time.
            viewHolder.txtWineTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.titleTextSize);
            viewHolder.txtWineName.setText(item.getTitle().toUpperCase());

            viewHolder.txtWinery.setText(item.getName());

            viewHolder.txtCountry.setText(item.getRegion() + " - " + item.getCountry());
            viewHolder.txtColor.setText(item.getType());
            viewHolder.txtRating.setText(item.getWorld_rating());
            // Grapes are shown, in lower case, only when the string is not empty.
            if (!"".equals(item.getGrapes())) {
                viewHolder.txtGrape.setVisibility(View.VISIBLE);
                viewHolder.txtGrape.setText(item.getGrapes().toLowerCase());
            } else {
                viewHolder.txtGrape.setVisibility(View.GONE);
            }

            viewHolder.txtPrice.setVisibility(View.VISIBLE);


            // The price text is chosen in this order. A product that is found but whose
            // buy_with_epicurio is not 1 shows not in stock. Otherwise, a wine not available for
            // the user shows not in stock. Otherwise, the price decides.
            if (item.getBuy_with_epicurio() != 1 && item.isProduct_found()) {
                viewHolder.txtAvailability.setVisibility(View.INVISIBLE);
                viewHolder.txtPrice.setText(context.getResources().getString(R.string.not_in_stock));


            } else if (!item.isAvailable_for_user()) {
                viewHolder.txtAvailability.setVisibility(View.INVISIBLE);
                viewHolder.txtPrice.setText(context.getResources().getString(R.string.not_in_stock));


            } else {
                // Ends up equal to item.getPrice(). A zero price means there is nothing to sell,
                // so the row shows not in stock.
                int price = 0;
                if (item.getPrice() != 0)
                    price = item.getPrice();

                if (price == 0) {
                    viewHolder.txtAvailability.setVisibility(View.INVISIBLE);
                    viewHolder.txtPrice.setText(context.getResources().getString(R.string.not_in_stock));

                } else {
                    viewHolder.txtAvailability.setVisibility(View.VISIBLE);
                    viewHolder.txtAvailability.setText(context.getResources().getString(R.string.available));
                    // Shows the buy string, a space, the currency sign and the whole-number price.
                    // A sign of € and a price of 25 read as the buy text followed by €25.
                    viewHolder.txtPrice.setText(context.getResources().getString(R.string.buy) + " " + item.getCurrency_sign() + String.valueOf(price));
                }
            }

            // Clears the vintage chips left by the previous wine bound to this recycled holder
            // before new ones are added.
            if (viewHolder.linearVintage.getChildCount() > 0)
                viewHolder.linearVintage.removeAllViews();

            // Builds one small white-on-dark chip for each product year. The margins and padding
            // are raw pixel values, and the id is the product index.
            for (int i = 0; i < item.getProducts().size(); i++) {
                //Adding vintage data
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lparams.leftMargin = 8;
                lparams.rightMargin = 4;

                TextView tv = new TextView(context);
                tv.setLayoutParams(lparams);
                tv.setId(i);
                tv.setText(((ProductsModel) item.getProducts().get(i)).getYear());
                tv.setTextSize(10);
                tv.setTextColor(Color.WHITE);
                tv.setPadding(8, 0, 8, 0);
                tv.setBackground(context.getResources().getDrawable(R.drawable.year_bg_dark));
                tv.setTypeface(typeface.DinProRegular);

                // A product with an empty year gets no chip, though its TextView is still built.
                if (!"".equals(((ProductsModel) item.getProducts().get(i)).getYear()))
                    viewHolder.linearVintage.addView(tv);
            }
            // Picks the icon at the left of the color text from the type id, trimmed of spaces.
            // Any id without its own case gets the red wine icon.
            switch (item.getType_id().trim()) {
                case "40": //SHERRY
                    viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sherry, 0, 0, 0);
                    break;

                // Uses the same icon as the sherry case above.
                case "32":
                    viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sherry, 0, 0, 0);
                    break;
                case "33": //Spirits
                    viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.spirits, 0, 0, 0);
                    break;
                case "29":   //Sparkling Rose
                    viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sparkling_rose, 0, 0, 0);
                    break;
                case "28": //Sparkling Red
                    viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sparkling_red, 0, 0, 0);
                    break;
                case "30": //Sparkling white
                    viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sparkling_white, 0, 0, 0);
                    break;
                case "34": //Fruit spirit
                    viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.fruit_spirit, 0, 0, 0);

                    break;

                /*Not Sparkling wines*/
                case "27": //White wine
                    viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.white_wine, 0, 0, 0);
                    break;
                case "15": //red wine
                    viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.red_winee, 0, 0, 0);
                    break;
                case "26": //Rose
                    viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.rose_wine, 0, 0, 0);
                    break;
                default:
                    viewHolder.txtColor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.red_winee, 0, 0, 0);
                    break;

            }
        }

        // The listener captures the item bound here and is replaced on every bind, so a tap opens
        // the wine the row currently shows.
        viewHolder.linearParent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Started from the activity rather than the application context, so the new screen
                // opens in the current task.
                Intent i = new Intent(activity, WinePage.class);
                i.putExtra("DEFAULT_BACK", true);

                i.putExtra("WINE_ID", item.getId());
                i.putExtra("WINERY", item.getWinery());
                i.putExtra("WINE_NAME", item.getName());
                i.putExtra("TYPE", item.getType());
                i.putExtra("TYPE_ID", item.getType_id());
                i.putExtra("WINE_IMAGE", item.getPicture());
                // Region and country are joined here with a bare hyphen, unlike the spaced hyphen
                // shown in the row.
                i.putExtra("REGION_COUNTRY", item.getRegion() + "-" + item.getCountry());

                activity.startActivity(i);
            }
        });


    }


    @Override
    public int getItemCount() {
        // Counts every row, including the header and any progress rows.
        return items.size();
    }

    /**
     * position must lie between 0 and the current size. The list shifts later rows down, and the
     * RecyclerView is told of the single insert so it can animate it.
     */
    public void add(WineModel wineDetails, int position) {
        items.add(position, wineDetails);
        notifyItemInserted(position);
    }

    /**
     * Finds the wine with equals, so the wine must be in the list. Otherwise indexOf returns -1,
     * and removing at -1 throws IndexOutOfBoundsException.
     */
    public void remove(WineModel wineDetails) {
        int position = items.indexOf(wineDetails);
        items.remove(position);
        notifyItemRemoved(position);
    }


    ////////////////////////////////View Holders////////////////////////////////////////
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Holds the views of one wine row. They are looked up once when the row is inflated, so binds
     * need no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout linearPrice, linearVintage;
        RelativeLayout linearParent;
        TextView txtWineTitle, txtWineName, txtWinery, txtCountry, txtColor,
                txtRating, txtAvailability, txtPrice, txtGrape,txtRole;
        RoundedCornerImageView imgPic;
        /**
         * The title size in pixels as the layout defines it. It is kept so configureList can undo
         * the size 24 used for empty-id rows.
         */
        float titleTextSize;


        public ViewHolder(View itemView) {
            super(itemView);

            linearPrice = (LinearLayout) itemView.findViewById(R.id.linearPrice);
            linearParent = (RelativeLayout) itemView.findViewById(R.id.linearParent);
            linearVintage = (LinearLayout) itemView.findViewById(R.id.linearVintage);

            //Text views
            txtWineTitle = (TextView) itemView.findViewById(R.id.txtWineTitle);
            // Read right after the lookup, before any bind has changed the size.
            titleTextSize = txtWineTitle.getTextSize();
            txtWineName = (TextView) itemView.findViewById(R.id.txtWineName);
            txtWinery = (TextView) itemView.findViewById(R.id.txtWinery);
            txtCountry = (TextView) itemView.findViewById(R.id.txtCountry);
            txtColor = (TextView) itemView.findViewById(R.id.txtColor);
            txtRating = (TextView) itemView.findViewById(R.id.txtRating);
            txtAvailability = (TextView) itemView.findViewById(R.id.txtAvailability);
            txtPrice = (TextView) itemView.findViewById(R.id.txtPrice);
            txtGrape = (TextView) itemView.findViewById(R.id.txtGrape);
            imgPic = (RoundedCornerImageView) itemView.findViewById(R.id.imgWinePic);

        }

    }

    /**
     * Holds the header views. The description is an ExpandableTextView that the read more button
     * toggles.
     */
    public static class ViewHolderHeader extends RecyclerView.ViewHolder {

        ExpandableTextView txtDescription;
        Button btnReadMore;
        TextView txtUser, txtRole;
        ImageView imgMain;
        CircleImageView imguser_avatar;

        ViewHolderHeader(View itemView) {
            super(itemView);

            imgMain = (ImageView) itemView.findViewById(R.id.imgMain);
            txtDescription = (ExpandableTextView) itemView.findViewById(R.id.txtDescription);
            btnReadMore = (Button) itemView.findViewById(R.id.btnReadMore);
            txtUser = (TextView) itemView.findViewById(R.id.txtUserName);
            txtRole = (TextView) itemView.findViewById(R.id.txtRole);
            imguser_avatar = (CircleImageView) itemView.findViewById(R.id.imgUser);

        }
    }

}
