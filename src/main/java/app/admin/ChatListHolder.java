package app.admin;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.Chats.ChatsClass;
import com.chat.canadadating.R;
import com.chat.canadadating.Reports.AdminChatViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The chats of the user an admin views; a row opens that conversation (ClickHandler 0).
 */
public final class ChatListHolder extends RecyclerView.Adapter<PositionProvider> {
    public final AdminChatViewActivity activity;
    public final ArrayList items = new ArrayList();
    public Object itemListener;
    public boolean loading;
    public boolean reloading;
    public boolean endReached;
    public boolean showProgress;

    public ChatListHolder(AdminChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public PositionProvider onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PositionProvider(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admin_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(PositionProvider holder, int position) {
        ChatsClass chat = (ChatsClass) this.items.get(position);
        // Rows without a stored name show the receiver id.
        holder.name.setText(chat.getUser_name() != null ? chat.getUser_name() : chat.getUser_receiver());
        holder.message.setText(chat.getUser_message());
        // A new listener is set on each bind; the position is read from the holder when the row is
        // clicked.
        holder.itemView.setOnClickListener(new ClickHandler(0, this, holder));
    }

    public void setItems(List list) {
        // list must not be this.items itself: clear() would empty it before addAll runs.
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A newer list from the server: it becomes the list shown and the one searches go through.
     */
    public void replaceItems(ArrayList list) {
        this.loading = false;
        this.reloading = false;
        // allChats gets the same content before setItems, so searches and the shown list agree
        // when onListUpdated runs.
        this.activity.allChats.clear();
        this.activity.allChats.addAll(list);
        setItems(list);
        this.activity.onListUpdated();
    }

    /**
     * Reads the newest chats again.
     */
    public void loadNextPage() {
        // loading stays true until replaceItems clears it.
        this.loading = true;
        this.activity.chatLoader.loadInitial();
        updateFooter();
    }

    public void updateFooter() {
        this.activity.updateEmptyView();
    }
}
