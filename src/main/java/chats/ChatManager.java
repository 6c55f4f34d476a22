package chats;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.Chats.ChatsClass;
import com.chat.canadadating.Chats.ChatsFragment;
import com.chat.canadadating.Message.MessageActivity;
import com.chat.canadadating.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the chat list: one row per conversation with the partner's name and photo, the last
 * message and the unread count; a tap opens the conversation.
 */
public final class ChatManager extends RecyclerView.Adapter<ChatManager.ChatHolder> {
    public final ChatsFragment fragment;
    public final ArrayList<ChatsClass> rows = new ArrayList<>();

    public ChatManager(ChatsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Replaces every row with the given list's elements and redraws all rows. Later changes to the
     * caller's list do not show until it is submitted again.
     */
    public void submit(List<ChatsClass> rows) {
        this.rows.clear();
        this.rows.addAll(rows);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.rows.size();
    }

    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(ChatHolder holder, int position) {
        final ChatsClass chat = this.rows.get(position);
        holder.name.setText(chat.getUser_name());
        holder.message.setText(chat.getUser_message());
        // A count of zero or less hides the badge. Any positive count is shown as is.
        long unread = chat.getUser_unread();
        holder.unread.setText(String.valueOf(unread));
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // With no Glide manager or no image address, the placeholder is set directly. This keeps a
        // reused row from showing the previous user's photo.
        if (this.fragment.glideRequestManager != null && !TextUtils.isEmpty(chat.getUser_image())) {
            this.fragment.glideRequestManager.load(chat.getUser_image()).apply(ChatsFragment.requestOptions)
                    .placeholder(R.drawable.avatar_placeholder).into(holder.image);
        } else {
            holder.image.setImageResource(R.drawable.avatar_placeholder);
        }
        // The listener is set again on every bind because holders are reused. The captured chat is
        // the row bound at that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), MessageActivity.class);
                intent.putExtra("user_sender", chat.getUser_receiver());
                view.getContext().startActivity(intent);
            }
        });
    }

    /**
     * The four views are looked up once per inflated row, not on each bind.
     */
    public static final class ChatHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;
        public final TextView message;
        public final TextView unread;

        public ChatHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.chatImage);
            this.name = view.findViewById(R.id.chatName);
            this.message = view.findViewById(R.id.chatMessage);
            this.unread = view.findViewById(R.id.chatUnread);
        }
    }
}
