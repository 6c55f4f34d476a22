package com.chat.canadadating.Reports;

import app.admin.ChatListHolder;
import app.admin.ChatViewListener;
import app.admin.ChatViewTask;
import app.admin.ColorAnimatorListener;
import app.admin.ListCallback;
import app.cache.MessageCacheLoader;
import app.databinding.AdminChatViewBinding;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chat.canadadating.Chats.ChatsClass;
import com.chat.canadadating.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The admin view of a user's chat list (extra target_user_id, users/{uid}/chats): the newest
 * chats, pull to refresh, a search by name, and a chat opens its conversation.
 */
public final class AdminChatViewActivity extends AppCompatActivity {
    /**
     * The alpha byte 0x10 is 16 of 255, about 6% opaque.
     */
    public static final int highlightColor = Color.parseColor("#107BC863");

    public AdminChatViewBinding binding;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AtomicBoolean destroyed = new AtomicBoolean(false);
    public final AtomicBoolean refreshPending = new AtomicBoolean(false);
    public final AtomicInteger loadCounter = new AtomicInteger();
    public FirebaseFirestore db;
    public FirebaseUser currentUser;
    public String targetUserId;
    public String userId;
    public MessageCacheLoader chatLoader;
    public ChatListHolder adapter;
    public ChatListHolder chatList;
    public Object itemListener;
    public ChatViewListener listener;
    public ListCallback listCallback;
    // Every chat of the last list read; a search shows those whose name holds its text.
    public final ArrayList allChats = new ArrayList();
    public boolean needsRefresh;
    public boolean isRefreshing;
    public boolean scrollPosted;
    public ValueAnimator highlightAnimator;
    /**
     * Ends the spinner if nothing else has; endRefresh removes this callback again.
     */
    public final Runnable refreshTimeout = () -> endRefresh();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.currentUser = FirebaseAuth.getInstance().getCurrentUser();
        this.targetUserId = getIntent().getStringExtra("target_user_id");
        // Without a signed-in admin or a target user there is nothing to show.
        if (this.currentUser == null || this.targetUserId == null) {
            finish();
            return;
        }
        // userId holds the same uid as targetUserId.
        this.userId = this.targetUserId;
        this.db = FirebaseFirestore.getInstance();
        this.binding = new AdminChatViewBinding(getLayoutInflater().inflate(R.layout.activity_admin_chat_view, null, false));
        setContentView(this.binding.rootView);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
        setSupportActionBar(this.binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.title_admin_chats);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.binding.toolbar.setNavigationOnClickListener(v -> finish());
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.listener = new ChatViewListener(this);
        this.binding.swipeRefresh.setOnRefreshListener(this.listener);
        // Fades from a translucent highlight to fully transparent over 500 ms after a refresh.
        this.highlightAnimator = ValueAnimator.ofArgb(highlightColor, ReportedUsersActivity.transparentColor);
        this.highlightAnimator.setDuration(500L);
        this.highlightAnimator.addUpdateListener(new ColorAnimatorListener(this, 0));
        this.binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit hands the whole current text to the listener, not just the change.
                listener.onResult(false, true, s.toString());
            }
        });
        // Posted, so the first load runs only after onCreate has returned.
        this.handler.post(new ChatViewTask(this, 2));
    }

    public final void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public final void loadChats() {
        // Does not start a second load while one runs; without an adapter there is nothing to
        // page.
        if (this.adapter != null && !this.adapter.loading) {
            this.adapter.loadNextPage();
        }
    }

    public final void refresh() {
        // Clears the pending flag, then refreshes through the listener as a pull would.
        this.needsRefresh = false;
        this.listener.onRefresh();
    }

    public final void beginRefresh() {
        this.binding.swipeRefresh.setRefreshing(true);
    }

    /**
     * Can run twice, from a result and from the timeout; the second call only stops a stopped
     * spinner and restarts the flash.
     */
    public final void endRefresh() {
        this.isRefreshing = false;
        // Drops a pending timeout so it cannot end a later refresh.
        this.handler.removeCallbacks(this.refreshTimeout);
        // binding is null when onCreate returned early.
        if (this.binding != null) {
            this.binding.swipeRefresh.setRefreshing(false);
            this.highlightAnimator.start();
        }
    }

    public final void hideProgress() {
        if (this.adapter != null) {
            this.adapter.showProgress = false;
            // Clears both flags, so loadChats may fetch again and updateEmptyView may show the
            // empty state.
            this.adapter.loading = false;
        }
    }

    public final void onListUpdated() {
        this.chatList = this.adapter;
        String query = this.binding.searchInput.getText().toString();
        // A search in progress is applied again to the new list; blank text leaves the list as
        // loaded.
        if (!query.trim().isEmpty()) {
            filterChats(query);
        }
        updateEmptyView();
    }

    public final void showAllChats() {
        // Hands allChats itself to the adapter, not a copy.
        this.adapter.setItems(this.allChats);
        updateEmptyView();
    }

    public final void filterChats(String query) {
        // Both sides are lowercased with Locale.ROOT, so matching does not depend on the device
        // language; e.g. " Ann" matches "JoAnna".
        String text = query.trim().toLowerCase(Locale.ROOT);
        ArrayList found = new ArrayList();
        for (Object item : this.allChats) {
            String name = ((ChatsClass) item).getUser_name();
            // Chats without a name never match.
            if (name != null && name.toLowerCase(Locale.ROOT).contains(text)) {
                found.add(item);
            }
        }
        this.adapter.setItems(found);
        updateEmptyView();
    }

    public final void updateEmptyView() {
        if (this.binding != null && this.adapter != null) {
            // Shown only when no rows are shown and no load runs, so it does not flash during the
            // first load.
            this.binding.emptyView.setVisibility(this.adapter.items.isEmpty() && !this.adapter.loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Set before anything is torn down.
        this.destroyed.set(true);
        // A null token removes every posted callback, the refresh timeout included.
        this.handler.removeCallbacksAndMessages(null);
        if (this.highlightAnimator != null) {
            this.highlightAnimator.cancel();
        }
        super.onDestroy();
    }
}
