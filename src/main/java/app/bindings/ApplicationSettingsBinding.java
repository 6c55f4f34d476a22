package app.bindings;

/**
 * The views of ApplicationSettingsActivity's layout that its handlers use. frequencyCard is the
 * card that checks for an app update; permissionText is the administration row, shown to admins.
 */
public final class ApplicationSettingsBinding {
    public final Object rootView;
    public final Object frequencyCard;
    public final Object frequencyIcon;
    public final Object secondCard;
    public final Object permissionText;
    public final Object thirdCard;
    public final Object firstCard;
    public final Object optionsLayout;
    public final Object frequencyLabel;
    public final Object firstOptionText;
    public final Object secondOptionText;
    public final Object thirdOptionText;
    public final Object frequencyDescription;
    public final Object toolbar;

    public ApplicationSettingsBinding(Object rootView, Object frequencyCard, Object frequencyIcon, Object secondCard,
            Object permissionText, Object thirdCard, Object firstCard, Object optionsLayout, Object frequencyLabel,
            Object firstOptionText, Object secondOptionText, Object thirdOptionText, Object frequencyDescription,
            Object toolbar) {
        this.rootView = rootView;
        this.frequencyCard = frequencyCard;
        this.frequencyIcon = frequencyIcon;
        this.secondCard = secondCard;
        this.permissionText = permissionText;
        this.thirdCard = thirdCard;
        this.firstCard = firstCard;
        this.optionsLayout = optionsLayout;
        this.frequencyLabel = frequencyLabel;
        this.firstOptionText = firstOptionText;
        this.secondOptionText = secondOptionText;
        this.thirdOptionText = thirdOptionText;
        this.frequencyDescription = frequencyDescription;
        this.toolbar = toolbar;
    }
}
