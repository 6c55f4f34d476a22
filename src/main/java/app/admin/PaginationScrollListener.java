package app.admin;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.Reports.ReportedCommentsActivity;
import com.chat.canadadating.Reports.ReportedPostsActivity;
import com.chat.canadadating.Reports.ReportedUsersActivity;
import com.chat.canadadating.Reports.SupportActivity;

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
            case 1:
                if (dy > 0) {
                    ReportedPostsActivity reportedPostsActivity = (ReportedPostsActivity) this.target;
                    if (!reportedPostsActivity.loading.get() && reportedPostsActivity.hasMore && reportedPostsActivity.isActive() && reportedPostsActivity.layoutManager.findLastVisibleItemPosition() >= reportedPostsActivity.items.size() - 3) {
                        if (!reportedPostsActivity.loading.get() && reportedPostsActivity.hasMore && reportedPostsActivity.isActive()) {
                            reportedPostsActivity.loadPage(false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 3:
                if (dy > 0) {
                    SupportActivity supportActivity = (SupportActivity) this.target;
                    if (!supportActivity.loading.get() && supportActivity.hasMore && supportActivity.layoutManager.findLastVisibleItemPosition() >= supportActivity.items.size() - 3) {
                        if (!supportActivity.loading.get() && supportActivity.hasMore && supportActivity.isActive()) {
                            supportActivity.loadPage(false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 0:
                // Only downward scrolls (dy > 0) can trigger paging.
                if (dy > 0) {
                    ReportedCommentsActivity reportedCommentsActivity = (ReportedCommentsActivity) this.target;
                    // A page loads once the last visible position is within 3 of the list end. For
                    // example, with 20 items, position 17 or later triggers a load. The checks are
                    // repeated just before loading, now with isActive.
                    if (!reportedCommentsActivity.loading.get() && reportedCommentsActivity.hasMore && reportedCommentsActivity.layoutManager.findLastVisibleItemPosition() >= reportedCommentsActivity.items.size() - 3) {
                        if (!reportedCommentsActivity.loading.get() && reportedCommentsActivity.hasMore && reportedCommentsActivity.isActive()) {
                            reportedCommentsActivity.loadPage(false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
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
