package com.chat.canadadating.Settings;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.util.SparseBooleanArray;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pools;

import app.admin.ActionRunnable2;
import app.listeners.AccountSettingsClickListener;
import app.listeners.DialogClickListener;
import app.listeners.SettingsUpdateRunnable;

import com.chat.canadadating.R;
import com.chat.canadadating.java.NumberPicker;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import databinding.ActivityAccountSettingsBinding;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Account settings: city, country, height and birth date of users/{uid}, and the ways to change
 * the location, delete data in bulk or delete the account.
 */
public final class AccountSettings extends AppCompatActivity {
    /**
     * Fields of users/{uid} edited here: city, height, birth date, age and country; 5 and 6 are the
     * extras under which the email and the account are handed on.
     */
    public static final String[] fieldKeys = {"user_city", "user_height", "user_birthday", "user_birthage", "user_country", "user_email", "user_epass"};

    public ActivityAccountSettingsBinding binding;
    public String[] heightOptions;
    public final Calendar nowCalendar = Calendar.getInstance();
    public final Calendar birthCalendar = Calendar.getInstance();
    public final ReentrantReadWriteLock calendarLock = new ReentrantReadWriteLock();
    /**
     * Locale.US keeps the digits ASCII whatever the device language.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    public Dialog ageDialog;
    public NumberPicker dayPicker, monthPicker, yearPicker;
    public final ConcurrentLinkedQueue builderPool = new ConcurrentLinkedQueue();
    public final ArrayMap profileValues = new ArrayMap();
    public final ArrayMap pendingValues = new ArrayMap();
    public final SparseBooleanArray changedFields = new SparseBooleanArray();
    public boolean hasChanges;
    public boolean loaded, loading;
    public final AtomicBoolean destroyed = new AtomicBoolean(false);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Executor executor = Executors.newSingleThreadExecutor();
    public String userEmail, userUid;
    public DocumentReference userDoc;

    /**
     * Updates that could not be sent because the screen was gone or had no user document.
     */
    public final ConcurrentLinkedQueue pendingQueue = new ConcurrentLinkedQueue();

    /**
     * Maps handed to users/{uid} updates; the array maps are cleared when they come back.
     */
    public final Pools.SynchronizedPool<ArrayMap> arrayMapPool = new Pools.SynchronizedPool<ArrayMap>(4) {
        @Override
        public boolean release(ArrayMap map) {
            map.clear();
            return super.release(map);
        }
    };
    /**
     * Unlike the pool above, release does not clear these maps.
     */
    public final Pools.SynchronizedPool<HashMap> hashMapPool = new Pools.SynchronizedPool<>(4);

    {
        // Four builders of capacity 16 are made up front.
        for (int bufferIndex = 0; bufferIndex < 4; bufferIndex++) {
            this.builderPool.add(new StringBuilder(16));
        }
    }

    /**
     * City, age and country decide which people the swipe deck shows.
     */
    public static boolean isTrackedKey(String key) {
        return fieldKeys[0].equals(key) || fieldKeys[3].equals(key) || fieldKeys[4].equals(key);
    }

    public void recycleBuilder(StringBuilder builder) {
        // The builder is cleared before it goes back, so the next user starts empty. The queue is
        // unbounded.
        builder.setLength(0);
        this.builderPool.add(builder);
    }

