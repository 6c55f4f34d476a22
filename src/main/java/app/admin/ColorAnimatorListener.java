package app.admin;

import android.animation.ValueAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.Reports.AdminChatViewActivity;
import com.chat.canadadating.Reports.ReportedCommentsActivity;
import com.chat.canadadating.Reports.ReportedPostsActivity;
import com.chat.canadadating.Reports.ReportedUsersActivity;
import com.chat.canadadating.Reports.SupportActivity;

/**
 * Animator listener that sets a list's background colour to the animated Integer; the mode picks
 * which screen target is cast to. The modes of screens not yet in the build are kept unchanged in
 * ColorAnimatorListenerOtherRoles.java, out of the build.
 */
public final class ColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode; public final Object target;

    public ColorAnimatorListener(Object obj, int i) { mode = i; target = obj; }

    @Override
    public final void onAnimationUpdate(ValueAnimator re) {
        switch (mode) {
            case 0:
                // Modes 0 and 8 skip the binding and isActive checks, so the empty catch is all
                // that covers a torn-down screen.
                AdminChatViewActivity ac0 = (AdminChatViewActivity) target;
                try {
                    Integer acv = (Integer) re.getAnimatedValue();
                    ((RecyclerView) ac0.binding.recyclerView).setBackgroundColor(acv);
                } catch (Exception acex) { }
                break;
            case 1:
                ReportedCommentsActivity rca = (ReportedCommentsActivity) target;
                try {
                    // Frames can still arrive after the screen closes; the binding and isActive
                    // checks skip those frames, and the catch drops any other failure.
                    if (rca.binding != null && rca.isActive()) {
                        Integer rcv = (Integer) re.getAnimatedValue();
                        rca.binding.reportList.setBackgroundColor(rcv);
                    }
                } catch (Exception rcex) { }
                break;
            case 2:
                ReportedPostsActivity rpa = (ReportedPostsActivity) target;
                try {
                    if (rpa.itemList != null && rpa.isActive()) {
                        Integer rpv = (Integer) re.getAnimatedValue();
                        rpa.itemList.setBackgroundColor(rpv);
                    }
                } catch (Exception rpex) { }
                break;
            case 3:
                ReportedUsersActivity rua = (ReportedUsersActivity) target;
                try {
                    if (rua.binding != null && rua.isActive()) {
                        Integer ruv = (Integer) re.getAnimatedValue();
                        rua.binding.recyclerView.setBackgroundColor(ruv);
                    }
                } catch (Exception ruex) { }
                break;
            case 4:
                SupportActivity sa = (SupportActivity) target;
                try {
                    if (sa.binding != null && sa.isActive()) {
                        Integer sv = (Integer) re.getAnimatedValue();
                        sa.binding.itemList.setBackgroundColor(sv);
                    }
                } catch (Exception sex) { }
                break;
        }
    }
}
