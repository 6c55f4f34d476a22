/*
 * Handles animation frames for many screens: the mode, fixed when the listener is built, picks the
 * type target is cast to and what each frame does. Modes 0 to 5, 7 to 13, 15 and 16 set a list's
 * background from the animated Integer, most of them only while the binding exists and isActive()
 * is true. Mode 14 sets an alpha from an animated Float, and mode 6, set by the second
 * constructor, invalidates a parent view. Any mode with no case is handled as the user-posts
 * screen.
 */
package app.admin;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.Blocks.BlocksActivity;
import com.chat.canadadating.Donators.DonatorsActivity;
import com.chat.canadadating.Favorite.FavoritesActivity;
import com.chat.canadadating.Likes.LikesActivity;
import com.chat.canadadating.Loves.LovesActivity;
import com.chat.canadadating.Matches.MatchesActivity;
import com.chat.canadadating.Nopes.NopesActivity;
import com.chat.canadadating.Posts.CommentsActivity;
import com.chat.canadadating.Posts.UserPostsActivity;
import com.chat.canadadating.Reports.AdminChatViewActivity;
import com.chat.canadadating.Reports.ReportedCommentsActivity;
import com.chat.canadadating.Reports.ReportedPostsActivity;
import com.chat.canadadating.Reports.ReportedUsersActivity;
import com.chat.canadadating.Reports.SupportActivity;
import com.chat.canadadating.Visitors.VisitorsActivity;
import scroll.ScrollHolder;

