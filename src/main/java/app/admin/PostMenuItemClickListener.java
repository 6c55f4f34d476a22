/*
 * Dispatches popup-menu choices on admin list rows: mode 0 serves a reported-post row
 * (PostEditHost) and mode 1 a support-report row (SupportHolder). A post choice either starts a
 * Firestore read whose result opens an editor through PostActionSuccessListener, calls the host's
 * editField, opens a confirmation dialog, or removes the row. Removing a row hides it at once; for
 * a delete, it also runs repository work on an IO thread, delivers results on the main thread and
 * keeps the subscription in the activity's disposables. The return value tells PopupMenu whether
 * the item was consumed.
 */
package app.admin;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.R;
import com.chat.canadadating.Reports.ReportLoader;
import com.chat.canadadating.Reports.ReportRepository;
import com.chat.canadadating.Reports.ReportSupplier;
import com.chat.canadadating.Reports.ReportedPostsActivity;
import com.chat.canadadating.Reports.ReportedPostsActivity.RowOwner;
import com.chat.canadadating.Reports.SupportActivity;
import com.chat.canadadating.Reports.SupportRepository;
import com.google.firebase.firestore.FirebaseFirestore;

import app.listeners.ReportedPostsErrorListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class PostMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final int mode;
    public final RecyclerView.ViewHolder holder;

    public PostMenuItemClickListener(RecyclerView.ViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Stays false for a destroyed host, an unknown item id, or a mode other than 0 or 1.
        boolean handled = false;
        switch (this.mode) {
            case 0: {
                PostEditHost host = (PostEditHost) this.holder;
                int itemId = item.getItemId();
                if (host.destroyed) {
                    break;
                }
                FirebaseFirestore firestore = host.firestore;
                // Check post reads the post document, and mode 3 then opens the timestamp editor;
                // an empty post id does nothing but still counts as handled.
                if (itemId == R.id.menu_check_post) {
                    if (!TextUtils.isEmpty(host.postId)) {
                        firestore.collection("posts")
                            .document(host.postId)
                            .get()
                            .addOnSuccessListener(new PostActionSuccessListener(host, 3))
                            .addOnFailureListener(new PostActionFailureListener(host, 0));
                    }
                } else if (itemId == R.id.menu_edit_post_text) {
                    // editField takes the document field, the dialog title and the multi-line
                    // flag; only the post text gets the multi-line editor.
                    host.editField("post_texts", "Edit Post Text", true);
                } else if (itemId == R.id.menu_delete_post_image) {
                    // The image is deleted only after Delete is confirmed, through
                    // PostDialogClickListener action 1.
                    new AlertDialog.Builder(host.context)
                        .setTitle("Delete Post Image")
                        .setMessage("Are you sure you want to delete this post's image?")
                        .setPositiveButton("Delete", new PostDialogClickListener(host, 1))
                        .setNegativeButton("Cancel", null)
                        .show();
                } else if (itemId == R.id.menu_edit_user_name) {
                    host.editField("post_uname", "Edit User Name", false);
                } else if (itemId == R.id.menu_edit_user_id) {
                    host.editField("post_user", "Edit User ID", false);
                } else if (itemId == R.id.menu_edit_user_thumb) {
                    host.editField("post_uthumb", "Edit User Thumb", false);
                } else if (itemId == R.id.menu_manage_likes) {
                    // Manage likes reads the whole likes sub-collection, and its size becomes the
                    // current count in the edit dialog.
                    if (!TextUtils.isEmpty(host.postId)) {
                        firestore.collection("posts")
                            .document(host.postId)
                            .collection("likes")
                            .get()
                            .addOnSuccessListener(new PostActionSuccessListener(host, 1))
                            .addOnFailureListener(new PostActionFailureListener(host, 1));
                    }
                } else {
                    RowOwner helper = host.helper;
                    android.view.View view = host.itemView;
                    if (itemId == R.id.menu_block_post) {
                        // The removed flag makes removal one-time, so a second tap cannot remove
                        // the same item again.
                        if (!host.removed) {
                            host.removed = true;
                            view.setVisibility(android.view.View.GONE);
                            helper.removeItem(host.item);
                        }
                    } else if (itemId == R.id.menu_delete_check) {
                        if (!host.removed) {
                            host.removed = true;
                            view.setVisibility(android.view.View.GONE);
                            String postId = host.postId;
                            ReportedPostsActivity activity = (ReportedPostsActivity) helper.target;
                            // The row is hidden and removed from the list even when no background
                            // delete starts, for example with an empty post id or an inactive
                            // activity.
                            if (!TextUtils.isEmpty(postId) && activity.isActive()) {
                                ReportRepository repository = activity.repository;
                                ReportLoader loader = new ReportLoader(repository, postId, 0);
                                ReportedPostsErrorListener errorListener =
                                    new ReportedPostsErrorListener(activity, 3);
                                ReportedPostsErrorListener nextListener =
                                    new ReportedPostsErrorListener(activity, 4);
                                // Completable.subscribe takes the completion action first and the
                                // error consumer second, so code 3 runs on success and code 4 on
                                // error.
                                Disposable handler = Completable.fromAction(loader)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(errorListener, nextListener);
                                // The activity keeps the subscription in its disposables.
                                activity.disposables.add(handler);
                            }
                            helper.removeItem(host.item);
                        }
                    } else {
                        // Unknown ids skip the handled flag, so the method returns false.
                        break;
                    }
                }
                handled = true;
                break;
            }
            case 1: {
                SupportHolder supportHolder = (SupportHolder) this.holder;
                if (item.getItemId() == R.id.menu_support_delete) {
                    if (!supportHolder.removed) {
                        // The row is hidden before the delete is known to succeed.
                        supportHolder.itemView.setVisibility(android.view.View.GONE);
                        String reportId = supportHolder.reportId;
                        SupportActivity activity = (SupportActivity) supportHolder.owner.owner;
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
                            // Both suppliers run on an IO thread; completion is delivered to
                            // SupportCallbackListener and errors to SupportErrorListener, both on
                            // the main thread.
                            Disposable handler = Completable.fromAction(supplier)
                                .onErrorResumeWith(Completable.fromAction(supplier2))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(callback, errorCallback);
                            activity.disposables.add(handler);
                        }
                    }
                    // The support delete item counts as handled even when the row was already
                    // removed or no task started.
                    handled = true;
                }
                break;
            }
        }
        return handled;
    }
}
