/*
 * Final FragmentStateException whose constructor only forwards the fragment and message.
 */
package m0;

import androidx.fragment.app.Fragment;

public final class FragmentTagException extends FragmentStateException {
    public FragmentTagException(Fragment fragment, String message) {
        super(fragment, message);
    }
}
