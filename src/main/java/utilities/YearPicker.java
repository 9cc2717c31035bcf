/*
 * A year-only picker built on an AlertDialog with a NumberPicker. Use it in three steps: construct
 * it, which inflates the view and loads the captions; call build with the button listeners; then
 * call show. The year picker is assigned only inside build, so getSelectedYear and both setYear
 * methods need build to have run first. build can be called again, and it reuses the same inflated
 * view.
 */
package utilities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.Calendar;

import lannorix.epicurio.R;

public class YearPicker {

    /**
     * Used only to check the requested year. The picker's own minimum is the current year.
     */
    private static final int MIN_YEAR = 1970;
    private static final int MAX_YEAR = 2099;

    private int currentYear;
    private View view;
    private NumberPicker monthNumberPicker;
    private NumberPicker yearNumberPicker;
    private AlertDialog.Builder builder;
    private AlertDialog pickerDialog;
    private boolean build = false;
    Context context;
    String Done,Cancel,Select,Year;

    private Activity activity;

    public YearPicker(Activity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();
        LayoutInflater inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.month_year_picker_view, null);
        getCaption();
    }

    public void build(DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnClickListener negativeButtonListener) {
        build(-1, -1, positiveButtonListener, negativeButtonListener);
    }

    public void build(int selectedMonth, int selectedYear, DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnClickListener negativeButtonListener) {

        Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);

        // A selectedYear of -1, which the two-listener build passes, fails this check and becomes
        // the current year.
        if (selectedYear < MIN_YEAR || selectedYear > MAX_YEAR) {
            selectedYear = currentYear;
        }

        if (selectedYear == -1) {
            selectedYear = currentYear;
        }

        builder = new AlertDialog.Builder(activity);

        // The view is reused across builds. It is detached from its previous dialog's parent
        // because adding a view that already has a parent throws IllegalStateException.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        builder.setView(view);
        monthNumberPicker = (NumberPicker) view.findViewById(R.id.monthNumberPicker);
        // The layout holds a month picker as well, which is hidden here.
        monthNumberPicker.setVisibility(View.GONE);
        yearNumberPicker = (NumberPicker) view.findViewById(R.id.yearNumberPicker);
        // Years before the current one cannot be chosen, even though the range check above accepts
        // them.
        yearNumberPicker.setMinValue(currentYear);
        yearNumberPicker.setMaxValue(MAX_YEAR);
        yearNumberPicker.setValue(selectedYear);

        builder.setTitle(Select +" "+Year);
        builder.setPositiveButton(Done, positiveButtonListener);
        builder.setNegativeButton(Cancel, negativeButtonListener);

        // Checked by show, which throws IllegalStateException until build has run.
        build = true;
        pickerDialog = builder.create();
    }

    public void show() {
        if (!build) {
            throw new IllegalStateException("Build picker before use");
        }

        pickerDialog.show();
    }

    public int getSelectedYear() {
        return yearNumberPicker.getValue();
    }

    public int getCurrentYear() {
        return currentYear;
    }


    public void setYearValueChangedListener(NumberPicker.OnValueChangeListener valueChangeListener) {
        yearNumberPicker.setOnValueChangedListener(valueChangeListener);
    }

    public void setYearWrapSelectorWheel(boolean wrapSelectorWheel) {
        yearNumberPicker.setWrapSelectorWheel(wrapSelectorWheel);
    }
    /**
     * Reads the captions from the application context. The constructor calls this once.
     */
    public void getCaption()
    {
        String Done = context.getResources().getString(R.string.done);
        String Cancel = context.getResources().getString(R.string.cancel);
        String Select = context.getResources().getString(R.string.select);
        String Year = context.getResources().getString(R.string.year);
        this.Done = Done;
        this.Cancel = Cancel;
        this.Select = Select;
        this.Year = Year;

    }

}
