package com.chat.canadadating.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;

import com.chat.canadadating.Main.MainActivity;
import com.chat.canadadating.R;
import com.chat.canadadating.TestUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The shadow applies to every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationActivityTest.VancouverGeocoder.class)
public final class LocationActivityTest {

    // The geocoder answers every location with one address in Vancouver.
    @Implements(Geocoder.class)
    public static final class VancouverGeocoder {
        /**
         * Reporting the geocoder as present keeps the activity on its lookup path.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            address.setLocality("Vancouver");
            address.setAdminArea("British Columbia");
            address.setCountryName("Canada");
            address.setAddressLine(0, "800 Robson St, Vancouver, BC, Canada");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void savingTheFoundLocationWritesTheUserAndOpensMain() throws InterruptedException {
        String uid = TestUser.signIn().getUid();
        // The city is seeded as Toronto so the save is seen to overwrite it.
        FirebaseFirestore.getInstance().collection("users").document(uid).set(new HashMap<>(Collections.singletonMap("user_city", "Toronto")));
        Application app = RuntimeEnvironment.getApplication();
        // Permission is granted up front, so the activity goes straight to reading the location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(49.28);
        location.setLongitude(-123.12);
        // The last known GPS fix is what the activity finds, without waiting for updates.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        TextView shown = activity.findViewById(R.id.locationText);
        // The address is looked up on the screen's worker thread and handed back to the main one.
        for (int wait = 0; wait < 500 && !"800 Robson St, Vancouver, BC, Canada".contentEquals(shown.getText()); wait++) {
            // At most 500 rounds of 10 ms, about 5 s of real time.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("800 Robson St, Vancouver, BC, Canada", shown.getText().toString());

        activity.findViewById(R.id.saveLocationButton).performClick();
        ShadowLooper.idleMainLooper();
        DocumentSnapshot user = FirebaseFirestore.getInstance().collection("users").document(uid).get().getResult();
        assertEquals("Vancouver", user.getString("user_city"));
        assertEquals("British Columbia", user.getString("user_state"));
        // show_location is set to the country.
        assertEquals("Canada", user.getString("show_location"));
        assertEquals("800 Robson St, Vancouver, BC, Canada", user.getString("user_location"));
        // Latitude is stored as a string of the double: 49.28 becomes "49.28".
        assertEquals("49.28", user.getString("user_latitude"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedPermissionOffersTheAppsDetailsSettings() {
        TestUser.signIn();
        // No permission is granted here, so the activity asks for it on start.
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Answers the activity's own request with a denial.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        // Drops any earlier starts, so the next intent read is the one from the dialog.
        shadowOf(activity).clearNextStartedActivities();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        // The package: URI names this app, so the details screen opens for it.
        assertEquals("package:com.chat.canadadating", opened.getDataString());
    }
}
