package app.listeners;

import java.util.Arrays;

/**
 * Immutable key and value pair with value-based equality: two events are equal only when key and
 * value each match by equals, with null matching null.
 */
public final class StatusChangedEvent {
    public final String key;
    public final Object value;

    /**
     * Takes value first and key second, the reverse of the field order.
     */
    public StatusChangedEvent(Object value, String key) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null || StatusChangedEvent.class != other.getClass()) {
            return false;
        }
        // Compares key and value as an array, so either may be null.
        return Arrays.equals(new Object[]{this.key, this.value}, new Object[]{((StatusChangedEvent) other).key, ((StatusChangedEvent) other).value});
    }

    @Override
    public final int hashCode() {
        // Agrees with equals, since equal key and value pairs give equal hashes; adding the class
        // hash makes the result differ from a plain Arrays.hashCode of the pair.
        return StatusChangedEvent.class.hashCode() + (Arrays.hashCode(new Object[]{this.key, this.value}) * 31);
    }

    @Override
    public final String toString() {
        Object[] values = new Object[2];
        values[0] = this.key;
        values[1] = this.value;
        // Labels the fields a and b. The output looks like StatusChangedEvent[a=key, b=value].
        String[] names = ("a;b".length() == 0 ? new String[0] : "a;b".split(";"));
        StringBuilder builder = new StringBuilder();
        builder.append(StatusChangedEvent.class.getSimpleName());
        builder.append("[");
        // No separator is added after the last name, so the output has no trailing comma.
        for (int index = 0; index < names.length; index++) {
            builder.append(names[index]);
            builder.append("=");
            builder.append(values[index]);
            if (index != names.length - 1) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }
}
