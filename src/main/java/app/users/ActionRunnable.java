/*
 * Forwards a stored target uid, name and image to the host fragment, with kind choosing the call:
 * 0 saves a like and then calls finishPending, 1 saves a like only, and any other kind calls
 * saveUserInfo.
 */
package app.users;

public final class ActionRunnable implements Runnable {

    public final SwipeFragment host;
    public final String targetUid;
    public final String myName;
    public final String myImage;
    public final int kind;

    public ActionRunnable(SwipeFragment host, String targetUid, String myName, String myImage, int kind) {
        this.host = host;
        this.targetUid = targetUid;
        this.myName = myName;
        this.myImage = myImage;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch(kind) {
            case 0:
                host.saveLike(targetUid, myName, myImage);

                host.finishPending();
                return;
            case 1:
                host.saveLike(targetUid, myName, myImage);
                return;
            default:
                host.saveUserInfo(targetUid, myName, myImage);
                return;
        }
    }
}
