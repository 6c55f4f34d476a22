/*
 * Runs the follow-up step after a Google Play services task succeeds, for several unrelated
 * screens, chosen by a kind fixed at construction. Kind 0 adds the sender and receiver ids to a
 * chat message and writes it to the receiver's chat collection. Kind 2 returns pooled maps after
 * an account settings save, and kind 3 applies saved location changes to the connectivity helper.
 * Kind 5 turns a finished upload into a download-URL request, and kind 6 removes a deleted post
 * from the feed. Any other kind does nothing here.
 */
package app.admin;

import android.util.ArrayMap;
import android.widget.Toast;

import app.feed.FragmentHolder;
import app.feed.PostCountsLoader;
import app.feed.PostStorage;
import app.feed.PostsFragment;

import com.chat.canadadating.Posts.PostsClass;
import com.chat.canadadating.R;

import com.chat.canadadating.Reports.AdminMessageActivity;
import app.chat.scrolling.ActivityHolder;

import com.chat.canadadating.Settings.AccountSettings;
import com.chat.canadadating.Start.LocationActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.network.ConnectivityHelper;

import media.ImageProcessor;

public final class MultiSuccessListener implements OnSuccessListener {
    public final int kind;
    /**
     * owner is the screen or helper the callback acts on; primary and secondary carry data
     * specific to each kind and are cast back in onSuccess.
     */
    public final Object owner;
    public final Object primary;
    public final Object secondary;

    public MultiSuccessListener(Object owner, Object primary, Object secondary, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onSuccess(Object result) {
        int index = 0;
        Object primary = this.primary;
        Object secondary = this.secondary;
        Object owner = this.owner;
        switch (this.kind) {
            case 0:
                {
                    AdminMessageActivity activity = (AdminMessageActivity) owner;
                    String senderId = activity.senderUid;
                    Map map = (Map) primary;
                    // The map is changed in place, so the stored chat document carries both ids;
                    // if the write fails, AdminFailureListener kind 1 shows "Failed to send
                    // message" and re-enables sending.
                    map.put("chat_sender", senderId);
                    map.put("chat_receiver", activity.receiverUid);
                    activity.firestore.collection("users").document(activity.receiverUid).collection("chats").document(activity.senderUid)
                            .collection("chats").add(map).addOnSuccessListener(new ProfileSuccessListener(0, activity, (String) secondary))
                            .addOnFailureListener(new AdminFailureListener(activity, 1));
                    return;
                }
            case 2:
                {
                    AccountSettings settings = (AccountSettings) owner;
                    // The save result is unused; the two maps are only returned to their pools, so
                    // the caller must not touch them afterwards.
                    settings.arrayMapPool.release((ArrayMap) primary);
                    settings.hashMapPool.release((HashMap) secondary);
                    return;
                }
            case 3:
                {
                    Map map = (Map) result;
                    LocationActivity activity = (LocationActivity) owner;
                    // A null result skips the helper update; the uid comes from the activity's
                    // current user.
                    if (map != null) {
                        String uid = activity.currentUser.getUid();
                        ((ConnectivityHelper) secondary).applyChanges(uid, (Map) primary, null);
                    }
                    return;
                }
            case 5:
                {
                    ImageProcessor processor = (ImageProcessor) owner;
                    // The upload result is ignored, and the download URL is requested from the
                    // same reference; success goes to ProfileSuccessListener kind 13 and failure
                    // to TaskFailureListener kind 2.
                    ActivityHolder activityHolder = (ActivityHolder) secondary;
                    ((StorageReference) primary).getDownloadUrl().addOnSuccessListener(new ProfileSuccessListener(13, processor, activityHolder))
                            .addOnFailureListener(new TaskFailureListener(2, processor, activityHolder));
                    return;
                }
            case 6:
                {
                    PostStorage storage = (PostStorage) owner;
                    String postId = (String) secondary;
                    if (postId != null) {
                        // The id leaves the set of in-progress deletions even when the fragment is
                        // detached.
                        storage.deletingIds.remove(postId);
                    }
                    PostsFragment fragment = (PostsFragment) ((FragmentHolder) primary).fragment;
                    // A null context means the fragment is not attached, so only the deletion set
                    // is updated.
                    if (fragment.getContext() != null) {
                        Toast.makeText(fragment.getContext(), R.string.post_deleting, Toast.LENGTH_SHORT).show();
                        // A fresh copy is edited because AsyncListDiffer ignores a submit of the
                        // same list instance it already holds.
                        ArrayList list = new ArrayList<>(fragment.adapter.differ.getCurrentList());
                        // Only the first post whose id matches is removed, and the list is
                        // resubmitted only then; with no match, or a null id, the displayed list
                        // is left as is.
                        for (; postId != null && index < list.size(); index++) {
                            if (postId.equals(((PostsClass) list.get(index)).getPostUid())) {
                                list.remove(index);
                                fragment.seenUids.remove(postId);
                                // The post's seen mark and its cached and pending counts are
                                // dropped along with it.
                                PostCountsLoader countsLoader = fragment.postCache;
                                countsLoader.countsCache.remove(postId);
                                countsLoader.pending.remove(postId);
                                fragment.adapter.differ.submitList(list, null);
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
        }
    }

    // Same as the four-argument constructor, with the second and third arguments swapped.
    public MultiSuccessListener(Object owner, Object secondary, Object primary, int kind, boolean argumentsSwapped) {
        this.kind = kind;
        this.owner = owner;
        this.secondary = secondary;
        this.primary = primary;
    }
}
