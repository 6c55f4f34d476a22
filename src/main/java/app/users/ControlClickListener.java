/*
 * Handles the swipe screen's control buttons, with index choosing the action: 0, 1 and 2 swipe the
 * top card left, right and up, 3 undoes the last swipe, and any other index opens MatchesActivity.
 */
package app.users;

import android.content.Intent;
import android.view.View;

import app.swipe.SwipeDirection;

import com.chat.canadadating.Matches.MatchesActivity;
import com.chat.canadadating.Users.UsersClass;

import java.util.List;

public final class ControlClickListener implements View.OnClickListener {

    public final SwipeFragment host;
    public final int index;

    public ControlClickListener(SwipeFragment host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        switch(index) {
            case 0:
                host.swipeCard(SwipeDirection.Left);
                return;
            case 1:
                host.swipeCard(SwipeDirection.Right);
                return;
            case 2:
                host.swipeCard(SwipeDirection.Top);
                return;
            case 3:
                SwipeFragment self = host;
                // Rewind needs a previous card. position - 1 is the last swiped user, and the size
                // check covers a list that shrank.
                if (self.position <= 0) return;
                if (!self.isReady()) return;
                List list = self.users;
                if (list.size() <= self.position - 1) return;
                String lastUid = ((UsersClass)list.get(self.position - 1)).getUser_uid();
                if (lastUid == null) return;

                // The undo has two parts keyed by the previous user's uid: a batch writer and a
                // completion runnable, both handed to runAsync. A null uid returns earlier because
                // there is nothing to key them on.
                self.runAsync(
                        new UndoBatchWriter(self, lastUid, 0),
                        new UndoDoneRunnable(self, lastUid, 0)
                );
                return;
            default:
                host.startActivity(new Intent(host.requireContext(), MatchesActivity.class));
                return;
        }
    }
}