public final class ColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode; public final Object target;

    /**
     * Takes the target first and the mode second.
     */
    public ColorAnimatorListener(Object obj, int i) { mode = i; target = obj; }

    /**
     * Fixes mode at 6, with owner as the target.
     */
    public ColorAnimatorListener(com.google.firebase.storage.g_2 owner, View view) { mode = 6; target = owner; }

    @Override
    public final void onAnimationUpdate(ValueAnimator re) {
        // Each cast of target sits outside the try blocks, so a mode paired with the wrong target
        // throws on every frame instead of being swallowed.
        switch (mode) {
            // Mode 6 never reads the animated value; each frame only calls invalidate() on the
            // parent of a view reached through target. There is no try block, so a null parent
            // throws.
            case 6:
                com.google.firebase.storage.g_2 g2 = (com.google.firebase.storage.g_2) target;
                ((View) ((g.P_2) g2.b).h.getParent()).invalidate();
                break;
            case 14:
                // Mode 14 reads the value as a Float, not an Integer, so its animator must produce
                // floats. With no try block, a value of the wrong type throws.
                v3.m_2 fsf = (v3.i_2) target;
                Float alpha = (Float) re.getAnimatedValue();
                fsf.d.setAlpha(alpha);
                break;
            case 0:
                // Mode 0 paints with no binding or isActive() check; an exception, such as one
                // from a cleared binding, is swallowed.
                AdminChatViewActivity ac0 = (AdminChatViewActivity) target;
                try {
                    // The animated Integer is used as a packed ARGB colour, which is the int that
                    // setBackgroundColor takes.
                    Integer acv = (Integer) re.getAnimatedValue();
                    ((RecyclerView) ac0.binding.recyclerView).setBackgroundColor(acv);
                } catch (Exception acex) { }
                break;
            case 1:
                ReportedCommentsActivity rca = (ReportedCommentsActivity) target;
                try {
                    // Here and in modes 2 to 5, 7, 9 to 13, 15, 16 and the default, frames are
                    // applied only while the binding is non-null and isActive() returns true, so
                    // frames after that are skipped.
                    if (rca.binding != null && rca.isActive()) {
                        Integer rcv = (Integer) re.getAnimatedValue();
                        rca.binding.reportList.setBackgroundColor(rcv);
                    }
                } catch (Exception rcex) { }
                break;
            case 2:
                ReportedPostsActivity rpa = (ReportedPostsActivity) target;
                try {
                    if (rpa.binding != null && rpa.isActive()) {
                        Integer rpv = (Integer) re.getAnimatedValue();
                        rpa.binding.itemList.setBackgroundColor(rpv);
                    }
                } catch (Exception rpex) { }
                break;
            case 3:
                ReportedUsersActivity rua = (ReportedUsersActivity) target;
                try {
                    if (rua.binding != null && rua.isActive()) {
                        Integer ruv = (Integer) re.getAnimatedValue();
                        // For this screen the list is binding.reportList, not a recyclerView
                        // field.
                        rua.binding.reportList.setBackgroundColor(ruv);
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
            case 5:
                VisitorsActivity va = (VisitorsActivity) target;
                try {
                    if (va.binding != null && va.isActive()) {
                        // The binding's view is cast to RecyclerView before painting; if that cast
                        // fails, the try swallows the exception.
                        Integer vv = (Integer) re.getAnimatedValue();
                        ((RecyclerView) va.binding.recyclerView).setBackgroundColor(vv);
                    }
                } catch (Exception vex) { }
                break;
            case 7:
                BlocksActivity ba = (BlocksActivity) target;
                try {
                    if (ba.binding != null && ba.isActive()) {
                        Integer bv = (Integer) re.getAnimatedValue();
                        ((RecyclerView) ba.binding.listView).setBackgroundColor(bv);
                    }
                } catch (Exception bex) { }
                break;
            case 8:
                // Mode 8 paints through the holder's binding with no null or isActive() check, the
                // same as mode 0.
                ScrollHolder vc = (ScrollHolder) target;
                try {
                    Integer vcv = (Integer) re.getAnimatedValue();
                    ((RecyclerView) vc.binding.recyclerView).setBackgroundColor(vcv);
                } catch (Exception vcex) { }
                break;
            case 9:
                DonatorsActivity da = (DonatorsActivity) target;
                try {
                    if (da.binding != null && da.isActive()) {
                        Integer dv = (Integer) re.getAnimatedValue();
                        ((RecyclerView) da.binding.listView).setBackgroundColor(dv);
                    }
                } catch (Exception dex) { }
                break;
            case 10:
                FavoritesActivity fa = (FavoritesActivity) target;
                try {
                    if (fa.binding != null && fa.isActive()) {
                        Integer fv = (Integer) re.getAnimatedValue();
                        ((RecyclerView) fa.binding.recyclerView).setBackgroundColor(fv);
                    }
                } catch (Exception fex) { }
                break;
            case 11:
                LikesActivity la = (LikesActivity) target;
                try {
                    if (la.binding != null && la.isActive()) {
                        Integer lv = (Integer) re.getAnimatedValue();
                        ((RecyclerView) la.binding.recyclerView).setBackgroundColor(lv);
                    }
                } catch (Exception lex) { }
                break;
            case 12:
                LovesActivity lva = (LovesActivity) target;
                try {
                    if (lva.binding != null && lva.isActive()) {
                        Integer lvi = (Integer) re.getAnimatedValue();
                        ((RecyclerView) lva.binding.listView).setBackgroundColor(lvi);
                    }
                } catch (Exception lvex) { }
                break;
            case 13:
                MatchesActivity ma = (MatchesActivity) target;
                try {
                    if (ma.binding != null && ma.isActive()) {
                        Integer mv = (Integer) re.getAnimatedValue();
                        ((RecyclerView) ma.binding.recyclerView).setBackgroundColor(mv);
                    }
                } catch (Exception mex) { }
                break;
            case 15:
                NopesActivity na = (NopesActivity) target;
                try {
                    if (na.binding != null && na.isActive()) {
                        Integer nv = (Integer) re.getAnimatedValue();
                        ((RecyclerView) na.binding.listView).setBackgroundColor(nv);
                    }
                } catch (Exception nex) { }
                break;
            case 16:
                CommentsActivity ca = (CommentsActivity) target;
                try {
                    if (ca.binding != null && ca.isActive()) {
                        Integer ix = (Integer) re.getAnimatedValue();
                        ((RecyclerView) ca.binding.listView).setBackgroundColor(ix);
                    }
                } catch (Exception iexc) { }
                break;
            default:
                // Any mode with no case, such as 17 or a negative value, casts target to
                // UserPostsActivity, so a wrong mode fails here outside the try.
                UserPostsActivity upa = (UserPostsActivity) target;
                try {
                    if (upa.binding != null && upa.isActive()) {
                        Integer ix = (Integer) re.getAnimatedValue();
                        ((RecyclerView) upa.binding.listView).setBackgroundColor(ix);
                    }
                } catch (Exception iexc) { }
                break;
        }
    }
}
