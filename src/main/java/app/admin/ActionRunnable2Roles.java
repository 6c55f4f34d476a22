/*
 * Dispatches on kind to one of many unrelated jobs for screens, services and Firebase helpers,
 * casting target and payload to what that kind expects. Kinds 0 to 28 each have a case, and any
 * other value falls to the default, which restores a stored App Check token. Several jobs read or
 * write SharedPreferences, push field maps to Firestore, or complete a TaskCompletionSource so
 * that a waiting Task resumes. Kind 10 hands its parsed values to a new kind 11 instance on the
 * activity's executor; this is the only place one kind schedules another.
 */
package app.admin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.canadadating.Extend.SubscriptionActivity;
import com.chat.canadadating.Main.MainApplication;
import com.chat.canadadating.Reports.AdminChatViewActivity;
import com.chat.canadadating.Reports.ReportedCommentsActivity;
import com.chat.canadadating.Reports.ReportedPostsActivity;
import com.chat.canadadating.Reports.ReportedUsersActivity;
import com.chat.canadadating.Reports.SupportActivity;
import com.chat.canadadating.Settings.AccountSettings;
import com.chat.canadadating.Settings.NotificationActivity;
import com.chat.canadadating.Settings.PasswordActivity;
import com.chat.canadadating.Settings.PrivacyActivity;
import com.chat.canadadating.Settings.SettingsActivity;
import com.chat.canadadating.Settings.TimeSettingsActivity;
import com.chat.canadadating.Start.LocationActivity;
import com.chat.canadadating.Users.UsersClass;
import com.chat.canadadating.Visitors.VisitorsActivity;
import com.chat.canadadating.java.MyFirebaseMessagingService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.auth.AuthResultCallback;
import app.auth.CurrentUserSession;
import app.authdata.AuthUserData;
import app.bindings.ListFragmentBinding;
import app.common.BackgroundExecutor;
import app.common.UpgradeClickHandler;
import app.common.ViewHelper;
import app.core.AppInstance;
import app.enums.Ordinals;
import app.fonts.FontLoadCallback;
import app.lazy.LazyValue;
import app.listeners.FailureToastListener;
import app.listeners.MapPool;
import app.listeners.PasswordUpdatedListener;
import app.listeners.PreferenceWriteTask;
import app.listeners.TaskFailureListener;
import app.lists.InsertNotifier;
import app.location.LocationInfo;
import app.location.LocationUpdateTask;
import app.messaging.IntentHandler;
import app.messaging.PushMessage;
import app.messaging.TokenSource;
import app.notify.NotificationsChecker;
import app.paths.PathBuilder;
import app.prefs.UserPreferences;
import app.profiles.ProfileLoader;
import app.profiles.RefreshableListFragment;
import app.security.StoredToken;
import app.security.TokenCheckClient;
import app.security.TokenLog;
import app.users.MultiModeHolder;
import app.users.SwipeFragment;

public final class ActionRunnable2 implements Runnable {

