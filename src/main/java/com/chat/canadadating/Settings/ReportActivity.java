/*
 * Shows a report form for a comment, a post or a user. onCreate checks the required views, then
 * reads the "report_type" extra; its type character decides which intent extras fill the report
 * fields and which title and description strings appear. One checkbox is created per entry of a
 * string array, and each gets a DeleteRunnable that carries its own reason text. Navigation and
 * the submit button use ErrorFunction listeners built with 0 and 1. showToast keeps at most one
 * toast on screen, and the lifecycle hooks cancel that toast and toggle the shared
 * UserStatusManager.
 */
package com.chat.canadadating.Settings;

import app.listeners.ErrorFunction;
import app.listeners.DeleteRunnable;
import app.listeners.UserStatusManager;

import androidx.core.content.ContextCompat;

import app.bindings.DeleteActivityBinding;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.appcompat.app.ActionBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.firestore.FirebaseFirestore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import java.lang.ref.WeakReference;
import java.util.HashSet;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class ReportActivity extends AppCompatActivity {
   public static final int DEFAULT_FLAG;
   public FirebaseFirestore firestore;
   public DeleteActivityBinding binding;
   public String reportType;
   public char reportTypeCode;
   public String reportTexts;
   public String reportThumb;
   public String reportUserId;
   public String reportUid;
   public String reportUserName;
   public String reportUserThumb;
   public Intent intent;
   /**
    * Held weakly so this activity does not keep a finished toast alive; it stays null until the
    * first showToast call.
    */
   public WeakReference<Toast> lastToast;
   /**
    * Starts empty with an initial capacity of 8 and is emptied again in onDestroy.
    */
   public final HashSet<String> selectedReasons = new HashSet<>(8);

   static {
      DEFAULT_FLAG = 0;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      View root = this.getLayoutInflater().inflate(2131493069, null, false);
      // Updated before each lookup so the exception at the end names the first view that is
      // missing from the layout.
      int missingId = 2131296397;
      AppBarLayout appBar = (AppBarLayout)root.findViewById(2131296397);
      if (appBar != null) {
         missingId = 2131296439;
         Button submitButton = (Button)root.findViewById(2131296439);
         if (submitButton != null) {
            missingId = 2131296857;
            LinearLayout container = (LinearLayout)root.findViewById(2131296857);
            if (container != null) {
               missingId = 2131297409;
               TextView content = (TextView)root.findViewById(2131297409);
               if (content != null) {
                  missingId = 2131297539;
                  Toolbar toolbar = (Toolbar)root.findViewById(2131297539);
                  if (toolbar != null) {
                     this.binding = new DeleteActivityBinding((CoordinatorLayout)root, submitButton, container, content, toolbar, 17);
                     this.setContentView(root);
                     Window window = this.getWindow();
                     window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.white));
                     WindowCompat.getInsetsController(this.getWindow(), this.getWindow().getDecorView()).setAppearanceLightStatusBars(true);
                     this.intent = this.getIntent();
                     this.reportType = this.intent.getStringExtra("report_type");
                     // Returning right after finish() is what keeps charAt(7) from throwing; a
                     // value must have at least eight characters, so an 8-character value such as
                     // "report_p" passes and yields 'p'.
                     if (this.reportType == null || this.reportType.length() <= 7) {
                        this.finish();
                        return;
                     }

                     this.firestore = FirebaseFirestore.getInstance();
                     // the eighth character of the report type picks comment, post or user
                     this.reportTypeCode = this.reportType.charAt(7);
                     this.setSupportActionBar((Toolbar)this.binding.toolbar);
                     ActionBar actionBar = this.getSupportActionBar();
                     if (actionBar != null) {
                        actionBar.setDisplayHomeAsUpEnabled(true);
                     }

                     ((Toolbar)this.binding.toolbar).setNavigationOnClickListener(new ErrorFunction(this, 0));
                     ((LinearLayout)this.binding.container).setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
                     ((LinearLayout)this.binding.container).setClipChildren(false);
                     // One LayoutParams instance is reused for every checkbox, each full width and
                     // only as tall as its text.
                     String[] reasons = this.getResources().getStringArray(2130903065);
                     LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                     int reasonCount = reasons.length;

                     for(int index = 0; index < reasonCount; ++index) {
                        String reason = reasons[index];
                        // Passing null attributes builds each checkbox in code with default
                        // styling; the text and size are set explicitly after.
                        MaterialCheckBox checkBox = new MaterialCheckBox(this, null);
                        checkBox.setText(reason);
                        checkBox.setTextSize(16.0F);
                        checkBox.setLayoutParams(params);
                        // Each listener captures its own reason string, so a toggle already knows
                        // which reason changed without looking up the view.
                        checkBox.setOnCheckedChangeListener(new DeleteRunnable(this, reason));
                        ((LinearLayout)this.binding.container).addView(checkBox);
                     }

                     // The default branch clears this flag so the title and description setup is
                     // skipped after finish(); the submit listener below is still attached in that
                     // case.
                     boolean knownType = true;
                     switch(this.reportTypeCode) {
                     case 'c':
                        this.reportTexts = this.intent.getStringExtra("comment_texts");
                        this.reportThumb = this.intent.getStringExtra("comment_uthumb");
                        this.reportUserId = this.intent.getStringExtra("comment_user");
                        this.reportUid = this.intent.getStringExtra("comment_uid");
                        this.reportUserName = this.intent.getStringExtra("comment_uname");
                        this.reportUserThumb = this.intent.getStringExtra("comment_uthumb");
                        break;
                     case 'p':
                        this.reportTexts = this.intent.getStringExtra("post_texts");
                        this.reportThumb = this.intent.getStringExtra("post_image");
                        this.reportUserId = this.intent.getStringExtra("post_user");
                        this.reportUid = this.intent.getStringExtra("post_uid");
                        this.reportUserName = this.intent.getStringExtra("post_uname");
                        this.reportUserThumb = this.intent.getStringExtra("post_uthumb");
                        break;
                     // For a user report the reported id doubles as the user id, and
                     // reportUserName and reportUserThumb are not set, so they stay null.
                     case 'u':
                        this.reportTexts = this.intent.getStringExtra("user_name");
                        this.reportThumb = this.intent.getStringExtra("user_thumb");
                        this.reportUid = this.intent.getStringExtra("user_uid");
                        this.reportUserId = this.reportUid;
                        break;
                     default:
                        this.finish();
                        knownType = false;
                     }

                     if (knownType) {
                        Resources resources = this.getResources();
                        Toolbar titleBar = (Toolbar)this.binding.toolbar;
                        char typeCode = this.reportTypeCode;
                        int titleId;
                        // Only 'c', 'p' or 'u' can reach here, so the final else serves comments;
                        // for example 'p' selects the post title.
                        if (typeCode == 'u') {
                           titleId = 2131886820;
                        } else if (typeCode == 'p') {
                           titleId = 2131886817;
                        } else {
                           titleId = 2131886813;
                        }

                        titleBar.setTitle(resources.getString(titleId));
                        TextView contentView = (TextView)this.binding.content;
                        // Re-reads the same code for the second selection, which uses the same
                        // three-way order for the description string.
                        typeCode = this.reportTypeCode;
                        int contentId;
                        if (typeCode == 'u') {
                           contentId = 2131886517;
                        } else if (typeCode == 'p') {
                           contentId = 2131886516;
                        } else {
                           contentId = 2131886515;
                        }

                        // setText with an id resolves the string itself, so no Resources lookup is
                        // needed here.
                        contentView.setText(contentId);
                     }

                     ((Button)this.binding.submitButton).setOnClickListener(new ErrorFunction(this, 1));
                     return;
                  }
               }
            }
         }
      }

      // Reached only when a required view lookup returned null; the id is turned into its resource
      // name for the message.
      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException(String.format("Missing required view with ID: %s", resourceName));
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // The get() check covers a toast that was already garbage-collected, and clearing the
      // reference leaves nothing for later calls to cancel.
      if (this.lastToast != null && this.lastToast.get() != null) {
         this.lastToast.get().cancel();
         this.lastToast = null;
      }

      this.binding = null;
      this.selectedReasons.clear();
      this.firestore = null;
      this.intent = null;
   }

   @Override
   public final void onPause() {
      super.onPause();
      UserStatusManager.instance.setActive(false);
      // Unlike onDestroy, this keeps the reference, so a later showToast or onDestroy can still
      // cancel the same toast.
      if (this.lastToast != null && this.lastToast.get() != null) {
         this.lastToast.get().cancel();
      }

   }

   @Override
   public final void onResume() {
      super.onResume();
      UserStatusManager.instance.setActive(true);
   }

   /**
    * Cancels any previous toast before showing a new one, so two quick calls leave only the second
    * on screen; the application context keeps the toast from depending on this activity.
    */
   public final void showToast(int messageId) {
      if (this.lastToast != null && this.lastToast.get() != null) {
         this.lastToast.get().cancel();
      }

      Toast toast = Toast.makeText(this.getApplicationContext(), messageId, Toast.LENGTH_SHORT);
      this.lastToast = new WeakReference<>(toast);
      toast.show();
   }
}
