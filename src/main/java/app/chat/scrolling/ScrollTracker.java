/*
 * Watches the chat RecyclerView's scrolling to drive prefetching and paging in
 * ChatMessagesFragment. On each scroll event it stores the last dy in owner.presenter. It
 * processes at most one event per 16 ms, and on a processed event it updates scrollDirection and
 * owner.prefetchDistance and may call loadPage when the list nears either end. When scrolling goes
 * idle, it posts a type 0 DeferredAction 50 ms later, which reads scrollDirection to pick its
 * prefetch anchor.
 */
package app.chat.scrolling;

import android.os.SystemClock;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollTracker extends RecyclerView.OnScrollListener {
        /**
         * 1 after a move down of over 10 px, -1 after one up, 0 until the first such move; smaller
         * moves keep the last value.
         */
        public int scrollDirection = 0;
        public long lastScrollTime = 0;

        public final ChatMessagesFragment owner;

        public ScrollTracker(ChatMessagesFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            owner.presenter.scrollState = newState;
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                // Keep the parent from intercepting touches while the list scrolls.
                try {
                    recyclerView.getParent()
                            .requestDisallowInterceptTouchEvent(true);
                } catch (Exception ignored) {
                }
            } else if (owner.active.get() && !recyclerView.isComputingLayout()) {
                // DeferredAction checks active and isComputingLayout again when it runs, because
                // both can change during the 50 ms delay.
                owner.handler.postDelayed(new DeferredAction(0, this, recyclerView), 50L);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!owner.active.get() || recyclerView.isComputingLayout()) return;

            // Stored before the throttle, so the presenter sees every event's dy, not just the
            // throttled ones.
            owner.presenter.lastScrollDy = dy;

            // Handle at most one scroll event every 16 ms.
            long now = SystemClock.uptimeMillis();
            if (now - lastScrollTime < 16) return;
            lastScrollTime = now;

            int dyAbs = Math.abs(dy);
            if (dyAbs > 10) {
                scrollDirection = dy > 0 ? 1 : -1;
            }
            // Moves over 30 px raise the distance by 2 per processed event, capped at 15 (5, 7, 9,
            // ... 15); any smaller nonzero move resets it to 5, and dy 0 leaves it as is.
            if (dyAbs > 30 ) {
                owner.prefetchDistance = Math.min(15, owner.prefetchDistance + 2);
            } else if (dyAbs > 0 ) {
                owner.prefetchDistance = 5;
            }

            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) lm;
                int firstVisible = llm.findFirstVisibleItemPosition();
                int lastVisible = llm.findLastVisibleItemPosition();
                // dy < 0 and dy > 0 exclude each other, so one event asks for at most one page.
                if (firstVisible <= 5 && dy < 0 && owner.canLoadOlder) {
                    owner.loadPage(true);
                }
                // With 100 items, a last visible row of 95 or more while scrolling down asks for a
                // newer page.
                if (lastVisible >= owner.getItemCount() - 5 && dy > 0 && owner.canLoadNewer) {
                    owner.loadPage(false);
                }
            }
        }
    }
