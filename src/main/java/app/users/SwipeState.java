package app.users;

import app.listeners.TransitionFactory;

import java.util.ArrayList;
import java.util.List;

public final class SwipeState {
    /**
     * Cover requests share these options with the manager set up in the fragment.
     */
    public static final d1.f_2 glideOptions = new d1.f_2()
            .d(N0.m_2.b)
            .i(L0.a_2.PREFER_RGB_565)
            .f();
    public static final W0.a_2 cacheOptions;
    public volatile com.bumptech.glide.k_2 glideManager;
    public final List users;

    static {
        W0.a_2 options = new W0.a_2();
        // Default cross-fade transition settings for this state.
        options.a = new TransitionFactory(150, 6);
        cacheOptions = options;
    }

    public SwipeState(com.bumptech.glide.k_2 manager, ArrayList list) {
        this.glideManager = manager;
        this.users = list;
    }
}
