/*
 * Routes each click to one action chosen by kind, a code fixed at construction, and applies that
 * action to target, which onClick casts to the type the code expects; a mismatched pair fails with
 * ClassCastException at click time. Codes that are not listed do nothing. The actions are option
 * menus on list holders, user-scoped work handed to ConnectivityHelper, and writing the Firestore
 * user document from stored registration answers. They also cover email sign-up, a password reset
 * mail, saving a resolved location, image picking with a blocking progress dialog, paging a
 * DotsIndicator and closing activities. Asynchronous results continue in listener objects built
 * with the same target.
 */
package app.ui;

import android.widget.PopupMenu;
import android.view.MenuInflater;
import app.admin.CommentHolder;
import app.admin.MessageMenuHolder;
import app.admin.PendingActionCallback;
import app.admin.PostEditHost;
import app.admin.PostMenuItemClickListener;
import app.admin.SupportHolder;
import app.admin.ReportUserCallback;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.Legals.PolicyActivity;
import com.chat.canadadating.Legals.TermsActivity;
import com.chat.canadadating.Matches.MatchesActivity;
import com.chat.canadadating.Settings.NotificationActivity;
import com.chat.canadadating.Slider.SliderActivity;
import com.chat.canadadating.Users.UsersClass;
import app.admin.CompleteListener;
import app.network.ConnectivityHelper;
import app.users.CardViewHolder;

import com.chat.canadadating.Start.LocationActivity;
import com.chat.canadadating.Start.ResetActivity;
import com.chat.canadadating.java.DotsIndicator;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.SetOptions;

import java.util.HashMap;

/**
 * Its roles whose screens are not in the build, and the renamed library internals, are kept
 * unchanged in ClickDispatcherRoles.java, which stays out of the build.
 */
public final class ClickDispatcher implements View.OnClickListener {

    // Fields
    public final int kind;
    /**
     * The type of this object depends on kind; the dispatcher only keeps the reference and never
     * checks it.
     */
    public final Object target;

    public ClickDispatcher(Object target, int kind) {

        this.kind = kind;
        this.target = target;

    }

