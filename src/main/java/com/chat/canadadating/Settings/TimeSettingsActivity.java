/*
 * Shows three update-frequency choices as cards and marks the one saved under the
 * "time_update_frequency" preference. onCreate inflates the layout, checks each required view and
 * builds the binding. It then prepares two rounded card backgrounds in a SparseArray and wraps
 * each card, its three labels and its mode string in a UserUpdateFailureListener. modeOptions and
 * frequencyModes share one index order, so entry i of one matches entry i of the other. selectCard
 * and highlightLabels restyle the chosen option and depend on the backgrounds and modeOptions that
 * onCreate fills first.
 */
package com.chat.canadadating.Settings;

import app.bindings.TimeSettingsBinding;

import app.listeners.TimeSettingsClickListener;
import app.listeners.UserStatusManager;
import app.listeners.UserUpdateFailureListener;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.google.android.material.snackbar.Snackbar;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.appcompat.app.ActionBar;
import com.chat.canadadating.Main.MainApplication;
import com.google.android.material.appbar.AppBarLayout;

public final class TimeSettingsActivity extends AppCompatActivity {

    /**
     * Mode strings in the same order as modeOptions: index 0 goes with the frequent card, 1 with
     * balanced and 2 with battery saving. The saved preference value is compared against these
     * entries to pick the card to highlight.
     */
    public static final String[] frequencyModes = {"frequent", "balanced", "battery_saving"};
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the two card backgrounds built in onCreate, keyed by the same int each one uses as its
     * stroke color (-2039584 for the unselected look, -12417035 for the selected one). A lookup
     * made before onCreate fills it returns null.
     */
    public final SparseArray backgrounds = new SparseArray(2);
    /**
     * One entry per card, filled in onCreate in frequencyModes order; highlightLabels walks all of
     * them, so every slot must be set before it runs.
     */
    public final UserUpdateFailureListener[] modeOptions = new UserUpdateFailureListener[3];
    public TimeSettingsBinding binding;
    public Snackbar snackbar;
    /**
     * Display density factor set in onCreate, used to turn the dp sizes for corners, stroke and
     * elevation into pixels.
     */
    public float density;
    public SharedPreferences prefs;
    /**
     * Shared by all three cards; each card's tag holds its own option object.
     */
    public final TimeSettingsClickListener clickListener = new TimeSettingsClickListener(this, 1);
    /**
     * The card currently styled as selected, or null before the first selectCard call and after
     * onDestroy.
     */
    public CardView selectedCard;
    public MainApplication app;


    /**
     * Resets the previously selected card, if any, to white with the unselected background and no
     * elevation. It then gives the new card the selected background and an elevation of 4dp in
     * pixels, so density 2.0 gives 8px. Both backgrounds must already be in the map, or
     * setBackground receives null. Selecting the current card again first resets it and then
     * reapplies the selected look.
     */
    public final void selectCard(CardView card){
        if(this.selectedCard != null){
            this.selectedCard.setCardBackgroundColor(Color.WHITE);
            this.selectedCard.setBackground((Drawable) this.backgrounds.get(-2039584));
            this.selectedCard.setElevation(0.0f);
        }
        card.setBackground((Drawable) this.backgrounds.get(-12417035));
        card.setElevation(4.0f * this.density);
        this.selectedCard = card;
    }

