package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import com.chat.canadadating.Settings.PasswordActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Text watcher of several screens, chosen by mode. The modes whose screens are not yet in the
 * build, and the renamed library internals, are kept unchanged in InputValidatorRoles.java, which
 * stays out of the build.
 */
public final class InputValidator implements TextWatcher {
    public final int mode;
    public final Object owner;

    public InputValidator(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 3:
                PasswordActivity activity = (PasswordActivity) this.owner;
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

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
