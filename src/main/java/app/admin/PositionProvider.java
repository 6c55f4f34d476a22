package app.admin;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.R;

/**
 * A row of the admin chat list; position() is its place in the list when it is clicked.
 */
public final class PositionProvider extends RecyclerView.ViewHolder {
    public final TextView name;
    public final TextView message;

    public PositionProvider(View itemView) {
        super(itemView);
        this.name = itemView.findViewById(R.id.chatName);
        this.message = itemView.findViewById(R.id.chatMessage);
    }

    public int position() {
        // This is RecyclerView.NO_POSITION (-1) while the row has no adapter position, so a caller
        // must check for it before indexing the list.
        return getBindingAdapterPosition();
    }
}
