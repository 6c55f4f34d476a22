/*
 * Immutable library-name and version pair with value semantics: equals compares both strings,
 * hashCode mixes both hashes with the 1000003 multiplier, and toString renders both, so entries
 * can sit in hash sets such as the ones LibraryVersionInfo joins.
 */
package app.library.version;

import util.TaskUtils;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        // A null version is rejected here with NullPointerException; libraryName is stored without
        // a check.
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LibraryVersion) {
            LibraryVersion other = (LibraryVersion) obj;
            String otherName = other.libraryName;
            if (!libraryName.equals(otherName) || !version.equals(other.version)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return (libraryName.hashCode() ^ 1000003) * 1000003 ^ version.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LibraryVersion{libraryName=");
        sb.append(libraryName);
        sb.append(", version=");
        return TaskUtils.appendAndClose(sb, version, "}");
    }
}
