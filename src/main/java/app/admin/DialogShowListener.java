/*
 * Hooks save handling into a user-edit dialog once it is shown: onShow gives the dialog's positive
 * button a ProfileSaveClickListener built from the holder, dialog, user id and field map. The
 * button is fetched in onShow because an AlertDialog creates its buttons only when it is shown.
 */
package app.admin;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final UserEditViewHolder holder;

    public final AlertDialog dialog;

    public final String userId;

    public final Map fields;

    public DialogShowListener(UserEditViewHolder userEditViewHolder, AlertDialog alertDialog, String userId, LinkedHashMap fields) {
        this.holder = userEditViewHolder;
        this.dialog = alertDialog;
        this.userId = userId;
        this.fields = fields;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        // Replace the positive button's default dismiss behaviour
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ProfileSaveClickListener(this.holder, this.dialog, this.userId, (LinkedHashMap) this.fields));
    }
}
