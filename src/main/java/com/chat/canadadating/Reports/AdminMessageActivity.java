package com.chat.canadadating.Reports;

import app.admin.AdminMessageClickListener;
import app.admin.AdminMessageSuccessListener;
import app.databinding.AdminMessageBinding;
import app.listeners.AppExecutors;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chat.canadadating.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The admin writes to a user (extra target_user_id): a text or a photo, copied to the admin's and
 * the user's side of their chat (users/{uid}/chats/{other}/chats).
 */
public final class AdminMessageActivity extends AppCompatActivity {
    public static final RequestOptions AVATAR_OPTIONS = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.profile_avatar).error(R.drawable.profile_avatar);

    public AdminMessageBinding binding;
    public FirebaseFirestore firestore;
    public FirebaseStorage storage;
    public RequestManager glide;
    public String senderUid;
    public String receiverUid;
    /**
     * True while a send or an upload runs; isBusy reads it.
     */
    public final AtomicBoolean sending = new AtomicBoolean(false);
    public Dialog progressDialog;
    public TextView progressText;
    public boolean closing;
    // Picks the photo to send; the image callbacks of AppExecutors upload it.
    public final AppExecutors imageCallbacks = new AppExecutors(this, 6);
    /**
     * Registered in a field initializer, before the activity is started, as
     * registerForActivityResult requires.
     */
    public final ActivityResultLauncher imagePicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        Uri uri = result.getData() != null ? result.getData().getData() : null;
        // A cancelled pick and a pick that returned no image are reported differently.
        if (result.getResultCode() != Activity.RESULT_OK) {
            this.imageCallbacks.onCancelled();
        } else if (uri == null) {
            this.imageCallbacks.onFailure("No image selected");
        } else {
            // Marked busy before the upload starts, so isBusy reports true from here.
            this.sending.set(true);
            this.imageCallbacks.onImageSelected(uri);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseUser admin = FirebaseAuth.getInstance().getCurrentUser();
        this.receiverUid = getIntent().getStringExtra("target_user_id");
        // Without a signed-in sender or a receiver the screen closes.
        if (admin == null || this.receiverUid == null) {
            finish();
            return;
        }
        this.senderUid = admin.getUid();
        this.binding = new AdminMessageBinding(getLayoutInflater().inflate(R.layout.activity_admin_message, null, false));
        setContentView(this.binding.rootView);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
        this.firestore = FirebaseFirestore.getInstance();
        this.storage = FirebaseStorage.getInstance();
        this.glide = Glide.with(this);

        this.progressDialog = new Dialog(this);
        this.progressText = new TextView(this);
        this.progressDialog.setContentView(this.progressText);
        // Back and outside taps cannot close it.
        this.progressDialog.setCancelable(false);

        this.binding.toolbar.setNavigationOnClickListener(new AdminMessageClickListener(this, 2));
        this.binding.sendButton.setOnClickListener(new AdminMessageClickListener(this, 0));
        this.binding.imageButton.setOnClickListener(new AdminMessageClickListener(this, 1));

        this.firestore.collection("users").document(this.receiverUid).get()
                .addOnSuccessListener(new AdminMessageSuccessListener(this, 1));
    }

    public final boolean isClosing() {
        // True once the user pressed back, or the activity is finishing or destroyed.
        return this.closing || isFinishing() || isDestroyed();
    }

    public final boolean isBusy() {
        return isClosing() || this.sending.get();
    }

    public final void showError(String message) {
        // No toast once the screen is leaving.
        if (!isClosing()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public final void dismissProgress() {
        // Skips dismissing a dialog that was never shown or is already closed.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    public final void resetImageUpload() {
        dismissProgress();
        finishSending();
    }

    public final void afterMessageSent(String message) {
        dismissProgress();
        // A photo keeps the typed text, and every other message clears it; typed text that is
        // exactly "Photo" is also kept.
        if (!"Photo".equals(message)) {
            ((EditText) this.binding.messageInput).setText("");
        }
        // The confirmation goes through showError, so it too is skipped once the screen is
        // closing.
        showError(getString(R.string.message_sent));
    }

    public final void finishSending() {
        this.sending.set(false);
        if (!isClosing()) {
            // The button is left alone once the screen is closing.
            this.binding.sendButton.setEnabled(true);
        }
    }

    public final void handleBack() {
        this.closing = true;
        finish();
    }
}
