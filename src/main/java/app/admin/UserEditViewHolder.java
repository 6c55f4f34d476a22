/*
 * Holds one user row in the search list and builds the field editor for a fetched user document.
 * openEditor lays out a labelled EditText for each string, boolean or timestamp field, keyed by
 * field name plus a type suffix that the save path reads back. Once set, the destroyed flag stops
 * editor and error work, and showError posts messages through a shared main-looper handler.
 */
package app.admin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.canadadating.R;
import com.chat.canadadating.Reports.UserSearchActivity;
import com.chat.canadadating.java.Circle;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.SimpleDateFormat;
import java.util.Locale;

import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.Timestamp;
import userviews.ProfileBinding;

/**
 * List item holder for editing a user's fields
 */
public final class UserEditViewHolder extends RecyclerView.ViewHolder {
    /**
     * One Handler on the main looper is shared by every holder.
     */
    public static final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    
    public final ProfileBinding binding;
    public final UserSearchActivity activity;
    public final Context context;
    public final FirebaseFirestore firestore;
    /**
     * showError, openEditor and the user menu branch read this flag and skip their work once it is
     * true.
     */
    public final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);
    
    // Currently selected user
    public volatile String userId;

    // Set once the selected user's editor has opened.
    public final java.util.concurrent.atomic.AtomicBoolean loaded = new java.util.concurrent.atomic.AtomicBoolean(false);
    
    public UserEditViewHolder(ProfileBinding binding, FirebaseFirestore firestore, UserSearchActivity activity) {
        super(binding.rootView);
        this.binding = binding;
        this.firestore = firestore;
        this.activity = activity;
        this.context = binding.rootView.getContext();
        
        // Without a context, the avatar and ripple setup below is skipped.
        if (context == null) return;
        
        // Initialize avatar
        Circle avatar = (Circle) binding.postImage;
        avatar.setVisibility(View.VISIBLE);
        avatar.setImageResource(R.drawable.user);
        
        // Setup ripple
        View userRow = binding.postUser;
        userRow.setClickable(true);
        userRow.setFocusable(true);
        android.util.TypedValue outValue = new android.util.TypedValue();
        // Resolves the theme's selectableItemBackground to a drawable resource, which gives the
        // row the standard touch feedback.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        userRow.setBackgroundResource(outValue.resourceId);
    }
    
    /**
     * Opens the field editor of the loaded user: one editor a text, flag or date field; number
     * fields are left out, since saving (DialogShowListener, ProfileSaveClickListener) writes plain
     * fields back as text.
     */
    public void openEditor(com.google.firebase.firestore.DocumentSnapshot user) {
        if (destroyed.get()) return;
        // Marked before the dialog is built, as soon as a live holder starts opening the editor.
        loaded.set(true);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        java.util.LinkedHashMap<String, EditText> fields = new java.util.LinkedHashMap<>();
        // Copying into a TreeMap orders the fields by name, and the LinkedHashMap keeps that order
        // for display and for the save loop; the document must have data for the copy to work.
        for (java.util.Map.Entry<String, Object> field : new java.util.TreeMap<>(user.getData()).entrySet()) {
            Object value = field.getValue();
            // The suffix tells ProfileSaveClickListener how to convert the text: a boolean field x
            // is keyed "x__bool" and a timestamp y is keyed "y__ts".
            if (value instanceof Timestamp) {
                fields.put(field.getKey() + "__ts", addEditField(container, field.getKey(), formatTimestamp((Timestamp) value)));
            } else if (value instanceof Boolean) {
                fields.put(field.getKey() + "__bool", addEditField(container, field.getKey(), value.toString()));
            } else if (value instanceof String) {
                fields.put(field.getKey(), addEditField(container, field.getKey(), value.toString()));
            }
        }
        android.widget.ScrollView scrollView = new android.widget.ScrollView(context);
        scrollView.addView(container);
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context)
                .setTitle("Edit User")
                .setView(scrollView)
                .setPositiveButton("Save", null)
                .setNegativeButton("Cancel", null)
                .create();
        // Attached before show() so it runs when this dialog appears.
        dialog.setOnShowListener(new DialogShowListener(this, dialog, userId, fields));
        dialog.show();
    }

    public void showError(String message) {
        // Empty messages and messages for destroyed holders are dropped.
        if (TextUtils.isEmpty(message) || destroyed.get()) return;
        
        // ActionRunnable2 with mode 5 runs on the main looper, so showError can be called from any
        // thread.
        mainHandler.post(new ActionRunnable2(5, this, message));
    }
    
    /**
     * Add edit field with label and input to container
     */
    public EditText addEditField(LinearLayout container, String label, String value) {
        Context ctx = context;
        // The child count before adding gives this row's index: rows 0, 2 and 4 get the tinted
        // fill, and rows 1, 3 and 5 are white.
        final int currentRow = container.getChildCount();
        
        // Create field container with alternating background
        LinearLayout fieldContainer = new LinearLayout(ctx);
        fieldContainer.setOrientation(LinearLayout.VERTICAL);
        fieldContainer.setPadding(24, 16, 24, 16);
        
        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setColor(currentRow % 2 == 0 ? 0xFFF8F9FA : 0xFFFFFFFF);
        // The corner radius and stroke width are in pixels.
        bg.setCornerRadius(12);
        bg.setStroke(1, 0xFFE9ECEF);
        fieldContainer.setBackground(bg);
        
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.setMargins(0, 0, 0, 6);
        fieldContainer.setLayoutParams(containerParams);
        
        // Create label TextView
        TextView labelView = new TextView(ctx);
        // Labels show the raw field name in upper case.
        labelView.setText(label.toUpperCase());
        labelView.setTypeface(null, android.graphics.Typeface.BOLD);
        labelView.setTextColor(0xFF495057);
        labelView.setTextSize(10);
        labelView.setLetterSpacing(0.08f);
        labelView.setPadding(0, 0, 0, 4);
        
        // Create EditText
        EditText editText = new EditText(ctx);
        // A null value shows as empty text.
        editText.setText(value != null ? value : "");
        editText.setTextColor(0xFF212529);
        editText.setTextSize(14);
        
        // Underline background for EditText
        android.graphics.drawable.GradientDrawable underline = new android.graphics.drawable.GradientDrawable();
        underline.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        underline.setColor(0xFFE9ECEF);
        underline.setSize(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        // The underline drawable, alone in a LayerDrawable, replaces the editor's default
        // background.
        editText.setBackground(new android.graphics.drawable.LayerDrawable(new android.graphics.drawable.Drawable[]{underline}));
        editText.setPadding(0, 8, 0, 8);
        
        LinearLayout.LayoutParams etParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(etParams);
        
        fieldContainer.addView(labelView);
        fieldContainer.addView(editText);
        container.addView(fieldContainer);
        return editText;
    }
    
    /**
     * Format timestamp to readable date string, or "Not set" when missing
     */
    public static String formatTimestamp(Timestamp timestamp) {
        // ProfileSaveClickListener parses with the same pattern. Locale.ENGLISH keeps month names
        // parseable whatever the device language, and the output is day, full month name, year,
        // "at", time, "UTC" and the numeric offset of the device's time zone.
        return timestamp != null ?
            new SimpleDateFormat("d MMMM yyyy 'at' HH:mm:ss 'UTC'Z", Locale.ENGLISH)
                .format(timestamp.toDate()) : "Not set";
    }
}
