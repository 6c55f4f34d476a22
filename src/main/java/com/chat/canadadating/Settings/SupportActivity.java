/*
 * Builds a support request screen. onCreate checks the required views, then requires a signed-in
 * Firebase user and a non-empty options string array before it sets up the toolbar and adds one
 * checkbox per option. Each checkbox gets a SupportCheckListener carrying its array index, and
 * SupportClickListener instances built with 0 and 1 handle navigation and submit. checkedStates
 * and checkedOptions are public fields that this class never writes; they start empty.
 */
package com.chat.canadadating.Settings;

import app.listeners.SupportClickListener;
import app.listeners.SupportCheckListener;
import app.listeners.UserStatusManager;

import androidx.core.content.ContextCompat;

import app.bindings.DeleteActivityBinding;

import com.google.firebase.auth.FirebaseUser;

import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.appcompat.app.ActionBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import java.util.concurrent.atomic.AtomicBoolean;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class SupportActivity extends AppCompatActivity {
   public static final int DEFAULT_FLAG;
   public DeleteActivityBinding binding;
   public String[] options;
   /**
    * Keyed by int and starts empty; nothing in this class adds entries.
    */
   public final SparseBooleanArray checkedStates = new SparseBooleanArray();
   /**
    * The empty-string defaults apply only until onCreate; userName can still become null there
    * when the intent has no "user_name" extra.
    */
   public String userId = "";
   public String userName = "";
   public String checkedOptions = "";
   /**
    * Guard flag for submission, written by the submit listener (SupportClickListener).
    */
   public final AtomicBoolean isSubmitting = new AtomicBoolean(false);
   public FirebaseFirestore firestore;

   static {
      DEFAULT_FLAG = 0;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      View root = this.getLayoutInflater().inflate(2131493089, null, false);
      // Holds the id of the view currently being looked up, so the exception at the end names the
      // first one that was not found.
      int missingId = 2131296397;
      AppBarLayout appBar = (AppBarLayout)root.findViewById(2131296397);
      if (appBar != null) {
         missingId = 2131296450;
         Button submitButton = (Button)root.findViewById(2131296450);
         if (submitButton != null) {
            missingId = 2131296623;
            EditText messageInput = (EditText)root.findViewById(2131296623);
            if (messageInput != null) {
               missingId = 2131296874;
               LinearLayout optionsLayout = (LinearLayout)root.findViewById(2131296874);
               if (optionsLayout != null) {
                  missingId = 2131297474;
                  TextView label = (TextView)root.findViewById(2131297474);
                  if (label != null) {
                     missingId = 2131297542;
                     Toolbar toolbar = (Toolbar)root.findViewById(2131297542);
                     if (toolbar != null) {
                        // The options layout goes in the fourth slot, which the loop below reads
                        // back through binding.content as a LinearLayout.
                        this.binding = new DeleteActivityBinding((CoordinatorLayout)root, submitButton, messageInput, optionsLayout, toolbar, 20);
                        this.setContentView(root);
                        Window window = this.getWindow();
                        window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.white));
                        WindowCompat.getInsetsController(this.getWindow(), this.getWindow().getDecorView()).setAppearanceLightStatusBars(true);
                        FirebaseUser signedInUser = FirebaseAuth.getInstance().getCurrentUser();
                        // finish() does not end onCreate, so the else branch and the return below
                        // keep the rest of the setup from running without a user.
                        if (signedInUser == null) {
                           this.finish();
                        } else {
                           this.userId = signedInUser.getUid();
                           this.userName = this.getIntent().getStringExtra("user_name");
                           this.firestore = FirebaseFirestore.getInstance();
                           this.options = this.getResources().getStringArray(2130903066);
                           // An empty options array closes the screen before the toolbar or any
                           // listener is set up.
                           if (this.options.length == 0) {
                              this.finish();
                              return;
                           }

                           this.setSupportActionBar((Toolbar)this.binding.toolbar);
                           ActionBar actionBar = this.getSupportActionBar();
                           if (actionBar != null) {
                              actionBar.setTitle(2131886685);
                              actionBar.setDisplayHomeAsUpEnabled(true);
                           }

                           ((Toolbar)this.binding.toolbar).setNavigationOnClickListener(new SupportClickListener(this, 0));
                           LinearLayout optionsContainer = (LinearLayout)this.binding.content;
                           LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                           int optionCount = this.options.length;

                           // Each option index from 0 to optionCount minus 1 gets one checkbox,
                           // added with shared full-width params.
                           for(int index = 0; index < optionCount; ++index) {
                              MaterialCheckBox checkBox = new MaterialCheckBox(this, null);
                              checkBox.setText(this.options[index]);
                              checkBox.setTextSize(16.0F);
                              // The listener receives the position in options, so index 2
                              // corresponds to this.options[2].
                              checkBox.setOnCheckedChangeListener(new SupportCheckListener(this, index));
                              optionsContainer.addView(checkBox, params);
                           }

                           ((Button)this.binding.submitButton).setOnClickListener(new SupportClickListener(this, 1));
                        }

                        return;
                     }
                  }
               }
            }
         }
      }

      // Reached only when a required view lookup failed; getResourceName supplies a readable id
      // for the message.
      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException(String.format("Missing required view with ID: %s", resourceName));
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Only the binding is released here; the Firestore reference and the option data stay set.
      this.binding = null;
   }

   @Override
   public final void onPause() {
      super.onPause();
      // Marks the user inactive whenever the screen leaves the foreground, and onResume marks the
      // user active again.
      UserStatusManager.instance.setActive(false);
   }

   @Override
   public final void onResume() {
      super.onResume();
      UserStatusManager.instance.setActive(true);
   }
}
