package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.canadadating.R;

/**
 * Views of the admin support inbox (layout activity_support_inbox).
 */
public final class SupportListBinding {
    public final View rootView;
    public final Toolbar toolbar;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView itemList;
    public final LinearLayout emptyState;

    /**
     * Views are found by id under rootView; a missing id leaves that field null.
     */
    public SupportListBinding(View rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        this.itemList = rootView.findViewById(R.id.itemList);
        this.emptyState = rootView.findViewById(R.id.emptyState);
    }
}
