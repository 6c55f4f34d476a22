/*
 * Registration step with one text field whose input must be at least six characters. onCreateView
 * builds the binding and attaches InputValidator type 2, and canProceed checks the field's length.
 */
package app.ui;

import app.databinding.EmailFragmentBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public final class PasswordInputFragment extends BaseFragment {
    public EmailFragmentBinding binding;

    @Override
    public final boolean canProceed() {
        EmailFragmentBinding current = this.binding;
        // A null binding gives false rather than an exception. Length is counted without trimming,
        // so "abc12" fails while six spaces pass.
        return current != null && current.emailInput.getText().length() >= 6;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View root = layoutInflater.inflate(2131493085, viewGroup, false);
        // The EditText id is reported by default; it switches to the LinearLayout's id only when
        // the EditText was found but the layout was not.
        int i = 2131296622;
        EditText editText = (EditText)root.findViewById(2131296622);
        if (editText != null) {
            if ((LinearLayout)root.findViewById(2131296869) != null) {
                this.binding = new EmailFragmentBinding((ScrollView) root, editText);
                // Validation is attached once, when the view is created, and is lost with the
                // view.
                editText.addTextChangedListener(new InputValidator(this, 2));
                return this.binding.root;
            }

            i = 2131296869;
        }

        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public final void showDefaultError() {
        this.showSnackbar(this.getString(2131886761));
    }
}
