/*
 * Registration step that records the user's gender in shared preferences. onCreateView inflates
 * the layout and builds the binding by hand from three required views, and onViewCreated whitens
 * the status bar, wires listeners and restores any saved choice. RadioCheckListener type 0 writes
 * each new choice back to "string_gender", and canProceed reads only that preference, not the
 * radio buttons.
 */
package app.ui;

import app.databinding.GenderSelectionBinding;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.core.view.WindowCompat;

public final class GenderSelectionFragment extends BaseFragment {
    public GenderSelectionBinding binding;

    @Override
    public final boolean canProceed() {
        // Any non-empty stored value passes; the "" default means a first visit fails until a
        // button is checked.
        return !TextUtils.isEmpty(this.prefs.getString("string_gender", ""));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(2131493083, viewGroup, false);
        // missingId follows the id being looked up, so the exception names the first required view that
        // is missing.
        int missingId = 2131296867;
        // The LinearLayout is only checked to exist and is not kept in the binding.
        if ((LinearLayout)view.findViewById(2131296867) != null) {
            missingId = 2131297097;
            RadioButton female = (RadioButton)view.findViewById(2131297097);
            if (female != null) {
                missingId = 2131297098;
                RadioButton male = (RadioButton)view.findViewById(2131297098);
                if (male != null) {
                    missingId = 2131297108;
                    RadioGroup radioGroup = (RadioGroup)view.findViewById(2131297108);
                    if (radioGroup != null) {
                        this.binding = new GenderSelectionBinding(female, male, radioGroup);
                        // The root is cast to ScrollView, so a different root type in the layout
                        // throws ClassCastException.
                        return (ScrollView) view;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding lets the views be released; any use of binding after this point
        // throws NullPointerException.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.getActivity() != null) {
            Window window = this.requireActivity().getWindow();
            window.setStatusBarColor(Color.WHITE);
            // Light status-bar icons are requested so they stay visible on the white bar set just
            // above.
            WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(true);
        }

        // Checked changes go to RadioCheckListener type 0, which stores "Male" for the male
        // button's id and "Female" for any other id.
        this.binding.genderGroup.setOnCheckedChangeListener(new RadioCheckListener(this, 0));
        // One ClickDispatcher instance serves both buttons.
        ClickDispatcher clickListener = new ClickDispatcher(this, 1);
        this.binding.maleRadio.setOnClickListener(clickListener);
        this.binding.femaleRadio.setOnClickListener(clickListener);
        String gender = this.prefs.getString("string_gender", "");
        // Restores the saved choice; any value other than "Male" or "Female" leaves both buttons
        // as inflated.
        if ("Male".equals(gender)) {
            this.binding.maleRadio.setChecked(true);
            this.binding.femaleRadio.setChecked(false);
        } else if ("Female".equals(gender)) {
            this.binding.maleRadio.setChecked(false);
            this.binding.femaleRadio.setChecked(true);
        }

    }

    @Override
    public final void showDefaultError() {
        this.showSnackbar(this.getString(2131886765));
    }
}
