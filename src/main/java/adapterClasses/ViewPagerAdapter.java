/*
 * ViewPager adapter for suggested wines that uses each inflated view as its own page object.
 * instantiateItem builds a page, loads the wine picture with Picasso, sets name and winery,
 * attaches a click that opens WinePage with the wine's fields as extras, and adds the page to the
 * pager; destroyItem removes the view and isViewFromObject compares by identity.
 */
package adapterClasses;

import ModelClasses.WineSuggestionModel;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import utilities.GetTypeface;

import lannorix.epicurio.R;
import lannorix.epicurio.WinePage;

/**
 * The similar wines pager of WinePage: one page per suggested wine; tapping it opens that wine's
 * page.
 */
public class ViewPagerAdapter extends PagerAdapter {
    Activity activity;
    List<WineSuggestionModel> suggestions;
    GetTypeface typeface;

    public ViewPagerAdapter(Activity activity, List<WineSuggestionModel> suggestions) {
        this.activity = activity;
        this.suggestions = suggestions;
        // Only the fonts come from the application context; inflating pages and starting WinePage
        // go through the activity.
        typeface = new GetTypeface(activity.getApplicationContext());
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Final so the click listener opens the wine this page was built for, not whatever
        // position is current later.
        final WineSuggestionModel item = suggestions.get(position);
        View holder = LayoutInflater.from(activity).inflate(R.layout.layout_wine_suggestion, container, false);
        ImageView imgWine = (ImageView) holder.findViewById(R.id.imgWine);
        TextView txtWineName = (TextView) holder.findViewById(R.id.txtWineName);
        TextView txtWinery = (TextView) holder.findViewById(R.id.txtWinery);

        // The default wine image shows while the picture loads and stays if it fails.
        Picasso.with(activity.getApplicationContext()).load(item.getPicture()).placeholder(R.mipmap.wine_default).error(R.mipmap.wine_default).into(imgWine);
        txtWineName.setTypeface(typeface.DinProMedium);
        txtWineName.setText(item.getName());
        txtWinery.setTypeface(typeface.DinProRegular);
        txtWinery.setText(item.getWinery());

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, WinePage.class);
                i.putExtra("DEFAULT_BACK", true);
                i.putExtra("WINE_ID", item.getId());
                i.putExtra("WINERY", item.getWinery());
                i.putExtra("WINE_NAME", item.getName());
                i.putExtra("TYPE", item.getType());
                i.putExtra("TYPE_ID", item.getType_id());
                i.putExtra("WINE_IMAGE", item.getPicture());
                // Region and country travel as one extra joined by a hyphen: region Rioja and
                // country Spain give "Rioja-Spain".
                i.putExtra("REGION_COUNTRY", item.getRegion() + "-" + item.getCountry());
                activity.startActivity(i);
            }
        });
        ((ViewPager) container).addView(holder);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
