package prefs;

import android.view.View;

/**
 * The views of a screen's layout, looked up once; kind 9 is the new-post screen
 * (SubmitActivity).
 */
public final class PreferenceStringSaver {
    public final View root;
    /**
     * Typed Object, so users cast them, as the listeners cast progressView to FrameLayout and
     * imageView to ImageView.
     */
    public final Object inputView, imageView, progressView, counterText, toolbarView;
    public final int kind;

    public PreferenceStringSaver(final View root, final Object inputView, final Object imageView, final Object progressView, final Object counterText, final Object toolbarView, final int kind) {
        this.root = root;
        this.inputView = inputView;
        this.imageView = imageView;
        this.progressView = progressView;
        this.counterText = counterText;
        this.toolbarView = toolbarView;
        this.kind = kind;
    }
}
