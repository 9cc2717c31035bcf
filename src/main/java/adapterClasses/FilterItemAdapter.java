/*
 * Shows filter names with a check mark beside selected items and keeps the selection in two
 * places: the selected flag on each FilterModel and a SparseArray keyed by list position. The
 * four-argument constructor can set single-select mode, where a tap replaces any earlier choice;
 * otherwise a tap toggles the item. getView also syncs the map with the flag of each drawn row,
 * and remove rebuilds the map because positions shift.
 */
package adapterClasses;

import ModelClasses.FilterModel;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import utilities.GetTypeface;

import lannorix.epicurio.R;

public class FilterItemAdapter extends ArrayAdapter<FilterModel> {

	List<FilterModel> filterList;
	int resource;
	GetTypeface typeface;
	Context context;
	LayoutInflater inflater;
	/**
	 * Keyed by list position, so entries hold only while positions stay fixed; remove and
	 * removeSelection rebuild or reset it.
	 */
	private SparseArray<FilterModel> mSelectedItems = new SparseArray<>();
	/**
	 * Only the four-argument constructor can turn single-select mode on.
	 */
	boolean isSingleSelect = false;

	public FilterItemAdapter(Context context, int resourceId,
			List<FilterModel> worldpopulationlist) {
		super(context, resourceId, worldpopulationlist);
		this.context = context;
		this.typeface = new GetTypeface(context);
		this.filterList = worldpopulationlist;
		this.resource = resourceId;
		inflater = LayoutInflater.from(context);
	}

	public FilterItemAdapter(Context context, int resourceId,
			List<FilterModel> worldpopulationlist, boolean _isSingleSelect) {
		super(context, resourceId, worldpopulationlist);
		this.context = context;
		this.typeface = new GetTypeface(context);
		this.filterList = worldpopulationlist;
		this.resource = resourceId;
		inflater = LayoutInflater.from(context);
		isSingleSelect = _isSingleSelect;
	}

	private class ViewHolder {
		TextView txtItem;
		ImageView imgSelected;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = inflater.inflate(resource, null);
			holder.txtItem = (TextView) convertView.findViewById(R.id.txtItem);

			holder.imgSelected = (ImageView) convertView
					.findViewById(R.id.imgSelected);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtItem.setText(filterList.get(position).getName());
		holder.txtItem.setTypeface(typeface.DinProMedium);
		// Drawing a row adds it to the map or removes it, according to the model's flag.
		if (filterList.get(position).isSelected()) {

			holder.imgSelected.setVisibility(View.VISIBLE);
			mSelectedItems.put(position, filterList.get(position));
		} else {
			holder.imgSelected.setVisibility(View.INVISIBLE);
			mSelectedItems.delete(position);

		}

		return convertView;
	}

	@Override
	public void remove(FilterModel object) {
		// Removing shifts later items down by one position, so mSelectedItems is rebuilt from the
		// selected flags at the new positions.
		filterList.remove(object);
		mSelectedItems.clear();
		for (int i = 0; i < filterList.size(); i++) {
			if (filterList.get(i).isSelected()) {
				mSelectedItems.put(i, filterList.get(i));
			}
		}
		notifyDataSetChanged();
	}

	public List<FilterModel> getFilterList() {
		return filterList;
	}

	public void toggleSelection(int position) {
		// Looks up the model at the tapped position and hands it to selectView.
		selectView(position, filterList.get(position));
	}

	public void removeSelection() {
		// The map and the models' selected flags are both cleared.
		for (int i = 0; i < filterList.size(); i++) {
			filterList.get(i).setSelected(false);
		}
		mSelectedItems = new SparseArray<>();
		notifyDataSetChanged();
	}

	public void selectView(int position, FilterModel value) {

		// Single select clears every flag first, so only the tapped item stays selected. The
		// map is cleared too, so it holds only the tapped item.
		if (isSingleSelect) {
			for (int i = 0; i < filterList.size(); i++) {
				filterList.get(i).setSelected(false);
			}
			mSelectedItems.clear();
			value.setSelected(true);
			mSelectedItems.put(position, value);
			filterList.get(position).setSelected(true);

		} else {
			// In multi-select mode a tap flips one item: an unselected item at position 2 is
			// flagged and stored under key 2, and a second tap removes it.
			if (!value.isSelected()) {
				mSelectedItems.put(position, value);
				filterList.get(position).setSelected(true);
			} else {
				mSelectedItems.delete(position);
				filterList.get(position).setSelected(false);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Counts map entries, which match the flagged items after any select or remove call.
	 */
	public int getSelectedCount() {return mSelectedItems.size();}

	/**
	 * Returns the live map, so changes made through it also change the adapter's selection.
	 */
	public SparseArray<FilterModel> getSelectedIds() { return mSelectedItems; }
}
