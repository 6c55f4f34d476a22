// Out of the build: the profile-edit role of DialogClickListener (its constructor and its default branch),
// moved here unchanged because ProfileEditActivity is not in the build yet; the issue that brings it in
// moves them back into DialogClickListener.java.

import com.chat.canadadating.Profile.ProfileEditActivity;
import java.util.Locale;

    /**
     * Kind 1 is the profile-edit role; the text views and key are kept for the default branch.
     */
    public DialogClickListener(ProfileEditActivity activity, TextView nameView, TextView detailView, TextView targetView, String key) {
        this.kind = 1;
        this.owner = activity;
        this.labelView = nameView;
        this.inputView = detailView;
        this.previous = targetView;
        this.key = key;
    }

            default:
                ProfileEditActivity profileEditActivity = (ProfileEditActivity) activityContext;
                int requestCode = ProfileEditActivity.REQUEST_CODE;
                // Locale.US keeps the "name (detail)" formatting independent of the device locale.
                String formatted = String.format(Locale.US, "%s (%s)", textView2.getText(), textView.getText());
                ((TextView) obj).setText(formatted);
                /**
                 * The saved value is exactly the text shown: name "Blue" and detail "Light" give
                 * "Blue (Light)", stored under str.
                 */
                profileEditActivity.saveField(str, formatted);
                return;
