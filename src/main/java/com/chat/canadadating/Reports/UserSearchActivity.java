package com.chat.canadadating.Reports;

import app.admin.UserSearchClickListener;
import app.databinding.UserSearchBinding;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chat.canadadating.R;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Admin search of users (users where a field equals the term): by name, email, uid or a field
 * the admin names. A result opens the user's field editor.
 */
public final class UserSearchActivity extends AppCompatActivity {
    /**
     * At most 50 users are read per search.
     */
    public static final int MAX_RESULTS = 50;

    public UserSearchBinding binding;
    public UserSearchAdapter adapter;
    public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public final List<DocumentSnapshot> results = new ArrayList<>();
    public final AtomicBoolean searching = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = new UserSearchBinding(getLayoutInflater().inflate(R.layout.activity_user_search, null, false));
        setContentView(this.binding.rootView);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
        setSupportActionBar(this.binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.title_user_search);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.binding.toolbar.setNavigationOnClickListener(new UserSearchClickListener(this, 0));
        this.binding.searchButton.setOnClickListener(new UserSearchClickListener(this, 1));
        this.adapter = new UserSearchAdapter(this, this.results);
        this.binding.resultList.setLayoutManager(new LinearLayoutManager(this));
        this.binding.resultList.setAdapter(this.adapter);
    }

    public final void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public final void search(String fieldName, String query) {
        // Exact match on one field, whose name the admin gives. The listeners run on the main
        // thread.
        this.firestore.collection("users").whereEqualTo(fieldName, query).limit(MAX_RESULTS).get()
                .addOnSuccessListener(snapshot -> {
                    this.results.addAll(snapshot.getDocuments());
                    this.adapter.notifyItemRangeInserted(0, this.results.size());
                    // An empty result shows a message but still ends the search.
                    if (this.results.isEmpty()) {
                        showError("No users found");
                    }
                    finishSearch();
                })
                .addOnFailureListener(e -> {
                    // The error's own message is shown as it is.
                    showError("Search failed: " + e.getMessage());
                    finishSearch();
                });
    }

    private void finishSearch() {
        // Lets the next search start. The button and spinner are reset only while the views exist.
        this.searching.set(false);
        if (this.binding != null) {
            this.binding.searchProgress.setVisibility(View.GONE);
            this.binding.searchButton.setEnabled(true);
        }
    }
}
