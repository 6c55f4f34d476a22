/*
 * Registration step for the user's name, saved under "string_name" in preferences. onCreateView
 * builds the binding, pre-fills the field from a saved name and attaches InputValidator type 1,
 * and canProceed validates the current field text.
 */
package app.ui;

import app.layouts.NameInputBinding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public final class NameInputFragment extends BaseFragment {
    public NameInputBinding binding;

    @Override
    public final boolean canProceed() {
        String trimmed = this.binding.nameInput.getText().toString().trim();
        // The trimmed text must be 1 to 15 characters: "  Ann  " passes as "Ann", whitespace alone
        // fails, and 16 characters fail. The binding must be set, so this only works between
        // onCreateView and onDestroyView.
        return !TextUtils.isEmpty(trimmed) && trimmed.length() <= 15;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View root = layoutInflater.inflate(2131493084, viewGroup, false);
        // Holds the id reported if a lookup fails: the EditText first, then the LinearLayout.
        int i = 2131296621;
        EditText editText = (EditText)root.findViewById(2131296621);

        if (editText != null) {
            if ((LinearLayout)root.findViewById(2131296868) != null) {
                // The LinearLayout is only required to exist; the binding keeps the root and the
                // EditText.
                this.binding = new NameInputBinding((ScrollView) root, editText);
                String savedName = this.prefs.getString("string_name", "");
                if (!TextUtils.isEmpty(savedName)) {
                    this.binding.nameInput.setText(savedName);
                }

                this.binding.nameInput.addTextChangedListener(new InputValidator(this, 1));
                return this.binding.root;
            }

            i = 2131296868;
        }

        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // After this, canProceed would throw, since it dereferences binding without a null check.
        this.binding = null;
    }

    @Override
    public final void showDefaultError() {
        this.showSnackbar(this.getString(2131886760));
    }
}
