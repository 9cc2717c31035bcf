/*
 * Fills a ViewPager with wine list cards, inflating each page fresh in instantiateItem and
 * removing it in destroyItem. Each card loads the list picture. When the list has a user model,
 * the card also loads the owner's name, role and avatar. Tapping a card opens WineListDetail with
 * the list's id, name, picture, description and isPersonalList flag, and adds owner details only
 * when that flag is false. The flag starts true, which hides the owner views and enlarges the list
 * name.
 */
package adapterClasses;

import ModelClasses.UserModel;
import ModelClasses.WineListModel;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import utilities.GetTypeface;

import lannorix.epicurio.R;
import lannorix.epicurio.WineListDetail;

public class FromCommunityAdapter extends PagerAdapter {
    Context context;
    List<WineListModel> data;
    GetTypeface typeface;
    LayoutInflater inflater;
    DisplayMetrics metrics;
    int width,hieght;
    /**
     * While true, cards hide the owner views and the detail intent carries no owner extras.
     */
    boolean isPersonalList = true;

    public FromCommunityAdapter(Context _context, List<WineListModel> m_data) {
        context = _context;
        data=m_data;
        typeface = new GetTypeface(context);
        // Screen width and height are read once at construction.
        metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        hieght = metrics.heightPixels;
    }

    @Override
    public float getPageWidth(int position) {
        // Pages take 85 percent of the pager width so the next card peeks in, and the last page
        // takes the full width. For example, with 3 lists, positions 0 and 1 return 0.85 and
        // position 2 returns 1.
        if (position == data.size() - 1)
            return 1;
        else
            return 0.85f;

    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {

        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The model is final so the click listener below can use it.
        final WineListModel wineListModel=data.get(position);

         inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View holder = inflater.inflate(R.layout.layout_fav_list, container, false);
        final LinearLayout linearParent=(LinearLayout)holder.findViewById(R.id.linearTop);
        final CircleImageView imgUser=(CircleImageView)holder.findViewById(R.id.imgUser);
        final ImageView imgMain=(ImageView)holder.findViewById(R.id.imgMain);
        final TextView txtListName=(TextView)holder.findViewById(R.id.txtListName);
        final TextView txtUserName=(TextView)holder.findViewById(R.id.txtUserName);
        final TextView txtRole=(TextView)holder.findViewById(R.id.txtRole);

        // NO_CACHE makes Picasso neither read nor store this image in its memory cache, so the
        // list picture is fetched again each time a page is created.
        Picasso.with(context).load(wineListModel.getPicture()).placeholder(R.mipmap.winelist_bg).error(R.mipmap.winelist_bg).memoryPolicy(MemoryPolicy.NO_CACHE).into(imgMain);
        imgMain.requestLayout();
        txtListName.setTypeface(typeface.DinProMedium);
        txtRole.setTypeface(typeface.DinProRegular);
        txtUserName.setTypeface(typeface.DinProRegular);


        // Owner name, role and avatar are filled only when a user model exists; otherwise those
        // views keep their layout defaults.
        if(wineListModel.getUserModel()!=null) {
            txtUserName.setText(wineListModel.getUserModel().getFirst_name()+" "+wineListModel.getUserModel().getLast_name());
            txtRole.setText(wineListModel.getUserModel().getRole());
            Picasso.with(context).load(wineListModel.getUserModel().getAvatar()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(imgUser);

        }

        linearParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(context, WineListDetail.class);
                i.putExtra("item_id",wineListModel.getId());
                i.putExtra("item_name",wineListModel.getName());
                i.putExtra("item_pic",wineListModel.getPicture());
                i.putExtra("isPersonalList",isPersonalList );
                i.putExtra("item_des",wineListModel.getDescription());

                // Owner fields go into the intent only for lists that are not personal.
                if(!isPersonalList){
                    UserModel userModel=wineListModel.getUserModel();
                    i.putExtra("user_id",userModel.getId());
                    i.putExtra("user_fName",userModel.getFirst_name());
                    i.putExtra("user_lName",userModel.getLast_name());
                    i.putExtra("user_avatar",userModel.getAvatar());
                    i.putExtra("user_role",userModel.getRole());
                    i.putExtra("user_friend_count",userModel.getFriend_count());
                    i.putExtra("user_wine_note",userModel.getWine_note_count());
                    i.putExtra("user_rating",userModel.getRating());
                    i.putExtra("user_country",userModel.getCountry());
                    i.putExtra("user_friendship_status",userModel.getFriendship_status());
                    i.putExtra("user_follow",userModel.getFollowed());
                }
                v.getContext().startActivity(i);
            }
        });

        // Owner views are hidden and the list name is enlarged to 24 for personal lists; txtRole
        // uses INVISIBLE, so it still takes up space.
        if(isPersonalList){
            txtUserName.setVisibility(View.GONE);
            txtRole.setVisibility(View.INVISIBLE);
            imgUser.setVisibility(View.GONE);
            txtListName.setTextSize(24);
        }

        txtListName.setText(wineListModel.getName());
        ((ViewPager) container).addView(holder);
        // The inflated view is the page's key object: isViewFromObject matches it by identity and
        // destroyItem removes it from the pager.
        return  holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the same view it added to the
        // container.
        return view == ((LinearLayout) object);
    }
}
