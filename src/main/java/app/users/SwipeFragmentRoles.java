// Out of the build: SwipeFragment.filterAsync, which nothing calls; its BackgroundJob is known by
// name only. Kept unchanged; the rest of the screen is in SwipeFragment.java.
    public final void filterAsync(QuerySnapshot candidateSnapshot, QuerySnapshot excludeSnapshot, Runnable onComplete) {
        HashSet set = (HashSet) this.setPool.acquire();
        try {
            EventBus.instance.post(new BackgroundJob(this, candidateSnapshot, set, excludeSnapshot, onComplete, 2), 5);
        } catch (Exception e) {
            this.setPool.release(set);
        }
    }

