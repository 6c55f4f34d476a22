/*
 * Abstract FragmentException subtype for state errors; its constructor only forwards the fragment
 * and message.
 */
package m0;

import androidx.fragment.app.Fragment;

public abstract class FragmentStateException extends FragmentException {
    public FragmentStateException(Fragment fragment, String message) {
        super(fragment, message);
    }
}
