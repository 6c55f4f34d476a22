package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.canadadating.R;

/**
 * Views of the reported users screen (layout activity_reported_users).
 */
public final class ReportedUsersBinding {
    public static final int layoutId = R.layout.activity_reported_users;

    public final View rootView;
    public final Toolbar toolbar;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView recyclerView;
    public final Button reloadButton;
    public final EmptyState emptyState;

    /**
     * The "no reports" block shown instead of the list.
     */
    public static final class EmptyState {
        public final LinearLayout root;

        EmptyState(LinearLayout root) {
            this.root = root;
        }
    }

    /**
     * Private, so instances come only from bind.
     */
    private ReportedUsersBinding(View rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.reloadButton = rootView.findViewById(R.id.reloadButton);
        // The empty state wraps the LinearLayout with id emptyState; if the layout lacks it, root
        // is null.
        this.emptyState = new EmptyState(rootView.findViewById(R.id.emptyState));
    }

    /**
     * The view should come from layoutId; otherwise the lookups find nothing and the fields stay
     * null.
     */
    public static ReportedUsersBinding bind(View view) {
        return new ReportedUsersBinding(view);
    }
}
