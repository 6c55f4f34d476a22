package app.ui;

import app.admin.ReportUserCallback;
import app.admin.CommentReportHolder;
import app.admin.SupportHolder;
import app.admin.CompleteListener;
import app.admin.PostMenuItemClickListener;
import app.admin.PostEditHost;
import app.admin.PendingActionCallback;
import app.admin.MessageMenuHolder;

import app.listeners.AlertDialogBuilder;

import app.authcore.ActionRequest;
import app.authcore.AuthOperation;
import app.authcore.CurrentUserSession;
import app.authcore.ProviderInfo;

import app.authimpl.AuthUserData;

import app.callbacks.CallbackRunnable;
import app.users.CardViewHolder;
import app.dialog.DialogParams;
import app.menuinflater.CompatMenuInflater;
import app.menupopup.MenuModel;
import app.menupopup.PopupHelper;
import app.messages.UserMessageHolder;
import app.network.ConnectivityHelper;
import app.popup.PopupMenuHelper;
import app.profile.ProfileLoader;
import app.search.FadeAnimationState;
import app.search.SearchClearer;
import app.settings.SettingsBuilder;
import app.tasks.IndexedRunnable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.canadadating.Blocks.BlocksActivity;
import com.chat.canadadating.Donators.DonatorsActivity;
import com.chat.canadadating.Extend.SubscriptionActivity;
import com.chat.canadadating.Favorite.FavoritesActivity;
import com.chat.canadadating.Legals.PolicyActivity;
import com.chat.canadadating.Legals.TermsActivity;
import com.chat.canadadating.Likes.LikesActivity;
import com.chat.canadadating.Loves.LovesActivity;
import com.chat.canadadating.Matches.MatchesActivity;
import com.chat.canadadating.Message.MessageActivity;
import com.chat.canadadating.Settings.NotificationActivity;
import com.chat.canadadating.Settings.PrivacyActivity;
import com.chat.canadadating.Slider.SliderActivity;
import com.chat.canadadating.Start.LocationActivity;
import com.chat.canadadating.Start.ResetActivity;
import com.chat.canadadating.Users.UsersClass;
import com.chat.canadadating.Visitors.VisitorsActivity;
import com.chat.canadadating.java.DotsIndicator;
import com.google.android.gms.common.internal.J_2;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.SetOptions;

import java.util.HashMap;

/**
 * Dispatches a click by kind, a code fixed at construction, to an action on target, which is cast
 * to the type that code expects; codes run from 0 to 28, plus a default branch. Every unlisted
 * code reaches the default and casts target to FadeAnimationState instead of being ignored.
 * Actions cover registration writes to Firestore, and email sign-up and password reset through
 * AuthOperation tasks. They also include option menus on holders, connectivity-gated user actions,
 * image picking with a progress dialog, location saving, page selection, opening chat or
 * subscription screens, clearing a search box, and finishing many activities. Completion work
 * continues in listener objects given the same target.
 */
public final class ClickDispatcher implements View.OnClickListener {

    // Fields
    public final int kind;
    /**
     * The target is shared by reference and cast anew in each branch; pairing a kind with the
     * wrong type throws ClassCastException on click.
     */
    public final Object target;

    public ClickDispatcher(Object target, int kind) {

        this.kind = kind;
        this.target = target;

    }

