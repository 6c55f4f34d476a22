/*
 * Dispatches popup menu picks for several admin list row types by action, casting host and payload
 * to match. Action 0 is the admin user and report row, where an item opens another screen, fetches
 * the user for a callback, edits a field, deletes the report, or toggles one of twenty-one user
 * flags. Actions 1 to 7 serve report rows held by ReportHolder, PhotoHolder, PostHolder,
 * MessageHolder, CommentHolder, ProfileHolder and ChatHolder. Each of those accepts one delete
 * item and shares the same hide-then-delete steps. Any other action is a post row, where the item
 * deletes or reports the post.
 */
package app.admin;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import chats.ChatHolder;
import comments.CommentHolder;
import app.feed.PostNavigator;
import app.feed.PostStorage;
import app.feed.PostViewHolder;
import app.feed.PostsFragment;
import messages.MessageHolder;
import photos.PhotoHolder;
import posts.PostHolder;
import profiles.ProfileHolder;
import reports.ReportHolder;

import com.chat.canadadating.Posts.PostsClass;
import com.chat.canadadating.R;
import com.chat.canadadating.Reports.AdminChatViewActivity;
import com.chat.canadadating.Settings.ReportActivity;

import java.net.URLDecoder;

/**
 * Popup menu item handler shared by the admin user and report lists and by the post list.
 * {@code action} tells which holder type {@code host} is; {@code payload} is the report id
 * (a {@code String}) or, for posts, the {@link PostsClass} the menu was opened for.
 */
