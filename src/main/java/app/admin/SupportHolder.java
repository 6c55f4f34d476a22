package app.admin;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.Reports.ReportedItemsAdapter;

import widget.ListenerPair;

/**
 * A row of the admin support inbox.
 */
public final class SupportHolder extends RecyclerView.ViewHolder {
    public final ListenerPair binding;
    public final ReportedItemsAdapter.RowOwner owner;
    public final Context context;
    public String reportId;
    /**
     * These flags start false in every new holder.
     */
    public boolean uiRecycled;
    public boolean isProcessing;
    public boolean removed;
    public boolean profileLoaded;

    /**
     * context comes from the row's root layout, so it is the context of that view.
     */
    public SupportHolder(ListenerPair binding, ReportedItemsAdapter.RowOwner owner) {
        super(binding.layout);
        this.binding = binding;
        this.owner = owner;
        this.context = binding.layout.getContext();
    }
}
