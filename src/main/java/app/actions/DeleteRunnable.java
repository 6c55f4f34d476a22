/*
 * Runs one step for a single collection on BulkDeleteActivity. In mode 0 it refuses to start when
 * offline or when three deletes are already active, telling the user by toast; otherwise it
 * refreshes the token, reloads the user through FetchContinuation, and lets DeleteResultListener
 * start the delete. In other modes it maps a collection key to the cache-clearing method for that
 * collection.
 */
package app.actions;

import com.chat.canadadating.Delete.BulkDeleteActivity;

/**
 * Mode 0 starts one collection delete after reauthentication; other modes clear local caches for
 * that collection.
 */
public final class DeleteRunnable implements Runnable {
    public final int mode;
    public final BulkDeleteActivity activity;
    public final String collection;

    public DeleteRunnable(BulkDeleteActivity activity, String collection, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.collection = collection;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                String errorMessage = null;
                boolean canProceed = true;

                // The offline check comes first, so when both conditions hold the user sees the
                // connection message.
                if (activity.isOffline()) {
                    errorMessage = "No internet connection";
                    canProceed = false;
                } else if (activity.activeCount.get() >= 3) {
                    errorMessage = "Maximum concurrent operations reached. Please wait.";
                    canProceed = false;
                }

                if (!canProceed) {
                    activity.showToast(errorMessage);
                    return;
                }

                // continueWithTask calls FetchContinuation whether or not the refresh succeeded,
                // and FetchContinuation does not look at that result, so the listener sees only
                // the outcome of the reload.
                activity.refreshToken()
                        .continueWithTask(new FetchContinuation(activity, 2))
                        .addOnCompleteListener(new DeleteResultListener(activity, collection, 0));
                break;

            default:
                try {
                    // Keys not listed here match no case, so nothing is cleared; a null key makes
                    // the switch throw, and the catch below swallows it.
                    switch (collection) {
                        case "matches":
                            activity.clearMatchesCache();
                            break;
                        case "favors":
                            activity.clearFavoritesCache();
                            break;
                        case "likes":
                            activity.clearLikesCache();
                            break;
                        case "visits":
                            activity.clearVisitorsCache();
                            break;
                        case "block":
                            activity.clearBlocksCache();
                            break;
                        case "loves":
                            activity.clearLovesCache();
                            break;
                        case "nopes":
                            activity.clearNopesCache();
                            break;
                        case "chats":
                            activity.clearChatsCache();
                            break;
                    }
                } catch (Exception ignored) {}
                break;
        }
    }
}
