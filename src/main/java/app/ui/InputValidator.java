/*
 * A text watcher shared by several input screens, where mode picks both the type owner is cast to
 * and what an edit does. Modes 0 to 2 save form fields to the owner's preferences once they pass a
 * pattern or length check. Mode 3 validates a password and its confirmation and toggles the save
 * button, and mode 4 enables a dialog button only for one exact word. Any mode above 4 instead
 * drives a SubmitActivity character counter from onTextChanged, and beforeTextChanged does nothing
 * in every mode.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.chat.canadadating.Posts.SubmitActivity;
import com.chat.canadadating.Settings.PasswordActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

/**
 * Its roles whose screens are not in the build, and the renamed library internals, are kept
 * unchanged in InputValidatorRoles.java, which stays out of the build.
 */
public final class InputValidator implements TextWatcher {
    /**
     * Set by the caller and never changed. An owner of the wrong type for its mode throws
     * ClassCastException on the first edit.
     */
    public final int mode;
    public final Object owner;

    public InputValidator(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    private void ignoreEdit1(Editable editable) {
    }

    private void ignoreEdit2(Editable editable) {
    }

    private void ignoreChange1(int start, int before, int count, CharSequence s) {
    }

    private void ignoreChange2(int start, int before, int count, CharSequence s) {
    }

    private void ignoreChange3(int start, int before, int count, CharSequence s) {
    }

    private void ignoreChange4(int start, int before, int count, CharSequence s) {
    }

    private void ignoreChange5(int start, int before, int count, CharSequence s) {
    }

    private void ignoreChange6(int start, int before, int count, CharSequence s) {
    }

    private void ignoreChange7(int start, int before, int count, CharSequence s) {
    }

    private void ignoreChange8(int start, int before, int count, CharSequence s) {
    }

    private void ignoreChange9(int start, int before, int count, CharSequence s) {
    }

    private void ignoreChange10(int start, int before, int count, CharSequence s) {
    }

    private void ignoreChange11(int start, int before, int count, CharSequence s) {
    }

    private void ignoreChange12(int start, int before, int count, CharSequence s) {
    }

    private void ignoreChange13(int start, int before, int count, CharSequence s) {
    }

    private void ignoreChange14(int start, int before, int count, CharSequence s) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                // The raw text is matched without trimming, so an address with a trailing space is
                // not saved and the preference keeps its last valid value.
                String email = editable.toString();
                EmailFragment fragment = (EmailFragment) this.owner;
                fragment.getClass();
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    fragment.prefsEditor.putString("string_email", email).apply();
                    return;
                }
                return;
            case 1:
                // A 15-character name is stored but a 16-character one is not, so the preference
                // keeps the last name that fit.
                if (editable.length() <= 15) {
                    ((NameInputFragment) this.owner).prefsEditor.putString("string_name", editable.toString()).apply();
                    return;
                }
                return;
            case 2:
                // Text shorter than 6 characters writes nothing, leaving any earlier stored
                // password in place.
                if (editable.length() >= 6) {
                    ((PasswordInputFragment) this.owner).prefsEditor.putString("string_password", editable.toString()).apply();
                    return;
                }
                return;
            case 3:
                PasswordActivity activity = (PasswordActivity) this.owner;
                // A null Editable counts as empty, and both values are trimmed before every check.
                String password = ((TextInputEditText) activity.binding.passwordInput).getText() != null ? ((TextInputEditText) activity.binding.passwordInput).getText().toString().trim() : "";
                String confirmation = ((TextInputEditText) activity.binding.confirmInput).getText() != null ? ((TextInputEditText) activity.binding.confirmInput).getText().toString().trim() : "";
                // The cast expects the TextInputLayout to be the grandparent of the edit text.
                TextInputLayout passwordLayout = (TextInputLayout) ((TextInputEditText) activity.binding.passwordInput).getParent().getParent();
                boolean longEnough = password.length() >= 6;
                if (!longEnough) {
                    passwordLayout.setError(activity.titleText);
                } else {
                    passwordLayout.setError(null);
                }
                TextInputLayout confirmLayout = (TextInputLayout) ((TextInputEditText) activity.binding.confirmInput).getParent().getParent();
                // A mismatch counts only once the confirmation is non-empty. The save button needs
                // a password of at least 6 characters, no mismatch and both fields non-empty. For
                // example, "abcdef" with an empty confirmation shows no errors but keeps the
                // button disabled.
                boolean mismatch = !TextUtils.isEmpty(confirmation) && !password.equals(confirmation);
                if (mismatch) {
                    confirmLayout.setError(activity.errorText);
                } else {
                    confirmLayout.setError(null);
                }
                ((Button) activity.binding.saveButton).setEnabled(longEnough && !mismatch && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmation));
                return;
            case 4:
                // Only the exact, case-sensitive text DELETE enables the button; "delete" or
                // "DELETE " with a trailing space leaves it disabled.
                Button button = ((AlertDialog) this.owner).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setEnabled("DELETE".equals(editable.toString()));
                return;
            default:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.mode) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            case 4:
                return;
            default:
                // Every mode above 4 lands here, so the owner must be a SubmitActivity. A null
                // binding skips the update.
                SubmitActivity activity = (SubmitActivity) this.owner;
                if (activity.binding != null) {
                    ((TextView) activity.binding.counterText).setText(String.format(Locale.getDefault(), "%d/%d", Integer.valueOf(charSequence.length()), 499));
                    // The counter shows length over a fixed 499 in the default locale. At 500
                    // characters it reads 500/499 in holo red, while 499 or fewer stays black.
                    int length = charSequence.length();
                    int colorRes = android.R.color.black;
                    if (length > 499) {
                        colorRes = android.R.color.holo_red_dark;
                    }
                    int color = ContextCompat.getColor(activity, colorRes);
                    ((TextView) activity.binding.counterText).setTextColor(color);
                    return;
                }
                return;
        }
    }
}
