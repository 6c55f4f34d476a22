package com.chat.canadadating.Delete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.chat.canadadating.TestUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public final class BulkDeleteActivityTest {
    private DocumentReference user;
    private ActivityController<BulkDeleteActivity> controller;
    private BulkDeleteActivity activity;

    @Before
    public void seedAndOpen() {
        this.user = FirebaseFirestore.getInstance().collection("users").document(TestUser.signIn().getUid());
        // Three documents go in each collection, plus one nested message under chats0, to check
        // that subcollections are deleted too.
        for (String name : BulkDeleteActivity.collectionNames) {
            for (int i = 0; i < 3; i++) {
                this.user.collection(name).document(name + i).set(new HashMap<>());
            }
        }
        this.user.collection("chats").document("chats0").collection("chats").document("message").set(new HashMap<>());
        this.controller = Robolectric.buildActivity(BulkDeleteActivity.class).setup();
        this.activity = this.controller.get();
    }

    private boolean isEmpty(CollectionReference collection) {
        return collection.get().getResult().isEmpty();
    }

    private String status(String name) {
        return ((android.widget.TextView) this.activity.statusViews.get(name)).getText().toString();
    }

    @Test
    public void oneCollectionIsDeletedAfterConfirming() {
        this.activity.binding.chatsItem.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Chats", org.robolectric.Shadows.shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the deletion to its end.
        ShadowLooper.idleMainLooper();

        assertTrue(isEmpty(this.user.collection("chats")));
        assertTrue(isEmpty(this.user.collection("chats").document("chats0").collection("chats")));
        // Only the confirmed collection is deleted.
        assertFalse(isEmpty(this.user.collection("matches")));
        assertEquals("\u2713 Deleted successfully", status("chats"));
    }

    @Test
    public void aDeletionEndingAfterTheScreenClosesStillClearsTheLocalCache() {
        SharedPreferences cache = this.activity.getSharedPreferences("matches_cache_" + this.user.getId(), Context.MODE_PRIVATE);
        cache.edit().putString("matches0", "cached").commit();
        // Starting at 100: the first page removes all three documents and the size becomes 150.
        // The next read is empty and makes it 200.
        this.activity.batchSizes.put("matches", 100);
        this.activity.binding.matchesItem.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each emptied page raises the size by 50: at 200 the last, empty page has been read, and
        // the screen closes before the result reaches it.
        while (!Integer.valueOf(200).equals(this.activity.batchSizes.get("matches"))) {
            // Runs one task at a time, so the loop stops as soon as the size reaches 200 and
            // before the result is delivered.
            ShadowLooper.shadowMainLooper().runOneTask();
        }
        this.controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();

        assertTrue(isEmpty(this.user.collection("matches")));
        // The local cache is cleared even though the screen was destroyed before the deletion
        // finished.
        assertFalse(cache.contains("matches0"));
    }

    @Test
    public void pickedCollectionsAreDeleted() {
        this.activity.binding.primaryActionLayout.performClick();
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = picker.getListView();
        // Items 0 and 2 pick matches and likes. favors is not picked and must stay.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(2), 2, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(isEmpty(this.user.collection("matches")));
        assertTrue(isEmpty(this.user.collection("likes")));
        assertFalse(isEmpty(this.user.collection("favors")));
        assertEquals("\u2713 Deleted successfully", status("matches"));
    }

    @Test
    public void everythingIsDeletedAfterTypingDelete() {
        this.activity.binding.secondaryActionLayout.performClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The typed-confirmation field sits inside the dialog's own view, so it is found by
        // searching the view tree.
        EditText typed = findEditText(confirm.getWindow().getDecorView());
        View deleteAll = confirm.getButton(DialogInterface.BUTTON_POSITIVE);
        typed.setText("delete");
        // Only the exact uppercase word enables the delete button.
        assertFalse(deleteAll.isEnabled());
        typed.setText("DELETE");
        assertTrue(deleteAll.isEnabled());
        deleteAll.performClick();

        // The queue starts three deletions at once; the others wait their turn.
        while (!status("chats").equals("Queued...")) {
            ShadowLooper.shadowMainLooper().runOneTask();
        }
        int running = 0;
        for (String name : BulkDeleteActivity.collectionNames) {
            if (status(name).equals("Deleting...")) running++;
        }
        assertEquals(3, running);
        assertEquals("Queued...", status("chats"));

        // Idling lets the queued deletions run to the end.
        ShadowLooper.idleMainLooper();
        for (String name : BulkDeleteActivity.collectionNames) {
            assertTrue(name, isEmpty(this.user.collection(name)));
        }
        assertEquals("Deletion finished", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search that returns the first EditText found, or null if there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
