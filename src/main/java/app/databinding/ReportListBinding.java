package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.canadadating.R;

/**
 * Views of the reported comments screen (layout activity_reported_comments).
 */
public final class ReportListBinding {
    public final View rootView;
    public final Toolbar toolbar;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView reportList;
    public final Button actionButton;
    public final LinearLayout emptyState;

    /**
     * Each view is found by id under rootView; an id missing from the layout leaves that field
     * null.
     */
    public ReportListBinding(View rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        this.reportList = rootView.findViewById(R.id.reportList);
        this.actionButton = rootView.findViewById(R.id.actionButton);
        this.emptyState = rootView.findViewById(R.id.emptyState);
    }
}
