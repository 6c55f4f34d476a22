package app.admin;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.Reports.ReportedUsersActivity;

/**
 * Action 2 of PaginationScrollListener.onScrolled, moved here unchanged while
 * Reports.ReportedUsersActivity is out of the build; it goes back into the switch when that screen
 * comes in.
 */
final class PaginationScrollListenerReportedUsers {
    static void onScrolled(Object target, RecyclerView recyclerView, int dx, int dy) {
        switch (2) {
            case 2:
                if (dy > 0) {
                    ReportedUsersActivity reportedUsersActivity = (ReportedUsersActivity) target;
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
