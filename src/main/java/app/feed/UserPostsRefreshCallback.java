/*
 * Finishes a user-posts load on UserPostsActivity: kind 0 appends the received list, passing
 * refresh as addPosts' third argument, while any other kind ignores its input. Both then call
 * finishLoading when refresh is set and finishInitialLoad otherwise.
 */
package app.feed;

import com.chat.canadadating.Posts.UserPostsActivity;

import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;

public final class UserPostsRefreshCallback implements Consumer<Object> {
    public final int kind;
    public final UserPostsActivity activity;
    public final boolean refresh;

    public UserPostsRefreshCallback(final UserPostsActivity userPostsActivity, final boolean refresh, final int kind) {
        this.kind = kind;
        this.activity = userPostsActivity;
        this.refresh = refresh;
    }

    @Override
    public final void accept(final Object o) {
        final UserPostsActivity activity = this.activity;
        final boolean refresh = this.refresh;
        switch (this.kind) {
            default: {
                // Kinds other than 0 end the load without touching the list.
                if (!refresh) {
                    activity.finishInitialLoad();
                }
                else {
                    activity.finishLoading();
                }
                return;
            }
            case 0: {
                // The input is cast to List, so kind 0 must receive a list; anything else throws
                // ClassCastException.
                final List list = (List) o;
                activity.addPosts(list, true, refresh);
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
