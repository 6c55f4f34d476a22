package app.bindings;

/**
 * The views of PasswordActivity's layout that its handlers use.
 */
public final class PreferenceStringSaver {
    public final Object rootView;
    public final Object saveButton;
    public final Object passwordInput;
    public final Object confirmInput;
    public final Object currentPasswordInput;
    public final Object toolbar;
    public final int kind;

    /**
     * Arguments follow the field order; being plain Objects, swapped inputs compile and fail only
     * where cast.
     */
    public PreferenceStringSaver(Object rootView, Object saveButton, Object passwordInput, Object confirmInput, Object currentPasswordInput, Object toolbar, int kind) {
        this.rootView = rootView;
        this.saveButton = saveButton;
        this.passwordInput = passwordInput;
        this.confirmInput = confirmInput;
        this.currentPasswordInput = currentPasswordInput;
        this.toolbar = toolbar;
        this.kind = kind;
    }
}
