/*
 * Shows a pager of images whose list and starting position come from the launching intent, with a
 * dot indicator tied to the pager. onCreate checks the required views, builds the LocationInfo
 * binding and finishes at once if the intent carries no images. onDestroy detaches the adapter
 * before the binding is released.
 */
package com.chat.canadadating.Slider;

import app.ui.ClickDispatcher;

import app.listeners.LocationInfo;
import app.listeners.UserStatusManager;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.ActionBar;
import com.chat.canadadating.java.DotsIndicator;

import app.adapters.ImagePagerAdapter;

import java.util.ArrayList;

public final class SliderActivity extends AppCompatActivity {
    /**
     * Starting page used when the intent has no "image_position" extra.
     */
    public static final int defaultIndex;
    public LocationInfo binding;

    static {
        defaultIndex = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = this.getLayoutInflater().inflate(2131493078, null, false);
        // Before each lookup, missingId is set to the ID being looked up, so the exception at the
        // end names the first absent view. The first ID is only checked for presence and is not
        // bound.
        int missingId = 2131296466;
        if (view.findViewById(2131296466) != null) {
            missingId = 2131297537;
            Toolbar toolbar = (Toolbar) view.findViewById(2131297537);
            if (toolbar != null) {
                missingId = 2131297588;
                DotsIndicator indicator = (DotsIndicator) view.findViewById(2131297588);
                if (indicator != null) {
                    missingId = 2131297589;
                    ViewPager pager = (ViewPager) view.findViewById(2131297589);
                    if (pager != null) {
                        RelativeLayout layout = (RelativeLayout) view;
                        this.binding = new LocationInfo(layout, toolbar, indicator, pager, 6);
                        this.setContentView(layout);
                        // Black status bar; passing false keeps the status bar icons light to suit
                        // the dark background.
                        this.getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.black));
                        WindowCompat.getInsetsController(this.getWindow(), this.getWindow().getDecorView()).setAppearanceLightStatusBars(false);
                        this.setSupportActionBar((Toolbar) this.binding.toolbar);
                        ActionBar supportActionBar = this.getSupportActionBar();
                        // The up-arrow click listener is attached only when an action bar exists.
                        if (supportActionBar != null) {
                            supportActionBar.setTitle("");
                            supportActionBar.setDisplayHomeAsUpEnabled(true);
                            ((Toolbar) binding.toolbar).setNavigationOnClickListener(new ClickDispatcher(this, 10));
                        }

                        ArrayList<String> imageCovers = this.getIntent().getStringArrayListExtra("image_covers");
                        // A null or empty list finishes the activity instead of showing an empty
                        // pager. setOffscreenPageLimit(1) keeps one page on each side of the
                        // current one alive.
                        if (imageCovers != null && !imageCovers.isEmpty()) {
                            ImagePagerAdapter adapter = new ImagePagerAdapter(this, imageCovers);
                            ((ViewPager) binding.pager).setAdapter(adapter);
                            ((ViewPager) binding.pager).setOffscreenPageLimit(1);
                            ((ViewPager) binding.pager).setCurrentItem(this.getIntent().getIntExtra("image_position", defaultIndex));
                            ((DotsIndicator) binding.indicator).setViewPager((ViewPager) binding.pager);
                            // With a single image the indicator is hidden, and with two or more it
                            // stays visible.
                            if (imageCovers.size() <= 1) {
                                ((DotsIndicator) binding.indicator).setVisibility(View.GONE);
                            }
                        } else {
                            finish();
                        }
                        return;
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * The adapter is cleared before super.onDestroy and the binding is released afterwards. This
     * also runs after the early finish(), because binding is set before the image check.
     */
    @Override
    public final void onDestroy() {
        ((ViewPager) binding.pager).setAdapter(null);
        super.onDestroy();
        this.binding = null;
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Paired with onPause, so UserStatusManager is told the slider is active only while it is
        // in the foreground.
        UserStatusManager.instance.setActive(true);
    }

    @Override
    public final void onPause() {
        super.onPause();
        UserStatusManager.instance.setActive(false);
    }
}
