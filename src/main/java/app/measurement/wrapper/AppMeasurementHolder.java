/*
 * Carries one final zzee service; WindowInsetsHelper's kind-16 constructor registers its listener
 * through it.
 */
package app.measurement.wrapper;

import com.google.android.gms.internal.measurement.zzee;

public final class AppMeasurementHolder {
    public final zzee service;

    public AppMeasurementHolder(zzee service) {
        this.service = service;
    }
}