    @Override
    public final void onClick(View v) {

        switch(this.kind) {
            // Builds the user document from the current session and the answers stored in
            // preferences.
            case 0: {
                final RegistrationFragment registrationFragment = (RegistrationFragment) this.target;

                //Get user data from Authentication
                final CurrentUserSession firebaseUser = FirebaseAuth.getInstance().f;

                // A null session means nobody is signed in: a message is shown only while the
                // fragment is attached, and nothing is written.
                if(firebaseUser == null) {

                    if (registrationFragment.isAdded()) registrationFragment.showMessage("User not authenticated");

                    return;

                }

                // The uid, email and display name come from the profile of the session cast to
                // AuthUserData.
                final String uid = ((AuthUserData) firebaseUser).profile.uid;

                String email = ((AuthUserData) firebaseUser).profile.email;

                final String userEmail = email != null ? email : "";

                // email is reused to hold the display name, which decides userName below.
                email = ((AuthUserData) firebaseUser).profile.displayName;

                // The defaults here are concrete values, so the "no" tests below fail only when
                // "no" itself was stored, though a missing photo can still stop the save. The
                // password default is an empty string.
                final String
                    userName = email == null || email.isEmpty() ? registrationFragment.preferences.getString("string_name", "") : ((AuthUserData) firebaseUser).profile.displayName,
                    gender = registrationFragment.preferences.getString("string_gender", "Male"),
                    password = registrationFragment.preferences.getString("string_password", ""),
                    date = registrationFragment.preferences.getString("string_birthday", "01/01/1990"),
                    age = registrationFragment.preferences.getString("string_birthage", "25"),
                    userImage = registrationFragment.preferences.getString("string_photo", null);
                final String userType = "Male".equals(gender) ? "Woman" : "Man";

                //Checks if user logged with Google
                boolean isGmail = false;

                // Each provider entry is cast to ProviderInfo, and any "google.com" id marks a
                // Google user.
                for (final Object userInfo : ((AuthUserData) firebaseUser).providers) {

                    if ("google.com".equals(((ProviderInfo) userInfo).getProviderId())) {

                        isGmail = true;

                        break;

                    }

                }

                // A Google photo URL can take the place of a stored photo in the check below.
                final boolean photoGmail = isGmail && firebaseUser.getPhotoUrl() != null;

                //If something is missing (gender, birthday, age or photo) shows error
                if (gender.equals("no") || date.equals("no") || age.equals("no") || (userImage == null && !photoGmail)) {

                    if (registrationFragment.isAdded()) {

                        Toast.makeText(registrationFragment.requireContext(), registrationFragment.getString(2131886754), Toast.LENGTH_SHORT).show();

                    }

                    return;

                }

                //Shows progress
                registrationFragment.loadingDialog.show();

                // Beyond the stored answers and auth data, the fields get fixed values; Firestore
                // resolves the serverTimestamp entries at write time.
                final HashMap<String, Object> userMap = new HashMap<>();

                userMap.put("user_uid", uid);
                userMap.put("user_email", userEmail);
                userMap.put("user_epass", password);
                userMap.put("user_name", userName);
                userMap.put("user_gender", gender);
                userMap.put("user_birthday", date);
                userMap.put("user_birthage", age);
                userMap.put("user_looking", userType);
                userMap.put("user_thumb", "thumb");
                userMap.put("user_image", "image");
                userMap.put("user_cover", "cover");
                userMap.put("user_status", isGmail ? "online" : "offline");
                userMap.put("status_enabled", Boolean.TRUE);
                userMap.put("user_city", "Toronto");
                userMap.put("user_state", "Ontario");
                userMap.put("user_country", "Canada");
                userMap.put("user_location", "301 Front St W, Toronto, ON M5V 2T6, Canada");
                userMap.put("user_about", "Hi! Everybody I am newbie here.");
                userMap.put("user_latitude", "43.6426");
                userMap.put("user_longitude", "-79.3871");
                userMap.put("user_online", FieldValue.serverTimestamp());
                userMap.put("user_joined", FieldValue.serverTimestamp());
                userMap.put("show_profile", "yes");
                userMap.put("show_status", "yes");
                userMap.put("show_marital", "any");
                userMap.put("show_sexual", "any");
                userMap.put("show_seeking", "any");
                userMap.put("show_location", "Anywhere");
                userMap.put("share_location", "yes");
                userMap.put("share_birthage", "yes");
                userMap.put("share_visits", "yes");
                userMap.put("alert_match", "yes");
                userMap.put("alert_chats", "yes");
                userMap.put("alert_likes", "yes");
                userMap.put("alert_visits", "yes");
                userMap.put("alert_follows", "yes");
                userMap.put("show_seen", "yes");
                userMap.put("user_google", isGmail ? "yes" : "no");

                // Merge keeps existing fields that are not in the map. ToastRunnable receives the
                // fragment, the stored photo, the uid and the session for the next step.
                registrationFragment.firestore.collection("users").document(uid)

                    //Set data from map now into collection with user id
                    .set(userMap, SetOptions.merge())

                    .addOnCompleteListener(new ToastRunnable(registrationFragment, userImage, uid, firebaseUser, 0));

                break;
            }

            case 1: {
                final GenderSelector genderSelector = (GenderSelector) this.target;

                // Only the view with this id counts as male. secondView and firstView are cast to
                // RadioButton and set to opposite states, so one of them stays checked.
                final boolean isGua = v.getId() == 2131297098;
                ((RadioButton) genderSelector.binding.secondView).setChecked(isGua);
                ((RadioButton) genderSelector.binding.firstView).setChecked(!isGua);

                // apply stores the choice asynchronously.
                genderSelector.editor.putString("string_gender", isGua ? "Male" : "Female").apply();

                break;
            }

            case 2: {
                final ReadyCallback readyCallback = (ReadyCallback) this.target;

                // ACTION_PICK returns a content URI to the image
                final Intent intent = new Intent(Intent.ACTION_PICK);

                // Show only images (e.g., JPEG, PNG)
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                // The chooser opens before the dialog is built; the dialog belongs to this screen.
                readyCallback.imagePickerLauncher.launch(Intent.createChooser(intent, "Select Image"));

                final String message = readyCallback.getString(2131886453);

                // A previous dialog is closed before the field is replaced.
                if(readyCallback.progressDialog != null) {
                    if(readyCallback.progressDialog.isShowing()) {
                        readyCallback.progressDialog.dismiss();
                    }
                }

                final Context context = readyCallback.requireContext();
                final LinearLayout layout = new LinearLayout(context);

                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setPadding(64, 64, 64, 64);
                layout.setGravity(android.view.Gravity.CENTER_VERTICAL);

                final ProgressBar progressBar = new ProgressBar(readyCallback.requireContext());
                final LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                );

                progressParams.setMargins(0, 0, 48, 0);
                layout.addView(progressBar, progressParams);

                final TextView textView = new TextView(readyCallback.requireContext());

                textView.setText(message);
                textView.setTextSize(16f);

                layout.addView(textView);

                final AlertDialogBuilder builder = new AlertDialogBuilder(readyCallback.requireContext());

                // The builder's params are set directly. The view is the row of spinner and text,
                // and cancelable false keeps back presses and outside taps from closing the
                // dialog, so other code has to dismiss it.
                final DialogParams params = (DialogParams) builder.params;
                params.view = layout;
                params.cancelable = false;
                readyCallback.progressDialog = builder.create();
                readyCallback.progressDialog.show();

                break;
            }

            case 3: {

                final EmailLoginFragment loginFragment = (EmailLoginFragment) this.target;
                // The "no" defaults mark values that were never stored; those values are rejected
                // before any auth call.
                final String userEmail = loginFragment.preferences.getString("string_email", "no");
                final String password = loginFragment.preferences.getString("string_password", "no");
                final String userName = loginFragment.preferences.getString("string_name", "no");

                //If something is missing (email, password or name) shows error
                if ("no".equals(userEmail) || "no".equals(password) || "no".equals(userName)) {

                    if (loginFragment.isAdded()) {

                        Toast.makeText(loginFragment.requireContext(), loginFragment.getString(2131886754), Toast.LENGTH_SHORT).show();

                    }

                    return;

                }

                //Shows progress
                loginFragment.loadingDialog.show();

                final FirebaseAuth auth = loginFragment.auth;

                J_2.e(userEmail);
                J_2.e(password);

                // AuthOperation with mode 0 carries the email and password, and its task result
                // goes to DeletionCompleteListener with code 0.
                new AuthOperation(auth, userEmail, password, 0).execute(auth, auth.i, auth.m)
                    .addOnCompleteListener(new DeletionCompleteListener(loginFragment, 0));

                break;
            }

            case 4: {
                final CommentReportHolder holder2 = (CommentReportHolder) this.target;
                // A busy holder ignores the click; the inner test repeats the same check.
                if (!holder2.isProcessing) {
                    Context ctx = holder2.context;
                    try {
                        if (!holder2.isProcessing) { // Double-check state
                            TextView anchorView = holder2.binding.reportToUser;

                            // The menu is put together by hand: PopupMenuHelper supplies the menu
                            // model and the popup, CompatMenuInflater fills the model, and
                            // ReportUserCallback handles item picks.
                            PopupMenuHelper menuHelper = new PopupMenuHelper(ctx, anchorView);
                            CompatMenuInflater inf = new CompatMenuInflater(ctx);
                            inf.inflate(2131623950, (MenuModel) menuHelper.menu);

                            menuHelper.listener = new ReportUserCallback(holder2);

                            PopupHelper popupHelper = (PopupHelper) menuHelper.popup;
                            // A popup that is already showing is left alone. A missing anchor
                            // raises IllegalStateException, which the catch below turns into a
                            // toast.
                            if (!popupHelper.isShowing()) {
                                if (popupHelper.anchor == null) {
                                    throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                                }
                                popupHelper.show(0, 0, false, false);
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(ctx, "Unable to show options menu", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }

            case 5: {
                final PostEditHost host = (PostEditHost) this.target;
                // The menu is skipped while the host is processing; any exception from building or
                // showing it becomes a toast.
                if (!host.isProcessing) {
                    Context ctx = host.context;
                    try {
                        TextView anchor = host.binding.postSubTitle;
                        PopupMenu popupMenu = new PopupMenu(ctx, anchor);
                        MenuInflater inflater = popupMenu.getMenuInflater();
                        inflater.inflate(2131623951, popupMenu.getMenu());
                        popupMenu.setOnMenuItemClickListener(new PostMenuItemClickListener(host, 0));
                        popupMenu.show();
                    } catch (Exception e) {
                        Toast.makeText(ctx, "Unable to show options menu", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }

            case 6: {
                final MessageMenuHolder holder = (MessageMenuHolder) this.target;

                // The holder's userId and a PendingActionCallback built on the holder go to
                // ConnectivityHelper; the follow-up work lives in the callback.
                ConnectivityHelper.getInstance(holder.context).runForUser(holder.userId, new PendingActionCallback(holder));

                break;
            }

            case 7: {
                final SupportHolder supportHolder = (SupportHolder) this.target;

                // This uses the same busy guard and toast fallback. The anchor is secondView cast
                // to TextView, and that cast sits inside the try, so a different view type there
                // ends in the toast.
                if (!supportHolder.isProcessing) {

                    Context ctx = supportHolder.context;

                    try {
                        TextView anchor = (TextView) supportHolder.binding.secondView;

                        PopupMenu popupMenu = new PopupMenu(ctx, anchor);

                        MenuInflater inflater = popupMenu.getMenuInflater();

                        inflater.inflate(2131623953, popupMenu.getMenu());

                        popupMenu.setOnMenuItemClickListener(new PostMenuItemClickListener(supportHolder, 1));

                        popupMenu.show();

                    } catch (Exception e) {

                        Toast.makeText(ctx, "Unable to show options menu", Toast.LENGTH_SHORT).show();

                    }

                }
                break;
            }
            // Codes 8, 9, 10, 14, 18, 20 and 22 to 27 only finish the target activity.
            case 8: {

                ((NotificationActivity) this.target).finish();

                break;
            }

            case 9: {

                ((PrivacyActivity) this.target).finish();

                break;
            }

            case 10: {

                ((SliderActivity) this.target).finish();

                break;
            }

            case 11: {

                final LocationActivity locationActivity = (LocationActivity) this.target;

                // An unresolved location starts a new fetch; a resolved one is saved for the
                // signed-in user.
                if (locationActivity.locationDetails.isResolved) {
                    if (locationActivity.currentUser == null) {

                        // Without a user, the resolved details are cleared and only a message is
                        // shown.
                        locationActivity.locationDetails.clear();

                        locationActivity.showMessage("User not authenticated");

                    } else {

                        // The update writes only these seven keys, to the document named by the
                        // uid of currentUser cast to AuthUserData. Unlike set, it fails when that
                        // document does not exist. CompleteListener with code 1 receives the map.
                        final HashMap<String, Object> userMap = new HashMap<>();

                        userMap.put("user_city", locationActivity.locationDetails.city);
                        userMap.put("user_state", locationActivity.locationDetails.state);
                        userMap.put("user_country", locationActivity.locationDetails.country);
                        userMap.put("user_location", locationActivity.locationDetails.address);
                        // show_location takes the country, and the coordinates are turned into
                        // strings.
                        userMap.put("show_location", locationActivity.locationDetails.country);
                        userMap.put("user_latitude", String.valueOf(locationActivity.locationDetails.latitude));
                        userMap.put("user_longitude", String.valueOf(locationActivity.locationDetails.longitude));

                        //Updates user data in Firebase Firestore
                        locationActivity.firestore.collection("users").document(((AuthUserData) locationActivity.currentUser).profile.uid)

                            //Writes the location fields into the user document
                            .update(userMap)

                            .addOnCompleteListener(new CompleteListener(1, locationActivity, userMap));

                    }

                } else {

                    locationActivity.fetchLocation(false);

                }

                break;
            }

            case 12: {

                final ResetActivity resetActivity = (ResetActivity) this.target;

                //Gets email from edittext
                final String userEmail = ((EditText) resetActivity.binding.secondView).getText().toString().trim();

                // The input is read from secondView cast to EditText and trimmed first, so
                // whitespace alone counts as empty and only raises a toast.
                if (TextUtils.isEmpty(userEmail)) {

                    Toast.makeText(resetActivity, 2131886762, Toast.LENGTH_SHORT).show();

                } else {

                    final FirebaseAuth auth2 = resetActivity.auth;

                    J_2.e(userEmail);
                    J_2.e(userEmail);

                    // The request is built with SettingsBuilder(9) and requestType 1, then handed
                    // with the email to AuthOperation mode 1. DeletionCompleteListener with code 4
                    // handles the result.
                    final SettingsBuilder builder2 = new SettingsBuilder(9);
                    final ActionRequest request = new ActionRequest(builder2);
                    request.requestType = 1;

                    new AuthOperation(auth2, userEmail, request, 1).execute(auth2, auth2.i, auth2.k)
                        .addOnCompleteListener(new DeletionCompleteListener(resetActivity, 4));

                }

                break;
            }

            case 13: {

                final CardViewHolder holder3 = (CardViewHolder) this.target;

                // -1 means the holder has no bound position. That case and a position past a
                // shrunken list are both skipped before get is called.
                final int position = holder3.getBoundPosition();

                if (position != -1 && position < holder3.adapter.users.size()) {

                    final UsersClass user = (UsersClass) holder3.adapter.users.get(position);

                    if (user != null) {

                        // DelayedCallback receives the adapter, not the holder, together with code
                        // 13.
                        ConnectivityHelper.getInstance(holder3.adapter.host.requireContext()).runForUser(user.getUser_uid(), new DelayedCallback(holder3.adapter, 13));

                    }

                }

                break;
            }

            case 14: {

                ((VisitorsActivity) this.target).finish();

                break;
            }

            case 15: {
                // Any Activity can be the target; it starts the subscription screen and stays open
                // itself.
                final Activity activity = (Activity) this.target;

                activity.startActivity(new Intent(activity, SubscriptionActivity.class));

                break;
            }

            case 16: {

                final DotsIndicator indicator = ((DotsIndicator) this.target);

                // The clicked dot's view id is used as the page index; nothing happens without a
                // pager or adapter.
                final int current = v.getId();

                if (indicator.viewPager != null && indicator.viewPager.getAdapter() != null) {

                    if(current < indicator.viewPager.getAdapter().c()) indicator.viewPager.w(current);

                }

                break;
            }

            case 17: {

                ((com.google.android.material.datepicker.k_2) this.target).r();

                throw null;
            }

            case 18: {

                ((BlocksActivity) this.target).finish();

                break;
            }

            case 19: {

                final UserMessageHolder messageHolder = (UserMessageHolder) this.target;

                // Without a user the click does nothing. Otherwise the user object travels as the
                // "user_sender" extra, and the root view's context starts the activity.
                if (messageHolder.user != null) {

                    final View item = messageHolder.rootView;

                    // Opens message activity with one user
                    final Intent newIntent = new Intent(item.getContext(), MessageActivity.class);

                    //Gets user data
                    newIntent.putExtra("user_sender", messageHolder.user);

                    item.getContext().startActivity(newIntent);

                }

                break;
            }
            case 20: {

                ((DonatorsActivity) this.target).finish();

                break;
            }

            case 21: {

                ProfileLoader profileLoader = (ProfileLoader) this.target;

                // When there is a user id and the loader is not yet released, the load runs
                // through ConnectivityHelper with CallbackRunnable code 13; otherwise an error
                // message is posted instead.
                if (!TextUtils.isEmpty(profileLoader.userId) && !profileLoader.isReleased.get()) {

                    ConnectivityHelper.getInstance(profileLoader.context).runForUser(profileLoader.userId, new CallbackRunnable(profileLoader, 13));

                } else {

                    String message2 = profileLoader.context.getString(2131886397);

                    // The message is posted only if the string is non-empty and the loader is
                    // still not released, so a released loader gets no callback.
                    if (!TextUtils.isEmpty(message2) && !profileLoader.isReleased.get()) {

                        // IndexedRunnable with code 20 carries the loader and the message through
                        // the static mainHandler.
                        ProfileLoader.mainHandler.post(new IndexedRunnable(20, profileLoader, message2));

                    }

                }

                break;
            }

            case 22: {

                ((FavoritesActivity) this.target).finish();

                break;
            }

            case 23: {

                ((PolicyActivity) this.target).finish();

                break;
            }

            case 24: {

                ((TermsActivity) this.target).finish();

                break;
            }

            case 25: {

                ((LikesActivity) this.target).finish();

                break;
            }

            case 26: {

                ((LovesActivity) this.target).finish();

                break;
            }

            case 27: {

                ((MatchesActivity) this.target).finish();

                break;
            }

            case 28: {
                final SearchClearer clearer = (SearchClearer) this.target;
                // With no input view nothing happens. Otherwise the text is cleared, and onCleared
                // runs even when getText returned null.
                if(clearer.searchInput != null) {
                    Editable text = clearer.searchInput.getText();
                    // Clearing the Editable in place keeps the same text object, so watchers
                    // attached to the input see the change.
                    if(text != null) text.clear();
                    clearer.onCleared();
                }
                break;
            }

            // Every code not listed above, negatives included, lands here and casts target to
            // FadeAnimationState.
            default:

                ((FadeAnimationState) this.target).handleClick();
        }

    }

}