    /**
     * Selects the case in run; values outside 0 to 28 reach the default branch, which casts target
     * to TokenCheckClient.
     */
    public final int kind;
    public final Object target;
    /**
     * The type depends on kind, ranging from a String message to a Location, DocumentSnapshot,
     * View, Intent, Exception or TaskCompletionSource.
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
            case 0:
                AdminChatViewActivity adminChatViewActivity = (AdminChatViewActivity) this.target;
                // Kind 0 shows nothing once the activity is finishing; otherwise the message gets
                // an "Error: " prefix. A duration of 0 is Toast.LENGTH_SHORT.
                if (!adminChatViewActivity.isFinishing()) {
                    Toast.makeText(adminChatViewActivity, "Error: " + ((String) this.payload), 0).show();
                    return;
                }
                return;
            case 1:
                ReportedCommentsActivity reportedCommentsActivity = (ReportedCommentsActivity) this.target;
                // getClass throws NullPointerException on a null target before the toast; several
                // cases below use the same check.
                reportedCommentsActivity.getClass();
                Toast.makeText(reportedCommentsActivity, (String) this.payload, 0).show();
                return;
            case 2:
                ReportedPostsActivity reportedPostsActivity = (ReportedPostsActivity) this.target;
                reportedPostsActivity.getClass();
                Toast.makeText(reportedPostsActivity, (String) this.payload, 0).show();
                return;
            case 3:
                ReportedUsersActivity reportedUsersActivity = (ReportedUsersActivity) this.target;
                reportedUsersActivity.getClass();
                Toast.makeText(reportedUsersActivity, (String) this.payload, 0).show();
                return;
            case 4:
                SupportActivity supportActivity = (SupportActivity) this.target;
                supportActivity.getClass();
                Toast.makeText(supportActivity, (String) this.payload, 0).show();
                return;
            case 5:
                UserEditViewHolder userEditViewHolder = (UserEditViewHolder) this.target;
                if (!userEditViewHolder.destroyed.get()) {
                    Toast.makeText(userEditViewHolder.context, (String) this.payload, 0).show();
                    return;
                }
                return;
            case 6:
                AccountSettings accountSettings = (AccountSettings) this.target;
                boolean accountDestroyed = accountSettings.destroyed.get();
                HashMap accountUpdates = (HashMap) this.payload;
                // While the screen is destroyed or has no user document, the update map is
                // enqueued as it is and nothing is written.
                if (accountDestroyed || accountSettings.userDoc == null) {
                    accountSettings.pendingQueue.enqueue(accountUpdates);
                } else {
                    // A null from the empty pool leads to a new map sized to the update count;
                    // both listeners get the pooled copy and the original map.
                    ArrayMap arrayMap = (ArrayMap) accountSettings.mapPool.acquire();
                    if (arrayMap == null) {
                        arrayMap = new ArrayMap(accountUpdates.size());
                    }
                    arrayMap.putAll(accountUpdates);
                    accountSettings.userDoc.update(arrayMap).addOnSuccessListener(new ResultCallback(accountSettings, arrayMap, accountUpdates, 2)).addOnFailureListener(new TaskFailureListener(accountSettings, arrayMap, accountUpdates, 0));
                    return;
                }
                return;
            case 7:
                NotificationActivity notificationActivity = (NotificationActivity) this.target;
                notificationActivity.showToast(2131886897);
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.payload).entrySet()) {
                    String key = (String) entry.getKey();
                    // A value of "yes" turns the setting off and anything else, null included,
                    // turns it on. Example: {"x": "yes"} stores false under "x".
                    boolean checked = !"yes".equals(entry.getValue());
                    int index = NotificationActivity.indexOfKey(key);
                    // A key without a known index still reaches the preference write below; for a
                    // known key, setChecked runs only when the switch differs from the new state.
                    if (index >= 0) {
                        SwitchCompat switchCompat = (SwitchCompat) notificationActivity.switches.get(NotificationActivity.switchIds[index]);
                        if (switchCompat != null && switchCompat.isChecked() != checked) {
                            switchCompat.setChecked(checked);
                        }
                    }
                    notificationActivity.prefs.edit().putBoolean(key, checked).apply();
                }
                return;
            case 8:
                PasswordActivity passwordActivity = (PasswordActivity) this.target;
                CurrentUserSession currentUser = passwordActivity.user;
                currentUser.getClass();
                String newPassword = (String) this.payload;
                com.google.android.gms.common.internal.J_2.e(newPassword);
                // The FirebaseAuth instance is looked up by the appName in the session's
                // AuthUserData, so the cast throws ClassCastException if the session is not of
                // that type.
                FirebaseAuth auth = FirebaseAuth.getInstance(AppInstance.forName(((AuthUserData) currentUser).appName));
                auth.getClass();
                com.google.android.gms.common.internal.J_2.e(newPassword);
                AuthResultCallback authCallback = new AuthResultCallback(auth, 0);
                // Both listeners receive the activity, and only the success listener also gets the
                // new password.
                auth.e.zzN(auth.a, currentUser, newPassword, authCallback).addOnSuccessListener(new PasswordUpdatedListener(passwordActivity, newPassword, 1)).addOnFailureListener(new FailureToastListener(passwordActivity, 2));
                return;
            case 9:
                PrivacyActivity privacyActivity = (PrivacyActivity) this.target;
                privacyActivity.getClass();
                // The payload map is applied together with a new empty set and the flag true.
                privacyActivity.applySettings((HashMap) this.payload, new HashSet(), true);
                return;
            case 10:
                PrivacyActivity privacyActivity2 = (PrivacyActivity) this.target;
                // After destroy, or without a user document, kind 10 does nothing.
                if (!privacyActivity2.destroyed.get() && privacyActivity2.userDoc != null) {
                    int[] settingIds = PrivacyActivity.settingIds;
                    String[] values = new String[settingIds.length];
                    boolean found = false;
                    // values[i] is filled only for settingIds[i] whose field exists as a string,
                    // so index i in the array always matches index i in settingIds.
                    for (int i = 0; i < settingIds.length; i++) {
                        String settingKey = PathBuilder.keyFor(settingIds[i]);
                        String value = ((DocumentSnapshot) this.payload).getString(settingKey);
                        if (value != null) {
                            values[i] = value;
                            found = true;
                        }
                    }
                    // Example: if only the second of three fields is present, values is {null,
                    // "v", null}, found is true, and kind 11 later writes just that key. With no
                    // fields present nothing is applied or stored.
                    if (found) {
                        privacyActivity2.applyValues(values);
                        privacyActivity2.updateViews();
                        // Persisting runs as kind 11 on the activity's executor, after the values
                        // are already shown.
                        privacyActivity2.executor.execute(new ActionRunnable2(11, privacyActivity2, values));
                        return;
                    }
                    return;
                }
                return;
            case 11:
                String[] storedValues = (String[]) this.payload;
                PrivacyActivity privacyActivity3 = (PrivacyActivity) this.target;
                // A live activity and a userId are required because the preferences file name is
                // "user_" + userId + "_settings".
                if (!privacyActivity3.destroyed.get() && privacyActivity3.userId != null) {
                    try {
                        SharedPreferences.Editor settingsEditor = privacyActivity3.getSharedPreferences("user_" + privacyActivity3.userId + "_settings", 0).edit();
                        // The loop runs to settingIds.length, so storedValues must be at least
                        // that long; any exception, such as from a shorter array, is swallowed
                        // before apply, and then none of the puts is saved.
                        for (int i = 0; i < PrivacyActivity.settingIds.length; i++) {
                            String storedValue = storedValues[i];
                            if (storedValue != null) {
                                settingsEditor.putString(PathBuilder.keyFor(PrivacyActivity.settingIds[i]), storedValue);
                            }
                        }
                        settingsEditor.apply();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                return;
            case 12:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                String refreshValue = (String) this.payload;
                if (settingsActivity.destroyed.get()) {
                    return;
                }
                // A null context skips the write entirely.
                Context context = (Context) settingsActivity.contextRef.get();
                if (context != null) {
                    try {
                        Map settingsMap;
                        // The map comes from MapPool under its lock, or is a new ArrayMap(4) when
                        // the pool is empty. One value goes under both keys, and both keys are
                        // written to the user preferences and to "app_settings".
                        synchronized (MapPool.LOCK) {
                            settingsMap = (Map) MapPool.POOL.poll();
                            if (settingsMap == null) {
                                settingsMap = new ArrayMap(4);
                            }
                        }
                        settingsMap.put("RefreshUsers", refreshValue);
                        settingsMap.put("RefreshSwipe", refreshValue);
                        SharedPreferences.Editor userEditor = UserPreferences.get(context).edit();
                        SharedPreferences.Editor appEditor = context.getSharedPreferences("app_settings", 0).edit();
                        for (Map.Entry setting : (Set<Map.Entry>) settingsMap.entrySet()) {
                            userEditor.putString((String) setting.getKey(), (String) setting.getValue());
                            appEditor.putString((String) setting.getKey(), (String) setting.getValue());
                        }
                        userEditor.apply();
                        appEditor.apply();
                        MapPool.release(settingsMap);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                return;
            case 13:
                SettingsActivity settingsActivity2 = (SettingsActivity) this.target;
                ArrayMap changes = (ArrayMap) this.payload;
                // A live screen sends the changes to the user document; after destroy the map is
                // cleared and put on pendingQueue, and any exception there is dropped.
                if (!settingsActivity2.destroyed.get()) {
                    settingsActivity2.userDoc.update(changes).addOnSuccessListener(new ProfileSuccessListener(7, settingsActivity2, changes)).addOnFailureListener(new UpdateFailureListener(1, settingsActivity2, changes));
                    return;
                } else {
                    try {
                        changes.clear();
                        settingsActivity2.pendingQueue.enqueue(changes);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
            case 14:
                ((TimeSettingsActivity) this.target).app.getClass();
                MainApplication.setTimeSetting((String) this.payload);
                return;
            case 15:
                LocationActivity locationActivity = (LocationActivity) this.target;
                locationActivity.getClass();
                Location location = (Location) this.payload;
                double latitude = location.getLatitude();
                LocationInfo locationInfo = locationActivity.locationInfo;
                locationInfo.latitude = latitude;
                // Coordinates are stored in the shared locationInfo first, and the lookups below
                // read them back from there.
                locationInfo.longitude = location.getLongitude();
                boolean geocoderPresent = Geocoder.isPresent();
                Handler handler = locationActivity.handler;
                if (geocoderPresent) {
                    List<Address> addresses = null;
                    // Up to three attempts, pausing between failed ones
                    for (int attempt = 0; attempt < 3 && addresses == null; attempt++) {
                        try {
                            // Each lookup blocks the calling thread and asks for one result; a
                            // null return with no exception also triggers another attempt.
                            addresses = new Geocoder(locationActivity, Locale.ENGLISH).getFromLocation(locationInfo.latitude, locationInfo.longitude, 1);
                        } catch (IOException e) {
                            // The sleep only happens when another attempt remains, so at most two
                            // one-second pauses occur; an interrupt restores the flag and the
                            // attempts go on.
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
                        // Example: with no locality, admin area "Ontario" and no country name, all
                        // three fields become "Ontario"; if every part is missing, each becomes
                        // "unknown".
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
                        // City falls back to the admin area and then to the chosen country, and
                        // the country variable now holds that city value, which serves as the
                        // region fallback.
                        if (city != null || (city = locationInfo.region) != null) {
                            country = city;
                        }
                        locationInfo.city = country;
                        String region = locationInfo.region;
                        locationInfo.region = region != null ? region : country;
                        locationInfo.address = addressLine == null ? "unknown" : addressLine;
                        // resolved is set only here. The task is kind 1 after a match, 2 after an
                        // empty or failed lookup and 0 without a geocoder, and it is always posted
                        // to the activity's handler.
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
                // The set is saved under "excluded_user_ids_" plus the holder's cachedValue; apply
                // is asynchronous, and failures are dropped.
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
                // The page is used only while loadState is not 3 and the fragment is ready;
                // otherwise it is discarded, and a non-null list is still recycled.
                if (swipeFragment.loadState.get() != 3 && swipeFragment.isReady()) {
                    if (loadedUsers.isEmpty()) {
                        swipeFragment.loadState.compareAndSet(1, 0);
                        // The list is reset when it is empty or when position has reached the last
                        // index. Example: with 5 users, a position of 4 or more clears them.
                        if (swipeFragment.users.isEmpty() || swipeFragment.position >= swipeFragment.users.size() - 1) {
                            swipeFragment.users.clear();
                            swipeFragment.adapter = null;
                            swipeFragment.updateViews();
                        }
                    } else {
                        swipeFragment.users.addAll(loadedUsers);
                        swipeFragment.pendingCount.addAndGet(loadedUsers.size());
                        swipeFragment.loadState.compareAndSet(1, 0);
                        InsertNotifier insertNotifier = swipeFragment.adapter;
                        if (insertNotifier != null) {
                            // Example: 10 users plus a page of 5 gives start 10, so
                            // notifyInserted(10, 5) is called and covers preload from 10.
                            int start = swipeFragment.users.size() - loadedUsers.size();
                            insertNotifier.notifyInserted(start, loadedUsers.size());
                            swipeFragment.preloadCovers(start);
                        } else {
                            swipeFragment.updateViews();
                        }
                    }
                } else if (loadedUsers == null) {
                    return;
                }
                // The page's items already live in users, so the list goes back to listPool and
                // must not be reused here.
                swipeFragment.listPool.recycle(loadedUsers);
                return;
            case 19:
                ProfileLoader profileLoader = (ProfileLoader) this.target;
                UsersClass usersClass = (UsersClass) this.payload;
                // A result is dropped while the loader is inactive, or when its uid is null or
                // differs from the loader's userUid, so a late profile for another user is never
                // written.
                if (!profileLoader.active) {
                    return;
                }
                String userUid = usersClass.getUser_uid();
                if (userUid == null || !userUid.equals(profileLoader.userUid)) {
                    return;
                }
                // The preference write runs on BackgroundExecutor rather than on the calling
                // thread.
                BackgroundExecutor.INSTANCE.execute(new PreferenceWriteTask(profileLoader, userUid, usersClass, 7));
                return;
            case 20:
                Context fragmentContext = ((RefreshableListFragment) this.target).getContext();
                // A null context from getContext means no toast is shown.
                if (fragmentContext != null) {
                    Toast.makeText(fragmentContext, "Error: " + ((String) this.payload), 0).show();
                    return;
                }
                return;
            case 21:
                RefreshableListFragment listFragment = (RefreshableListFragment) this.target;
                ListFragmentBinding binding = listFragment.binding;
                // The spinner is stopped only while a binding exists, but the error is always
                // shown, falling back to "Load failed" when the exception has no message.
                if (binding != null) {
                    ((SwipeRefreshLayout) binding.swipeRefresh).setRefreshing(false);
                }
                Exception loadError = (Exception) this.payload;
                listFragment.showError(loadError.getMessage() != null ? loadError.getMessage() : "Load failed");
                return;
            case 22:
                ((FontLoadCallback) this.target).onFontLoaded((Typeface) this.payload);
                return;
            case 23:
                VisitorsActivity visitorsActivity = (VisitorsActivity) this.target;
                visitorsActivity.getClass();
                Toast.makeText(visitorsActivity, (String) this.payload, 0).show();
                return;
            case 24:
                UpgradeClickHandler clickHandler = (UpgradeClickHandler) this.target;
                clickHandler.getClass();
                View view = (View) this.payload;
                // The view scales back to 1.0 over 100 ms in every case; only an Activity context
                // starts SubscriptionActivity and resets the handler's anchorView.
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                Context viewContext = view.getContext();
                if (viewContext instanceof Activity) {
                    viewContext.startActivity(new Intent(viewContext, (Class<?>) SubscriptionActivity.class));
                    ViewHelper.reset((View) clickHandler.anchorView);
                    return;
                }
                return;
            case 25:
                PushMessage message = (PushMessage) this.payload;
                MyFirebaseMessagingService messagingService = (MyFirebaseMessagingService) this.target;
                messagingService.getClass();
                try {
                    // Nothing is shown when NotificationsChecker reports notifications as
                    // disabled, and any exception during handling is dropped.
                    if (new NotificationsChecker(messagingService).areEnabled()) {
                        Map data = message.getData();
                        // The notification part wins over the data map for both title and body; if
                        // either one ends up null, no notification is shown.
                        String title = message.getNotification() != null ? (String) message.getNotification().title : (String) data.get("title");
                        String body = message.getNotification() != null ? (String) message.getNotification().body : (String) data.get("body");
                        if (title == null || body == null) {
                            return;
                        }
                        String type = (String) data.get("type");
                        // Without a "type" entry the title decides: "new visitor" gives visit,
                        // "new like" gives like, "new match" gives match, and anything else gives
                        // chat. The checks are case-sensitive and run in that order. Example: "You
                        // got a new like" gives "like".
                        if (type == null) {
                            type = "chat";
                            if (title.contains("new visitor")) {
                                type = "visit";
                            } else if (title.contains("new like")) {
                                type = "like";
                            } else if (title.contains("new match")) {
                                type = "match";
                            }
                        }
                        messagingService.showNotification(title, body, data, type);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 26:
                ((IntentHandler) this.target).handle((Intent) this.payload);
                return;
            case 27:
                TaskCompletionSource tokenTask = (TaskCompletionSource) this.payload;
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                firebaseMessaging.getClass();
                try {
                    // The task gets either the result of a() or its Exception, so the waiting Task
                    // finishes in both cases.
                    tokenTask.setResult(firebaseMessaging.a());
                    return;
                } catch (Exception e) {
                    tokenTask.setException(e);
                    return;
                }
            case 28:
                TaskCompletionSource resultTask = (TaskCompletionSource) this.payload;
                TokenSource tokenSource = (TokenSource) this.target;
                tokenSource.getClass();
                try {
                    // The token is loaded and its result or Exception completes resultTask, so
                    // anything waiting on that Task resumes.
                    resultTask.setResult(tokenSource.load());
                    return;
                } catch (Exception e) {
                    resultTask.setException(e);
                    return;
                }
            default:
                TokenCheckClient tokenCheckClient = (TokenCheckClient) this.target;
                tokenCheckClient.getClass();
                String logTag = TokenLog.instance.tag;
                LazyValue lazyPreferences = tokenCheckClient.storage.preferences;
                StoredToken storedToken = null;
                // Both preference entries are read, and a token is rebuilt only when both the type
                // and the token are present.
                String tokenType = ((SharedPreferences) lazyPreferences.get()).getString("com.google.firebase.appcheck.TOKEN_TYPE", null);
                String token = ((SharedPreferences) lazyPreferences.get()).getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null);
                if (tokenType != null && token != null) {
                    try {
                        // "DEFAULT_APP_CHECK_TOKEN" maps to 1 and "UNKNOWN_APP_CHECK_TOKEN" keeps
                        // 2; any other string throws, and the catch below handles it.
                        int typeValue = 2;
                        if (tokenType.equals("DEFAULT_APP_CHECK_TOKEN")) {
                            typeValue = 1;
                        } else if (!tokenType.equals("UNKNOWN_APP_CHECK_TOKEN")) {
                            throw new IllegalArgumentException("No enum constant com.google.firebase.appcheck.internal.StorageHelper.TokenType.".concat(tokenType));
                        }
                        // The index from Ordinals.indexOf picks the factory: 0 builds a
                        // default-type token, 1 an unknown-type token, and any other value is only
                        // logged.
                        int ordinal = Ordinals.indexOf(typeValue);
                        if (ordinal == 0) {
                            storedToken = StoredToken.fromDefaultType(token);
                        } else if (ordinal == 1) {
                            storedToken = StoredToken.fromUnknownType(token);
                        } else {
                            Log.e(logTag, "Reached unreachable section in #retrieveAppCheckToken()", null);
                        }
                    } catch (IllegalArgumentException e) {
                        // An unparsable type is logged, and both stored entries are removed so the
                        // next restore finds nothing to read.
                        Log.e(logTag, androidx.lifecycle.x_2.k("Failed to parse TokenType of stored token  with type [", tokenType, "] with exception: ").append(e.getMessage()).toString(), null);
                        ((SharedPreferences) lazyPreferences.get()).edit().remove("com.google.firebase.appcheck.APP_CHECK_TOKEN").remove("com.google.firebase.appcheck.TOKEN_TYPE").apply();
                    }
                }
                // cachedToken is replaced only when a token was built, but the payload task is
                // completed with null whether or not one was restored, so callers resume either
                // way.
                if (storedToken != null) {
                    tokenCheckClient.cachedToken = storedToken;
                }
                ((TaskCompletionSource) this.payload).setResult(null);
                return;
        }
    }
}
