package com.chat.canadadating.Reports;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.admin.ProfileClickListener;
import app.admin.UserEditViewHolder;

import com.chat.canadadating.R;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.List;

import userviews.ProfileBinding;

/**
 * The users a search found; tapping one opens its field editor.
 */
public final class UserSearchAdapter extends RecyclerView.Adapter<UserEditViewHolder> {
    public final UserSearchActivity activity;
    /**
     * The same list the screen fills; the adapter keeps no copy of it.
     */
    public final List<DocumentSnapshot> items;

    public UserSearchAdapter(UserSearchActivity activity, List<DocumentSnapshot> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public UserEditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProfileBinding binding = new ProfileBinding(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_search, parent, false));
        // Each row gets the screen's Firestore instance and the screen itself.
        return new UserEditViewHolder(binding, this.activity.firestore, this.activity);
    }

    @Override
    public void onBindViewHolder(UserEditViewHolder holder, int position) {
        DocumentSnapshot user = this.items.get(position);
        holder.userId = user.getId();
        // Reset on every bind, because a recycled holder still has the state of the row it showed
        // before.
        holder.loaded.set(false);
        String name = user.getString("user_name");
        // Falls back to the document id when the user has no name.
        holder.binding.userName.setText(name != null ? name : user.getId());
        holder.binding.postUser.setOnClickListener(new ProfileClickListener(holder, 0));
    }
}
