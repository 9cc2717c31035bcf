/*
 * Lists saved credit cards, each with a checkbox that reflects its isSelected flag, and shows the
 * holder name and the card number's last four digits. The same list is shared with ArrayAdapter,
 * and addItem, setData and reset change it in place before notifying the view. getView stores each
 * row's position in its checkbox tag. A shared listener then writes checkbox state back to the
 * card at that position.
 */
package adapterClasses;

import ModelClasses.CreditCardArguements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

import utilities.GetTypeface;

import lannorix.epicurio.R;

public class CreditCardAdapter extends ArrayAdapter<CreditCardArguements> {
	private ArrayList<CreditCardArguements> data;
	private Context context;
	private int layoutResource;
	GetTypeface typeface;

	public CreditCardAdapter(Context context, int layoutResource,
							 ArrayList<CreditCardArguements> data) {
		// The same list reference goes to ArrayAdapter and into data, so edits through data are
		// what the list shows.
		super(context, layoutResource, data);
		this.context = context;
		this.layoutResource = layoutResource;
		typeface = new GetTypeface(this.context);
		this.data = data;

	}

	@Override
	public CreditCardArguements getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public void addItem(CreditCardArguements cardArguements){
		data.add(cardArguements);
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, which callers can read to find which cards have isSelected set.
	 */
	public ArrayList<CreditCardArguements> getData(){
		return data;
	}

	public void setData(ArrayList<CreditCardArguements> cardUpdatedData){
        // The list is cleared and refilled in place rather than replaced, so the list shared with
        // ArrayAdapter stays the same object.
        data.clear();
        data.addAll(cardUpdatedData);
        notifyDataSetChanged();
    }

	public void reset(){
		for(int i=0; i< data.size();i++){
			data.get(i).isSelected = false;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Writes a checkbox's state to the card at the position stored in its tag.
	 */
	CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			getItem((Integer) buttonView.getTag()).isSelected = isChecked;

		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		if (convertView == null) {
			LayoutInflater layoutInflator = LayoutInflater.from(context);
			vi = layoutInflator.inflate(layoutResource, parent, false);
		}
		CreditCardArguements log = data.get(position);
		// The listener and tag are set before setChecked because setChecked fires the listener. On
		// a recycled row an older tag would write this state into another card.
		CheckBox cbSelectCard = (CheckBox) vi.findViewById(R.id.cbSelectCard);
		cbSelectCard
				.setOnCheckedChangeListener(myCheckChangList);
		cbSelectCard.setTag(position);
		cbSelectCard.setChecked(log.isSelected);
		// Taps on the box itself do not toggle it; its state follows isSelected.
		cbSelectCard.setClickable(false);

		TextView txtCardHolderName = (TextView) vi
				.findViewById(R.id.txtCardHolderName);
		txtCardHolderName.setTypeface(typeface.DinProMedium);
		TextView txtCardNo = (TextView) vi.findViewById(R.id.txtCardNo);
		txtCardNo.setTypeface(typeface.DinProRegular);

		if(log.isSelected){
			cbSelectCard.setTag(position);
			cbSelectCard.setChecked(true);
			data.get(position).isSelected = true;
		}
		// only the last four digits of the card number are shown
		txtCardHolderName.setText(log.card_holder_name);
		// card_no needs at least four characters: 4111111111111111 shows as 1111, and a shorter
		// value throws StringIndexOutOfBoundsException.
		txtCardNo.setText(log.card_no.substring(log.card_no.length()-4,log.card_no.length()));
		return vi;
	}

}
