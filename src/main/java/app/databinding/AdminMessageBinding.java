package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.chat.canadadating.R;

/**
 * Views of the admin message screen (layout activity_admin_message).
 */
public final class AdminMessageBinding {
    public final View rootView;
    public final Toolbar toolbar;
    /**
     * Views are kept as plain View, so callers cast to the widget they need.
     */
    public final View profileImage;
    public final View nameText;
    public final View statusText;
    public final View messageInput;
    public final View imageButton;
    public final View sendButton;

    /**
     * Every id is looked up under rootView; one the layout lacks leaves its field null.
     */
    public AdminMessageBinding(View rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.profileImage = rootView.findViewById(R.id.profileImage);
        this.nameText = rootView.findViewById(R.id.nameText);
        this.statusText = rootView.findViewById(R.id.statusText);
        this.messageInput = rootView.findViewById(R.id.messageInput);
        this.imageButton = rootView.findViewById(R.id.imageButton);
        this.sendButton = rootView.findViewById(R.id.sendButton);
    }
}
