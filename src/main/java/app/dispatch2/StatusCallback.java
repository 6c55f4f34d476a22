/*
 * Binder interface through which a remote caller delivers a Status, in two variants.
 */
package app.dispatch2;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface StatusCallback extends IInterface {
    void onStatus(Status status);

    void onStatusChanged(Status status);
}
