package app.bindings;

import android.view.View;

/**
 * The views of a screen's layout, looked up once; kind 15 is the posts feed
 * (layout fragment_posts).
 */
public final class DeleteActivityBinding {
    public final View root;
    public final Object frameContainer;
    public final Object actionButton;
    public final Object swipeRefresh;
    public final Object recyclerView;
    public final int kind;

    public DeleteActivityBinding(final View root, final Object frameContainer, final Object actionButton, final Object swipeRefresh, final Object recyclerView, final int kind) {
        this.root = root;
        this.frameContainer = frameContainer;
        this.actionButton = actionButton;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.kind = kind;
    }
}
