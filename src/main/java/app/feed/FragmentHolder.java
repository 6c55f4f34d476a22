package app.feed;

import androidx.fragment.app.Fragment;

/**
 * The feed fragment a post deletion reports back to once the post is deleted.
 */
public final class FragmentHolder {
    /**
     * Holds the fragment given.
     */
    public final Fragment fragment;

    public FragmentHolder(final Fragment fragment) {
        this.fragment = fragment;
    }
}
