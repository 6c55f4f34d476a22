/*
 * Packs a case number, a target and a payload so that one small Runnable can be posted to a
 * handler or passed as a callback and run later. run() casts target and payload to the types its
 * case expects. If the runtime types don't match the case, run() throws ClassCastException. The
 * cases cover these jobs: prefetching after the chat list stops scrolling, re-notifying one list
 * row, sending a photo message, passing on a user status, running a callback and then deleting a
 * stored image, showing toasts, handing over a selection or profile data, updating post rows, and
 * starting an activity. The fields are final, so each run of an instance repeats the same action.
 */
package app.chat.scrolling;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.Message.MessageActivity;
import com.chat.canadadating.Nopes.NopesActivity;
import com.chat.canadadating.Nopes.NopesListScreen;
import com.chat.canadadating.Posts.CommentsActivity;
import com.chat.canadadating.Posts.PostsClass;
import com.chat.canadadating.Posts.UserPostsActivity;
import com.chat.canadadating.Profile.ProfileEditActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.storage.FirebaseStorage;

import app.feed.LikeCounts;
import app.feed.PostViewHolder;
import app.network.ConnectivityHelper;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** Runs one of several deferred actions, selected by {@code type}. */
public final class DeferredAction implements Runnable {
    /**
     * Values 0 to 13 each have their own case; every other value, negatives included, falls to the
     * default branch.
     */
    public final int type;
    public final Object target;
    public final Object payload;

