/*
 * Feeds user cards to a RecyclerView from a list of UsersClass entries. Each uid gets a stable id
 * that survives reordering, and each card is inflated with all its views checked up front. Binding
 * fills in name, place, age, status and badges, and loads the cover through the fragment's Glide
 * RequestManager. When a card is recycled, its image request is cleared so a late load cannot land
 * on a reused view.
 */
package app.users;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.view.LayoutInflater;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.UserCardBinding;

import com.bumptech.glide.RequestManager;
import com.chat.canadadating.R;
import com.chat.canadadating.Users.UsersClass;
import com.chat.canadadating.java.Circle;

import java.util.HashMap;
import java.util.List;

public final class UsersAdapter extends RecyclerView.Adapter {

    /**
     * Held as passed rather than copied, so every call sees the caller's current list.
     */
    public final List users;
    public final SwipeFragment fragment;
    /**
     * Maps each uid to its assigned id. With capacity 128 and load factor 1.0, the table does not
     * grow before it holds 128 entries.
     */
    public final HashMap userIndex = new HashMap(128, 1.0f);
    /**
     * The next id to hand out. Ids start at 0, rise by one per new uid and are never reused.
     */
    public long nextId = 0L;

    // === Resource IDs captured once ===
    public final int placeholderRes = 2131231076;
    public final int errorTextRes = 2131886897;
    /**
     * Platform drawables for the status dot: the online one when the status is exactly "online",
     * the invisible one otherwise.
     */
    public final int onlineRes = android.R.drawable.presence_online;
    public final int offlineRes = android.R.drawable.presence_invisible;

    public UsersAdapter(List list, SwipeFragment fragment) {
        this.users = list;
        this.fragment = fragment;

        // Enables stable ids, which getItemId hands out.
        setHasStableIds(true);
    }

    @Override
    public final long getItemId(int i) {
        // A uid keeps its id wherever it moves: the first time uid "a" is seen it gets nextId, say
        // 0, and it still returns 0 later from another position. An out-of-range index, a null
        // user or a null uid falls back to the position itself.
        if (i >= 0 && i < users.size()) {
            UsersClass user = (UsersClass) users.get(i);
            if (user != null && user.getUser_uid() != null) {
                String uid = user.getUser_uid();
                Long id = (Long) userIndex.get(uid);
                if (id == null) {
                    id = Long.valueOf(nextId++);
                    userIndex.put(uid, id);
                }
                return id.longValue();
            }
        }
        return (long) i;
    }

    @Override
    public final int getItemCount() {
        return users.size();
    }

    // === View binding and recycling ===
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the view itself.
        View root = LayoutInflater.from(parent.getContext()).inflate(2131493093, parent, false);
        CardView card = (CardView) root;