public final class MenuItemListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Each action casts this to a different holder class, and the cast fails with
     * ClassCastException if action and holder do not match.
     */
    public final x0.d0 host;
    /**
     * A String report id for actions 0 to 7, and a PostsClass for any other action.
     */
    public final Object payload;
    public final int action;
    public MenuItemListener(x0.d0 holder, Object value, int kind) { action = kind; host = holder; payload = value; }

    /**
     * Returns true when the item was handled, including when a guard makes it a no-op. Returns
     * false when the holder is destroyed or unbound, or when the id does not belong to the branch.
     */
    @Override public boolean onMenuItemClick(MenuItem item) {
        switch (action) {
            case 0: {
                String s = (String) payload;
                MessageMenuHolder h = (MessageMenuHolder) host;
                // Each of actions 0 to 7 starts with this guard, so a holder marked destroyed
                // never acts.
                if (h.destroyed) return false;
                int id = item.getItemId();
                android.content.Context context = h.context;
                if (id == R.id.menu_delete_msg) {
                    String targetUserId = h.targetUserId;
                    // Only an Activity can start another for a result; the deletion screen's
                    // result returns with request code 100, and any other context opens nothing.
                    if (context instanceof android.app.Activity) {
                        android.content.Intent intent = new android.content.Intent(context, com.chat.canadadating.Reports.ReportedUserDelete.class);
                        intent.putExtra("target_user_id", targetUserId);
                        ((android.app.Activity) context).startActivityForResult(intent, 100);
                    }
                    return true;
                } else if (id == R.id.menu_ban) {
                    String targetUserId = h.targetUserId;
                    // Ban and kick fetch the user first; UserActionCallback kinds 1 and 2 then
                    // collect and delete photos with true and false respectively. An empty id
                    // skips the fetch.
                    if (!TextUtils.isEmpty(targetUserId)) h.fetchUser(targetUserId, new UserActionCallback(h, targetUserId, 1));
                    return true;
                } else if (id == R.id.menu_kick) {
                    String targetUserId = h.targetUserId;
                    if (!TextUtils.isEmpty(targetUserId)) h.fetchUser(targetUserId, new UserActionCallback(h, targetUserId, 2));
                    return true;
                } else if (id == R.id.menu_delete_posts) {
                    String targetUserId = h.targetUserId;
                    if (!TextUtils.isEmpty(targetUserId)) {
                        // The toast shows before the delete runs and is not tied to its result.
                        Toast.makeText(context, "Deleting posts...", Toast.LENGTH_SHORT).show();
                        h.deleteUserPosts(targetUserId);
                    }
                    return true;
                } else if (id == R.id.menu_delete_report) {
                    // Repeat taps return here while deleting is set. The view in a is hidden
                    // before the call; if deleteReport throws, the flag resets, the view reappears
                    // and a toast reports the error. On success the flag stays set.
                    if (h.deleting) return true;
                    h.deleting = true;
                    View reportView = h.a;
                    reportView.setVisibility(View.GONE);
                    try {
                        h.repository.deleteReport(s);
                    } catch (Throwable e) {
                        h.deleting = false;
                        reportView.setVisibility(View.VISIBLE);
                        Toast.makeText(context, "Error deleting report", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (id == R.id.menu_edit_name) {
                    String targetUserId = h.targetUserId;
                    // editField gets the target id, the document key to change and the dialog
                    // title; these five items differ only in those two strings.
                    h.editField(targetUserId, "user_name", "Edit Name");
                    return true;
                } else if (id == R.id.menu_edit_password) {
                    String targetUserId = h.targetUserId;
                    h.editField(targetUserId, "user_epass", "Edit Password");
                    return true;
                } else if (id == R.id.menu_edit_email) {
                    String targetUserId = h.targetUserId;
                    h.editField(targetUserId, "user_email", "Edit Email");
                    return true;
                } else if (id == R.id.menu_edit_user_uid) {
                    String targetUserId = h.targetUserId;
                    h.editField(targetUserId, "user_uid", "Edit User UID");
                    return true;
                } else if (id == R.id.menu_edit_token) {
                    String targetUserId = h.targetUserId;
                    h.editField(targetUserId, "user_token", "Edit User Token");
                    return true;
                } else if (id == R.id.menu_delete_ads) {
                    String targetUserId = h.targetUserId;
                    // UserFetchCallback receives the fetched document for this item.
                    if (!TextUtils.isEmpty(targetUserId)) h.fetchUser(targetUserId, new UserFetchCallback(h));
                    return true;
                } else if (id == R.id.menu_admin_chat) {
                    String targetUserId = h.targetUserId;
                    // Starts the admin chat viewer with startActivity, which works from any
                    // context type.
                    android.content.Intent intent = new android.content.Intent(context, AdminChatViewActivity.class);
                    intent.putExtra("target_user_id", targetUserId);
                    context.startActivity(intent);
                    return true;
                } else if (id == R.id.menu_admin_delete) {
                    String targetUserId = h.targetUserId;
                    // Kind 0 of UserActionCallback opens the dialog for editing user_online.
                    if (!TextUtils.isEmpty(targetUserId)) h.fetchUser(targetUserId, new UserActionCallback(h, targetUserId, 0));
                    return true;
                }
                // All twenty-one remaining ids resolve to the same target user and differ only in
                // the field chosen below; an unrecognised id returns false before any field is
                // chosen.
                String target;
                if (id == R.id.menu_verif) {
                    target = h.targetUserId;
                } else if (id == R.id.menu_premium) {
                    target = h.targetUserId;
                } else if (id == R.id.menu_alert_chats) {
                    target = h.targetUserId;
                } else if (id == R.id.menu_alert_follows) {
                    target = h.targetUserId;
                } else if (id == R.id.menu_alert_likes) {
                    target = h.targetUserId;
                } else if (id == R.id.menu_alert_match) {
                    target = h.targetUserId;
                } else if (id == R.id.menu_alert_super) {
                    target = h.targetUserId;
                } else if (id == R.id.menu_alert_visits) {
                    target = h.targetUserId;
                } else if (id == R.id.menu_allow_country) {
                    target = h.targetUserId;
                } else if (id == R.id.menu_allow_premium) {
                    target = h.targetUserId;
                } else if (id == R.id.menu_allow_verified) {
                    target = h.targetUserId;
                } else if (id == R.id.menu_block_genders) {
                    target = h.targetUserId;
                } else if (id == R.id.menu_block_photos) {
                    target = h.targetUserId;
                } else if (id == R.id.menu_block_stranger) {
                    target = h.targetUserId;
                } else if (id == R.id.menu_share_birthage) {
                    target = h.targetUserId;
                } else if (id == R.id.menu_share_location) {
                    target = h.targetUserId;
                } else if (id == R.id.menu_share_visits) {
                    target = h.targetUserId;
                } else if (id == R.id.menu_show_match) {
                    target = h.targetUserId;
                } else if (id == R.id.menu_show_profile) {
                    target = h.targetUserId;
                } else if (id == R.id.menu_show_seen) {
                    target = h.targetUserId;
                } else if (id == R.id.menu_show_status) {
                    target = h.targetUserId;
                } else {
                    return false;
                }
                // For example, menu_alert_likes yields "alert_likes". The last arm, "show_status",
                // is reached only for menu_show_status, since every other id returned above.
                String field = id == R.id.menu_verif ? "user_verified"
                        : id == R.id.menu_premium ? "user_premium"
                        : id == R.id.menu_alert_chats ? "alert_chats"
                        : id == R.id.menu_alert_follows ? "alert_follows"
                        : id == R.id.menu_alert_likes ? "alert_likes"
                        : id == R.id.menu_alert_match ? "alert_match"
                        : id == R.id.menu_alert_super ? "alert_super"
                        : id == R.id.menu_alert_visits ? "alert_visits"
                        : id == R.id.menu_allow_country ? "allow_country"
                        : id == R.id.menu_allow_premium ? "allow_premium"
                        : id == R.id.menu_allow_verified ? "allow_verified"
                        : id == R.id.menu_block_genders ? "block_genders"
                        : id == R.id.menu_block_photos ? "block_photos"
                        : id == R.id.menu_block_stranger ? "block_stranger"
                        : id == R.id.menu_share_birthage ? "share_birthage"
                        : id == R.id.menu_share_location ? "share_location"
                        : id == R.id.menu_share_visits ? "share_visits"
                        : id == R.id.menu_show_match ? "show_match"
                        : id == R.id.menu_show_profile ? "show_profile"
                        : id == R.id.menu_show_seen ? "show_seen"
                        : "show_status";
                // toggleField receives the user id and the document field key.
                h.toggleField(target, field);
                return true;
            }
            case 1: {
                // Actions 1 to 7 repeat one pattern: a single menu id is handled, everything else
                // returns false, and only the holder type, item id and error string differ.
                String s = (String) payload;
                ReportHolder h = (ReportHolder) host;
                if (h.destroyed) return false;
                // Only report_delete is handled for a ReportHolder.
                if (item.getItemId() == R.id.report_delete) {
                    if (h.deleting) return true;
                    h.deleting = true;
                    // Hiding before the call gives immediate feedback. A synchronous failure
                    // restores visibility and clears the flag so the row can be retried, while
                    // success leaves deleting set.
                    View reportView = h.a;
                    reportView.setVisibility(View.GONE);
                    try {
                        h.listener.deleteReport(s);
                    } catch (Throwable e) {
                        h.deleting = false;
                        reportView.setVisibility(View.VISIBLE);
                        // The error text comes from the error_deleting_report resource rather than
                        // an inline string as in action 0.
                        Toast.makeText(h.context, R.string.error_deleting_report, Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
            case 2: {
                String s = (String) payload;
                PhotoHolder h = (PhotoHolder) host;
                if (h.destroyed) return false;
                int id = item.getItemId();
                // Photo report rows accept only report_delete_photo.
                if (id == R.id.report_delete_photo) {
                    if (h.deleting) return true;
                    h.deleting = true;
                    View reportView = h.a;
                    reportView.setVisibility(View.GONE);
                    try {
                        h.listener.deleteReport(s);
                    } catch (Throwable e) {
                        h.deleting = false;
                        reportView.setVisibility(View.VISIBLE);
                        // The failure message comes from error_deleting_report_photo.
                        Toast.makeText(h.context, R.string.error_deleting_report_photo, Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
            case 3: {
                String s = (String) payload;
                PostHolder h = (PostHolder) host;
                if (h.destroyed) return false;
                int id = item.getItemId();
                // Post report rows accept only report_delete_post, which is a different id from
                // the feed's menu_post_delete in the default branch.
                if (id == R.id.report_delete_post) {
                    if (h.deleting) return true;
                    h.deleting = true;
                    View reportView = h.a;
                    reportView.setVisibility(View.GONE);
                    try {
                        h.listener.deleteReport(s);
                    } catch (Throwable e) {
                        h.deleting = false;
                        reportView.setVisibility(View.VISIBLE);
                        Toast.makeText(h.context, R.string.error_deleting_report_post, Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
            case 4: {
                String s = (String) payload;
                MessageHolder h = (MessageHolder) host;
                if (h.destroyed) return false;
                // Message report rows accept only report_delete_message, with
                // error_deleting_report_message shown on failure.
                if (item.getItemId() == R.id.report_delete_message) {
                    if (h.deleting) return true;
                    h.deleting = true;
                    View reportView = h.a;
                    reportView.setVisibility(View.GONE);
                    try {
                        h.listener.deleteReport(s);
                    } catch (Throwable e) {
                        h.deleting = false;
                        reportView.setVisibility(View.VISIBLE);
                        Toast.makeText(h.context, R.string.error_deleting_report_message, Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
            case 5: {
                String s = (String) payload;
                CommentHolder h = (CommentHolder) host;
                if (h.destroyed) return false;
                // Comment report rows accept only report_delete_comment.
                if (item.getItemId() == R.id.report_delete_comment) {
                    if (h.deleting) return true;
                    h.deleting = true;
                    View reportView = h.a;
                    reportView.setVisibility(View.GONE);
                    try {
                        h.listener.deleteReport(s);
                    } catch (Throwable e) {
                        h.deleting = false;
                        reportView.setVisibility(View.VISIBLE);
                        Toast.makeText(h.context, R.string.error_deleting_report_comment, Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
            case 6: {
                String s = (String) payload;
                ProfileHolder h = (ProfileHolder) host;
                if (h.destroyed) return false;
                // Profile report rows accept only report_delete_profile.
                if (item.getItemId() == R.id.report_delete_profile) {
                    if (h.deleting) return true;
                    h.deleting = true;
                    View reportView = h.a;
                    reportView.setVisibility(View.GONE);
                    try {
                        h.listener.deleteReport(s);
                    } catch (Throwable e) {
                        h.deleting = false;
                        reportView.setVisibility(View.VISIBLE);
                        Toast.makeText(h.context, R.string.error_deleting_report_profile, Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
            case 7: {
                String s = (String) payload;
                ChatHolder h = (ChatHolder) host;
                if (h.destroyed) return false;
                int id = item.getItemId();
                // Chat report rows accept only report_delete_chat.
                if (id == R.id.report_delete_chat) {
                    if (h.deleting) return true;
                    h.deleting = true;
                    View reportView = h.a;
                    reportView.setVisibility(View.GONE);
                    try {
                        h.listener.deleteReport(s);
                    } catch (Throwable e) {
                        h.deleting = false;
                        reportView.setVisibility(View.VISIBLE);
                        Toast.makeText(h.context, R.string.error_deleting_report_chat, Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
            default: {
                // Any action outside 0 to 7 is treated as a feed post row.
                PostViewHolder h = (PostViewHolder) host;
                // Clicks on a holder that reports it is not bound return false.
                if (!h.isBound()) return false;
                int id = item.getItemId();
                PostsClass post = (PostsClass) payload;
                if (id == R.id.menu_post_delete) {
                    PostsFragment fragment = h.adapter.fragment;
                    if (post != null) {
                        // A null post or a null fragment storage turns delete into a no-op that
                        // still returns true.
                        PostStorage storage = fragment.storage;
                        if (storage != null) {
                            // onDeleted is built from the fragment and passed on in both delete
                            // paths below.
                            d5.G0 onDeleted = new d5.G0(fragment, 23);
                            String postImage = post.getPostImage();
                            boolean hasImage = postImage != null && !postImage.trim().isEmpty();
                            String storagePath = null;
                            // A null, blank or literal "image" value skips the storage step.
                            if (hasImage && !"image".equals(postImage)) {
                                try {
                                    // The storage path sits between "/o/" and the query string of the download URL
                                    int start = postImage.indexOf("/o/") + 3;
                                    int end = postImage.indexOf('?');
                                    if (start >= 3 && end >= 0 && start < end) {
                                        // Decode errors are swallowed, leaving storagePath null,
                                        // so the post is removed without the storage step.
                                        storagePath = URLDecoder.decode(postImage.substring(start, end), "UTF-8");
                                    }
                                } catch (Exception e) {}
                            }
                            if (storagePath != null) {
                                // The chain is started with the decoded path, and its completion
                                // listener is given storage, post and onDeleted; without a path,
                                // deletePost runs at once instead.
                                com.google.firebase.storage.c_2.c().e().a(storagePath).b()
                                        .addOnCompleteListener(new com.google.firebase.storage.k_2(storage, post, onDeleted, 2));
                            } else {
                                storage.deletePost(post.getPostUid(), onDeleted);
                            }
                        }
                    }
                    return true;
                }
                // Items other than delete and report are not handled.
                if (id != R.id.menu_post_report) return false;
                PostNavigator navigator = h.navigator;
                // The report screen receives the post's text, image, owner, id, owner name and
                // thumbnail, plus a report_type of "report_post".
                navigator.context.startActivity(new Intent(navigator.context, ReportActivity.class)
                        .putExtra("post_texts", post.getPostTexts()).putExtra("post_image", post.getPostImage())
                        .putExtra("post_user", post.getPostUser()).putExtra("post_uid", post.getPostUid())
                        .putExtra("post_uname", post.getPostUname()).putExtra("post_uthumb", post.getPostUthumb())
                        .putExtra("report_type", "report_post"));
                return true;
            }
        }
    }
}
