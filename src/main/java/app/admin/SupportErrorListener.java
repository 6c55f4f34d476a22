package app.admin;

import com.chat.canadadating.Reports.SupportActivity;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Errors of the admin support inbox; kind 1 is a ticket that could not be deleted, whose row shows
 * again.
 */
public final class SupportErrorListener implements Consumer<Throwable> {
    public final SupportActivity activity;
    public final int kind;

    public SupportErrorListener(SupportActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void accept(Throwable error) {
        // Kind is not read; rebinding every row draws the ticket that stayed again.
        activity.adapter.notifyDataSetChanged();
        activity.showToast("Error deleting support message");
    }
}
