/*
 * Concrete FragmentException whose constructor only passes the fragment and message to its parent.
 */
package m0;

import androidx.fragment.app.Fragment;

public final class FragmentNotAttachedException extends FragmentException {
    public FragmentNotAttachedException(Fragment fragment, String message) {
        super(fragment, message);
    }
}
