package app.listeners;

import app.feed.PostViewHolder;

/**
 * The default kind of ActionRunnable.run, moved here unchanged while app.feed.PostViewHolder is out
 * of the build; it goes back into the switch when the posts feed comes in.
 */
final class ActionRunnablePostLike {
    static void run(Object target, boolean flag) {
        switch (5) {
            default:
                ((PostViewHolder) target).updateLikeIcon(flag);
                return;
        }
    }
}
