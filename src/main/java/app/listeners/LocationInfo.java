package app.listeners;

import android.view.View;

/**
 * The views of a screen's layout, looked up once; kind 5 is the reply screen (ReplyActivity).
 */
public final class LocationInfo {
    public final View root;
    public final Object inputView, progressView, toolbarView;
    public final int kind;

    public LocationInfo(final View root, final Object inputView, final Object progressView, final Object toolbarView, final int kind) {
        this.root = root;
        this.inputView = inputView;
        this.progressView = progressView;
        this.toolbarView = toolbarView;
        this.kind = kind;
    }
}
