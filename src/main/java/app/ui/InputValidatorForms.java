package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Button;

import app.dialog.ConfirmDialog;

import com.chat.canadadating.Settings.PasswordActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Modes 0 to 4 of InputValidator.afterTextChanged, moved here unchanged while the sign-up steps,
 * Settings.PasswordActivity and app.dialog.ConfirmDialog are out of the build; they go back into the
 * switch when those screens come in.
 */
final class InputValidatorForms {
    static void afterTextChanged(Object owner, int mode, Editable editable) {
        switch (mode) {
            case 0:
                String email = editable.toString();
                EmailFragment fragment = (EmailFragment) owner;
                fragment.getClass();
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    fragment.prefsEditor.putString("string_email", email).apply();
                    return;
                }
                return;
            case 1:
                if (editable.length() <= 15) {
                    ((NameInputFragment) owner).prefsEditor.putString("string_name", editable.toString()).apply();
                    return;
                }
                return;
            case 2:
                if (editable.length() >= 6) {
                    ((PasswordInputFragment) owner).prefsEditor.putString("string_password", editable.toString()).apply();
                    return;
                }
                return;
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
            case 4:
                Button button = ((ConfirmDialog) owner).controller.confirmButton;
                button.setEnabled("DELETE".equals(editable.toString()));
                return;
        }
    }
}