    @Override
    public final void onClick(View v) {

        switch(this.kind) {
            case 5: {
                final PostEditHost host = (PostEditHost) this.target;
                // While the host reports isProcessing, the click is ignored and no menu opens.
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

                // The follow-up runs in PendingActionCallback, which ConnectivityHelper receives
                // together with the holder's target user id.
                ConnectivityHelper.getInstance(holder.context).runForUser(holder.targetUserId, new PendingActionCallback(holder));

                break;
            }

            case 7: {
                final SupportHolder supportHolder = (SupportHolder) this.target;

                if (!supportHolder.isProcessing) {

                    Context ctx = supportHolder.context;

                    try {
                        TextView anchor = (TextView) supportHolder.binding.button;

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
            case 4: {
                final CommentHolder commentHolder = (CommentHolder) this.target;
                if (!commentHolder.isProcessing) {
                    Context ctx = commentHolder.context;
                    try {
                        if (!commentHolder.isProcessing) { // Double-check state
                            TextView anchorView = commentHolder.binding.moreButton;

                            PopupMenu popupMenu = new PopupMenu(ctx, anchorView);
                            popupMenu.getMenuInflater().inflate(2131623950, popupMenu.getMenu());

                            // Selecting a menu item is handled by ReportUserCallback, built on the
                            // same holder.
                            popupMenu.setOnMenuItemClickListener(new ReportUserCallback(commentHolder));

                            popupMenu.show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(ctx, "Unable to show options menu", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }

            case 13: {

                final CardViewHolder cardHolder = (CardViewHolder) this.target;

                final int position = cardHolder.getBindingAdapterPosition();

                // The adapter position can be NO_POSITION, or it can be past the end of the list
                // if the list shrank; both cases are checked before get is called.
                if (position != RecyclerView.NO_POSITION && position < cardHolder.adapter.users.size()) {

                    final UsersClass user = (UsersClass) cardHolder.adapter.users.get(position);

                    if (user != null) {

                        // DelayedCallback receives the card's adapter, not the holder, together
                        // with code 13.
                        ConnectivityHelper.getInstance(cardHolder.adapter.fragment.requireContext()).runForUser(user.getUser_uid(), new DelayedCallback(cardHolder.adapter, 13));

                    }

                }

                break;
            }

            // Builds the full user document from the signed-in Firebase user plus the answers
            // stored in preferences during registration.
            case 0: {
                final ProfilePhotoFragment registrationFragment = (ProfilePhotoFragment) this.target;

                //Get user data from Authentication
                final FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

                // Without a signed-in user nothing is written, and the snackbar is shown only
                // while the fragment is attached.
                if(firebaseUser == null) {

                    if (registrationFragment.isAdded()) registrationFragment.showSnackbar("User not authenticated");

                    return;

                }

                final String uid = firebaseUser.getUid();

                String email = firebaseUser.getEmail();

                // getEmail may return null; an empty string is stored in that case.
                final String userEmail = email != null ? email : "";

                final String displayName = firebaseUser.getDisplayName();

                // The auth display name is used unless it is null or empty, in which case the
                // stored name is used. The "no" defaults mark answers that were never stored and
                // are tested below; the photo default is null.
                final String
                    userName = displayName == null || displayName.isEmpty() ? registrationFragment.prefs.getString("string_name", "") : firebaseUser.getDisplayName(),
                    gender = registrationFragment.prefs.getString("string_gender", "no"),
                    date = registrationFragment.prefs.getString("string_birthday", "no"),
                    age = registrationFragment.prefs.getString("string_birthage", "no"),
                    userImage = registrationFragment.prefs.getString("string_photo", null);
                // Only an exact "Male" gives "Woman"; "Female" or any other value gives "Man".
                final String userType = "Male".equals(gender) ? "Woman" : "Man";

                //Checks if user logged with Google
                boolean isGoogleUser = false;

                // The user counts as a Google user if any linked provider id is "google.com".
                for (final UserInfo userInfo : firebaseUser.getProviderData()) {

                    if ("google.com".equals(userInfo.getProviderId())) {

                        isGoogleUser = true;

                        break;

                    }

                }

                // A Google photo URL can take the place of a missing stored photo in the check
                // below.
                final boolean hasGooglePhoto = isGoogleUser && firebaseUser.getPhotoUrl() != null;

                //If something is missing (gender, birthday, age or photo) shows error
                if (gender.equals("no") || date.equals("no") || age.equals("no") || (userImage == null && !hasGooglePhoto)) {

                    // This is reached when gender, birthday or age is "no", or when there is
                    // neither a stored photo nor a Google photo. For example, a Google user with a
                    // photo URL but no stored photo passes, provided the other three answers were
                    // stored.
                    if (registrationFragment.isAdded()) {

                        Toast.makeText(registrationFragment.requireContext(), registrationFragment.getString(2131886754), Toast.LENGTH_SHORT).show();

                    }

                    return;

                }

                //Shows progress
                registrationFragment.progressDialog.show();

                // Apart from the stored answers and the auth data, every field gets a fixed value:
                // location, about text, visibility and alert switches, and the literal strings
                // "thumb", "image" and "cover".
                final HashMap<String, Object> userMap = new HashMap<>();

                userMap.put("user_uid", uid);
                userMap.put("user_email", userEmail);
                userMap.put("user_name", userName);
                userMap.put("user_gender", gender);
                userMap.put("user_birthday", date);
                userMap.put("user_birthage", age);
                userMap.put("user_looking", userType);
                userMap.put("user_thumb", "thumb");
                userMap.put("user_image", "image");
                userMap.put("user_cover", "cover");
                userMap.put("user_status", isGoogleUser ? "online" : "offline");
                userMap.put("status_enabled", Boolean.TRUE);
                userMap.put("user_city", "Toronto");
                userMap.put("user_state", "Ontario");
                userMap.put("user_country", "Canada");
                userMap.put("user_location", "301 Front St W, Toronto, ON M5V 2T6, Canada");
                userMap.put("user_about", "Hi! Everybody I am newbie here.");
                userMap.put("user_latitude", "43.6426");
                userMap.put("user_longitude", "-79.3871");
                // Firestore fills serverTimestamp entries with the server's time when the write
                // lands, not with the device clock.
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
                userMap.put("user_google", isGoogleUser ? "yes" : "no");

                // The merge option overwrites only the keys in the map and keeps any other fields
                // already in the document. ProfileSaveListener then receives the fragment, the
                // stored photo, the uid and the user, and continues once the write finishes.
                registrationFragment.firestore.collection("users").document(uid)

                    //Set data from map now into collection with user id
                    .set(userMap, SetOptions.merge())

                    .addOnCompleteListener(new ProfileSaveListener(registrationFragment, userImage, uid, firebaseUser, 0));

                break;
            }

            case 1: {
                final GenderSelectionFragment genderSelector = (GenderSelectionFragment) this.target;

                // The clicked view's id decides: the male radio's id means male, and any other
                // view means female. Both radios are set, so exactly one stays checked.
                final boolean isMale = v.getId() == 2131297098;
                genderSelector.binding.maleRadio.setChecked(isMale);
                genderSelector.binding.femaleRadio.setChecked(!isMale);

                // apply writes the preference in the background without blocking the click.
                genderSelector.prefsEditor.putString("string_gender", isMale ? "Male" : "Female").apply();

                break;
            }

            case 2: {
                final ReadyCallback readyCallback = (ReadyCallback) this.target;

                // ACTION_PICK returns a content URI to the image
                final Intent intent = new Intent(Intent.ACTION_PICK);

                // Show only images (e.g., JPEG, PNG)
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                // The chooser opens first; the dialog built below belongs to this screen and has
                // to be dismissed by other code.
                readyCallback.imagePickerLauncher.launch(Intent.createChooser(intent, "Select Image"));

                final String message = readyCallback.getString(2131886453);

                // An earlier dialog is dismissed before the field is replaced, so it does not stay
                // on screen without a reference.
                if(readyCallback.progressDialog != null) {
                    if(readyCallback.progressDialog.isShowing()) {
                        readyCallback.progressDialog.dismiss();
                    }
                }

                final Context context = readyCallback.requireContext();
                final LinearLayout layout = new LinearLayout(context);

                layout.setOrientation(LinearLayout.HORIZONTAL);
                // Padding and margin values here are raw pixels, not density-independent units.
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

                final AlertDialog.Builder builder = new AlertDialog.Builder(readyCallback.requireContext());

                builder.setView(layout);
                // The dialog is not cancelable, so back presses and outside taps do not close it.
                builder.setCancelable(false);
                readyCallback.progressDialog = builder.create();
                readyCallback.progressDialog.show();

                break;
            }

            case 3: {

                final SocialLoginFragment loginFragment = (SocialLoginFragment) this.target;
                // The "no" defaults mark values that were never stored; the check below rejects
                // them before any auth call.
                final String userEmail = loginFragment.prefs.getString("string_email", "no");
                final String password = loginFragment.prefs.getString("string_password", "no");
                final String userName = loginFragment.prefs.getString("string_name", "no");

                //If something is missing (email, password or name) shows error
                if ("no".equals(userEmail) || "no".equals(password) || "no".equals(userName)) {

                    if (loginFragment.isAdded()) {

                        Toast.makeText(loginFragment.requireContext(), loginFragment.getString(2131886754), Toast.LENGTH_SHORT).show();

                    }

                    return;

                }

                //Shows progress
                loginFragment.progressDialog.show();

                final FirebaseAuth auth = loginFragment.auth;

                // Preconditions.checkNotEmpty throws for an empty string, which the "no" test
                // above lets through.
                Preconditions.checkNotEmpty(userEmail);
                Preconditions.checkNotEmpty(password);

                // The sign-up result is handled by DeletionCompleteListener with code 0.
                auth.createUserWithEmailAndPassword(userEmail, password)
                    .addOnCompleteListener(new DeletionCompleteListener(loginFragment, 0));

                break;
            }

            // Codes 8, 10, 23, 24 and 27 only finish the target activity.
            case 8: {

                ((NotificationActivity) this.target).finish();

                break;
            }

            case 10: {

                ((SliderActivity) this.target).finish();

                break;
            }

            case 11: {

                final LocationActivity locationActivity = (LocationActivity) this.target;

                // A resolved location is saved; otherwise the click starts another location fetch.
                if (locationActivity.locationDetails.resolved) {
                    if (locationActivity.currentUser == null) {

                        // Without a signed-in user the resolved details are cleared, only a
                        // message is shown and nothing is written.
                        locationActivity.locationDetails.reset();

                        locationActivity.showMessage("User not authenticated");

                    } else {

                        // update fails when the user document does not exist, unlike set with
                        // merge in code 0. CompleteListener with code 1 receives the map that was
                        // written.
                        final HashMap<String, Object> userMap = new HashMap<>();

                        userMap.put("user_city", locationActivity.locationDetails.city);
                        userMap.put("user_state", locationActivity.locationDetails.region);
                        userMap.put("user_country", locationActivity.locationDetails.country);
                        userMap.put("user_location", locationActivity.locationDetails.address);
                        // show_location takes the country, and coordinates are stored as strings,
                        // in the same form as the defaults written at registration.
                        userMap.put("show_location", locationActivity.locationDetails.country);
                        userMap.put("user_latitude", String.valueOf(locationActivity.locationDetails.latitude));
                        userMap.put("user_longitude", String.valueOf(locationActivity.locationDetails.longitude));

                        //Updates user data in Firebase Firestore
                        locationActivity.firestore.collection("users").document(locationActivity.currentUser.getUid())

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
                final String userEmail = resetActivity.binding.emailInput.getText().toString().trim();

                // The input is trimmed first, so whitespace alone counts as empty.
                if (TextUtils.isEmpty(userEmail)) {

                    Toast.makeText(resetActivity, 2131886762, Toast.LENGTH_SHORT).show();

                } else {

                    final FirebaseAuth auth = resetActivity.auth;

                    // These checks cannot fail here, because empty input was handled above.
                    Preconditions.checkNotEmpty(userEmail);
                    Preconditions.checkNotEmpty(userEmail);

                    // The result of the reset mail goes to DeletionCompleteListener with code 4.
                    auth.sendPasswordResetEmail(userEmail)
                        .addOnCompleteListener(new DeletionCompleteListener(resetActivity, 4));

                }

                break;
            }

            case 16: {

                final DotsIndicator indicator = ((DotsIndicator) this.target);

                // The clicked dot's view id serves as the page index, so dots need ids from 0 to
                // count minus one. Larger ids are ignored, and nothing happens without a pager or
                // adapter.
                final int current = v.getId();

                if (indicator.viewPager != null && indicator.viewPager.getAdapter() != null) {

                    if(current < indicator.viewPager.getAdapter().getCount()) indicator.viewPager.setCurrentItem(current);

                }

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

            case 27: {

                ((MatchesActivity) this.target).finish();

                break;
            }

        }

    }

}
