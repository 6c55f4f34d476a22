package com.chat.canadadating.Start;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import app.admin.ActionRunnable2;
import app.admin.ActivityActionListener;
import app.location.LocationInfo;
import app.ui.ClickDispatcher;
import app.ui.DelayedCallback;

import com.chat.canadadating.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Where the user's location is set, opened over MainActivity at the end of sign-up. The device's
 * location is geocoded off the main thread (ActionRunnable2 kind 15, results through
 * LocationUpdateTask), the location settings answer through DelayedCallback (type 11), and saving
 * writes users/{uid} (ClickDispatcher kind 11, CompleteListener type 1). A refused permission
 * offers the app's details in system settings (ActivityActionListener kind 5).
 */
public final class LocationActivity extends AppCompatActivity {
    /** Request code of the location-settings result that DelayedCallback handles. */
    public static final int REQUEST_CODE = 0;

    public final LocationInfo locationDetails = new LocationInfo();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One background thread for geocoding. onDestroy shuts it down with shutdownNow, which drops
     * queued work and interrupts a running lookup.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public FirebaseUser currentUser;
    public FirebaseFirestore firestore;
    public TextView locationText;
    public AlertDialog loadingDialog;

    /**
     * A field initializer because result launchers must be registered before the activity starts.
     * The location settings screen answers here.
     */
    public final ActivityResultLauncher settingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DelayedCallback(this, 11));

    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
                // Granted: the whole check runs again and now reaches the location-settings step.
                if (granted) {
                    this.fetchLocation(false);
                } else {
                    // Refused: the shown location is cleared and the app's details page in system
                    // settings is offered, where the permission can be granted by hand.
                    this.resetViews();
                    new AlertDialog.Builder(this).setMessage(R.string.location_permission_denied)
                            .setPositiveButton(R.string.location_open_settings, new ActivityActionListener(this, 5))
                            .setNegativeButton(R.string.dialog_action_cancel, null).show();
                }
            });

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_location);
        this.currentUser = FirebaseAuth.getInstance().getCurrentUser();
        this.firestore = FirebaseFirestore.getInstance();
        this.locationText = (TextView) findViewById(R.id.locationText);
        // Back presses and outside taps do not close it; onDestroy dismisses it at the latest.
        this.loadingDialog = new AlertDialog.Builder(this).setMessage(R.string.location_finding).setCancelable(false).create();
        ((Button) findViewById(R.id.saveLocationButton)).setOnClickListener(new ClickDispatcher(this, 11));
        // The check starts as soon as the screen opens.
        this.fetchLocation(false);
    }

    @Override
    public final void onDestroy() {
        // Dismissed before the window goes away, since a dialog still showing then would leak its
        // window.
        this.loadingDialog.dismiss();
        this.executor.shutdownNow();
        super.onDestroy();
    }

    /** Asks for the permission, then for the location settings unless they were just answered. */
    public final void fetchLocation(boolean settingsAnswered) {
        // Permission comes first; when it is granted, the launcher's callback calls this method
        // again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            this.permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
            return;
        }
        LocationManager manager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        // With settingsAnswered true the settings screen is not opened again, even if location is
        // still off. The lookup below then runs as it is.
        if (!settingsAnswered && !LocationManagerCompat.isLocationEnabled(manager)) {
            this.settingsLauncher.launch(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            return;
        }
        this.onLocationEnabled(settingsAnswered);
    }

    /** Geocodes the last known location off the main thread. */
    public final void onLocationEnabled(boolean settingsAnswered) {
        LocationManager manager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        Location location = null;
        try {
            // GPS first, then the network provider. Both return only a cached fix, never a fresh
            // one, and either may return null.
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException | IllegalArgumentException ignored) {
        }
        if (location == null) {
            this.resetViews();
            this.showMessage(this.getString(R.string.location_not_found));
            return;
        }
        // The dialog is shown on the main thread before the task goes to the executor.
        this.loadingDialog.show();
        this.executor.execute(new ActionRunnable2(15, this, location));
    }

    public final void resetViews() {
        // Restores the "not set" text whenever no location is available.
        this.locationText.setText(R.string.location_not_set);
    }

    public final void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
