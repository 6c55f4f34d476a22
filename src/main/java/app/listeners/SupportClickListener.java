package app.listeners;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.chat.canadadating.R;
import com.chat.canadadating.Settings.SupportActivity;

import java.util.HashMap;

/**
 * SupportActivity's clicks: kind 0 is the toolbar's back arrow; kind 1 sends the chosen topics
 * and the message as a support document that the admin inbox reads. An empty message is refused.
 */
public final class SupportClickListener implements View.OnClickListener {
    public final SupportActivity activity;
    public final int kind;

    public SupportClickListener(SupportActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        final SupportActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.finish();
                return;
            default: {
                EditText messageInput = (EditText) activity.binding.container;
                String message = messageInput.getText().toString().trim();
                // The message is trimmed first, so one of only spaces is refused as well.
                if (TextUtils.isEmpty(message)) {
                    messageInput.setError(activity.getString(R.string.support_message_required));
                    return;
                }
                // Only one submit can be in flight. A second tap while sending does nothing.
                if (!activity.isSubmitting.compareAndSet(false, true)) return;
                HashMap<String, Object> support = new HashMap<>();
                support.put("support_user", activity.userId);
                support.put("support_name", activity.userName);
                support.put("support_texts", message);
                support.put("support_info", activity.checkedOptions);
                // document() with no id makes a new document for each submit.
                activity.firestore.collection("reports").document("support").collection("reports").document()
                        .set(support)
                        .addOnSuccessListener(result -> {
                            Toast.makeText(activity, R.string.support_sent, Toast.LENGTH_SHORT).show();
                            activity.finish();
                        })
                        .addOnFailureListener(e -> {
                            // The flag is reset only on failure so the user can retry. On success
                            // the screen closes.
                            activity.isSubmitting.set(false);
                            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                        });
            }
        }
    }
}