    // Full years from the given day, month (1 to 12) and year until today.
    public final int calculateAge(int day, int month, int year) {
        // Takes the year difference, one less while this year's birthday is still ahead. A
        // birthday on month 8, day 15, seen on month 8, day 14, counts one year fewer.
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - year;
        // Calendar.MONTH counts from 0, so 1 is added to compare it with a month from 1 to 12.
        int thisMonth = today.get(Calendar.MONTH) + 1;
        if (thisMonth < month || (thisMonth == month && today.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }

    public final void showToast(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public final void showEditDialog(TextView target, String key, int title) {
        EditText input = new EditText(this);
        input.setText(target.getText());
        new AlertDialog.Builder(this).setTitle(title).setView(input)
                .setPositiveButton(android.R.string.ok, new DialogClickListener(this, input, target.getText(), target, key))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    public final void putPending(String key, String value) {
        this.pendingValues.put(key, value);
    }

    // Keeps the value in the local settings cache that the other settings screens read.
    public final void putLocal(String key, String value) {
        getSharedPreferences("SettingsCache", MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public final void updateChangeState() {
        // True once any field in fieldKeys has been changed on this screen.
        this.hasChanges = this.changedFields.size() > 0;
    }

    // The people lists are reloaded on their next start.
    public final void onTrackedKeyChanged() {
        // One timestamp is written to both keys, so both lists see the same change.
        String now = String.valueOf(System.currentTimeMillis());
        getSharedPreferences("app_settings", MODE_PRIVATE).edit().putString("RefreshUsers", now).putString("RefreshSwipe", now).apply();
    }

    // Shows the new value at once and writes it to users/{uid}.
    public final void updateField(String key, String value) {
        this.profileValues.put(key, value);
        // Only keys in fieldKeys are flagged, and the index is the key's position; user_country,
        // for example, is 4.
        for (int i = 0; i < fieldKeys.length; i++) {
            if (fieldKeys[i].equals(key)) {
                this.changedFields.put(i, true);
            }
        }
        putPending(key, value);
        putLocal(key, value);
        updateChangeState();
        if (isTrackedKey(key)) {
            onTrackedKeyChanged();
        }
        // Reuses a pooled map when one is free, otherwise makes a one-entry map.
        HashMap update = this.hashMapPool.acquire();
        if (update == null) {
            update = new HashMap(1);
        }
        update.put(key, value);
        new ActionRunnable2(6, this, update).run();
    }

    public final void bindValues() {
        this.binding.cityText.setText((String) this.profileValues.get(fieldKeys[0]));
        this.binding.heightText.setText((String) this.profileValues.get(fieldKeys[1]));
        String birthday = (String) this.profileValues.get(fieldKeys[2]);
        String age = (String) this.profileValues.get(fieldKeys[3]);
        // The age line is set only when both values are known; otherwise it keeps what it showed.
        if (birthday != null && age != null) {
            this.binding.ageText.setText("(" + age + " yrs) " + birthday);
        }
        this.binding.countryText.setText((String) this.profileValues.get(fieldKeys[4]));
    }

    public final void onUserLoaded(DocumentSnapshot snapshot) {
        ArrayMap values = new ArrayMap();
        // Only the first five keys are profile fields; the email and account extras are not read.
        for (int i = 0; i < 5; i++) {
            Object value = snapshot.get(fieldKeys[i]);
            if (value != null) {
                // Any stored type is shown as its string, so a numeric height of 170 becomes
                // "170". Missing fields are left out.
                values.put(fieldKeys[i], String.valueOf(value));
            }
        }
        // The values are applied on the main thread.
        this.mainHandler.post(new SettingsUpdateRunnable(this, values, 0));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_account_settings);
        this.binding = new ActivityAccountSettingsBinding(findViewById(R.id.accountSettingsRoot));
        setSupportActionBar(this.binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_account_settings);
        this.binding.toolbar.setNavigationOnClickListener(new AccountSettingsClickListener(this, 0));
        this.heightOptions = getResources().getStringArray(R.array.height_options);
        // Index 0 is a placeholder, so each row's action number equals its index, from 1 to 8.
        int[] rows = {0, R.id.cityRow, R.id.heightRow, R.id.ageRow, R.id.countryRow, R.id.passwordRow, R.id.locationRow, R.id.bulkDeleteRow, R.id.deleteAccountRow};
        for (int action = 1; action < rows.length; action++) {
            findViewById(rows[action]).setOnClickListener(new AccountSettingsClickListener(this, action));
        }
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Without a signed-in user there is no document to edit, so the screen closes after its
        // listeners are set.
        if (user == null) {
            finish();
            return;
        }
        this.userEmail = user.getEmail();
        this.userUid = user.getUid();
        this.userDoc = FirebaseFirestore.getInstance().collection("users").document(this.userUid);
        // Only success is handled here.
        this.userDoc.get().addOnSuccessListener(this::onUserLoaded);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy(), so work that checks it afterwards sees the screen as gone.
        this.destroyed.set(true);
    }
}
