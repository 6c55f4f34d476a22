/*
 * Builds the settings screen from an inflated layout and checks that every required view exists
 * before wrapping them in a binding. It then sets up the toolbar, a white status bar and the click
 * listeners. onResume reads the update frequency from the "app_settings" preferences and refreshes
 * the frequency card only when the value differs from savedFrequency. updateFrequencyView looks
 * that value up in the CacheConfig arrays to pick the label, icon and description. The
 * administration row is handled by requestPermissionIfNeeded, which onCreate calls and each resume
 * calls again until permissionGranted is set.
 */
package com.chat.canadadating.Settings;

import app.admin.NetworkChecker;

import app.listeners.CacheConfig;
import app.listeners.SettingsClickListener;
import app.listeners.SettingsUpdateTask;
import app.listeners.UserStatusManager;

import app.bindings.ApplicationSettingsBinding;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import java.util.HashMap;

import com.google.android.play.core.appupdate.AppUpdateManager;

/**
 * Settings screen that shows the saved update frequency, and the administration row to admins.
 * The binding is only valid between a successful onCreate and onDestroy.
 */
public final class ApplicationSettingsActivity extends AppCompatActivity {
   public static final int FIRST_INDEX = 0;
   /**
    * Emptied in onDestroy together with dropping the binding.
    */
   public final HashMap cache = new HashMap(8);
   /**
    * Null before onCreate finishes and after onDestroy, which is why updateFrequencyView and
    * requestPermissionIfNeeded check it before touching any view.
    */
   public ApplicationSettingsBinding binding;
   public AppUpdateManager appUpdateManager;
   /**
    * Starts null, so the first onResume always sees a different value and fills the frequency
    * card.
    */
   public String savedFrequency;
   /**
    * Once true, requestPermissionIfNeeded returns at once and onResume stops calling it.
    */
   public boolean permissionGranted;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Inflated without a parent so the root can be cast to CoordinatorLayout and handed to
      // setContentView itself.
      View view = this.getLayoutInflater().inflate(2131492912, null, false);
      // id always holds the resource being looked up, so any failed lookup breaks out of the block
      // with the missing view's id ready for the error message.
      int id = 2131296398;
      createView: {
         // The app bar is only checked for presence; it is not kept in the binding.
         if ((AppBarLayout) view.findViewById(id) == null) {
            break createView;
         }
         id = 2131296462;
         CardView updateCheckCard = (CardView) view.findViewById(id);
         if (updateCheckCard == null) {
            break createView;
         }
         id = 2131296760;
         ImageView frequencyIcon = (ImageView) view.findViewById(id);
         if (frequencyIcon == null) {
            break createView;
         }
         id = 2131296814;
         CardView systemMetricsItem = (CardView) view.findViewById(id);
         if (systemMetricsItem == null) {
            break createView;
         }
         id = 2131296878;
         TextView administrationItem = (TextView) view.findViewById(id);
         if (administrationItem == null) {
            break createView;
         }
         id = 2131296879;
         CardView notificationsItem = (CardView) view.findViewById(id);
         if (notificationsItem == null) {
            break createView;
         }
         id = 2131296880;
         CardView languageItem = (CardView) view.findViewById(id);
         if (languageItem == null) {
            break createView;
         }
         id = 2131296881;
         LinearLayout timeSettingsItem = (LinearLayout) view.findViewById(id);
         if (timeSettingsItem == null) {
            break createView;
         }
         id = 2131297508;
         TextView frequencyLabel = (TextView) view.findViewById(id);
         if (frequencyLabel == null) {
            break createView;
         }
         id = 2131297465;
         TextView privacyPolicyItem = (TextView) view.findViewById(id);
         if (privacyPolicyItem == null) {
            break createView;
         }
         id = 2131297466;
         TextView supportItem = (TextView) view.findViewById(id);
         if (supportItem == null) {
            break createView;
         }
         id = 2131297467;
         TextView termsItem = (TextView) view.findViewById(id);
         if (termsItem == null) {
            break createView;
         }
         id = 2131297509;
         TextView frequencyDescription = (TextView) view.findViewById(id);
         if (frequencyDescription == null) {
            break createView;
         }
         id = 2131297549;
         Toolbar toolbar = (Toolbar) view.findViewById(id);
         if (toolbar == null) {
            break createView;
         }

         // Reached only when every lookup above found its view.
         CoordinatorLayout root = (CoordinatorLayout) view;
         this.binding = new ApplicationSettingsBinding(root, updateCheckCard, frequencyIcon, systemMetricsItem, administrationItem,
                 notificationsItem, languageItem, timeSettingsItem, frequencyLabel, privacyPolicyItem, supportItem,
                 termsItem, frequencyDescription, toolbar);
         this.setContentView(root);

         this.setSupportActionBar((Toolbar) this.binding.toolbar);
         ActionBar actionBar = this.getSupportActionBar();
         if (actionBar != null) {
            actionBar.setTitle(2131886158);
         }

         if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
         }

