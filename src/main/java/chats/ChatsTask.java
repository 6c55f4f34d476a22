package chats;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.Chats.ChatsClass;
import com.chat.canadadating.Chats.ChatsFragment;

import java.util.ArrayList;

import scheduling.TaskRunner;

/**
 * The chats screen's tasks. Kinds: 0 initial load (on the shared runner's thread), 1 its part on
 * the main thread, 3 reload, 4 refresh after a cache trim, 5 and 6 restore the saved scroll
 * position (6 then forgets it), 7 refresh without a saved position, 8 load timeout.
 */
public final class ChatsTask implements Runnable {
    /** How long a load may take before it counts as failed. */
    public static final long LOAD_TIMEOUT_MS = 15000;

    public final ChatsFragment fragment;
    public final int kind;
    /**
     * Rows read from disk. Only kind 1 uses them, to fill the list before the live load answers.
     */
    public final ArrayList<ChatsClass> saved;

    public ChatsTask(ChatsFragment fragment, int kind) {
        this(fragment, kind, null);
    }

    public ChatsTask(ChatsFragment fragment, int kind, ArrayList<ChatsClass> saved) {
        this.fragment = fragment;
        this.kind = kind;
        this.saved = saved;
    }

    @Override
    public void run() {
        ChatsFragment fragment = this.fragment;
        // Only the first load may start before the view is alive; the rest need it.
        if (this.kind != 0 && !fragment.isAlive()) return;
        switch (this.kind) {
            case 0: {
                // The disk is read here, off the main thread; the views are set up on it.
                if (fragment.getContext() == null) return;
                // The application context keeps the store from holding on to the fragment's
                // activity.
                ChatCacheStore store = new ChatCacheStore(fragment.getContext().getApplicationContext());
                fragment.chatCache = new ChatCache(store);
                TaskRunner.shared.post(new ChatsTask(fragment, 1, store.readSaved()));
                return;
            }
            case 1: {
                // Checked again because the view can go away between kind 0 posting this and it
                // running.
                if (!fragment.isAlive() || fragment.binding == null) return;
                fragment.chatManager = new ChatManager(fragment);
                fragment.chatManager.submit(this.saved);
                fragment.binding.recyclerView.setAdapter(fragment.chatManager);
                // The cached rows are already on screen when the live load starts.
                load(fragment);
                return;
            }
            case 3:
                load(fragment);
                return;
            case 4:
            case 7:
                if (fragment.chatManager != null) fragment.chatManager.notifyDataSetChanged();
                return;
            case 5:
            case 6: {
                // A negative savedFirstVisible means there is no saved position. Kind 6 sets it to
                // -1, so any later 5 or 6 does nothing.
                if (fragment.binding == null || fragment.savedFirstVisible < 0) return;
                RecyclerView.LayoutManager layoutManager = fragment.binding.recyclerView.getLayoutManager();
                // Only a LinearLayoutManager can restore the offset. With any other manager the
                // position is left as it is.
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(fragment.savedFirstVisible, fragment.savedTopOffset);
                }
                if (this.kind == 6) {
                    fragment.savedFirstVisible = -1;
                }
                return;
            }
            default:
                // The timeout: a load still running counts as failed.
                if (fragment.loading) {
                    fragment.hideLoading();
                    fragment.retryLoad();
                }
        }
    }

    /** Starts listening again, with the spinner shown until the first snapshot or the timeout. */
    private static void load(ChatsFragment fragment) {
        fragment.loading = true;
        if (fragment.binding != null) {
            fragment.binding.swipeRefresh.setRefreshing(true);
        }
        // Cancelled before posting, so only one timeout is ever pending. Each load restarts the
        // 15000 ms window instead of adding a second timer.
        TaskRunner.shared.cancel(fragment.loadTimeoutTask);
        TaskRunner.shared.postDelayed(fragment.loadTimeoutTask, LOAD_TIMEOUT_MS);
        fragment.startChatListener();
    }
}
