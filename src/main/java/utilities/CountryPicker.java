/*
 * Shows a list of countries on a NumberPicker wheel inside an AlertDialog and reports which one
 * the user picked. Either constructor copies its list into two parallel arrays, so a name and its
 * ID share one index. build() binds the inflated layout, sets the wheel range to those indices and
 * attaches the Done and Cancel listeners, and show() opens the dialog built there. The getters and
 * listener setters read countryNumberPicker, which is only assigned in build(), so the order is
 * construct, build, then show or read the selection.
 */
package utilities;

import ModelClasses.CountryModel;
import ModelClasses.SearchCountryModel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import lannorix.epicurio.R;

public class CountryPicker {

    /**
     * Set by build(); show() refuses to run while it is false.
     */
    private boolean build = false;
    private Activity activity;
    private View view;
    private NumberPicker countryNumberPicker;

    private AlertDialog.Builder builder;
    private AlertDialog pickerDialog;

    private int currentMonth;

    /**
     * Only one of these two lists is filled, depending on which constructor ran; the other stays
     * null.
     */
    ArrayList<CountryModel> countries;
    List<SearchCountryModel> countries2;

    /**
     * Index i of COUNTRIES_NAME and of COUNTRIES_ID both come from element i of the source list,
     * which is what lets one wheel value look up both.
     */
    private String[] COUNTRIES_NAME;
    private String []COUNTRIES_ID;

    String Cancel, Done, Select ;

    /**
     * use this constructor to create CountryPicker object.
     *
     * @param activity
     *            context of activity.
     * @param countries
     *            countries to show in the picker.
     */
    @SuppressLint("InflateParams")
    public CountryPicker(Activity activity, ArrayList<CountryModel> countries) {
        this.activity = activity;
        // Inflated with no parent; the view is attached to a dialog only later, in build().
        view = activity.getLayoutInflater().inflate(R.layout.layout_country_picker, null);
        this.countries = countries;
        COUNTRIES_NAME = new String[countries.size()];
        COUNTRIES_ID = new String[countries.size()];

        if (countries.size() > 0) {
            for (int i = 0; i < countries.size(); i++) {
                COUNTRIES_NAME[i] = countries.get(i).getCountryName();
                COUNTRIES_ID[i] = countries.get(i).getCountryId();
            }
        }
    }

    @SuppressLint("InflateParams")
    public CountryPicker(Activity activity, List<SearchCountryModel> countries) {
        this.activity = activity;
        view = activity.getLayoutInflater().inflate(R.layout.layout_country_picker, null);
        this.countries2 = countries;
        COUNTRIES_NAME = new String[countries.size()];
        COUNTRIES_ID = new String[countries.size()];

        if (countries.size() > 0) {
            for (int i = 0; i < countries.size(); i++) {
                COUNTRIES_NAME[i] = countries.get(i).getName();
                COUNTRIES_ID[i] = countries.get(i).getCountry_id();
            }
        }
    }
    /**
     * build a dialog for the country picker.
     *
     * @param doneLisener
     *            clicklistener for done button.
     * @param cancelLisener
     *            clicklistener for cancel button.
     */

    public void build(DialogInterface.OnClickListener doneLisener, DialogInterface.OnClickListener cancelLisener) {
        // Passes -1 for both values. The four-argument overload does not read selectedMonth or
        // selectedYear, so the wheel keeps whatever value NumberPicker gives it after the range is
        // set.
        build(-1, -1, doneLisener, cancelLisener);
    }

    public void build(int selectedMonth, int selectedYear, DialogInterface.OnClickListener doneLisener,
                      DialogInterface.OnClickListener cancelLisener) {

        builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        countryNumberPicker = (NumberPicker) view.findViewById(R.id.countryPicker);
        // For an empty list null is passed, so the wheel shows its numeric value instead of a
        // name.
        countryNumberPicker.setDisplayedValues(COUNTRIES_NAME.length > 0 ? COUNTRIES_NAME : null);
        countryNumberPicker.setMinValue(0);
        // The wheel range is 0 to length - 1, so each picker value can index COUNTRIES_NAME and
        // COUNTRIES_ID directly. An empty list leaves the range at 0 with no names to show.
        countryNumberPicker.setMaxValue(Math.max(COUNTRIES_NAME.length - 1, 0));
        // The title and button labels here are fixed English strings.
        builder.setTitle("Select country");
        builder.setPositiveButton("Done", doneLisener);
        builder.setNegativeButton("Cancel", cancelLisener);
        build = true;

        // One dialog is created per build() and reused by every show() after it.
        pickerDialog = builder.create();

    }

    public void show() {

        if (!build)

        {
            throw new IllegalStateException("Build picker before use");
        }

        pickerDialog.show();
    }

    /**
     * The wheel value is an index, 0 to size - 1, into the list given to the constructor.
     */
    public int getSelectedCountry() {
        return countryNumberPicker.getValue();
    }

    public String getSelectedCountryName() {
        return COUNTRIES_NAME[countryNumberPicker.getValue()];
    }

    public String getSelectedCountryID() {
        return COUNTRIES_ID[countryNumberPicker.getValue()];
    }
    public int getCurrentMonth() {
        return currentMonth;
    }

    /**
     * This attaches the listener to the country wheel, whatever its name says; call it only after
     * build().
     */
    public void setMonthValueChangedListener(NumberPicker.OnValueChangeListener monthValueChangedListener) {
        countryNumberPicker.setOnValueChangedListener(monthValueChangedListener);
    }

    public void setMonthWrapSelectorWheel(boolean wrapSelectorWheel) {
        countryNumberPicker.setWrapSelectorWheel(wrapSelectorWheel);
    }

}
