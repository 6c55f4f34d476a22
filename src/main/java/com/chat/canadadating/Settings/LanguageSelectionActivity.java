/*
 * Shows a screen of language radio buttons for choosing the app language. onCreate checks that the
 * app bar, the button, every radio button, the radio group and the toolbar exist, then wraps them
 * in a binding, styles the status bar and registers a ProfileSuccessListener on the root's global
 * layout. getCurrentLanguage reports the language of the first per-app locale. The static
 * languageCodes map, filled by populateLanguageCodes, ties each radio button id to a language
 * code. The shared UserStatusManager is marked active in onCreate and onResume and inactive in
 * onPause.
 */
package com.chat.canadadating.Settings;

import app.listeners.UserStatusManager;
import app.admin.ProfileSuccessListener;

import androidx.core.content.ContextCompat;

import app.bindings.DeleteActivityBinding;

import android.app.LocaleManager;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import java.util.Locale;

public final class LanguageSelectionActivity extends AppCompatActivity {
   /**
    * Shared by all instances; a capacity of 32 covers the 31 entries that populateLanguageCodes
    * adds.
    */
   public static final SparseArray languageCodes = new SparseArray(32);
   /**
    * Taken from the singleton once in the constructor and used for the activity's whole life.
    */
   public final UserStatusManager userStatus;
   public DeleteActivityBinding binding;
   /**
    * volatile so that a value written on one thread is seen by other threads without locking; this
    * class never writes it.
    */
   public static volatile boolean languagesLoaded = false;

   public LanguageSelectionActivity() {
      this.userStatus = UserStatusManager.instance;
   }

   public final String getCurrentLanguage() {
      // From API 33 the system LocaleManager holds the per-app locales.
      if (Build.VERSION.SDK_INT >= 33) {
         LocaleManager localeManager = this.getSystemService(LocaleManager.class);
         LocaleList appLocales = localeManager.getApplicationLocales();
         // An empty locale list means the system default is in use, which yields no locale and so
         // the empty result.
         Locale firstLocale = appLocales.isEmpty() ? null : appLocales.get(0);
         return firstLocale != null ? firstLocale.getLanguage() : "";
      } else {
         // Below API 33 this AppCompat version keeps no per-app locale, so the system default
         // applies.
         return "";
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The window flag is applied before setContentView attaches the content.
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
              WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
      View view = this.getLayoutInflater().inflate(2131492900, null, false);
      // As in the other lookups, id always names the view being checked so the exception below can
      // report it.
      int id = 2131296397;
      createView: {
         if ((AppBarLayout) view.findViewById(id) == null) {
            break createView;
         }
         id = 2131296431;
         Button button = (Button) view.findViewById(id);
         if (button == null) {
            break createView;
         }
         // Every language option of the layout has to be present.
         int[] radioButtonIds = new int[]{2131297068, 2131297069, 2131297070, 2131297072, 2131297073, 2131297074,
                 2131297076, 2131297077, 2131297078, 2131297079, 2131297080, 2131297081, 2131297082, 2131297083,
                 2131297084, 2131297085, 2131297086, 2131297087, 2131297090, 2131297091, 2131297092, 2131297093,
                 2131297094, 2131297095, 2131297096, 2131297099, 2131297100, 2131297101, 2131297102, 2131297104,
                 2131297105};
         // The buttons are checked in array order, so the first missing one is the one reported.
         for (int radioButtonId : radioButtonIds) {
            id = radioButtonId;
            if ((RadioButton) view.findViewById(id) == null) {
               break createView;
            }
         }
         id = 2131297106;
         RadioGroup group = (RadioGroup) view.findViewById(id);
         if (group == null) {
            break createView;
         }
         id = 2131297532;
         Toolbar toolbar = (Toolbar) view.findViewById(id);
         if (toolbar == null) {
            break createView;
         }

         CoordinatorLayout root = (CoordinatorLayout) view;
         // Only the button, the group and the toolbar are kept; the app bar and the radio buttons
         // were just checked for presence.
         this.binding = new DeleteActivityBinding(root, button, group, toolbar, 8);
         this.setContentView(root);
         Window window = this.getWindow();
         int statusBarColor = ContextCompat.getColor(this, android.R.color.white);
         window.setStatusBarColor(statusBarColor);
         WindowCompat.getInsetsController(this.getWindow(), this.getWindow().getDecorView()).setAppearanceLightStatusBars(true);
         // Set here as well as in onResume, so the user counts as active from creation on.
         this.userStatus.setActive(true);
         CoordinatorLayout rootLayout = (CoordinatorLayout)this.binding.rootView;
         ViewTreeObserver observer = rootLayout.getViewTreeObserver();
         ProfileSuccessListener listener = new ProfileSuccessListener(this, 0);
         // The listener fires on every global layout pass of the root view.
         observer.addOnGlobalLayoutListener(listener);
         return;
      }

      String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
      throw new NullPointerException(message);
   }

   @Override
   public final void onPause() {
      super.onPause();
      this.userStatus.setActive(false);
   }

   @Override
   public final void onResume() {
      super.onResume();
      this.userStatus.setActive(true);
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Dropped so the views are no longer referenced once the activity is gone.
      this.binding = null;
   }

   // Maps each language radio button id to its language code.
   public static void populateLanguageCodes() {
      // SparseArray.put replaces any value already stored for a key, so calling this more than
      // once still leaves the same 31 entries.
      languageCodes.put(2131297100, "");
      languageCodes.put(2131297076, "en");
      languageCodes.put(2131297068, "ar");
      languageCodes.put(2131297069, "be");
      languageCodes.put(2131297072, "cs");
      languageCodes.put(2131297073, "da");
      languageCodes.put(2131297079, "de");
      languageCodes.put(2131297096, "es");
      languageCodes.put(2131297077, "fi");
      languageCodes.put(2131297078, "fr");
      languageCodes.put(2131297083, "ga");
      languageCodes.put(2131297081, "hi");
      languageCodes.put(2131297082, "hu");
      languageCodes.put(2131297084, "it");
      languageCodes.put(2131297080, "iw");
      languageCodes.put(2131297085, "ja");
      languageCodes.put(2131297105, "ji");
      languageCodes.put(2131297086, "ko");
      languageCodes.put(2131297087, "ms");
      languageCodes.put(2131297074, "nl");
      languageCodes.put(2131297090, "no");
      languageCodes.put(2131297091, "pl");
      languageCodes.put(2131297092, "pt");
      languageCodes.put(2131297093, "ro");
      languageCodes.put(2131297094, "ru");
      languageCodes.put(2131297095, "sk");
      languageCodes.put(2131297099, "sv");
      languageCodes.put(2131297101, "ta");
      languageCodes.put(2131297102, "uk");
      languageCodes.put(2131297104, "vi");
      languageCodes.put(2131297070, "zh");
   }
}
