package app.bindings;

/**
 * The views of ApplicationSettingsActivity's layout that its handlers use; the administration row
 * is shown to admins.
 */
public final class ApplicationSettingsBinding {
    /**
     * rootView is the layout's root; the other fields follow the constructor's argument order.
     */
    public final Object rootView;
    public final Object updateCheckCard;
    public final Object frequencyIcon;
    public final Object systemMetricsItem;
    public final Object administrationItem;
    public final Object notificationsItem;
    public final Object languageItem;
    public final Object timeSettingsItem;
    public final Object frequencyLabel;
    public final Object privacyPolicyItem;
    public final Object supportItem;
    public final Object termsItem;
    public final Object frequencyDescription;
    public final Object toolbar;

    /**
     * All fourteen arguments are plain Objects, so a swapped pair still compiles and fails only
     * where a handler casts it.
     */
    public ApplicationSettingsBinding(Object rootView, Object updateCheckCard, Object frequencyIcon, Object systemMetricsItem,
            Object administrationItem, Object notificationsItem, Object languageItem, Object timeSettingsItem, Object frequencyLabel,
            Object privacyPolicyItem, Object supportItem, Object termsItem, Object frequencyDescription,
            Object toolbar) {
        this.rootView = rootView;
        this.updateCheckCard = updateCheckCard;
        this.frequencyIcon = frequencyIcon;
        this.systemMetricsItem = systemMetricsItem;
        this.administrationItem = administrationItem;
        this.notificationsItem = notificationsItem;
        this.languageItem = languageItem;
        this.timeSettingsItem = timeSettingsItem;
        this.frequencyLabel = frequencyLabel;
        this.privacyPolicyItem = privacyPolicyItem;
        this.supportItem = supportItem;
        this.termsItem = termsItem;
        this.frequencyDescription = frequencyDescription;
        this.toolbar = toolbar;
    }
}