    /**
     * Grays every label of all options first, so only the passed labels end up black; passing one
     * option's labels leaves the other two options gray.
     */
    public final void highlightLabels(TextView[] labels) {
        for (UserUpdateFailureListener option : this.modeOptions) {
            for (TextView label : option.labels) {
                label.setTextColor(Color.GRAY);
            }
        }

        for (TextView label : labels) {
            label.setTextColor(Color.BLACK);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests hardware acceleration for this window before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Before each findViewById, i is set to the ID being looked up, so when a lookup returns
        // null the exception at the end names that view's resource. The image views and three of
        // the text views are only checked for presence and are not passed to the binding.
        View view = getLayoutInflater().inflate(2131492909, null, false);
        int i = 2131296398;
        if ((AppBarLayout) view.findViewById(2131296398) != null) {
            i = 2131296460;
            CardView balancedCard = (CardView) view.findViewById(2131296460);
            if (balancedCard != null) {
                i = 2131296461;
                CardView batterySavingCard = (CardView) view.findViewById(2131296461);
                if (batterySavingCard != null) {
                    i = 2131296464;
                    CardView frequentCard = (CardView) view.findViewById(2131296464);
                    if (frequentCard != null) {
                        i = 2131296683;
                        if ((ImageView) view.findViewById(2131296683) != null) {
                            i = 2131296684;
                            if ((ImageView) view.findViewById(2131296684) != null) {
                                i = 2131296686;
                                if ((ImageView) view.findViewById(2131296686) != null) {
                                    i = 2131297493;
                                    TextView balancedTitle = (TextView) view.findViewById(2131297493);
                                    if (balancedTitle != null) {
                                        i = 2131297494;
                                        TextView batteryTitle = (TextView) view.findViewById(2131297494);
                                        if (batteryTitle != null) {
                                            i = 2131297495;
                                            TextView frequentTitle = (TextView) view.findViewById(2131297495);
                                            if (frequentTitle != null) {
                                                i = 2131297499;
                                                if ((TextView) view.findViewById(2131297499) != null) {
                                                    i = 2131297500;
                                                    if ((TextView) view.findViewById(2131297500) != null) {
                                                        i = 2131297501;
                                                        if ((TextView) view.findViewById(2131297501) != null) {
                                                            i = 2131297502;
                                                            TextView balancedDesc = (TextView) view.findViewById(2131297502);
                                                            if (balancedDesc != null) {
                                                                i = 2131297503;
                                                                TextView balancedNote = (TextView) view.findViewById(2131297503);
                                                                if (balancedNote != null) {
                                                                    i = 2131297504;
                                                                    TextView batteryDesc = (TextView) view.findViewById(2131297504);
                                                                    if (batteryDesc != null) {
                                                                        i = 2131297505;
                                                                        TextView batteryNote = (TextView) view.findViewById(2131297505);
                                                                        if (batteryNote != null) {
                                                                            i = 2131297506;
                                                                            TextView frequentDesc = (TextView) view.findViewById(2131297506);
                                                                            if (frequentDesc != null) {
                                                                                i = 2131297507;
                                                                                TextView frequentNote = (TextView) view.findViewById(2131297507);
                                                                                if (frequentNote != null) {
                                                                                    i = 2131297552;
                                                                                    Toolbar toolbar = (Toolbar) view.findViewById(2131297552);
                                                                                    if (toolbar != null) {
                                                                                        // The root is cast to CoordinatorLayout, so a layout
                                                                                        // with a different root type fails here with a
                                                                                        // ClassCastException rather than at a null check.
                                                                                        CoordinatorLayout layout = (CoordinatorLayout) view;
                                                                                        this.binding = new TimeSettingsBinding(layout, balancedCard, batterySavingCard, frequentCard, balancedTitle, batteryTitle, frequentTitle, balancedDesc, balancedNote, batteryDesc, batteryNote, frequentDesc, frequentNote, toolbar);
                                                                                        setContentView(layout);
                                                                                        this.density = getResources().getDisplayMetrics().density;
                                                                                        // Private preferences file that also holds the mode
                                                                                        // read further down under "time_update_frequency".
                                                                                        this.prefs = getSharedPreferences("app_settings", MODE_PRIVATE);
                                                                                        this.app = (MainApplication) getApplication();
                                                                                        Window window = getWindow();
                                                                                        // White status bar;
                                                                                        // setAppearanceLightStatusBars(true) switches the
                                                                                        // status bar icons to their dark variant to suit the
                                                                                        // light background.
                                                                                        window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.white));
                                                                                        WindowCompat.getInsetsController(this.getWindow(), this.getWindow().getDecorView()).setAppearanceLightStatusBars(true);
                                                                                        // Corner radius 12dp and stroke 1dp in pixels. The
                                                                                        // stroke is truncated to an int, so density 1.5
                                                                                        // gives 18px corners and a 1px stroke, and a density
                                                                                        // below 1.0 gives a stroke width of 0.
                                                                                        float corner = 12.0f * this.density;
                                                                                        int strokeWidth = (int) (1.0f * this.density);
                                                                                        GradientDrawable unselectedBackground = new GradientDrawable();
                                                                                        unselectedBackground.setShape(GradientDrawable.RECTANGLE);
                                                                                        unselectedBackground.setCornerRadius(corner);
                                                                                        unselectedBackground.setColor(Color.WHITE);
                                                                                        // The stroke color also serves as this drawable's
                                                                                        // key in backgrounds, and selectCard fetches it back
                                                                                        // with that key.
                                                                                        unselectedBackground.setStroke(strokeWidth, -2039584);
                                                                                        this.backgrounds.put(-2039584, unselectedBackground);
                                                                                        GradientDrawable selectedBackground = new GradientDrawable();
                                                                                        selectedBackground.setShape(GradientDrawable.RECTANGLE);
                                                                                        selectedBackground.setCornerRadius(corner);
                                                                                        selectedBackground.setColor(Color.WHITE);
                                                                                        // Same shape as the unselected background and
                                                                                        // different only in stroke color, which again serves
                                                                                        // as the map key.
                                                                                        selectedBackground.setStroke(strokeWidth, -12417035);
                                                                                        this.backgrounds.put(-12417035, selectedBackground);

                                                                                        // Built once here with a short duration; onDestroy
                                                                                        // dismisses it if it is still shown or queued.
                                                                                        this.snackbar = Snackbar.make(this.binding.root, this.binding.root.getResources().getText(2131886877), Snackbar.LENGTH_SHORT);

                                                                                        this.setSupportActionBar(this.binding.toolbar);
                                                                                        ActionBar supportActionBar = this.getSupportActionBar();
                                                                                        // getSupportActionBar can return null, so the title
                                                                                        // and up arrow are set only when an action bar
                                                                                        // exists.
                                                                                        if (supportActionBar != null) {
                                                                                            supportActionBar.setTitle(2131887032);
                                                                                            supportActionBar.setDisplayHomeAsUpEnabled(true);
                                                                                        }
                                                                                        // Up navigation gets a TimeSettingsClickListener
                                                                                        // built with 0, while the cards share the one built
                                                                                        // with 1.
                                                                                        this.binding.toolbar.setNavigationOnClickListener(new TimeSettingsClickListener(this, 0));

                                                                                        TimeSettingsBinding viewBinding = this.binding;

                                                                                        // Each option takes a card, its title, description
                                                                                        // and note labels, its mode string and its index,
                                                                                        // and the array order must match frequencyModes.
                                                                                        this.modeOptions[0] = new UserUpdateFailureListener(viewBinding.frequentCard, new TextView[]{viewBinding.frequentTitle, viewBinding.frequentDesc, viewBinding.frequentNote}, frequencyModes[0], (byte) 0);
                                                                                        this.modeOptions[1] = new UserUpdateFailureListener(viewBinding.balancedCard, new TextView[]{viewBinding.balancedTitle, viewBinding.balancedDesc, viewBinding.balancedNote}, frequencyModes[1], (byte) 1);
                                                                                        this.modeOptions[2] = new UserUpdateFailureListener(viewBinding.batterySavingCard, new TextView[]{viewBinding.batteryTitle, viewBinding.batteryDesc, viewBinding.batteryNote}, frequencyModes[2], (byte) 2);
                                                                                        int optionIndex = 0;

                                                                                        // All three cards share one listener, so the option
                                                                                        // object set as each card's tag is what ties a
                                                                                        // clicked card view to its option.
                                                                                        for(int optionCount = this.modeOptions.length; optionIndex < optionCount; ++optionIndex) {
                                                                                            UserUpdateFailureListener option = this.modeOptions[optionIndex];
                                                                                            option.card.setTag(option);
                                                                                            option.card.setOnClickListener(this.clickListener);
                                                                                        }

                                                                                        // A missing preference falls back to "balanced", and
                                                                                        // selectedIndex starts at 1, so an unmatched stored
                                                                                        // string also selects the balanced card. For
                                                                                        // example, a stored "battery_saving" matches at
                                                                                        // index 2 and selects modeOptions[2], the
                                                                                        // battery-saving card. A stored "hourly" matches
                                                                                        // nothing and leaves index 1.
                                                                                        String savedMode = this.prefs.getString("time_update_frequency", "balanced");
                                                                                        int selectedIndex = 1;

                                                                                        for(int modeIndex = 0; modeIndex < frequencyModes.length; ++modeIndex) {
                                                                                            if (frequencyModes[modeIndex].equals(savedMode)) {
                                                                                                selectedIndex = modeIndex;
                                                                                                break;
                                                                                            }
                                                                                        }

                                                                                        // Shows the saved choice: its card gets the selected
                                                                                        // background, its labels turn black and the other
                                                                                        // options' labels turn gray.
                                                                                        UserUpdateFailureListener selectedOption = this.modeOptions[selectedIndex];
                                                                                        this.selectCard(selectedOption.card);
                                                                                        this.highlightLabels(selectedOption.labels);
                                                                                        return;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; i then holds that view's ID, so the message
        // names the first missing view in check order.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reports true here and false in onPause, so UserStatusManager sees the two calls paired
        // around each period in the foreground.
        UserStatusManager.instance.setActive(true);
    }

    @Override
    public final void onPause() {
        super.onPause();
        UserStatusManager.instance.setActive(false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismisses any pending snackbar, then clears the cached drawables and drops the binding
        // and the selected card, so this activity keeps no references to its views.
        if (this.snackbar.isShownOrQueued()) {
            this.snackbar.dismiss();
        }
        this.backgrounds.clear();
        this.binding = null;
        this.selectedCard = null;
    }
}
