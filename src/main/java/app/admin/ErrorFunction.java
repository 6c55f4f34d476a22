package app.admin;

import android.util.Log;

import io.reactivex.rxjava3.functions.Consumer;

import androidx.core.util.Supplier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * In its kinds 14 to 16, makes the maps, lists and sets that the swipe deck's pools hand out.
 */
public final class ErrorFunction implements Supplier, Consumer<Throwable> {
    public final int kind;

    public ErrorFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        // Kind 16 and any unknown kind get a HashSet.
        switch (this.kind) {
            case 14:
                // 8, 10 and 20 are only starting capacities, and the collections grow past them.
                return new HashMap(8);
            case 15:
                return new ArrayList(10);
            default:
                return new HashSet(20);
        }
    }

    /**
     * Kind 2: the error of a background list refresh that has no screen to report to is logged.
     */
    @Override
    public final void accept(Throwable error) {
        Log.w("ErrorFunction", "Reports refresh failed", error);
    }
}
