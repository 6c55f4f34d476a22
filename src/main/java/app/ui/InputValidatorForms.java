package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.Button;

import com.chat.canadadating.Settings.PasswordActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Mode 3 of InputValidator.afterTextChanged, moved here unchanged while Settings.PasswordActivity is
 * out of the build; it goes back into the switch when that screen comes in.
 */
final class InputValidatorForms {
    static void afterTextChanged(Object owner, int mode, Editable editable) {
        switch (mode) {
            case 3:
                PasswordActivity activity = (PasswordActivity) owner;
                String trim = ((TextInputEditText) activity.binding.passwordInput).getText() != null ? ((TextInputEditText) activity.binding.passwordInput).getText().toString().trim() : "";
                String trim2 = ((TextInputEditText) activity.binding.confirmInput).getText() != null ? ((TextInputEditText) activity.binding.confirmInput).getText().toString().trim() : "";
                TextInputLayout textInputLayout = (TextInputLayout) ((TextInputEditText) activity.binding.passwordInput).getParent().getParent();
                boolean z = trim.length() >= 6;
                if (!z) {
                    textInputLayout.setError(activity.titleText);
                } else {
                    textInputLayout.setError(null);
                }
                TextInputLayout textInputLayout2 = (TextInputLayout) ((TextInputEditText) activity.binding.confirmInput).getParent().getParent();
                boolean z2 = !TextUtils.isEmpty(trim2) && !trim.equals(trim2);
                if (z2) {
                    textInputLayout2.setError(activity.errorText);
                } else {
                    textInputLayout2.setError(null);
                }
                ((Button) activity.binding.saveButton).setEnabled(z && !z2 && !TextUtils.isEmpty(trim) && !TextUtils.isEmpty(trim2));
                return;
        }
    }
}
