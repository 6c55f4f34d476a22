package views;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.canadadating.R;

/**
 * View binding of layout/fragment_chats: the chat list inside a pull-to-refresh layout.
 */
public final class ListBinding {
    public final FrameLayout root;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * The layout's root must be a FrameLayout, or the cast in inflate throws ClassCastException.
     */
    private ListBinding(FrameLayout root) {
        this.root = root;
        this.recyclerView = root.findViewById(R.id.chatsList);
        this.swipeRefresh = root.findViewById(R.id.chatsRefresh);
    }

    public static ListBinding inflate(LayoutInflater inflater, ViewGroup container) {
        // The container supplies layout parameters, but the fragment attaches the view itself,
        // hence false.
        return new ListBinding((FrameLayout) inflater.inflate(R.layout.fragment_chats, container, false));
    }
}
