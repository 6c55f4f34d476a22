/*
 * Renders sets of LibraryVersion as space-separated name/version text. The constructor fixes the
 * text for its own set, and describe appends the entries the shared helper currently holds, so
 * that helper's delegate must be a HashSet.
 */
package app.library.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionInfo {
    public final String versionString;
    public final WindowInsetsHelper store;

    public LibraryVersionInfo(Set set, WindowInsetsHelper helper) {
        versionString = joinVersions(set);
        store = helper;
    }

    // Joins entries as "name/version", separated by spaces.
    public static String joinVersions(Set set) {
        StringBuilder sb = new StringBuilder();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            LibraryVersion lib = (LibraryVersion) iterator.next();
            sb.append(lib.libraryName);
            sb.append('/');
            sb.append(lib.version);
            // Separators go only between entries: entries x/1 and y/2 give "x/1 y/2", and an empty
            // set gives an empty string; order follows the set's iterator.
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public final String describe() {
        WindowInsetsHelper helper = store;
        Set set;
        synchronized ((HashSet) helper.delegate) {
            set = Collections.unmodifiableSet((HashSet) helper.delegate);
        }
        boolean empty = set.isEmpty();
        String versionPart = versionString;
        // With an empty helper set the fixed text comes back alone, with no trailing space.
        if (empty) {
            return versionPart;
        }
        return versionPart + " " + joinVersions(helper.snapshot());
    }
}
