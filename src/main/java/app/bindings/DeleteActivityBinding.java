package app.bindings;

/**
 * The views of a form screen's layout that its handlers use, by kind: 20 is SupportActivity
 * (container is the message field, content the topics), 17 is ReportActivity (container holds the
 * reasons, content is the explanation text), 8 is LanguageSelectionActivity (container is the
 * radio group of the languages).
 */
public final class DeleteActivityBinding {
    public final Object rootView;
    public final Object submitButton;
    public final Object container;
    public final Object content;
    public final Object toolbar;
    public final int kind;

    public DeleteActivityBinding(Object rootView, Object submitButton, Object container, Object content, Object toolbar, int kind) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.container = container;
        this.content = content;
        this.toolbar = toolbar;
        this.kind = kind;
    }

    public DeleteActivityBinding(Object rootView, Object submitButton, Object container, Object toolbar, int kind) {
        this(rootView, submitButton, container, null, toolbar, kind);
    }
}
