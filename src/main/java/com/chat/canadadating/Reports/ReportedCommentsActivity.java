package com.chat.canadadating.Reports;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chat.canadadating.R;
import com.google.firebase.firestore.FirebaseFirestore;

public final class ReportedCommentsActivity extends AppCompatActivity {
    public static final RequestOptions imageRequestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).timeout(1500).lock();

    public ReportsRepository repository;
    public RequestManager glide;
    public boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.title_reported_comments);
        setContentView(title);
        this.repository = new ReportsRepository(FirebaseFirestore.getInstance());
        this.glide = Glide.with(this);
    }

    public final boolean isActive() {
        return !this.destroyed && !isFinishing();
    }

    @Override
    protected void onDestroy() {
        this.destroyed = true;
        super.onDestroy();
    }
}
