package viewbinding;

import android.view.LayoutInflater;
import android.view.View;

import com.chat.canadadating.R;

/**
 * Views of the reported-user delete screen (layout activity_reported_user_delete).
 */
public final class DeleteActivityBinding {
    public final View root;
    public final View actionText;
    public final View actionButton;
    public final View loadingCard;

    /**
     * Private: instances come only from inflate.
     */
    private DeleteActivityBinding(View root) {
        this.root = root;
        this.actionText = root.findViewById(R.id.actionText);
        this.actionButton = root.findViewById(R.id.actionButton);
        this.loadingCard = root.findViewById(R.id.loadingCard);
    }

    public static DeleteActivityBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes in the XML are not applied; the view is
        // attached later.
        return new DeleteActivityBinding(inflater.inflate(R.layout.activity_reported_user_delete, null, false));
    }
}
