package com.chat.canadadating.Likes;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chat.canadadating.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The likes list. It shows its title and holds the paging members that
 * app.admin.PaginationScrollListener reads.
 */
public final class LikesActivity extends AppCompatActivity {
    /**
     * Paging members read by PaginationScrollListener. hasMore stays false until something sets
     * it.
     */
    public final AtomicBoolean loading = new AtomicBoolean();
    public final ArrayList<Object> items = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public boolean hasMore;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView title = new TextView(this);
        title.setText(R.string.title_likes);
        setContentView(title);
    }

    /**
     * False once the activity has begun finishing or is destroyed. Late callbacks can check it
     * before touching views.
     */
    public final boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    public final void loadPage(final boolean first) {
    }
}
