/*
 * Final subclass whose only constructor passes its IBinder and string unchanged to the superclass.
 */
package app.dispatch2;

import android.os.IBinder;

import com.google.android.gms.internal.auth_api.zba;

public final class AuthClientStub extends zba {

    public AuthClientStub(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
