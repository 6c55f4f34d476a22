package app.ui;

/**
 * A wizard slide that decides whether the pager may move past it, and says why not.
 */
public interface IntroPage {
    /**
     * Returns true when the pager may move past this slide.
     */
    boolean canProceed();

    /**
     * Called to tell the user why canProceed returned false.
     */
    void showDefaultError();
}
