package app.bindings;

/**
 * The views of SettingsActivity's layout that its handlers use.
 */
public final class ReadyCallback {
    public final int kind;
    /**
     * Views are assigned after construction; until then each is null.
     */
    public Object footerView;
    public Object profileItem;
    public Object visibilityItem;
    public Object profileEditItem;
    public Object accountItem;
    public Object matchSwitch;
    public Object profileSwitch;
    public Object seenSwitch;
    public Object statusSwitch;
    public Object genderView;
    public Object locationView;
    public Object toolbar;

    public ReadyCallback(int kind) {
        this.kind = kind;
    }
}
