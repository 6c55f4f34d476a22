package app.users;

public final class ActionRunnable implements Runnable {

    public final SwipeFragment host;
    public final String first;
    public final String second;
    public final String third;
    public final int kind;

    public ActionRunnable(SwipeFragment host, String uidA, String nameB, String imageC, int kind) {
        this.host = host;
        this.first = uidA;
        this.second = nameB;
        this.third = imageC;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch(kind) {
            case 0:
                SwipeFragment self = host;

                String uidA = first;
                String nameB = second;
                String imageC = third;

                String[] helperStrings = SwipeFragment.PATHS;
                // Kind 0 also advances the card stack after saving. Kind 1 only saves.
                self.saveLike(uidA, nameB, imageC);

                self.finishPending();
                return;
            case 1:
                SwipeFragment target = host;
                String p1 = first;
                String p2 = second;
                String p3 = third;

                String[] y = SwipeFragment.PATHS;
                target.saveLike(p1, p2, p3);
                return;
            default:
                SwipeFragment self12 = host;
                String first = this.first;
                String second = this.second;
                String third = this.third;

                String[] helper = SwipeFragment.PATHS;

                self12.saveUserInfo(first, second, third);
                return;
        }
    }
}
