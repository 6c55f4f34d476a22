/*
 * Reads and writes id-tagged fields in a Parcel, each opened by a header of a size int and an id
 * int. When writing, h reserves a header, records its offset in d and, on the next call, patches
 * the previous field's size. When reading, e walks headers from the cursor j by each stored size
 * until it meets the wanted id or reaches the end g. a opens a nested instance at the current
 * position that ends where the last found field ends, or at g if no field was read.
 */
package F0;

import android.os.Parcel;
import android.util.SparseIntArray;

import app.util.TaskUtils;

public final class b_2 extends a_2 {
    public final Parcel e;
    public final String h;
    public final int f;
    public final int g;
    public int j;
    public final SparseIntArray d = new SparseIntArray();
    public int i = -1;
    public int k = -1;

    public b_2(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(),
                "", new u.b_2(0), new u.b_2(0), new u.b_2(0));
    }

    public b_2(
            Parcel parcel,
            int start,
            int end,
            String prefix,
            u.b_2 parentFields,
            u.b_2 parentAccessors,
            u.b_2 serializers
    ) {
        super(parentFields, parentAccessors, serializers);
        this.e = parcel;
        f = start;
        g = end;
        j = start;
        this.h = prefix;
    }

    @Override
    public final b_2 a() {
        Parcel parcel = this.e;
        return new b_2(parcel, parcel.dataPosition(),
                j == f ? g : j,
                TaskUtils.concat(new StringBuilder(), h, "  "), a, b, c);
    }

    @Override
    public final boolean e(int id) {

        while (j < g) {
            if (k == id) {
                return true;
            }
            if (String.valueOf(k).compareTo(String.valueOf(id)) > 0) {
                return false;
            }
            // The stored size counts from the start of the header, so adding it to j lands on the
            // next header: a header at 100 with 12 payload bytes has size 20.
            e.setDataPosition(j);
            int size = e.readInt();
            k = e.readInt();
            j += size;
        }
        return k == id;
    }

    @Override
    public final void h(int id) {
        if (i >= 0) {
            int offset = d.get(i);
            int pos = e.dataPosition();
            e.setDataPosition(offset);
            e.writeInt(pos - offset);
            e.setDataPosition(pos);
        }

        i = id;
        d.put(id, e.dataPosition());
        e.writeInt(0);
        e.writeInt(id);
    }
}
