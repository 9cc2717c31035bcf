/*
 * ViewPager adapter whose page objects are the inflated views themselves: instantiateItem inflates
 * a slider page, starts loading that SliderModel's image with Picasso and adds the page to the
 * pager, destroyItem removes it, and isViewFromObject matches by identity.
 */
package adapterClasses;

import ModelClasses.SliderModel;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import lannorix.epicurio.R;

/**
 * The image slider of the discovery screen: one page per slider image.
 */
public class DiscoveryPagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<SliderModel> sliderImages;

    public DiscoveryPagerAdapter(Context context, ArrayList<SliderModel> sliderImages) {
        this.context = context;
        this.sliderImages = sliderImages;
    }

    @Override
    public int getCount() {
        return sliderImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated unattached; the explicit addView below attaches it, as a PagerAdapter has to
        // add its own pages.
        View holder = LayoutInflater.from(context).inflate(R.layout.layout_slider_item, container, false);
        ImageView imgSlider = (ImageView) holder.findViewById(R.id.imgSlider);
        // The default background shows while the image loads and stays if loading fails.
        Picasso.with(context).load(sliderImages.get(position).getAvatar()).placeholder(R.mipmap.default_bg).error(R.mipmap.default_bg).into(imgSlider);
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
