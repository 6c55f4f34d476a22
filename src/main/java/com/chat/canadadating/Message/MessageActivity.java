package com.chat.canadadating.Message;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.scrolling.ActivityCallback;
import app.chat.scrolling.ActivityHolder;
import app.chat.scrolling.BlockCheckCallback;
import app.chat.scrolling.ChatMessagesFragment;
import app.chat.scrolling.DeferredAction;
import app.chat.scrolling.HandlerCallback;
import app.chat.scrolling.MessageSender;
import app.chat.scrolling.ScrollTracker;
import app.chat.scrolling.StatusCallback;
import app.chat.scrolling.UserRepository;
import app.listeners.ActionRunnable;

import com.chat.canadadating.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.storage.FirebaseStorage;

import media.ImageProcessor;

/**
 * A conversation with one user (extra "user_sender": that user's id): the messages, newest at the
 * bottom, older ones paged in; a text box, a send button and a photo button; a menu item that
 * blocks or unblocks the user.
 */
public final class MessageActivity extends AppCompatActivity implements BlockCheckCallback, StatusCallback {
    public FirebaseFirestore firestore;
    public String senderId;
    public String receiverId;
    public String senderName = "";
    public String senderImage = "";
    public String receiverName = "";
    public String receiverImage = "";
    public MessageSender messageSender;
    public UserRepository userRepository;
    public ImageProcessor imageProcessor;
    public ActivityResultLauncher<String> photoPicker;
    public boolean blocked;
    public ActivityHolder holder;
    public ChatMessagesFragment messages;
    public ListenerRegistration messagesListener;
    public Menu optionsMenu;
    public Toolbar toolbar;
    public RecyclerView messageList;
    public ProgressBar progress;
    public EditText messageInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_message);
        this.toolbar = this.findViewById(R.id.messageToolbar);
        this.setSupportActionBar(this.toolbar);
        this.messageList = this.findViewById(R.id.messageList);
        this.progress = this.findViewById(R.id.messageProgress);
        this.messageInput = this.findViewById(R.id.messageInput);

        this.firestore = FirebaseFirestore.getInstance();
        // A signed-in user is required: getCurrentUser() is null otherwise and this line throws.
        this.senderId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Every path below is built from this id, so the extra must be set.
        this.receiverId = this.getIntent().getStringExtra("user_sender");
        this.holder = new ActivityHolder(this);
        this.messageSender = new MessageSender(this.firestore);
        this.userRepository = new UserRepository(this.firestore);
        this.imageProcessor = new ImageProcessor(FirebaseStorage.getInstance());
        // Registered in onCreate: an activity-result launcher has to exist before the activity is
        // started.
        this.photoPicker = this.registerForActivityResult(new ActivityResultContracts.GetContent(), this::onPhotoPicked);
        this.loadUsers();
        // The answer arrives in onResult and may come before or after the menu is built; both
        // paths apply the state.
        this.userRepository.checkBlock(this.senderId, this.receiverId, this);

        // The sender's own copy of the conversation, oldest first by send time.
        this.messages = new ChatMessagesFragment(this, this.firestore.collection("users").document(this.senderId)
                .collection("chats").document(this.receiverId).collection("chats").orderBy("chat_datesent"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest message at the bottom when the list opens.
        layoutManager.setStackFromEnd(true);
        this.messageList.setLayoutManager(layoutManager);
        this.messageList.setAdapter(this.messages);
        this.messageList.addOnScrollListener(new ScrollTracker(this.messages));
        // With the ascending order, limitToLast gives the newest PAGE_SIZE messages; Firestore
        // rejects limitToLast without an orderBy. The registration is kept so onDestroy can remove
        // it.
        this.messagesListener = this.messages.messagesQuery.limitToLast(ChatMessagesFragment.PAGE_SIZE)
                .addSnapshotListener(this.messages);

        this.findViewById(R.id.messageSendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.sendMessage(messageInput.getText().toString());
            }
        });
        this.findViewById(R.id.messagePhotoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPicker.launch("image/*");
            }
        });
        this.messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Other editor actions return false and get the keyboard's default handling.
                if (actionId != EditorInfo.IME_ACTION_SEND) return false;
                holder.sendMessage(messageInput.getText().toString());
                return true;
            }
        });
    }

    /** Both users' names and photos, for the chat rows a message writes, and the partner's status. */
    private void loadUsers() {
        this.firestore.collection("users").document(this.senderId).get().addOnSuccessListener(document -> {
            this.senderName = valueOf(document, "user_name");
            this.senderImage = valueOf(document, "user_thumb");
        });
        this.firestore.collection("users").document(this.receiverId).get().addOnSuccessListener(document -> {
            this.receiverName = valueOf(document, "user_name");
            this.receiverImage = valueOf(document, "user_thumb");
            this.toolbar.setTitle(this.receiverName);
            new DeferredAction(3, this, document).run();
        });
        // Opening the conversation reads it: the unread count of its chat row goes back to 0.
        this.firestore.collection("users").document(this.senderId).collection("chats").document(this.receiverId)
                .update("user_unread", 0L);
    }

    private static String valueOf(DocumentSnapshot document, String field) {
        // A missing field or a missing document gives "", so names and photos are never null.
        String value = document.getString(field);
        return value == null ? "" : value;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_message, menu);
        this.optionsMenu = menu;
        // blocked may still be false here; onResult applies the menu again once the block check
        // answers.
        new ActionRunnable(this, this.blocked, 4).run();
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_blockunblock) return super.onOptionsItemSelected(item);
        // The toggle is written, then re-read; blocked itself changes only when checkBlock
        // answers.
        this.userRepository.setBlocked(this.senderId, this.receiverId, !this.blocked);
        this.userRepository.checkBlock(this.senderId, this.receiverId, this);
        return true;
    }

    /** The partner's online status, under their name. */
    @Override
    public void onSuccess(String status) {
        this.toolbar.setSubtitle(status);
    }

    /** The menu offers to unblock a user this one blocked, and to block one otherwise. */
    @Override
    public void onResult(boolean blockedByUser, boolean blockedByOther) {
        this.blocked = blockedByUser;
        // The menu is touched on the main thread, whatever thread this answer arrives on.
        this.runOnUiThread(new ActionRunnable(this, blockedByUser, 4));
    }

    @Override
    public final void onDestroy() {
        this.messages.active.set(false);
        // Without removing the listener, snapshots keep arriving for a destroyed screen.
        this.messagesListener.remove();
        super.onDestroy();
    }

    public boolean isClosing() {
        // True once the screen is finishing or destroyed.
        return this.isFinishing() || this.isDestroyed();
    }

    public void resetInput() {
        this.messageInput.setText("");
    }

    public void sendText(String text) {
        // Null or blank text is not sent; other text is trimmed, so "  hi " sends "hi".
        if (text == null || text.trim().isEmpty()) return;
        // An empty image marks a text-only message.
        this.messageSender.sendMessage(this.senderId, this.receiverId, text.trim(), "", this.senderName, this.senderImage,
                this.receiverName, this.receiverImage, new ActivityCallback(this, 2), new HandlerCallback(this.holder, 0));
    }

    /** A picked photo is uploaded, then sent as a photo message (DeferredAction type 2). */
    public void onPhotoPicked(Uri photo) {
        // GetContent gives null when the picker is cancelled.
        if (photo == null) return;
        this.progress.setVisibility(View.VISIBLE);
        this.imageProcessor.upload(photo, this.senderId, this.holder);
    }

    public void scrollToBottom() {
        // With no messages, count - 1 would be -1.
        if (this.messages.getItemCount() > 0) {
            this.messageList.scrollToPosition(this.messages.getItemCount() - 1);
        }
    }

    public void hideProgress() {
        this.progress.setVisibility(View.GONE);
    }

    public void showToast(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }
}