        // id is updated before each lookup, so when a view is missing, the exception below names
        // that view's resource. All eight lookups must succeed; the last one is checked only for
        // presence.
        int id = 2131296481;
        Circle statusDot = (Circle) root.findViewById(2131296481);
        if (statusDot != null) {
            id = R.id.item_profile_image;
            ImageView profile = (ImageView) root.findViewById(R.id.item_profile_image);
            if (profile != null) {
                id = R.id.item_profile_premium;
                ImageView premium = (ImageView) root.findViewById(R.id.item_profile_premium);
                if (premium != null) {
                    id = 2131296757;
                    ImageView verified = (ImageView) root.findViewById(2131296757);
                    if (verified != null) {
                        id = 2131297482;
                        TextView nameText = (TextView) root.findViewById(2131297482);
                        if (nameText != null) {
                            id = 2131297483;
                            TextView city = (TextView) root.findViewById(2131297483);
                            if (city != null) {
                                id = 2131297485;
                                TextView ageText = (TextView) root.findViewById(2131297485);
                                if (ageText != null) {
                                    id = 2131297590;
                                    if (root.findViewById(2131297590) != null) {
                                        UserCardBinding binding = new UserCardBinding(card, statusDot, profile, premium, verified, nameText, city, ageText);
                                        return new CardViewHolder(this, binding);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardViewHolder cardViewHolder = (CardViewHolder) holder;
        // A null entry skips binding, so a reused holder keeps the previous user's content.
        UsersClass user = (UsersClass) users.get(position);
        if (user != null) {
            String userId = user.getUser_uid();
            String userName = user.getUser_name();
            String userAddress = user.getUser_city();
            String userAge = user.getUser_birthage();
            String userStatus = user.getUser_status();
            String userPrem = user.getUser_premium();
            String userVerification = user.getUser_verified();
            String userCover = user.getUser_cover();
            String shareLocation = user.getShare_location();
            String shareAge = user.getShare_birthage();

            ((ImageView) cardViewHolder.binding.coverImage).setTag(userId);

            // Shows only the first word after any leading spaces: "  Anna Marie" gives "Anna",
            // while null or all spaces gives "Unknown".
            String displayName = "Unknown";
            if (userName != null) {
                int len = userName.length();
                int start = 0;
                while (start < len && userName.charAt(start) == ' ') start++;
                if (start != len) {
                    int spaceIdx = userName.indexOf(' ', start);
                    int end = (spaceIdx >= 0) ? spaceIdx : len;
                    displayName = userName.substring(start, end);
                }
            }
            ((TextView)cardViewHolder.binding.nameText).setText(displayName);

            // Location and age are shown unless their share flag is exactly "no", so a missing
            // flag still shows them; hidden fields keep their old text. The age follows the name,
            // so "28" appears as ", 28".
            boolean showAddr = !"no".equals(shareLocation);
            setVisible((TextView)cardViewHolder.binding.cityText, showAddr);
            if (showAddr) ((TextView)cardViewHolder.binding.cityText).setText(userAddress);

            boolean showAge = !"no".equals(shareAge);
            setVisible((TextView)cardViewHolder.binding.ageText, showAge);
            if (showAge) ((TextView)cardViewHolder.binding.ageText).setText(", " + userAge);

            ((Circle)cardViewHolder.binding.statusDot).setImageResource(
                    "online".equals(userStatus) ? cardViewHolder.adapter.onlineRes : cardViewHolder.adapter.offlineRes);

            // The verified badge appears only when the user is not premium, so at most one badge
            // shows.
            boolean isPremium = "yes".equals(userPrem);
            setVisible((ImageView)cardViewHolder.binding.premiumBadge, isPremium);
            setVisible((ImageView)cardViewHolder.binding.verifiedBadge,
                    !isPremium && "yes".equals(userVerification));

            // A null, empty or literal "cover" value means there is no image, so the placeholder
            // is set and no load starts.
            if (userCover == null || userCover.isEmpty() || "cover".equals(userCover)) {
                ((ImageView)cardViewHolder.binding.coverImage).setImageResource(cardViewHolder.adapter.placeholderRes);
            } else {
                SwipeFragment fragment = cardViewHolder.adapter.fragment;

                ImageView imageView = (ImageView) cardViewHolder.binding.coverImage;

                // When the fragment is not ready or has no RequestManager, the image view keeps
                // whatever it already showed.
                if (fragment.isReady() && imageView != null) {
                    RequestManager imageLoader = fragment.swipeState.glideManager;
                    if (imageLoader != null && !userCover.isEmpty() && !"cover".equals(userCover)) {

                        // Shows one resource while loading and the placeholderRes resource on
                        // error, and gives up after 2000 ms.
                        imageLoader.load(userCover).
                                apply(SwipeState.glideOptions)
                                .placeholder(2131231075).error(2131231076)
                                .transition(SwipeState.cacheOptions).timeout(2000).into(imageView);
                    }
                }
            }
        }
    }

    /**
     * Calls setVisibility only when the value changes. Hidden means GONE, so the view takes up no
     * space.
     */
    public static void setVisible(View view, boolean visible) {
        int target = visible ? View.VISIBLE : View.GONE;
        if (view.getVisibility() != target) {
            view.setVisibility(target);
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        CardViewHolder cardViewHolder = (CardViewHolder) holder;
        cardViewHolder.itemView.setHasTransientState(false);
        SwipeFragment fragment = cardViewHolder.adapter.fragment;
        ImageView imageView = (ImageView) cardViewHolder.binding.coverImage;
        SwipeState state = fragment.swipeState;
        if (state != null && imageView != null) {
            RequestManager imageLoader = state.glideManager;
            if (imageLoader != null) {
                imageLoader.clear(imageView);
            }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        CardViewHolder cardViewHolder = (CardViewHolder) holder;
        // Detaching only resets transient state; the image stays until the view is recycled.
        cardViewHolder.itemView.setHasTransientState(false);
    }
}
