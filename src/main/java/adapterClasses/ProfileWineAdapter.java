/*
 * Binds a list of wine records to list rows, filling each row's text, fonts, picture and purchase
 * label, and opens a detail screen when a row is tapped. The constructor keeps the hosting
 * activity, a typeface holder and the screen size. getView inflates a row only when no recycled
 * view is passed in, caches its child views in a holder stored as the view's tag, and rebinds
 * every field on each call. The tap listener is attached once per inflated view and reads the wine
 * from that holder, so it relies on holder.wine being reassigned on every bind. A wine with an
 * empty id is drawn as a special placeholder row, and one with id "0" has its content hidden.
 */
package adapterClasses;

import ModelClasses.WineModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import customDialog.SweetAlertDialog;

import java.util.ArrayList;

import utilities.GetTypeface;
import utilities.RoundedCornerImageView;

import lannorix.epicurio.R;
import lannorix.epicurio.TestActivity;

public class ProfileWineAdapter extends ArrayAdapter<WineModel> {

	Context context;
	Activity activity;

	private int layoutResource;
	GetTypeface typeface;
	int _device_width;
	int _device_height;
	/**
	 * Backing list for getCount and getItem; the constructor replaces this initial empty list with
	 * the caller's list.
	 */
	ArrayList<WineModel> mData = new ArrayList<WineModel>();

