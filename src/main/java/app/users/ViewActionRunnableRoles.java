/*
 * Dispatches one swipe fragment task chosen by kind. The tasks are: refresh, a guarded user load,
 * a profile fetch, card stack and button setup, resetting loadState from 2 to 0, posting a
 * ContextTask on the main handler, loading users, or, for any other kind, afterSwipe. The guarded
 * load and the reset share the fragment's AtomicInteger loadState, where a load may start from 0
 * or 2 and is marked by 1.
 */
package app.users;

import app.cards.Direction;
import app.cards.RewindSettingBuilder;
import app.cards.SwipeSettingBuilder;
import app.listeners.AnimationSpec;
import app.listeners.FallbackFailureListener;
import app.ui.CacheFallbackListener;

import android.content.Context;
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
                SwipeFragment.refresh(host);
                return;
            case 1:
                SwipeFragment self = host;
                AtomicInteger state = self.loadState;
                int stateValue = state.get();
                boolean fineStateOrRecovering = (stateValue == 0 || stateValue == 2);
                // Only a run that turns the observed 0 or 2 into 1 calls loadUsers, so two racing
                // runs cannot both load; for example, 0 becomes 1. Otherwise the empty state is
                // shown, and only when the users list is empty.
                if (!self.isViewReady() || !fineStateOrRecovering || !state.compareAndSet(stateValue, 1)) {
                    if (self.users.isEmpty()) {
                        self.showEmptyState();
                    }
                } else {
                    self.loadUsers();
                }

            return;
            case 2:
                SwipeFragment swipeFragment = host;

                String[] strArr = SwipeFragment.PATHS;
                if (!swipeFragment.canQuery()) {
                    return;
                }

                // Cache and server reads are both issued now. The cache task's listeners also
                // receive the server task, along with the same profile callback and error text.
                Task<DocumentSnapshot> cacheTask = swipeFragment.firestore.collection(strArr[0]).document(swipeFragment.userId).get(Source.CACHE);
                Task<DocumentSnapshot> serverTask = swipeFragment.firestore.collection(strArr[0]).document(swipeFragment.userId).get();
                ProfileLoadedCallback profileCallback = new ProfileLoadedCallback(host, 0);
                cacheTask.addOnSuccessListener(new CacheFallbackListener(swipeFragment, profileCallback, serverTask, "Failed to load profile")).addOnFailureListener(new FallbackFailureListener(swipeFragment, serverTask, profileCallback, "Failed to load profile", 1));
                return;
            case 3:
                SwipeFragment frag = host;
                if (!frag.isViewReady()) return;

                // A fresh layout and fresh transitions replace the fragment's previous ones on
                // every run that passes the view check.
                frag.cardsLayout = new CardsLayout(frag.requireContext(), frag);
                CardsLayout cards = (CardsLayout) frag.cardsLayout;
                cards.stackFrom = 1;
                cards.visibleCount = 2;
                cards.translationInterval = 30.0f;
                // Guarded so that a baseSize of 0 or less never reaches the division; baseSize 150
                // gives a ratio of 0.2.
                if (cards.baseSize > 0) {
                    cards.translationRatio = (float) 30.0 / cards.baseSize;
                }

                SwipeSettingBuilder leftBuilder = new SwipeSettingBuilder();
                leftBuilder.direction = Direction.Left;
                leftBuilder.duration = 500;
                frag.swipeLeft = leftBuilder.build();

                SwipeSettingBuilder rightBuilder = new SwipeSettingBuilder();
                rightBuilder.direction = Direction.Right;
                rightBuilder.duration = 500;
                frag.swipeRight = rightBuilder.build();

                SwipeSettingBuilder topBuilder = new SwipeSettingBuilder();
                topBuilder.direction = Direction.Top;
                topBuilder.duration = 500;
                frag.swipeTop = topBuilder.build();

                RewindSettingBuilder revertBuilder = new RewindSettingBuilder();
                revertBuilder.duration = 200;
                DecelerateInterpolator decelerateInterpolator = RewindSettingBuilder.INTERPOLATOR;
                Direction direction = revertBuilder.direction;
                // The rewind spec takes its direction from a default RewindSettingBuilder, with
                // 200 ms and the decelerate interpolator.
                frag.rewindSpec = new AnimationSpec(direction, 200, decelerateInterpolator, 3);

                // With no binding, the layout stays unattached and the buttons stay unwired.
                if (frag.binding != null) {
                    frag.binding.cardStack.setLayoutManager(frag.cardsLayout);

                    // Each index matches the ControlClickListener switch: left, right and top
                    // swipes, then rewind, then matches.
                    frag.binding.dislikeButton.setOnClickListener(new ControlClickListener(frag, 0));
                    frag.binding.likeButton.setOnClickListener(new ControlClickListener(frag, 1));
                    frag.binding.superLikeButton.setOnClickListener(new ControlClickListener(frag, 2));
                    frag.binding.rewindButton.setOnClickListener(new ControlClickListener(frag, 3));
                    frag.binding.matchesButton.setOnClickListener(new ControlClickListener(frag, 4));

                    // Skipped while the ripple is already animating, so its start time is not
                    // reset.
                    if (!frag.binding.ripple.animating) {
                        frag.binding.ripple.startTime = SystemClock.uptimeMillis();
                        frag.binding.ripple.animating = true;
                        frag.binding.ripple.postInvalidateOnAnimation();
                    }
                }
                return;
            case 4:
                AtomicInteger atomicInt = host.loadState;
                // Leaves every state other than 2 unchanged.
                atomicInt.compareAndSet(2, 0);
                return;
            case 5:
                String[] strs = SwipeFragment.PATHS;
                // getContext returns null once the fragment is detached, and in that case nothing
                // is posted.
                Context context = host.getContext();
                if (context != null) {
                    SwipeFragment.MAIN_HANDLER.post(new ContextTask(context, 0));
                }
                return;
            case 6:
                String[] helperStrings = SwipeFragment.PATHS;

                SwipeFragment self5 = host;
                self5.loadUsers();
                return;
            default:
                String[] strings = SwipeFragment.PATHS;
                SwipeFragment swipeFragment14 = host;
                swipeFragment14.afterSwipe();
                return;
        }
    }
}
