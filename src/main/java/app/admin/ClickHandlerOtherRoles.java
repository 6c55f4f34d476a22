// Out of the build: the roles of ClickHandler whose screens are not in the build yet (mode 7 is a Material Snackbar internal);
// modes 0 and 3 are kept here as the first commit has them, and stand in ClickHandler under the in-build holder names.
// Moved here unchanged from ClickHandler.java; the issue that brings each screen in moves its role back.

import android.content.Intent;
import android.text.TextUtils;
import android.widget.PopupMenu;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.chat.canadadating.Chats.ChatsClass;
import com.chat.canadadating.Posts.CommentsClass;
import com.chat.canadadating.Posts.PostsClass;
import com.chat.canadadating.Posts.PostsClickHolder;
import com.chat.canadadating.Reports.AdminChatViewActivity;
import com.chat.canadadating.Reports.AdminMessageActivity;
import com.chat.canadadating.Reports.ReportedPostClass;
import app.chat.scrolling.ListPresenter;
import app.feed.CommentsAdapter;
import app.feed.UserLookupCallback;
import app.ui.DelayedCallback;
import callbacks.CallbackRunnable;
import common.FragmentHolder;
import common.UserProfileLoader;
import rows.ReportRowHolder;

            /**
             * Mode 8 passes the user id from extra straight to the presenter's user-click
             * listener, without checking it.
             */
            case 8:
                String uidC = (String) extra;
                ListPresenter presenterC = (ListPresenter) target;
                presenterC.userClickListener.onUserClicked(uidC);
                break;
            /**
             * Mode 0 reads the adapter position when the click happens and skips values that are
             * NO_POSITION or past the end of items. Otherwise it opens AdminMessageActivity for
             * that chat's receiver, and any exception on the way is swallowed.
             */
            case 0:
                AdminChatListAdapter hrac = (AdminChatListAdapter) target;
                int hracPos = ((PositionProvider) extra).position();
                if (hracPos != RecyclerView.NO_POSITION && hracPos < hrac.items.size()) {
                    try {
                        AdminChatViewActivity acView = hrac.activity;
                        ChatsClass currentChat = (ChatsClass) hrac.items.get(hracPos);
                        if (currentChat != null && currentChat.getUser_receiver() != null) {
                            Intent intent = new Intent(acView, AdminMessageActivity.class);
                            intent.putExtra("target_user_id", acView.targetUserId);
                            intent.putExtra("user_receiver", currentChat.getUser_receiver());
                            acView.startActivity(intent);
                        }
                    } catch (Exception ex) { }
                }
                break;
            case 2:
                ReportedPostsAdapter h2 = (ReportedPostsAdapter) target;
                /**
                 * A finished adapter drops the click. Otherwise the reporting user's profile is
                 * loaded, and the DelayedCallback built with mode 2 receives it.
                 */
                if (h2.finished) return;
                ReportedPostClass rp = (ReportedPostClass) extra;
                String uidD = rp.getReport_user();
                UserProfileLoader.get(h2.context).loadUser(uidD, new DelayedCallback(h2, 2));
                break;
            case 10:
                PostsClickHolder h5 = (PostsClickHolder) target;
                PostsClass post = (PostsClass) extra;
                /**
                 * Mode 10 loads the post author's profile for UserLookupCallback, unless the
                 * holder is already finished.
                 */
                if (h5.finished) return;
                String uid = post.getPostUser();
                UserProfileLoader.get(h5.context).loadUser(uid, new UserLookupCallback(h5));
                break;
            case 9:
                CommentsAdapter h1 = (CommentsAdapter) target;
                CommentsClass comment = (CommentsClass) extra;
                /**
                 * Clicks are ignored while the comments adapter is expanded or selected. An empty
                 * commenter id shows a toast instead of starting a lookup.
                 */
                if (h1.expanded || h1.selected) return;
                String commentUid = comment.getCommentUser();
                if (!TextUtils.isEmpty(commentUid)) {
                    UserProfileLoader.get(h1.context).loadUser(commentUid, new CallbackRunnable(h1, 27));
                } else {
                    h1.showToast("User information is not available");
                }
                break;
            case 6:
                ReportRowHolder vfh = (ReportRowHolder) target;
                /**
                 * Mode 6 takes the user id directly from extra rather than from a model object.
                 * CallbackRunnable, built with mode 12, receives the loaded user.
                 */
                if (vfh.finished) return;
                String vuid = (String) extra;
                UserProfileLoader vm = UserProfileLoader.get(vfh.context);
                vm.loadUser(vuid, new CallbackRunnable(vfh, 12));
                break;
            case 7:
                s3.g_2 cdh = (s3.i_2) target;
                ((View.OnClickListener) extra).onClick(view);
                /**
                 * a(1) is called only after the listener carried in extra has handled the same
                 * view.
                 */
                cdh.a(1);
                break;
            case 3:
                String report_user = (String) extra;
                ReportedUsersAdapter h8 = (ReportedUsersAdapter) target;
                /**
                 * A finished adapter returns before any popup is built.
                 */
                if (h8.finished) return;
                ctx = h8.context;
                try {
                    if (view != null) {
                        PopupMenu popup = new PopupMenu(ctx, view);
                        // The popup is anchored to the clicked view, and its item listener gets
                        // the adapter and the reported user id. Any failure shows a toast.
                        popup.getMenuInflater().inflate(2131623952, popup.getMenu());
                        MenuItemListener menuItemListener = new MenuItemListener(h8, report_user, 0);
                        popup.setOnMenuItemClickListener(menuItemListener);
                        popup.show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(ctx, "Unable to show options menu", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                /**
                 * Every mode without its own case ends up here: target is a fragment holder and
                 * extra is the Activity class to start. A null context leaves the intent null, so
                 * nothing starts.
                 */
                androidx.fragment.app.A_2 frag = (FragmentHolder) target;
                Context context = frag.getContext();
                Intent intent = null;
                if (context != null) {
                    intent = new Intent(context, (Class<?>) extra);
                }
                if (intent != null) {
                    frag.startActivity(intent);
                }
                break;