	public ProfileWineAdapter(Activity activity, int resource,
			ArrayList<WineModel> objects) {
		super(activity, resource, objects);
		// The application context is used for inflating rows and loading pictures, while the
		// activity is kept for starting screens, showing dialogs and reading colors.
		this.context = activity.getApplicationContext();
		this.layoutResource = resource;
		this.activity = activity;
		mData = objects;
		this.typeface = new GetTypeface(context);
		// Screen size is read once here; only the height is used later, to size each row's
		// picture.
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		_device_width = size.x;

		_device_height = size.y;
		Log.e("Profile Wine adapter",
				"Adapter Total wines:" + String.valueOf(mData.size()));
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public WineModel getItem(int position) {
		return mData.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row's data is fetched before the recycling check so both the new-view and
		// reused-view paths bind the same record.
		final WineModel row = mData.get(position);
		WineViewHolder holder;
		if (convertView == null) {
			holder = new WineViewHolder();

			final LayoutInflater layoutInflator = LayoutInflater
					.from(this.context);
			convertView = layoutInflator.inflate(layoutResource, parent, false);

			holder.linearContainer = (LinearLayout) convertView
					.findViewById(R.id.linearContainer);
			holder.linearPrice = (LinearLayout) convertView
					.findViewById(R.id.linearPrice);

			holder.txtWineTitle = (TextView) convertView
					.findViewById(R.id.txtWineTitle);

			holder.txtWineName = (TextView) convertView
					.findViewById(R.id.txtWineName);

			holder.txtWinery = (TextView) convertView
					.findViewById(R.id.txtWinery);
			holder.txtCountry = (TextView) convertView
					.findViewById(R.id.txtCountry);
			holder.txtColor = (TextView) convertView
					.findViewById(R.id.txtColor);
			holder.txtRating = (TextView) convertView
					.findViewById(R.id.txtRating);
			holder.txtBuy = (TextView) convertView.findViewById(R.id.txtBuy);
			holder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);

			holder.imgPic = (RoundedCornerImageView) convertView
					.findViewById(R.id.imgWinePic);
			
			// Set only when a view is first inflated, so it must not capture this call's row; it
			// reads the wine from the view's tag at click time, which stays correct after the view
			// is reused for another position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					final WineModel row = ((WineViewHolder) v.getTag()).wine;
					Intent intent = new Intent(activity, TestActivity.class);
					Log.e("==wine ID==", String.valueOf(row.getId()));
					intent.putExtra("DEFAULT_BACK", true);
					intent.putExtra("WINE_ID", row.getId());
					intent.putExtra("NEWS_TYPE", "community");
					intent.putExtra("WINERY", row.getWinery());
					intent.putExtra("TYPE_ID", row.getType_id());
					intent.putExtra("TYPE", row.getType());

					// Region and country arrive as the literal text "null" when absent; either one
					// being "null" sends "NA", otherwise e.g. "Rioja" and "Spain" become "Rioja -
					// Spain".
					if ("null".equals(row.getRegion())
							|| "null".equals(row.getCountry())) {
						intent.putExtra("REGION_COUNTRY", "NA");

					} else {
						intent.putExtra("REGION_COUNTRY", row.getRegion()+" - "+row.getCountry());
					}
					// An empty id marks the placeholder row, which shows a message dialog instead
					// of opening the detail screen.
					if ("".equals(row.getId())) {
						new SweetAlertDialog(activity).setContentText(
								getContext().getString(R.string.matching_msg))
								.show();
					} else {
						activity.startActivity(intent);
					}
				}
			});

			convertView.setTag(holder);
		} else {
			holder = (WineViewHolder) convertView.getTag();
		}
		// Reassigned on every bind, including reused views, so the click listener above always
		// sees the wine currently shown.
		holder.wine = row;

		// INVISIBLE rather than GONE keeps the row's space while hiding its content for id "0".
		if ("0".equals(row.getId())) {
			holder.linearContainer.setVisibility(View.INVISIBLE);
		} else {
			holder.linearContainer.setVisibility(View.VISIBLE);
		}		
		holder.txtWineTitle.setTypeface(typeface.DinProMedium);
		holder.txtWineName.setTypeface(typeface.DinProRegular);
		holder.txtWinery.setTypeface(typeface.DinProRegular);
		holder.txtCountry.setTypeface(typeface.DinProLight);
		holder.txtColor.setTypeface(typeface.DinProLight);
		holder.txtRating.setTypeface(typeface.CabinBold);
		holder.txtBuy.setTypeface(typeface.DinProRegular);
		holder.txtPrice.setTypeface(typeface.DinProBold);


		holder.imgPic.setCornerRadius(20.0f);

		Picasso.with(context).load(row.getPicture())
				.placeholder(R.mipmap.wine_default)
				.error(R.mipmap.wine_default).into(holder.imgPic);

		// Picture height is 20 percent of the screen height, computed in whole pixels, e.g. 1920
		// gives 1920 * 20 / 100 = 384.
		holder.imgPic.getLayoutParams().height = (_device_height * 20) / 100;
		holder.imgPic.requestLayout();

		// Placeholder branch hides the detail views; the else branch makes each of them visible
		// again because a recycled view may still carry the placeholder's state.
		if ("".equals(row.getId())) {

			holder.linearPrice.setVisibility(View.GONE);
			holder.txtWineTitle.setText("TeamMatchingWine");
			holder.txtWineName.setText("");
			holder.txtWineTitle
					.setTextColor(activity.getResources().getColor(R.color.purple));
			holder.txtWineTitle.setTextSize(24);
			holder.txtColor.setVisibility(View.GONE);
			holder.txtRating.setVisibility(View.GONE);

			holder.txtWinery.setVisibility(View.GONE);

			holder.txtCountry.setVisibility(View.GONE);

		} else {

			holder.linearPrice.setVisibility(View.VISIBLE);
			holder.txtColor.setVisibility(View.VISIBLE);
			holder.txtRating.setVisibility(View.VISIBLE);
			holder.txtWinery.setVisibility(View.VISIBLE);
			holder.txtCountry.setVisibility(View.VISIBLE);
			holder.linearPrice.setVisibility(View.VISIBLE);

			// Size and color are reset here since the placeholder branch changes them to 24 and
			// purple.
			holder.txtWineTitle.setTextSize(20);
			holder.txtWineTitle.setText(row.getTitle().toUpperCase());

			holder.txtWineTitle
					.setTextColor(activity.getResources().getColor(R.color.black));

			holder.txtWineName.setText(row.getName());
			holder.txtWinery.setText(row.getWinery());
			holder.txtCountry.setText(row.getRegion()+" - "+row.getCountry());
			holder.txtColor.setText(row.getType());
			holder.txtRating.setText(row.getWorld_rating());
			// Price stays hidden unless the final branch below finds a price to show.
			holder.txtPrice.setVisibility(View.GONE);

			// Label priority: a product found elsewhere with buy_with_epicurio not 1 always shows
			// the partner label, even if a price exists; next, a wine unavailable to the user
			// shows out of stock; only then is the price checked.
			if (row.getBuy_with_epicurio() != 1 && row.isProduct_found()) {
				holder.txtBuy.setText("BuyFromPartner");
			} else if (!row.isAvailable_for_user()) {
				holder.txtBuy.setText("NotInStock");
			} else {

				int price = 0;
				if (row.getPrice() != 0) {
					price = row.getPrice();
				}
				// A zero price counts as out of stock; any other value is shown after the currency
				// sign, e.g. sign "€" and 25 give "€25".
				if (price == 0) {
					holder.txtBuy.setText("NotInStock");
				} else {
					String txtPrice = "Buy ";
					holder.txtBuy.setText(txtPrice);
					holder.txtPrice.setVisibility(View.VISIBLE);
					holder.txtPrice.setText(row.getCurrency_sign()+String.valueOf(price));
				}
			}

			// The id is trimmed so surrounding spaces still match a case; "32" and "40" share one
			// icon, and any unlisted id gets the same icon as "15".
			switch (row.getType_id().trim()) {
			case "15":
				holder.txtColor.setCompoundDrawablesWithIntrinsicBounds(
						R.mipmap.red_winee, 0, 0, 0);
				break;

			case "26":
				holder.txtColor.setCompoundDrawablesWithIntrinsicBounds(
						R.mipmap.rose_wine, 0, 0, 0);
				break;

			case "27":
				holder.txtColor.setCompoundDrawablesWithIntrinsicBounds(
						R.mipmap.white_wine, 0, 0, 0);
				break;

			case "28":
				holder.txtColor.setCompoundDrawablesWithIntrinsicBounds(
						R.mipmap.sparkling_red, 0, 0, 0);
				break;

			case "29":
				holder.txtColor.setCompoundDrawablesWithIntrinsicBounds(
						R.mipmap.sparkling_rose, 0, 0, 0);
				break;

			case "30":
				holder.txtColor.setCompoundDrawablesWithIntrinsicBounds(
						R.mipmap.sparkling_white, 0, 0, 0);
				break;

			case "32":
				holder.txtColor.setCompoundDrawablesWithIntrinsicBounds(
						R.mipmap.sherry, 0, 0, 0);
				break;

			case "33":
				holder.txtColor.setCompoundDrawablesWithIntrinsicBounds(
						R.mipmap.spirits, 0, 0, 0);
				break;

			case "34":
				holder.txtColor.setCompoundDrawablesWithIntrinsicBounds(
						R.mipmap.fruit_spirit, 0, 0, 0);
				break;

			case "40":
				holder.txtColor.setCompoundDrawablesWithIntrinsicBounds(
						R.mipmap.sherry, 0, 0, 0);
				break;

			default:
				holder.txtColor.setCompoundDrawablesWithIntrinsicBounds(
						R.mipmap.red_winee, 0, 0, 0);
				break;
			}
		}

		return convertView;
	}

	/**
	 * Caches a row's child views and the wine currently bound, so reused rows skip findViewById
	 * and the click listener can find its record.
	 */
	class WineViewHolder {

		LinearLayout linearContainer;
		LinearLayout linearPrice;
		TextView txtWineTitle;
		TextView txtWineName;
		TextView txtWinery;
		TextView txtCountry;
		TextView txtColor;
		TextView txtRating;
		TextView txtBuy;
		TextView txtRole;
		TextView txtPrice;
		RoundedCornerImageView imgPic;
		WineModel wine;

	}

}
