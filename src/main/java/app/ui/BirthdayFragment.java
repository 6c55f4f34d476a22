/*
 * Collects a birth date through three number pickers for day, month and year, works out the age in
 * whole years, shows it, and saves date and age in preferences once the age is inside ageRange.
 * onCreateView builds the binding. onViewCreated configures the pickers, restores a stored date
 * and calls updateAge. onDestroyView drops the binding, so code that uses it works only between
 * those two calls.
 */
package app.ui;

import app.databinding.BirthdayBinding;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

public final class BirthdayFragment extends BaseFragment {

    public int age = -1;
    /**
     * Set to true only in onViewCreated, when the stored date splits into three parts; no code
     * here sets it any other way, and canProceed needs it.
     */
    public boolean hasBirthday = false;
    public BirthdayBinding binding;
    public static final int[] ageRange = {14, 85}; //Youngest you can be, oldest you can be.
    /**
     * Index 0 holds the age key and index 1 the date key; the date is kept as day-month-year with
     * a 1-based month.
     */
    public static final String[] prefKeys = {"string_birthage", "string_birthday"};
    public TextView ageText;
    /**
     * The order is fixed as day, month, year; the restore loop and updateAge index into the array
     * by that order.
     */
    public final NumberPicker[] pickers = new NumberPicker[3];

    @Override
    public final boolean canProceed() {

        // Both bounds are inclusive: ages 14 and 85 pass, 13 and 86 fail.
        return hasBirthday && this.age >= BirthdayFragment.ageRange[0] && this.age <= BirthdayFragment.ageRange[1];

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(2131493081, container, false);
        // i follows the ID being looked up, so the exception below names the first view that was
        // not found.
        int i = 2131296865;
        if (((LinearLayout) root.findViewById(2131296865)) != null) {
            i = 2131296995;
            NumberPicker numberPicker = (NumberPicker) root.findViewById(2131296995);
            if (numberPicker != null) {
                i = 2131296996;
                NumberPicker numberPicker2 = (NumberPicker) root.findViewById(2131296996);
                if (numberPicker2 != null) {
                    i = 2131296997;
                    NumberPicker numberPicker3 = (NumberPicker) root.findViewById(2131296997);
                    if (numberPicker3 != null) {
                        // The layout root is the ScrollView returned as the fragment's view; the
                        // LinearLayout above is only checked for presence and is not kept.
                        ScrollView scrollView = (ScrollView) root;
                        TextView textView = (TextView) root.findViewById(2131297471);
                        if (textView != null) {
                            this.binding = new BirthdayBinding(numberPicker, numberPicker2, numberPicker3, textView);
                            return scrollView;
                        }
                        i = 2131297471;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Year range for the year picker.
        final int[] yearRange = new int[2];
        Calendar calendar = Calendar.getInstance();

        this.pickers[0] = this.binding.dayPicker;
        this.pickers[1] = this.binding.monthPicker;
        this.pickers[2] = this.binding.yearPicker;
        this.ageText = this.binding.ageText;

        yearRange[0] = calendar.get(Calendar.YEAR) - BirthdayFragment.ageRange[1];
        // With current year Y, the year picker spans Y-85 to Y-14.
        yearRange[1] = calendar.get(Calendar.YEAR) - BirthdayFragment.ageRange[0];

        // Row i holds the min and max for pickers[i]. The day maximum of 31 is only a starting
        // value, because updateAge narrows it to the length of the picked month.
        final int[][] pickerProperties = {
            {1, 31},
            {1, 12},
            yearRange
        };

        for (int i = 0; i < pickers.length; i++) {
            pickers[i].setMinValue(pickerProperties[i][0]);
            pickers[i].setMaxValue(pickerProperties[i][1]);

            //The year picker defaults to 18 years before the current year
            pickers[i].setValue(i == 2 ? calendar.get(Calendar.YEAR) - 18 : 1);
        }

        //Translates months
        pickers[1].setDisplayedValues(new String[]{
            getString(2131886949), getString(2131886936), getString(2131886963), getString(2131886917),
            getString(2131886964), getString(2131886951), getString(2131886950), getString(2131886918),
            getString(2131886986), getString(2131886971), getString(2131886970), getString(2131886929)
        });

        //Calculates age after numbers are selected or changed
        for(NumberPicker p : pickers) p.setOnValueChangedListener(new DelayedCallback(this, 0));

        try {
            // Without a stored date the split does not give three parts, so the pickers keep their
            // defaults. Parts are parsed in day, month, year order, matching the string that
            // updateAge writes.
            String[] date = this.prefs.getString(BirthdayFragment.prefKeys[1], "").split("-");

            //Parses the data
            if (date.length == 3) {
                // This is set before parsing, so a part that fails to parse still leaves
                // hasBirthday true while the remaining pickers keep their earlier values; the
                // catch then computes the age from those values.
                this.hasBirthday = true;

                for (int i = 0; i < this.pickers.length; i++) {
                    this.pickers[i].setValue(Integer.parseInt(date[i]));
                }
            }

            //Calculate and display age
            this.updateAge();
        } catch (final Exception exception) {
            //Keeps the current picks
            this.updateAge();
        }
    }

    @Override
    public final void showDefaultError() {

        this.showSnackbar(getString(2131886764));

    }

    
    /**
     * Updates User age and age text on UI
     */
    public final void updateAge() {

        final Calendar birth = Calendar.getInstance();
        final Calendar today = Calendar.getInstance();

        //Sets the date based on picks; the day picker offers only the days of the picked month
        birth.set(this.pickers[2].getValue(), this.pickers[1].getValue() - 1, 1);
        // Calendar months are 0-based, hence the picker month minus 1. The day is set to 1 before
        // the month length is read, so it cannot roll the date into the next month. Lowering the
        // day picker's maximum also lowers a larger current value: day 31 with February picked in
        // a non-leap year reads back as 28.
        this.pickers[0].setMaxValue(birth.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The age below is the difference in years, minus one when this year's birthday is still
        // ahead. If today is March 10, a birth on April 2 twenty years back gives 19, and a birth
        // on March 10 gives 20.
        birth.set(Calendar.DAY_OF_MONTH, this.pickers[0].getValue());

        //Calculating age
        this.age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR) - (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || today.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH) ? 1 : 0);

        //Updates the age text
        this.ageText.setText(new SpannableStringBuilder().append(this.getString(2131886913)).append(String.valueOf(this.age)));

        // Nothing is saved unless canProceed holds. Values are written without padding, so day 5
        // and month 4 start the string "5-4-".
        if (this.canProceed()) {
            //Stores the birthday and age if valid
            this.prefsEditor.putString(BirthdayFragment.prefKeys[1], this.pickers[0].getValue() + "-" + this.pickers[1].getValue() + "-" + this.pickers[2].getValue()).putString(BirthdayFragment.prefKeys[0], String.valueOf(this.age)).apply();
        }
    }
}
