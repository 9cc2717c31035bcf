/*
 * Array adapter that fills one text row per SearchModel with its term, in a medium font for the
 * popular searches and a regular one for suggestions; the flag is set only by the four-argument
 * constructor and is otherwise false.
 */
package adapterClasses;

import ModelClasses.SearchModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import utilities.GetTypeface;

import lannorix.epicurio.R;

/**
 * Rows of search terms: the suggestions matching the typed text, or the preset popular searches.
 */
public class AutocompleteCustomArrayAdapter extends ArrayAdapter<SearchModel> {

	int layoutResourceId;
	SearchModel[] data;
	GetTypeface typeface;
	/**
	 * Read in getView to pick the font: true gives DinProMedium, false DinProRegular.
	 */
	boolean isPopular = false;

	public AutocompleteCustomArrayAdapter(Context context, int layoutResourceId, SearchModel[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.data = data;
		this.typeface = new GetTypeface(context);
	}

	public AutocompleteCustomArrayAdapter(Context context, int layoutResourceId, SearchModel[] data, boolean isPopular) {
		this(context, layoutResourceId, data);
		this.isPopular = isPopular;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only a new one is inflated, unattached because the list
		// adds it itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		}
		TextView txtSuggestion = (TextView) convertView.findViewById(R.id.txtSuggestion);
		// SearchResult starts the suggestion list with a one-element array holding null
		SearchModel item = data[position];
		// A null entry gives an empty row instead of failing on getTerm.
		txtSuggestion.setText(item == null ? "" : item.getTerm());
		txtSuggestion.setTypeface(isPopular ? typeface.DinProMedium : typeface.DinProRegular);
		return convertView;
	}
}
