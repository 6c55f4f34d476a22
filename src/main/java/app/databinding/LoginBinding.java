package app.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

/**
 * Views of the email sign-in screen.
 */
public final class LoginBinding {
    public final EditText emailInput;
    public final EditText passwordInput;
    public final Button loginButton;
    public final ProgressBar progressBar;

    /**
     * Two EditText arguments: email first, then password.
     */
    public LoginBinding(EditText emailInput, EditText passwordInput, Button loginButton, ProgressBar progressBar) {
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.loginButton = loginButton;
        this.progressBar = progressBar;
    }
}
