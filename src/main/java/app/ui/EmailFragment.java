/*
 * Shows the email input screen. It inflates the email layout, fills the input from the inherited
 * prefs under "string_email", and attaches an InputValidator in mode 0, which writes back each
 * edit that matches the email pattern. canProceed lets the host move on only when the trimmed
 * input matches Patterns.EMAIL_ADDRESS.
 */
package app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.databinding.EmailFragmentBinding;

import com.chat.canadadating.R;

public final class EmailFragment extends BaseFragment {
    public EmailFragmentBinding binding;

    @Override // app.ui.BaseFragment
    public final boolean canProceed() {
        return Patterns.EMAIL_ADDRESS.matcher(binding.emailInput.getText().toString().trim()).matches();
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_email, container, false);
        // i holds the id being checked, so the exception names the first view that is missing. The
        // layout root must be a ScrollView for the cast below to work.
        int i = R.id.editText;
        EditText editText = (EditText) root.findViewById(R.id.editText);
        if (editText != null) {
            i = R.id.layout;
            LinearLayout linearLayout = (LinearLayout) root.findViewById(R.id.layout);
            if (linearLayout != null) {
                ScrollView scrollView = (ScrollView) root;
                i = R.id.text;
                TextView textView = (TextView) root.findViewById(R.id.text);
                if (textView != null) {
                    this.binding = new EmailFragmentBinding(scrollView, editText);
                    // An absent or empty stored value leaves the input blank.
                    if (!TextUtils.isEmpty(prefs.getString("string_email", ""))) {
                        this.binding.emailInput.setText(prefs.getString("string_email", ""));
                    }
                    this.binding.emailInput.addTextChangedListener(new InputValidator(this, 0));
                    return this.binding.root;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        // After this, canProceed reads a null binding, so it must only be called while the view
        // exists.
        this.binding = null;
    }

    @Override // app.ui.BaseFragment
    public final void showDefaultError() {
        showSnackbar(getString(R.string.network_error));
    }
}
