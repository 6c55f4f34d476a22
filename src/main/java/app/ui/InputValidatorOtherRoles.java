// Out of the build: the roles of InputValidator whose screens are not in the build yet (modes 5 and 6 are SearchView and TextInputLayout internals).
// Moved here unchanged from InputValidator.java; the issue that brings each screen in moves its role back.

import android.text.TextUtils;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import app.compat.ColorCompat;
import com.chat.canadadating.Posts.SubmitActivity;
import com.chat.canadadating.Settings.PasswordActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import java.util.Locale;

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
            case 5:
                return;
            case 6:
                TextInputLayout textInputLayout3 = (TextInputLayout) this.owner;
                textInputLayout3.u(!textInputLayout3.D0_3, false);
                if (textInputLayout3.o) {
                    textInputLayout3.n(editable);
                }
                if (textInputLayout3.w) {
                    textInputLayout3.v(editable);
                    return;
                }
                return;
            case 5:
                SearchView searchView = (SearchView) this.owner;
                Editable text = searchView.t.getText();
                searchView.c0 = text;
                boolean isEmpty = TextUtils.isEmpty(text);
                searchView.x(!isEmpty);
                int visibility = 0;
                if (searchView.b0 && !searchView.R && isEmpty) {
                    searchView.y.setVisibility(8);
                } else {
                    visibility = 8;
                }
                searchView.A.setVisibility(visibility);
                searchView.t();
                searchView.w();
                charSequence.toString();
                searchView.getClass();
                return;
            case 6:
                return;
            default:
                SubmitActivity activity = (SubmitActivity) this.owner;
                if (activity.binding != null) {
                    ((TextView) activity.binding.counterText).setText(String.format(Locale.getDefault(), "%d/%d", Integer.valueOf(charSequence.length()), 499));
                    int length = charSequence.length();
                    SubmitActivity submitActivity = activity;
                    int colorRes = android.R.color.black;
                    if (length > 499) {
                        colorRes = android.R.color.holo_red_dark;
                    }
                    int color = ColorCompat.getColor(submitActivity, colorRes);
                    ((TextView) activity.binding.counterText).setTextColor(color);
                    return;
                }
                return;
