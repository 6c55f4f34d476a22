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
    public void onClick(DialogInterface d, int w) {
        // The count when the dialog opened is passed on so the host can work out how many likes to
        // add or remove.
        int currentCount = count;
        PostEditHost h = host;
        String input2 = input.getText().toString().trim();
        // The input is read first, but nothing is acted on once the host is destroyed.
        if (h.destroyed) return;
        try {
            // Non-numeric text, or a number too large for an int, ends up in the "Invalid number"
            // branch.
            int targetCount = Integer.parseInt(input2);
            if (targetCount < 0) {
                android.widget.Toast.makeText(h.context, "Count cannot be negative", android.widget.Toast.LENGTH_SHORT).show();
            } else {
                h.updateLikesCount(currentCount, targetCount);
            }
        } catch (NumberFormatException ex) {
            android.widget.Toast.makeText(h.context, "Invalid number", android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
