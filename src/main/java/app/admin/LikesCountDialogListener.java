/*
 * Reads the number typed into the likes-count dialog and, if it is valid, asks the post host to
 * move the count from the value shown in the dialog to the entered one; bad input only shows a
 * toast.
 */
package app.admin;

import android.content.DialogInterface;

/**
 * Dedicated listener for likes count edit dialog.
 * Validates input and passes the new likes count to the host.
 */
public final class LikesCountDialogListener implements DialogInterface.OnClickListener {
    public final PostEditHost host;
    public final android.widget.EditText input;
    public final int count;

    public LikesCountDialogListener(PostEditHost host, android.widget.EditText input, int count) {
        this.host = host;
        this.input = input;
        this.count = count;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int currentCount = count;
        PostEditHost postHost = host;
        String text = input.getText().toString().trim();
        if (postHost.destroyed) return;
        try {
            // The text is trimmed before parsing, so with count 12, " 5 " calls
            // updateLikesCount(12, 5); empty text or a value beyond the int range throws and is
            // caught below.
            int targetCount = Integer.parseInt(text);
            if (targetCount < 0) {
                android.widget.Toast.makeText(postHost.context, "Count cannot be negative", android.widget.Toast.LENGTH_SHORT).show();
            } else {
                postHost.updateLikesCount(currentCount, targetCount);
            }
        } catch (NumberFormatException ex) {
            android.widget.Toast.makeText(postHost.context, "Invalid number", android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
