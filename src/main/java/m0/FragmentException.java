/*
 * Abstract base for runtime exceptions that carry the Fragment they concern along with the
 * message.
 */
package m0;

import androidx.fragment.app.Fragment;

public abstract class FragmentException extends RuntimeException {
    public final Fragment fragment;


    public FragmentException(Fragment fragment, String message) {
        super(message);

        this.fragment = fragment;
    }
}
