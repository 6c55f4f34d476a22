package app.chat.scrolling;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chat.canadadating.Message.MessageActivity;
import com.chat.canadadating.Message.MessageClass;
import com.chat.canadadating.R;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The message list of a conversation, oldest first. It listens to the newest page; older pages
 * come in through MessagePageLoader, and so do newer messages once the first page is shown.
 */
public final class ChatMessagesFragment extends RecyclerView.Adapter<ChatMessagesFragment.MessageHolder>
        implements EventListener<QuerySnapshot> {
    /** Messages in the first page and in each page of history. */
    public static final int PAGE_SIZE = 25;

    public final MessageActivity activity;
    public final Query messagesQuery;
    public final ArrayList<MessageClass> items = new ArrayList<>();
    public final HashMap<String, MessageClass> messagesById = new HashMap<>();
    public final AtomicBoolean olderBusy = new AtomicBoolean(false);
    public final AtomicBoolean newerBusy = new AtomicBoolean(false);
    public final AtomicBoolean active = new AtomicBoolean(true);
    public final Handler handler = new Handler(Looper.getMainLooper());
    public DocumentSnapshot oldestSnapshot;
    public DocumentSnapshot newestSnapshot;
    public boolean canLoadOlder = true;

    public ChatMessagesFragment(MessageActivity activity, Query messagesQuery) {
        this.activity = activity;
        this.messagesQuery = messagesQuery;
    }

    public MessageClass read(DocumentSnapshot document) {
        MessageClass message = document.toObject(MessageClass.class);
        message.messageId = document.getId();
        return message;
    }

    /** The newest page changed: the first one is shown as it is, later ones bring newer messages. */
    @Override
    public void onEvent(QuerySnapshot snapshot, FirebaseFirestoreException error) {
        if (error != null || snapshot == null || !this.active.get()) return;
        List<DocumentSnapshot> documents = snapshot.getDocuments();
        ArrayList<MessageClass> messages = new ArrayList<>();
        for (DocumentSnapshot document : documents) {
            messages.add(read(document));
        }
        if (this.newestSnapshot == null) {
            if (documents.isEmpty()) return;
            this.oldestSnapshot = documents.get(0);
            this.newestSnapshot = documents.get(documents.size() - 1);
            this.canLoadOlder = documents.size() >= PAGE_SIZE;
            addMessages(messages, false);
        } else if (this.newerBusy.compareAndSet(false, true)) {
            new MessagePageLoader(this, messages, false, this.newerBusy, this.newestSnapshot, 0).run();
        }
    }

    /** Loads the page before the oldest message shown, or after the newest. */
    public void loadPage(boolean older) {
        if (older && !this.canLoadOlder) return;
        AtomicBoolean busy = older ? this.olderBusy : this.newerBusy;
        if (!this.active.get() || !busy.compareAndSet(false, true)) return;
        DocumentSnapshot anchor = older ? this.oldestSnapshot : this.newestSnapshot;
        MessageClass edge = this.items.isEmpty() ? null : this.items.get(older ? 0 : this.items.size() - 1);
        Timestamp sent = edge == null ? null : edge.getChat_datesent();
        long anchorTime = sent == null ? 0 : sent.getSeconds() * 1000 + sent.getNanoseconds() / 1000000;
        new MessagePageLoader(this, new ArrayList<>(), older, busy, anchor, anchorTime).run();
    }

    public void addMessages(List<MessageClass> messages, boolean older) {
        ArrayList<MessageClass> added = new ArrayList<>();
        for (MessageClass message : messages) {
            String id = ChatListHolder.messageId(message);
            if (id != null && !this.messagesById.containsKey(id)) {
                this.messagesById.put(id, message);
                added.add(message);
            }
        }
        if (added.isEmpty()) return;
        Collections.sort(added, new Comparator<MessageClass>() {
            @Override
            public int compare(MessageClass a, MessageClass b) {
                if (a.getChat_datesent() == null || b.getChat_datesent() == null) return 0;
                return a.getChat_datesent().compareTo(b.getChat_datesent());
            }
        });
        int start = older ? 0 : this.items.size();
        this.items.addAll(start, added);
        notifyItemRangeInserted(start, added.size());
        if (!older) {
            this.activity.scrollToBottom();
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        MessageClass message = this.items.get(position);
        boolean mine = this.activity.senderId != null && this.activity.senderId.equals(message.getChat_sender());
        ((LinearLayout) holder.itemView).setGravity(mine ? Gravity.END : Gravity.START);
        holder.text.setBackgroundResource(mine ? R.drawable.message_mine : R.drawable.message_theirs);
        holder.text.setText(message.getChat_message());
        if (TextUtils.isEmpty(message.getChat_image())) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(holder.image).load(message.getChat_image()).placeholder(R.drawable.photo_placeholder).into(holder.image);
        }
    }

    public static final class MessageHolder extends RecyclerView.ViewHolder {
        public final TextView text;
        public final ImageView image;

        public MessageHolder(View view) {
            super(view);
            this.text = view.findViewById(R.id.messageText);
            this.image = view.findViewById(R.id.messageImage);
        }
    }
}
