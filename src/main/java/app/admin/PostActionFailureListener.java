/*
 * Turns a failed Firestore task of a PostEditHost into feedback, choosing the message by the
 * action code given at construction. Codes 0, 1 and 2 are used by the menu and dialog listeners
 * for the post fetch, the likes fetch and the image delete. Code 3 writes into the author label
 * instead of showing a toast, and unknown codes fall back to the post-loading message.
 */
package app.admin;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Dedicated listener for PostEditHost async operations.
 * Handles errors from likes loading, timestamp loading, and Firestore operations.
 */
public final class PostActionFailureListener implements OnFailureListener {
    public final int action;
    public final PostEditHost host;

    public PostActionFailureListener(PostEditHost host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public void onFailure(Exception ex) {
        // This check runs before any branch, so once the host is destroyed no toast is shown and
        // no view is changed.
        if (host.destroyed) return;
        switch (action) {
            case 0: {
                android.widget.Toast.makeText(host.context, "Error loading post", android.widget.Toast.LENGTH_SHORT).show();
                break;
            }
            case 1: {
                android.widget.Toast.makeText(host.context, "Error loading likes", android.widget.Toast.LENGTH_SHORT).show();
                break;
            }
            case 2: {
                android.widget.Toast.makeText(host.context, "Delete failed", android.widget.Toast.LENGTH_SHORT).show();
                break;
            }
            case 3: {
                // Unlike the other codes, this one replaces the author label text with a string
                // resource instead of showing a toast.
                host.binding.postAuthor.setText(2131886414);
                break;
            }
            case 4: {
                // Codes 4 and 5 show the same message.
                android.widget.Toast.makeText(host.context, "Update failed", android.widget.Toast.LENGTH_SHORT).show();
                break;
            }
            case 5: {
                android.widget.Toast.makeText(host.context, "Update failed", android.widget.Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
                android.widget.Toast.makeText(host.context, "Error loading post", android.widget.Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
