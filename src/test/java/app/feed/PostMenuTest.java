package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.admin.MenuItemListener;
import app.admin.MultiSuccessListener;

import com.chat.canadadating.R;
import com.chat.canadadating.Settings.ReportActivity;
import com.chat.canadadating.TestUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Tests the post menu: deleting the user's own post, reporting another's, and the listeners given
 * no post.
 */
@RunWith(RobolectricTestRunner.class)
public final class PostMenuTest {

    @Before
    public void emptyStore() {
        FirebaseFirestore.getInstance().clearPersistence();
    }

    @After
    public void closeScreen() {
        new PostsFragmentTest().closeScreen();
    }

    /**
     * Lays out the list so the row at the position has a holder, then opens that row's popup menu.
     */
    private static PostViewHolder openMenu(RecyclerView list, int position) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        PostViewHolder row = (PostViewHolder) list.findViewHolderForAdapterPosition(position);
        ((TextView) row.binding.menuText).performClick();
        return row;
    }

    /**
     * Clicks the item through the listener of the most recently opened popup menu.
     */
    private static void pick(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void deletingMyPostRemovesItAndItsImageAndReportingAnotherOpensReport() throws InterruptedException {
        String uid = TestUser.signIn().getUid();
        StorageReference image = FirebaseStorage.getInstance().getReference().child("posts/mine.jpg");
        image.putBytes(new byte[] {1, 2, 3});
        // mine0 has the later date (200 against 100), so it sorts first and is the row at position
        // 0.
        PostsFragmentTest.seedPost("other0", "author9", "Not mine", 100);
        PostsFragmentTest.seedPost("mine0", uid, "Mine", 200);
        // The post points at the uploaded file, so deleting the post must also delete the file
        // from storage.
        FirebaseFirestore.getInstance().collection("posts").document("mine0")
                .update("post_image", image.getDownloadUrl().getResult().toString());

        PostsFragment fragment = PostsFragmentTest.showFeed();
        RecyclerView list = (RecyclerView) fragment.binding.recyclerView;
        openMenu(list, 0);
        pick(R.id.menu_post_delete);
        PostsFragmentTest.settle(() -> fragment.adapter.differ.getCurrentList().size() == 1);
        assertFalse(FirebaseFirestore.getInstance().collection("posts").document("mine0").get().getResult().exists());
        // A failing download URL shows that the stored file is gone.
        assertFalse(image.getDownloadUrl().isSuccessful());
        assertEquals("other0", fragment.adapter.differ.getCurrentList().get(0).getPostUid());

        openMenu(list, 0);
        pick(R.id.menu_post_report);
        Intent report = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("other0", report.getStringExtra("post_uid"));
        assertEquals("report_post", report.getStringExtra("report_type"));

        // A menu without a post reports nothing, and a delete without a post id leaves the feed.
        PostViewHolder row = openMenu(list, 0);
        // A null second argument gives the listener no post. The click is still consumed, but no
        // screen starts.
        assertTrue(new MenuItemListener(row, null, 8).onMenuItemClick(
                ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menu_post_report)));
        assertNull(shadowOf(fragment.requireActivity()).getNextStartedActivity());
        // A success given no post id must leave the one remaining post in place.
        new MultiSuccessListener(fragment.pageCache, new FragmentHolder(fragment), null, 6).onSuccess(null);
        assertEquals(1, fragment.adapter.differ.getCurrentList().size());
    }
}
