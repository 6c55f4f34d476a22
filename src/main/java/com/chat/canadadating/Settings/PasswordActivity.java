/*
 * Builds the change-password screen and reads the signed-in Firebase user and intent extras to
 * decide which inputs appear. onCreate looks up every required view in a fixed order, wraps them
 * in a binding and sets the content view. It then fills the public fields, which are the user id,
 * email, provider and password flags and four cached strings, for the click listeners to use. The
 * save button starts disabled, and one InputValidator instance listens to the binding's password
 * and confirm inputs. onResume and onPause switch the shared UserStatusManager on and off while
 * the screen is visible.
 */
package com.chat.canadadating.Settings;

import app.ui.DelayedCallback;
import app.ui.InputValidator;

import app.bindings.PreferenceStringSaver;

import app.listeners.PasswordClickListener;
import app.listeners.UserStatusManager;

import androidx.core.content.ContextCompat;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.ActionBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import android.app.ProgressDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import java.util.Iterator;
import java.util.concurrent.Executor;

public final class PasswordActivity extends AppCompatActivity {
   public static final int REQUEST_CODE;
   public PreferenceStringSaver binding;
   public FirebaseUser currentUser;
   public volatile FirebaseFirestore firestore;
   public String userId;
   public String userEmail;
   public boolean hasGoogleProvider;
   public boolean hasPassword;
   public String titleText;
   public String confirmText;
   public String updatedText;
   public String errorText;
   public ProgressDialog progressDialog;
   /**
    * Reads the shared UserStatusManager instance once at construction, so every lifecycle call
    * below toggles that same object.
    */
   public final UserStatusManager presenceTracker = UserStatusManager.instance;
   /**
    * Registered as a field initializer because registerForActivityResult must run before the
    * activity reaches STARTED; registering later, for example in a click handler, would throw
    * IllegalStateException.
    */
   public final ActivityResultLauncher resultLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DelayedCallback(this, 10));
   public final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

   static {
      REQUEST_CODE = 0;
   }

   /**
    * Multiplies by the screen density and rounds to the nearest pixel, so 10 dp at density 2.625
    * gives 26.25 and returns 26.
    */
   public final int dpToPx(int dp) {
      return Math.round(dp * this.getResources().getDisplayMetrics().density);
   }

   /**
    * Works when the dialog was never created and when it is already closed; onDestroy calls it so
    * a showing dialog is not left attached to a destroyed window.
    */
   public final void dismissDialog() {
      Dialog dialog = this.progressDialog;
      if (dialog != null && dialog.isShowing()) {
         this.progressDialog.dismiss();
      }
   }

   public final void showToast(int messageId) {
      Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      LayoutInflater inflater = this.getLayoutInflater();
      View root = inflater.inflate(2131493036, null, false);
      // Set to each view's id just before its lookup, so if any findViewById returns null the
      // exception after the nested checks names exactly that view.
      int missingId = 2131296397;
      AppBarLayout appBar = (AppBarLayout)root.findViewById(2131296397);
      if (appBar != null) {
         missingId = 2131296438;
         Button submitButton = (Button)root.findViewById(2131296438);
         if (submitButton != null) {
            missingId = 2131296614;
            TextInputEditText newPasswordInput = (TextInputEditText)root.findViewById(2131296614);
            if (newPasswordInput != null) {
               missingId = 2131296615;
               TextInputEditText confirmPasswordInput = (TextInputEditText)root.findViewById(2131296615);
               if (confirmPasswordInput != null) {
                  missingId = 2131296616;
                  TextInputEditText currentPasswordInput = (TextInputEditText)root.findViewById(2131296616);
                  if (currentPasswordInput != null) {
                     missingId = 2131297364;
                     TextView label = (TextView)root.findViewById(2131297364);
                     if (label != null) {
                        missingId = 2131297534;
                        Toolbar toolbar = (Toolbar)root.findViewById(2131297534);
                        if (toolbar != null) {
                           // The cast requires the inflated layout's root to be a
                           // CoordinatorLayout, otherwise it throws ClassCastException here.
                           this.binding = new PreferenceStringSaver((CoordinatorLayout)root, submitButton, newPasswordInput, confirmPasswordInput, currentPasswordInput, toolbar, 8);
                           this.setContentView(root);
                           Window window = this.getWindow();
                           window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.white));
                           // A white status bar needs light-status-bar appearance so the system
                           // icons are drawn dark and stay visible.
                           WindowCompat.getInsetsController(this.getWindow(), this.getWindow().getDecorView()).setAppearanceLightStatusBars(true);
                           this.setSupportActionBar((Toolbar)this.binding.toolbar);
                           ActionBar actionBar = this.getSupportActionBar();
                           // The title, up arrow and navigation listener are only set when a
                           // support action bar exists.
                           if (actionBar != null) {
                              actionBar.setTitle(2131886733);
                              actionBar.setDisplayHomeAsUpEnabled(true);
                              ((Toolbar)this.binding.toolbar).setNavigationOnClickListener(new PasswordClickListener(this, 0));
                           }

                           // finish() does not stop onCreate, so the else branch is what keeps the
                           // rest of the setup from running with a null user.
                           this.currentUser = FirebaseAuth.getInstance().getCurrentUser();
                           if (this.currentUser == null) {
                              this.finish();
                           } else {
                              this.userId = this.currentUser.getUid();
                              Intent intent = this.getIntent();
                              this.userEmail = intent.getStringExtra("user_email");
                              // The loop stops at the first provider entry whose id is
                              // "google.com"; a null user or a user with no such entry leaves the
                              // flag false.
                              FirebaseUser signedInUser = FirebaseAuth.getInstance().getCurrentUser();
                              boolean googleLinked = false;
                              if (signedInUser != null) {
                                 Iterator providers = signedInUser.getProviderData().iterator();
                                 while (providers.hasNext()) {
                                    if ("google.com".equals(((UserInfo)providers.next()).getProviderId())) {
                                       googleLinked = true;
                                       break;
                                    }
                                 }
                              }

                              this.hasGoogleProvider = googleLinked;
                              // A missing "user_epass" extra returns null, which TextUtils.isEmpty
                              // treats like an empty string, so hasPassword is then false.
                              this.hasPassword = !TextUtils.isEmpty(intent.getStringExtra("user_epass"));
                              // All four strings are resolved once here so later handlers read the
                              // cached fields instead of the resources.
                              this.titleText = this.getString(2131886731);
                              this.confirmText = this.getString(2131886775);
                              this.updatedText = this.getString(2131887053);
                              this.errorText = this.getString(2131886690);
                              // A user with the google.com provider who also has a password still
                              // sees the field; only the Google-without-password case hides it,
                              // and the whole parent view is hidden, not just the input.
                              if (this.hasGoogleProvider && !this.hasPassword) {
                                 // signed in with Google and no password stored: nothing to confirm
                                 ((View)((TextInputEditText)this.binding.currentPasswordInput).getParent()).setVisibility(View.GONE);
                              }

                              // The same validator instance is attached to both inputs, so an edit
                              // in either field reaches one shared object.
                              InputValidator validator = new InputValidator(this, 3);
                              ((TextInputEditText)this.binding.confirmInput).addTextChangedListener(validator);
                              ((TextInputEditText)this.binding.passwordInput).addTextChangedListener(validator);
                              ((Button)this.binding.saveButton).setEnabled(false);
                              ((Button)this.binding.saveButton).setOnClickListener(new PasswordClickListener(this, 1));
                           }

                           // Also reached after finish() when no user is signed in, which skips
                           // the exception below.
                           return;
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when a lookup failed; getResourceName turns the tracked id into its
      // package:type/entry name for the message.
      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException(String.format("Missing required view with ID: %s", resourceName));
   }

   @Override
   public final void onDestroy() {
      // Dropping the binding and Firestore references after closing the dialog keeps the destroyed
      // activity's views from being held by this instance.
      super.onDestroy();
      this.dismissDialog();
      this.binding = null;
      this.firestore = null;
   }

   @Override
   public final void onPause() {
      super.onPause();
      this.presenceTracker.setActive(false);
   }

   @Override
   public final void onResume() {
      super.onResume();
      this.presenceTracker.setActive(true);
   }
}
