package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.canadadating.R;

/**
 * Views of the admin view of a user's chats (layout activity_admin_chat_view).
 */
public final class AdminChatViewBinding {
    public final View rootView;
    public final Toolbar toolbar;
    public final EditText searchInput;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView recyclerView;
    public final TextView emptyView;

    /**
     * Each view is found by id under rootView; an id the inflated layout lacks leaves that field
     * null, and so do the other bindings built the same way.
     */
    public AdminChatViewBinding(View rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.searchInput = rootView.findViewById(R.id.searchInput);
        this.swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.emptyView = rootView.findViewById(R.id.emptyView);
    }
}
