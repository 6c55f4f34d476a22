package com.chat.canadadating.Nopes;

import androidx.fragment.app.Fragment;

import java.util.Set;
import java.util.function.Consumer;

/**
 * The nopes list. It holds the selection consumer that DeferredAction type 6 feeds.
 */
public final class NopesListScreen extends Fragment {
    /**
     * Starts as a no-op, so a selection fed early is dropped.
     */
    public Consumer<Set> selectionConsumer = selection -> { };
}
