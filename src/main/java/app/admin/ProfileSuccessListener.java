package app.admin;

import android.app.AlertDialog;
import android.app.LocaleManager;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RadioGroup;

import com.chat.canadadating.Reports.AdminMessageActivity;
import app.chat.scrolling.ActivityHolder;
import app.chat.scrolling.DeferredAction;

import com.chat.canadadating.Settings.LanguageSelectionActivity;
import com.chat.canadadating.Settings.SettingsActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import media.ImageProcessor;

/**
 * Listener of several owners, chosen by kind. Kind 0 sets up LanguageSelectionActivity once its
 * layout is done: the current language is checked and Apply sets the chosen one as the app's
 * language (the system default for ""). Kind 7 follows SettingsActivity's write of its changed
 * settings: the written map is emptied and goes back to the activity's map pool. Kind 13: a
 * conversation's photo has its address; the photo message is sent on the main thread. Kind 14: a
 * chat message was saved (app.chat.scrolling.MessageSender); its next step runs. As a success
 * listener, kind 0 also ends the sending of an admin message once both copies are written, and
 * kind 6 closes the admin user field editor once the user is saved.
 */
public final class ProfileSuccessListener implements OnSuccessListener, ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public ProfileSuccessListener(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    public ProfileSuccessListener(Object owner, int kind) {
        this(kind, owner, null);
    }

    @Override
    public final void onGlobalLayout() {
        final LanguageSelectionActivity activity = (LanguageSelectionActivity) this.owner;
        // Returning here keeps the listener registered, so setup is tried again on the next
        // layout.
        if (activity.binding == null) return;
        ((View) activity.binding.rootView).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The codes are static, so they are filled once and shared by later screens.
        if (!LanguageSelectionActivity.languagesLoaded) {
            LanguageSelectionActivity.populateLanguageCodes();
            LanguageSelectionActivity.languagesLoaded = true;
        }
        final RadioGroup group = (RadioGroup) activity.binding.container;
        String current = activity.getCurrentLanguage();
        // Radio button ids are the keys and language codes the values; with no matching code, no
        // button is checked.
        for (int i = 0; i < LanguageSelectionActivity.languageCodes.size(); i++) {
            if (current.equals(LanguageSelectionActivity.languageCodes.valueAt(i))) {
                group.check(LanguageSelectionActivity.languageCodes.keyAt(i));
            }
        }
        ((Button) activity.binding.submitButton).setOnClickListener(view -> {
            // With no button checked the lookup gives null and the click does nothing.
            String code = (String) LanguageSelectionActivity.languageCodes.get(group.getCheckedRadioButtonId());
            if (code == null) return;
            // Below Android 13 the language is not changed, but the screen still closes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.getSystemService(LocaleManager.class).setApplicationLocales(LocaleList.forLanguageTags(code));
            }
            activity.finish();
        });
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 0: {
                AdminMessageActivity activity = (AdminMessageActivity) this.owner;
                activity.afterMessageSent((String) this.payload);
                activity.finishSending();
                return;
            }
            case 6: {
                ((AlertDialog) this.payload).dismiss();
                ((UserEditViewHolder) this.owner).showError("Profile saved");
                return;
            }
            case 13:
                ((ImageProcessor) this.owner).post(new DeferredAction(2, (ActivityHolder) this.payload, (Uri) result));
                return;
            case 14:
                // A null payload makes this kind a no-op.
                if (this.payload != null) {
                    ((Runnable) this.payload).run();
                }
                return;
            // Any kind not listed takes this branch, so payload must be an ArrayMap and owner a
            // SettingsActivity.
            default: {
                ArrayMap changes = (ArrayMap) this.payload;
                // Cleared before release so the next borrower starts with an empty map.
                changes.clear();
                // An IllegalStateException from release is ignored; the map is already cleared by
                // then.
                try {
                    ((SettingsActivity) this.owner).bufferPool.release(changes);
                } catch (IllegalStateException alreadyPooled) {
                }
            }
        }
    }
}
