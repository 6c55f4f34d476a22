/*
 * Applies each frame of a colour animation to the list on one of five admin screens:
 * onAnimationUpdate casts target to the activity the mode names and hands the current animated
 * value to the list's setBackgroundColor. Modes 1 to 4 paint only while the binding or list exists
 * and isActive() returns true, while mode 0 paints with no such check. Exceptions thrown inside
 * each try, such as an animator whose values are not Integers, are swallowed, so that frame is
 * skipped.
 */
package app.admin;

import android.animation.ValueAnimator;

import com.chat.canadadating.Reports.AdminChatViewActivity;
import com.chat.canadadating.Reports.ReportedCommentsActivity;
import com.chat.canadadating.Reports.ReportedPostsActivity;
import com.chat.canadadating.Reports.ReportedUsersActivity;
import com.chat.canadadating.Reports.SupportActivity;

/**
 * Animator listener that sets a list's background colour to the animated Integer; the mode picks
 * which screen target is cast to. The modes of screens not in the build are kept unchanged in
 * ColorAnimatorListenerOtherRoles.java, out of the build.
 */
public final class ColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Neither field changes after construction. Each cast of target sits outside the try blocks,
     * so a mode paired with the wrong target throws a ClassCastException on every frame.
     */
    public final int mode; public final Object target;

    /**
     * Takes the target first and the mode second.
     */
    public ColorAnimatorListener(Object target, int mode) { this.mode = mode; this.target = target; }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Any mode other than 0 to 4 matches no case and leaves the background unchanged.
        switch (mode) {
            case 0:
                // Mode 0 has no binding or isActive() check, so a frame that arrives after the
                // binding is gone throws inside the try and is dropped.
                AdminChatViewActivity chatActivity = (AdminChatViewActivity) target;
                try {
                    Integer color = (Integer) animation.getAnimatedValue();
                    chatActivity.binding.recyclerView.setBackgroundColor(color);
                } catch (Exception e) { }
                break;
            case 1:
                ReportedCommentsActivity commentsActivity = (ReportedCommentsActivity) target;
                try {
                    if (commentsActivity.binding != null && commentsActivity.isActive()) {
                        Integer color = (Integer) animation.getAnimatedValue();
                        commentsActivity.binding.reportList.setBackgroundColor(color);
                    }
                } catch (Exception e) { }
                break;
            case 2:
                ReportedPostsActivity postsActivity = (ReportedPostsActivity) target;
                try {
                    // This screen's list is read from itemList directly, not through a binding, so
                    // that field is the one that must be non-null.
                    if (postsActivity.itemList != null && postsActivity.isActive()) {
                        Integer color = (Integer) animation.getAnimatedValue();
                        postsActivity.itemList.setBackgroundColor(color);
                    }
                } catch (Exception e) { }
                break;
            case 3:
                ReportedUsersActivity usersActivity = (ReportedUsersActivity) target;
                try {
                    if (usersActivity.binding != null && usersActivity.isActive()) {
                        Integer color = (Integer) animation.getAnimatedValue();
                        usersActivity.binding.recyclerView.setBackgroundColor(color);
                    }
                } catch (Exception e) { }
                break;
            case 4:
                SupportActivity supportActivity = (SupportActivity) target;
                try {
                    if (supportActivity.binding != null && supportActivity.isActive()) {
                        Integer color = (Integer) animation.getAnimatedValue();
                        supportActivity.binding.itemList.setBackgroundColor(color);
                    }
                } catch (Exception e) { }
                break;
        }
    }
}
