/*
 * Runs one step of the swipe fragment chosen by kind. The steps are: starting a load, claiming the
 * load state before loading more, fetching the user's profile, building the card stack and control
 * buttons, moving loadState from 2 back to 0, loading more directly, or, for any unlisted kind,
 * calling finishPending. loadState is an AtomicInteger shared with the fragment's other runnables:
 * loads start only from 0 or 2, and case 1 claims the state by setting it to 1.
 */
package app.users;

import app.cards.RewindSettingBuilder;
import app.cards.SwipeSettingBuilder;
import app.listeners.LoadFailureListener;
import app.listeners.ObjectPool;
import app.swipe.SwipeDirection;
import app.ui.MultiStepListener;

import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;

import com.chat.canadadating.java.cards.CardsLayout;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Source;

import java.util.concurrent.atomic.AtomicInteger;

public final class ViewActionRunnable implements Runnable {

    public final SwipeFragment host;
    public final int kind;

    public ViewActionRunnable(SwipeFragment host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch(kind) {
            case 0:
                SwipeFragment.tryStartLoad(host);
                return;
            case 1:
                SwipeFragment self = host;
                AtomicInteger state = self.loadState;
                int stateValue = state.get();
                // compareAndSet from the value just read to 1 lets only one of two racing runs
                // call loadMore; for example, state 2 becomes 1 and loadMore runs. A losing run, a
                // busy state or an unready fragment only refreshes the views, and only when no
                // users are loaded.
                boolean fineStateOrRecovering = (stateValue == 0 || stateValue == 2);
                if (!self.isReady() || !fineStateOrRecovering || !state.compareAndSet(stateValue, 1)) {
                    if (self.users.isEmpty()) {
                        self.updateViews();
                    }
                } else {
                    self.loadMore();
                }

            return;
            case 2:
                SwipeFragment swipeFragment = host;

                String[] paths = SwipeFragment.PATHS;
                if (!swipeFragment.canLoad()) {
                    return;
                }

                // Both reads start at once. The listeners are attached to the cache read and are
                // also given the already-running server read, with the same callback and error
                // text.
                Task<DocumentSnapshot> cacheTask = swipeFragment.firestore.collection(paths[0]).document(swipeFragment.uid).get(Source.CACHE);
                Task<DocumentSnapshot> serverTask = swipeFragment.firestore.collection(paths[0]).document(swipeFragment.uid).get();
                ProfileLoadedCallback profileCallback = new ProfileLoadedCallback(host, 0);
                cacheTask.addOnSuccessListener(new MultiStepListener(swipeFragment, profileCallback, serverTask, "Failed to load profile")).addOnFailureListener(new LoadFailureListener(swipeFragment, serverTask, profileCallback, "Failed to load profile", 1));
                return;
            case 3:
                SwipeFragment frag = host;
                if (!frag.isReady()) return;

                // Each run replaces the layout and all the transitions stored on the fragment.
                frag.cardsLayout = new CardsLayout(frag.requireContext(), frag);
                CardsLayout cards = frag.cardsLayout;
                cards.stackFrom = 1;
                cards.visibleLimit = 2;
                cards.stackOffset = 30.0f;
                // The ratio is skipped when baseSize is 0 or less, so it never becomes infinite;
                // for example, baseSize 300 gives 0.1.
                if (cards.baseSize > 0) {
                    cards.translationRatio = (float) 30.0 / cards.baseSize;
                }

                // Left, right and top swipes each last 500 ms. The rewind takes 200 ms with the
                // builder's decelerating interpolator and default direction.
                SwipeSettingBuilder leftBuilder = new SwipeSettingBuilder();
                leftBuilder.direction = SwipeDirection.Left;
                leftBuilder.duration = 500;
                frag.leftTransition = leftBuilder.build();

                SwipeSettingBuilder rightBuilder = new SwipeSettingBuilder();
                rightBuilder.direction = SwipeDirection.Right;
                rightBuilder.duration = 500;
                frag.rightTransition = rightBuilder.build();

                SwipeSettingBuilder topBuilder = new SwipeSettingBuilder();
                topBuilder.direction = SwipeDirection.Top;
                topBuilder.duration = 500;
                frag.topTransition = topBuilder.build();

                RewindSettingBuilder revertBuilder = new RewindSettingBuilder();
                revertBuilder.duration = 200;
                DecelerateInterpolator decelerateInterpolator = RewindSettingBuilder.INTERPOLATOR;
                SwipeDirection direction = revertBuilder.direction;
                frag.defaultTransition = new ObjectPool(direction, 200, decelerateInterpolator, 3);

                // Without a binding, the layout is still stored but not attached, and no buttons
                // are wired.
                if (frag.binding != null) {
                    frag.binding.cards.setLayoutManager(frag.cardsLayout);

                    // Indices follow ControlClickListener: 0 swipes left, 1 right, 2 up, 3 rewinds
                    // and 4 opens matches.
                    frag.binding.dislikeButton.setOnClickListener(new ControlClickListener(frag, 0));
                    frag.binding.likeButton.setOnClickListener(new ControlClickListener(frag, 1));
                    frag.binding.superLikeButton.setOnClickListener(new ControlClickListener(frag, 2));
                    frag.binding.rewindButton.setOnClickListener(new ControlClickListener(frag, 3));
                    frag.binding.matchesButton.setOnClickListener(new ControlClickListener(frag, 4));

                    // The ripple starts only if it is idle, so a repeat run keeps its original
                    // start time.
                    if (!frag.binding.ripple.animating) {
                        frag.binding.ripple.startTime = SystemClock.uptimeMillis();
                        frag.binding.ripple.animating = true;
                        frag.binding.ripple.postInvalidateOnAnimation();
                    }
                }
                return;
            case 4:
                AtomicInteger atomicInt = host.loadState;
                // Only a state of 2 is reset; any other state is left alone.
                atomicInt.compareAndSet(2, 0);
                return;
            case 6:
                host.loadMore();
                return;
            default:
                host.finishPending();
                return;
        }
    }
}
