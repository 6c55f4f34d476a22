package app.admin;

import android.widget.Toast;

import com.google.firebase.firestore.DocumentSnapshot;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Receives the user document for the "delete ads" item of the reported user menu. No user field
 * holds ads, so there is nothing to delete; the admin is told so.
 */
public final class UserFetchCallback implements Consumer {
    public final MessageMenuHolder holder;

    public UserFetchCallback(MessageMenuHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void accept(Object result) {
        DocumentSnapshot document = (DocumentSnapshot) result;
        // A document without user_name puts the text "null" into the toast.
        Toast.makeText(holder.context, "No ads to delete for " + document.getString("user_name"), Toast.LENGTH_SHORT).show();
    }
}
