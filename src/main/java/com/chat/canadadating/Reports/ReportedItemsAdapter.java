package com.chat.canadadating.Reports;

import app.admin.CommentHolder;
import app.admin.MessageMenuHolder;
import app.admin.ReportEntry;
import app.admin.ReportedSupportItem;
import app.admin.ReportedUserItem;
import app.admin.SupportHolder;
import app.admin.ClickHandler;
import app.listeners.AppExecutors;
import app.ui.ClickDispatcher;
import databinding.CommentBinding;
import databinding.UserBinding;
import widget.ListenerPair;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.R;
import com.chat.canadadating.java.Circle;
import com.chat.canadadating.java.RelativeTime;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Backs three admin list screens with one adapter. The constructor used fixes the mode: 0 for
 * reported comments, 1 for reported users, 2 for support items. The mode, not the per-position
 * view type, decides how rows are inflated, bound and recycled. Stable ids come from a map from
 * report id to a running counter, so each report keeps its id across refreshes. Binding fills text
 * and time with fallback values and loads avatars with Glide only while the owning activity is
 * active. Recycling cancels those loads and detaches listeners, once per bind.
 */
public final class ReportedItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the screen of the comments or support list for its rows.
     */
    public static final class RowOwner {
        /**
         * Kept from construction but never read in this adapter.
         */
        public final int kind;
        /**
         * Binding and recycling cast this to ReportedCommentsActivity for comment rows and to
         * SupportActivity for support rows.
         */
        public Object owner;

        public RowOwner(Object owner, int kind) {
            this.kind = kind;
            this.owner = owner;
        }
    }

    // 0 = reported comments, 1 = reported users, 2 = support items
    public final int viewType;

    /**
     * An AppExecutors in mode 1 and a RowOwner otherwise. onCreateViewHolder casts it back to the
     * matching type for each holder.
     */
    public final Object owner;

    /**
     * Maps a report id to the stable id it was first given. Entries are never removed, so a report
     * that leaves and comes back keeps its old id.
     */
    public final HashMap stableIdMap = new HashMap<>();

    /**
     * The caller's list is kept by reference, so later changes to it show up here once the adapter
     * is notified.
     */
    public final List items;

    /**
     * The next unused stable id. It rises only when an unseen report id appears: ids "a", "b", "a"
     * get 0, 1, 0.
     */
    public long nextStableId = 0L;

    /**
     * Selects mode 1, reported users, with an AppExecutors as owner.
     */
    public ReportedItemsAdapter(ArrayList items, AppExecutors appExecutors) {
        viewType = 1;
        this.items = items;
        this.owner = appExecutors;
        // With stable ids on, RecyclerView matches rows across data changes through getItemId.
        setHasStableIds(true);
    }

    /**
     * Selects mode 0, reported comments.
     */
    public ReportedItemsAdapter(ArrayList items, RowOwner rowOwner) {
        viewType = 0;
        this.items = items;
        this.owner = rowOwner;
        setHasStableIds(true);
    }

    /**
     * The extra byte parameter only makes this overload distinct; it selects mode 2, support
     * items.
     */
    public ReportedItemsAdapter(ArrayList items, RowOwner rowOwner, byte variant) {
        viewType = 2;
        this.items = items;
        this.owner = rowOwner;
        setHasStableIds(true);
    }

    @Override
    public final int getItemCount() {
        // Every mode reports the plain size of items.
        switch (viewType) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final long getItemId(final int position) {
        switch (viewType) {
            case 0:
                List list = this.items;
                // A position past the end of the list gets -1, the value RecyclerView uses for "no
                // id".
                if (position >= list.size()) {
                    return -1L;
                }
                String commentReportId = ((ReportEntry) list.get(position)).reportId;
                HashMap commentMap = stableIdMap;
                Long commentStableId = (Long) commentMap.get(commentReportId);
                // The first sighting of a report id takes the current counter value. For example,
                // with nextStableId at 5, a new id is stored as 5 and the counter moves to 6.
                if (commentStableId == null) {
                    commentStableId = Long.valueOf(nextStableId);
                    commentMap.put(commentReportId, commentStableId);
                    nextStableId++;
                }
                return commentStableId.longValue();
            case 1:
                // Same lookup-or-assign scheme, keyed by the reported user's report id. Comment,
                // user and support ids share one map and one counter.
                String userReportId = ((ReportedUserItem) this.items.get(position)).reportId;
                HashMap userMap = stableIdMap;
                Long userStableId = (Long) userMap.get(userReportId);
                if (userStableId == null) {
                    userStableId = Long.valueOf(nextStableId);
                    userMap.put(userReportId, userStableId);
                    nextStableId++;
                }
                return userStableId.longValue();
            default:
                String supportReportId = ((ReportedSupportItem) this.items.get(position)).reportId;
                HashMap supportMap = stableIdMap;
                Long supportStableId = (Long) supportMap.get(supportReportId);
                if (supportStableId == null) {
                    supportStableId = Long.valueOf(nextStableId);
                    supportMap.put(supportReportId, supportStableId);
                    nextStableId++;
                }
                return supportStableId.longValue();
        }
    }

    /**
     * Binds one row according to the adapter mode. A position at or beyond the list size leaves
     * the holder untouched.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.viewType) {
            case 0:
                CommentHolder commentHolder = (CommentHolder) holder;
                List commentItems = this.items;
                if (position < commentItems.size()) {
                    ReportEntry reportEntry = (ReportEntry) commentItems.get(position);
                    if (reportEntry != null) {
                        // Clearing uiRecycled lets onViewRecycled run its cleanup again when this
                        // row is next recycled.
                        commentHolder.uiRecycled = false;
                        commentHolder.hasBeenBound = false;
                        commentHolder.itemView.setVisibility(View.VISIBLE);
                        commentHolder.reportId = reportEntry.reportId;
                        ReportedCommentClass reportedCommentClass = reportEntry.report;
                        commentHolder.report = reportedCommentClass;
                        // The row view is tagged with its report id.
                        commentHolder.itemView.setTag(commentHolder.reportId);
                        CommentBinding commentBinding = commentHolder.binding;
                        // Missing report text or info falls back to fixed English strings.
                        commentBinding.title.setText(reportedCommentClass.getReport_texts() != null ? reportedCommentClass.getReport_texts() : "Unknown Comment");
                        if (reportedCommentClass.getReport_date() != null) {
                            try {
                                commentBinding.time.setReferenceTime(reportedCommentClass.getReport_date().toDate().getTime());
                            } catch (Exception ignored) {
                                // When the date cannot be converted, the row shows the current
                                // time.
                                commentBinding.time.setReferenceTime(System.currentTimeMillis());
                            }
                        } else {
                            commentBinding.time.setReferenceTime(System.currentTimeMillis());
                        }
                        commentBinding.info.setText(reportedCommentClass.getReport_info() != null ? reportedCommentClass.getReport_info() : "No information");
                        String report_user = reportedCommentClass.getReport_user();
                        // An empty report_user shows the default user drawable without consulting
                        // the activity.
                        if (TextUtils.isEmpty(report_user)) {
                            commentBinding.image.setImageResource(R.drawable.user);
                        } else {
                            ReportedCommentsActivity reportedCommentsActivity = (ReportedCommentsActivity) commentHolder.owner.owner;
                            String comment_userid = report_user;
                            if (commentBinding.image != null) {
                                // An inactive activity gets no image update at all, so the picture
                                // stays as recycling left it.
                                if (reportedCommentsActivity.isActive()) {
                                    if (comment_userid == null || comment_userid.isEmpty()) {
                                        commentBinding.image.setImageResource(R.drawable.user);
                                    } else {
                                        if (!comment_userid.startsWith("http")) {
                                            // A value that is not a URL is used as a key into the
                                            // repository cache. Only a result that starts with
                                            // "http" is loaded; anything else shows the default
                                            // drawable.
                                            comment_userid = reportedCommentsActivity.repository.cache.getCachedValue(comment_userid);
                                        }
                                        if (comment_userid == null || !comment_userid.startsWith("http")) {
                                            commentBinding.image.setImageResource(R.drawable.user);
                                        } else {
                                            // The placeholder and error images are both the
                                            // default user drawable, so a failed load falls back
                                            // the same way a missing URL does.
                                            reportedCommentsActivity.glide.load(comment_userid)
                                                    .apply(ReportedCommentsActivity.imageRequestOptions)
                                                    .placeholder(R.drawable.user)
                                                    .error(R.drawable.user)
                                                    .into(commentBinding.image);
                                        }
                                    }
                                }
                            } else {
                                // getClass() throws on a null activity when the image view is
                                // missing.
                                reportedCommentsActivity.getClass();
                            }
                        }
                        // The report button's handler gets the reported comment, while the more
                        // button's handler gets the holder.
                        commentBinding.reportButton.setOnClickListener(new ClickHandler(1, commentHolder, reportedCommentClass));
                        commentBinding.moreButton.setOnClickListener(new ClickDispatcher(commentHolder, 4));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                MessageMenuHolder messageMenuHolder = (MessageMenuHolder) holder;
                List userItems = this.items;
                if (position < userItems.size()) {
                    ReportedUserItem reportedUserItem = (ReportedUserItem) userItems.get(position);
                    messageMenuHolder.uiRecycled = false;
                    messageMenuHolder.hasBeenBound = false;
                    messageMenuHolder.reportId = reportedUserItem.reportId;
                    // The reported user's own id is kept apart from the report id, which is used
                    // for caching and stable ids.
                    messageMenuHolder.targetUserId = reportedUserItem.id;
                    View view = messageMenuHolder.itemView;
                    view.setVisibility(View.VISIBLE);
                    ReportedUserClass reportedUserClass = reportedUserItem.report;
                    // Unlike the other modes, the tag here is the report object rather than its
                    // id.
                    view.setTag(reportedUserClass);
                    UserBinding userBinding = messageMenuHolder.binding;
                    if (!messageMenuHolder.uiRecycled) {
                        Timestamp reportDate = reportedUserClass.getReport_date();
                        if (reportDate != null) {
                            try {
                                userBinding.time.setReferenceTime(reportDate.toDate().getTime());
                            } catch (Exception ignored) {
                                // User rows show "N/A" when the date is missing or unreadable,
                                // where comment and support rows show the current time.
                                userBinding.time.setText("N/A");
                            }
                        } else {
                            userBinding.time.setText("N/A");
                        }
                    }
                    String report_texts = reportedUserClass.getReport_texts();
                    if (TextUtils.isEmpty(report_texts)) {
                        // Missing report text is looked up in the user cache by report id. If that
                        // also yields nothing, the title falls back to the user_deleted string.
                        CachedItem cachedUser = ((ReportedUsersActivity) messageMenuHolder.owner.payload).repository.cache.getCachedUser(messageMenuHolder.reportId);
                        String cachedText = cachedUser != null ? cachedUser.text : null;
                        if (!TextUtils.isEmpty(cachedText)) {
                            report_texts = cachedText;
                        }
                    }
                    if (TextUtils.isEmpty(report_texts)) {
                        report_texts = messageMenuHolder.context.getString(R.string.user_deleted);
                    }
                    userBinding.title.setText(report_texts);
                    String report_info = reportedUserClass.getReport_info();
                    if (TextUtils.isEmpty(report_info)) {
                        report_info = "No information";
                    }
                    userBinding.info.setText(report_info);
                    String report_image = reportedUserClass.getReport_image();
                    // An empty image or the literal "thumb" counts as no image, so the cached
                    // user's image for this report id is used instead.
                    if (TextUtils.isEmpty(report_image) || "thumb".equals(report_image)) {
                        CachedItem cachedImageUser = ((ReportedUsersActivity) messageMenuHolder.owner.payload).repository.cache.getCachedUser(messageMenuHolder.reportId);
                        report_image = cachedImageUser != null ? cachedImageUser.image : null;
                    }
                    ReportedUsersActivity reportedUsersActivity = (ReportedUsersActivity) messageMenuHolder.owner.payload;
                    String imageUrl = report_image;
                    if (userBinding.image != null) {
                        if (reportedUsersActivity.isActive()) {
                            if (imageUrl == null || imageUrl.isEmpty()) {
                                userBinding.image.setImageResource(R.drawable.user);
                            } else {
                                if (!imageUrl.startsWith("http")) {
                                    // A non-URL value is treated as a user key and replaced by
                                    // that cached user's image. Anything that still does not start
                                    // with "http" shows the default drawable.
                                    CachedItem cachedUrlUser = reportedUsersActivity.repository.cache.getCachedUser(imageUrl);
                                    imageUrl = cachedUrlUser != null ? cachedUrlUser.image : null;
                                }
                                if (imageUrl == null || !imageUrl.startsWith("http")) {
                                    userBinding.image.setImageResource(R.drawable.user);
                                } else {
                                    reportedUsersActivity.glide.load(imageUrl)
                                            .apply(ReportedUsersActivity.imageRequestOptions)
                                            .placeholder(R.drawable.user)
                                            .error(R.drawable.user)
                                            .into(userBinding.image);
                                }
                            }
                        }
                    } else {
                        reportedUsersActivity.getClass();
                    }
                    userBinding.moreButton.setOnClickListener(new ClickDispatcher(messageMenuHolder, 6));
                    // The report button's handler gets the report id string. The button is made
                    // visible on every bind, since a reused row could have had it hidden.
                    userBinding.reportButton.setOnClickListener(new ClickHandler(3, messageMenuHolder, reportedUserItem.reportId));
                    userBinding.reportButton.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                SupportHolder supportHolder = (SupportHolder) holder;
                List supportItems = this.items;
                if (position < supportItems.size()) {
                    ReportedSupportItem reportedSupportItem = (ReportedSupportItem) supportItems.get(position);
                    supportHolder.uiRecycled = false;
                    supportHolder.reportId = reportedSupportItem.reportId;
                    View supportView = supportHolder.itemView;
                    supportView.setVisibility(View.VISIBLE);
                    // Support rows are tagged with their report id.
                    supportView.setTag(reportedSupportItem.reportId);
                    ListenerPair binding = supportHolder.binding;
                    ((TextView) binding.details).setText((reportedSupportItem.support.getSupport_texts() != null ? reportedSupportItem.support.getSupport_texts() : "No additional details"));
                    if (reportedSupportItem.date != null) {
                        try {
                            ((RelativeTime) binding.time).setReferenceTime(reportedSupportItem.date.toDate().getTime());
                        } catch (Exception ignored) {
                            ((RelativeTime) binding.time).setReferenceTime(System.currentTimeMillis());
                        }
                    } else {
                        ((RelativeTime) binding.time).setReferenceTime(System.currentTimeMillis());
                    }
                    ((TextView) binding.topic).setText((reportedSupportItem.support.getSupport_info() != null ? reportedSupportItem.support.getSupport_info() : "General Support"));
                    String support_user = reportedSupportItem.support.getSupport_user();
                    TextView textView = (TextView) binding.name;
                    String displayName;
                    // Short-circuiting means the cache is queried only when support_user is
                    // non-empty. An empty user or a cache miss falls back to the stored support
                    // name, then to the user_deleted string.
                    if (TextUtils.isEmpty(support_user) || TextUtils.isEmpty(displayName = ((SupportActivity) supportHolder.owner.owner).repository.cache.getCachedValue(support_user))) {
                        displayName = reportedSupportItem.support.getSupport_name();
                        if (TextUtils.isEmpty(displayName)) {
                            displayName = supportHolder.context.getString(R.string.user_deleted);
                        }
                    }
                    textView.setText(displayName);
                    // A tap anywhere on the row passes the support object to its handler. The
                    // separate button goes through the click dispatcher with the holder.
                    binding.layout.setOnClickListener(new ClickHandler(4, supportHolder, reportedSupportItem.support));
                    binding.button.setOnClickListener(new ClickDispatcher(supportHolder, 7));
                    return;
                }
                return;
        }
    }

    /**
     * The adapter mode picks the layout and holder, and itemViewType is not consulted. Each branch
     * looks up its child views in order and builds the binding only when all are present.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
        switch (viewType) {
            case 0:
                View commentView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment, viewGroup, false);
                // The variable always holds the id about to be looked up. When a lookup returns
                // null, the exception names exactly that id, for example "time" when the timestamp
                // view is missing.
                int missingCommentViewId = R.id.name;
                TextView nameView = (TextView) commentView.findViewById(R.id.name);
                if (nameView != null) {
                    missingCommentViewId = R.id.picture;
                    Circle circle = (Circle) commentView.findViewById(R.id.picture);
                    if (circle != null) {
                        // The root is cast to LinearLayout and passed twice, once as the binding's
                        // root and once as its container.
                        LinearLayout linearLayout = (LinearLayout) commentView;
                        missingCommentViewId = R.id.time;
                        RelativeTime relativeTime = (RelativeTime) commentView.findViewById(R.id.time);
                        if (relativeTime != null) {
                            missingCommentViewId = R.id.title;
                            TextView titleView = (TextView) commentView.findViewById(R.id.title);
                            if (titleView != null) {
                                missingCommentViewId = R.id.info;
                                TextView infoView = (TextView) commentView.findViewById(R.id.info);
                                if (infoView != null) {
                                    // The RowOwner given at construction becomes the holder's
                                    // owner, which binding later casts to the activity.
                                    return new CommentHolder(new CommentBinding(linearLayout, nameView, circle, linearLayout, relativeTime, titleView, infoView), (RowOwner) this.owner);
                                }
                            }
                        }
                    }
                }
                // The exception message is built from the resource name of the id that was
                // missing.
                throw new NullPointerException("Missing required view with ID: ".concat(commentView.getResources().getResourceName(missingCommentViewId)));
            case 1:
                View userView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user, viewGroup, false);
                int missingUserViewId = R.id.name;
                TextView userNameView = (TextView) userView.findViewById(R.id.name);
                if (userNameView != null) {
                    missingUserViewId = R.id.user_picture;
                    Circle userCircle = (Circle) userView.findViewById(R.id.user_picture);
                    if (userCircle != null) {
                        LinearLayout userLayout = (LinearLayout) userView;
                        missingUserViewId = R.id.time;
                        RelativeTime userTime = (RelativeTime) userView.findViewById(R.id.time);
                        if (userTime != null) {
                            missingUserViewId = R.id.title;
                            TextView userTitleView = (TextView) userView.findViewById(R.id.title);
                            if (userTitleView != null) {
                                missingUserViewId = R.id.user_info;
                                TextView userInfoView = (TextView) userView.findViewById(R.id.user_info);
                                if (userInfoView != null) {
                                    // In user mode the owner is cast back to AppExecutors for the
                                    // holder.
                                    return new MessageMenuHolder(new UserBinding(userLayout, userNameView, userCircle, userLayout, userTime, userTitleView, userInfoView), (AppExecutors) this.owner);
                                }
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(userView.getResources().getResourceName(missingUserViewId)));
            default:
                // Support rows use a layout with a different set of ids: text, timestamp, topic
                // and view take the place of picture, title and info.
                View supportView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.suporting_items, viewGroup, false);
                int missingSupportViewId = R.id.name;
                TextView supportNameView = (TextView) supportView.findViewById(R.id.name);
                if (supportNameView != null) {
                    LinearLayout supportLayout = (LinearLayout) supportView;
                    missingSupportViewId = R.id.text;
                    TextView supportTextView = (TextView) supportView.findViewById(R.id.text);
                    if (supportTextView != null) {
                        missingSupportViewId = R.id.timestamp;
                        RelativeTime supportTime = (RelativeTime) supportView.findViewById(R.id.timestamp);
                        if (supportTime != null) {
                            missingSupportViewId = R.id.topic;
                            TextView topicView = (TextView) supportView.findViewById(R.id.topic);
                            if (topicView != null) {
                                missingSupportViewId = R.id.view;
                                TextView actionView = (TextView) supportView.findViewById(R.id.view);
                                if (actionView != null) {
                                    // The view found under R.id.view is passed last and becomes
                                    // the binding's button, whose listener binding sets and
                                    // recycling clears.
                                    return new SupportHolder(new ListenerPair(supportLayout, supportNameView, supportLayout, supportTextView, supportTime, topicView, actionView), (RowOwner) this.owner);
                                }
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(supportView.getResources().getResourceName(missingSupportViewId)));
        }
    }

    /**
     * Releases what a bound row holds, at most once per bind. onBindViewHolder clears uiRecycled,
     * and the guard here sets it again.
     */
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        switch (this.viewType) {
            case 0:
                CommentHolder commentHolder = (CommentHolder) holder;
                if (!commentHolder.uiRecycled) {
                    commentHolder.uiRecycled = true;
                    // Dropping the report id and report object keeps a recycled holder from
                    // pointing at stale data.
                    commentHolder.reportId = null;
                    commentHolder.report = null;
                    commentHolder.hasBeenBound = false;
                    commentHolder.itemView.setVisibility(View.VISIBLE);
                    try {
                        RowOwner rowOwner = commentHolder.owner;
                        Circle picture = commentHolder.binding.image;
                        if (picture != null) {
                            ReportedCommentsActivity reportedCommentsActivity = (ReportedCommentsActivity) rowOwner.owner;
                            com.bumptech.glide.RequestManager requestManager = reportedCommentsActivity.glide;
                            if (requestManager != null) {
                                // Clearing the Glide request cancels any pending load, so an old
                                // avatar cannot land in the reused view later.
                                requestManager.clear(picture);
                            }
                        } else {
                            // getClass() throws on a null owner when there is no picture view.
                            rowOwner.getClass();
                        }
                        picture.setImageDrawable(null);
                        picture.setTag(null);
                        // Listeners are detached so the recycled row stops holding handlers that
                        // refer to the old report.
                        commentHolder.binding.reportButton.setOnClickListener(null);
                        commentHolder.binding.moreButton.setOnClickListener(null);
                        return;
                    } catch (Exception ignored) {
                        // A failure during cleanup is swallowed. uiRecycled is already set, so the
                        // cleanup is not retried until the row is bound again.
                        return;
                    }
                }
                return;
            case 1:
                MessageMenuHolder messageMenuHolder = (MessageMenuHolder) holder;
                if (!messageMenuHolder.uiRecycled) {
                    messageMenuHolder.uiRecycled = true;
                    messageMenuHolder.hasBeenBound = false;
                    messageMenuHolder.reportId = null;
                    try {
                        AppExecutors appExecutors = messageMenuHolder.owner;
                        Circle userPicture = messageMenuHolder.binding.image;
                        if (userPicture != null) {
                            ReportedUsersActivity reportedUsersActivity = (ReportedUsersActivity) appExecutors.payload;
                            com.bumptech.glide.RequestManager userRequestManager = reportedUsersActivity.glide;
                            if (userRequestManager != null) {
                                userRequestManager.clear(userPicture);
                            }
                        } else {
                            appExecutors.getClass();
                        }
                        // The picture and its tag are reset so the next bind starts from an empty
                        // image.
                        userPicture.setImageDrawable(null);
                        userPicture.setTag(null);
                        messageMenuHolder.binding.moreButton.setOnClickListener(null);
                        messageMenuHolder.binding.reportButton.setOnClickListener(null);
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                return;
            default:
                SupportHolder supportHolder = (SupportHolder) holder;
                ListenerPair binding = supportHolder.binding;
                // Support rows have no image, so recycling only clears the report id and both
                // click listeners.
                if (!supportHolder.uiRecycled) {
                    supportHolder.uiRecycled = true;
                    supportHolder.reportId = null;
                    try {
                        binding.layout.setOnClickListener(null);
                        binding.button.setOnClickListener(null);
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                return;
        }
    }
}
