package app.admin;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.Reports.ReportedCommentClass;
import com.chat.canadadating.Reports.ReportedItemsAdapter;

import databinding.CommentBinding;

/**
 * A row of the reported comments list.
 */
public final class CommentHolder extends RecyclerView.ViewHolder {
    public final CommentBinding binding;
    public final ReportedItemsAdapter.RowOwner owner;
    public final Context context;
    public String reportId;
    public ReportedCommentClass report;
    /**
     * These flags all start false.
     */
    public boolean uiRecycled;
    public boolean hasBeenBound;
    public boolean isProcessing;

    public CommentHolder(CommentBinding binding, ReportedItemsAdapter.RowOwner owner) {
        // The row view is binding.rootView, the same view the context below comes from.
        super(binding.rootView);
        this.binding = binding;
        this.owner = owner;
        // Read once at construction; the row keeps this context for as long as it lives.
        this.context = binding.rootView.getContext();
    }
}
