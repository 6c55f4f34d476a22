/*
 * Finishes a comments load on CommentsActivity: kind 0 appends the received list and any other
 * kind ignores its input. Both then end the load, with refresh picking finishLoading for a refresh
 * and finishInitialLoad otherwise.
 */
package app.feed;

import com.chat.canadadating.Posts.CommentsActivity;

import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;

public final class CommentsRefreshCallback implements Consumer<Object> {
    public final int kind;
    public final CommentsActivity activity;
    public final boolean refresh;

    public CommentsRefreshCallback(final CommentsActivity commentsActivity, final boolean refresh, final int kind) {
        this.kind = kind;
        this.activity = commentsActivity;
        this.refresh = refresh;
    }

    @Override
    public final void accept(final Object o) {
        final CommentsActivity activity = this.activity;
        final boolean refresh = this.refresh;
        switch (this.kind) {
            case 0: {
                final List list = (List) o;
                // refresh is also passed as addComments' third argument, so a refresh and a first
                // load differ there as well as in the finish call.
                activity.addComments(list, true, refresh);
                if (!refresh) {
                    activity.finishInitialLoad();
                }
                else {
                    activity.finishLoading();
                }
                return;
            }
            default: {
                if (!refresh) {
                    activity.finishInitialLoad();
                }
                else {
                    activity.finishLoading();
                }
                return;
            }
        }
    }
}
