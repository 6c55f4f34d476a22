package com.chat.canadadating.Matches;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.admin.PaginationScrollListener;
import app.network.ConnectivityHelper;
import app.ui.ClickDispatcher;

import com.bumptech.glide.Glide;
import com.chat.canadadating.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The signed-in user's matches as the swipe deck writes them (users/{uid}/matches: matches_on,
 * matches_nm, matches_im), newest first and paged as the list scrolls; a row opens that user's
 * profile.
 */
public final class MatchesActivity extends AppCompatActivity {
    /**
     * A page of exactly 20 counts as maybe having more. When the total is a multiple of 20, one
     * extra read comes back empty.
     */
    public static final int PAGE_SIZE = 20;
    public final AtomicBoolean loading = new AtomicBoolean();
    public final ArrayList<DocumentSnapshot> items = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public boolean hasMore;
    public Query matches;
    public MatchesAdapter adapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches);
        final Toolbar toolbar = findViewById(R.id.matchesToolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.title_matches);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new ClickDispatcher(this, 27));
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Signed out: the screen closes before the query or the list is set up.
        if (user == null) {
            finish();
            return;
        }
        // Newest first. The startAfter cursor in loadPage depends on this same ordering.
        this.matches = FirebaseFirestore.getInstance().collection("users").document(user.getUid()).collection("matches")
                .orderBy("matches_on", Query.Direction.DESCENDING);
        final RecyclerView list = findViewById(R.id.matchesList);
        this.layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(this.layoutManager);
        this.adapter = new MatchesAdapter(this);
        list.setAdapter(this.adapter);
        list.addOnScrollListener(new PaginationScrollListener(this, 10));
        loadPage(true);
    }

    public final boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * The first page when first is true, else the page after the last match shown.
     */
    public final void loadPage(final boolean first) {
        // Only one page request runs at a time. A call made while one is pending is dropped, not
        // queued.
        if (!this.loading.compareAndSet(false, true)) return;
        Query page = this.matches;
        // The cursor is the last match shown. With no items, even a non-first call reads the first
        // page.
        if (!first && !this.items.isEmpty()) page = page.startAfter(this.items.get(this.items.size() - 1));
        page.limit(PAGE_SIZE).get().addOnCompleteListener(task -> {
            // Cleared before the result is checked, so a failed page can be asked for again.
            this.loading.set(false);
            if (!task.isSuccessful()) {
                showMessage(task.getException().getMessage());
                return;
            }
            final List<DocumentSnapshot> documents = ((QuerySnapshot) task.getResult()).getDocuments();
            // The first page replaces the list; later pages append to it.
            if (first) this.items.clear();
            this.items.addAll(documents);
            // Worked numbers: 20 documents give hasMore true, 7 give false.
            this.hasMore = documents.size() == PAGE_SIZE;
            this.adapter.notifyDataSetChanged();
        });
    }

    /**
     * Opens the match's profile as a swipe-card tap does.
     */
    public final void openProfile(final String uid) {
        // The document id of a match is the matched user's uid.
        ConnectivityHelper.getInstance(this).runForUser(uid, this::showMessage);
    }

    public final void showMessage(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A row per match: the matched user's photo and name.
     */
    public static final class MatchesAdapter extends RecyclerView.Adapter<MatchesAdapter.MatchRow> {
        public final MatchesActivity activity;

        public MatchesAdapter(final MatchesActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            return this.activity.items.size();
        }

        @NonNull
        @Override
        public MatchRow onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            return new MatchRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final MatchRow row, final int position) {
            final DocumentSnapshot match = this.activity.items.get(position);
            ((TextView) row.itemView.findViewById(R.id.matchName)).setText(match.getString("matches_nm"));
            // profile_avatar shows while the photo loads and when loading fails.
            Glide.with(this.activity).load(match.getString("matches_im")).placeholder(R.drawable.profile_avatar)
                    .error(R.drawable.profile_avatar).into((ImageView) row.itemView.findViewById(R.id.matchPhoto));
            row.itemView.setOnClickListener(v -> this.activity.openProfile(match.getId()));
        }

        /**
         * The row holds no view fields; each bind looks its views up again.
         */
        public static final class MatchRow extends RecyclerView.ViewHolder {
            public MatchRow(final View view) {
                super(view);
            }
        }
    }
}
