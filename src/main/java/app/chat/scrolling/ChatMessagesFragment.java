package app.chat.scrolling;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.AsyncListDiffer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The chat's message list, in its plainest form: the members that ScrollTracker and DeferredAction
 * use. The chat issue completes it.
 */
public final class ChatMessagesFragment extends Fragment {
    public final AtomicBoolean active = new AtomicBoolean();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ListPresenter presenter = new ListPresenter();
    public AsyncListDiffer<Object> differ;
    public Object prefetchContext;
    public int prefetchDistance = 5;
    public boolean canLoadOlder, canLoadNewer;

    /** The number of messages listed. */
    public final int a() {
        return differ == null ? 0 : differ.getCurrentList().size();
    }

    public final void loadPage(final boolean older) {
    }

    public static void onVisibleRange(final ChatMessagesFragment owner, final int first, final int last) {
    }
}
