/*
 * Final FragmentStateException that passes the fragment and message straight to its parent.
 */
package m0;

import androidx.fragment.app.Fragment;

public final class FragmentReuseException extends FragmentStateException {
    public FragmentReuseException(Fragment fragment, String message) {
        super(fragment, message);
    }
}
