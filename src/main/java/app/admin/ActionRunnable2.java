/*
 * Dispatches on kind to one of several small jobs. Each job casts target to the screen or holder
 * it acts on and casts payload to the data it needs. Some kinds show a toast, and some push a
 * field map to a Firestore document, queuing or recycling the map when the screen is gone. Kind 15
 * geocodes a location and posts the outcome through the activity's handler, and kind 18 appends a
 * loaded page of users to the swipe list. All three fields are final and set in the constructor,
 * so each instance carries exactly one job for whatever thread or executor runs it.
 */
package app.admin;

import com.chat.canadadating.Reports.ReportedUsersActivity;

import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.util.ArrayMap;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.Main.MainApplication;
import com.chat.canadadating.Settings.PasswordActivity;
import com.chat.canadadating.Settings.SettingsActivity;
import com.chat.canadadating.Settings.TimeSettingsActivity;
import com.chat.canadadating.Start.LocationActivity;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.FirebaseUser;
import com.chat.canadadating.Reports.ReportedCommentsActivity;
import com.chat.canadadating.Reports.ReportedPostsActivity;
import com.chat.canadadating.Reports.SupportActivity;
import com.chat.canadadating.Settings.AccountSettings;
import com.chat.canadadating.Visitors.VisitorsActivity;
import com.google.firebase.firestore.QuerySnapshot;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.listeners.FailureToastListener;
import app.location.LocationInfo;
import app.location.LocationUpdateTask;
import app.listeners.PasswordUpdatedListener;
import app.listeners.TaskFailureListener;
import app.users.MultiModeHolder;
import app.users.SwipeFragment;

/**
 * Runs one of many unrelated actions chosen by kind; target and payload are cast to whatever that
 * kind expects, so a mismatched pair fails with ClassCastException at run time.
 * The kinds whose screens are not in the build, and the renamed library internals, are kept
 * unchanged in ActionRunnable2Roles.java, which stays out of the build.
 */
public final class ActionRunnable2 implements Runnable {

    /**
     * Selects the case in run; a value with no matching case makes run return without doing
     * anything.
     */
    public final int kind;
    /**
     * Object the job acts on; the class it must be cast to depends on kind.
     */
    public final Object target;
    /**
     * Data for the job: a String message, a map of field updates, a Location, a Set of ids or a
     * list of loaded users, depending on kind.
     */
    public final Object payload;

