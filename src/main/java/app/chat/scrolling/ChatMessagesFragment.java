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

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ViewClickListener;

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
 * come in through MessagePageLoader, and so do newer messages once the first page is shown. items
 * is what has been loaded; differ is what the list shows, updated from items.
 */
public final class ChatMessagesFragment extends RecyclerView.Adapter<ChatMessagesFragment.MessageHolder>
        implements EventListener<QuerySnapshot> {
    /** Messages in the first page and in each page of history. */
    public static final int PAGE_SIZE = 25;

    public final MessageActivity activity;
    public final Query messagesQuery;
    public final ArrayList<MessageClass> items = new ArrayList<>();
    /**
     * Ids already held; a message whose id comes again, from the listener or a page, is dropped.
     */
    public final HashMap<String, MessageClass> messagesById = new HashMap<>();
    /**
     * Each direction has its own flag, so an older and a newer load may overlap, but never two in
     * the same direction.
     */
    public final AtomicBoolean olderBusy = new AtomicBoolean(false);
    public final AtomicBoolean newerBusy = new AtomicBoolean(false);
    /**
     * Once false, listener events and page loads are ignored.
     */
    public final AtomicBoolean active = new AtomicBoolean(true);
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ListPresenter presenter = new ListPresenter();
    public final AsyncListDiffer<MessageClass> differ;
    public final Object prefetchContext;
    public int prefetchDistance = 5;
    /**
     * Page cursors; both stay null until the first non-empty snapshot arrives.
     */
    public DocumentSnapshot oldestSnapshot;
    public DocumentSnapshot newestSnapshot;
    public boolean canLoadOlder = true;
    /** The newest page is listened to, so there is never a newer page to load by scrolling. */
    public boolean canLoadNewer = false;

    public ChatMessagesFragment(MessageActivity activity, Query messagesQuery) {
        this.activity = activity;
        this.messagesQuery = messagesQuery;
        this.prefetchContext = activity;
        // Messages never change once sent, so the same id is the same row.
        this.differ = new AsyncListDiffer<>(new AdapterListUpdateCallback(this), new AsyncDifferConfig.Builder<>(
                new DiffUtil.ItemCallback<MessageClass>() {
                    @Override
                    public boolean areItemsTheSame(MessageClass a, MessageClass b) {
                        // Identity stands for id equality because addMessages keeps only the first
                        // object read for each id.
                        return a == b;
                    }

                    @Override
                    public boolean areContentsTheSame(MessageClass a, MessageClass b) {
                        return a == b;
                    }
                }).setBackgroundThreadExecutor(Runnable::run).build());
    }

    /** After scrolling settles: the page before is loaded once the top is within the prefetch distance. */
    public static void onVisibleRange(ChatMessagesFragment owner, int first, int last) {
        // first is the index of the top visible row; with prefetchDistance 5, any first from 0 to
        // 5 loads the older page.
        if (first <= owner.prefetchDistance && owner.canLoadOlder) {
            owner.loadPage(true);
        }
    }

    public MessageClass read(DocumentSnapshot document) {
        MessageClass message = document.toObject(MessageClass.class);
        // The id comes from the document, not its fields; addMessages drops messages without it.
        message.messageId = document.getId();
        return message;
    }

    /** The newest page changed: the first one is shown as it is, later ones bring newer messages. */
    @Override
    public void onEvent(QuerySnapshot snapshot, FirebaseFirestoreException error) {
        // Errors, null snapshots and events after deactivation are dropped without retry.
        if (error != null || snapshot == null || !this.active.get()) return;
        List<DocumentSnapshot> documents = snapshot.getDocuments();
        ArrayList<MessageClass> messages = new ArrayList<>();
        for (DocumentSnapshot document : documents) {
            messages.add(read(document));
        }
        if (this.newestSnapshot == null) {
            // An empty first snapshot sets nothing, so the next snapshot is still taken as the
            // first page.
            if (documents.isEmpty()) return;
            // The documents must come oldest first: item 0 is the cursor for older pages, the last
            // item the cursor for newer ones.
            this.oldestSnapshot = documents.get(0);
            this.newestSnapshot = documents.get(documents.size() - 1);
            // A short page means no history remains: 12 messages turn older loading off, 25 keep
            // it on.
            this.canLoadOlder = documents.size() >= PAGE_SIZE;
            addMessages(messages, false);
        } else if (this.newerBusy.compareAndSet(false, true)) {
            new MessagePageLoader(this, messages, false, this.newerBusy, this.newestSnapshot, 0).run();
        }
    }

    /** Loads the page before the oldest message shown, or after the newest. */
    public void loadPage(boolean older) {
        // Without this, a call with no older history would still set olderBusy.
        if (older && !this.canLoadOlder) return;
        AtomicBoolean busy = older ? this.olderBusy : this.newerBusy;
        if (!this.active.get() || !busy.compareAndSet(false, true)) return;
        DocumentSnapshot anchor = older ? this.oldestSnapshot : this.newestSnapshot;
        MessageClass edge = this.items.isEmpty() ? null : this.items.get(older ? 0 : this.items.size() - 1);
        Timestamp sent = edge == null ? null : edge.getChat_datesent();
        // Send time in milliseconds, 0 when there is no edge message; 12 s and 345000000 ns give
        // 12345.
        long anchorTime = sent == null ? 0 : sent.getSeconds() * 1000 + sent.getNanoseconds() / 1000000;
        // busy stays set here and is passed to the loader.
        new MessagePageLoader(this, new ArrayList<>(), older, busy, anchor, anchorTime).run();
    }

    public void addMessages(List<MessageClass> messages, boolean older) {
        ArrayList<MessageClass> added = new ArrayList<>();
        for (MessageClass message : messages) {
            String id = ChatListHolder.messageId(message);
            // Messages without an id are skipped, and so are ids already held.
            if (id != null && !this.messagesById.containsKey(id)) {
                this.messagesById.put(id, message);
                added.add(message);
            }
        }
        if (added.isEmpty()) return;
        // Only the new batch is sorted; it goes wholly before or after items, so items stays
        // oldest first only while pages do not overlap in time.
        Collections.sort(added, new Comparator<MessageClass>() {
            @Override
            public int compare(MessageClass a, MessageClass b) {
                // A message without a send time compares equal to every other message.
                if (a.getChat_datesent() == null || b.getChat_datesent() == null) return 0;
                return a.getChat_datesent().compareTo(b.getChat_datesent());
            }
        });
        this.items.addAll(older ? 0 : this.items.size(), added);
        // A copy is submitted and the diff runs on the submitting thread; only newer messages
        // scroll to the end.
        this.differ.submitList(new ArrayList<>(this.items), older ? null : new Runnable() {
            @Override
            public void run() {
                activity.scrollToBottom();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows what the differ shows, not items, so it matches the rows already
        // dispatched.
        return this.differ.getCurrentList().size();
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        MessageClass message = this.differ.getCurrentList().get(position);
        // With senderId null, every message is drawn as another user's.
        boolean mine = this.activity.senderId != null && this.activity.senderId.equals(message.getChat_sender());
        ((LinearLayout) holder.itemView).setGravity(mine ? Gravity.END : Gravity.START);
        holder.text.setBackgroundResource(mine ? R.drawable.message_mine : R.drawable.message_theirs);
        holder.text.setText(message.getChat_message());
        // Rows are reused, so the photo view must be hidden when a message has no photo.
        if (TextUtils.isEmpty(message.getChat_image())) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            // A tap shows the photo full screen.
            holder.image.setTag(message.getChat_image());
            holder.image.setOnClickListener(new ViewClickListener(3));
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
