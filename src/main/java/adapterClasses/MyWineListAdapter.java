/*
 * Lists the user's wine lists so that the wine whose id reaches the constructor can be added to
 * one. Each row shows the list name and picture. Tapping a row runs an AddToWineList task with the
 * list's id, the list's name and the wine id. Result code 200 shows a success dialog whose confirm
 * button closes it and goes back; any other code shows an error dialog. With a null or empty wine
 * id, taps do nothing.
 */
package adapterClasses;

import ModelClasses.MyWineListModel;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renviRex.AddToWineList;

import com.squareup.picasso.Picasso;

import customDialog.SweetAlertDialog;

import java.util.List;

import utilities.GetTypeface;

import lannorix.epicurio.R;

public class MyWineListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<MyWineListModel> items;
    Activity activity;
    GetTypeface typefaces;
    Context context;
    /**
     * Id of the wine to add; it is fixed for the adapter's life and shared by every row.
     */
    String wine_id;
    private static final String TAG = "ShareAppAdapter";

    public MyWineListAdapter(Activity mActivity, List<MyWineListModel> models,String wine_idd) {
        activity = mActivity;
        // The application context serves typefaces, resources and Picasso, while activity hosts
        // the task, dialogs and back navigation.
        context = activity.getApplicationContext();
        typefaces = new GetTypeface(context);
        items = models;
        wine_id=wine_idd;
        Log.e(TAG,"WIne ID "+wine_idd);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_wine_list, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Any exception while binding is caught and logged, and the row keeps whatever was set
        // before the failure.
        try {

            final ViewHolder holder = (ViewHolder) vh;
            final MyWineListModel item = items.get(position);
            holder.txtName.setTypeface(typefaces.DinProMedium);
            holder.txtName.setText(item.getName());
            Log.e("MyWineListAdapter","picture "+item.getPicture());
            // Picasso runs only for a non-empty picture URL; with an empty one the ImageView is
            // reset to the default background.
            if(!"".equals(item.getPicture())){
                Picasso.with(context).load(item.getPicture()).placeholder(R.mipmap.winelist_bg).error(R.mipmap.winelist_bg).into(holder.imgBg);
            } else {
                // Cancelling the pending load stops a recycled row's earlier request from later
                // overwriting the default background.
                Picasso.with(context).cancelRequest(holder.imgBg);
                holder.imgBg.setImageResource(R.mipmap.winelist_bg);
            }

            // The listener is replaced on each bind, so a recycled row adds the wine to the list
            // now bound to it.
            holder.relativeParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both null and empty wine ids skip the task, so the row tap has no effect.
                    if(!"".equals(wine_id) && wine_id!=null){
                        AddToWineList addToWineList=new AddToWineList(activity);
                        // Arguments go in the order list id, list name, wine id, and the
                        // completion listener is attached to the same task instance.
                        addToWineList.execute(item.getId(),item.getName(),wine_id);
                        addToWineList.setAddToWineListListener(new AddToWineList.OnAddToWineListCompleted() {
                            @Override
                            public void setAddToWineListComplete(Integer code, String result) {
                                // 200 is treated as success; every other code, including other 2xx
                                // values, shows the error dialog.
                                if (code == 200) {

                                    // Dialog type 2: success
                                    new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                                            .setContentText(context.getResources().getString(R.string.wine_added_msg))
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.cancel();
                                                    // After the confirm, onBackPressed leaves this
                                                    // screen so the user returns to where the add
                                                    // started.
                                                    activity.onBackPressed();
                                                }
                                            })
                                            .show();


                                } else {
                                    // Dialog type 1: error
                                    new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                                            .setContentText(context.getResources().getString(R.string.sudden_problem))
                                            .show();
                                }
                            }
                        });

                    }

                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Error binding wine list row at position " + position, e);
        }

    }

    /**
     * Holds the row's name text, background image and clickable parent, all looked up once when
     * the row is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        ImageView imgBg;
        RelativeLayout relativeParent;

        public ViewHolder(View convertView) {
            super(convertView);
            txtName = (TextView) convertView.findViewById(R.id.txtName);
            imgBg=(ImageView)convertView.findViewById(R.id.imgPicture);
            relativeParent=(RelativeLayout)convertView.findViewById(R.id.relativeParent);
        }


    }

    @Override
    public int getItemCount() {
        // One row per wine list model, with no extra loading or header rows.
        return items.size();
    }

}