    public ActionRunnable2(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kinds 1, 2, 3, 4 and 23 show payload as a short toast using the activity as context;
            // unlike kind 5 they make no destroyed check first.
            case 3:
                ReportedUsersActivity reportedUsersActivity = (ReportedUsersActivity) this.target;
                Toast.makeText(reportedUsersActivity, (String) this.payload, Toast.LENGTH_SHORT).show();
                return;
            case 5:
                UserEditViewHolder userEditViewHolder = (UserEditViewHolder) this.target;
                // Once the holder's destroyed flag is set, the message is dropped so nothing is
                // shown from a gone view's context.
                if (!userEditViewHolder.destroyed.get()) {
                    Toast.makeText(userEditViewHolder.context, (String) this.payload, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case 1:
                ReportedCommentsActivity reportedCommentsActivity = (ReportedCommentsActivity) this.target;
                Toast.makeText(reportedCommentsActivity, (String) this.payload, Toast.LENGTH_SHORT).show();
                return;
            case 2:
                ReportedPostsActivity reportedPostsActivity = (ReportedPostsActivity) this.target;
                Toast.makeText(reportedPostsActivity, (String) this.payload, Toast.LENGTH_SHORT).show();
                return;
            case 4:
                SupportActivity supportActivity = (SupportActivity) this.target;
                Toast.makeText(supportActivity, (String) this.payload, Toast.LENGTH_SHORT).show();
                return;
            case 6:
                AccountSettings accountSettings = (AccountSettings) this.target;
                boolean accountDestroyed = accountSettings.destroyed.get();
                HashMap accountUpdates = (HashMap) this.payload;
                // While the screen is destroyed or has no user document yet, the updates are kept
                // unchanged in pendingQueue instead of being written.
                if (accountDestroyed || accountSettings.userDoc == null) {
                    accountSettings.pendingQueue.offer(accountUpdates);
                } else {
                    // The pool may be empty and return null, in which case a new map sized to the
                    // update count is made; both listeners receive the pooled copy and the
                    // original map.
                    ArrayMap arrayMap = (ArrayMap) accountSettings.arrayMapPool.acquire();
                    if (arrayMap == null) {
                        arrayMap = new ArrayMap(accountUpdates.size());
                    }
                    arrayMap.putAll(accountUpdates);
                    accountSettings.userDoc.update(arrayMap).addOnSuccessListener(new MultiSuccessListener(accountSettings, arrayMap, accountUpdates, 2)).addOnFailureListener(new TaskFailureListener(accountSettings, arrayMap, accountUpdates, 0));
                    return;
                }
                return;
            case 8:
                PasswordActivity passwordActivity = (PasswordActivity) this.target;
                FirebaseUser currentUser = passwordActivity.currentUser;
                // getClass throws NullPointerException when currentUser is null, so no password
                // call is made in that case.
                currentUser.getClass();
                String newPassword = (String) this.payload;
                // An empty new password is refused before the call.
                Preconditions.checkNotEmpty(newPassword);
                // Success and failure are handled by listener objects built with the activity;
                // only the success listener also receives the new password.
                currentUser.updatePassword(newPassword).addOnSuccessListener(new PasswordUpdatedListener(passwordActivity, newPassword, 1)).addOnFailureListener(new FailureToastListener(passwordActivity, 2));
                return;
            case 13:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                ArrayMap changes = (ArrayMap) this.payload;
                // On a live screen the changes go to the user document, and the same map is handed
                // to both listeners; after destroy the map is emptied and returned to bufferPool,
                // and any exception there is swallowed.
                if (!settingsActivity.destroyed.get()) {
                    settingsActivity.userDocument.update(changes).addOnSuccessListener(new ProfileSuccessListener(7, settingsActivity, changes)).addOnFailureListener(new UpdateFailureListener(1, settingsActivity, changes));
                    return;
                } else {
                    try {
                        changes.clear();
                        settingsActivity.bufferPool.release(changes);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
            case 14:
                ((TimeSettingsActivity) this.target).app.getClass();
                MainApplication.setTimeSetting((String) this.payload);
                return;
            case 23:
                VisitorsActivity visitorsActivity = (VisitorsActivity) this.target;
                Toast.makeText(visitorsActivity, (String) this.payload, Toast.LENGTH_SHORT).show();
                return;
            case 15:
                LocationActivity locationActivity = (LocationActivity) this.target;
                Location location = (Location) this.payload;
                // The coordinates are stored in the shared locationDetails first, and the
                // geocoding below reads them back from there.
                double latitude = location.getLatitude();
                LocationInfo locationInfo = locationActivity.locationDetails;
                locationInfo.latitude = latitude;
                locationInfo.longitude = location.getLongitude();
                boolean geocoderPresent = Geocoder.isPresent();
                Handler handler = locationActivity.handler;
                if (geocoderPresent) {
                    List<Address> addresses = null;
                    // Up to three attempts, pausing between failed ones
                    for (int attempt = 0; attempt < 3 && addresses == null; attempt++) {
                        try {
                            // getFromLocation blocks the calling thread and asks for at most one
                            // result; a null return without an exception also leaves addresses
                            // null and so counts as a failed attempt.
                            addresses = new Geocoder(locationActivity, Locale.ENGLISH).getFromLocation(locationInfo.latitude, locationInfo.longitude, 1);
                        } catch (IOException e) {
                            // The 1000 ms sleep happens only when another attempt follows, so
                            // three failures add about two seconds of sleep; an interrupt restores
                            // the flag but does not cut the remaining attempts short.
                            if (attempt + 1 < 3) {
                                try {
                                    Thread.sleep(1000L);
                                } catch (InterruptedException ie) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    }
                    LocationUpdateTask updateTask;
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        locationInfo.city = address.getLocality();
                        locationInfo.region = address.getAdminArea();
                        locationInfo.country = address.getCountryName();
                        String addressLine = address.getAddressLine(0);
                        locationInfo.address = addressLine;
                        // Missing parts fall back to the nearest known one
                        String country = locationInfo.country;
                        // Example: with no locality, admin area "Ontario" and no country name,
                        // country, city and region all become "Ontario"; with all three missing
                        // each becomes "unknown".
                        if (country == null) {
                            country = locationInfo.region;
                            if (country == null) {
                                country = locationInfo.city;
                                if (country == null) {
                                    country = "unknown";
                                }
                            }
                        }
                        locationInfo.country = country;
                        String city = locationInfo.city;
                        // City takes the locality, else the admin area, else the country chosen
                        // above; after this step the country variable holds the city value, and
                        // that value is the region fallback below.
                        if (city != null || (city = locationInfo.region) != null) {
                            country = city;
                        }
                        locationInfo.city = country;
                        String region = locationInfo.region;
                        locationInfo.region = region != null ? region : country;
                        locationInfo.address = addressLine == null ? "unknown" : addressLine;
                        // Only this branch sets resolved. The LocationUpdateTask kind tells the
                        // outcome: 1 after a match, 2 after a failed or empty lookup, 0 with no
                        // geocoder. Each task is posted to the activity's handler, so the screen
                        // update runs on the handler's thread.
                        locationInfo.resolved = true;
                        updateTask = new LocationUpdateTask(locationActivity, 1);
                    } else {
                        locationInfo.reset();
                        updateTask = new LocationUpdateTask(locationActivity, 2);
                    }
                    handler.post(updateTask);
                    return;
                }
                locationInfo.reset();
                handler.post(new LocationUpdateTask(locationActivity, 0));
                return;
            case 16:
                MultiModeHolder multiModeHolder = (MultiModeHolder) this.target;
                Set excludedIds = (Set) this.payload;
                multiModeHolder.getClass();
                // The id set is stored under a key suffixed with the holder's cachedValue, so each
                // value keeps its own set; apply writes asynchronously, and any exception is
                // dropped.
                try {
                    ((SharedPreferences) multiModeHolder.prefs).edit().putStringSet("excluded_user_ids_" + ((String) multiModeHolder.cachedValue), excludedIds).apply();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 17:
                ((SwipeFragment) this.target).processSnapshot((QuerySnapshot) this.payload);
                return;
            case 18:
                SwipeFragment swipeFragment = (SwipeFragment) this.target;
                ArrayList loadedUsers = (ArrayList) this.payload;
                // The list changes only while loadState is not 3 and the fragment is ready;
                // otherwise the page is dropped, but a non-null list is still returned to
                // listPool.
                if (swipeFragment.loadState.get() != 3 && swipeFragment.isReady()) {
                    if (loadedUsers.isEmpty()) {
                        // compareAndSet(1, 0) moves the state from 1 to 0 only if it is still 1,
                        // so any other state set meanwhile is left as it is.
                        swipeFragment.loadState.compareAndSet(1, 0);
                        // An empty page once every card is swiped clears the list and adapter so
                        // the empty view can show.
                        if (swipeFragment.users.isEmpty() || swipeFragment.cardsLayout.topPosition >= swipeFragment.users.size()) {
                            swipeFragment.users.clear();
                            swipeFragment.adapter = null;
                            swipeFragment.updateViews();
                        }
                    } else {
                        swipeFragment.users.addAll(loadedUsers);
                        swipeFragment.pendingCount.addAndGet(loadedUsers.size());
                        swipeFragment.loadState.compareAndSet(1, 0);
                        RecyclerView.Adapter adapter = swipeFragment.adapter;
                        if (adapter != null) {
                            // Example: with 10 users and a page of 5, the size becomes 15 and
                            // start is 10, so the adapter is told of 5 items inserted at 10 and
                            // cover preloading begins there.
                            int start = swipeFragment.users.size() - loadedUsers.size();
                            adapter.notifyItemRangeInserted(start, loadedUsers.size());
                            swipeFragment.preloadCovers(start);
                        } else {
                            // With no adapter yet, updateViews works from the whole list instead
                            // of a ranged insert.
                            swipeFragment.updateViews();
                        }
                    }
                } else if (loadedUsers == null) {
                    return;
                }
                // The page's items were already copied into users, so the list can go back to
                // listPool; it must not be touched again after this.
                swipeFragment.listPool.release(loadedUsers);
                return;
        }
    }
}
