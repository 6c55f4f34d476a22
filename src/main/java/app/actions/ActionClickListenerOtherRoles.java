// Out of the build: the comment-row role of ActionClickListener (its constructor and its default
// branch), moved here unchanged because its screen (the comments list) is not in the build yet.
// The issue that brings the comments screen in moves it back into ActionClickListener.java.

import B1.CommentMenuListener;
import com.chat.canadadating.Posts.CommentsClass;
import com.chat.canadadating.R;
import h0.PopupMenu;
import l.MenuInflater;
import m.MenuBuilder;
import m.MenuPopupHelper;
import app.feed.CommentViewHolder;

    /**
     * Always comment mode, so onClick falls to the default branch.
     */
    public ActionClickListener(CommentViewHolder target, CommentsClass extra, String argument) {
        // Mode 2 is fixed here, and the default branch casts target, extra and argument back to
        // the types this constructor takes.
        this.mode = 2;
        this.target = target;
        this.extra = extra;
        this.argument = argument;
    }

            default:
                CommentsClass comment = (CommentsClass) extra;
                String commentId = (String) argument;
                CommentViewHolder holder = (CommentViewHolder) target;

                // No menu is shown while the row is expanded or selected.
                if (!holder.expanded && !holder.selected) {
                    try {
                        PopupMenu popup = new PopupMenu(holder.context, v);
                        // The casts and findItem calls below all run inside the try, so an
                        // unexpected type or a missing menu item ends in the toast rather than a
                        // crash.
                        MenuBuilder menu = (MenuBuilder) popup.menu;
                        MenuInflater inflater = new MenuInflater(holder.context);
                        inflater.inflate(2131623942, menu);

                        String commentUserId = comment.getCommentUser();
                        // A null postId always counts as not the current user.
                        boolean isCurrentUser = holder.postId != null && holder.postId.equals(commentUserId);

                        MenuItem deleteItem = menu.findItem(R.id.delete_comment);
                        // Delete and edit are mutually exclusive: exactly one of the two items is
                        // visible.
                        deleteItem.setVisible(isCurrentUser);

                        MenuItem editItem = menu.findItem(R.id.edit_comment);
                        editItem.setVisible(!isCurrentUser);

                        // The listener gets the comment id and the comment as they were when the
                        // row was clicked.
                        popup.menuItemClickListener = new CommentMenuListener(holder, commentId, comment, 9);

                        MenuPopupHelper helper = (MenuPopupHelper) popup.popup;
                        if (!helper.isShowing()) {
                            // Showing without an anchor throws, which the catch below turns into a
                            // toast.
                            if (helper.anchorView == null) throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                            helper.show(0, 0, false, false);
                        }

                    }
                    catch (Exception e) {holder.showToast("Unable to show options menu");}
                }
                break;
