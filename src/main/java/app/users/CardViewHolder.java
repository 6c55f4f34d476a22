/*
 * Wraps one inflated user card binding together with its owning adapter. The constructor hands the
 * card root to RecyclerView and attaches a ClickDispatcher with code 13 to that root.
 */
package app.users;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.UserCardBinding;
import app.ui.ClickDispatcher;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    public final UsersAdapter adapter;
    public final UserCardBinding binding;

    public CardViewHolder(UsersAdapter adapter, UserCardBinding binding) {
        super(binding.root);
        this.adapter = adapter;
        this.binding = binding;

        // Single click listener on the card.
        binding.root.setOnClickListener(new ClickDispatcher(this, 13));
    }
}
