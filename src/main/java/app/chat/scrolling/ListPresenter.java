package app.chat.scrolling;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chat.canadadating.Message.MessageClass;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Scroll state of the message list, and the photo prefetch ahead of the rows shown.
 */
public final class ListPresenter {
    /** The payload of a row change that only rebinds the row. */
    public static final Object refreshPayload = new Object();
    public int scrollState;
    public int lastScrollDy;

    /** Loads the photos of count messages from anchor on, in the scroll direction, while active. */
    public final void prefetchAround(final List items, final int anchor, final int direction, final int count, final AtomicBoolean active, final Object context) {
        // Any negative direction walks toward lower positions; zero or positive walks toward
        // higher ones.
        int step = direction < 0 ? -1 : 1;
        // Stops after count rows, at either end of the list, or once active is cleared. Example:
        // anchor 10, direction -1, count 3 preloads rows 10, 9 and 8.
        for (int i = 0, position = anchor; i < count && position >= 0 && position < items.size() && active.get(); i++, position += step) {
            String image = ((MessageClass) items.get(position)).getChat_image();
            // Rows with a null or empty image are skipped but still count.
            if (!TextUtils.isEmpty(image)) {
                Glide.with((Context) context).load(image).preload();
            }
        }
    }
}
