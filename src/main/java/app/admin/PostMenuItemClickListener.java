package app.admin;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.R;
import com.chat.canadadating.Reports.ReportSupplier;
import com.chat.canadadating.Reports.SupportActivity;
import com.chat.canadadating.Reports.SupportRepository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Mode picks the holder type: 0 post admin row, 1 support row, and any other value a user edit
 * row.
 */
public final class PostMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final int mode;
    public final RecyclerView.ViewHolder holder;

    public PostMenuItemClickListener(RecyclerView.ViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean handled = false;
        switch (this.mode) {
            case 1: {
                SupportHolder holder0 = (SupportHolder) this.holder;
                if (item.getItemId() == R.id.menu_support_delete) {
                    // Unlike mode 0, this branch never sets the removed flag, so a second tap
                    // hides the row again and repeats the requests.
                    if (!holder0.removed) {
                        holder0.itemView.setVisibility(android.view.View.GONE);
                        String reportId = holder0.reportId;
                        SupportActivity activity = (SupportActivity) holder0.owner.owner;
                        if (!TextUtils.isEmpty(reportId) && activity.isActive()) {
                            SupportRepository listener = activity.repository;
                            ReportSupplier supplier = new ReportSupplier(listener, reportId);
                            ReportSupplier supplier2 = new ReportSupplier(listener, reportId);
                            // The second supplier for the same report is tried when the first
                            // fails.
                            SupportCallbackListener callback =
                                new SupportCallbackListener(4, activity, reportId);
                            SupportErrorListener errorCallback =
                                new SupportErrorListener(activity, 1);
                            Disposable handler = Completable.fromAction(supplier)
                                .onErrorResumeWith(Completable.fromAction(supplier2))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(callback, errorCallback);
                            activity.disposables.add(handler);
                        }
                    }
                    handled = true;
                }
                break;
            }
        }
        return handled;
    }
}