         Window window = this.getWindow();
         // A white status bar is paired with the light appearance below so that the status bar
         // icons are drawn dark and stay visible.
         int statusBarColor = ContextCompat.getColor(this, android.R.color.white);
         window.setStatusBarColor(statusBarColor);
         WindowCompat.getInsetsController(this.getWindow(), this.getWindow().getDecorView()).setAppearanceLightStatusBars(true);
         // One listener with index 0 serves most views; the toolbar navigation (1) and the
         // update check card (2) get their own.
         SettingsClickListener clickListener = new SettingsClickListener(this, FIRST_INDEX);
         ((Toolbar) this.binding.toolbar).setNavigationOnClickListener(new SettingsClickListener(this, 1));
         ((CardView) this.binding.systemMetricsItem).setOnClickListener(clickListener);
         ((LinearLayout) this.binding.timeSettingsItem).setOnClickListener(clickListener);
         ((CardView) this.binding.notificationsItem).setOnClickListener(clickListener);
         ((CardView) this.binding.languageItem).setOnClickListener(clickListener);
         ((TextView) this.binding.privacyPolicyItem).setOnClickListener(clickListener);
         ((TextView) this.binding.termsItem).setOnClickListener(clickListener);
         ((TextView) this.binding.supportItem).setOnClickListener(clickListener);
         ((CardView) this.binding.updateCheckCard).setOnClickListener(new SettingsClickListener(this, 2));
         ((TextView) this.binding.administrationItem).setOnClickListener(clickListener);
         // Runs before the background task so the administration row can be shown as early as
         // possible.
         this.requestPermissionIfNeeded();
         // Started on a plain thread after the listeners are wired and the permission check has
         // run; onCreate does not wait for it.
         SettingsUpdateTask worker = new SettingsUpdateTask(this, 2);
         (new Thread(worker)).start();
         return;
      }

      // Reports the view whose lookup failed, for example the toolbar's resource name when every
      // earlier view was found.
      String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
      throw new NullPointerException(message);
   }

   @Override
   public final void onPause() {
      super.onPause();
      // Marks the user inactive each time the screen leaves the foreground.
      UserStatusManager.instance.setActive(false);
   }

   @Override
   public final void onResume() {
      super.onResume();
      // A null binding means onCreate did not finish, so nothing is marked active or refreshed.
      if (this.binding == null) {
         return;
      }

      UserStatusManager.instance.setActive(true);
      // Falls back to "balanced" when the key has never been stored.
      String frequency = this.getSharedPreferences("app_settings", MODE_PRIVATE).getString("time_update_frequency", "balanced");
      // Comparing with the cached value skips redrawing when the setting did not change, for
      // example when returning with "balanced" still saved.
      if (!frequency.equals(this.savedFrequency)) {
         this.savedFrequency = frequency;
         this.updateFrequencyView();
      }

      if (!this.permissionGranted) {
         this.requestPermissionIfNeeded();
      }

   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      this.cache.clear();
      this.binding = null;
   }

   /**
    * Does nothing once the activity is finishing or access is already granted. Otherwise it either
    * marks access granted and shows the administration row, or asks for access with two callbacks.
    */
   public final void requestPermissionIfNeeded() {
      if (!this.isFinishing()) {
         if (!this.permissionGranted) {
            // A cached admin result skips the access request and shows the row right away.
            if (NetworkChecker.isCachedAdmin(this)) {
               this.permissionGranted = true;
               if (!this.isFinishing()) {
                  ApplicationSettingsBinding currentBinding = this.binding;
                  if (currentBinding != null) {
                     ((TextView) currentBinding.administrationItem).setVisibility(View.VISIBLE);
                  }
               }
            } else {
               // The tasks with indexes 0 and 1 are the two callbacks passed to requestAccess;
               // permissionGranted stays false on this path, so the next onResume asks again.
               NetworkChecker.requestAccess(this, new SettingsUpdateTask(this, 0), new SettingsUpdateTask(this, 1));
            }
         }

      }
   }

   // Shows the label, icon and description of the saved update frequency.
   public final void updateFrequencyView() {
      // Read once into a local so that all of the view updates below use the same binding.
      ApplicationSettingsBinding currentBinding = this.binding;
      if (currentBinding != null) {
         String frequency = this.savedFrequency;
         String[] labelArray = CacheConfig.frequencyLabels;
         String[] values = CacheConfig.frequencyValues;
         CharSequence[] labels = labelArray;
         // Loaded lazily: if either array is missing, loadResources is asked to fill both, and the
         // method gives up if one is still null afterwards.
         if (labelArray == null || values == null) {
            CacheConfig.loadResources(this);
            labels = CacheConfig.frequencyLabels;
            values = CacheConfig.frequencyValues;
         }

         if (labels == null || values == null) {
            return;
         }

         int index;
         findIndex: {
            // The search runs over the value array and the match is used as the index into the label
            // array, so both arrays must keep the same order and length.
            for(int position = 0; position < values.length; ++position) {
               if (values[position].equals(frequency)) {
                  index = position;
                  break findIndex;
               }
            }
            // No match, for example a saved value that is not among the values, leaves every view
            // as it was.
            index = -1;
         }

         if (index < 0) {
            return;
         }

         ((TextView) binding.frequencyLabel).setText(labels[index]);
         // Any matched value other than "frequent" and "battery_saving", including the "balanced"
         // default, falls through to the third icon and description.
         if ("frequent".equals(frequency)) {
            ((ImageView) binding.frequencyIcon).setImageResource(2131230920);
            ((TextView) binding.frequencyDescription).setText("410 updates/hour • 0% savings");
         } else if ("battery_saving".equals(frequency)) {
            ((ImageView) binding.frequencyIcon).setImageResource(2131230921);
            ((TextView) binding.frequencyDescription).setText("16 updates/hour • 96% savings");
         } else {
            ((ImageView) binding.frequencyIcon).setImageResource(2131230919);
            ((TextView) binding.frequencyDescription).setText("355 updates/hour • 13% savings");
         }
      }
   }
}
