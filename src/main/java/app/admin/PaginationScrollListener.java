package app.admin;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.Reports.ReportedUsersActivity;

/**
 * Scroll listener shared by paged lists; the action code selects the target type, and most cases
 * load the next page near the end of the list. The actions of screens not yet in the build are
 * kept unchanged in PaginationScrollListenerOtherRoles.java, out of the build.
 */
public final class PaginationScrollListener extends RecyclerView.OnScrollListener {

    public final int action;

    public final Object target;

    public PaginationScrollListener(Object obj, int action) {
        this.action = action;
        this.target = obj;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (this.action) {
            case 2:
                if (dy > 0) {
                    ReportedUsersActivity reportedUsersActivity = (ReportedUsersActivity) this.target;
                    // This screen gates paging on firstPage where the others use hasMore.
                    if (!reportedUsersActivity.loading.get() && reportedUsersActivity.firstPage && reportedUsersActivity.layoutManager.findLastVisibleItemPosition() >= reportedUsersActivity.items.size() - 3) {
                        if (!reportedUsersActivity.loading.get() && reportedUsersActivity.firstPage && reportedUsersActivity.isActive()) {
                            reportedUsersActivity.loadReports(false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
