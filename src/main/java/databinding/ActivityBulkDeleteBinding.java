package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.chat.canadadating.R;
import com.chat.canadadating.Settings.AccountSettingsItemLayout;

/**
 * Views of activity_bulk_delete: one row per collection, each with its own status text, and the
 * "delete selected" and "delete all" actions.
 */
public final class ActivityBulkDeleteBinding {
    public final CoordinatorLayout rootView;
    public final Toolbar toolbar;
    public final AccountSettingsItemLayout matchesItem, favoritesItem, likesItem, visitsItem, blockItem, lovesItem, nopesItem, chatsItem;
    public final TextView matchesStatus, favoritesStatus, likesStatus, visitsStatus, blockStatus, lovesStatus, nopesStatus, chatsStatus;
    public final LinearLayout primaryActionLayout;
    public final LinearLayout secondaryActionLayout;

    public ActivityBulkDeleteBinding(CoordinatorLayout rootView, TextView bChats, TextView bCount, LinearLayout bLayout,
            AccountSettingsItemLayout cFavor, AccountSettingsItemLayout cLike, AccountSettingsItemLayout cLove,
            AccountSettingsItemLayout cMatch, AccountSettingsItemLayout cNope, AccountSettingsItemLayout cUser,
            AccountSettingsItemLayout cVisit, AccountSettingsItemLayout cVisitor, TextView textView14, TextView textView15,
            TextView textView16, TextView textView18, TextView textView2, LinearLayout tvLayout, Toolbar tvToolbar,
            TextView tvToolbarText) {
        this.rootView = rootView;
        this.toolbar = tvToolbar;
        this.matchesItem = cMatch;
        this.favoritesItem = cFavor;
        this.likesItem = cLike;
        this.visitsItem = cVisit;
        // The row passed as cUser is the block row.
        this.blockItem = cUser;
        this.lovesItem = cLove;
        this.nopesItem = cNope;
        // The row passed as cVisitor is the chats row.
        this.chatsItem = cVisitor;
        // Every row uses the same id, itemStatus, so each status is looked up inside its own row.
        this.matchesStatus = cMatch.findViewById(R.id.itemStatus);
        this.favoritesStatus = cFavor.findViewById(R.id.itemStatus);
        this.likesStatus = cLike.findViewById(R.id.itemStatus);
        this.visitsStatus = cVisit.findViewById(R.id.itemStatus);
        this.blockStatus = cUser.findViewById(R.id.itemStatus);
        this.lovesStatus = cLove.findViewById(R.id.itemStatus);
        this.nopesStatus = cNope.findViewById(R.id.itemStatus);
        this.chatsStatus = cVisitor.findViewById(R.id.itemStatus);
        // bLayout holds the primary action and tvLayout the secondary one.
        this.primaryActionLayout = bLayout;
        this.secondaryActionLayout = tvLayout;
    }
}
