package com.chat.canadadating.Message;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows the picture whose address is the extra "image_url", full screen.
 */
public final class FullImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImageView image = new ImageView(this);
        setContentView(image);
        // The picture's address comes only from the "image_url" extra, and the ImageView made in
        // code is the whole content.
        Glide.with(this).load(getIntent().getStringExtra("image_url")).into(image);
    }
}
