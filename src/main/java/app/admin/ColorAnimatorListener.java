package app.admin;

import android.animation.ValueAnimator;

import com.chat.canadadating.Reports.ReportedUsersActivity;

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
            case 3:
                ReportedUsersActivity rua = (ReportedUsersActivity) target;
                try {
                    if (rua.binding != null && rua.isActive()) {
                        Integer ruv = (Integer) re.getAnimatedValue();
                        rua.binding.recyclerView.setBackgroundColor(ruv);
                    }
                } catch (Exception ruex) { }
                break;
        }
    }
}
