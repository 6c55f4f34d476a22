package com.chat.canadadating.Nopes;

import androidx.fragment.app.Fragment;

import java.util.Set;
import java.util.function.Consumer;

/**
 * The nopes list, in its plainest form: the selection consumer that DeferredAction type 6 feeds.
 * The issue that owns the screen completes it.
 */
public final class NopesListScreen extends Fragment {
    public Consumer<Set> selectionConsumer = selection -> { };
}
