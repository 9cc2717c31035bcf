/*
 * Shows a month wheel inside an AlertDialog and reports the chosen month as a 0-based index or a
 * localized name. The constructor loads localized captions and fixes them into MONTHS. build()
 * resolves the starting month, hides the year wheel that the layout also contains, fills the month
 * wheel and attaches the Done and Cancel listeners; show() then opens the dialog. The getters and
 * setters read monthNumberPicker, assigned only in build(), so the order is construct, build, then
 * show or read.
 */
package utilities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;

import lannorix.epicurio.R;

public class MonthPicker {

    private boolean build = false;
    private Activity activity;
    private View view;
    private NumberPicker monthNumberPicker;
    private NumberPicker yearNumberPicker;
    Context context;

    private AlertDialog.Builder builder;
    private AlertDialog pickerDialog;

    /**
     * Calendar month of the last build() call, 0 for January; stays 0 until build() runs.
     */
    private int currentMonth;

    private String[] MONTHS;

    String January,February,March,April,May,June,July,August,September,October,November,December,Cancel,Done,Select,Month ;

    /**
     * use this constructor to create MonthPicker object.
     * @param activity context of activity.
     *
     */
    @SuppressLint("InflateParams")
    public MonthPicker(Activity activity)
    {
        this.activity = activity;
        // Resources are read through the application context.
        context = activity.getApplicationContext();
        view = activity.getLayoutInflater().inflate(R.layout.month_year_picker_view, null);
        // Must run before MONTHS is filled, because the array takes the values the caption fields
        // hold at that moment; a later getCaption() call does not change it.
        getCaption();
        // Index 0 is January, matching Calendar.MONTH, so a wheel value compares directly with
        // currentMonth.
        MONTHS = new String[] { January, February, March,
                April, May, June, July, August, September, October, November,
                December };
    }


    /**
     * build a dialog for the month picker. the year picker is hidden.
     *
     * @param doneLisener   clicklistener for done button.
     * @param cancelLisener clicklistener for cancel button.
     *
     */

    public void build(DialogInterface.OnClickListener doneLisener, DialogInterface.OnClickListener cancelLisener) {
        // -1 asks the four-argument overload to start on the current month; selectedYear is not
        // read there.
        build(-1, -1, doneLisener, cancelLisener);
    }

    public void build(int selectedMonth, int selectedYear, DialogInterface.OnClickListener doneLisener,
                      DialogInterface.OnClickListener cancelLisener)
    {

        currentMonth = Calendar.getInstance().get(Calendar.MONTH);

        // Valid input is -1 to 11. For example, 12 or -2 fall back to the current month, while 5
        // is kept and selects the sixth entry.
        if (selectedMonth > 11 || selectedMonth < -1)
        {
            selectedMonth = currentMonth;
        }

        if (selectedMonth == -1)
        {
            selectedMonth = currentMonth;
        }

        builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        monthNumberPicker = (NumberPicker) view.findViewById(R.id.monthNumberPicker);
        yearNumberPicker = (NumberPicker) view.findViewById(R.id.yearNumberPicker);
        // GONE also removes the year wheel from the layout, so the dialog reserves no space for
        // it.
        yearNumberPicker.setVisibility(View.GONE);
        monthNumberPicker.setDisplayedValues(MONTHS);
        monthNumberPicker.setMinValue(0);
        monthNumberPicker.setMaxValue(MONTHS.length - 1);
        // Set after the range so the value falls inside 0 to 11.
        monthNumberPicker.setValue(selectedMonth);
        // The title joins the Select and Month captions with a space.
        builder.setTitle(Select+" "+Month);
        builder.setPositiveButton(Done, doneLisener);

        builder.setNegativeButton(Cancel, cancelLisener);
        build = true;

        pickerDialog = builder.create();

    }

    public void show()
    {

        if (!build)
        {
            throw new IllegalStateException("Build picker before use");
        }

        pickerDialog.show();
    }

    public int getSelectedMonth()
    {
        return monthNumberPicker.getValue();
    }

    public String getSelectedMonthName()
    {
        return MONTHS[monthNumberPicker.getValue()];
    }

    public String getSelectedMonthShortName()
    {
        // Takes the first three characters of the caption, so each month caption needs at least
        // three characters or substring throws StringIndexOutOfBoundsException.
        return MONTHS[monthNumberPicker.getValue()].substring(0, 3);
    }

    public int getCurrentMonth()
    {
        return currentMonth;
    }

    public void setMonthValueChangedListener(NumberPicker.OnValueChangeListener monthValueChangedListener)
    {
        monthNumberPicker.setOnValueChangedListener(monthValueChangedListener);
    }

    public void setMonthWrapSelectorWheel(boolean wrapSelectorWheel)
    {
        monthNumberPicker.setWrapSelectorWheel(wrapSelectorWheel);
    }

    /**
     * Loads the twelve month names and four dialog captions from string resources through context.
     */
    public void getCaption(){

        January = context.getResources().getString(R.string.january);
        February = context.getResources().getString(R.string.february);
        March = context.getResources().getString(R.string.march);
        April = context.getResources().getString(R.string.april);
        May = context.getResources().getString(R.string.may);
        June = context.getResources().getString(R.string.june);
        July = context.getResources().getString(R.string.july);
        August = context.getResources().getString(R.string.august);
        September = context.getResources().getString(R.string.september);
        October = context.getResources().getString(R.string.october);
        November = context.getResources().getString(R.string.november);
        December = context.getResources().getString(R.string.december);
        Done=context.getResources().getString(R.string.done);
        Cancel=context.getResources().getString(R.string.cancel);
        Select=context.getResources().getString(R.string.select);
        Month=context.getResources().getString(R.string.month);

    }

}
