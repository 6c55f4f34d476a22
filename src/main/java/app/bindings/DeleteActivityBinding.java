package app.bindings;

import android.view.View;

/**
 * The views of a screen's layout, looked up once, by kind: 15 is the posts feed (layout
 * fragment_posts); 20 is SupportActivity (container is the message field, content the topics),
 * 17 is ReportActivity (container holds the reasons, content is the explanation text), 8 is
 * LanguageSelectionActivity (container is the radio group of the languages). Each kind reads the
 * same four views under its own names.
 */
public final class DeleteActivityBinding {
    public final View root;
    public final Object rootView;
    public final Object frameContainer;
    public final Object actionButton;
    public final Object swipeRefresh;
    public final Object recyclerView;
    public final Object submitButton;
    public final Object container;
    public final Object content;
    public final Object toolbar;
    public final int kind;

    public DeleteActivityBinding(final View root, final Object frameContainer, final Object actionButton, final Object swipeRefresh, final Object recyclerView, final int kind) {
        this.root = root;
        // root and rootView are the same object, once typed as View and once as Object.
        this.rootView = root;
        this.frameContainer = frameContainer;
        this.actionButton = actionButton;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        // Each view is kept twice: submitButton is frameContainer, container is actionButton,
        // content is swipeRefresh, toolbar is recyclerView.
        this.submitButton = frameContainer;
        this.container = actionButton;
        this.content = swipeRefresh;
        this.toolbar = recyclerView;
        this.kind = kind;
    }

    public DeleteActivityBinding(final View root, final Object submitButton, final Object container, final Object toolbar, final int kind) {
        // swipeRefresh is passed as null, so content is null for screens built this way.
        this(root, submitButton, container, null, toolbar, kind);
    }
}