    /**
     * Nothing is checked here; a wrong target or payload only fails when run() casts it.
     */
    public DeferredAction(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (type) {
        case 0:
            // ScrollTracker posts this case with itself as target and the RecyclerView as payload,
            // 50 ms after scrolling goes idle, so the fragment may have stopped in between; the
            // active check then drops the prefetch.
            ScrollTracker tracker = (ScrollTracker) target;
            ChatMessagesFragment owner = tracker.owner;
            if (!owner.active.get()) break;
            RecyclerView rv = (RecyclerView) payload;
            // Skips the prefetch while the list is computing its layout.
            if (rv.isComputingLayout()) break;
            try {
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) lm;
                    int firstVis = llm.findFirstVisibleItemPosition();
                    int lastVis = llm.findLastVisibleItemPosition();
                    // Both positions must be valid and below getItemCount(), or indexing the item list
                    // could go out of range.
                    if (firstVis >= 0 && lastVis >= 0 && firstVis < owner.getItemCount() && lastVis < owner.getItemCount()) {
                        ListPresenter presenter = owner.presenter;
                        List items = owner.differ.getCurrentList();
                        // Prefetch starts from the edge the user was moving toward: with rows
                        // 20..27 visible, direction 1 gives anchor 27, while -1 or 0 gives 20.
                        int anchor = tracker.scrollDirection > 0 ? lastVis : firstVis;
                        // Visible row count capped at 10: rows 20..27 give 8, rows 0..14 give 10.
                        int count = Math.min(10, lastVis - firstVis + 1);
                        presenter.prefetchAround(items, anchor, tracker.scrollDirection, count, owner.active, owner.prefetchContext);
                        ChatMessagesFragment.onVisibleRange(owner, firstVis, lastVis);
                    }
                }
            } catch (Exception ignored) {}
            break;
        case 1:
        {
            // The position is read when the action runs, so a holder that no longer has a position
            // yields NO_POSITION and nothing is notified.
            int adapterPos = ((RecyclerView.ViewHolder) target).getAdapterPosition();
            RecyclerView.Adapter adapter = ((RecyclerView) payload).getAdapter();
            if (adapterPos != RecyclerView.NO_POSITION && adapter != null) {
                Object obj = ListPresenter.refreshPayload;
                // Exactly one item is marked changed, with refreshPayload handed to the adapter's
                // payload-aware bind instead of a plain change notice.
                adapter.notifyItemRangeChanged(adapterPos, 1, obj);
            }
            break;
        }
        case 2:
        {
            String url = ((Uri) payload).toString();
            ActivityHolder holder = (ActivityHolder) target;
            MessageActivity chatActivity = holder.activity;
            MessageSender sender = chatActivity.messageSender;
            // With no sender nothing can be sent, so only the progress indicator is cleared.
            if (sender == null) {
                chatActivity.hideProgress();
                break;
            }
            ActivityCallback success = new ActivityCallback(chatActivity, 2);
            HandlerCallback failure = new HandlerCallback(holder, 0);
            // The uploaded file's URL travels as a "Photo" message between the activity's two
            // users; ActivityCallback with code 2 gets success and HandlerCallback with code 0
            // gets failure.
            sender.sendMessage(chatActivity.senderId, chatActivity.receiverId, "Photo", url,
                    chatActivity.senderName, chatActivity.senderImage, chatActivity.receiverName, chatActivity.receiverImage,
                    success, failure);
            // Progress is hidden and the toast shown as soon as sendMessage returns, without
            // waiting for either callback.
            MessageActivity chatActivity2 = holder.activity;
            chatActivity2.hideProgress();
            chatActivity2.showToast(2131886748);
            break;
        }
        case 3:
        {
            // getString gives null when the field is absent, and that null is passed straight to
            // the callback.
            String userStatus = ((DocumentSnapshot) payload).getString("user_status");
            StatusCallback statusCallback = (StatusCallback) target;
            statusCallback.onSuccess(userStatus);
            break;
        }
        case 4:
        {
            Runnable callback = (Runnable) target;
            String imgUrl = (String) payload;
            // The callback runs first, and it still runs when there is no URL to delete.
            if (callback != null) callback.run();
            if (imgUrl == null) {
                break;
            }
            try {
                // The delete is started and not awaited; an exception thrown while resolving the
                // URL is ignored.
                FirebaseStorage.getInstance()
                        .getReferenceFromUrl(imgUrl)
                        .delete();
            } catch (Exception ex) {
            }
            break;
        }
        case 5:
        {
            NopesActivity nopesActivity = (NopesActivity) target;
            String errorMessage = (String) payload;
            Toast.makeText(nopesActivity, errorMessage, Toast.LENGTH_SHORT).show();
            break;
        }
        case 6:
        {
            ((NopesListScreen) target).selectionConsumer.accept((Set) payload);
            break;
        }
        case 7:
        {
            CommentsActivity commentsActivity = (CommentsActivity) target;
            String message = (String) payload;
            Toast.makeText(commentsActivity, message, Toast.LENGTH_SHORT).show();
            break;
        }
        case 8:
        {
            // The holder is refreshed only if it still shows the same image URL when this runs,
            // since it may have been bound to a different image by then.
            String imageUrl = (String) target;
            PostViewHolder holder = (PostViewHolder) payload;
            if (imageUrl.equals(holder.imageUrl)) holder.refreshIfStale();
            break;
        }
        case 9:
        {
            PostViewHolder holder = (PostViewHolder) target;
            LikeCounts counts = (LikeCounts) payload;
            int likes = counts.likes;
            int comments = counts.comments;
            holder.bindCounts(likes, counts.liked, comments);
            break;
        }
        case 10:
        {
            PostViewHolder holder = (PostViewHolder) target;
            Runnable action = (Runnable) payload;
            // The action runs only while the holder is still bound.
            if (holder.isBound()) action.run();
            break;
        }
        case 11:
        {
            UserPostsActivity userPostsActivity = (UserPostsActivity) target;
            String message = (String) payload;
            Toast.makeText(userPostsActivity, message, Toast.LENGTH_SHORT).show();
            break;
        }
        case 12:
        {
            ((ProfileEditActivity) target).applyProfileData((Map) payload);
            break;
        }
        case 13:
            ((ConnectivityHelper) target).context.startActivity((Intent) payload);
            break;
        default:
            // Any type outside 0 to 13 ends here, so target must be an OnSuccessListener and
            // payload a Map.
            OnSuccessListener listener = (OnSuccessListener) target;
            listener.onSuccess((Map) payload);
            break;
        }
    }

    /**
     * Builds the type 8 action that, when run, refreshes holder only if it still shows imageUrl.
     */
    public DeferredAction(String imageUrl, PostViewHolder holder, PostsClass post) {
        this.type = 8;
        this.target = imageUrl;
        this.payload = holder;
    }
}
